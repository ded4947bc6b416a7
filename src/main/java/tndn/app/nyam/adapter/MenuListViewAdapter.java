/*
 * Shows menu entries as list rows with names in two languages, a won price, a yuan price divided
 * by the rate stored in preferences, and a number picker that sets the entry's count and scales
 * both prices. Rows are bound through a view holder in the view's tag. An OutOfMemoryError during
 * binding recycles the older half of the tracked views, requests garbage collection and retries
 * the same position. recycleHalf and recycle pass tracked views to RecycleUtils.
 */
package tndn.app.nyam.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import tndn.app.nyam.R;
import tndn.app.nyam.activity.CategoryActivity;
import tndn.app.nyam.data.MenuItemData;
import tndn.app.nyam.network.SetCurr;
import tndn.app.nyam.tools.PreferenceManager;
import tndn.app.nyam.tools.RecycleUtils;
import tndn.app.nyam.widget.HorizontalNumberPicker;

public class MenuListViewAdapter extends BaseAdapter {
    ArrayList<MenuItemData> list;
    LayoutInflater inflater;
    private Context context;

    double price, curr;
    private List<WeakReference<View>> mRecycleList = new ArrayList<WeakReference<View>>();

    private ProgressDialog pDialog;

    public class CustomViewHolder {
        HorizontalNumberPicker pick_menu_list;
        TextView tv_menu_list_name;
        TextView tv_menu_list_name_kor;
        TextView tv_menu_list_price;
        TextView tv_menu_list_price_chn;
    }

    /**
     * Copies the entry references. The caller's MenuItemData objects are shared, so picker counts
     * reach them.
     */
    public MenuListViewAdapter(Context context, ArrayList<MenuItemData> list) {

        this.context = context;
        this.list = new ArrayList<MenuItemData>();
        this.list.addAll(list);

        inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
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

        try {
            CustomViewHolder viewHolder;
            final CustomViewHolder holder;

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.menulist_list_item, parent, false);

                viewHolder = new CustomViewHolder();

                viewHolder.tv_menu_list_name = (TextView) convertView.findViewById(R.id.tv_menu_list_name);
                viewHolder.tv_menu_list_price = (TextView) convertView.findViewById(R.id.tv_menu_list_price);
                viewHolder.tv_menu_list_name_kor = (TextView) convertView.findViewById(R.id.tv_menu_list_name_kor);
                viewHolder.pick_menu_list = (HorizontalNumberPicker) convertView.findViewById(R.id.pick_menu_list);
                viewHolder.tv_menu_list_price_chn = (TextView) convertView.findViewById(R.id.tv_menu_list_price_chn);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (CustomViewHolder) convertView.getTag();
            }

            // A null or empty price becomes 0.0 for the yuan label. The won label below still
            // shows the raw text, e.g. "₩ " for an empty string.
            if(list.get(position).getMenuPrice() == null || list.get(position).getMenuPrice().equals("")){
                price = 0.0;
            } else {
                price = Double.parseDouble(list.get(position).getMenuPrice());
            }

            // Same one-time rate fetch as the grid: only the first row of an adapter triggers
            // SetCurr.
            if (curr == 0.0) {
                SetCurr.setCurr(context);
            }
            // The rate is read and parsed from preferences on every bind, so rows bound after
            // SetCurr updates it use the new rate.
            curr = Double.parseDouble(PreferenceManager.getInstance(context).getPrefCurr());

            // The Typeface is created from the asset on every bind.
            Typeface tf = Typeface.createFromAsset(context.getAssets(), "NotoSans-Light.otf");
            viewHolder.tv_menu_list_price.setTypeface(tf);
            viewHolder.tv_menu_list_name_kor.setTypeface(tf);
            viewHolder.tv_menu_list_price_chn.setTypeface(tf);

            // The static CategoryActivity.lang flag true shows the Korean name first, false the
            // Chinese name first.
            if(CategoryActivity.lang) {
                viewHolder.tv_menu_list_name.setText(list.get(position).getMenuKORName());
                viewHolder.tv_menu_list_name_kor.setText(list.get(position).getMenuCHNName());
            }
            else {
                viewHolder.tv_menu_list_name.setText(list.get(position).getMenuCHNName());
                viewHolder.tv_menu_list_name_kor.setText(list.get(position).getMenuKORName());
            }

            viewHolder.tv_menu_list_price.setText("\u20a9 " + list.get(position).getMenuPrice());
            // For example, 9000 at rate 170 gives 52.94…, shown as "￥ 52.9".
            viewHolder.tv_menu_list_price_chn.setText("￥ " + String.format("%.1f", price/curr));


            holder = viewHolder;
            // Replaced on each bind so a reused row updates the entry at its current position. The
            // null and empty check above does not apply here, so parseDouble needs numeric text.
            viewHolder.pick_menu_list.setListener(new HorizontalNumberPicker.HorizontalNumberPickerListener() {
                @Override
                public void onHorizontalNumberPickerChanged(HorizontalNumberPicker hnp, int value) {
                    list.get(position).setCount(value);

                    price = Double.parseDouble(list.get(position).getMenuPrice());

                    // At 0 the unit prices come back. Otherwise "9000" with value 2 shows "₩
                    // 18000" and "￥ 105.9".
                    if(value == 0){
                        holder.tv_menu_list_price.setText("\u20a9 " + list.get(position).getMenuPrice());
                        holder.tv_menu_list_price_chn.setText("￥ " + String.format("%.1f", price / curr));
                    }
                    else {
                        // parseInt accepts only whole-number text, so a decimal price throws
                        // NumberFormatException here.
                        int temp = Integer.parseInt(list.get(position).getMenuPrice());
                        holder.tv_menu_list_price.setText("\u20a9 " + (temp * value));
                        holder.tv_menu_list_price_chn.setText("￥ " + String.format("%.1f", (price / curr) * value));
                    }
                }
            });


        }catch (OutOfMemoryError e){
            // Only OutOfMemoryError is caught. The retry recurses with the same arguments after
            // half of the tracked views are released.
            recycleHalf();
            System.gc();
            return getView(position, convertView, parent);
        }

        // Added on every successful bind, including for reused views.
        mRecycleList.add(new WeakReference(convertView));
        return convertView;
    }

    // Recycles the older half of the tracked views.
    public void recycleHalf() {
        // With 7 tracked views halfSize is 3, so the three oldest are recycled and removed,
        // leaving 4.
        int halfSize = mRecycleList.size() / 2;
        List<WeakReference<View>> recycleHalfList = mRecycleList.subList(0, halfSize);
        RecycleUtils.recursiveRecycle(recycleHalfList);

        for (int i = 0; i < halfSize; i++) {
            mRecycleList.remove(0);
        }
    }

    // Recycles all tracked views.
    public void recycle() {
        // Passes every tracked reference without clearing the list.
        RecycleUtils.recursiveRecycle(mRecycleList);
    }


}
