/*
 * Robolectric tests of the categories screen, driven through Host. Each test boots the local
 * server and storage, then opens the categories drawer item. From there it taps a category,
 * dismisses any notice, and checks the grid, the skin and sub-skin dialogs, and the intents they
 * start. The field main holds the activity that the helpers open, so tests and helpers share it.
 */
package galletia.inc.toolsff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.nio.file.Files;
import java.util.Comparator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Jobs D to G: categories, the grids, the skin and sub-skin dialogs. */
@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {
    /**
     * GAME sits on this machine's real disk under Host.STORAGE, so changes to it persist from one
     * test to the next.
     */
    static final File GAME = new File(Host.STORAGE, "Android/data/com.dts.freefireth");
    Activity main;

    @Before
    public void boot() throws Exception {
        Host.boot();
        // Recreating contentcache in every boot undoes the deletion made by
        // missingGameFolderIsOfferedAndMade and keeps the missing-folder dialog away from the
        // other tests.
        new File(GAME, "files/contentcache").mkdirs();
    }

    /** Opens the categories and taps one; skips its notice popup when it has one. */
    RecyclerView grid(String category, int gridId) {
        main = Host.open(R.id.ItemKategory);
        // The view id is looked up by the category's name, so each name passed in must match an id
        // in the layout.
        Host.tap(main.findViewById(main.getResources().getIdentifier(category, "id", main.getPackageName())));
        // Only some categories show a notice; dialog() returns null when none is showing.
        if (Host.dialog() != null) Host.tapButton(Host.dialog(), "Tutup");
        return main.findViewById(gridId);
    }

    Dialog tapItem(RecyclerView grid, int position) {
        // getChildAt counts laid-out children, so position matches the adapter position only while
        // the grid is scrolled to its start.
        Host.tap(grid.getChildAt(position));
        return Host.dialog();
    }

    @Test
    public void categoriesMarkTheFullOnesAndOpenThem() {
        main = Host.open(R.id.ItemKategory);
        // Categories that have skins get this colour on their line; every line in the loop must
        // carry exactly this value.
        int green = 0xFF00FF51;
        for (String line : new String[] {"Costume", "Kendaraan", "Parasut", "Backpack", "Senjata", "Background", "Lainnya"})
            assertEquals(line, green, ((ColorDrawable) main.findViewById(main.getResources().getIdentifier("Line" + line, "id", main.getPackageName())).getBackground()).getColor());
        // Surfboard has no skins, so its line is another colour, and tapping it shows a notice
        // instead of a grid.
        assertTrue(green != ((ColorDrawable) main.findViewById(R.id.LineSurfboard).getBackground()).getColor());
        Host.tap(main.findViewById(R.id.Surfboard));
        assertNotNull(Host.find(Host.dialog().getWindow().getDecorView(), "Belum ada skin Surfboard yang di release\nTunggu updatenya di youtube Kanalku"));
        Host.tapButton(Host.dialog(), "Tutup");
        Host.tap(main.findViewById(R.id.Kendaraan));
        assertTrue(LaunchTest.shown(main) instanceof VehicleFragment);
    }

    @Test
    public void missingGameFolderIsOfferedAndMade() throws Exception {
        // Reverse order deletes children before their parents, because File.delete fails on a
        // non-empty folder; try-with-resources closes the walk's stream.
        try (java.util.stream.Stream<java.nio.file.Path> files = Files.walk(GAME.toPath())) {
            files.sorted(Comparator.reverseOrder()).map(java.nio.file.Path::toFile).forEach(File::delete);
        }
        main = Host.open(R.id.ItemKategory);
        // With the folder gone, a dialog appears on opening, and tapping its "Tutup" creates the
        // folder and toasts "SUKSES".
        Host.tapButton(Host.dialog(), "Tutup");
        assertEquals("SUKSES", ShadowToast.getTextOfLatestToast());
        assertTrue(SkinUtils.hasContentCache());
    }

    @Test
    public void gridShowsEntriesButNotVariants() {
        main = Host.open(R.id.ItemKategory);
        Host.tap(main.findViewById(R.id.Costume));
        assertNotNull(Host.find(Host.dialog().getWindow().getDecorView(), "Costume aktif setelah restart game"));
        Host.tapButton(Host.dialog(), "Tutup");
        RecyclerView grid = main.findViewById(R.id.RecycleCostume);
        // Variant entries are folded into their parent entry, so only three cells remain, in
        // config order.
        assertEquals(3, grid.getAdapter().getItemCount());
        String[] names = {"avatar_hayato", "avatar_kelly", "avatar_bunny"};
        for (int i = 0; i < names.length; i++)
            assertEquals(names[i], ((TextView) grid.getChildAt(i).findViewById(R.id.NamaBg)).getText().toString());
        // Passes once Glide has replaced the R.drawable.image placeholder with the downloaded
        // image.
        Host.waitForImage(grid.getChildAt(0).findViewById(R.id.ImgBg), R.drawable.image);
    }

    @Test
    public void codeGatedSkinChecksTheCode() {
        RecyclerView grid = grid("Costume", R.id.RecycleCostume);
        Dialog dialog = tapItem(grid, 0);
        assertEquals("Hayato Samurai", ((TextView) dialog.findViewById(R.id.SkinOri)).getText().toString());
        EditText code = dialog.findViewById(R.id.KodeDialog);
        code.setText("SALAH");
        Host.tap(dialog.findViewById(R.id.AktifkanDialog));
        assertEquals("Kode Salah", ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity removes each intent it returns, so null here proves the wrong
        // code started nothing.
        assertNull(shadowOf(main).getNextStartedActivity());
        code.setText("HYT2026");
        Host.tap(dialog.findViewById(R.id.AktifkanDialog));
        // A correct code is saved in a file named after the skin, and the WebSaya download screen
        // is started with status "1".
        assertEquals("HYT2026", SkinUtils.readFile(main, "Hayato Samurai"));
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebSaya.class.getName(), web.getComponent().getClassName());
        assertEquals("1", web.getStringExtra("status"));
        assertEquals("https://www.config.example/skin/avatar_hayato.bin?", web.getStringExtra("download"));
        assertEquals("avatar_hayato", web.getStringExtra("lab"));
        assertEquals("Costume", web.getStringExtra("db"));
        assertTrue(web.getStringExtra("dir").startsWith("Android/data/com.dts.freefireth/"));
        // Deactivating starts WebSaya again with status "0" and the original file's address in
        // place of the skin's.
        Host.tap(dialog.findViewById(R.id.NonaktifkanDialog));
        web = shadowOf(main).getNextStartedActivity();
        assertEquals("0", web.getStringExtra("status"));
        assertEquals("https://www.config.example/original/avatar_hayato.bin?", web.getStringExtra("download"));
        Host.tap(dialog.findViewById(R.id.GetKodeDialog));
        // The get-code button opens the video through the vnd.youtube scheme.
        assertEquals("vnd.youtube:hytVideo01", shadowOf(main).getNextStartedActivity().getDataString());
        Host.tap(dialog.findViewById(R.id.CloseDialog));
        // Reopening the dialog shows the code read back from the saved file.
        assertEquals("HYT2026", ((EditText) tapItem(grid, 0).findViewById(R.id.KodeDialog)).getText().toString());
    }

    @Test
    public void codeFreeSkinOffersBothButtons() {
        Dialog dialog = tapItem(grid("Costume", R.id.RecycleCostume), 1);
        // A skin without a code hides the code field, so both buttons work straight away.
        assertEquals(View.GONE, dialog.findViewById(R.id.KodeDialog).getVisibility());
        assertEquals("AKTIFKAN", ((Button) dialog.findViewById(R.id.AktifkanDialog)).getText().toString());
        Host.tapButton(dialog, "NON-AKTIFKAN");
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals("0", web.getStringExtra("status"));
        assertEquals("avatar_kelly", web.getStringExtra("lab"));
    }

    @Test
    public void backpackOpensTheTappedEntry() {
        Dialog dialog = tapItem(grid("Backpack", R.id.RecycleBackpack), 1);
        assertEquals("Tas Harimau", ((TextView) dialog.findViewById(R.id.SkinOri)).getText().toString());
    }

    @Test
    public void backgroundSkinUsesItsSkinName() {
        Dialog dialog = tapItem(grid("Background", R.id.RecycleBackground), 0);
        assertEquals("sakura", ((TextView) dialog.findViewById(R.id.SkinOri)).getText().toString());
        // The background dialog has no deactivate button; only the code path applies.
        assertEquals(View.GONE, dialog.findViewById(R.id.NonaktifkanDialog).getVisibility());
        ((EditText) dialog.findViewById(R.id.KodeDialog)).setText("SKR88");
        Host.tap(dialog.findViewById(R.id.AktifkanDialog));
        assertEquals("SKR88", SkinUtils.readFile(main, "sakura"));
        // The db extra carries the category name, here Background.
        assertEquals("Background", shadowOf(main).getNextStartedActivity().getStringExtra("db"));
    }

    @Test
    public void variantsShowAsButtonsOfTheSubSkinDialog() {
        // The third entry has variants, so tapping it opens the sub-skin dialog, with one button
        // per variant.
        Dialog sub = tapItem(grid("Costume", R.id.RecycleCostume), 2);
        Button first = sub.findViewById(R.id.btnskin1);
        assertEquals(View.VISIBLE, first.getVisibility());
        assertEquals("Bunny Merah", first.getText().toString());
        assertEquals("Bunny Biru", ((Button) sub.findViewById(R.id.btnskin2)).getText().toString());
        // There are two variants here, so the third button stays hidden.
        assertEquals(View.GONE, sub.findViewById(R.id.btnskin3).getVisibility());
        Host.tap(first);
        // Tapping a variant button opens the ordinary skin dialog for that variant.
        assertEquals("Bunny Merah", ((TextView) Host.dialog().findViewById(R.id.SkinOri)).getText().toString());
    }
}
