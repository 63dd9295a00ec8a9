/*
 * Service that plays the default notification sound each time it is started, and that asks to be
 * started again when it is killed or its task is removed.
 */
package galletia.inc.toolsff;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.IBinder;

public class MyService extends Service {
    MediaPlayer mediaPlayer;

    @Override
    public IBinder onBind(Intent intent) { return null; }

    // START_STICKY: ask the system to restart the service if it is killed
    @Override
    public int onStartCommand(Intent intent, int flags, int startid) {
        // A new player is created on every start command, and onDestroy stops only the most recent
        // one.
        mediaPlayer = MediaPlayer.create(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        mediaPlayer.start();
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        mediaPlayer.stop();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // Starts the service again by explicit class within this package when the app's task is
        // removed.
        Intent restart = new Intent(getApplicationContext(), MyService.class);
        restart.setPackage(getPackageName());
        startService(restart);
        super.onTaskRemoved(rootIntent);
    }
}
