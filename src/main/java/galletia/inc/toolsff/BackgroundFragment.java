package galletia.inc.toolsff;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.startapp.sdk.adsbase.StartAppAd;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

@SuppressLint("NewApi")
public class BackgroundFragment extends b.k.a.d_2 {

    List<SkinItem> items;
    SkinItem selectedItem;

    @Override
    public View Z(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_background, container, false);
    }

    @Override
    public void t0(View view, Bundle savedInstanceState) {
        try {
            if (SkinUtils.findJsonObject(o(), "Status", "auth", "ads").getString("lainnya").equals("admob"))
                if (SkinUtils.getInterstitialAd().b())
                    SkinUtils.getInterstitialAd().i();
            if(SkinUtils.findJsonObject(o(), "Status", "auth", "ads").getString("lainnya").equals("startapp"))
                StartAppAd.showAd(o());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            if (SkinUtils.findJsonObject(o(), "Status", "auth", "background").getString("status").equals("1")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(o());
                builder.setCancelable(false);
                builder.setTitle("Toolskin");
                builder.setIcon(R.mipmap.tool);
                builder.setMessage(SkinUtils.findJsonObject(o(), "Status", "auth", "background").getString("pesan"));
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
            SkinUtils.showToast(o(), e.getMessage());
        }
        items = new ArrayList<>();
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.RecycleBackground);
        BackgroundAdapter adapter = new BackgroundAdapter(o(), items);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new GridLayoutManager(o(), 2));
        adapter.setOnItemClickListener(new BackgroundAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                selectedItem = items.get(position);
                SkinUtils.showSkinDialog(o(), position, "Background");
            }
        });
        SkinUtils.populateSkinList(o(), "Background", items);
    }
}
