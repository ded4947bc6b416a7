/*
 * Builds the map screen: a toolbar with back and home buttons, a row of category shortcuts that
 * open another activity and close this one, and a location check through GpsInfo that runs once
 * when the screen is created. The options menu reads and flips two static flags on
 * CategoryActivity, one for whether the floating service is running and one for the current
 * language. Other screens use the same flags, so a toggle made here carries over to them.
 */
package tndn.app.nyam.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import tndn.app.nyam.R;
import tndn.app.nyam.network.GpsInfo;
import tndn.app.nyam.network.KaKaoSendMessage;
import tndn.app.nyam.tools.MyLocale;
import tndn.app.nyam.tools.ServiceFloating;

public class MyMapActivity extends AppCompatActivity {
    WebView web_map;
    /**
     * Created in onCreate and read only there, for the current latitude and longitude.
     */
    private GpsInfo gps;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_map);
        web_map = (WebView)findViewById(R.id.web_map);
        Toolbar tb = (Toolbar) findViewById(R.id.toolbar);    //툴바
        setSupportActionBar(tb);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayShowTitleEnabled(false);       //기본 타이틀 비활성화
        TextView tb_title = (TextView) findViewById(R.id.tb_title);
        tb_title.setText(R.string.category_map);
        ImageButton bt = (ImageButton) findViewById(R.id.tb_back);
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tb_indicator_map).setVisibility(View.VISIBLE);    //메인 선택 표시(구분선)
        findViewById(R.id.tb_home).setOnClickListener(new View.OnClickListener() {  //홈버튼
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyMapActivity.this, CategoryActivity.class));
                finish();
            }
        });
        // One animation instance is loaded and shared by every category listener, and each click
        // restarts it on the view that was tapped.
        Animation animShrink = AnimationUtils.loadAnimation(this, R.anim.anim_shrink);    //카테고리 애니메이션
        findViewById(R.id.tv_category_food).setOnClickListener(new View.OnClickListener() {     //카테고리
            @Override
            public void onClick(View v) {
                v.startAnimation(animShrink);
                startActivity(new Intent(MyMapActivity.this, ThemeActivity.class));
                finish();
            }
        });
        findViewById(R.id.tv_category_map).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The map shortcut points at this same screen, so it only plays the animation and
                // starts or finishes nothing.
                v.startAnimation(animShrink);
            }
        });
        findViewById(R.id.tv_category_taxi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(animShrink);
                startActivity(new Intent(MyMapActivity.this, VoiceActivity.class));
                finish();
            }
        });
        findViewById(R.id.tv_category_travel).setOnClickListener(new View.OnClickListener() {     //카테고리
            @Override
            public void onClick(View v) {
                v.startAnimation(animShrink);
                startActivity(new Intent(MyMapActivity.this, TourThemeActivity.class));
                finish();
            }
        });
        findViewById(R.id.tv_category_talk).setOnClickListener(new View.OnClickListener() {     //카테고리
            @Override
            public void onClick(View v) {
                v.startAnimation(animShrink);
                startActivity(new Intent(MyMapActivity.this, TalkActivity.class));
                finish();
            }
        });
        findViewById(R.id.tv_category_commerce).setOnClickListener(new View.OnClickListener() {     //카테고리
            @Override
            public void onClick(View v) {
                v.startAnimation(animShrink);
                startActivity(new Intent(MyMapActivity.this, CurrencyActivity.class));
                finish();
            }
        });
        //위치기능
        gps = new GpsInfo(this);
        // isGetLocation picks the branch. With a location, the coordinates go into a long Toast
        // built from the application context. Without one, GpsInfo's settings prompt is shown and
        // no coordinates are read.
        if (gps.isGetLocation()) {
            double latitude = gps.getLatitude();
            double longitude = gps.getLongitude();

            Toast.makeText(getApplicationContext(), "당신의 위치 - \n위도: " + latitude + "\n경도: " + longitude, Toast.LENGTH_LONG).show();

        } else {
            gps.showSettingsAlert();
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()){
            case R.id.action_kakao:
                // Creating KaKaoSendMessage with this activity is the whole action for this item,
                // and the object is not kept.
                new KaKaoSendMessage(MyMapActivity.this);
                break;
            case R.id.action_onoff:
                // The static flag records whether ServiceFloating was last started or stopped, and
                // each press flips the service and the flag together. For example, check false
                // leads to startService and check becomes true.
                if(CategoryActivity.check){
                    stopService(new Intent(MyMapActivity.this, ServiceFloating.class));
                    CategoryActivity.check = false;
                }else{
                    startService(new Intent(MyMapActivity.this, ServiceFloating.class));
                    CategoryActivity.check = true;
                }
                break;
            case R.id.action_translate:
                // When lang is true, resources switch to "zh" and lang becomes false; the next
                // press switches to "ko" and sets it back to true. A new instance of this screen
                // is started so its layout reloads in the new locale, and this instance is not
                // finished.
                if(CategoryActivity.lang){
                    new MyLocale().setLocale(getResources(),"zh");
                    Intent refresh = new Intent(MyMapActivity.this, MyMapActivity.class);
                    startActivity(refresh);
                    CategoryActivity.lang = false;
                }else{
                    new MyLocale().setLocale(getResources(),"ko");
                    Intent refresh = new Intent(MyMapActivity.this, MyMapActivity.class);
                    startActivity(refresh);
                    CategoryActivity.lang = true;
                }
        }

        // Handled items still return the superclass result rather than true.
        return super.onOptionsItemSelected(item);
    }
}
