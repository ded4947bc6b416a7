/*
 * Lists basket entries as rows with Chinese and Korean names, a won total of price times count, a
 * number picker and a delete button. The constructor copies the given entries into the adapter's
 * own list, but the MenuItemData objects stay shared, so picker changes and deletions write counts
 * into those objects. getView binds a row through a view holder kept in the view's tag, then sets
 * the picker listener and the delete handler again for the current position. Each returned view is
 * tracked by a weak reference, so recycleHalf can pass the oldest ones to RecycleUtils.
 */
package tndn.app.nyam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import tndn.app.nyam.R;
import tndn.app.nyam.data.MenuItemData;
import tndn.app.nyam.tools.PreferenceManager;
import tndn.app.nyam.tools.RecycleUtils;
import tndn.app.nyam.widget.HorizontalNumberPicker;

public class BasketListViewAdpater extends BaseAdapter {
    /**
     * The adapter's own list of references. Removing an entry here leaves the caller's list
     * unchanged, but setCount still changes the caller's objects.
     */
    ArrayList<MenuItemData> list;
    LayoutInflater inflater;
    double curr = 0.0;
    double price = 0.0;
    private Context context;
    /**
     * Weak references to every view getView returns, oldest first. A reused view is appended again
     * on each bind, so the same view can appear several times.
     */
    private List<WeakReference<View>> mRecycleList = new ArrayList<WeakReference<View>>();

    public class CustomViewHolder {
        HorizontalNumberPicker picker;
        TextView tv_basket_food_name;
        TextView tv_basket_food_name_sub;
        TextView tv_basket_food_price;
        Button btn_basket_del;
    }

    /**
     * The list must not be null, because addAll throws NullPointerException on null.
     */
    public BasketListViewAdpater(Context context, ArrayList<MenuItemData> list) {
        this.context = context;
        this.list = new ArrayList<MenuItemData>();
        this.list.addAll(list);
        inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Returns the live internal list, so after deletions it holds only the remaining entries, with
     * the counts the pickers set.
     */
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
        // Ids are positions, so they shift when a row is deleted.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        CustomViewHolder viewHolder;
        final CustomViewHolder holder;

        // Inflates and looks up child views only for a new row; a recycled row gets its holder
        // back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.basket_list_item, parent, false);

            viewHolder = new CustomViewHolder();

            viewHolder.picker = (HorizontalNumberPicker) convertView.findViewById(R.id.pick_menu_basket);
            viewHolder.tv_basket_food_name = (TextView) convertView.findViewById(R.id.tv_basket_food_name);
            viewHolder.tv_basket_food_name_sub = (TextView) convertView.findViewById(R.id.tv_basket_food_name_sub);
            viewHolder.tv_basket_food_price = (TextView) convertView.findViewById(R.id.tv_basket_food_price);
            viewHolder.btn_basket_del = (Button) convertView.findViewById(R.id.btn_basket_del);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CustomViewHolder) convertView.getTag();
        }

        // A missing or empty price counts as 0, so the row shows "₩ 0". Other non-numeric text
        // makes parseDouble throw NumberFormatException.
        if(list.get(position).getMenuPrice() == null || list.get(position).getMenuPrice().equals("")){
            price = 0.0;
        } else {
            price = Double.parseDouble(list.get(position).getMenuPrice());
        }

        curr = Double.parseDouble(PreferenceManager.getInstance(context).getPrefCurr());
        viewHolder.tv_basket_food_name.setText(list.get(position).getMenuCHNName());
        viewHolder.tv_basket_food_name_sub.setText(list.get(position).getMenuKORName());

        // The won total uses the whole part of the price; "1500" with count 3 shows "₩ 4500".
        final int tempPrice = (int) price;
        viewHolder.tv_basket_food_price.setText("\u20a9 " + (list.get(position).getCount()*tempPrice));




        holder = viewHolder;
        // The listener is replaced on every bind, so a reused row's picker writes to the entry now
        // at this position, not to the one the row showed before.
        viewHolder.picker.setListener(new HorizontalNumberPicker.HorizontalNumberPickerListener() {
            @Override
            public void onHorizontalNumberPickerChanged(HorizontalNumberPicker hnp, int value) {
                list.get(position).setCount(value);

                // At 0 the row shows the raw price string without the ₩ sign, e.g. "1500". Other
                // values show the whole-won total, e.g. 2 gives "₩ 3000".
                if(value == 0){
                    holder.tv_basket_food_price.setText(list.get(position).getMenuPrice());
                }
                else {
                    holder.tv_basket_food_price.setText("\u20a9 " + (tempPrice * value));

                }

            }
        });
        // The picker shows this item's count, also on a reused row.
        viewHolder.picker.setValue(list.get(position).getCount());

        viewHolder.btn_basket_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A count of 0 keeps the item out of the order, as the items are shared with the
                // basket screen's list.
                list.get(position).setCount(0);
                // Removing by index shifts every later entry up by one. notifyDataSetChanged then
                // rebinds the rows, so their handlers capture the new positions.
                list.remove(position);
                notifyDataSetChanged();
            }
        });

        // Added on every call, including for reused views.
        mRecycleList.add(new WeakReference<View>(convertView));
        return convertView;
    }

    // Recycles the older half of the tracked views.
    public void recycleHalf() {
        // With 5 tracked views halfSize is 2, so the first two are recycled and removed, leaving
        // 3. subList is a view backed by mRecycleList, so it is used before the removals below
        // change that list.
        int halfSize = mRecycleList.size() / 2;
        List<WeakReference<View>> recycleHalfList = mRecycleList.subList(0, halfSize);
        RecycleUtils.recursiveRecycle(recycleHalfList);

        // Removing index 0 halfSize times drops exactly the prefix that was just recycled.
        for (int i = 0; i < halfSize; i++) {
            mRecycleList.remove(0);
        }
    }

}
