/*
 * Binds AdItem entries to grid cells. Each cell shows a network-loaded icon and a title. Cells are
 * inflated once and then reused through a ViewHolder kept in the view tag. Icons come from the
 * process-wide ImageLoader in AppController, so all grids share one bitmap cache and one request
 * queue.
 */
package photo.villa.editor.redrose.MitUtils.AdsGridServiceUtils;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;

import photo.villa.editor.redrose.R;

public class AdsGridAdapter extends ArrayAdapter<AdItem> {

    Context context;
    ArrayList<AdItem> items = new ArrayList<AdItem>();
    private int layoutResId;

    public AdsGridAdapter(Context context, int layoutResourceId, ArrayList<AdItem> items) {
        super(context, layoutResourceId, items);
        this.layoutResId = layoutResourceId;
        this.context = context;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            // The context must be an Activity or this cast throws ClassCastException. Both the
            // grid screen and AdsLoader pass one.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            convertView = inflater.inflate(layoutResId, parent, false);
            holder = new ViewHolder();
            holder.thumbnail = convertView.findViewById(R.id.appicon);
            holder.title = convertView.findViewById(R.id.txt_grid_appname);
            // Selecting the title lets a marquee ellipsize scroll, if the item layout sets one.
            holder.title.setSelected(true);
            convertView.setTag(holder);

        } else {
            // A recycled view already carries its holder from the inflate branch, so no lookups
            // are repeated.
            holder = (ViewHolder) convertView.getTag();
        }

        AdItem item = items.get(position);
        ImageLoader imageLoader = AppController.getInstance().getImageLoader();
        // setImageUrl is called on every bind, so a reused cell switches to the new icon instead
        // of keeping the one from its previous position.
        holder.thumbnail.setImageUrl(item.getIcon(), imageLoader);
        holder.title.setText(item.getName());

        return convertView;

    }

    private class ViewHolder {

        NetworkImageView thumbnail;
        TextView title;
    }

}
