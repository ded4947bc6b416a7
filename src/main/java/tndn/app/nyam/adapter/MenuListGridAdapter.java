/*
 * Shows menu entries as grid cells with an image, names in two languages, a won price, a yuan
 * price derived from a rate stored in preferences, and a number picker that sets the entry's count
 * and updates both prices. Tapping the image stores its index in PreferenceManager and opens
 * BigImageActivity. getView binds through a view holder and dismisses the given progress dialog
 * after each bind. On OutOfMemoryError it recycles half of the tracked views, requests garbage
 * collection and retries. recycle passes all tracked views to RecycleUtils at once.
 */
package tndn.app.nyam.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import tndn.app.nyam.R;
import tndn.app.nyam.activity.BigImageActivity;
import tndn.app.nyam.activity.CategoryActivity;
import tndn.app.nyam.data.MenuItemData;
import tndn.app.nyam.network.AppController;
import tndn.app.nyam.network.SetCurr;
import tndn.app.nyam.tools.PreferenceManager;
import tndn.app.nyam.tools.RecycleUtils;
import tndn.app.nyam.widget.HorizontalNumberPicker;

public class MenuListGridAdapter extends BaseAdapter {

    ArrayList<MenuItemData> list;
    ImageLoader mImageLoader;

    double price, curr;
    /**
     * An entry's image index is appended to this base to form the image address.
     */
    private String url = "http://images.example/util/getImage?imageIndex=";
    LayoutInflater inflater;
    private Context context;
    private List<WeakReference<View>> mRecycleList = new ArrayList<WeakReference<View>>();
    /**
     * Dismissed after every successful bind, so it closes once the first cell is shown.
     */
    private ProgressDialog pDialog;

    public class CustomViewHolder {
        NetworkImageView iv_menu_img;
        TextView tv_menu_name;
        TextView tv_menu_name_kor;
        TextView tv_menu_price;
        TextView tv_menu_price_chn;
        HorizontalNumberPicker pick_menu_grid;
    }

    /**
     * Copies the entry references into a new list. The ImageLoader comes from AppController's
     * single instance.
     */
    public MenuListGridAdapter(Context context, ArrayList<MenuItemData> list, ProgressDialog pDialog) {

        this.context = context;
        this.list = new ArrayList<MenuItemData>();
        this.list.addAll(list);
        this.pDialog = pDialog;
        mImageLoader = AppController.getInstance().getImageLoader();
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
                convertView = inflater.inflate(R.layout.menulist_grid_item, parent, false);

                viewHolder = new CustomViewHolder();

                viewHolder.iv_menu_img = (NetworkImageView) convertView.findViewById(R.id.iv_menu_img);
                viewHolder.tv_menu_name = (TextView) convertView.findViewById(R.id.tv_menu_name);
                viewHolder.tv_menu_price = (TextView) convertView.findViewById(R.id.tv_menu_price);
                viewHolder.tv_menu_name_kor = (TextView) convertView.findViewById(R.id.tv_menu_name_kor);
                viewHolder.pick_menu_grid = (HorizontalNumberPicker) convertView.findViewById(R.id.pick_menu_grid);
                viewHolder.tv_menu_price_chn = (TextView) convertView.findViewById(R.id.tv_menu_price_chn);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (CustomViewHolder) convertView.getTag();
            }

            // A Typeface is created from the asset on every bind and set on three of the text
            // views.
            Typeface tf = Typeface.createFromAsset(context.getAssets(), "NotoSans-Light.otf");
            viewHolder.tv_menu_price.setTypeface(tf);
            viewHolder.tv_menu_name_kor.setTypeface(tf);
            viewHolder.tv_menu_price_chn.setTypeface(tf);

            // Index "0" means the entry has no image, so a bundled resource is shown. The index
            // must not be null, because equals is called on it and only OutOfMemoryError is
            // caught.
            if (list.get(position).getImageFilePathIndex().equals("0"))
                viewHolder.iv_menu_img.setImageResource(R.mipmap.tndn_main);

            else
                //이미지 index로 동적 자원을 가져옴
                viewHolder.iv_menu_img.setImageUrl(url+list.get(position).getImageFilePathIndex(), mImageLoader);

