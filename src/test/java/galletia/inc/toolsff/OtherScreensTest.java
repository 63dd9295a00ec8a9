/*
 * Robolectric tests that start each screen or service on its own, act on it through taps, dialog
 * buttons, back presses and WebView or service callbacks, and check toasts, app files, shadow
 * state and what it starts next. Each test first runs Host.boot() and then takes the application
 * as context. Screens read their starting state from app files that tests write beforehand with
 * SkinUtils.writeFile. The helpers next() and lastUrl() read which activity a screen started and
 * which URL its content WebView loaded.
 */
package galletia.inc.toolsff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;

import com.google.firebase.database.FirebaseDatabase;

import galletia.inc.toolsff.UI.Baru.WebUpdate;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.ShadowToast;

/** Job K: screens from other versions, each started on its own. */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {
    /**
     * Application context, fetched again after Host.boot() in every test; used for SkinUtils file
     * reads and writes, the files dir and system services.
     */
    Context context;

    @Before
    public void boot() throws Exception {
        Host.boot();
        context = org.robolectric.RuntimeEnvironment.getApplication();
    }

    static String next(Activity activity) {
        // Takes the next start off the shadow's queue, so a second call on the same activity gives
        // the start after it; if nothing was started the call returns null and getComponent()
        // throws NullPointerException.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void namaStoresTheNameOrAsksForOne() {
        // setup() runs create, start and resume, so the layout and its click listeners exist
        // before the taps.
        Activity nama = Robolectric.buildActivity(nama.class).setup().get();
        ((EditText) nama.findViewById(R.id.InputNama)).setText("A");
        // The one-letter name "A" must give the refusal toast checked next; only "Budi" below is
        // accepted.
        Host.tap(nama.findViewById(R.id.Lanjutkan));
        assertEquals("Nama tidak boleh kosong", ShadowToast.getTextOfLatestToast());
        ((EditText) nama.findViewById(R.id.InputNama)).setText("Budi");
        Host.tap(nama.findViewById(R.id.Lanjutkan));
        // The accepted name is kept in the app file "Nama", the same file the WebTeman test fills
        // before its screen starts.
        assertEquals("Budi", SkinUtils.readFile(context, "Nama"));
        assertEquals(main_drawnav.class.getName(), next(nama));
    }

    @Test
    public void blockExitsToMain() {
        Activity block = Robolectric.buildActivity(Block.class).setup().get();
        Host.tap(block.findViewById(R.id.Keluar));
        assertEquals(main_drawnav.class.getName(), next(block));
    }

    /**
     * Grants every permission Loading may ask for, so these runs reach its routing; refusing is
     * tested separately below.
     */
    @Test
    public void loadingRoutesOnTheStoredAnswer() {
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE",
                "android.permission.INTERNET", "android.permission.ACCESS_WIFI_STATE", "android.permission.ACCESS_NETWORK_STATE",
                "android.permission.WRITE_CONTACTS", "android.permission.READ_CONTACTS");
        // The stored answer "Tutup" in file "Json" sends Loading straight to Block.
        SkinUtils.writeFile(context, "Json", "Tutup");
        assertEquals(Block.class.getName(), next(Robolectric.buildActivity(Loading.class).setup().get()));
        SkinUtils.writeFile(context, "Json", "Versi lama");
        Activity loading = Robolectric.buildActivity(Loading.class).setup().get();
        assertEquals(WebUpdate.class.getName(), next(loading));
        // Routing to WebUpdate also resets "Json" to "0", so the stored answer is used once.
        assertEquals("0", SkinUtils.readFile(context, "Json"));
        assertEquals("https://play.google.com/store/apps/details?id=galletia.inc.toolsff",
                lastUrl(Robolectric.buildActivity(WebUpdate.class).setup().get()));
    }

    @Test
    public void loadingSendsARefusalForGoodToTheAppSettings() {
        // Host.refuseForGood returns the intent that Loading starts after a permanent refusal: the
        // app's details page in system settings, whose data is "package:" plus the app id.
        Intent settings = Host.refuseForGood(Robolectric.buildActivity(Loading.class).setup().get());
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:galletia.inc.toolsff", settings.getDataString());
    }

    static String lastUrl(Activity activity) {
        android.view.ViewGroup content = activity.findViewById(android.R.id.content);
        // Expects the WebView to be the first child of android.R.id.content, so a screen that
        // wraps it in another layout would throw ClassCastException here.
        return shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void webTemanWritesTheHelperUnderTheFriendsUid() throws Exception {
        SkinUtils.writeFile(context, "Nama", "Budi");
        // "Link" is the page the WebView loads; "UID" is the database path that is written to.
        Activity teman = Robolectric.buildActivity(WebTeman.class, new Intent()
                .putExtra("UID", "friends/123456789").putExtra("Link", "https://www.config.example/maintenance.html")).setup().get();
        WebView view = teman.findViewById(R.id.WebviewTeman);
        assertEquals("https://www.config.example/maintenance.html", shadowOf(view).getLastLoadedUrl());
        // Progress 100 from the chrome client starts the write; Host.idle() lets the queued work
        // run before the toast is read.
        shadowOf(view).getWebChromeClient().onProgressChanged(view, 100);
        Host.idle();
        assertEquals("Sukses bantu teman", ShadowToast.getTextOfLatestToast());
        // The database keeps everything in a package-private map named root, read here by
        // reflection; "friends/123456789" becomes two nested maps, friends then 123456789.
        java.lang.reflect.Field root = FirebaseDatabase.class.getDeclaredField("root");
        root.setAccessible(true);
        Map<String, Object> friends = (Map<String, Object>) ((Map<String, Object>) root.get(FirebaseDatabase.getInstance())).get("friends");
        // The written child holds the stored name "Budi" under the key 356938035643809.
        assertEquals("Budi", ((Map<String, Object>) friends.get("123456789")).get("356938035643809"));
        teman.onBackPressed();
        assertEquals(main_drawnav.class.getName(), next(teman));
    }

    @Test
    public void droneViewEndsItsWaitAndSwitchesOffByRestoringTheBackups() throws Exception {
        File scenes = new File(Host.STORAGE, "Android/data/com.mobile.legends/files/dragon2017/assets/Scenes/android");
        scenes.mkdirs();
        // mkdirs first so that Files.walk has a folder to walk; reverse order deletes children
        // before parents, so Scenes and everything under it are gone and the first activation
        // finds no game files.
        Files.walk(scenes.toPath().getParent()).sorted(java.util.Comparator.reverseOrder()).map(java.nio.file.Path::toFile).forEach(File::delete);
        // "OF" in file "Drone" makes the status button read NON-AKTIF.
        SkinUtils.writeFile(context, "Drone", "OF");
        Activity drone = Robolectric.buildActivity(DroneView.class).setup().get();
        assertEquals("NON-AKTIF", ((Button) drone.findViewById(R.id.StatusDroneView)).getText().toString());
        Host.tap(drone.findViewById(R.id.AktifkanDroneView));
        Host.tapButton(Host.dialog(), "YA");
        // Advancing the main looper one second runs the work the screen posted with a delay before
        // the toast is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("ERROR IZIN MLBB", ShadowToast.getTextOfLatestToast());

        scenes.mkdirs();
        // Six scene files, each containing its own name, so a later read shows which file was
        // overwritten.
        for (String scene : new String[] {"PVP_004_add", "PVP_004_low_add", "PVP_007_add", "PVP_007_low_add", "PVP_015_add", "PVP_015_low"})
            Files.write(new File(scenes, scene + ".unity3d").toPath(), scene.getBytes());
        Host.tap(drone.findViewById(R.id.AktifkanDroneView));
        Host.tapButton(Host.dialog(), "YA");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Kesalahan File Encrypt", ShadowToast.getTextOfLatestToast()); // its scene assets are not shipped
        // After the failure no dialog stays open, and the state file keeps "OF".
        assertNull(Host.dialog());
        assertEquals("OF", SkinUtils.readFile(context, "Drone"));
        for (String backup : new String[] {"4", "4L", "7", "7L", "15", "15L"})
            Files.write(new File(context.getFilesDir(), backup + ".Encrypt").toPath(), ("scene " + backup).getBytes());
        // With state "ON" the same button switches off: the backups are copied back, and the state
        // returns to "OF".
        SkinUtils.writeFile(context, "Drone", "ON");
        drone = Robolectric.buildActivity(DroneView.class).setup().get();
        assertEquals("AKTIF", ((Button) drone.findViewById(R.id.StatusDroneView)).getText().toString());
        Host.tap(drone.findViewById(R.id.AktifkanDroneView));
        Host.tapButton(Host.dialog(), "YA");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("SUKSES", ShadowToast.getTextOfLatestToast());
        assertEquals("OF", SkinUtils.readFile(context, "Drone"));
        // Backup 7L must have landed in PVP_007_low_add.unity3d.
        assertEquals("scene 7L", new String(Files.readAllBytes(new File(scenes, "PVP_007_low_add.unity3d").toPath())));
    }

    @Test
    public void screenOverShowsTheOverlayWhileItsServiceRuns() {
        Activity screenOver = Robolectric.buildActivity(ScreenOver.class).setup().get();
        // ScreenOver finishes itself during setup, having started OverlayService.
        assertTrue(screenOver.isFinishing());
        Intent started = shadowOf(screenOver).getNextStartedService();
        assertEquals(OverlayService.class.getName(), started.getComponent().getClassName());
        // The captured intent is passed to the service so it sees the same extras; startCommand(0,
        // 1) means no flags and start id 1.
        ServiceController<OverlayService> service = Robolectric.buildService(OverlayService.class, started).create().startCommand(0, 1);
        WindowManager windows = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // overlayView is read straight from the service and must be among the window manager's
        // views while the service runs and gone after destroy().
        assertTrue(((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews().contains(service.get().overlayView));
        service.destroy();
        assertTrue(!((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews().contains(service.get().overlayView));
    }

    @Test
    public void myServicePlaysUntilStoppedAndRestartsItself() {
        ServiceController<MyService> service = Robolectric.buildService(MyService.class).create();
        // 1 is Service.START_STICKY, so the system may recreate the service after its process is
        // killed.
        assertEquals(1, service.get().onStartCommand(new Intent(), 0, 1));
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(service.get().mediaPlayer).getState());
        service.get().onTaskRemoved(new Intent());
        // onTaskRemoved starts MyService again, which shows up in the application's
        // started-service queue.
        assertEquals(MyService.class.getName(), shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        service.destroy();
        // destroy() must stop the same MediaPlayer that onStartCommand started.
        assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(service.get().mediaPlayer).getState());
    }
}
