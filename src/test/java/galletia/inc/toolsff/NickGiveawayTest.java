/*
 * Robolectric tests of the nickname lookup and the giveaway screens, run against the local server.
 * The app answers these requests off the main thread, so the helpers poll with Host.waitFor
 * instead of checking straight after a tap. The field main is the activity that Host.open returns,
 * and every helper reads its views from it.
 */
package galletia.inc.toolsff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Jobs I and J: the nickname lookup and the giveaway, against the servers' replacement. */
@RunWith(RobolectricTestRunner.class)
public class NickGiveawayTest {
    Activity main;

    @Before
    public void boot() throws Exception {
        Host.boot();
    }

    /**
     * Sets the text field and taps the button, the way the user submits each step.
     */
    void enter(int field, int button, String text) {
        ((EditText) main.findViewById(field)).setText(text);
        Host.tap(main.findViewById(button));
    }

    /**
     * The toast follows a server reply, so a single check right after the tap could still see the
     * previous toast.
     */
    void waitForToast(String text) {
        Host.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits for the nickname confirm, checks its nickname and continues; returns the result card's texts. */
    String confirm(String nickname) {
        Host.waitFor(() -> Host.dialog() != null && Host.find(Host.dialog().getWindow().getDecorView(), "Lanjutkan") != null);
        assertTrue(Host.texts(Host.dialog().getWindow().getDecorView()).contains("Hi, " + nickname + " Jika ini benar nickname kamu"));
        Host.tapButton(Host.dialog(), "Lanjutkan");
        Host.waitFor(() -> main.findViewById(R.id.CardResultDiamond).getVisibility() == View.VISIBLE);
        return ((TextView) main.findViewById(R.id.SuksesGagal)).getText() + " " + ((TextView) main.findViewById(R.id.Hi)).getText();
    }

    @Test
    public void nicknameLookup() {
        main = Host.open(R.id.MenuGetNick);
        // An empty UID is rejected before any request, so the toast is there at once.
        enter(R.id.UidNick, R.id.GetNick, "");
        assertEquals("UID tidak boleh kosong", ShadowToast.getTextOfLatestToast());
        enter(R.id.UidNick, R.id.GetNick, "555000");
        waitForToast("UID tidak ditemukan");
        enter(R.id.UidNick, R.id.GetNick, "123456789");
        // A known UID reveals the nickname row once the reply arrives.
        Host.waitFor(() -> main.findViewById(R.id.LinearNick).getVisibility() == View.VISIBLE);
        assertEquals("GalletiaFF", ((EditText) main.findViewById(R.id.ResultNick)).getText().toString());
        Host.tap(main.findViewById(R.id.copy_nick));
        assertEquals("Berhasil Disalin", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("GalletiaFF", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void secretUidSetsTheXcodeFlag() {
        main = Host.open(R.id.MenuGetNick);
        // This one UID writes xcode "1", which launch reads to keep the config's own images.
        enter(R.id.UidNick, R.id.GetNick, "1998");
        assertEquals("Please restart aplikasi", ShadowToast.getTextOfLatestToast());
        assertEquals("1", SkinUtils.readFile(main, "xcode"));
    }

    @Test
    public void giftCodeThenUidClaimsOnce() {
        main = Host.open(R.id.MenuGiveaway);
        assertEquals(View.GONE, main.findViewById(R.id.CardResultDiamond).getVisibility());
        enter(R.id.UidFreeFire, R.id.AmbilDiamond, "");
        assertEquals("Kode tidak boleh kosong", ShadowToast.getTextOfLatestToast());
        // A code is asked for first: a wrong code toasts "Kode Salah", and the right one moves the
        // field on to the UID step.
        enter(R.id.UidFreeFire, R.id.AmbilDiamond, "LAMA2025");
        assertEquals("Kode Salah", ShadowToast.getTextOfLatestToast());
        enter(R.id.UidFreeFire, R.id.AmbilDiamond, "GIFT2026");
        assertEquals("Sekarang masukan UID Free Fire kamu", ShadowToast.getTextOfLatestToast());
        enter(R.id.UidFreeFire, R.id.AmbilDiamond, "123456789");
        assertEquals("BERHASIL Hi GalletiaFF. Hadiah untuk UID 123456789 sedang dikirim", confirm("GalletiaFF"));
        // Claiming again with the same UID goes through the same confirm, but the server reports
        // it as already claimed.
        enter(R.id.UidFreeFire, R.id.AmbilDiamond, "GIFT2026");
        enter(R.id.UidFreeFire, R.id.AmbilDiamond, "123456789");
        assertEquals("GAGAL Hi GalletiaFF. UID 123456789 sudah pernah klaim giveaway ini", confirm("GalletiaFF"));
    }

    @Test
    public void withoutGiftCodeTheUidGoesStraightToConfirm() throws Exception {
        // With giveaway "lainnya" set to "0", the code step is skipped and the UID is asked for
        // straight away.
        Host.serveConfig(c -> Host.status(c, "giveaway", "lainnya", "0"));
        main = Host.open(R.id.MenuGiveaway);
        enter(R.id.UidFreeFire, R.id.AmbilDiamond, "987654321");
        assertEquals("BERHASIL Hi ProPlayerID. Hadiah untuk UID 987654321 sedang dikirim", confirm("ProPlayerID"));
        enter(R.id.UidFreeFire, R.id.AmbilDiamond, "123456789");
        Host.waitFor(() -> Host.dialog() != null && Host.find(Host.dialog().getWindow().getDecorView(), "Lanjutkan") != null);
        // Port 0 lets the system pick a free port; every path answers 503 with no body.
        HttpServer busy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0); // the server, out of order
        busy.createContext("/", exchange -> { exchange.sendResponseHeaders(503, -1); exchange.close(); });
        busy.start();
        // The address is switched only after the confirm is shown, so the lookup succeeded and
        // only the claim request meets the failing server.
        System.setProperty("toolsff.server", "127.0.0.1:" + busy.getAddress().getPort());
        Host.tapButton(Host.dialog(), "Lanjutkan");
        // On a failed claim the card reads GAGAL with the connection-failure message.
        Host.waitFor(() -> "GAGAL".contentEquals(((TextView) main.findViewById(R.id.SuksesGagal)).getText()));
        assertEquals("Maaf, gagal terhubung ke server. silahkan coba lagi nanti", ((TextView) main.findViewById(R.id.Hi)).getText().toString());
        busy.stop(0);
    }

    @Test
    public void closedGiveawayShowsItsNotice() throws Exception {
        // Giveaway status "0" hides the input card and puts the closed notice in the result card's
        // texts.
        Host.serveConfig(c -> Host.status(c, "giveaway", "status", "0"));
        main = Host.open(R.id.MenuGiveaway);
        assertEquals(View.GONE, main.findViewById(R.id.CardDiamond).getVisibility());
        assertEquals("PEMBERITAHUAN", ((TextView) main.findViewById(R.id.SuksesGagal)).getText().toString());
        assertEquals("Giveaway ditutup sementara", ((TextView) main.findViewById(R.id.Hi)).getText().toString());
    }
}
