/*
 * Shows the app's tool icon as a small non-focusable window over other apps at the screen's
 * top-left corner. The view is added once per service instance, and onDestroy removes it.
 */
package galletia.inc.toolsff;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;

/**
 * Service that ScreenOver starts: it shows the app's icon over the screen as an application
 * overlay while it runs.
 */
public class OverlayService extends Service {
    WindowManager windowManager;
    ImageView overlayView;

    @Override
    public IBinder onBind(Intent intent) { return null; }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null view means nothing has been added yet, so later start commands reuse the existing
        // overlay instead of stacking another one.
        if (overlayView == null) {
            windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            overlayView = new ImageView(this);
            overlayView.setImageResource(R.mipmap.tool);
            // TYPE_APPLICATION_OVERLAY exists only from API 26, so older devices fall back to
            // TYPE_PHONE; FLAG_NOT_FOCUSABLE leaves key input to the windows beneath.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                            ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                            : WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            params.gravity = Gravity.TOP | Gravity.START;
            windowManager.addView(overlayView, params);
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // The check covers a service destroyed before onStartCommand ever added the view.
        if (overlayView != null) windowManager.removeView(overlayView);
        super.onDestroy();
    }
}
