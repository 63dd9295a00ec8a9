/*
 * Looks up a player nickname by UID over HTTP and lets the user copy the result. When the view is
 * created it may show an interstitial ad, then wires two controls. One starts a NickLookupTask
 * with the UID appended to a fixed query URL, and the other copies the result field to the
 * clipboard. The task shows a spinner in onPreExecute and reads the response body on a background
 * thread. Back on the main thread it either reports an unknown UID or fills and shows the result
 * layout, then dismisses the spinner. nickLayout, resultField and progressDialog are fields so the
 * inner task can reach them.
 */
package galletia.inc.toolsff;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

import org.json.JSONException;

@SuppressLint("NewApi")
public class NickFragment extends Fragment {

    LinearLayout nickLayout;
    EditText resultField;
    ProgressDialog progressDialog;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_copy_nick, container, false);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable Bundle savedInstanceState) {
        try {
            // Same rule as in CostumeFragment: "admob" shows the interstitial only if it is
            // already loaded, "startapp" shows a StartApp ad, and any other value shows no ad.
            if (SkinUtils.findJsonObject(getContext(),"Status","auth","ads").getString("lainnya").equals("admob")) {
                if (SkinUtils.getInterstitialAd().isLoaded()) {
                    SkinUtils.getInterstitialAd().show();
                }
            }
            if (SkinUtils.findJsonObject(getContext(),"Status","auth","ads").getString("lainnya").equals("startapp")) {
                StartAppAd.showAd(getContext());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        nickLayout = view.findViewById(R.id.LinearNick);
        Button getButton = view.findViewById(R.id.GetNick);
        final EditText uidField = view.findViewById(R.id.UidNick);
        resultField = view.findViewById(R.id.ResultNick);
        ImageView copyImage = view.findViewById(R.id.copy_nick);

        copyImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // requireNonNull throws a NullPointerException right away if the fragment has no
                // activity or no clipboard service is returned.
                ClipboardManager clipboard = (ClipboardManager) Objects.requireNonNull(getActivity())
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies whatever the result field currently holds, including an empty or
                // user-edited value, since it is an EditText. "UID" is only the clip label.
                ClipData clip = ClipData.newPlainText("UID", resultField.getText().toString());
                Objects.requireNonNull(clipboard).setPrimaryClip(clip);
                SkinUtils.showToast(getContext(), "Berhasil Disalin");
            }
        });

        getButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // length() counts characters, so input made only of spaces passes this check and
                // is sent as typed.
                if (uidField.length() > 0) {
                    // A special code stores the "xcode" flag instead of looking up a nickname
                    if (uidField.getText().toString().equals("1998")) {
                        SkinUtils.writeFile(Objects.requireNonNull(getContext()), "xcode", "1");
                        SkinUtils.showToast(getContext(), "Please restart aplikasi");
                    } else {

                        // The UID is appended exactly as typed. AsyncTask.execute queues tasks on
                        // its serial executor, so repeated taps run one lookup after another.
                        new NickLookupTask().execute("https://nickname-lookup.example/Nickname?uid=" + uidField.getText().toString());
                    }

                } else {
                    SkinUtils.showToast(getContext(), "UID tidak boleh kosong");
                }

            }
        });
    }

    @SuppressLint("StaticFieldLeak")
    class NickLookupTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... urls) {
            // Stays empty unless the server answers 200. Any other status, or an exception,
            // therefore returns "", which onPostExecute reports as not found.
            StringBuilder result = new StringBuilder();
            HttpURLConnection urlConnection = null;
            try {
                URL url = new URL(urls[0]);
                urlConnection = (HttpURLConnection) url.openConnection();
                if (urlConnection.getResponseCode() == 200) {
                    // Lines are joined with no separator, so a multi-line body becomes one string.
                    // The reader decodes with the platform default charset.
                    InputStream in = new BufferedInputStream(urlConnection.getInputStream());
                    BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        result.append(line);
                    }
                    in.close();
                }
            } catch (MalformedURLException e) {
                SkinUtils.showToast(getContext(), e.getMessage());
            } catch (IOException ex) {
                SkinUtils.showToast(getContext(), ex.getMessage());
            } finally {
                urlConnection.disconnect();
            }
            return result.toString();
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onPostExecute(String result) {
            // An empty body and the literal "Nickname" both count as no match. Any other text is
            // shown as the nickname.
            if (result.equals("") || result.equals("Nickname")) {
                SkinUtils.showToast(getContext(), "UID tidak ditemukan");
            } else {
                nickLayout.setVisibility(View.VISIBLE);
                resultField.setText(result);
            }
            // Dismissed on both branches, which closes the spinner this task opened in
            // onPreExecute.
            progressDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Recreated for each task and stored in the field, so onPostExecute dismisses the one
            // shown here. Not cancelable, so the user waits until the lookup ends.
            progressDialog = new ProgressDialog(getContext());
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Toolskin");
            progressDialog.setIcon(R.mipmap.tool);
            progressDialog.show();
        }
    }
}
