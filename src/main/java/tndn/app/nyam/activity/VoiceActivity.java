/*
 * Plays recorded phrases in one of two voices and links to the app's other category screens.
 * onCreate wires the toolbar and the six category links, then registers this activity as the
 * single click listener for seven phrase views and two voice pickers. onClick routes taps by view
 * id: a picker tap sets the shared gender field, and a phrase tap uses that field to choose which
 * raw clip to play. While a clip plays, its phrase view is highlighted, and the highlight is
 * undone when playback completes. The options menu goes home, constructs a KaKaoSendMessage,
 * toggles the floating service, or flips the locale between Chinese and Korean by restarting this
 * screen.
 */
package tndn.app.nyam.activity;

import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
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
import android.widget.TextView;
import android.widget.Toast;

import com.kakao.kakaolink.KakaoLink;
import com.kakao.kakaolink.KakaoTalkLinkMessageBuilder;

import tndn.app.nyam.R;
import tndn.app.nyam.network.KaKaoSendMessage;
import tndn.app.nyam.tools.MyLocale;
import tndn.app.nyam.tools.ServiceFloating;

/**
 * Implementing OnClickListener lets one onClick method handle all nine views registered at the end
 * of onCreate.
 */
public class VoiceActivity extends AppCompatActivity implements View.OnClickListener{
    /**
     * Each of these phrase views is highlighted while its own clip plays.
     */
    TextView tv_voice_order, tv_voice_toilet, tv_voice_thanks, tv_voice_plate, tv_voice_more, tv_voice_nospicy, tv_voice_takeout;
    /**
     * These picker images swap between plain and clicked artwork, so after any pick exactly one of
     * them looks selected.
     */
    ImageView voice_gender_girl, voice_gender_boy;
    /**
     * Holds the player created by the latest phrase tap, and each tap creates a new one. The
     * completion callback releases the player it is handed, so it does not rely on this field.
     */
    MediaPlayer mp1;
    // 0 = not chosen, 1 = girl voice, 2 = boy voice
    int gender = 0;

