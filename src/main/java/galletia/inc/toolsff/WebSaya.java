/*
 * Opens a web page whose address is built from intent extras, or a maintenance address from
 * config. Any download the page starts becomes a user-confirmed DownloadManager job that writes
 * into shared storage. A broadcast receiver, registered in onCreate and removed in onDestroy,
 * matches finished jobs by downloadId. A plain file finishes by returning to main_drawnav. When
 * the "extra" extra is set, the download is a zip that is extracted into the "dir" folder, and
 * FileDownloadTask then fetches the "extra" URL into "dirextra" plus "labextra". Paths taken from
 * extras go through resolveInside, which accepts only targets below the base folder.
 */
package galletia.inc.toolsff;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.DownloadManager.Request;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONException;

@SuppressLint({"SetJavaScriptEnabled", "NewApi"})
public class WebSaya extends AppCompatActivity {

    WebView webView;
    CookieManager cookieManager;
    ProgressDialog downloadDialog;
    ProgressDialog loadingDialog;
    long downloadId;
    long extraDownloadId;

    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override public void onReceive(Context context, Intent intent) {
            // -1 is returned when the broadcast carries no id, which matches no job this activity
            // enqueued.
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if(id == downloadId){
                // A job counts as done only if the query returns a row and its status is
                // STATUS_SUCCESSFUL; a removed job (no row) or a failed one dismisses the dialog
                // and shows an error toast.
                Cursor cursor = ((DownloadManager) getSystemService(DOWNLOAD_SERVICE)).query(new DownloadManager.Query().setFilterById(id));
                boolean downloaded = cursor.moveToFirst() && cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL;
                cursor.close();
                if(!downloaded){
                    downloadDialog.dismiss();
                    SkinUtils.showToast(getApplicationContext(), "ERROR : DOWNLOAD SKIN");
                    return;
                }
                // A "status" extra of "1" means activating, and anything else means deactivating;
                // both branches do the same work and differ only in the final toast text.
                if(getIntentExtra("status").equals("1")){
                    if(!getIntentExtra("extra").equals("")){
                        // Extraction runs only when "dir" resolves inside the storage root; for
                        // example "../x" canonicalises to a path outside it, resolveInside returns
                        // null and the zip is left unextracted.
                        File extractDir = resolveInside(new File("/storage/emulated/0/"), getIntentExtra("dir"));
                        if(extractDir != null)
                            SkinUtils.extractZip("/storage/emulated/0/Android/Toolskin.zip", "/storage/emulated/0/" + getIntentExtra("dir"), "ytmaikro".toCharArray());
                        // Any existing file at "dirextra" plus "labextra" is removed before
                        // FileDownloadTask writes its download to the same path.
                        File dir1 = resolveInside(new File("/storage/emulated/0/"), getIntentExtra("dirextra") + getIntentExtra("labextra"));
                        if(dir1 != null && dir1.exists())
                            dir1.delete();
                        SkinUtils.showToast(getApplicationContext(), "Mohon Tunggu");
                            // The download dialog is closed before the task starts because
                            // FileDownloadTask shows its own horizontal dialog in onPreExecute.
                            downloadDialog.dismiss();
                            new FileDownloadTask().execute(getIntentExtra("extra"));
                    }
                    else {
                        downloadDialog.dismiss();
                        SkinUtils.showToast(getApplicationContext(), "SUKSES Diaktifkan");
                            returnToMain();
                    }
                }
                else {
                    // Same sequence as the activating branch: extract the archive, clear the extra
                    // target, then fetch the extra file.
                    if(!getIntentExtra("extra").equals("")){
                        File extractDir = resolveInside(new File("/storage/emulated/0/"), getIntentExtra("dir"));
                        if(extractDir != null)
                            SkinUtils.extractZip("/storage/emulated/0/Android/Toolskin.zip", "/storage/emulated/0/" + getIntentExtra("dir"), "ytmaikro".toCharArray());
                        File dir1 = resolveInside(new File("/storage/emulated/0/"), getIntentExtra("dirextra") + getIntentExtra("labextra"));
                        if(dir1 != null && dir1.exists())
                            dir1.delete();
                        SkinUtils.showToast(getApplicationContext(), "Mohon Tunggu");
                            downloadDialog.dismiss();
                            new FileDownloadTask().execute(getIntentExtra("extra"));
                    }
                    else {
                        downloadDialog.dismiss();
                        SkinUtils.showToast(getApplicationContext(), "SUKSES Dinonaktifkan");
                            returnToMain();
                    }
                }
            }
            // Handles completion of the job whose id is held in extraDownloadId by closing the
            // dialog, showing a toast and going back to the main screen.
            if(id == extraDownloadId){
                    downloadDialog.dismiss();
                        SkinUtils.showToast(getApplicationContext(), "Sukses Diaktifkan");
                            returnToMain();
                    }
            }
    };

    // Starts main_drawnav with "auth" set to "back"; finish() is not called, so this activity
    // stays on the back stack below it.
    void returnToMain(){
        Intent i = new Intent(WebSaya.this, main_drawnav.class);
            i.putExtra("auth", "back");
                startActivity(i);
    }

    // Sets up the horizontal progress dialog, then asks for confirmation. The prompt cannot be
    // cancelled and has only "YA", so the user always continues into deleting old files,
    // enqueueing the request and polling its progress.
    void confirmAndDownload(final Request request, final long totalSize){
        downloadDialog.setCancelable(false);
            downloadDialog.setIndeterminate(false);
                downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    downloadDialog.setIcon(R.drawable.memproses);
                        downloadDialog.setTitle("Toolskin");
                            downloadDialog.setProgress(0);
                                downloadDialog.setMessage("Sedang Memproses Skin");
        AlertDialog.Builder builder = new AlertDialog.Builder(WebSaya.this);
            builder.setCancelable(false);
                builder.setIcon(R.mipmap.tool);
                    builder.setTitle("Toolskin");
                        if(getIntentExtra("status").equals("1"))
                            builder.setMessage("Apakah kamu mau mengaktifkan skin : " + getIntentExtra("skin"));
                              else
                            builder.setMessage("Apakah kamu mau menonaktifkan skin : " + getIntentExtra("skin"));
                                builder.setPositiveButton("YA", new DialogInterface.OnClickListener() {
        @Override
                            public void onClick(DialogInterface dialog, int which) {
                                        final DownloadManager systemService = (DownloadManager)getSystemService(DOWNLOAD_SERVICE);
                                            // The old skin file at "dir" plus "lab" must be
                                            // deleted before enqueueing; if the delete fails,
                                            // nothing is enqueued and an error toast is shown. If
                                            // the path resolves outside the root or no file
                                            // exists, the request is enqueued directly.
                                            File file = resolveInside(Environment.getExternalStoragePublicDirectory(""), getIntentExtra("dir") + getIntentExtra("lab"));
                                                // A leftover Toolskin.zip is removed so that the
                                                // archive extracted on completion is the one from
                                                // this download.
                                                File dir = new File(Environment.getExternalStoragePublicDirectory("Android/Toolskin.zip").toString());
                                                    if(dir.exists())
                                                        dir.delete();
                                                        if(file != null && file.exists()){
                                                         boolean delete = file.delete();
                                                 if(delete)
                                             downloadId =  systemService.enqueue(request);
                                else {
                            SkinUtils.showToast(getApplicationContext(), "ERROR : DELETE SKIN");
                            return;
                                }
        }
                    else
                downloadId = systemService.enqueue(request);
                    // Poll the download's progress until it succeeds, fails or is removed
                    new Thread(new Runnable() {
						@Override
					public void run() {
                                // Polls on a separate thread so the UI stays responsive; the loop
                                // ends when the job's row disappears or its status becomes
                                // successful or failed.
                                boolean downloading = true;
                                    while(downloading){
                                DownloadManager.Query query = new DownloadManager.Query();
                                    query.setFilterById(downloadId);
                                        Cursor cursor = systemService.query(query);
                                                if(!cursor.moveToFirst()) { cursor.close(); break; }
                            final long bytes_so_far = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                                final int total_size = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                            final int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                            if(status == DownloadManager.STATUS_SUCCESSFUL || status == DownloadManager.STATUS_FAILED)
                        downloading = false;
                                    runOnUiThread(new Runnable() {
							@Override
										public void run() {

											// Integer arithmetic: 512000 bytes of 1024000 gives
											// 51200000 / 1024000 = 50 percent.
											long percent = (bytes_so_far * 100 / total_size);

											// The dialog is updated through runOnUiThread because
											// views may only be changed on the main thread.
											downloadDialog.setProgress((int) percent);
										}
									});
									cursor.close();
								}
							}
						}).start();
						// Shown as soon as polling starts; the download receiver dismisses it when
						// the job finishes.
						downloadDialog.show();
					}
				}).create().show();
	}

	@Override
	public void onBackPressed() {
		// Back asks for confirmation: "YA" goes to the main screen without finishing this
		// activity, and "Batal" only closes the prompt.
		AlertDialog.Builder builder = new AlertDialog.Builder(WebSaya.this);
		builder.setCancelable(false);
		builder.setIcon(R.mipmap.tool);
		builder.setTitle("Toolskin");
		builder.setMessage("Apakah kamu yakin ingin keluar ?");
		builder.setPositiveButton("YA", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				returnToMain();
			}
		}).setNeutralButton("Batal", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_web_saya);
                // downloadDialog is created once here and configured in confirmAndDownload;
                // loadingDialog starts as a spinner for page loads and is later replaced by
                // FileDownloadTask.onPreExecute with a horizontal one.
                downloadDialog = new ProgressDialog(WebSaya.this);
                    loadingDialog = new ProgressDialog(WebSaya.this);
                        loadingDialog.setIndeterminate(false);
                            loadingDialog.setCancelable(false);
                                loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                webView = findViewById(R.id.WebSaya1);
                    // Lets the page open windows and run scripts, which downloads started from
                    // page scripts can depend on.
                    webView.getSettings().setSupportMultipleWindows(true);
                        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                            webView.getSettings().setJavaScriptEnabled(true);
                                webView.getSettings().setLoadsImagesAutomatically(true);
                                    webView.getSettings().setDomStorageEnabled(true);
                                        webView.getSettings().setSaveFormData(false);
                                            webView.getSettings().setSupportZoom(true);
                                                webView.getSettings().setBuiltInZoomControls(true);
                                                    webView.getSettings().setDisplayZoomControls(false);
                                                        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
                                                            webView.getSettings().setAppCacheEnabled(true);
                                                                CookieSyncManager.createInstance(WebSaya.this);
                                                                    CookieSyncManager.getInstance();
                                                                        // The shared CookieManager holds the page's cookies,
                                                                        // which onDownloadStart copies into the download
                                                                        // request.
                                                                        cookieManager = CookieManager.getInstance();
                                                                            // From API 21, third-party cookies are enabled for
                                                                            // this WebView; on older versions, cookies are
                                                                            // accepted globally instead.
                                                                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                cookieManager.setAcceptThirdPartyCookies(webView, true);
        else
            cookieManager.setAcceptCookie(true);
                // SameViewWebClient keeps followed links inside this WebView instead of handing
                // them to another app.
                webView.setWebViewClient(new SameViewWebClient());
                    webView.setDownloadListener(new DownloadListener() {
            @SuppressLint("NewApi")
            @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            // Copies the page's cookies and user agent into the request so the server sees the
            // same session as the page. With no "extra" extra, the file is written directly as
            // "lab" inside the public "dir" folder; otherwise it goes to Android/Toolskin.zip for
            // extraction when it completes.
            Request request = new Request(Uri.parse(url));
                    request.setMimeType(mimetype);
                //get cookie
            String cookies = CookieManager.getInstance().getCookie(url);
                //set cookie to download manager
                  request.addRequestHeader("cookie", cookies);
                    request.addRequestHeader("User-Agent", userAgent);
                       request.setDescription("Sedang memproses skin");
                           request.setTitle("Toolskin");
                                request.allowScanningByMediaScanner();
                                    request.setNotificationVisibility(Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                                       if(getIntentExtra("extra").equals(""))
                           request.setDestinationUri(Uri.fromFile(new File(Environment.getExternalStoragePublicDirectory(getIntentExtra("dir")), getIntentExtra("lab"))));
                       else
                           request.setDestinationUri(Uri.fromFile(Environment.getExternalStoragePublicDirectory("Android/Toolskin.zip")));
                                   confirmAndDownload(request, contentLength);
}
});
webView.setWebChromeClient(new WebChromeClient(){

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            try {
                // The "lainnya" value of the "loadweb" entry is an integer threshold: with a
                // threshold of 80, progress 50 shows the spinner with the entry's "pesan" text,
                // and progress of 80 or more dismisses it.
                if(newProgress < Integer.parseInt(SkinUtils.findJsonObject(getApplicationContext(), "Status", "auth", "loadweb").getString("lainnya")))
                {
                    loadingDialog.setMessage(SkinUtils.findJsonObject(getApplicationContext(), "Status", "auth", "loadweb").getString("pesan"));
                        loadingDialog.show();
                }
                if(newProgress >= Integer.parseInt(SkinUtils.findJsonObject(getApplicationContext(), "Status", "auth", "loadweb").getString("lainnya")))
                    loadingDialog.dismiss();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    });
        try {
            // Maintenance status "0" loads the "download" extra with version, package name and
            // "db" appended using "&", so that extra is expected to already contain a query
            // string. Any other status loads the maintenance address from "lainnya".
            if (SkinUtils.findJsonObject(getApplicationContext(), "Status", "auth", "maintenance").getString("status").equals("0"))
                webView.loadUrl(getIntentExtra("download") +
                        "&version=" + getString(R.string.Version) +
                            "&context=" + getPackageName() +
                                "&db=" + getIntentExtra("db"));
        else
            webView.loadUrl(SkinUtils.findJsonObject(getApplicationContext(), "Status", "auth", "maintenance").getString("lainnya"));

        }catch(JSONException e) {
            e.printStackTrace();
        }
        // This button asks the same exit question as Back, with "Keluar" returning to the main
        // screen.
        findViewById(R.id.AktifkanWebview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(WebSaya.this);
                    builder.setCancelable(false);
                        builder.setIcon(R.mipmap.tool);
                            builder.setTitle("Toolskin");
                                builder.setMessage("Apakah kamu yakin ingin keluar ?");
                                    builder.setPositiveButton("Keluar", new DialogInterface.OnClickListener() {
                    @Override
								public void onClick(DialogInterface dialog, int which) {
										returnToMain();
									}
								}).setNeutralButton("Batal", new DialogInterface.OnClickListener() {
						@Override
							public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							}).show();
						}
							});
				// DOWNLOAD_COMPLETE is broadcast for downloads from any app, which is why the
				// receiver compares ids before acting.
				registerReceiver(downloadReceiver, new IntentFilter("android.intent.action.DOWNLOAD_COMPLETE"));
					}
    @SuppressLint("StaticFieldLeak")
    class FileDownloadTask extends AsyncTask<String, Integer, String> {
    @Override
			protected String doInBackground(String... FileURL) {
			try {
				URL url = new URL(FileURL[0]);
					URLConnection conexion = url.openConnection();
						conexion.connect();
							// The URL is opened twice: once through connect() to read the length,
							// and again through openStream for the body. getContentLength returns
							// -1 when the server gives no length.
							int lenghtOfFile = conexion.getContentLength();
								InputStream input = new BufferedInputStream(url.openStream(), 8192);
                                        String dir = getIntentExtra("dirextra") + getIntentExtra("labextra");
						File target = resolveInside(new File("/storage/emulated/0/"), dir);
						// A path outside the root raises an IOException that the catch below turns
						// into the returned message, so nothing is written.
						if (target == null) {
							input.close();
							throw new IOException("Lokasi file tidak valid");
						}
						OutputStream output = new FileOutputStream(target);
						long total = 0;
						int count;
					byte data[] = new byte[1024];
					while ((count = input.read(data)) != -1) {
				total += count;
				// Cumulative percent: 4096 bytes read of 8192 gives 409600 / 8192 = 50.
				publishProgress((int)((total*100)/lenghtOfFile));
				output.write(data, 0, count);
							}
										output.flush();
											output.close();
												input.close();
												} catch (Exception e) {
												// String.valueOf turns a null exception message into
												// the text "null", so a failure never looks like the
												// null success result.
												return String.valueOf(e.getMessage());
											}
										return null;
									}

		@Override
		protected void onPostExecute(String s) {
        loadingDialog.dismiss();
            SkinUtils.showToast(getApplicationContext(), s == null ? "SUKSES" : s);
	}

        @Override
		protected void onProgressUpdate(Integer... values) {
		loadingDialog.setProgress(values[0]);
	}

		@Override
	protected void onPreExecute() {
		super.onPreExecute();
			// A fresh horizontal dialog replaces the page-load spinner, so onProgressUpdate and
			// onPostExecute act on this one.
			loadingDialog = new ProgressDialog(WebSaya.this);
			loadingDialog.setIndeterminate(false);
		loadingDialog.setCancelable(false);
		loadingDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		loadingDialog.setTitle("Memproses");
		loadingDialog.setIcon(R.drawable.memproses);
		loadingDialog.setMessage("File Tambahan. . .");
		loadingDialog.setMax(100);
		loadingDialog.show();
	}
}
    // Loads every followed link in the same view and returns true so the system does not also
    // handle it.
    public static class SameViewWebClient extends WebViewClient
{
    @SuppressLint("NewApi")
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
           return true;
        }
    }
    
    // Returns the string extra of the launching intent, or null if the key is absent; callers call
    // equals on the result, so the keys they read are expected to be set.
    String getIntentExtra(String key){
		return getIntent().getStringExtra(key);
    }

    // Canonicalises both paths and accepts the target only if its path starts with the root plus a
    // separator. For base /storage/emulated/0, "Android/x" is accepted, while "../../etc" and ""
    // (which is the root itself) return null. A null relative becomes the name "null", and an
    // IOException also returns null.
    private static File resolveInside(File base, String relative) {
        try {
            File root = base.getCanonicalFile();
            File target = new File(root, String.valueOf(relative)).getCanonicalFile();
            if (target.getPath().startsWith(root.getPath() + File.separator))
                return target;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

	@Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call at the end of onCreate.
        unregisterReceiver(downloadReceiver);
    }
}
