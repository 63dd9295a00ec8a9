/*
 * Shows a menu of eight skin categories, colouring a category's indicator line green when the
 * stored JSON lists at least one skin for it. Tapping a category opens that category's fragment,
 * or a notice dialog when the category has no skins. onViewCreated first shows an interstitial
 * according to the "lainnya" ads setting, then tints the lines, then shows a directory-creation
 * dialog when SkinUtils.hasContentCache returns false, and finally wires the click listeners.
 * hasSkins is the one check shared by the tinting and the click handlers, and it reads the JSON
 * again on each call.
 */
package galletia.inc.toolsff;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.startapp.sdk.adsbase.StartAppAd;

import java.io.File;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Holds no fields; each decision is made from SkinUtils data read at the moment it is needed.
 */
@SuppressLint("NewApi")
public class CategoryFragment extends Fragment {
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_kategory,container,false);
    }

    /**
     * Returns true when the first object of the JSON array built from SkinUtils.readFile(context,
     * "Json") has a non-empty array under the category key. For example, {"Costume":[{...}]} gives
     * true and {"Costume":[]} gives false. A missing key, an empty outer array or unparsable text
     * raises JSONException, which is logged and becomes false, so an unknown category counts as
     * empty. requireNonNull throws if the fragment has no context.
     */
    boolean hasSkins(String category) {
        try {
            JSONArray jsonArr = new JSONArray(SkinUtils.readFile(Objects.requireNonNull(getContext()),"Json"));
            return (jsonArr.getJSONObject(0).getJSONArray(category).length() > 0);
        }
        catch(JSONException e){ e.printStackTrace(); }
        return false;
    }
    
    /**
     * Builds a non-cancelable dialog that names the category; its only button just dismisses it,
     * so the user stays on this menu.
     */
    void showEmptyDialog(String category) {
        AlertDialog.Builder EmptyDialog = new AlertDialog.Builder(getContext());
        EmptyDialog.setCancelable(false);
        EmptyDialog.setIcon(R.mipmap.tool);
        EmptyDialog.setTitle("Toolskin");
        EmptyDialog.setMessage("Belum ada skin " + category + " yang di release\nTunggu updatenya di youtube Kanalku");
        EmptyDialog.setPositiveButton("Tutup", new DialogInterface.OnClickListener(){
                @Override
                public void onClick(DialogInterface di, int i) {
                    di.dismiss();
                }
            }).show();
    }
    
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        try {
            // The ads setting is read separately for each provider. A value other than "admob" or
            // "startapp" shows no ad, and a JSONException skips the rest of the ad step without
            // stopping the view setup.
            if (SkinUtils.findJsonObject(getContext(),"Status","auth","ads").getString("lainnya").equals("admob")) {
                // An interstitial is shown only if it has already loaded; initAds is called after
                // this attempt whether or not anything was shown.
                if (SkinUtils.getInterstitialAd().isLoaded()) {
                    SkinUtils.getInterstitialAd().show();
                }
                SkinUtils.initAds(getContext());
            }
            if (SkinUtils.findJsonObject(getContext(),"Status","auth","ads").getString("lainnya").equals("startapp")) {
                StartAppAd.showAd(getContext());
            }
        } catch(JSONException e){ e.printStackTrace(); }
        // Each category has its own indicator line. The line keeps its layout colour unless
        // hasSkins says the category has content.
        View LineCA = view.findViewById(R.id.LineCostume);
        View LineKN = view.findViewById(R.id.LineKendaraan);
        View LinePA = view.findViewById(R.id.LineParasut);
        View LineBA = view.findViewById(R.id.LineBackpack);
        View LineSN = view.findViewById(R.id.LineSenjata);
        View LineBC = view.findViewById(R.id.LineBackground);
        View LineSR = view.findViewById(R.id.LineSurfboard);
        View LineLN = view.findViewById(R.id.LineLainnya);
        if (hasSkins("Costume")) {
            // Color.argb(255, 0, 255, 81) is an opaque green. The same value is used for all eight
            // lines.
            LineCA.setBackgroundColor(Color.argb(255, 0, 255, 81));
        }
        if (hasSkins("Kendaraan")) {
            LineKN.setBackgroundColor(Color.argb(255, 0, 255, 81));
        }
        if (hasSkins("Parasut")) {
            LinePA.setBackgroundColor(Color.argb(255, 0, 255, 81));
        }
        if (hasSkins("Backpack")) {
            LineBA.setBackgroundColor(Color.argb(255, 0, 255, 81));
        }
        if (hasSkins("Senjata")) {
            LineSN.setBackgroundColor(Color.argb(255, 0, 255, 81));
        }
        if (hasSkins("Background")) {
            LineBC.setBackgroundColor(Color.argb(255, 0, 255, 81));
        }
        if (hasSkins("Surfboard")) {
            LineSR.setBackgroundColor(Color.argb(255, 0, 255, 81));
        }
        if (hasSkins("Lainnya")) {
            LineLN.setBackgroundColor(Color.argb(255, 0, 255, 81));
        }
        // The dialog is built on every view creation but shown only when hasContentCache returns
        // false. Its button is the only way to close it.
        AlertDialog.Builder ContentCache = new AlertDialog.Builder(getContext());
        ContentCache.setCancelable(false);
        ContentCache.setIcon(R.mipmap.tool);
        ContentCache.setTitle("Toolskin");
        ContentCache.setMessage("Kamu belum mendownload expansion pack, silahkan masuk ke game free fire dan download expansion pack\n" + "Karena Toolskin tidak akan work jika kamu belum mendownload expansion pack");
        ContentCache.setPositiveButton("Tutup", new DialogInterface.OnClickListener(){
                @Override
                public void onClick(DialogInterface di, int i) {
                    // mkdirs returns true only if the directory was created by this call. It
                    // returns false both when the directory already exists and when it cannot be
                    // created, so "GAGAL" covers both cases.
                    boolean success = (new File("/storage/emulated/0/Android/data/com.dts.freefireth/files/contentcache/Compulsory/android/gameassetbundles/config/").mkdirs());
                    if (success) {
                        SkinUtils.showToast(getContext(),"SUKSES");
                    } else {
                        SkinUtils.showToast(getContext(),"GAGAL");
                    }
                    di.dismiss();
                }
            });
        if (!SkinUtils.hasContentCache()) {
            ContentCache.show();
        }
        (view.findViewById(R.id.Costume)).setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    // hasSkins is checked again at click time rather than reusing the tint result,
                    // so the choice reflects the JSON as it is now.
                    if (hasSkins("Costume")) {
                        // replace is committed without addToBackStack, so pressing back does not
                        // return to this menu. The same pattern repeats for each category below,
                        // each with its own fragment class. requireNonNull throws if the fragment
                        // is detached from its activity.
                        FragmentTransaction ft = Objects.requireNonNull(getActivity()).getSupportFragmentManager().beginTransaction();
                        ft.replace(R.id.container_fragment, new CostumeFragment());
                        ft.commit();
                    } else {
                        showEmptyDialog("Costume");
                    }
                }
            });
        (view.findViewById(R.id.Kendaraan)).setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    if (hasSkins("Kendaraan")) {
                        FragmentTransaction ft = Objects.requireNonNull(getActivity()).getSupportFragmentManager().beginTransaction();
                        ft.replace(R.id.container_fragment, new VehicleFragment());
                        ft.commit();
                    } else {
                        showEmptyDialog("Kendaraan");
                    }
                }
            });
        (view.findViewById(R.id.Parasut)).setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    if (hasSkins("Parasut")) {
                        FragmentTransaction ft = Objects.requireNonNull(getActivity()).getSupportFragmentManager().beginTransaction();
                        ft.replace(R.id.container_fragment, new ParasutFragment());
                        ft.commit();
                    } else {
                        showEmptyDialog("Parasut");
                    }
                }
            });
        (view.findViewById(R.id.Backpack)).setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    if (hasSkins("Backpack")) {
                        FragmentTransaction ft = Objects.requireNonNull(getActivity()).getSupportFragmentManager().beginTransaction();
                        ft.replace(R.id.container_fragment, new BackpackFragment());
                        ft.commit();
                    } else {
                        showEmptyDialog("Backpack");
                    }
                }
            });
        (view.findViewById(R.id.Senjata)).setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {

                    if (hasSkins("Senjata")) {
                        FragmentTransaction ft = Objects.requireNonNull(getActivity()).getSupportFragmentManager().beginTransaction();
                        ft.replace(R.id.container_fragment, new SenjataFragment());
                        ft.commit();
                    } else {
                        showEmptyDialog("Senjata");
                    }
                }
            });
        (view.findViewById(R.id.Background)).setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    if (hasSkins("Background")) {
                        FragmentTransaction ft = Objects.requireNonNull(getActivity()).getSupportFragmentManager().beginTransaction();
                        ft.replace(R.id.container_fragment, new BackgroundFragment());
                        ft.commit();
                    } else {
                        showEmptyDialog("Background");
                    }
                }
            });
        (view.findViewById(R.id.Surfboard)).setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    if (hasSkins("Surfboard")) {
                        FragmentTransaction ft = Objects.requireNonNull(getActivity()).getSupportFragmentManager().beginTransaction();
                        ft.replace(R.id.container_fragment, new SurfboardFragment());
                        ft.commit();
                    } else {
                        showEmptyDialog("Surfboard");
                    }
                }
            });
        (view.findViewById(R.id.Lainnya)).setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    if (hasSkins("Lainnya")) {
                        FragmentTransaction ft = Objects.requireNonNull(getActivity()).getSupportFragmentManager().beginTransaction();
                        ft.replace(R.id.container_fragment, new LainnyaFragment());
                        ft.commit();
                    } else {
                        showEmptyDialog("Lainnya");
                    }
                }
            });
    }
}