    private KakaoLink kakaoLink;
    private KakaoTalkLinkMessageBuilder kakaoTalkLinkMessageBuilder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice);

        // The toolbar's built-in title is hidden so that the custom tb_title text view, set to the
        // category_taxi string, shows instead.
        Toolbar tb = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(tb);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayShowTitleEnabled(false);
        ((TextView)findViewById(R.id.tb_title)).setText(R.string.category_taxi);
        // Back only finishes this activity, which returns to whatever screen lies below it in the
        // back stack.
        ImageButton bt = (ImageButton)findViewById(R.id.tb_back);
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The taxi indicator is made visible to mark this screen's section in the toolbar.
        findViewById(R.id.tb_indicator_taxi).setVisibility(View.VISIBLE);
        // Home starts CategoryActivity and then finishes this screen, so it does not stay in the
        // back stack.
        findViewById(R.id.tb_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(VoiceActivity.this, CategoryActivity.class));
                finish();
            }
        });

        // All six category links share this one shrink animation, which runs on the tapped view as
        // the next screen starts.
        Animation animShrink = AnimationUtils.loadAnimation(this, R.anim.anim_shrink);
        findViewById(R.id.tv_category_food).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                v.startAnimation(animShrink);
                startActivity(new Intent(VoiceActivity.this, ThemeActivity.class));
                finish();
            }
        });
        findViewById(R.id.tv_category_map).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                v.startAnimation(animShrink);
                startActivity(new Intent(VoiceActivity.this, MapsActivity.class));
                finish();
            }
        });
        // The taxi link leads to this same screen, so it only plays the animation and does not
        // navigate.
        findViewById(R.id.tv_category_taxi).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                v.startAnimation(animShrink);
            }
        });
        findViewById(R.id.tv_category_travel).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                v.startAnimation(animShrink);
                startActivity(new Intent(VoiceActivity.this, TourThemeActivity.class));
                finish();
            }
        });
        findViewById(R.id.tv_category_talk).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                v.startAnimation(animShrink);
                startActivity(new Intent(VoiceActivity.this, TalkActivity.class));
                finish();
            }
        });
        findViewById(R.id.tv_category_commerce).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                v.startAnimation(animShrink);
                startActivity(new Intent(VoiceActivity.this, CurrencyActivity.class));
                finish();
            }
        });

        // These lookups must follow setContentView, because before the layout is inflated
        // findViewById finds nothing.
        tv_voice_order = (TextView)findViewById(R.id.tv_voice_order);
        tv_voice_toilet = (TextView)findViewById(R.id.tv_voice_toilet);
        tv_voice_thanks = (TextView)findViewById(R.id.tv_voice_thanks);
        tv_voice_plate = (TextView)findViewById(R.id.tv_voice_plate);
        tv_voice_more = (TextView)findViewById(R.id.tv_voice_more);
        tv_voice_nospicy = (TextView)findViewById(R.id.tv_voice_nospicy);
        tv_voice_takeout = (TextView)findViewById(R.id.tv_voice_takeout);
        voice_gender_girl = (ImageView)findViewById(R.id.voice_gender_girl);
        voice_gender_boy = (ImageView)findViewById(R.id.voice_gender_boy);

        // Each view gets this activity as its listener, so every tap lands in the switch in
        // onClick.
        tv_voice_order.setOnClickListener(this);
        tv_voice_toilet.setOnClickListener(this);
        tv_voice_thanks.setOnClickListener(this);
        tv_voice_plate.setOnClickListener(this);
        tv_voice_more.setOnClickListener(this);
        tv_voice_nospicy.setOnClickListener(this);
        tv_voice_takeout.setOnClickListener(this);
        voice_gender_girl.setOnClickListener(this);
        voice_gender_boy.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Dispatches on the tapped view's id, and ids not listed here are ignored.
        switch(v.getId()) {
            case R.id.voice_gender_girl:
                // Picking a voice only stores the choice and swaps the images, and no sound plays.
                // For example, tapping girl and then boy leaves gender at 2 and restores the plain
                // girl image.
                gender = 1;
                voice_gender_girl.setImageResource(R.mipmap.btn_woman_clicked);
                voice_gender_boy.setImageResource(R.mipmap.btn_man);
                break;
            case R.id.voice_gender_boy:
                gender = 2;
                voice_gender_girl.setImageResource(R.mipmap.btn_woman);
                voice_gender_boy.setImageResource(R.mipmap.btn_man_clicked);
                break;
            // Every phrase case follows the same shape. Gender 1 picks the w_ clip and gender 2
            // picks the plain clip. With gender 0 the code shows a toast and breaks out of the
            // switch before start, so nothing plays and nothing is highlighted. For example,
            // tapping order before any pick shows "Girl or Boy?" and leaves mp1 as it was.
            case R.id.tv_voice_order:
                if(gender==1) {
                    mp1 = MediaPlayer.create(this, R.raw.w_voice_order);
                }else if(gender==2){
                    mp1 = MediaPlayer.create(this, R.raw.voice_order);
                }else{
                    Toast.makeText(this, "Girl or Boy?", Toast.LENGTH_SHORT).show();
                    break;
                }
                // Playback starts here. The completion listener is attached right after, before
                // any clip of normal length could finish.
                mp1.start();

                // The highlight is a yellow background with white text, and it lasts until the
                // completion callback below runs.
                tv_voice_order.setBackgroundColor(getResources().getColor(R.color.nyam_yellow));
                tv_voice_order.setTextColor(Color.WHITE);
                mp1.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    public void onCompletion(MediaPlayer mp) {
                        // The text is reset by reapplying the tv_voice style rather than by
                        // setting a colour back, and the background returns to white.
                        tv_voice_order.setTextAppearance(getApplicationContext(), R.style.tv_voice);
                        tv_voice_order.setBackgroundColor(getResources().getColor(R.color.white));
                        // The player is released once its clip ends, so none is left behind.
                        mp.release();
                    }
                });
                break;
            // Same shape as the order case, using the toilet clip pair.
            case R.id.tv_voice_toilet:
                if(gender==1) {
                    mp1 = MediaPlayer.create(this, R.raw.w_voice_toilet);
                }else if(gender==2){
                    mp1 = MediaPlayer.create(this, R.raw.voice_toilet);
                }else{
                    Toast.makeText(this, "Girl or Boy?", Toast.LENGTH_SHORT).show();
                    break;
                }
                mp1.start();

                tv_voice_toilet.setBackgroundColor(getResources().getColor(R.color.nyam_yellow));
                tv_voice_toilet.setTextColor(Color.WHITE);
                mp1.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    public void onCompletion(MediaPlayer mp) {
                        tv_voice_toilet.setTextAppearance(getApplicationContext(), R.style.tv_voice);
                        tv_voice_toilet.setBackgroundColor(getResources().getColor(R.color.white));
                        mp.release();
                    }
                });
                break;
            // Same shape, using the thanks clip pair.
            case R.id.tv_voice_thanks:
                if(gender==1){
                    mp1 = MediaPlayer.create(this,R.raw.w_voice_thanks);
                }else if(gender==2){
                    mp1 = MediaPlayer.create(this,R.raw.voice_thanks);
                }else{
                    Toast.makeText(this, "Girl or Boy?", Toast.LENGTH_SHORT).show(); break;
                }
                mp1.start();

                tv_voice_thanks.setBackgroundColor(getResources().getColor(R.color.nyam_yellow));
                tv_voice_thanks.setTextColor(Color.WHITE);
                mp1.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    public void onCompletion(MediaPlayer mp) {
                        tv_voice_thanks.setTextAppearance(getApplicationContext(), R.style.tv_voice);
                        tv_voice_thanks.setBackgroundColor(getResources().getColor(R.color.white));
                        mp.release();
                    }
                });
                break;
            // Same shape, using the more_plate clip pair.
            case R.id.tv_voice_plate:
                if(gender==1){
                    mp1 = MediaPlayer.create(this, R.raw.w_voice_more_plate);
                }else if(gender==2){
                    mp1 = MediaPlayer.create(this, R.raw.voice_more_plate);
                }else{
                    Toast.makeText(this, "Girl or Boy?", Toast.LENGTH_SHORT).show(); break;
                }
                mp1.start();

                tv_voice_plate.setBackgroundColor(getResources().getColor(R.color.nyam_yellow));
                tv_voice_plate.setTextColor(Color.WHITE);
                mp1.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    public void onCompletion(MediaPlayer mp) {
                        tv_voice_plate.setTextAppearance(getApplicationContext(), R.style.tv_voice);
                        tv_voice_plate.setBackgroundColor(getResources().getColor(R.color.white));
                        mp.release();
                    }
                });
                break;
            // Same shape, using the morefood clip pair. Each phrase view restores only its own
            // highlight in its callback.
            case R.id.tv_voice_more:
                if(gender==1){
                    mp1 = MediaPlayer.create(this, R.raw.w_voice_morefood);
                }else if(gender==2){
                    mp1 = MediaPlayer.create(this, R.raw.voice_morefood);
                }else{
                   Toast.makeText(this, "Girl or Boy?", Toast.LENGTH_SHORT).show(); break;
                }
                mp1.start();

                tv_voice_more.setBackgroundColor(getResources().getColor(R.color.nyam_yellow));
                tv_voice_more.setTextColor(Color.WHITE);
                mp1.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    public void onCompletion(MediaPlayer mp) {
                        tv_voice_more.setTextAppearance(getApplicationContext(), R.style.tv_voice);
                        tv_voice_more.setBackgroundColor(getResources().getColor(R.color.white));
                        mp.release();
                    }
                });
                break;
            // Same shape, using the nospicy clip pair.
            case R.id.tv_voice_nospicy:
                if(gender==1){
                    mp1 = MediaPlayer.create(this,R.raw.w_voice_nospicy);
                }else if(gender==2){
                    mp1 = MediaPlayer.create(this,R.raw.voice_nospicy);
                }else{
                    Toast.makeText(this, "Girl or Boy?", Toast.LENGTH_SHORT).show(); break;
                }
                mp1.start();

                tv_voice_nospicy.setBackgroundColor(getResources().getColor(R.color.nyam_yellow));
                tv_voice_nospicy.setTextColor(Color.WHITE);
                mp1.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    public void onCompletion(MediaPlayer mp) {
                        tv_voice_nospicy.setTextAppearance(getApplicationContext(), R.style.tv_voice);
                        tv_voice_nospicy.setBackgroundColor(getResources().getColor(R.color.white));
                        mp.release();
                    }
                });
                break;
            // Same shape, using the takeout clip pair. It is the last case, so any id not listed
            // above falls out of the switch untouched.
            case R.id.tv_voice_takeout:
                if(gender==1){
                    mp1 = MediaPlayer.create(this,R.raw.w_voice_takeout);
                }else if(gender==2){
                    mp1 = MediaPlayer.create(this,R.raw.voice_takeout);
                }else{
                    Toast.makeText(this, "Girl or Boy?", Toast.LENGTH_SHORT).show(); break;
                }
                mp1.start();

                tv_voice_takeout.setBackgroundColor(getResources().getColor(R.color.nyam_yellow));
                tv_voice_takeout.setTextColor(Color.WHITE);
                mp1.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    public void onCompletion(MediaPlayer mp) {
                        tv_voice_takeout.setTextAppearance(getApplicationContext(), R.style.tv_voice);
                        tv_voice_takeout.setBackgroundColor(getResources().getColor(R.color.white));
                        mp.release();
                    }
                });
                break;
        }

    }

    /**
     * Inflates menu_main into the toolbar's menu, and returning true makes the menu show.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()){
            // Goes to the category screen and finishes this one, the same as the toolbar's home
            // button.
            case R.id.home:
                startActivity(new Intent(VoiceActivity.this, CategoryActivity.class));
                finish();break;
            case R.id.action_kakao:
                // Constructs a KaKaoSendMessage with this activity as its argument, and the
                // created object is not kept.
                new KaKaoSendMessage(this);
                break;
            case R.id.action_onoff:
                // CategoryActivity.check is a static flag shared with other screens that records
                // the last start or stop of ServiceFloating made through this toggle. Each branch
                // flips it, so the next tap does the opposite.
                if (CategoryActivity.check) {
                    stopService(new Intent(this, ServiceFloating.class));
                    CategoryActivity.check = false;
                } else {
                    startService(new Intent(this, ServiceFloating.class));
                    CategoryActivity.check = true;
                }
                break;
            case R.id.action_translate:
                // CategoryActivity.lang is a static flag that picks the next locale. When it is
                // true the code switches to "zh" and sets it false, and when it is false it
                // switches to "ko" and sets it true. Each branch starts a fresh VoiceActivity and
                // finishes this one, so the screen is rebuilt under the new locale. For example,
                // two taps starting from true give zh, then ko.
                if (CategoryActivity.lang) {
                    MyLocale locale = new MyLocale();
                    locale.setLocale(getResources(), "zh");
                    Intent refresh = new Intent(this, VoiceActivity.class);
                    startActivity(refresh);
                    finish();
                    CategoryActivity.lang = false;
                } else {
                    MyLocale locale = new MyLocale();
                    locale.setLocale(getResources(), "ko");
                    Intent refresh = new Intent(this, VoiceActivity.class);
                    startActivity(refresh);
                    finish();
                    CategoryActivity.lang = true;
                }
        }
        // Every item reaches this line, including the ones handled above, and the superclass
        // result is what gets returned.
        return super.onOptionsItemSelected(item);
    }
    /**
     * Only calls the superclass and adds no work of its own.
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Only calls the superclass, so a playing clip is not stopped here.
     */
    @Override
    public void onStop() {
        super.onStop();
    }
}
