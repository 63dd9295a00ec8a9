package galletia.inc.toolsff;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.IOException;

public class DroneView extends AppCompatActivity {
    ProgressDialog progressDialog;

    private String sceneDirPath;
    private String pvp004Path;
    String pvp004BackupPath;
    private String pvp004LowPath;
    String pvp004LowBackupPath;
    private String pvp007Path;
    String pvp007BackupPath;
    private String pvp007LowPath;
    String pvp007LowBackupPath;
    private String pvp015Path;
    String pvp015BackupPath;
    private String pvp015LowPath;
    String pvp015LowBackupPath;

    void showToggleDialog() {
        String Drone = SkinUtils.readFile(getApplicationContext(), "Drone");
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setTitle("Pemberitahuan");
        if (!Drone.equals("ON")) {
            alertDialogBuilder.setPositiveButton("YA", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    progressDialog.show();
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            if (new File(sceneDirPath).isDirectory()) {
                                if (new File(pvp004Path).exists() && new File(pvp004LowPath).exists() && new File(pvp007Path).exists() && new File(pvp007LowPath).exists() && new File(pvp015Path).exists() && new File(pvp015LowPath).exists()) {
                                    try {
                                        SkinUtils.copyFile(new File(pvp004Path), new File(pvp004BackupPath));
                                        SkinUtils.copyFile(new File(pvp004LowPath), new File(pvp004LowBackupPath));
                                        SkinUtils.copyFile(new File(pvp007Path), new File(pvp007BackupPath));
                                        SkinUtils.copyFile(new File(pvp007LowPath), new File(pvp007LowBackupPath));
                                        SkinUtils.copyFile(new File(pvp015Path), new File(pvp015BackupPath));
                                        SkinUtils.copyFile(new File(pvp015LowPath), new File(pvp015LowBackupPath));
                                    } catch (IOException e) {
                                        SkinUtils.showToast(getApplicationContext(), e.getMessage());
                                        progressDialog.dismiss();
                                        return;
                                    }
                                } else {
                                    progressDialog.dismiss();
                                    SkinUtils.showToast(getApplicationContext(), "Kesalahan File Encrypt");
                                    return;
                                }
                                SkinUtils.copyAsset(getApplicationContext(), "P4.Encrypt", pvp004Path);
                                SkinUtils.copyAsset(getApplicationContext(), "P4L.Encrypt", pvp004LowPath);
                                SkinUtils.copyAsset(getApplicationContext(), "P7.Encrypt", pvp007Path);
                                SkinUtils.copyAsset(getApplicationContext(), "P7L.Encrypt", pvp007LowPath);
                                SkinUtils.copyAsset(getApplicationContext(), "P15.Encrypt", pvp015Path);
                                SkinUtils.copyAsset(getApplicationContext(), "P15L.Encrypt", pvp015LowPath);

                                if (new File(pvp004Path).length() == 3680795L
                                && new File(pvp004LowPath).length() == 1981779L
                                && new File(pvp007Path).length() == 11967787L
                                && new File(pvp007LowPath).length() == 7667251L
                                && new File(pvp015Path).length() == 10881783L
                                && new File(pvp015LowPath).length() == 4918023L){
                                    SkinUtils.writeFile(getApplicationContext(), "Drone", "ON");
                                    progressDialog.dismiss();
                                    SkinUtils.showToast(getApplicationContext(), "SUKSES");
                                    recreate();
                                } else {
                                    progressDialog.dismiss();
                                    SkinUtils.showToast(getApplicationContext(), "Kesalahan File Encrypt");
                                }
                            } else {
                                progressDialog.dismiss();
                                SkinUtils.showToast(getApplicationContext(), "ERROR IZIN MLBB");
                            }
                        }
                    }, 1000L);
                }
            });
            alertDialogBuilder.setMessage("Apakah kamu mau mengaktifkan Drone View ?");
        } else {
            alertDialogBuilder.setPositiveButton("YA", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    progressDialog.show();
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            if (new File(pvp004BackupPath).exists() && new File(pvp004LowBackupPath).exists() && new File(pvp007BackupPath).exists() && new File(pvp007LowBackupPath).exists() && new File(pvp015BackupPath).exists() && new File(pvp015LowBackupPath).exists()) {
                                try {
                                    SkinUtils.copyFile(new File(pvp004BackupPath), new File(pvp004Path));
                                    SkinUtils.copyFile(new File(pvp004LowBackupPath), new File(pvp004LowPath));
                                    SkinUtils.copyFile(new File(pvp007BackupPath), new File(pvp007Path));
                                    SkinUtils.copyFile(new File(pvp007LowBackupPath), new File(pvp007LowPath));
                                    SkinUtils.copyFile(new File(pvp015BackupPath), new File(pvp015Path));
                                    SkinUtils.copyFile(new File(pvp015LowBackupPath), new File(pvp015LowPath));
                                } catch (IOException e) {
                                    SkinUtils.showToast(getApplicationContext(), e.getMessage());
                                    progressDialog.dismiss();
                                    return;
                                }
                                if (new File(pvp004Path).exists() && new File(pvp004LowPath).exists() && new File(pvp007Path).exists() && new File(pvp007LowPath).exists() && new File(pvp015Path).exists() && new File(pvp015LowPath).exists()){
                                    SkinUtils.writeFile(getApplicationContext(), "Drone", "OF");
                                    progressDialog.dismiss();
                                    SkinUtils.showToast(getApplicationContext(), "SUKSES");
                                    recreate();
                                } else {
                                    progressDialog.dismiss();
                                    SkinUtils.showToast(getApplicationContext(), "Kesalahan File Encrypt");
                                }
                            } else {
                                progressDialog.dismiss();
                                SkinUtils.showToast(getApplicationContext(), "Kesalahan File Encrypt");
                            }
                        }
                    }, 1000L);
                }
            });
            alertDialogBuilder.setMessage("Apakah kamu mau menonaktifkan Drone View ?");
        }
        alertDialogBuilder.setNegativeButton("Batal", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        alertDialogBuilder.show();
    }

    @SuppressLint({"NewApi", "SetTextI18n"})
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drone_view);
        sceneDirPath = Environment.getExternalStorageDirectory().toString() + "/Android/data/com.mobile.legends/files/dragon2017/assets/Scenes/android/";
        pvp004Path = sceneDirPath + "PVP_004_add.unity3d";
        pvp004BackupPath = getFilesDir() + "/4.Encrypt";
        pvp004LowPath = sceneDirPath + "PVP_004_low_add.unity3d";
        pvp004LowBackupPath = getFilesDir() + "/4L.Encrypt";
        pvp007Path = sceneDirPath + "PVP_007_add.unity3d";
        pvp007BackupPath = getFilesDir() + "/7.Encrypt";
        pvp007LowPath = sceneDirPath + "PVP_007_low_add.unity3d";
        pvp007LowBackupPath = getFilesDir() + "/7L.Encrypt";
        pvp015Path = sceneDirPath + "PVP_015_add.unity3d";
        pvp015BackupPath = getFilesDir() + "/15.Encrypt";
        pvp015LowPath = sceneDirPath + "PVP_015_low.unity3d";
        pvp015LowBackupPath = getFilesDir() + "/15L.Encrypt";
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(false);
        progressDialog.setMessage("Memproses");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        Button StatusDroneView = findViewById(R.id.StatusDroneView);
        Button AktifkanDroneView = findViewById(R.id.AktifkanDroneView);

        if (SkinUtils.readFile(getApplicationContext(), "Drone").length() > 1) {
            if (SkinUtils.readFile(getApplicationContext(), "Drone").equals("ON")) {
                StatusDroneView.setText("AKTIF");
                StatusDroneView.setBackgroundColor(Color.argb(255, 0, 200, 0));
                AktifkanDroneView.setText("NON-AKTIFKAN");
            } else if (SkinUtils.readFile(getApplicationContext(), "Drone").equals("OF")) {
                StatusDroneView.setText("NON-AKTIF");
                StatusDroneView.setBackgroundColor(Color.argb(255, 0, 0, 0));
                AktifkanDroneView.setText("AKTIFKAN");
            }
        }
        AktifkanDroneView.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            public void onClick(View v) {
                showToggleDialog();
            }
        });
    }
}