            // Set again on each bind, so the tap uses the image index of the current position.
            viewHolder.iv_menu_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index is handed over through PreferenceManager; the intent carries no
                    // extras.
                    PreferenceManager.getInstance(context).setImgidx(list.get(position).getImageFilePathIndex());
                    Intent intent = new Intent(context, BigImageActivity.class);

                    context.startActivity(intent);
                }
            });

            // The static CategoryActivity.lang flag decides the order: true puts the Korean name
            // in the main field and the Chinese name below, false does the reverse.
            if(CategoryActivity.lang) {
                viewHolder.tv_menu_name.setText(list.get(position).getMenuKORName());
                viewHolder.tv_menu_name_kor.setText(list.get(position).getMenuCHNName());
            }
            else {
                viewHolder.tv_menu_name.setText(list.get(position).getMenuCHNName());
                viewHolder.tv_menu_name_kor.setText(list.get(position).getMenuKORName());
            }

            // The price must be numeric text, because parseDouble throws on null or empty strings.
            price = Double.parseDouble(list.get(position).getMenuPrice());

            // curr is 0.0 only until the first row sets it, so SetCurr runs once per adapter, and
            // the preference read below may still hold the earlier value.
            if (curr == 0.0) {
                SetCurr.setCurr(context);
            }
            // The rate is read from preferences as text and parsed on every bind. It is the
            // divisor that turns won into yuan.
            curr = Double.parseDouble(PreferenceManager.getInstance(context).getPrefCurr());

            viewHolder.tv_menu_price.setText("\u20a9 " + list.get(position).getMenuPrice());
            // For example, price 1500 and curr 170 give 8.82…, shown as "￥ 8.8". %.1f rounds to
            // one decimal and uses the default locale's format.
            viewHolder.tv_menu_price_chn.setText("￥ " + String.format("%.1f", price / curr));


            holder = viewHolder;
            // The callback writes the shared price field and reads curr at the moment it fires, so
            // it uses the latest rate any bind has read.
            viewHolder.pick_menu_grid.setListener(new HorizontalNumberPicker.HorizontalNumberPickerListener() {
                @Override
                public void onHorizontalNumberPickerChanged(HorizontalNumberPicker hnp, int value) {
                    list.get(position).setCount(value);
                    price = Double.parseDouble(list.get(position).getMenuPrice());

                    // At 0 both labels go back to unit prices. Otherwise "1500" with value 3 shows
                    // "₩ 4500", and 8.82 × 3 shows "￥ 26.5".
                    if(value == 0){
                        holder.tv_menu_price.setText("\u20a9 " + list.get(position).getMenuPrice());
                        holder.tv_menu_price_chn.setText("￥ " + String.format("%.1f", price / curr));
                    }
                    else {
                        // Integer.parseInt needs whole-number text, so a price such as "1500.5"
                        // makes this callback throw NumberFormatException.
                        int temp = Integer.parseInt(list.get(position).getMenuPrice());
                        holder.tv_menu_price.setText("\u20a9 " + (temp * value));
                        holder.tv_menu_price_chn.setText("￥ " + String.format("%.1f", (price / curr) * value));
                    }
                }
            });

            pDialog.dismiss();

        }catch (OutOfMemoryError e){
            // Each retry first recycles half of what is still tracked, so repeated failures shrink
            // the list toward empty before the recursive call.
            recycleHalf();
            System.gc();
            return getView(position, convertView, parent);
        }

        // A raw WeakReference, stored unchecked into the typed list.
        mRecycleList.add(new WeakReference(convertView));
        return convertView;
    }

    // Recycles the older half of the tracked views.
    public void recycleHalf() {
        // With 4 tracked views halfSize is 2, so the two oldest are recycled and removed from the
        // front.
        int halfSize = mRecycleList.size() / 2;
        List<WeakReference<View>> recycleHalfList = mRecycleList.subList(0, halfSize);
        RecycleUtils.recursiveRecycle(recycleHalfList);

        for (int i = 0; i < halfSize; i++) {
            mRecycleList.remove(0);
        }
    }

    // Recycles all tracked views.
    public void recycle() {
        // The list is not cleared, so the same references stay tracked afterwards.
        RecycleUtils.recursiveRecycle(mRecycleList);
    }

}
