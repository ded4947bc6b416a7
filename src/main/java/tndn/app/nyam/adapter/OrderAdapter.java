/*
 * Lists order lines with Korean and Chinese names, the count, and the total price as price times
 * count. It reads directly from the list passed in, without copying it. There is no view holder:
 * each bind looks up the child views again and stores them in instance fields.
 */
package tndn.app.nyam.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import tndn.app.nyam.R;
import tndn.app.nyam.data.MenuItemData;

public class OrderAdapter extends BaseAdapter {

    /**
     * The caller's own list object, so the caller's changes show here after notifyDataSetChanged.
     */
    ArrayList<MenuItemData> list;

    /**
     * These hold the views of the most recent bind only and have meaning only inside getView.
     */
    TextView tv_order_korname;
    TextView tv_order_chnname;
    TextView tv_order_count;
    TextView tv_order_price;

    View itemView;
    LayoutInflater inflater;
    private Context context;

    public OrderAdapter(Context context, ArrayList<MenuItemData> list) {

        this.context = context;
        // Stores the caller's list itself, not a copy.
        this.list = list;
    }

    public ArrayList<MenuItemData> getData() {
        return list;
    }

    @Override
    public int getCount() {
        return this.list.size();
    }

    @Override
    public MenuItemData getItem(int position) {
        return this.list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

            // The inflater is fetched only when a new row must be inflated.
            if(convertView == null) {

                inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
                itemView = inflater.inflate(R.layout.order_list_item, parent, false);
            }
            else{
                itemView = convertView;
            }
            // Looked up on every call, so a reused view shows this position's line.
            tv_order_korname = (TextView) itemView.findViewById(R.id.tv_order_korname);
            tv_order_chnname = (TextView) itemView.findViewById(R.id.tv_order_chnname);
            tv_order_count = (TextView) itemView.findViewById(R.id.tv_order_count);
            tv_order_price = (TextView) itemView.findViewById(R.id.tv_order_price);

            // Created on every bind. It is set on the Chinese name and the count, not on the
            // Korean name or the price.
            Typeface tf = Typeface.createFromAsset(context.getAssets(), "NotoSans-Light.otf");
            tv_order_chnname.setTypeface(tf);
            tv_order_count.setTypeface(tf);

            tv_order_korname.setText(list.get(position).getMenuKORName());
            tv_order_chnname.setText(list.get(position).getMenuCHNName());
            tv_order_count.setText(String.valueOf(list.get(position).getCount()));

            // For example, "1500" with count 2 shows "3000", with no currency sign. parseInt needs
            // whole-number text.
            int count = list.get(position).getCount();
            tv_order_price.setText(String.valueOf(Integer.parseInt(list.get(position).getMenuPrice())*count));

        return itemView;
    }


}
