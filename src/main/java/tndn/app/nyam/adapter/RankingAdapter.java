/*
 * Shows ranked restaurants with an image loaded by index through the shared Volley ImageLoader, a
 * name, an address, and either a keyword or a Chinese description. The choice between the last two
 * follows CategoryActivity.lang. Rows are bound through a view holder kept in the view's tag.
 * Entries are copied at construction, so later changes to the caller's list do not show.
 */
package tndn.app.nyam.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;

import tndn.app.nyam.R;
import tndn.app.nyam.activity.CategoryActivity;
import tndn.app.nyam.data.RankRestaurantData;
import tndn.app.nyam.network.AppController;

public class RankingAdapter extends BaseAdapter {

    private Context mcontext;
    ArrayList<RankRestaurantData> list;
    /**
     * A restaurant's image index is appended to this base to form the image address.
     */
    private String url = "http://images.example/util/getImage?imageIndex=";

    ImageLoader mImageLoader;

    private LayoutInflater mInflater;

    /**
     * Copies the references into a new list. The list must not be null, because addAll throws on
     * null.
     */
    public RankingAdapter(Context context, ArrayList<RankRestaurantData> list){
        mcontext = context;
        this.list = new ArrayList<RankRestaurantData>();
        this.list.addAll(list);
        mImageLoader = AppController.getInstance().getImageLoader();
        mInflater = (LayoutInflater)mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return this.list.size();
    }

    @Override
    public RankRestaurantData getItem(int position) {
        return this.list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions in the copied list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CustomViewHolder viewHolder;

        // Child views are looked up only for a newly inflated row; a reused row gets its holder
        // back from the tag.
        if(convertView == null) {
            convertView = mInflater.inflate(R.layout.ranking_list_item, parent, false);

            viewHolder = new CustomViewHolder();
            viewHolder.ranking_item_img = (NetworkImageView)convertView.findViewById(R.id.ranking_item_img);
            viewHolder.ranking_item_name = (TextView)convertView.findViewById(R.id.ranking_item_name);
            viewHolder.ranking_item_address = (TextView)convertView.findViewById(R.id.ranking_item_address);
            viewHolder.ranking_item_keyword = (TextView)convertView.findViewById(R.id.ranking_item_keyword);

            convertView.setTag(viewHolder);
        }else{
            viewHolder = (CustomViewHolder)convertView.getTag();
        }

        // Set on every bind, so a reused row requests the image of its current restaurant.
        viewHolder.ranking_item_img.setImageUrl(url+list.get(position).getImageFIlePathIndex(), mImageLoader);
        viewHolder.ranking_item_name.setText(list.get(position).getRestaurantName());

        // A new Typeface is created on every bind and applied only to the address.
        Typeface tf = Typeface.createFromAsset(mcontext.getAssets(), "NotoSans-Light.otf");
        viewHolder.ranking_item_address.setTypeface(tf);
        viewHolder.ranking_item_address.setText(list.get(position).getRestaurantAddress());

        // When lang is true the keyword is shown, otherwise the Chinese description.
        if(CategoryActivity.lang)
            viewHolder.ranking_item_keyword.setText(list.get(position).getKeyword());

        else
        viewHolder.ranking_item_keyword.setText(list.get(position).getRestaurantDescCHN());

        return convertView;
    }

    public class CustomViewHolder{
        public NetworkImageView ranking_item_img;
        public TextView ranking_item_name;
        public TextView ranking_item_address;
        public TextView ranking_item_keyword;
    }
}
