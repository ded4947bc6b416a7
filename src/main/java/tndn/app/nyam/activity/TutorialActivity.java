/*
 * Shows six tutorial images in a swipeable pager and leaves once the user tries to swipe past the
 * last one. On that exit it opens CategoryActivity, records "notFirst" through PreferenceManager's
 * tutorial setting and finishes. The exit relies on the three listener callbacks working together:
 * onPageSelected records the page, onPageScrollStateChanged raises mPageEnd while the last page is
 * selected, and onPageScrolled acts only when that flag is still set.
 */
package tndn.app.nyam.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import tndn.app.nyam.R;
import tndn.app.nyam.tools.PreferenceManager;

public class TutorialActivity extends AppCompatActivity {

    /**
     * Tutorial images in display order; its length is the page count.
     */
    int[] mResources = {R.mipmap.tutorial_01, R.mipmap.tutorial_02, R.mipmap.tutorial_03, R.mipmap.tutorial_04, R.mipmap.tutorial_05, R.mipmap.tutorial_06};
    CustomPagerAdapter mCustomPagerAdapter;
    ViewPager mViewPager;
    int selectedIndex;
    /**
     * Set by a scroll-state change on the last page and cleared by every onPageScrolled call, so
     * it only survives from a state change to the very next scroll callback.
     */
    boolean mPageEnd = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);
        mCustomPagerAdapter = new CustomPagerAdapter(this);
        mViewPager = (ViewPager) findViewById(R.id.tutorial_pager);
        mViewPager.setAdapter(mCustomPagerAdapter);
        mViewPager.setOnPageChangeListener(mListener);
    }

    class CustomPagerAdapter extends PagerAdapter {

        Context mContext;
        LayoutInflater mLayoutInflater;

        public CustomPagerAdapter(Context context) {
            mContext = context;
            mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return mResources.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The cast expects the root of tutorial_pager_imageview to be a LinearLayout, because
            // instantiateItem returns that inflated root as the page key.
            return view == ((LinearLayout) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View itemView = mLayoutInflater.inflate(R.layout.tutorial_pager_imageview, container, false);
            ImageView imageView = (ImageView) itemView.findViewById(R.id.iv_pager);
            imageView.setImageResource(mResources[position]);
            container.addView(itemView);

            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((LinearLayout) object);
        }
    }

    private ViewPager.OnPageChangeListener mListener = new ViewPager.OnPageChangeListener() {

        // Scroll callbacks can keep arriving before finish takes effect; this flag makes sure the
        // exit steps run only once.
        boolean callHappened;

        @Override
        public void onPageSelected(int position) {
            selectedIndex = position;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // With six pages the last index is 5: the exit runs only when a state change on page 5
            // is followed by a scroll callback at position 5.
            if (mPageEnd == true && position == mCustomPagerAdapter.getCount() - 1 && !callHappened) {
                Log.d(getClass().getName(), "Okay");
                // TutorialActivity finish
                startActivity(new Intent(getApplicationContext(), CategoryActivity.class));
                PreferenceManager.getInstance(TutorialActivity.this).setTutorial("notFirst");
                TutorialActivity.this.finish();

                mPageEnd = false;
                callHappened = true;
            } else {
                mPageEnd = false;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (selectedIndex == mCustomPagerAdapter.getCount() - 1) {
                mPageEnd = true;
            }
        }
    };
}
