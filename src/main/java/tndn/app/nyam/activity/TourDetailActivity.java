/*
 * Shows one tour spot chosen by the integer extra "TOURDETAIL". That extra indexes parallel lists
 * of main images, word images, latitudes and longitudes. The toolbar and section tabs work as on
 * the other section screens, with the travel indicator shown and the travel tab only animating.
 * The go button asks GpsInfo for the current location and, when it has one, shows it in a toast
 * beside the spot's coordinates; otherwise GpsInfo shows its settings alert. The menu uses
 * CategoryActivity's static check and lang flags, and switching language relaunches this screen
 * with the same extra.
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
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import tndn.app.nyam.R;
import tndn.app.nyam.network.GpsInfo;
import tndn.app.nyam.network.KaKaoSendMessage;
import tndn.app.nyam.tools.MyLocale;
import tndn.app.nyam.tools.ServiceFloating;

public class TourDetailActivity extends AppCompatActivity {

    ImageView iv_tour_detail_main, iv_tour_word;
    Button btn_tour_gotodo;
    /**
     * Image resources in tour-index order. Entry n matches entry n of wordIdList and of the
     * latitude and longitude lists built in onCreate.
     */
    private ArrayList<Integer> mainImgIdList;
    private ArrayList<Integer> wordIdList;
    /**
     * A new GpsInfo is created on every tap of the go button rather than once in onCreate.
     */
    private GpsInfo gps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tour_detail);
        // Index of the spot to show. A missing extra gives 0, the first spot. The index must be 0
        // to 7 because every list below has eight entries; any other value makes get() throw
        // IndexOutOfBoundsException.
        final int position = getIntent().getIntExtra("TOURDETAIL", 0);

        Toolbar tb = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(tb);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        TextView tvTitle = (TextView) findViewById(R.id.tb_title);
        tvTitle.setText(R.string.title_activity_tour_list);

        final LinearLayout layout = (LinearLayout) findViewById(R.id.tb_linear_category);
        // The visible travel indicator marks this screen as part of the travel section.
        findViewById(R.id.tb_indicator_travel).setVisibility(View.VISIBLE);

        ImageButton bt = (ImageButton) findViewById(R.id.tb_back);
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.tb_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(TourDetailActivity.this, CategoryActivity.class));
                finish();
            }
        });

        final Animation animShrink = AnimationUtils.loadAnimation(this, R.anim.anim_shrink);

        // The food tab opens ThemeActivity, the screen that marks itself with the food indicator,
        // and finishes this one.
        findViewById(R.id.tv_category_food).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(animShrink);
                startActivity(new Intent(TourDetailActivity.this, ThemeActivity.class));
                finish();
            }
        });
        findViewById(R.id.tv_category_map).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(animShrink);
                startActivity(new Intent(TourDetailActivity.this, MapsActivity.class));
                finish();
            }
        });
        findViewById(R.id.tv_category_taxi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(animShrink);
                startActivity(new Intent(TourDetailActivity.this, VoiceActivity.class));
                finish();
            }
        });
        // The travel tab belongs to this screen, so tapping it only plays the animation.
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
                startActivity(new Intent(TourDetailActivity.this, TalkActivity.class));
                finish();
            }
        });
        findViewById(R.id.tv_category_commerce).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(animShrink);
                startActivity(new Intent(TourDetailActivity.this, CurrencyActivity.class));
                finish();
            }
        });


        iv_tour_detail_main = (ImageView) findViewById(R.id.iv_tour_detail_main);
        iv_tour_word = (ImageView) findViewById(R.id.iv_tour_word);

        //button

        btn_tour_gotodo = (Button) findViewById(R.id.btn_tour_gotodo);

        //main_img, word_img

        mainImgIdList = new ArrayList<Integer>();
        // The order of these adds defines what each index means. A new spot must be added at the
        // same position in all four lists, or the images and coordinates will fall out of step.
        mainImgIdList.add(R.mipmap.travel_nexon);
        mainImgIdList.add(R.mipmap.travel_arrario);
        mainImgIdList.add(R.mipmap.travel_visa);
        mainImgIdList.add(R.mipmap.travel_hyumjae);
        mainImgIdList.add(R.mipmap.travel_camellia);
        mainImgIdList.add(R.mipmap.travel_osulluc);
        mainImgIdList.add(R.mipmap.travel_stone);
        mainImgIdList.add(R.mipmap.travel_sokkak);

        wordIdList = new ArrayList<Integer>();
        wordIdList.add(R.mipmap.travel_word_nexon);
        wordIdList.add(R.mipmap.travel_word_arrario);
        wordIdList.add(R.mipmap.travel_word_visa);
        wordIdList.add(R.mipmap.travel_word_hyumjae);
        wordIdList.add(R.mipmap.travel_word_camellia);
        wordIdList.add(R.mipmap.travel_word_osulluc);
        wordIdList.add(R.mipmap.travel_word_stone);
        wordIdList.add(R.mipmap.travel_word_sokkak);


        //lat, lng

        ArrayList<Double> latList = new ArrayList<Double>();
        // These latitudes pair by index with lngList below. For example, index 2 gives 33.491893
        // and 126.810464. Both lists are local and are read only by the go-button listener.
        latList.add(33.471446);
        latList.add(33.5136);
        latList.add(33.491893);
        latList.add(33.393964);
        latList.add(33.288994);
        latList.add(33.305903);
        latList.add(33.448604);
        latList.add(33.252545);

        ArrayList<Double> lngList = new ArrayList<Double>();
        lngList.add(126.485494);
        lngList.add(126.528498);
        lngList.add(126.810464);
        lngList.add(126.2391);
        lngList.add(126.370124);
        lngList.add(126.289388);
        lngList.add(126.6586);
        lngList.add(126.623499);


        //뿌려주기
        iv_tour_detail_main.setImageResource(mainImgIdList.get(position));
        // Both images use the same index, so position 2 shows the third main image and the third
        // word image.
        iv_tour_word.setImageResource(wordIdList.get(position));

        btn_tour_gotodo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isGetLocation decides whether the current coordinates are read or the settings
                // alert is shown instead.
                gps = new GpsInfo(TourDetailActivity.this);
                // GPS 사용유무 가져오기
                if (gps.isGetLocation()) {
                    double latitude = gps.getLatitude();
                    double longitude = gps.getLongitude();

                    // The toast shows the current latitude and longitude, then the destination
                    // pair for this position. Nothing else, such as a distance or a route, is
                    // worked out here.
                    Toast.makeText(
                            getApplicationContext(),
                            "당신의 위치 - \n위도: " + latitude + "\n경도: " + longitude + "\n목적지: " + latList.get(position) + " , " + lngList.get(position),
                            Toast.LENGTH_LONG).show();
                } else {
                    gps.showSettingsAlert();
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The main menu is the same one the other section screens inflate.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Every handled item falls through to the superclass call at the end, and that call's
        // result is returned.
        switch(item.getItemId()) {
            case R.id.home:
                startActivity(new Intent(this, CategoryActivity.class));
                finish();
                break;
            case R.id.action_kakao:
                // Constructing KaKaoSendMessage with this activity is the whole action, and the
                // object is not kept.
                KaKaoSendMessage kakao = new KaKaoSendMessage(TourDetailActivity.this);
                break;
            case R.id.action_onoff:
                // The shared check flag decides whether this tap stops or starts ServiceFloating,
                // and it is flipped to match.
                if (CategoryActivity.check) {
                    stopService(new Intent(this, ServiceFloating.class));
                    CategoryActivity.check = false;
                } else {
                    startService(new Intent(this, ServiceFloating.class));
                    CategoryActivity.check = true;
                }
                break;
            case R.id.action_translate:
                // The locale is set before the relaunch so the new instance inflates its views in
                // the chosen language. The flag assignment after finish() still runs, because
                // finish() only schedules this activity's end, so the next tap on any screen picks
                // the other language.
                if (CategoryActivity.lang) {
                    MyLocale myLocale = new MyLocale();
                    myLocale.setLocale(
                            getResources(), "zh");
                    Intent refresh = new Intent(this, TourDetailActivity.class);
                    // keep showing the same tour spot after the reload
                    refresh.putExtra("TOURDETAIL", getIntent().getIntExtra("TOURDETAIL", 0));
                    startActivity(refresh);
                    finish();
                    CategoryActivity.lang = false;
                } else {
                    MyLocale myLocale = new MyLocale();
                    myLocale.setLocale(
                            getResources(), "ko");
                    Intent refresh = new Intent(this, TourDetailActivity.class);
                    refresh.putExtra("TOURDETAIL", getIntent().getIntExtra("TOURDETAIL", 0));
                    startActivity(refresh);
                    finish();
                    CategoryActivity.lang = true;
                }
                break;
        }

        return super.onOptionsItemSelected(item);
    }

}
