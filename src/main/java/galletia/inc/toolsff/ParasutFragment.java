/*
 * Lists the "Parasut" skins in a two-column grid after an optional ad and an optional notice, both
 * driven by JSON values read through SkinUtils. onViewCreated works in order: the ad network comes
 * from the "ads" entry, the notice comes from the "parasut" entry when its "status" is "1", and
 * then the list is created, handed to an adapter and filled. Tapping an item looks up its index by
 * name and decides between the plain and the sub-skin dialog.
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
public class ParasutFragment extends Fragment {

	/**
	 * Backs the grid and is read by the click listener; replaced with a new list each time the
	 * view is created.
	 */
	List<SkinItem> items;
	SkinItem selectedItem;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_parasut, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		try {
			// A missing key makes getString throw JSONException, which ends only this ad step; the
			// notice and the list still run.
			if (SkinUtils.findJsonObject(getContext(), "Status", "auth", "ads").getString("lainnya").equals("admob")) {
				// An interstitial that is not loaded yet is skipped silently rather than awaited.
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
			if (SkinUtils.findJsonObject(getContext(), "Status", "auth", "parasut").getString("status").equals("1")) {
				AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
				// setCancelable(false) leaves the "Tutup" button as the only way to close the
				// notice.
				builder.setCancelable(false);
				builder.setTitle("Toolskin");
				builder.setIcon(R.mipmap.tool);
				builder.setMessage(SkinUtils.findJsonObject(getContext(), "Status", "auth", "parasut").getString("pesan"));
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
		RecyclerView recyclerView = view.findViewById(R.id.RecycleParasut);
		BackgroundAdapter adapter = new BackgroundAdapter(getContext(), items);
		recyclerView.setAdapter(adapter);
		recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
		// Called after setAdapter, with "Parasut" as the category key.
		SkinUtils.populateSkinList(getContext(), "Parasut", items);
		adapter.setOnItemClickListener(new BackgroundAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(final int position, View view) {
				selectedItem = items.get(position);
				// Empty "tambahan" means a single skin (showSkinDialog), otherwise sub-skins
				// (showSubSkinDialog); note the swapped order of index and category between the
				// two calls.
				if (SkinUtils.getJsonString(getContext(), "Parasut", SkinUtils.indexOfSkin(getContext(), "Parasut", selectedItem.getName()), "tambahan").equals(""))
					SkinUtils.showSkinDialog(getContext(), SkinUtils.indexOfSkin(getContext(), "Parasut", selectedItem.getName()), "Parasut");
				else
					SkinUtils.showSubSkinDialog(getContext(), "Parasut", SkinUtils.indexOfSkin(getContext(), "Parasut", selectedItem.getName()));
			}
		});
	}

}
