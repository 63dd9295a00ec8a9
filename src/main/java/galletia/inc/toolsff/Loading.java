/*
 * Splash screen that decides where to send the user on launch. onCreate first checks for an active
 * network, then checks for seven runtime permissions through checkPermissions. Only when both pass
 * does it look at the server reply cached in the "Json" file. An empty or one-character cache
 * starts ServerFetchTask, which downloads the reply, stores it and recreates the activity so
 * onCreate runs again with the cache filled. The cached reply then picks the main screen, Block or
 * WebUpdate, and each of those paths resets the cache to "0" so the next launch fetches again.
 */
package galletia.inc.toolsff;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import galletia.inc.toolsff.UI.Baru.WebUpdate;

public class Loading extends AppCompatActivity {

    /**
     * Reply the server must send for the user to reach the main screen; onCreate compares the
     * cached reply against it.
     */
    String expectedJson = SkinUtils.decodeString("");
    /**
     * Wait before opening the main screen, in milliseconds; onCreate sets it from the Android
     * version.
     */
    int delayMillis;

    /**
     * Collects each of the seven permissions not yet granted and requests them together under
     * request code 1, which onRequestPermissionsResult matches. Returns true only when none are
     * missing. When it returns false, the answer arrives later through that callback, so callers
     * must not go on by themselves.
     */
    private boolean checkPermissions() {
        int write = ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE");
        int read = ContextCompat.checkSelfPermission(this, "android.permission.READ_PHONE_STATE");
        int net = ContextCompat.checkSelfPermission(this, "android.permission.INTERNET");
        int wifi = ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_WIFI_STATE");
        int net_state = ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_NETWORK_STATE");
        int contact_w = ContextCompat.checkSelfPermission(this, "android.permission.WRITE_CONTACTS");
        int contact_r = ContextCompat.checkSelfPermission(this, "android.permission.READ_CONTACTS");
        List<String> list = new ArrayList<>();

        if (write != PackageManager.PERMISSION_GRANTED) {
            list.add("android.permission.WRITE_EXTERNAL_STORAGE");
        }
        if (read != PackageManager.PERMISSION_GRANTED) {
            list.add("android.permission.READ_PHONE_STATE");
        }
        if (net != PackageManager.PERMISSION_GRANTED) {
            list.add("android.permission.INTERNET");
        }
        if (wifi != PackageManager.PERMISSION_GRANTED) {
            list.add("android.permission.ACCESS_WIFI_STATE");
        }
        if (net_state != PackageManager.PERMISSION_GRANTED) {
            list.add("android.permission.ACCESS_NETWORK_STATE");
        }
        if (contact_w != PackageManager.PERMISSION_GRANTED) {
            list.add("android.permission.WRITE_CONTACTS");
        }
        if (contact_r != PackageManager.PERMISSION_GRANTED) {
            list.add("android.permission.READ_CONTACTS");
        }
        if (!list.isEmpty()) {
            ActivityCompat.requestPermissions(this, list.toArray(new String[list.size()]), 1);
            return false;
        } else return true;
    }

