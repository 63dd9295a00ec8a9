/*
 * Launches the app through Host with native graphics so the real view drawing can be captured. If
 * a dialog shows at start, its texts are printed and OK is tapped to reach the main screen beneath
 * it. The image view is waited on only while it is visible. After the main looper idles, the decor
 * view is drawn into a bitmap the size of the laid-out window.
 */
package galletia.inc.toolsff;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The start (README): the launcher as a user starts it, with the servers' replacement on this
 * machine. It prints what the screen shows and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Host.boot();
        Activity main = Host.launch();
        System.out.println("== screen: " + main.getClass().getSimpleName());
        Dialog dialog = Host.dialog();
        if (dialog != null) {
            // Host.dialog() may return null when nothing is showing, hence the check before
            // reading and dismissing it.
            System.out.print("== dialog:\n" + Host.texts(dialog.getWindow().getDecorView()));
            Host.tapButton(dialog, "OK");
        }
        ImageView image = main.findViewById(R.id.GambarIklan);
        if (image.getVisibility() == View.VISIBLE) Host.waitForImage(image, R.mipmap.tool);
        Host.idle();
        System.out.print("== texts on screen:\n" + Host.texts(main.getWindow().getDecorView()));
        System.out.println("== toasts: " + ShadowToast.shownToastCount() + (ShadowToast.shownToastCount() > 0 ? ", last: " + ShadowToast.getTextOfLatestToast() : ""));
        View screen = main.getWindow().getDecorView();
        // Width and height come from the laid-out decor view; if either were 0, createBitmap would
        // throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // Relative to the working directory; if target/ does not exist, FileOutputStream throws
        // FileNotFoundException.
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: " + png.getAbsolutePath());
    }
}
