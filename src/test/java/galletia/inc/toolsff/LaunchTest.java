/*
 * Robolectric tests of startup and the main screen. Each test boots Host, and some swap in an
 * edited config with serveConfig before launching. They cover the config download into storage and
 * the welcome dialog, drawer navigation, the playstore, maintenance and version switches, and what
 * the user sees without a network, with an unreachable server, or after refusing permissions.
 */
package galletia.inc.toolsff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Jobs A, B and C: launch, main screen, home. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void boot() throws Exception {
        Host.boot();
    }

    /**
     * CatalogueTest uses this helper too; the result is null when the container holds no fragment.
     */
    static Fragment shown(Activity activity) {
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.container_fragment);
    }

    @Test
    public void launchFetchesConfigAndShowsHome() {
        Activity main = Host.launch();
        assertTrue(main instanceof main_drawnav);
        // The downloaded config is saved under the file name "Json", and later screens read from
        // that file.
        assertTrue(SkinUtils.readFile(main, "Json").contains("KodeGift"));
        assertTrue(shown(main) instanceof CopyrightFragment);
        Dialog welcome = Host.dialog();
        assertNotNull(Host.find(welcome.getWindow().getDecorView(), "Selamat datang"));
        Host.tapButton(welcome, "OK");
        View home = shown(main).getView();
        assertEquals(View.VISIBLE, home.findViewById(R.id.CardIklan).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.copyright).getVisibility());
        assertTrue(((TextView) home.findViewById(R.id.TextIklan)).getText().toString().contains("Skin baru setiap minggu"));
        Host.waitForImage(home.findViewById(R.id.GambarIklan), R.mipmap.tool);
        assertEquals("Userku", ((TextView) main.findViewById(R.id.NavUid)).getText().toString());
    }

    @Test
    public void drawerItemsSwapTheFragment() {
        Activity main = Host.launch();
        Host.tapButton(Host.dialog(), "OK");
        NavigationView nav = main.findViewById(R.id.nav_view);
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        int[] items = {R.id.ItemKategory, R.id.MenuGiveaway, R.id.MenuGetNick};
        Class<?>[] fragments = {CategoryFragment.class, GiveawayFragment.class, NickFragment.class};
        // The drawer is reopened on every pass because picking an item closes it; any popup the
        // new fragment shows is dismissed before the check.
        for (int i = 0; i < items.length; i++) {
            drawer.openDrawer(nav);
            Host.idle();
            nav.getMenu().performIdentifierAction(items[i], 0);
            Host.idle();
            if (Host.dialog() != null) Host.dialog().dismiss();
            assertTrue(fragments[i].isInstance(shown(main)));
            assertTrue(!drawer.isDrawerOpen(nav));
        }
    }

    @Test
    public void backExtraOpensTheCategories() {
        // The first launch stores the config, which main_drawnav then reads when started directly
        // with auth "back".
        Host.launch();
        Activity main = Robolectric.buildActivity(main_drawnav.class,
                new Intent().putExtra("auth", "back")).setup().get();
        assertTrue(shown(main) instanceof CategoryFragment);
    }

    @Test
    public void playstoreModeSwapsTheImagesUnlessXcode() throws Exception {
        // With playstore status "1", image addresses in the config are swapped for other addresses
        // at launch.
        Host.serveConfig(c -> Host.status(c, "playstore", "status", "1"));
        Activity main = Host.launch();
        assertEquals("https://i.ibb.co/tY9d90F/skin.png", SkinUtils.getJsonString(main, "Senjata", 0, "gambar"));
        assertEquals("https://i.ibb.co/L5H6nCr/unnamed.png", SkinUtils.findJsonObject(main, "Status", "auth", "iklan").getString("lainnya"));
        // Writing xcode "1" and launching again brings back the config's own image addresses.
        SkinUtils.writeFile(main, "xcode", "1");
        Host.launch();
        assertEquals("https://www.config.example/img/weapon.png", SkinUtils.getJsonString(main, "Senjata", 0, "gambar"));
    }

    @Test
    public void maintenanceShowsItsMessage() throws Exception {
        Host.serveConfig(c -> Host.status(c, "maintenance", "status", "1"));
        Activity loader = Robolectric.buildActivity(Loader.class).setup().get();
        // Permissions are granted before recreate, so the recreated Loader goes past the
        // permission request without a result callback.
        shadowOf(loader.getApplication()).grantPermissions(shadowOf(loader).getLastRequestedPermission().requestedPermissions);
        loader.recreate();
        Host.waitFor(() -> Host.dialog() != null);
        assertNotNull(Host.find(Host.dialog().getWindow().getDecorView(), "Server sedang maintenance, coba lagi nanti"));
        assertNotNull(Host.find(Host.dialog().getWindow().getDecorView(), "Tutup"));
    }

    @Test
    public void unreachableServerSaysItIsBusy() throws Exception {
        // A port bound and then closed has nothing listening on it, so the app's request is
        // refused at once.
        java.net.ServerSocket closed = new java.net.ServerSocket(0);
        closed.close();
        System.setProperty("toolsff.server", "127.0.0.1:" + closed.getLocalPort());
        Activity loader = Robolectric.buildActivity(Loader.class).setup().get();
        shadowOf(loader.getApplication()).grantPermissions(shadowOf(loader).getLastRequestedPermission().requestedPermissions);
        loader.recreate();
        Host.waitFor(() -> "Server sedang sibuk, coba lagi nanti".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void noNetworkSaysSo() {
        Context context = org.robolectric.RuntimeEnvironment.getApplication();
        // With no active network, the loader toasts and asks for no permissions.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Activity loader = Robolectric.buildActivity(Loader.class).setup().get();
        assertEquals("Tidak ada jaringan", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(loader).getLastRequestedPermission());
    }

    @Test
    public void refusedPermissionAsksAgainThenPointsToTheSettings() {
        Activity loader = Robolectric.buildActivity(Loader.class).setup().get();
        String[] asked = shadowOf(loader).getLastRequestedPermission().requestedPermissions;
        shadowOf(loader.getPackageManager()).setShouldShowRequestPermissionRationale(asked[0], true);
        loader.onRequestPermissionsResult(1, asked, new int[asked.length]);
        int[] refused = new int[asked.length];
        java.util.Arrays.fill(refused, -1);
        // Refused results with rationale allowed bring up a dialog offering "Coba" and "Batal".
        loader.onRequestPermissionsResult(1, asked, refused);
        Object first = shadowOf(loader).getLastRequestedPermission();
        Dialog dialog = Host.dialog();
        assertNotNull(Host.find(dialog.getWindow().getDecorView(), "Batal"));
        Host.tapButton(dialog, "Coba");
        // "Coba" sends a fresh permission request, so the last request is a new object.
        assertNotSame(first, shadowOf(loader).getLastRequestedPermission());
        // Once rationale is off, "Izinkan" opens the app-details settings page for this package.
        Intent settings = Host.refuseForGood(loader);
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:galletia.inc.toolsff", settings.getDataString());
    }

    @Test
    public void otherVersionOffersTheUpdate() throws Exception {
        // A "lainnya" value that differs from the installed version brings up the update dialog.
        Host.serveConfig(c -> Host.status(c, "version", "lainnya", "2.0"));
        Activity main = Host.launch();
        Dialog update = Host.dialog();
        assertNotNull(Host.find(update.getWindow().getDecorView(), "Versi baru sudah tersedia, silahkan update"));
        assertNotNull(Host.find(update.getWindow().getDecorView(), "Nanti"));
        Host.tapButton(update, "Update");
        // "Update" opens the market page, closes the dialog and leaves no fragment in the
        // container.
        assertEquals("market://details?id=galletia.inc.toolsff", shadowOf(main).getNextStartedActivity().getDataString());
        assertNull(Host.dialog());
        assertNull(shown(main));
    }
}
