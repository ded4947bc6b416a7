/*
 * Shows seven theme images plus a toolbar with section tabs, a back button and a home button.
 * Tapping a theme image stores a fixed theme label through PreferenceManager and then opens
 * RankingActivity. The label is not put into the Intent, so the stored preference is the only
 * place it is kept. Each section tab except this screen's own opens its activity and finishes this
 * one, so only one section screen stays on the stack. The options menu uses two static flags on
 * CategoryActivity that the other screens also use: check for the floating service and lang for
 * the display language.
 */
package tndn.app.nyam.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import tndn.app.nyam.R;
import tndn.app.nyam.network.KaKaoSendMessage;
import tndn.app.nyam.tools.MyLocale;
import tndn.app.nyam.tools.PreferenceManager;
import tndn.app.nyam.tools.ServiceFloating;

/**
 * The activity is the click listener for all seven theme images, so onClick(View) below has to
 * handle each of their ids.
 */
public class ThemeActivity extends AppCompatActivity implements View.OnClickListener{
    /**
     * No longer read: the translate action follows the shared CategoryActivity.lang, so it stays
     * in step with the language chosen on the other screens.
     */
    public static boolean lang = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme);

        // The toolbar layout has its own title TextView, and this screen's title resource is set
        // on it rather than on the action bar.
        Toolbar tb = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(tb);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        TextView tvTitle = (TextView) findViewById(R.id.tb_title);
        tvTitle.setText(R.string.title_activity_theme);

        final LinearLayout layout = (LinearLayout) findViewById(R.id.tb_linear_category);
        // Showing the indicator under the food tab marks which section this screen belongs to.
        findViewById(R.id.tb_indicator_food).setVisibility(View.VISIBLE);

        ImageButton bt = (ImageButton) findViewById(R.id.tb_back);
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back only finishes, so the user returns to whatever screen started this one.
                finish();
            }
        });

        findViewById(R.id.tb_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Home opens CategoryActivity and finishes this screen so that it is not left
                // behind on the back stack.
                startActivity(new Intent(ThemeActivity.this, CategoryActivity.class));
                finish();
            }
        });

        // The shrink animation is loaded once, and every tab listener below uses the same object.
        final Animation animShrink = AnimationUtils.loadAnimation(this, R.anim.anim_shrink);

        // The food tab belongs to this screen, so tapping it only plays the animation and starts
        // nothing.
        findViewById(R.id.tv_category_food).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(animShrink);
            }
        });
        // Each of the other tabs plays the animation, opens its own section and finishes this
        // activity.
        findViewById(R.id.tv_category_map).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(animShrink);
                startActivity(new Intent(ThemeActivity.this, MapsActivity.class));
                finish();
            }
        });
        findViewById(R.id.tv_category_taxi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(animShrink);
                startActivity(new Intent(ThemeActivity.this, VoiceActivity.class));
                finish();
            }
        });
        findViewById(R.id.tv_category_travel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(animShrink);
                startActivity(new Intent(ThemeActivity.this, TourThemeActivity.class));
                finish();
            }
        });
        findViewById(R.id.tv_category_talk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(animShrink);
                startActivity(new Intent(ThemeActivity.this, TalkActivity.class));
                finish();
            }
        });
        findViewById(R.id.tv_category_commerce).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(animShrink);
                startActivity(new Intent(ThemeActivity.this, CurrencyActivity.class));
                finish();
            }
        });

        // All seven theme images use onClick(View) below instead of separate anonymous listeners.
        findViewById(R.id.iv_theme01).setOnClickListener(this);
        findViewById(R.id.iv_theme02).setOnClickListener(this);
        findViewById(R.id.iv_theme03).setOnClickListener(this);
        findViewById(R.id.iv_theme04).setOnClickListener(this);
        findViewById(R.id.iv_theme05).setOnClickListener(this);
        findViewById(R.id.iv_theme06).setOnClickListener(this);
        findViewById(R.id.iv_theme07).setOnClickListener(this);

    }

    private String makeEncoding(String theme){
        String temp ="";
        try {
            temp = new String(theme.getBytes("8859_1"), "UTF-8");

        }catch(Exception e){
        }
        return temp;
    }

    @Override
    public void onClick(View v) {
        // This intent gets no extras. RankingActivity receives the chosen theme only through the
        // preference that the switch below writes.
        Intent i = new Intent(this, RankingActivity.class);


        //theme 값 보내기
        switch (v.getId()) {
            case R.id.iv_theme01:
                PreferenceManager.getInstance(this).setThemeIntent("중문");
                break;
            case R.id.iv_theme02:
                PreferenceManager.getInstance(this).setThemeIntent("서귀포");
                break;
            case R.id.iv_theme03:
                PreferenceManager.getInstance(this).setThemeIntent("성산일출봉");
                break;
            case R.id.iv_theme04:
                PreferenceManager.getInstance(this).setThemeIntent("제주시청");
                break;
            case R.id.iv_theme05:
                PreferenceManager.getInstance(this).setThemeIntent("바오젠거리");
                break;
            case R.id.iv_theme06:
                PreferenceManager.getInstance(this).setThemeIntent("탑동&중앙로");
                break;
            case R.id.iv_theme07:
                PreferenceManager.getInstance(this).setThemeIntent("해안음식점");
                break;
        }

        // RankingActivity opens on every click, even for a view id the switch does not match. In
        // that case the previously stored theme label stays unchanged. Unlike the tabs, this
        // screen is not finished, so back returns here.
        startActivity(i);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The main menu inflated here is the same one the other section screens inflate, and its
        // items are handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Every handled item falls through to the superclass call at the end, and that call's
        // result is what the method returns.
        switch(item.getItemId()) {
            case R.id.home:
                startActivity(new Intent(this, CategoryActivity.class));
                finish();
                break;
            case R.id.action_kakao:
                // Constructing KaKaoSendMessage with this activity is the whole action, and the
                // object is not kept.
                KaKaoSendMessage kakao = new KaKaoSendMessage(ThemeActivity.this);
                break;
            case R.id.action_onoff:
                // CategoryActivity.check records whether ServiceFloating was last started from the
                // menu. Each tap does the opposite and flips the flag: when it is true, the
                // service is stopped and the flag set to false.
                if (CategoryActivity.check) {
                    stopService(new Intent(this, ServiceFloating.class));
                    CategoryActivity.check = false;
                } else {
                    startService(new Intent(this, ServiceFloating.class));
                    CategoryActivity.check = true;
                }
                break;
            case R.id.action_translate:
                // The locale change only takes effect on newly inflated views, so the activity
                // relaunches itself and finishes the current instance. The flag is flipped
                // afterwards so the next tap chooses the other language. The flag is the one the
                // other screens share.
                if (CategoryActivity.lang) {
                    MyLocale myLocale = new MyLocale();
                    myLocale.setLocale(
                            getResources(), "zh");
                    Intent refresh = new Intent(this, ThemeActivity.class);
                    startActivity(refresh);
                    finish();
                    CategoryActivity.lang = false;
                } else {
                    MyLocale myLocale = new MyLocale();
                    myLocale.setLocale(
                            getResources(), "ko");
                    Intent refresh = new Intent(this, ThemeActivity.class);
                    startActivity(refresh);
                    finish();
                    CategoryActivity.lang = true;
                }
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * onStart and onStop only call the superclass and add no work of their own.
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
