/*
 * Builds the travel-tour screen: a toolbar with back and home buttons, a row of category tabs, a
 * grid of eight tour images and a banner pager of three images that slides by itself. Each tab
 * other than travel opens its own activity and finishes this one, so switching tabs replaces this
 * screen instead of stacking on it. Tapping a grid cell opens TourDetailActivity with the cell's
 * position, so the order of the image list decides which detail is shown. The options menu toggles
 * a floating service and the app language through static flags on CategoryActivity, which other
 * screens share. Auto-scrolling of the banner is stopped in onPause and restarted in onResume.
 */
package tndn.app.nyam.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import tndn.app.nyam.R;
import tndn.app.nyam.adapter.ImagePagerAdapter;
import tndn.app.nyam.adapter.TourThemeGridAdapter;
import tndn.app.nyam.network.KaKaoSendMessage;
import tndn.app.nyam.tools.MyLocale;
import tndn.app.nyam.tools.ServiceFloating;
import tndn.app.nyam.utils.ListUtils;
import tndn.app.nyam.widget.NoScrollGridView;

public class TourThemeActivity extends AppCompatActivity {

    /**
     * Banner image resource ids, in display order, handed to ImagePagerAdapter.
     */
    private List<Integer> imageIdList;
    /**
     * Kept as a field because onPause and onResume must stop and restart its auto-scroll after
     * onCreate returns.
     */
    private AutoScrollViewPager viewPager;
    /**
     * Grid image ids; an item's index here is the position sent to TourDetailActivity.
     */
    private ArrayList<Integer> tourGridList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tour_theme);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(true);
        final TextView tv = (TextView) findViewById(R.id.tb_title);
        tv.setText(R.string.title_activity_tour_list);
        LinearLayout linear = (LinearLayout) findViewById(R.id.tb_linear_category);
        // Showing this indicator marks travel as the current tab in the shared toolbar layout.
        View view = findViewById(R.id.tb_indicator_travel);
        view.setVisibility(View.VISIBLE);

        ImageButton back = (ImageButton) findViewById(R.id.tb_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Goes to CategoryActivity and finishes this activity, so Back from there does not return
        // here.
        findViewById(R.id.tb_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TourThemeActivity.this, CategoryActivity.class);
                startActivity(intent);
                finish();
            }
        });

        // A single shrink animation is loaded once and shared by every tab's click handler.
        final Animation anim = AnimationUtils.loadAnimation(this,R.anim.anim_shrink);
        View foodTab = findViewById(R.id.tv_category_food);
        // Starting the animation and then finishing at once means the animation may not be seen
        // before the screen closes.
        foodTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View view){
                view.startAnimation(anim);
                Intent intent = new Intent(TourThemeActivity.this, ThemeActivity.class);
                startActivity(intent);
                finish();
            }
        });

        View mapTab = findViewById(R.id.tv_category_map);
        mapTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(anim);
                Intent intent = new Intent(TourThemeActivity.this, MapsActivity.class);
                startActivity(intent);
                finish();
            }
        });

        View taxiTab = findViewById(R.id.tv_category_taxi);
        taxiTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(anim);
                Intent intent = new Intent(TourThemeActivity.this, VoiceActivity.class);
                startActivity(intent);
                finish();
            }
        });
        View travelTab = findViewById(R.id.tv_category_travel);
        // Travel is the current screen, so its tab only plays the animation and opens nothing.
        travelTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View view){
                view.startAnimation(anim);
            }
        });
        View talkTab = findViewById(R.id.tv_category_talk);
        talkTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(anim);
                Intent intent = new Intent(TourThemeActivity.this, TalkActivity.class);
                startActivity(intent);
                finish();
            }
        });
        View commerceTab = findViewById(R.id.tv_category_commerce);
        commerceTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(anim);
                Intent intent = new Intent(TourThemeActivity.this, CurrencyActivity.class);
                startActivity(intent);
                finish();
            }
        });

        // Both calls move the scroll view to its top; the grid is filled afterwards.
        ScrollView gridScroll = (ScrollView) findViewById(R.id.tour_grid_scroll);
        gridScroll.scrollTo(0, 0);
        gridScroll.fullScroll(View.FOCUS_UP);
        // Order matters: the first item is position 0, and that index is sent to
        // TourDetailActivity, so reordering these lines changes which detail each image opens.
        tourGridList = new ArrayList<>();
        tourGridList.add(R.mipmap.tour_nexon);
        tourGridList.add(R.mipmap.tour_arrario);
        tourGridList.add(R.mipmap.tour_visa);
        tourGridList.add(R.mipmap.tour_hyumjae);
        tourGridList.add(R.mipmap.tour_camellia);
        tourGridList.add(R.mipmap.tour_osulluc);
        tourGridList.add(R.mipmap.tour_stone);
        tourGridList.add(R.mipmap.tour_sokkak);

        NoScrollGridView tourList = (NoScrollGridView) findViewById(R.id.tour_list_grid);
        TourThemeGridAdapter tourListAdapter = new TourThemeGridAdapter(TourThemeActivity.this, tourGridList);
        // Expanded mode lets the grid take its full height inside the ScrollView; removing focus
        // keeps the grid from pulling the scroll position down to itself.
        tourList.setExpanded(true);
        tourList.setFocusable(false);
        tourList.setAdapter(tourListAdapter);

        tourList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getApplicationContext(), TourDetailActivity.class);
                // The clicked cell's index is the only data passed on; this activity is not
                // finished, so Back returns to the grid.
                intent.putExtra("TOURDETAIL", position);
                startActivity(intent);
            }
        });

        viewPager = (AutoScrollViewPager) findViewById(R.id.pager);
        imageIdList = new ArrayList<>();
        // 이미지 삽입
        imageIdList.add(R.mipmap.magazine_biyang); //비양도
        imageIdList.add(R.mipmap.magazine_bingsu); //빙수
        imageIdList.add(R.mipmap.magazine_festival); //축제

        // Infinite-loop mode allows very large page positions, which the start position below
        // relies on.
        viewPager.setAdapter(new ImagePagerAdapter(this, imageIdList).setInfiniteLoop(true));
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        // The interval is in milliseconds, so 4000 moves to the next image every four seconds.
        viewPager.setInterval(4000);// 자동 슬라이딩 시간 간격 설정
        viewPager.startAutoScroll();
        // Integer.MAX_VALUE / 2 is 1073741823, and 1073741823 % 3 is 0, so the start page is
        // 1073741823. That position is divisible by the list size and sits near the middle,
        // leaving a huge number of pages to swipe in either direction.
        viewPager.setCurrentItem(Integer.MAX_VALUE / 2 - (Integer.MAX_VALUE / 2) % ListUtils.getSize(imageIdList));
        // 처음 시작 페이지를 최대 값의 반(가운데 상당 부분)에서 시작하도록 시작 위치 설정
    }

    /**
     * All three callbacks are empty; the banner needs no page-change handling here.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * Every case breaks to the final line, so the superclass is called and its result returned
     * even for items handled here.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.home:
                Intent homeIntent = new Intent(this, CategoryActivity.class);
                startActivity(homeIntent);
                finish();
                break;

            case R.id.action_onoff:
                // CategoryActivity.check records whether the floating service is running; each tap
                // flips the service and the flag together so they stay in step.
                if (CategoryActivity.check) {
                    // service stop
                    Intent floatingIntent = new Intent(this, ServiceFloating.class);
                    stopService(floatingIntent);
                    CategoryActivity.check = false;
                } else {
                    // service start
                    Intent floatingIntent = new Intent(this, ServiceFloating.class);
                    startService(floatingIntent);
                    CategoryActivity.check = true;
                }

                break;
            case R.id.action_translate:
                // set locale

                if (CategoryActivity.lang) {
                    new MyLocale().setLocale(getResources(), "zh");
                    Intent refresh = new Intent(this, TourThemeActivity.class);
                    startActivity(refresh);
                    this.finish();
                    CategoryActivity.lang = false;
                } else {
                    new MyLocale().setLocale(getResources(), "ko");
                    Intent refresh = new Intent(this, TourThemeActivity.class);
                    startActivity(refresh);
                    this.finish();
                    CategoryActivity.lang = true;
                }

                break;
            case R.id.action_kakao:
                // Creating the object with this activity is the only step taken for this item.
                new KaKaoSendMessage(this);
                break;
            default:
                // Not handled here; the superclass call below handles it.

                break;
        } // click된 action에 따라 다르게 동작할 수 있도록 switch문 사용.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops sliding while the screen is hidden; onResume starts it again.
        viewPager.stopAutoScroll();
    }

    @Override
    protected void onResume() {
        super.onResume();
        viewPager.startAutoScroll();
    }

}
