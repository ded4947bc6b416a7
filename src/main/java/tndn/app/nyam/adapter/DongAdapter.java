/*
 * Supplies the bubble popup's rows from a list of NyamInfo items and shows only each item's icon.
 * The row layout passed to the constructor must have an ImageView as its root, because getView
 * casts the view it inflates or reuses straight to ImageView.
 */
package tndn.app.nyam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.List;

import tndn.app.nyam.data.NyamInfo;

/**
 * Rows of the floating bubble's popup; each row layout is a single ImageView showing the item's
 * icon.
 */
public class DongAdapter extends ArrayAdapter<NyamInfo> {

    private final int resource;
    private final LayoutInflater inflater;

    public DongAdapter(Context context, int resource, List<NyamInfo> objects) {
        super(context, resource, objects);
        this.resource = resource;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row is reused as it is; attachToRoot false leaves attaching the row to
            // the list itself.
            convertView = inflater.inflate(resource, parent, false);
        }
        ((ImageView) convertView).setImageDrawable(getItem(position).getIcon());
        return convertView;
    }
}
