/*
 * Robolectric tests of WebSaya as the user reaches it from the category screen. page() opens the
 * categories, taps a category and its first skin, answers the skin dialog and follows into
 * WebSaya, while download() plays the page's download through the WebView's DownloadListener and
 * confirms it. Results are read from toasts, from files under DIR in Host.STORAGE and from the
 * "auth" extra of the next started activity. Every test boots Host and creates the game's content
 * cache folder first.
 */
package galletia.inc.toolsff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** Job H: the download page activates and deactivates skins. */
@RunWith(RobolectricTestRunner.class)
public class WebSayaTest {
    /**
     * Relative to Host.STORAGE; it ends with a slash so file names can be appended directly.
     */
    static final String DIR = "Android/data/com.dts.freefireth/files/contentcache/Optional/android/gameassetbundles/";

    @Before
    public void boot() throws Exception {
        Host.boot();
        // Only contentcache is made here; a test that needs deeper folders first, as the
        // extra-file test does, makes them itself.
        new File(Host.STORAGE, "Android/data/com.dts.freefireth/files/contentcache").mkdirs();
    }

    /** From the categories, taps the category, its first skin and the dialog's button; follows into WebSaya. */
    static WebSaya page(int category, String button) {
        Activity main = Host.open(R.id.ItemKategory);
        Host.tap(main.findViewById(category));
        // Some categories open a dialog first; "Tutup" closes it so the skin list underneath can
        // be tapped.
        if (Host.dialog() != null) Host.tapButton(Host.dialog(), "Tutup");
        // The shown fragment's first child is taken to be the RecyclerView, and its child 0 is the
        // first skin row.
        Host.tap(((androidx.recyclerview.widget.RecyclerView) ((android.view.ViewGroup) main.findViewById(R.id.container_fragment)).getChildAt(0)).getChildAt(0));
        Host.tapButton(Host.dialog(), button);
        return (WebSaya) Host.follow(main);
    }

    /** The page hands its download on, as a page does; the user confirms. */
    static void download(WebSaya web) {
        ShadowWebView view = shadowOf((WebView) web.findViewById(R.id.WebSaya1));
        // Uses the page's last loaded URL, a browser user agent, an empty content disposition, a
        // binary MIME type and length 0.
        view.getDownloadListener().onDownloadStart(view.getLastLoadedUrl(), "Mozilla/5.0", "", "application/octet-stream", 0);
        Host.tapButton(Host.dialog(), "YA");
    }

    @Test
    public void activateDownloadsTheSkinAndReturns() throws Exception {
        WebSaya web = page(R.id.Kendaraan, "AKTIFKAN");
        WebView view = web.findViewById(R.id.WebSaya1);
        // The query names the app's package and the chosen category "Kendaraan".
        assertEquals("https://www.config.example/skin/vehicle_monster.bin?&version=1.0&context=galletia.inc.toolsff&db=Kendaraan",
                shadowOf(view).getLastLoadedUrl());
        // Progress 30 must show the loading dialog, and progress 100 must dismiss it.
        shadowOf(view).getWebChromeClient().onProgressChanged(view, 30);
        assertNotNull(Host.find(Host.dialog().getWindow().getDecorView(), "Memuat halaman. . ."));
        shadowOf(view).getWebChromeClient().onProgressChanged(view, 100);
        assertTrue(Host.dialog() == null);
        download(web);
        Host.idle();
        assertEquals("SUKSES Diaktifkan", ShadowToast.getTextOfLatestToast());
        assertEquals("skin file of vehicle_monster\n", new String(Files.readAllBytes(new File(Host.STORAGE, DIR + "vehicle_monster").toPath())));
        // peek leaves the start queued, so Host.follow(web) can still take it on the next line.
        assertEquals("back", shadowOf(web).peekNextStartedActivity().getStringExtra("auth"));
        assertTrue(LaunchTest.shown(Host.follow(web)) instanceof CategoryFragment);
    }

    @Test
    public void deactivateRestoresTheOriginal() throws Exception {
        WebSaya web = page(R.id.Kendaraan, "NON-AKTIFKAN");
        download(web);
        Host.idle();
        assertEquals("SUKSES Dinonaktifkan", ShadowToast.getTextOfLatestToast());
        assertEquals("original file of vehicle_monster\n", new String(Files.readAllBytes(new File(Host.STORAGE, DIR + "vehicle_monster").toPath())));
    }

