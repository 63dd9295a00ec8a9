/*
 * Shows the "Lainnya" skins in a two-column grid, with the ad choice, the notice and the list all
 * read from JSON through SkinUtils. onViewCreated runs three steps in order, each isolated from
 * the others: show an ad from the network named in the "ads" entry, show a blocking notice when
 * this category's "status" is "1", then build, bind and fill the list. A tap maps the item back to
 * its index by name and opens a plain or a sub-skin dialog.
 */
package galletia.inc.toolsff;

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

public class LainnyaFragment extends Fragment {

	/**
	 * Recreated on each onViewCreated and shared by the adapter and the click listener, so grid
	 * positions index straight into it.
	 */
	List<SkinItem> items;
	SkinItem selectedItem;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_lainnya, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		try {
			// getString throws JSONException when the key is absent; that skips only the rest of
			// this ad block, because the notice and list steps below sit outside this try.
			if (SkinUtils.findJsonObject(getContext(), "Status", "auth", "ads").getString("lainnya").equals("admob")) {
				// If the interstitial has not finished loading, nothing is shown; there is no wait
				// or retry.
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
			if (SkinUtils.findJsonObject(getContext(), "Status", "auth", "lainnya").getString("status").equals("1")) {
				AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
				// Not cancelable, so the notice closes only through its "Tutup" button.
				builder.setCancelable(false);
				builder.setTitle("Toolskin");
				builder.setIcon(R.mipmap.tool);
				builder.setMessage(SkinUtils.findJsonObject(getContext(), "Status", "auth", "lainnya").getString("pesan"));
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
		RecyclerView recyclerView = view.findViewById(R.id.RecycleLainnya);
		BackgroundAdapter adapter = new BackgroundAdapter(getContext(), items);
		recyclerView.setAdapter(adapter);
		recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
		// Runs after the adapter is attached and uses "Lainnya" as this screen's category key.
		SkinUtils.populateSkinList(getContext(), "Lainnya", items);
		adapter.setOnItemClickListener(new BackgroundAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(final int position, View view) {
				selectedItem = items.get(position);
				// An empty "tambahan" value opens showSkinDialog and anything else opens
				// showSubSkinDialog; the two methods take the index and the category in opposite
				// order.
				if (SkinUtils.getJsonString(getContext(), "Lainnya", SkinUtils.indexOfSkin(getContext(), "Lainnya", selectedItem.getName()), "tambahan").equals(""))
					SkinUtils.showSkinDialog(getContext(), SkinUtils.indexOfSkin(getContext(), "Lainnya", selectedItem.getName()), "Lainnya");
				else
					SkinUtils.showSubSkinDialog(getContext(), "Lainnya", SkinUtils.indexOfSkin(getContext(), "Lainnya", selectedItem.getName()));
			}
		});
	}

}
