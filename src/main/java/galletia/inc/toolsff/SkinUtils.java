package galletia.inc.toolsff;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.List;
import java.util.Objects;
import java.util.regex.Pattern;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings({"ResultOfMethodCallIgnored", "Convert2Lambda", "unused"})
public class SkinUtils {
    public static String decodedTextA = decodeString("");
    public static String decodedTextB;

    static {
        decodeString("");
        decodeString("");
        decodeString("");
        decodedTextB = decodeString("");
        decodeString("");
        decodeString("");
        decodeString("");
        decodeString("");
        decodeString("");
        decodeString("");
        decodeString("");
        decodeString("");
        decodeString("");
        decodeString("");
    }

    @SuppressLint({"InflateParams", "NewApi"})
    public static void showSkinDialog(final Context context, final int key, final String section) {
        try {
            final JSONArray jsonArr = new JSONArray(readFile(context, "Json"));
            AlertDialog.Builder myBuild = new AlertDialog.Builder(context);
            myBuild.setIcon(R.mipmap.tool);
            myBuild.setTitle("Toolskin");
            LayoutInflater inflater = Objects.requireNonNull((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
            View view = inflater.inflate(R.layout.dialog_kode, null);
            ImageView img_view = view.findViewById(R.id.ImgDialog);
            ImageView close_view = view.findViewById(R.id.CloseDialog);
            TextView skin_view = view.findViewById(R.id.SkinOri);
            TextView info_view = view.findViewById(R.id.InfoSkin);
            final EditText kode_view = view.findViewById(R.id.KodeDialog);
            Button getkode_view = view.findViewById(R.id.GetKodeDialog);
            Button aktif_view = view.findViewById(R.id.AktifkanDialog);
            Button don_view = view.findViewById(R.id.NonaktifkanDialog);
            if (section.equals("Background")) {
                if (readFile(context, getJsonString(context, section, key, "skin")).length() > 1) {
                    kode_view.setText(readFile(context, getJsonString(context, section, key, "skin")));
                }
                info_view.setVisibility(View.GONE);
                don_view.setVisibility(View.GONE);
                skin_view.setText(getJsonString(context, section, key, "skin"));
                RequestBuilder<Drawable> req = Glide.with(context).load(getJsonString(context, section, key, "gambar"));
                req.placeholder(R.drawable.image); req.into(img_view);
                if (getJsonString(context, section, key, "kode").length() > 0) {
                    getkode_view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openYoutube(context, getJsonString(context, section, key, "youtube"));
                        }
                    });
                    aktif_view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (kode_view.getText().toString().equals(getJsonString(context, section, key, "kode"))) {
                                writeFile(context, getJsonString(context, section, key, "skin"), kode_view.getText().toString());
                                openSkinPage(context, section, key, 1);
                            } else showToast(context, "Kode Salah");
                        }
                    });
                    don_view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openSkinPage(context, section, key, 0);
                        }
                    });
                } else {
                    getkode_view.setVisibility(View.GONE);
                    kode_view.setVisibility(View.GONE);
                    aktif_view.setText("AKTIFKAN");
                    don_view.setText("NON-AKTIFKAN");
                    aktif_view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openSkinPage(context, section, key, 1);
                        }
                    });
                    don_view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openSkinPage(context, section, key, 0);
                        }
                    });
                }
            } else {
                if (readFile(context, getJsonString(context, section, key, "skinori")).length() > 1) {
                    kode_view.setText(readFile(context, getJsonString(context, section, key, "skinori")));
                }
                RequestBuilder<Drawable> req = Glide.with(context).load(getJsonString(context, section, key, "gambarori"));
                req.placeholder(R.drawable.image); req.into(img_view);
                skin_view.setText(getJsonString(context, section, key, "skinori"));
                if (getJsonString(context, section, key, "kode").length() > 0) {
                    aktif_view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (kode_view.getText().toString().equals(getJsonString(context, section, key, "kode"))) {
                                writeFile(context, getJsonString(context, section, key, "skinori"), kode_view.getText().toString());
                                openSkinPage(context, section, key, 1);
                            } else showToast(context, "Kode Salah");
                        }
                    });
                    don_view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openSkinPage(context, section, key, 0);
                        }
                    });
                    getkode_view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openYoutube(context, getJsonString(context, section, key, "youtube"));
                        }
                    });
                } else {
                    getkode_view.setVisibility(View.GONE);
                    kode_view.setVisibility(View.GONE);
                    aktif_view.setText("AKTIFKAN");
                    don_view.setText("NON-AKTIFKAN");
                    aktif_view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openSkinPage(context, section, key, 1);
                        }
                    });
                    don_view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openSkinPage(context, section, key, 0);
                        }
                    });
                }
            }
            myBuild.setView(view);
            final AlertDialog dialogShow = myBuild.create();
            close_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogShow.dismiss();
                }
            });
            dialogShow.show();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("SameParameterValue")
    private static void openSkinPage(Context context, String sec, int key, int status) {
        Intent intent = new Intent(context, WebSaya.class);
        switch (status) {
            case 0: intent.putExtra("download", getJsonString(context, sec, key, "original"));
            break;
            case 1: intent.putExtra("download", getJsonString(context, sec, key, "download"));
            break;
        }
        intent.putExtra("status", String.valueOf(status));
        intent.putExtra("dir", getJsonString(context, sec, key, "dir"));
        intent.putExtra("skin", getJsonString(context, sec, key, "skin"));
        intent.putExtra("skinori", getJsonString(context, sec, key, "skinori"));
        intent.putExtra("lab", getJsonString(context, sec, key, ""));
        intent.putExtra("extra", getJsonString(context, sec, key, "extra"));
        intent.putExtra("dirextra", getJsonString(context, sec, key, "dirextra"));
        intent.putExtra("labextra", getJsonString(context, sec, key, "labextra"));
        intent.putExtra("db", sec);
        context.startActivity(intent);
    }

    @SuppressLint("SdCardPath")
    public static String readFile(Context context, String filename) {
        String ret = "0", text;
        try {
            InputStream inputStream = context.openFileInput(filename);
            if (inputStream != null) {
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                StringBuilder stringBuilder = new StringBuilder();
                while ((text = bufferedReader.readLine()) != null) {
                    stringBuilder.append(text);
                }
                inputStream.close();
                ret = stringBuilder.toString();
            }
        } catch (FileNotFoundException ignored) {} catch (IOException e) {
            Toast.makeText(context.getApplicationContext(), "ERROR : READ AUTH FILE", Toast.LENGTH_SHORT).show();
        }
        return ret;
    }

    private static boolean containsDigit(String s) {
        return Pattern.compile("[0-9]").matcher(s).find();
    }

    @SuppressLint("NewApi")
    public static void copyFile(File source, File dest) throws IOException {
        try (InputStream is = new FileInputStream(source); OutputStream os = new FileOutputStream(dest))
        {
            byte[] buffer = new byte[1024]; int length;
            while ((length = is.read(buffer)) > 0) {
                os.write(buffer, 0, length);
            }
        }
    }

    public static void copyAsset(Context context, String srcfile, String dstfile) {
        AssetManager am = context.getAssets();
        try {
            InputStream is = am.open(srcfile);
            OutputStream os = new FileOutputStream(dstfile);
            byte[] data = new byte[1024];
            int r = is.read(data);
            while (r != -1) {
                os.write(data, 0, r);
                r = is.read(data);
            }
            is.close();
            os.close();
        }catch (Exception e){
            showToast(context, e.getMessage());
        }
    }

    private static InterstitialAd interstitialAd;

    public static void initAds(Context context) {
        MobileAds.initialize(context, context.getString(R.string.Admob_ID));
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getString(R.string.Interstitial_ID));
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo activeNetInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return (activeNetInfo != null) && activeNetInfo.isConnected();
    }

    public static void populateSkinList(Context context, String section, List<SkinItem> ski) {
        try {
            final JSONArray jsonArr = new JSONArray(readFile(context, "Json"));
            if (jsonArr.getJSONObject(0).getJSONArray(section).length() > 0) {
                for (int i = 0; i < jsonArr.getJSONObject(0).getJSONArray(section).length(); i++) {
                    String tambahan = jsonArr.getJSONObject(0).getJSONArray(section).getJSONObject(i).getString("tambahan");
                    if (tambahan.equals("")){
                        ski.add(new SkinItem(jsonArr.getJSONObject(0).getJSONArray(section).getJSONObject(i).getString(""),
                                jsonArr.getJSONObject(0).getJSONArray(section).getJSONObject(i).getString("skin"),
                                jsonArr.getJSONObject(0).getJSONArray(section).getJSONObject(i).getString("gambar")));
                    } else {
                        if (!containsDigit(jsonArr.getJSONObject(0).getJSONArray(section).getJSONObject(i).getString("tambahan").substring(0,1))){
                            ski.add(new SkinItem(jsonArr.getJSONObject(0).getJSONArray(section).getJSONObject(i).getString(""),
                                jsonArr.getJSONObject(0).getJSONArray(section).getJSONObject(i).getString("skin"),
                                jsonArr.getJSONObject(0).getJSONArray(section).getJSONObject(i).getString("gambar")));
                        }
                    }
                }
            } else {
                showToast(context, section + " belum tersedia");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void showToast(final Context context, final String text) {
        if (Looper.myLooper() == null) { // a worker thread: a toast needs the main thread
            new Handler(Looper.getMainLooper()).post(() -> showToast(context, text));
            return;
        }
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    @SuppressLint({"InflateParams", "NewApi"})
    public static void showSubSkinDialog(final Context context, final String section, final int key) {
        getJsonString(context, section, key, "original");
        LayoutInflater inflater = Objects.requireNonNull((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.subskin, null);
        AlertDialog.Builder myBuild = new AlertDialog.Builder(context);
        myBuild.setTitle("Toolskin");
        myBuild.setIcon(R.mipmap.tool);
        myBuild.setView(view);
        final AlertDialog dialogShow = myBuild.create();
        dialogShow.show();
        Button aktif_ori = view.findViewById(R.id.btnskin1);
        Button aktif_tfx = view.findViewById(R.id.btnskin2);
        Button aktif_sol = view.findViewById(R.id.btnskin3);
        Button aktif_ob50 = view.findViewById(R.id.btnskin4);
        Button aktif_ob51 = view.findViewById(R.id.btnskin5);
        Button aktif_ob52 = view.findViewById(R.id.btnskin6);
        aktif_ori.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSkinDialog(context, Integer.parseInt(readFile(context, "btnskin1")), section);
            }
        });
        aktif_tfx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSkinDialog(context, Integer.parseInt(readFile(context, "btnskin2")), section);
            }
        });
        aktif_sol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSkinDialog(context, Integer.parseInt(readFile(context, "btnskin3")), section);
            }
        });
        aktif_ob50.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSkinDialog(context, Integer.parseInt(readFile(context, "btnskin4")), section);
            }
        });
        aktif_ob51.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSkinDialog(context, Integer.parseInt(readFile(context, "btnskin5")), section);
            }
        });
        aktif_ob52.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSkinDialog(context, Integer.parseInt(readFile(context, "btnskin6")), section);
            }
        });
        try {
            JSONArray jsonArr = new JSONArray(readFile(context, "Json"));
            for (int i = 0; i < jsonArr.getJSONObject(0).getJSONArray(section).length(); i++) {
                if (!getTambahan(context, section, i).equals("")) {
                    if (containsDigit(getTambahan(context, section, i).substring(0,1))) {
                        if (getTambahan(context, section, i).contains(getTambahan(context, section, key))) {
                            @SuppressLint("DiscouragedApi") Button btn = view.findViewById(context.getResources().getIdentifier("btnskin" + getTambahan(context, section, i).substring(0, 1), "id", context.getPackageName()));
                            btn.setVisibility(View.VISIBLE);
                            btn.setText(getJsonString(context, section, i, "skinori"));
                            writeFile(context, "btnskin" + getTambahan(context, section, i).substring(0, 1), String.valueOf(i));
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static String getTambahan(Context context, String sec, int key) {
        try {
            final JSONArray skinarr = new JSONArray(readFile(context, "Json"));
            return skinarr.getJSONObject(0).getJSONArray(sec).getJSONObject(key).getString("tambahan");
        } catch (JSONException e) {
            e.printStackTrace();
            return "0";
        }
    }

    @SuppressLint("NewApi")
    public static void writeFile(Context context, String filename, String TEXT) {
        try {
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(context.openFileOutput(filename, Context.MODE_PRIVATE));
            outputStreamWriter.write(TEXT);
            outputStreamWriter.close();
        } catch (IOException e) {
            Toast.makeText(context.getApplicationContext(), "ERROR : WRITE AUTH FILE", Toast.LENGTH_SHORT).show();
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    @SuppressWarnings("deprecation")
    public static String getDeviceImei(Context context) {
        String deviceId;
        TelephonyManager mTelephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            deviceId = mTelephony.getImei();
        } else {
            deviceId = mTelephony.getDeviceId();
        }
        return deviceId;
    }

    public static String decodeString(String token){
        token = token.replace("-","");
        StringBuilder decoded = new StringBuilder();
        for (int i = 0; i < token.length(); i+=3){
            StringBuilder part = new StringBuilder();
            for (int x = i+1; x < i+3; x++){
               part.append(token.charAt(x));
            }
            int hex = Integer.parseInt(part.toString(), 16);
            int number = Integer.parseInt(String.valueOf(token.charAt(i)));
            int odd = hex^number;
            char val = (char) odd;
            decoded.append(val);
        }
        return decoded.toString();
    }

    public static InterstitialAd getInterstitialAd() {
        return interstitialAd;
    }

    public static JSONObject findJsonObject(Context context, String key, String field, String value) {
        JSONObject skin = null;
        try {
            JSONArray jsonArr = new JSONArray(readFile(context, "Json"));
            for (int i = 0; i < jsonArr.getJSONObject(0).getJSONArray(key).length(); i++) {
                if (jsonArr.getJSONObject(0).getJSONArray(key).getJSONObject(i).getString(field).equals(value)) {
                    skin = jsonArr.getJSONObject(0).getJSONArray(key).getJSONObject(i);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return skin;
    }

    public static String getJsonString(Context context, String section, int key, String field) {
        String val;
        try {
            final JSONArray skinarr = new JSONArray(readFile(context, "Json"));
            val = skinarr.getJSONObject(0).getJSONArray(section).getJSONObject(key).getString(field);
        } catch (JSONException e) {
            e.printStackTrace();
            val = "";
        }
        return val;
    }

    public static boolean hasContentCache() {
        File directory = new File("/storage/emulated/0/Android/data/com.dts.freefireth/files/contentcache/");
        return directory.isDirectory();
    }

    public static int indexOfSkin(Context context, String section, String skin) {
        try {
            final JSONArray jsonArr = new JSONArray(readFile(context, "Json"));
            for (int i = 0; i < jsonArr.getJSONObject(0).getJSONArray(section).length(); i++) {
                if (skin.equals(jsonArr.getJSONObject(0).getJSONArray(section).getJSONObject(i).getString(""))) {
                    return i;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return -1;
    }

    @SuppressLint({"NewApi", "UseCompatLoadingForDrawables"})
    public static void playRingtone(Context context) {
        try{
            Uri alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone ringtone = RingtoneManager.getRingtone(context, alert);
            ringtone.play();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    public static void extractZip(String firstFile, String secondFile, char[] password) {
        File fileToExtract = new File(firstFile);
        File fileToPaste = new File(secondFile);

        String top = fileToExtract.getAbsolutePath();
        String folder = fileToPaste.getPath();
        try {
            ZipFile zipFile = new ZipFile(top);
            if (zipFile.isEncrypted()) {
                zipFile.setPassword(password);
            }
            zipFile.extractAll(folder);
        } catch (ZipException e) {
            e.printStackTrace();
        }
    }

    private static void openYoutube(Context context, String videoID) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + videoID));
        Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=" + videoID));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            context.startActivity(webIntent);
        }
    }
}
