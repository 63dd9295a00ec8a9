/*
 * Lists the "Costume" skins in a two-column grid and opens a skin or sub-skin dialog when one is
 * tapped. On view creation it may first show an interstitial ad picked by the "ads" entry, then a
 * notice dialog driven by the "costume" entry, and only then wires up the list. The adapter is
 * built on the same items list that SkinUtils.populateSkinList fills, and the click handler reads
 * that list by position. Both must therefore keep referring to one list instance.
 */
package galletia.inc.toolsff;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.startapp.sdk.adsbase.StartAppAd;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

@SuppressLint("NewApi,InflateParams,SetTextI18n")
public class CostumeFragment extends Fragment {

    /**
     * Shared with the adapter, filled by populateSkinList and indexed by the adapter position on
     * each tap.
     */
    List<SkinItem> items;
    /**
     * A field rather than a local so the anonymous click listener can assign it. It holds the most
     * recently tapped item.
     */
    SkinItem selectedItem;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_costume, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View v, @Nullable Bundle savedInstanceState) {
        try {
            // The provider is chosen by exact match on "lainnya". "admob" shows the AdMob
            // interstitial only if it has already loaded, so nothing waits for loading. "startapp"
            // shows a StartApp ad, and any other value shows none.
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
        try {
            // A "status" of "1" shows a non-cancelable notice with the "pesan" text, which only
            // the button closes. Other values skip it.
            if (SkinUtils.findJsonObject(getContext(),"Status","auth","costume").getString("status").equals("1")) {
                AlertDialog.Builder popup = new AlertDialog.Builder(getContext());
                popup.setCancelable(false);
                popup.setTitle("Toolskin");
                popup.setIcon(R.mipmap.tool);
                popup.setMessage(SkinUtils.findJsonObject(getContext(),"Status","auth","costume").getString("pesan"));
                popup.setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                popup.create().show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A fresh list on each view creation, so a recreated view does not carry over earlier
        // entries.
        items = new ArrayList<>();

        RecyclerView recyclerView = v.findViewById(R.id.RecycleCostume);
        final BackgroundAdapter backgroundAdapter = new BackgroundAdapter(getContext(), items);
        recyclerView.setAdapter(backgroundAdapter);
        // A span count of 2 places two items per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));

        // Runs after the adapter and layout manager are attached, and fills the list the adapter
        // already holds.
        SkinUtils.populateSkinList(getContext(), "Costume", items);

        backgroundAdapter.setOnItemClickListener(new BackgroundAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // The tapped item's name is mapped back to its index in the "Costume" data through
                // indexOfSkin. That index, not the adapter position, is what getJsonString and
                // both dialogs receive.
                selectedItem = items.get(position);
                String apa_tambah = SkinUtils.getJsonString(getContext(), "Costume",
                        SkinUtils.indexOfSkin(getContext(), "Costume", selectedItem.getName()), "tambahan");
                // An empty "tambahan" means the skin has no variants and opens its skin dialog. Any
                // other value opens the sub-skin choice instead.
                if (apa_tambah.equals("")) {
                    SkinUtils.showSkinDialog(getContext(), SkinUtils.indexOfSkin(getContext(), "Costume",
                            selectedItem.getName()), "Costume");
                } else {
                    SkinUtils.showSubSkinDialog(getContext(), "Costume",
                            SkinUtils.indexOfSkin(getContext(), "Costume", selectedItem.getName()));
                }
            }
        });
    }
}
