/*
 * Loads the page named by the "Link" extra. Each time a load reaches 100 percent, it writes one
 * entry, keyed by SkinUtils.getDeviceImei with the saved "Nama" value, under the Firebase Realtime
 * Database node named by the "UID" extra. A spinner dialog covers loading. Back opens main_drawnav
 * and finishes this activity.
 */
package galletia.inc.toolsff;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class WebTeman extends AppCompatActivity{
    DatabaseReference friendReference;

    @SuppressLint("NewApi")
    String getExtraString(String key){
        // requireNonNull throws a NullPointerException if the activity was started with no extras.
        return Objects.requireNonNull(getIntent().getExtras()).getString(key);
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, main_drawnav.class));
        finish();
    }

    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent is only available once the activity is attached
        friendReference = FirebaseDatabase.getInstance().getReference(getExtraString("UID"));
        setContentView(R.layout.activity_web_teman);
        final ProgressDialog pd = new ProgressDialog(WebTeman.this);
        pd.setCancelable(false);
        pd.setIndeterminate(false);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setMessage("Mohon Tunggu");

        // Built once with a single key, so updateChildren merges only this device's entry and
        // leaves sibling entries under the node untouched.
        final Map<String, Object> update = new HashMap<String, Object>();
        update.put(SkinUtils.getDeviceImei(getApplicationContext()), SkinUtils.readFile(getApplicationContext(), "Nama"));

        WebView webView = findViewById(R.id.WebviewTeman);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setSaveFormData(false);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.getSettings().setAppCacheEnabled(true);
        CookieSyncManager.createInstance(WebTeman.this);
        CookieSyncManager.getInstance();
        CookieManager cookieManager = CookieManager.getInstance();

        // From API 21, third-party cookies are enabled for this WebView; older versions accept
        // cookies globally.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.setAcceptThirdPartyCookies(webView, true);
        }
        else {
            cookieManager.setAcceptCookie(true);
        }
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {

                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        webView.setWebChromeClient(new WebChromeClient()
        {
            @Override
            public void onProgressChanged(WebView view, final int progress)
            {
                // Below 100 the spinner is shown. At 100 the update is written and the spinner
                // dismissed, and this can happen once per completed load, writing the same key and
                // value each time. The toast appears only after Firebase reports success.
                if(progress < 100)
                    pd.show();
                else {
                    friendReference.updateChildren(update).addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            SkinUtils.showToast(getApplicationContext(), "Sukses bantu teman");
                        }
                    });
                    pd.dismiss();
                }
            }
        });
        // Keeps every followed link inside this WebView and returns true so the system does not
        // also handle it.
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.loadUrl(Objects.requireNonNull(getIntent().getExtras()).getString("Link"));
    }
}
