/*
 * Presents the "Senjata" skins as a two-column grid, preceded by an ad and a notice that are both
 * controlled by JSON read through SkinUtils. onViewCreated first shows an ad from the network
 * named under "ads", then a notice from the "senjata" entry when its "status" is "1", and finally
 * creates the list, binds it to an adapter and fills it. Each tap resolves the item to its index
 * by name and opens either the plain or the sub-skin dialog.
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

@SuppressLint("NewApi,InflateParams,SetTextI18n,StaticFieldLeak")
public class SenjataFragment extends Fragment {

	/**
	 * Fresh per view creation; the adapter and the click listener both read this same list, so tap
	 * positions match its indices.
	 */
	List<SkinItem> items;
	SkinItem selectedItem;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_senjata, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		try {
			// Each step has its own try, so a JSONException from an absent key stops only the ad,
			// not the notice or the list.
			if (SkinUtils.findJsonObject(getContext(), "Status", "auth", "ads").getString("lainnya").equals("admob")) {
				// No interstitial is shown when one is not loaded yet.
				if (SkinUtils.getInterstitialAd().isLoaded()) {
					SkinUtils.getInterstitialAd().show();
				}
			}
			if (SkinUtils.findJsonObject(getContext(), "Status", "auth", "ads").getString("lainnya").equals("startapp")) {
				StartAppAd.showAd(getContext());
			}
		} catch (JSONException e) {
		    e.printStackTrace();
		}
		try {
			if (SkinUtils.findJsonObject(getContext(), "Status", "auth", "senjata").getString("status").equals("1")) {
				AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
				// Without cancel, the notice can be closed only with "Tutup".
				builder.setCancelable(false);
				builder.setTitle("Toolskin");
				builder.setIcon(R.mipmap.tool);
				builder.setMessage(SkinUtils.findJsonObject(getContext(), "Status", "auth", "senjata").getString("pesan"));
				builder.setPositiveButton("Tutup", new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int id){
						dialog.dismiss();
					}
				});
				builder.create().show();
			}
		} catch (JSONException e) {
		    e.printStackTrace();
		}
		items = new ArrayList<>();
		RecyclerView recyclerView = view.findViewById(R.id.RecycleSenjata);
		BackgroundAdapter adapter = new BackgroundAdapter(getContext(), items);
		recyclerView.setAdapter(adapter);
		recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
		// Filled after the adapter is set, using "Senjata" as the category key.
		SkinUtils.populateSkinList(getContext(), "Senjata", items);
		adapter.setOnItemClickListener(new BackgroundAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(final int position, View view) {
				selectedItem = items.get(position);
				// An empty "tambahan" string leads to showSkinDialog and any other value to
				// showSubSkinDialog; the index and category arguments are ordered differently in
				// each.
				if (SkinUtils.getJsonString(getContext(), "Senjata", SkinUtils.indexOfSkin(getContext(), "Senjata", selectedItem.getName()), "tambahan").equals(""))
					SkinUtils.showSkinDialog(getContext(), SkinUtils.indexOfSkin(getContext(), "Senjata", selectedItem.getName()), "Senjata");
				else
					SkinUtils.showSubSkinDialog(getContext(), "Senjata", SkinUtils.indexOfSkin(getContext(), "Senjata", selectedItem.getName()));
			}
		});
	}

}
