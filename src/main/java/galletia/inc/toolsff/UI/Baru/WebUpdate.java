/*
 * Opens the app's own store page in a full-screen web view, with JavaScript enabled for that page.
 */
package galletia.inc.toolsff.UI.Baru;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Update screen that Loading opens: a web view on this app's store page.
 */
public class WebUpdate extends AppCompatActivity {

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // With a plain WebViewClient, links open in this view and not in an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl("https://play.google.com/store/apps/details?id=" + getPackageName());
    }
}
