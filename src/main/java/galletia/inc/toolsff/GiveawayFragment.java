/*
 * Runs a giveaway form. The user enters a UID, or, when the giveaway config's "lainnya" is "1",
 * first a gift code checked against the local "KodeGift" list and then a UID. The fragment asks a
 * server for the nickname, confirms it in a dialog, then sends a giveaway request and shows the
 * server's status and message in a result card. Every request goes through NicknameTask, and the
 * field stage decides how onPostExecute treats the reply: "0" or "1" means a nickname, anything
 * else a giveaway result. giftCode, uid, nickname and awaitingUid carry state between clicks and
 * task callbacks, so stage must be set before a task starts.
 */
package galletia.inc.toolsff;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.startapp.sdk.adsbase.StartAppAd;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;

@SuppressLint("NewApi")
public class GiveawayFragment extends Fragment {
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_giveaway,container,false);
    }
    /**
     * Views assigned in onViewCreated and later updated by NicknameTask's callbacks on the main
     * thread.
     */
    CardView resultCard;
    /**
     * Replaced by each task's onPreExecute and dismissed in its onPostExecute, so it refers to the
     * most recent task's spinner.
     */
    ProgressDialog progressDialog;
    EditText uidInput;
    TextView statusText,messageText;
    /**
     * Scans the "KodeGift" array of the first object in the "Json" data. It returns true only for
     * an entry whose "kode" equals the input exactly (case-sensitive) and whose "status" is "1".
     * For example, {"kode":"ABC","status":"0"} rejects "ABC". An empty array, a missing key or a
     * parse error (logged) gives false.
     */
    boolean checkGiftCode(String code) {
        try {
            JSONArray jsonArr = new JSONArray(SkinUtils.readFile(Objects.requireNonNull(getContext()),"Json"));
            for (int i = 0; i<jsonArr.getJSONObject(0).getJSONArray("KodeGift").length(); i++) {
                if (code.equals(jsonArr.getJSONObject(0).getJSONArray("KodeGift").getJSONObject(i).getString("kode")) && "1".equals(jsonArr.getJSONObject(0).getJSONArray("KodeGift").getJSONObject(i).getString("status"))) {
                    return true;
                }
            }
        } catch(JSONException e){ e.printStackTrace(); }
        return false;
    }
    /**
     * Stays "" unless a code has passed checkGiftCode; it is sent only in the stage "1" giveaway
     * request.
     */
    String giftCode = "";
    // "0": nickname lookup without gift code, "1": with gift code, anything else: giveaway result
    String stage = "";
    /**
     * Captured at click time, so later edits to the input field do not change the UID sent in the
     * giveaway request.
     */
    String uid = "";
    // "1" once a valid gift code was entered and the UID is expected next
    String awaitingUid = "0";
    /**
     * Raw body of the nickname reply, reused in the greeting of the final result message.
     */
    String nickname ="";
    @Override
    @SuppressLint("SetTextI18n")
    public void onViewCreated(View view, Bundle savedInstanceState) {
        try {
            if (SkinUtils.findJsonObject(getContext(),"Status","auth","ads").getString("lainnya").equals("admob")) {
                if (SkinUtils.getInterstitialAd().isLoaded()) {
                    SkinUtils.getInterstitialAd().show();
                }
            }
            if (SkinUtils.findJsonObject(getContext(),"Status","auth","ads").getString("lainnya").equals("startapp")) {
                StartAppAd.showAd(getContext());
            }
        } catch(JSONException e){ e.printStackTrace(); }
        Button AmbilDiamond = view.findViewById(R.id.AmbilDiamond);
        uidInput = view.findViewById(R.id.UidFreeFire);
        resultCard = view.findViewById(R.id.CardResultDiamond);
        statusText = view.findViewById(R.id.SuksesGagal);
        messageText = view.findViewById(R.id.Hi);
        FrameLayout SkinCard = view.findViewById(R.id.CardDiamond);
        try {
            // When the giveaway status is "0", the form card is hidden and the result card shows
            // the config's "pesan" under a blue "PEMBERITAHUAN" header.
            if (SkinUtils.findJsonObject(getContext(),"Status","auth","giveaway").getString("status").equals("0")) {
                SkinCard.setVisibility(View.GONE);
                resultCard.setVisibility(View.VISIBLE);
                statusText.setBackgroundColor(Color.argb(255, 0, 0, 255));
                statusText.setText("PEMBERITAHUAN");
                messageText.setText(SkinUtils.findJsonObject(getContext(),"Status","auth","giveaway").getString("pesan"));
            }
            // Code mode starts with text input and automatic capitals for entering a code. The
            // click handler reads "lainnya" again on every tap.
            if (SkinUtils.findJsonObject(getContext(),"Status","auth","giveaway").getString("lainnya").equals("1")) {
                uidInput.setHint("Masukan Kode");
                uidInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
            }
        } catch(JSONException e){ e.printStackTrace(); }
        AmbilDiamond.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (SkinUtils.findJsonObject(getContext(),"Status","auth","giveaway").getString("lainnya").equals("1")) {
                            // Second step in code mode: the field now holds the UID. Setting stage
                            // to "1" makes the reply be confirmed as a nickname and the later
                            // request carry the gift code.
                            if (awaitingUid.equals("1")) {
                                awaitingUid = "0";
                                stage = "1";
                                uid = uidInput.getText().toString();
                                // Uri.encode escapes the UID so characters such as "&" or spaces
                                // cannot break the query string.
                                new NicknameTask().execute("https://www.app-server.example/Nickname?uid=" + Uri.encode(uidInput.getText().toString()));
                            } else {
                                // First step: an empty field only warns. A valid code is stored,
                                // the field is cleared and switched to number input, and
                                // awaitingUid makes the next tap send the UID. An invalid code
                                // leaves all state unchanged.
                                if (uidInput.length() > 0) {
                                    if (checkGiftCode(uidInput.getText().toString())) {
                                        giftCode = uidInput.getText().toString();
                                        uidInput.setText("");
                                        SkinUtils.showToast(getContext(),"Sekarang masukan UID Free Fire kamu");
                                        awaitingUid = "1";
                                        uidInput.setHint("UID FreeFire");
                                        uidInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                                    } else {
                                        SkinUtils.showToast(getContext(),"Kode Salah");
                                    }
                                } else {
                                    SkinUtils.showToast(getContext(),"Kode tidak boleh kosong");
                                }
                            }
                        } else {
                            // Without gift codes, each tap sends the field as the UID with stage
                            // "0". An empty field is sent as it is.
                            stage = "0";
                            uid = uidInput.getText().toString();
                            new NicknameTask().execute("https://www.app-server.example/Nickname?uid=" + Uri.encode(uidInput.getText().toString()));
                        }
                    } catch(JSONException e){ e.printStackTrace(); }
                }
            });
    }
    /**
     * Performs a GET on params[0] and returns the body with its line breaks dropped, because
     * readLine strips them and lines are appended directly. A non-200 response returns "". An
     * IOException returns whatever was read before the error. As an inner class, it reads and
     * writes the fragment's fields directly.
     */
    @SuppressLint("StaticFieldLeak")
    class NicknameTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            StringBuilder stringBuilder = new StringBuilder();
            HttpURLConnection client = null;
            try {
                URL url = new URL(params[0]);
                client = (HttpURLConnection) url.openConnection();
                // Only a 200 response is read. Any other code returns "", which in the default
                // branch makes new JSONArray("") throw and show the failure message.
                if (client.getResponseCode() == 200) {
                    InputStream inputStream = new BufferedInputStream(client.getInputStream());
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                    String inputLine;
                    while ((inputLine = bufferedReader.readLine()) != null) {
                        stringBuilder.append(inputLine);
                    }
                    inputStream.close();
                }
                return stringBuilder.toString();
            } catch (MalformedURLException error) {
                SkinUtils.showToast(getContext(),error.getMessage());
            } catch (IOException error1) {
                SkinUtils.showToast(getContext(),error1.getMessage());
            } finally {
                client.disconnect();
            }
            return stringBuilder.toString();
        }
        @Override
        @SuppressLint("SetTextI18n")
        protected void onPostExecute(String results) {
            // stage is read at delivery time, so it must not change while a task is running.
            switch (stage) {
                case "0":
                    // The reply is used as the nickname without parsing. An empty reply still
                    // opens the confirm dialog, which then reads "Hi, " followed by nothing.
                    nickname = results;
                    progressDialog.dismiss();
                    final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setIcon(R.mipmap.tool);
                    builder.setTitle("Toolskin");
                    builder.setMessage("Hi, " + results + " Jika ini benar nickname kamu, Silahkan klik lanjutkan");
                    builder.setCancelable(false);
                    builder.setPositiveButton("Lanjutkan", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Clearing stage before starting the next task routes its reply to
                                // the default branch, where it is parsed as a giveaway result. The
                                // request carries SkinUtils.getDeviceImei and the UID saved at
                                // click time.
                                stage = "";
                                new NicknameTask().execute("https://www.app-server.example/Giveaway?imei=" + SkinUtils.getDeviceImei(Objects.requireNonNull(getContext())) + "&uid=" + Uri.encode(uid));
                            }
                        });
                    builder.setNeutralButton("Batal", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancelling resets the field to code entry even in the plain UID
                                // flow; awaitingUid is already "0" at this point.
                                dialog.dismiss();
                                uidInput.setHint("Masukan Kode");
                                uidInput.setText("");
                                uidInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
                            }
                        });
                    builder.show();
                    break;
                case "1":
                    nickname = results;
                    progressDialog.dismiss();
                    final AlertDialog.Builder Kode = new AlertDialog.Builder(getContext());
                    Kode.setIcon(R.mipmap.tool);
                    Kode.setTitle("Toolskin");
                    Kode.setMessage("Hi, " + results + " Jika ini benar nickname kamu, Silahkan klik lanjutkan");
                    Kode.setCancelable(false);
                    Kode.setPositiveButton("Lanjutkan", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                stage = "";
                                // Same as the stage "0" request, plus the gift code accepted
                                // earlier, URL-encoded.
                                new NicknameTask().execute("https://www.app-server.example/Giveaway?imei=" + SkinUtils.getDeviceImei(Objects.requireNonNull(getContext())) + "&uid=" + Uri.encode(uid) + "&kode=" + Uri.encode(giftCode));
                            }
                        });
                    Kode.setNeutralButton("Batal", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                uidInput.setHint("Masukan Kode");
                                uidInput.setText("");
                                uidInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
                            }
                        });
                    Kode.show();
                    break;
                default:
                    try {
                        uidInput.setHint("Masukan Kode");
                        uidInput.setText("");
                        uidInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
                        // Expects an array whose first object has "status" and "pesan". For
                        // example, [{"status":"1","pesan":"X"}] shows a green "BERHASIL" header,
                        // the message "Hi <nickname>. X", and plays a ringtone. A status other
                        // than "0" or "1" keeps the previous header text and colour but still sets
                        // the message.
                        JSONArray resultsArr = new JSONArray(results);
                        // An empty status is treated as a connection failure; no ringtone is
                        // played in that case.
                        if (!resultsArr.getJSONObject(0).getString("status").equals("")) {
                            switch (resultsArr.getJSONObject(0).getString("status")) {
                                case "0":
                                    statusText.setText("GAGAL");
                                    statusText.setBackgroundColor(Color.argb(255, 255, 0, 0));
                                    break;
                                case "1":
                                    statusText.setText("BERHASIL");
                                    statusText.setBackgroundColor(Color.argb(255, 0, 255, 0));
                                    break;
                            }
                            messageText.setText("Hi " + nickname + ". " + resultsArr.getJSONObject(0).getString("pesan"));
                            SkinUtils.playRingtone(getContext());
                        } else {
                            statusText.setText("GAGAL");
                            statusText.setBackgroundColor(Color.argb(255, 255, 0, 0));
                            messageText.setText("Maaf, gagal terhubung ke server. silahkan coba lagi nanti");
                        }
                    } catch(JSONException e){
                        e.printStackTrace();
                        statusText.setText("GAGAL");
                        statusText.setBackgroundColor(Color.argb(255, 255, 0, 0));
                        messageText.setText("Maaf, gagal terhubung ke server. silahkan coba lagi nanti");
                    }
                    // Reached after both the parsed path and the catch, so the spinner is always
                    // closed and the result card shown.
                    progressDialog.dismiss();
                    resultCard.setVisibility(View.VISIBLE);
                    break;
            }
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A new non-cancelable spinner blocks further taps until onPostExecute dismisses it.
            progressDialog = new ProgressDialog(getContext());
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Toolskin");
            progressDialog.setIcon(R.mipmap.tool);
            progressDialog.show();
        }
    }
}
