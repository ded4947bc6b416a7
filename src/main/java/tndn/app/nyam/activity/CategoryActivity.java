/*
 * Main menu screen where each of six category buttons starts its own activity on top of this one.
 * The toolbar's overflow menu offers sharing, a floating-service toggle and a language switch. The
 * two public static flags are shared state that other screens such as CurrencyActivity also read
 * and flip: check records whether ServiceFloating was last started or stopped, and lang records
 * which locale was last applied. Changing language sets the locale on the resources, then restarts
 * this activity and finishes the old one so the layouts are inflated again with the new strings.
 */
package tndn.app.nyam.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.TextView;

import tndn.app.nyam.R;
import tndn.app.nyam.network.KaKaoSendMessage;
import tndn.app.nyam.tools.BackPressCloseHandler;
import tndn.app.nyam.tools.MyLocale;
import tndn.app.nyam.tools.ServiceFloating;

/**
 * 메인화면에서 음식/지도/택시/관광/무역/사전 을 선택할 수 있는 화면을 보여주는 장소.
 */
public class CategoryActivity extends AppCompatActivity implements OnClickListener {

    private BackPressCloseHandler backPressCloseHandler;
    public static boolean lang = false;          //언어 변경을 하기 위한 변수. true일때는 한국어/false일때는 중국어
    /**
     * Starts false, so the first floating toggle from any screen starts the service rather than
     * stopping it.
     */
    public static boolean check = false;
    Toolbar tb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_category);
        backPressCloseHandler = new BackPressCloseHandler(this);

        tb = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(tb);

        ActionBar ab = getSupportActionBar();       //커스텀한 액션바를 사용하기위한 문구
        ab.setDisplayShowTitleEnabled(true);

        TextView title_name = (TextView) findViewById(R.id.tb_title);
        title_name.setText(R.string.category_category);

        ImageButton tb_back = (ImageButton) findViewById(R.id.tb_back);
        tb_back.setVisibility(View.INVISIBLE);

        findViewById(R.id.tb_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        findViewById(R.id.btn_category_food).setOnClickListener(this);
        findViewById(R.id.btn_category_map).setOnClickListener(this);
        findViewById(R.id.btn_category_cabtntaxi).setOnClickListener(this);
        findViewById(R.id.btn_category_travel).setOnClickListener(this);
        findViewById(R.id.btn_category_talk).setOnClickListener(this);
        findViewById(R.id.btn_category_commerce).setOnClickListener(this);


    }

    /**
     * 메인화면에 해당하는 버튼을 클릭하였을 경우 다른 화면으로 들어갈 수 있게 하는 인터페이스.
     *
     * @param v 음식 / 지도 / 택시 / 관광 / 무역 / 사전 을 선택하는 것에 해당하는 버튼과 연결.
     */
    @Override
    public void onClick(View v) {

        // Each case starts its target without finish(), so this screen stays in the back stack
        // beneath it. Ids that match no case fall to default and do nothing.
        switch (v.getId()) {
            case R.id.btn_category_food:
                startActivity(new Intent(this, ThemeActivity.class));
                break;
            case R.id.btn_category_map:
                startActivity(new Intent(this, MapsActivity.class));
                break;
            case R.id.btn_category_cabtntaxi:
                startActivity(new Intent(this, VoiceActivity.class));
                break;
            case R.id.btn_category_travel:
                startActivity(new Intent(this, TourThemeActivity.class));
                break;
            case R.id.btn_category_talk:
                startActivity(new Intent(this, TalkActivity.class));
                break;
            case R.id.btn_category_commerce:
                startActivity(new Intent(this, CurrencyActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * 오른쪽 상단에 있는 3개의 메뉴에 보이는 점을 메뉴화해서 클릭할 수있게 하기위한 부분.
     * 카카오톡으로 다른사람들과 메뉴를 공유, 이력 저장한 플로팅을 실행하기 위한 부분.
     */

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the inflated menu visible. The item ids from menu_main are the ones
        // handled in onOptionsItemSelected.
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_kakao:
                // The action only constructs a KaKaoSendMessage with this activity; the object is
                // not kept or used afterwards.
                KaKaoSendMessage kakaotalk = new KaKaoSendMessage(this);
                break;
            case R.id.action_onoff:
                // The flag is flipped after each start or stop, so repeated taps alternate between
                // starting and stopping ServiceFloating.
                if ( check == true ) {

                    stopService(new Intent(CategoryActivity.this, ServiceFloating.class));
                    check = false;
                    break;
                } else if ( check == false ) {

                    startService(new Intent(CategoryActivity.this, ServiceFloating.class));
                    check = true;
                }
                break;
            case R.id.action_translate:
                // With lang true the next locale is Chinese ("zh") and the flag becomes false;
                // otherwise it is Korean ("ko") and the flag becomes true, so each tap alternates
                // between the two.
                if ( lang == true ) {

                    MyLocale loc = new MyLocale();
                    loc.setLocale(getResources(), "zh");

                    // Starting a fresh instance and finishing this one rebuilds the screen, so its
                    // strings load under the locale just set.
                    Intent refresh = new Intent(this, CategoryActivity.class);
                    startActivity(refresh);
                    finish();
                    lang = false;
                    break;
                } else {

                    MyLocale loc = new MyLocale();
                    loc.setLocale(getResources(), "ko");

                    Intent refresh = new Intent(this, CategoryActivity.class);
                    startActivity(refresh);
                    finish();
                    lang = true;
                    break;
                }
        }
        // Every handled case breaks and still reaches this call, so the method returns the
        // superclass result rather than a constant true.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The default back behaviour is not called, so what a back press does is left entirely to
        // BackPressCloseHandler.
        backPressCloseHandler.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
