package galletia.inc.toolsff;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.startapp.sdk.adsbase.StartAppAd;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

@SuppressLint("InflateParams")
public class Loader extends AppCompatActivity {

    private boolean checkAndRequestPermissions() {
        int WExtstorePermission = ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int internetPermission = ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.INTERNET);
        int wifiPermission = ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.ACCESS_WIFI_STATE);
        int networkPermission = ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.ACCESS_NETWORK_STATE);
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (WExtstorePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded
                    .add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (internetPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(android.Manifest.permission.INTERNET);
        }
        if (wifiPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(android.Manifest.permission.ACCESS_WIFI_STATE);
        }
        if (networkPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(android.Manifest.permission.ACCESS_NETWORK_STATE);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(
                    this,
                    listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]),
                    1);
            return false;
        }
        return true;
    }

    @SuppressLint("StaticFieldLeak")
    class ConfigFetchTask extends AsyncTask<String, Void, String> {

        void parseConfigJson(String configJson) {
            try {
                JSONArray configArray = new JSONArray(configJson);
                String gambar = "https://i.ibb.co/tY9d90F/skin.png";

                for (int i = 0; i < configArray.getJSONObject(0).getJSONArray("Status").length(); i++) {
                    if (configArray.getJSONObject(0).getJSONArray("Status").getJSONObject(i).getString("auth").equals("iklan")) {
                        configArray.getJSONObject(0).getJSONArray("Status").getJSONObject(i).put("lainnya", "https://i.ibb.co/L5H6nCr/unnamed.png");
                        configArray.getJSONObject(0).getJSONArray("Status").getJSONObject(i).put("pesan", "<h1><b>TOOLSKIN - STUDIO<b></h1><br>\r\n<p><p><b>selamat datang di Toolskin</b><br>\r\n<b>welcome to Toolskin</b></p></p>");
                    }
                }

                JSONArray costumeArray = configArray.getJSONObject(0).getJSONArray("Costume");
                JSONArray senjataArray = configArray.getJSONObject(0).getJSONArray("Senjata");
                JSONArray lainnyaArray = configArray.getJSONObject(0).getJSONArray("Lainnya");
                JSONArray backgroundArray = configArray.getJSONObject(0).getJSONArray("Background");
                JSONArray backpackArray = configArray.getJSONObject(0).getJSONArray("Backpack");
                JSONArray kendaraanArray = configArray.getJSONObject(0).getJSONArray("Kendaraan");
                JSONArray parasutArray = configArray.getJSONObject(0).getJSONArray("Parasut");
                JSONArray surfboardArray = configArray.getJSONObject(0).getJSONArray("Surfboard");

                for (int i2 = 0; i2 < costumeArray.length(); i2++) {
                    costumeArray.getJSONObject(i2).put("gambar", gambar);
                    costumeArray.getJSONObject(i2).put("gambarori", gambar);
                }

                for (int i2 = 0; i2 < senjataArray.length(); i2++) {
                    senjataArray.getJSONObject(i2).put("gambar", gambar);
                    senjataArray.getJSONObject(i2).put("gambarori", gambar);
                }

                for (int i2 = 0; i2 < lainnyaArray.length(); i2++) {
                    lainnyaArray.getJSONObject(i2).put("gambar", gambar);
                    lainnyaArray.getJSONObject(i2).put("gambarori", gambar);
                }

                for (int i2 = 0; i2 < backgroundArray.length(); i2++) {
                    backgroundArray.getJSONObject(i2).put("gambar", gambar);
                    backgroundArray.getJSONObject(i2).put("gambarori", gambar);
                }

                for (int i2 = 0; i2 < backpackArray.length(); i2++) {
                    backpackArray.getJSONObject(i2).put("gambar", gambar);
                    backpackArray.getJSONObject(i2).put("gambarori", gambar);
                }

                for (int i2 = 0; i2 < kendaraanArray.length(); i2++) {
                    kendaraanArray.getJSONObject(i2).put("gambar", gambar);
                    kendaraanArray.getJSONObject(i2).put("gambarori", gambar);
                }

                for (int i2 = 0; i2 < parasutArray.length(); i2++) {
                    parasutArray.getJSONObject(i2).put("gambar", gambar);
                    parasutArray.getJSONObject(i2).put("gambarori", gambar);
                }

                for (int i2 = 0; i2 < surfboardArray.length(); i2++) {
                    surfboardArray.getJSONObject(i2).put("gambar", gambar);
                    surfboardArray.getJSONObject(i2).put("gambarori", gambar);
                }
                SkinUtils.writeFile(getApplicationContext(), "Json", configArray.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            StringBuilder stringBuilder = new StringBuilder();
            HttpURLConnection urlConnection = null;
            try {
                urlConnection = (HttpURLConnection) new URL(params[0]).openConnection();
                if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    BufferedReader bufferedReader = new BufferedReader(
                            new InputStreamReader(
                                    new BufferedInputStream(
                                            urlConnection.getInputStream()
                                    )
                            )
                    );
                    for (String line; (line = bufferedReader.readLine()) != null; ) {
                        stringBuilder.append(line);
                    }
                    bufferedReader.close();
                }
            } catch (MalformedURLException e) {
                SkinUtils.showToast(getApplicationContext(), e.getMessage());
            } catch (IOException e) {
                SkinUtils.showToast(getApplicationContext(), e.getMessage());
            } finally {
                urlConnection.disconnect();
            }
            return stringBuilder.toString();
        }

        @Override
        @SuppressLint("NewApi")
        protected void onPostExecute(String config) {
            if (!config.equals("")) {
                SkinUtils.writeFile(getApplicationContext(), "Json", config);
                try {
                    if (SkinUtils.findJsonObject(getApplicationContext(), "Status", "auth", "maintenance").getString("status").equals("0")) {
                        if (!SkinUtils.readFile(getApplicationContext(), "xcode").equals("1") && SkinUtils.findJsonObject(getApplicationContext(), "Status", "auth", "playstore").getString("status").equals("1")) {
                            parseConfigJson(config);
                        }

                        try {
                            if (SkinUtils.findJsonObject(getApplicationContext(), "Status", "auth", "ads").getString("lainnya").equals("admob")) {
                                SkinUtils.initAds(getApplicationContext());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Intent intent = new Intent(Loader.this, main_drawnav.class);
                        startActivity(intent);
                        finish();
                    } else {
                        showMaintenanceDialog(config);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                SkinUtils.showToast(getApplicationContext(), "Server sedang sibuk, coba lagi nanti");
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        finish();
                        System.exit(0);
                    }
                }, 1000L);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        if (requestCode == 1) {
            Map<String, Integer> perms = new HashMap<>();
            perms.put(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
            perms.put(android.Manifest.permission.INTERNET, PackageManager.PERMISSION_GRANTED);
            perms.put(android.Manifest.permission.ACCESS_WIFI_STATE, PackageManager.PERMISSION_GRANTED);
            perms.put(android.Manifest.permission.ACCESS_NETWORK_STATE, PackageManager.PERMISSION_GRANTED);
            if (grantResults.length > 0) {
                for (int i = 0; i < permissions.length; i++)
                    perms.put(permissions[i], grantResults[i]);
                // Check whether all requested permissions were granted
                if (perms.get(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && perms.get(android.Manifest.permission.INTERNET) == PackageManager.PERMISSION_GRANTED
                        && perms.get(android.Manifest.permission.ACCESS_WIFI_STATE) == PackageManager.PERMISSION_GRANTED
                        && perms.get(android.Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED) {
                    recreate();
                } else {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.INTERNET)
                            || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_WIFI_STATE)
                            || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_NETWORK_STATE)) {
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                        alertDialogBuilder.setIcon(R.mipmap.tool);
                        alertDialogBuilder.setTitle("Toolskin");
                        alertDialogBuilder.setMessage("Ada beberapa izin yang belum kamu berikan, coba lagi izinkan");
                        alertDialogBuilder.setCancelable(false);
                        alertDialogBuilder.setPositiveButton("Coba", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                checkAndRequestPermissions();
                            }
                        });

                        alertDialogBuilder.setNegativeButton("Batal", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                System.exit(0);
                                finish();
                            }
                        });
                        alertDialogBuilder.create();
                        alertDialogBuilder.show();
                    } else {
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                        alertDialogBuilder.setMessage("Kamu masih belum memberikan izin kepada Tool Skin, Silahkan izinkan melalui pengaturan");
                        alertDialogBuilder.setCancelable(false);
                        alertDialogBuilder.setIcon(R.mipmap.tool);
                        alertDialogBuilder.setTitle("Toolskin");
                        alertDialogBuilder.setPositiveButton("Izinkan", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    Intent openURL = new Intent(
                                            android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, android.net.Uri.fromParts("package", getPackageName(), null));
                                    startActivity(openURL);
                                }
                            }
                        });
                        alertDialogBuilder.show();
                    }
                }
            }
        }
    }

    void showMaintenanceDialog(String config) {
        try {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.setTitle("Toolskin");
            alertDialogBuilder.setIcon(R.mipmap.tool);
            alertDialogBuilder.setMessage(SkinUtils.findJsonObject(getApplicationContext(), "Status", "auth", "maintenance").getString("pesan"));
            alertDialogBuilder.setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface view, int id) {
                    finish();
                    System.exit(0);
                }
            });
            alertDialogBuilder.show();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loader);
        StartAppAd.disableSplash();
        if (SkinUtils.isNetworkConnected(getApplicationContext())) {
            if (checkAndRequestPermissions()) {
                ConfigFetchTask getAllconfig = new ConfigFetchTask();
                getAllconfig.execute("https://www.config.example/Output.txt");
            }
        } else {
            SkinUtils.showToast(getApplicationContext(), "Tidak ada jaringan");
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    finish();
                    System.exit(0);
                }
            }, 1000L);
        }
    }
}
