/*
 * Backs a ViewPager with one ImageView per resource id. instantiateItem builds each page and adds
 * it to the container, destroyItem removes it, and the view itself serves as the page key. In loop
 * mode getCount reports Integer.MAX_VALUE and getPosition folds every pager position back onto the
 * list, so the same images repeat however far the user swipes. setInfiniteLoop returns the adapter
 * so it can be chained onto the constructor.
 */
package tndn.app.nyam.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

import tndn.app.nyam.activity.MagazineActivity;
import tndn.app.nyam.utils.ListUtils;

/**
 * Pages of full-width images, optionally repeating without end; tapping a page opens the
 * magazine with that image's index.
 */
public class ImagePagerAdapter extends PagerAdapter {

    private final Context context;
    private final List<Integer> imageIdList;
    private boolean isInfiniteLoop = false;

    public ImagePagerAdapter(Context context, List<Integer> imageIdList) {
        this.context = context;
        this.imageIdList = imageIdList;
    }

    public ImagePagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
        this.isInfiniteLoop = isInfiniteLoop;
        return this;
    }

    @Override
    public int getCount() {
        return isInfiniteLoop ? Integer.MAX_VALUE : ListUtils.getSize(imageIdList);
    }

    private int getPosition(int position) {
        // Loop mode needs a non-empty list, since the modulo divides by its size; with three
        // images, position 7 maps to 7 % 3 = 1.
        return isInfiniteLoop ? position % ListUtils.getSize(imageIdList) : position;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // This is the list index, not the pager position, so the CLICK extra sent to the magazine
        // stays between 0 and size - 1 even in loop mode.
        final int index = getPosition(position);
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageResource(imageIdList.get(index));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MagazineActivity.class);
                intent.putExtra("CLICK", index);
                context.startActivity(intent);
            }
        });
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
