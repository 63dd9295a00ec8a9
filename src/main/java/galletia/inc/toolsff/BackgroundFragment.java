/*
 * Shows the Background skins as a two-column grid. When the view is created, a config value first
 * picks which interstitial ad may show, then a notice dialog appears if the "background" entry's
 * status is "1". After that, a BackgroundAdapter is attached over an empty list that
 * SkinUtils.populateSkinList fills. A tap records the item and opens SkinUtils.showSkinDialog with
 * the tapped grid position.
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

@SuppressLint("NewApi")
public class BackgroundFragment extends Fragment {

    List<SkinItem> items;
    SkinItem selectedItem;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_background, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        try {
            // The "lainnya" value of the ads entry picks the network: "admob" shows the SkinUtils
            // interstitial only if it has already loaded, "startapp" shows a StartApp ad, and any
            // other value shows none. A JSONException here is only logged, so the rest of setup
            // still runs.
            if (SkinUtils.findJsonObject(getContext(), "Status", "auth", "ads").getString("lainnya").equals("admob"))
                if (SkinUtils.getInterstitialAd().isLoaded())
                    SkinUtils.getInterstitialAd().show();
            if(SkinUtils.findJsonObject(getContext(), "Status", "auth", "ads").getString("lainnya").equals("startapp"))
                StartAppAd.showAd(getContext());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // Status "1" shows a dialog that cannot be cancelled, with the entry's "pesan" text;
            // it closes only through the "Tutup" button. A parse failure is logged and its message
            // is shown as a toast.
            if (SkinUtils.findJsonObject(getContext(), "Status", "auth", "background").getString("status").equals("1")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setCancelable(false);
                builder.setTitle("Toolskin");
                builder.setIcon(R.mipmap.tool);
                builder.setMessage(SkinUtils.findJsonObject(getContext(), "Status", "auth", "background").getString("pesan"));
                builder.setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            SkinUtils.showToast(getContext(), e.getMessage());
        }
        // Created empty and passed to the adapter by reference, so populateSkinList must fill this
        // same instance for the grid to show anything.
        items = new ArrayList<>();
        RecyclerView recyclerView = view.findViewById(R.id.RecycleBackground);
        BackgroundAdapter adapter = new BackgroundAdapter(getContext(), items);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // Because the adapter keeps its listener in a static field, this call replaces any
        // listener another fragment's adapter set earlier.
        adapter.setOnItemClickListener(new BackgroundAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                selectedItem = items.get(position);
                // The grid position is passed straight through as the skin index, so this relies
                // on the list order matching the order of the "Background" data.
                SkinUtils.showSkinDialog(getContext(), position, "Background");
            }
        });
        SkinUtils.populateSkinList(getContext(), "Background", items);
    }
}
