/*
 * Shows one magazine page image, picked by the "CLICK" int extra of the launching intent, under a
 * toolbar that links to the app's other category screens. Each category tab plays a shared shrink
 * animation, starts its screen and finishes this one. The travel tab only animates, since this
 * screen belongs to that category and its indicator is made visible. The options menu shares
 * through KaKaoSendMessage, starts or stops ServiceFloating, and swaps the locale between "zh" and
 * "ko". Both of these toggles keep their state in static flags on CategoryActivity.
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import tndn.app.nyam.R;
import tndn.app.nyam.network.KaKaoSendMessage;
import tndn.app.nyam.tools.MyLocale;
import tndn.app.nyam.tools.ServiceFloating;

public class MagazineActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_magazine);

        Intent receiveIntent = getIntent();
        // If the extra is absent the default 0 is used, so a plain launch shows the first page.
        final int position = receiveIntent.getIntExtra("CLICK", 0);

        Toolbar tb = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(tb);
        //noinspection ConstantConditions
        ActionBar ab = getSupportActionBar();
        // The visible title comes from the custom tb_title view set on the next line.
        ab.setDisplayShowTitleEnabled(true);
        ((TextView)findViewById(R.id.tb_title)).setText(R.string.title_activity_tour_list);

        LinearLayout layout = (LinearLayout) findViewById(R.id.tb_linear_category);
        findViewById(R.id.tb_indicator_travel).setVisibility(View.VISIBLE);

        // Back only finishes this screen, returning to whatever started it.
        ImageButton bt = (ImageButton) findViewById(R.id.tb_back);
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Home opens CategoryActivity and finishes this screen, so it is not left in the back
        // stack.
        findViewById(R.id.tb_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MagazineActivity.this, CategoryActivity.class));
                finish();
            }
        });

        // One animation instance is loaded once and shared by every tab listener below.
        final Animation animShrink = AnimationUtils.loadAnimation(this, R.anim.anim_shrink);
        findViewById(R.id.tv_category_food).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(animShrink);
                startActivity(new Intent(MagazineActivity.this, ThemeActivity.class));
                finish();
            }
        });
        findViewById(R.id.tv_category_map).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(animShrink);
                startActivity(new Intent(MagazineActivity.this, MapsActivity.class));
                finish();
            }
        });
        findViewById(R.id.tv_category_taxi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(animShrink);
                startActivity(new Intent(MagazineActivity.this, VoiceActivity.class));
                finish();
            }
        });
        // This is the current category, so the tab gives feedback without navigating or finishing.
        findViewById(R.id.tv_category_travel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(animShrink);
            }
        });
        findViewById(R.id.tv_category_talk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(animShrink);
                startActivity(new Intent(MagazineActivity.this, TalkActivity.class));
                finish();
            }
        });
        findViewById(R.id.tv_category_commerce).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(animShrink);
                startActivity(new Intent(MagazineActivity.this, CurrencyActivity.class));
                finish();
            }
        });

        ImageView iv_magazine = (ImageView) findViewById(R.id.iv_magazine);

        // Mapping: 0 gives the biyang page, 1 the bingsu page, and any other value gives the
        // festival page. For example, CLICK=5 or CLICK=-1 both fall to the else branch and show
        // the festival page.
        if (position == 0) {
            iv_magazine.setImageResource(R.mipmap.magazine_page_biyang);
        } else if (position == 1) {
            iv_magazine.setImageResource(R.mipmap.magazine_page_bingsu);
        } else {
            iv_magazine.setImageResource(R.mipmap.magazine_page_festival);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Items that match no case fall through to the super call unchanged.
        switch (item.getItemId()) {
            case R.id.home:
                startActivity(new Intent(MagazineActivity.this, CategoryActivity.class));
                finish();
                break;
            case R.id.action_kakao:
                new KaKaoSendMessage(this);
                break;
            case R.id.action_onoff:
                // The flag lives on CategoryActivity, so all screens share one service state. It
                // is flipped right after each start or stop, so the next tap does the opposite.
                if (CategoryActivity.check) {
                    Intent stop = new Intent(this, ServiceFloating.class);
                    stopService(stop);
                    CategoryActivity.check = false;
                } else {
                    Intent start = new Intent(this, ServiceFloating.class);
                    startService(start);
                    CategoryActivity.check = true;
                }
                break;
            case R.id.action_translate:
                // When lang is true the locale is set to "zh" and lang becomes false, so the next
                // tap sets "ko". The activity is restarted so its layout reloads the resources in
                // the new locale.
                if (CategoryActivity.lang) {
                    new MyLocale().setLocale(getResources(), "zh");
                    // The refresh intent keeps the "CLICK" extra, so the same page is shown again.
                    Intent refresh = new Intent(this, MagazineActivity.class).putExtras(getIntent());
                    startActivity(refresh);
                    finish();
                    CategoryActivity.lang = false;
                } else {
                    new MyLocale().setLocale(getResources(), "ko");
                    Intent refresh = new Intent(this, MagazineActivity.class).putExtras(getIntent());
                    startActivity(refresh);
                    finish();
                    CategoryActivity.lang = true;
                }
                break;
        }
        // The super result is returned even for the items handled above.
        return super.onOptionsItemSelected(item);
    }

}