    @Test
    public void bothWaysWithExtraUnzipAndFetchTheExtra() throws Exception {
        File extra = new File(Host.STORAGE, DIR + "weapon_scar_config.bin");
        extra.getParentFile().mkdirs();
        // "old" is written first so both directions prove that the extra file was really fetched
        // again.
        Files.write(extra.toPath(), "old".getBytes());
        WebSaya web = page(R.id.Senjata, "AKTIFKAN");
        download(web);
        // Unpacking finishes off the main thread, so the test polls for the plain "SUKSES" toast
        // instead of idling once.
        Host.waitFor(() -> "SUKSES".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("scene bundle of weapon_scar\n", new String(Files.readAllBytes(new File(Host.STORAGE, DIR + "weapon_scar.bundle").toPath())));
        assertEquals("extra file of weapon_scar\n", new String(Files.readAllBytes(extra.toPath())));
        Files.write(extra.toPath(), "old".getBytes());
        // Clears the last toast so the second wait cannot be met by the first run's "SUKSES".
        ShadowToast.reset();
        download(page(R.id.Senjata, "NON-AKTIFKAN"));
        Host.waitFor(() -> "SUKSES".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("original bundle of weapon_scar\n", new String(Files.readAllBytes(new File(Host.STORAGE, DIR + "weapon_scar.bundle").toPath())));
        assertEquals("extra file of weapon_scar\n", new String(Files.readAllBytes(extra.toPath())));
    }

    @Test
    public void undeletableSkinOrFailedDownloadEndsTheWait() throws Exception {
        File skin = new File(Host.STORAGE, DIR + "vehicle_monster");
        skin.delete();
        // Turns the skin path into a non-empty folder, so deleting it fails and the screen reports
        // the delete error with no dialog left open.
        new File(skin, "in use").mkdirs();
        WebSaya web = page(R.id.Kendaraan, "AKTIFKAN");
        download(web);
        assertEquals("ERROR : DELETE SKIN", ShadowToast.getTextOfLatestToast());
        assertNull(Host.dialog());
        new File(skin, "in use").delete();
        // Empties and removes the folder so the next attempt gets past the delete step.
        skin.delete();
        ShadowWebView view = shadowOf((WebView) web.findViewById(R.id.WebSaya1));
        // gone.bin is not served, so this download fails.
        view.getDownloadListener().onDownloadStart("https://www.config.example/skin/gone.bin", "Mozilla/5.0", "", "application/octet-stream", 0);
        Host.tapButton(Host.dialog(), "YA");
        // Waits until no thread has a frame in a nested or anonymous class of WebSaya, meaning its
        // background download has ended.
        Host.waitFor(() -> Thread.getAllStackTraces().values().stream().flatMap(java.util.Arrays::stream)
                .noneMatch(frame -> frame.getClassName().startsWith(WebSaya.class.getName() + "$")));
        assertEquals("ERROR : DOWNLOAD SKIN", ShadowToast.getTextOfLatestToast());
        assertNull(Host.dialog());
        // After a failed download no activity is started.
        assertNull(shadowOf(web).peekNextStartedActivity());
    }

    @Test
    public void backAndExitAskFirst() {
        WebSaya web = page(R.id.Kendaraan, "AKTIFKAN");
        web.onBackPressed();
        assertNotNull(Host.find(Host.dialog().getWindow().getDecorView(), "Apakah kamu yakin ingin keluar ?"));
        Host.tapButton(Host.dialog(), "Batal");
        // "Batal" closes the question without starting anything.
        assertFalse(shadowOf(web).peekNextStartedActivity() != null);
        Host.tap(web.findViewById(R.id.AktifkanWebview));
        Host.tapButton(Host.dialog(), "Keluar");
        // The AktifkanWebview button asks the same question; "Keluar" leaves with "auth" set to
        // "back", as a finished activation does.
        assertEquals("back", shadowOf(web).getNextStartedActivity().getStringExtra("auth"));
    }
}
