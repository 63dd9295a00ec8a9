/*
 * Lists vehicle ("Kendaraan") skins in a two-column grid and opens a dialog for the tapped skin.
 * After the same ad step as the other screens, it shows an info dialog with the config's "pesan"
 * when the "kendaraan" status is "1". SkinUtils.populateSkinList then fills the list the adapter
 * shares. On a tap, the skin's "tambahan" entry decides between a single-skin dialog and a
 * sub-skin dialog.
 */
package galletia.inc.toolsff;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.startapp.sdk.adsbase.StartAppAd;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

@SuppressLint({"NewApi", "InflateParams"})
public class VehicleFragment extends Fragment {
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_kendaraan,container,false);
    }
    


    // The same list instance is handed to the adapter and filled by populateSkinList, so click
    // positions index directly into it.
    List<SkinItem> skins;
    SkinItem selectedSkin;
    
    @Override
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
        try {
            if (SkinUtils.findJsonObject(getContext(),"Status","auth","kendaraan").getString("status").equals("1")) {
                AlertDialog.Builder InfoAlert = new AlertDialog.Builder(getContext());
                InfoAlert.setCancelable(false);
                InfoAlert.setTitle("Toolskin");
                InfoAlert.setIcon(R.mipmap.tool);
                InfoAlert.setMessage(SkinUtils.findJsonObject(getContext(),"Status","auth","kendaraan").getString("pesan"));
                InfoAlert.setPositiveButton("Tutup", new DialogInterface.OnClickListener(){
                        @Override
                        public void onClick(DialogInterface di, int i) {
                            di.dismiss();
                        }
                    });
                InfoAlert.create().show();
            }
        } catch(JSONException e){ e.printStackTrace(); }
        skins = new ArrayList<>();
        RecyclerView recyclerView = view.findViewById(R.id.RecycleKendaraan);
        // The adapter is created on the still-empty list; populateSkinList fills that same list
        // afterwards.
        BackgroundAdapter skinsAdapter = new BackgroundAdapter(getContext(), skins);
        recyclerView.setAdapter(skinsAdapter);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(),2));
        SkinUtils.populateSkinList(getContext(), "Kendaraan", skins);
        skinsAdapter.setOnItemClickListener(new BackgroundAdapter.OnItemClickListener(){
                @Override
                public void onItemClick(int position, View v) {
                    selectedSkin = skins.get(position);
                    // The tapped skin's index is found by name in the "Kendaraan" data. An empty
                    // "tambahan" opens showSkinDialog, and any other value opens
                    // showSubSkinDialog. The index lookup runs twice per tap, once for the check
                    // and once for the dialog.
                    if (SkinUtils.getJsonString(getContext(),"Kendaraan", SkinUtils.indexOfSkin(getContext(), "Kendaraan", selectedSkin.getName()), "tambahan").equals("")) {
                        SkinUtils.showSkinDialog(getContext(), SkinUtils.indexOfSkin(getContext(), "Kendaraan", selectedSkin.getName()), "Kendaraan");
                    } else {
                        SkinUtils.showSubSkinDialog(getContext(), "Kendaraan", SkinUtils.indexOfSkin(getContext(), "Kendaraan", selectedSkin.getName()));
                    }
                }
            });
    }
}
