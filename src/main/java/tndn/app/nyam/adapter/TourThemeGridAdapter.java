/*
 * Feeds a GridView with one ImageView per drawable resource id. Each cell is created once, and a
 * recycled cell only has its image swapped. The item is the resource id, and the item id is the
 * position.
 */
package tndn.app.nyam.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Grid of tour images; clicks are left to the grid's item click listener.
 */
public class TourThemeGridAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<Integer> imageIds;

    public TourThemeGridAdapter(Context context, ArrayList<Integer> imageIds) {
        this.context = context;
        this.imageIds = imageIds;
    }

    @Override
    public int getCount() {
        return imageIds.size();
    }

    @Override
    public Integer getItem(int position) {
        return imageIds.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        if (convertView == null) {
            imageView = new ImageView(context);
            imageView.setLayoutParams(new GridView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Full cell width with wrapped height and adjusted bounds lets each cell take its
            // image's aspect ratio.
            imageView.setAdjustViewBounds(true);
            // A clickable cell would take the touch itself, so the grid's item click would never
            // fire.
            imageView.setClickable(false);
            imageView.setFocusable(false);
        } else {
            imageView = (ImageView) convertView;
        }
        imageView.setImageResource(imageIds.get(position));
        return imageView;
    }
}
