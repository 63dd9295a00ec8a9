package galletia.inc.toolsff;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import localserver.LocalRoutes;
import localserver.LocalServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * What the device and its user do around the app in the tests and the start: the servers'
 * replacement from stubs/ on this machine, the device storage at /storage/emulated/0, the network
 * and permissions, the system's DownloadManager, and taps.
 */
public final class Host {
    static final Path DATA = Paths.get("stubs/data");
    static final File STORAGE = new File("/storage/emulated/0");
    private static LocalServer server;

    /** Starts the servers' replacement (once), routes the app's addresses to it, sets up the device. */
    public static void boot() throws IOException {
        if (server == null) server = new LocalServer(DATA, 0);
        System.setProperty("toolsff.server", server.address());
        LocalRoutes.install();
        STORAGE.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(STORAGE.toPath());
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setImei("356938035643809");
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo( // the device's notification sound
                org.robolectric.shadows.util.DataSource.toDataSource(context, android.provider.Settings.System.DEFAULT_NOTIFICATION_URI),
                new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /** Serves the shipped config changed by edit, from a server of its own, until the next boot(). */
    public static void serveConfig(Consumer<JSONObject> edit) throws Exception {
        Path dir = Files.createTempDirectory("config");
        Files.createDirectories(dir.resolve("www.config.example"));
        Files.copy(DATA.resolve("nicknames.properties"), dir.resolve("nicknames.properties"));
        JSONArray config = new JSONArray(new String(Files.readAllBytes(DATA.resolve("www.config.example/Output.txt")), "UTF-8"));
        edit.accept(config.getJSONObject(0));
        Files.write(dir.resolve("www.config.example/Output.txt"), config.toString().getBytes("UTF-8"));
        System.setProperty("toolsff.server", new LocalServer(dir, 0).address());
    }

    /** Sets one field of the config's "Status" entry with that auth. */
    public static void status(JSONObject config, String auth, String key, String value) {
        try {
            JSONArray status = config.getJSONArray("Status");
            for (int i = 0; i < status.length(); i++)
                if (status.getJSONObject(i).getString("auth").equals(auth)) status.getJSONObject(i).put(key, value);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Starts the launcher as the user does, grants the permissions when asked, waits for the config. */
    public static Activity launch() {
        Activity loader = Robolectric.buildActivity(Loader.class).setup().get();
        if (shadowOf(loader).getLastRequestedPermission() != null) {
            String[] asked = shadowOf(loader).getLastRequestedPermission().requestedPermissions;
            while (shadowOf(loader).getNextStartedActivity() != null) ; // the permission dialog's
            shadowOf(loader.getApplication()).grantPermissions(asked);
            loader.onRequestPermissionsResult(1, asked, new int[asked.length]);
        }
        waitFor(() -> shadowOf(loader).peekNextStartedActivity() != null);
        return follow(loader);
    }

    /** Launches, closes the welcome popup and picks the drawer item with that id. */
    public static Activity open(int item) {
        Activity main = launch();
        tapButton(dialog(), "OK");
        ((com.google.android.material.navigation.NavigationView) main.findViewById(R.id.nav_view))
                .getMenu().performIdentifierAction(item, 0);
        idle();
        return main;
    }

    /** The user refuses what activity asked for last, for good, and taps "Izinkan"; returns what that opens. */
    public static Intent refuseForGood(Activity activity) {
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(asked[0], false);
        int[] refused = new int[asked.length];
        java.util.Arrays.fill(refused, -1);
        activity.onRequestPermissionsResult(1, asked, refused);
        while (shadowOf(activity).getNextStartedActivity() != null) ; // the permission dialog's
        tapButton(dialog(), "Izinkan");
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Starts the activity that from asked for last, as the system does. */
    @SuppressWarnings("unchecked")
    public static Activity follow(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** Runs the main thread until condition holds, for up to 10 s of real time (app threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Waits until Glide has put a loaded image, not the placeholder, into view. */
    public static void waitForImage(android.widget.ImageView view, int placeholder) {
        Object state = view.getContext().getDrawable(placeholder).getConstantState();
        waitFor(() -> view.getDrawable() != null && view.getDrawable().getConstantState() != state);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The dialog on top, or null. */
    public static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Taps the dialog's button that reads label. */
    public static void tapButton(Dialog dialog, String label) {
        tap(find(dialog.getWindow().getDecorView(), label));
    }

    public static void tap(View view) {
        if (view == null) throw new AssertionError("nothing to tap");
        view.performClick();
        idle();
    }

    /** The shown view whose text is label. */
    public static View find(View root, String label) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && label.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), label);
                if (found != null) return found;
            }
        return null;
    }

    /** The shown texts under root, one a line. */
    public static String texts(View root) {
        StringBuilder out = new StringBuilder();
        if (root.getVisibility() != View.VISIBLE) return "";
        if (root instanceof TextView && ((TextView) root).getText().length() > 0)
            out.append(((TextView) root).getText()).append('\n');
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.append(texts(((ViewGroup) root).getChildAt(i)));
        return out.toString();
    }

    /** The device's storage: public folders are where the path says; asking for one makes nothing. */
    @Implements(android.os.Environment.class)
    public static class DeviceStorage extends ShadowEnvironment {
        @Implementation
        protected static File getExternalStoragePublicDirectory(String type) {
            return new File(STORAGE, type);
        }
    }

    /** The system's DownloadManager: it fetches each request to its destination, then says it is complete. */
    @Implements(DownloadManager.class)
    public static class SystemDownloads extends ShadowDownloadManager {
        @Implementation
        @Override
        protected long enqueue(DownloadManager.Request request) {
            long id = super.enqueue(request);
            if (id == 0) { // a device's download ids start at 1
                remove(0);
                id = super.enqueue(request);
            }
            ShadowRequest shadow = Shadow.extract(request);
            File target = new File(shadow.getDestination().getPath());
            try (InputStream in = new URL(shadow.getUri().toString()).openStream()) {
                target.getParentFile().mkdirs();
                Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
                shadow.setTotalSize(target.length());
                shadow.setBytesSoFar(target.length());
                shadow.setStatus(DownloadManager.STATUS_SUCCESSFUL);
            } catch (IOException e) {
                shadow.setTotalSize(-1); // unknown, as a device reports it
                shadow.setStatus(DownloadManager.STATUS_FAILED);
            }
            RuntimeEnvironment.getApplication().sendBroadcast(
                    new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
            return id;
        }

        /** Its rows, readable with getInt and getLong alike, as a device's download cursor is. */
        @Implementation
        @Override
        protected Cursor query(DownloadManager.Query query) {
            String[] columns = {DownloadManager.COLUMN_ID, DownloadManager.COLUMN_STATUS,
                    DownloadManager.COLUMN_TOTAL_SIZE_BYTES, DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR};
            MatrixCursor rows = new MatrixCursor(columns);
            try (Cursor found = super.query(query)) {
                while (found.moveToNext()) {
                    Object[] row = new Object[columns.length];
                    for (int i = 0; i < columns.length; i++) {
                        int column = found.getColumnIndex(columns[i]);
                        row[i] = i == 1 ? found.getInt(column) : found.getLong(column);
                    }
                    rows.addRow(row);
                }
            }
            return rows;
        }
    }
}
