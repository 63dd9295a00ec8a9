/*
 * Displays the "Surfboard" skins in a two-column grid, with an ad and a notice first, all driven
 * by JSON values read through SkinUtils. onViewCreated takes three steps in order: show an ad from
 * the network named in the "ads" entry, show the "surfboard" notice when its "status" is "1", then
 * create the list, attach an adapter and fill it. On a tap the item's index is found by name to
 * pick the plain or the sub-skin dialog.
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

public class SurfboardFragment extends Fragment {

	/**
	 * Shared by the adapter and the click listener and rebuilt on each onViewCreated.
	 */
	List<SkinItem> items;
	SkinItem selectedItem;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_surfboard, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		try {
			// getString raises JSONException for a missing key; only this ad block is skipped,
			// since the later steps have their own handling.
			if (SkinUtils.findJsonObject(getContext(), "Status", "auth", "ads").getString("lainnya").equals("admob")) {
				// A not-yet-loaded interstitial is skipped and not retried.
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
			if (SkinUtils.findJsonObject(getContext(), "Status", "auth", "surfboard").getString("status").equals("1")) {
				AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
				// The notice cannot be dismissed by back or outside taps, only by "Tutup".
				builder.setCancelable(false);
				builder.setTitle("Toolskin");
				builder.setIcon(R.mipmap.tool);
				builder.setMessage(SkinUtils.findJsonObject(getContext(), "Status", "auth", "surfboard").getString("pesan"));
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
		RecyclerView recyclerView = view.findViewById(R.id.RecycleSurfboard);
		BackgroundAdapter adapter = new BackgroundAdapter(getContext(), items);
		recyclerView.setAdapter(adapter);
		recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
		// Filled after the adapter is in place, with "Surfboard" as the category key.
		SkinUtils.populateSkinList(getContext(), "Surfboard", items);
		adapter.setOnItemClickListener(new BackgroundAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(final int position, View view) {
				selectedItem = items.get(position);
				// Empty "tambahan" opens showSkinDialog, otherwise showSubSkinDialog; watch the
				// opposite argument order of index and category.
				if (SkinUtils.getJsonString(getContext(), "Surfboard", SkinUtils.indexOfSkin(getContext(), "Surfboard", selectedItem.getName()), "tambahan").equals(""))
					SkinUtils.showSkinDialog(getContext(), SkinUtils.indexOfSkin(getContext(), "Surfboard", selectedItem.getName()), "Surfboard");
				else
					SkinUtils.showSubSkinDialog(getContext(), "Surfboard", SkinUtils.indexOfSkin(getContext(), "Surfboard", selectedItem.getName()));
			}
		});
	}

}