    /**
     * Opens the main screen and closes this one, then writes "0" to the cache. That value is one
     * character long, so the next onCreate fetches a new reply instead of reusing this one.
     */
    void openMainActivity() {
        startActivity(new Intent(this, main_drawnav.class));
        finish();
        SkinUtils.writeFile(getApplicationContext(), "Json", "0");
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);
        // Android 7.0 (N) and later wait 5000 ms before the main screen; older versions wait 8000
        // ms.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            delayMillis = 5000;
        } else {
            delayMillis = 8000;
        }

        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        // Cached server reply from an earlier fetch, or "0" after any of the redirects below.
        String getjson = SkinUtils.readFile(getApplicationContext(), "Json");

        // Without a connected active network the app shows a toast and exits after one second;
        // nothing is fetched or cached.
        if (networkInfo != null && networkInfo.isConnected()) {
            // When permissions are missing this returns false and onCreate stops here on the
            // loading layout, until onRequestPermissionsResult recreates the activity.
            if (checkPermissions()) {
                // A stored server response decides where to go; otherwise fetch it first
                if (getjson.length() > 1) {
                    // An exact match opens the main screen after delayMillis, "Tutup" opens Block,
                    // and any other cached text opens WebUpdate.
                    if (getjson.equals(expectedJson)) {
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                openMainActivity();
                            }
                        }, delayMillis);
                    } else if (getjson.equals("Tutup")) {
                        startActivity(new Intent(this, Block.class));
                        finish();
                        SkinUtils.writeFile(getApplicationContext(), "Json", "0");
                    } else {
                        startActivity(new Intent(this, WebUpdate.class));
                        finish();
                        SkinUtils.writeFile(getApplicationContext(), "Json", "0");
                    }
                } else {
                    // onPostExecute caches the fetched reply and recreates the activity, so
                    // onCreate runs again and takes one of the branches above once the reply is
                    // longer than one character.
                    new ServerFetchTask().execute(SkinUtils.decodeString(""));
                }
            }
        } else {
            SkinUtils.showToast(getApplicationContext(), "Tidak ada jaringan");
            new Handler().postDelayed(
                    new Runnable() {
                        public void run() {
                            finish();
                            System.exit(0);
                        }
                    }, 1000);
        }
    }

    /**
     * Fetches the server reply off the main thread and hands it to onPostExecute on the main
     * thread. As an inner class it can reach the activity's context and recreate().
     */
    @SuppressLint("StaticFieldLeak")
    class ServerFetchTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... urls) {

            // Only the first argument is used.
            String urlString = urls[0];
            HttpURLConnection urlConnection = null;

            StringBuilder builder = new StringBuilder();

            try {
                URL url = new URL(urlString);
                urlConnection = (HttpURLConnection) url.openConnection();

                // Any code other than 200 skips reading and leaves the builder empty, which
                // onPostExecute treats as a server error.
                int responseCode = urlConnection.getResponseCode();

                if (responseCode == HttpURLConnection.HTTP_OK) {
                    InputStream inputStream = new BufferedInputStream(urlConnection.getInputStream());

                    BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));

                    String inputLine;
                    // readLine drops line breaks, so a reply of "a\nb" is stored as "ab"; the
                    // comparison in onCreate sees this joined form.
                    while ((inputLine = reader.readLine()) != null)
                        builder.append(inputLine);

                    inputStream.close();
                }

            } catch (MalformedURLException e) {
                SkinUtils.showToast(getApplicationContext(), e.getMessage());

            } catch (IOException e) {
                SkinUtils.showToast(getApplicationContext(), e.getMessage());

            } finally {
                urlConnection.disconnect();
            }

            // Returns an empty string when the request failed, returned a code other than 200, or
            // had an empty body.
            return builder.toString();
        }

        @Override
        protected void onPostExecute(String result) {
            // A non-empty reply is cached and the activity recreated so that onCreate routes on
            // it. An empty one shows a toast and exits after one second.
            if (!result.equals("")) {
                SkinUtils.writeFile(getApplicationContext(), "Json", result);
                recreate();
            } else {
                SkinUtils.showToast(getApplicationContext(), "Kesalahan Server, Coba Lagi");
                new Handler().postDelayed(
                        new Runnable() {
                            public void run() {
                                finish();
                                System.exit(0);
                            }
                        }, 1000);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1) {

            // Every permission starts out as granted, so one left out of the request because it
            // was already granted still counts as granted. The loop then overwrites the entries
            // the user answered.
            Map<String, Integer> permissionMap = new HashMap<>();
            permissionMap.put("android.permission.WRITE_EXTERNAL_STORAGE", PackageManager.PERMISSION_GRANTED);
            permissionMap.put("android.permission.READ_PHONE_STATE", PackageManager.PERMISSION_GRANTED);
            permissionMap.put("android.permission.INTERNET", PackageManager.PERMISSION_GRANTED);
            permissionMap.put("android.permission.ACCESS_WIFI_STATE", PackageManager.PERMISSION_GRANTED);
            permissionMap.put("android.permission.ACCESS_NETWORK_STATE", PackageManager.PERMISSION_GRANTED);
            permissionMap.put("android.permission.WRITE_CONTACTS", PackageManager.PERMISSION_GRANTED);
            permissionMap.put("android.permission.READ_CONTACTS", PackageManager.PERMISSION_GRANTED);

            // An empty grantResults means the request was interrupted; nothing happens and the
            // activity stays on the loading screen.
            if (grantResults.length > 0) {
                for (int i = 0; i < permissions.length; i++)
                    permissionMap.put(permissions[i], grantResults[i]);

                if (permissionMap.get("android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED
                        && permissionMap.get("android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED
                        && permissionMap.get("android.permission.INTERNET") == PackageManager.PERMISSION_GRANTED
                        && permissionMap.get("android.permission.ACCESS_WIFI_STATE") == PackageManager.PERMISSION_GRANTED
                        && permissionMap.get("android.permission.ACCESS_NETWORK_STATE") == PackageManager.PERMISSION_GRANTED
                        && permissionMap.get("android.permission.WRITE_CONTACTS") == PackageManager.PERMISSION_GRANTED
                        && permissionMap.get("android.permission.READ_CONTACTS") == PackageManager.PERMISSION_GRANTED) {

                    // Recreating reruns onCreate, where checkPermissions now passes and the cache
                    // check goes ahead.
                    recreate();

                } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")
                        || ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.READ_PHONE_STATE")
                        || ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.INTERNET")
                        || ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.ACCESS_WIFI_STATE")
                        || ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.ACCESS_NETWORK_STATE")
                        || ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_CONTACTS")
                        || ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.READ_CONTACTS")) {

                    // Some permissions can still be requested again
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    // The positive button reruns checkPermissions, which requests only the
                    // permissions still missing and leads back into this callback.
                    builder.setMessage("Ada beberapa izin yang belum kamu berikan, coba lagi izinkan")
                            .setCancelable(false)
                            .setPositiveButton("Coba", (dialogInterface, i) -> checkPermissions())
                            .setNegativeButton("Batal", (dialogInterface, i) -> {
                                System.exit(0);
                                finish();
                            });
                    builder.create();
                    builder.show();
                } else {
                    // Permissions were denied permanently; send the user to the settings
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    // The settings button opens this app's details page on Android 6.0 (M) and
                    // later. This activity has no code that checks again when the user comes back.
                    builder.setMessage("Kamu masih belum memberikan izin kepada Tool Skin, Silahkan izinkan melalui pengaturan")
                            .setCancelable(false)
                            .setPositiveButton("Izinkan", (dialogInterface, i) -> {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null)));
                                }
                            });
                    builder.show();
                }
            }
        }
    }
}
