/*
 * Shows a list of SkinItem objects as grid cells, each with a name and an image that Glide loads,
 * with a placeholder drawable shown while loading. The view holder sends each cell tap to a
 * listener kept in a static field. setOnItemClickListener must therefore be called before any cell
 * is tapped, and the listener set last is shared by every instance of this adapter.
 */
package galletia.inc.toolsff;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.util.List;

public class BackgroundAdapter extends RecyclerView.Adapter<BackgroundAdapter.BackgroundViewHolder> {

    private Context context;
    /**
     * Stored as given, not copied, so items the caller adds to this list later are what
     * getItemCount and onBindViewHolder see.
     */
    List<SkinItem> items;
    /**
     * Static, so every adapter instance shares one listener; BackgroundFragment and
     * BackpackFragment each replace it when they set theirs.
     */
    private static OnItemClickListener clickListener;

    public BackgroundAdapter(Context context, List<SkinItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(BackgroundViewHolder holder, int position) {

        holder.nameView.setText(items.get(position).getName());
        // Glide loads whatever getImage returns into the cell's ImageView; the placeholder is set
        // on the same builder before into() so it shows until the load finishes.
        RequestBuilder<Drawable> requestBuilder = Glide.with(context).load( items.get(position).getImage());
        requestBuilder.placeholder(R.drawable.image);
        requestBuilder.into(holder.imageView);
    }

    @Override
    public BackgroundViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflate call passes the parent only for layout params and leaves attaching the row
        // to the RecyclerView.
        return new BackgroundViewHolder(LayoutInflater.from(context).inflate(R.layout.list_background, parent, false));
    }


    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        BackgroundAdapter.clickListener = clickListener;
    }

    public static class BackgroundViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView nameView;
        ImageView imageView;

        BackgroundViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            nameView = itemView.findViewById(R.id.NamaBg);
            imageView = itemView.findViewById(R.id.ImgBg);
        }

        @Override
        public void onClick(View v) {
            // Reports the holder's current adapter position, which follows the item after list
            // changes, so the listener can index the same list the adapter binds from.
            clickListener.onItemClick(getAdapterPosition(), v);
        }

    }
}
