package galletia.inc.toolsff;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import org.json.JSONException;

public class CopyrightFragment extends Fragment {
  
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_copyright, container, false);
    }



    @SuppressLint("NewApi")
    @Override
    public void onViewCreated(@NonNull final View v, @Nullable Bundle savedInstanceState) {
        try {
            // The dialog shows only when "status" is exactly the string "1". Any other value, or a
            // missing key that throws JSONException, skips it.
            if (SkinUtils.findJsonObject(getContext(),"Status","auth","welcome").getString("status").equals("1")) {
                AlertDialog.Builder popup = new AlertDialog.Builder(getContext());
                // Not cancelable, so back or an outside tap cannot close it. Only the OK button
                // can.
                popup.setCancelable(false);
                popup.setTitle("Toolskin");
                popup.setIcon(R.mipmap.tool);
                popup.setMessage(SkinUtils.findJsonObject(getContext(),"Status","auth","welcome").getString("pesan"));
                popup.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                popup.show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only visibility is changed on this view, so holding the CardView as its FrameLayout
        // superclass is enough.
        final FrameLayout frameLayout = (CardView) v.findViewById(R.id.CardIklan);
        ImageView imageView = v.findViewById(R.id.GambarIklan);
        final TextView textView = v.findViewById(R.id.TextIklan);
        ImageView copyright = v.findViewById(R.id.copyright);
        try {
            if (SkinUtils.findJsonObject(getContext(),"Status","auth","iklan").getString("status").equals("1")) {
                copyright.setVisibility(View.GONE);
                frameLayout.setVisibility(View.VISIBLE);
                // The "lainnya" string is handed to Glide as the image source, with the app icon
                // as placeholder while it loads.
                RequestBuilder<Drawable> request = Glide.with(getContext()).load(SkinUtils.findJsonObject(getContext(),"Status","auth","iklan").getString("lainnya"));
                request.placeholder(R.mipmap.tool);
                request.into(imageView);
                // From Android N, fromHtml takes a flags argument, and FROM_HTML_MODE_COMPACT
                // separates block elements with single line breaks. Older versions only have the
                // one-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    textView.setText(Html.fromHtml(SkinUtils.findJsonObject(getContext(),"Status","auth","iklan").getString("pesan"), Html.FROM_HTML_MODE_COMPACT));
                } else {
                    textView.setText(Html.fromHtml(SkinUtils.findJsonObject(getContext(),"Status","auth","iklan").getString("pesan")));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }
}
