/*
 * Converts amounts between yuan and won using a rate kept in preferences, and shows a line of rate
 * info taken from an exchange-rate web page. When the device is online, a background thread calls
 * SetCurr.setCurr, reads the rate back through PreferenceManager, runs getInfo and posts both
 * texts to the UI thread. The currency field is therefore written by that thread and read later by
 * the calculate button. The two flag images set the direction in curr_check, and the toolbar menu
 * shares CategoryActivity's static flags. When offline, only a toast appears and no conversion
 * views are wired.
 */
package tndn.app.nyam.activity;

import android.app.ProgressDialog;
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.net.URL;
import java.util.List;

import net.htmlparser.jericho.Element;
import net.htmlparser.jericho.Source;

import tndn.app.nyam.R;
import tndn.app.nyam.network.IsOnline;
import tndn.app.nyam.network.KaKaoSendMessage;
import tndn.app.nyam.network.SetCurr;
import tndn.app.nyam.tools.MyLocale;
import tndn.app.nyam.tools.PreferenceManager;
import tndn.app.nyam.tools.ServiceFloating;

public class CurrencyActivity extends AppCompatActivity {

    String url;
    /**
     * The rate stays 0.0 until it is read from preferences.
     */
    double currency = 0.0;
    String info = "";

    TextView total, tv_today, tv_curr;

    ImageView iv_rk, iv_kr;

    // 로딩바
    private ProgressDialog pDialog;

    /**
     * Being static, this one field is shared by all instances and is overwritten on each online
     * open. Nothing here waits on the thread or stops it.
     */
    private static Thread thread = null;

    EditText ed_curr;
    Button btn_cal;

    private InputMethodManager imm;
    /**
     * Set to 0 when the RMB image is tapped, so the amount is multiplied by the rate, and to 1
     * when the won image is tapped, so it is divided. While it is still 2, the calculate button
     * does nothing.
     */
    int curr_check = 2;   //아무것도 선택되지 않았을때는 2

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_currency);

        Toolbar tb = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(tb);

        ActionBar ab = getSupportActionBar();
        ab.setDisplayShowTitleEnabled(false);

        TextView title_name = (TextView) findViewById(R.id.tb_title);
        title_name.setText(R.string.title_activity_currency);

        ImageButton bt = (ImageButton) findViewById(R.id.tb_back);
        bt.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.tb_indicator_commerce).setVisibility(View.VISIBLE);

        findViewById(R.id.tb_home).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CurrencyActivity.this, CategoryActivity.class));
                finish();
            }
        });

        // One shrink animation is loaded once and reused by all six shortcut listeners.
        final Animation animShrink = AnimationUtils.loadAnimation(this, R.anim.anim_shrink);

        // Each shortcut starts its screen and finishes this one, so moving between categories does
        // not pile up activities on the back stack.
        findViewById(R.id.tv_category_food).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(animShrink);
                startActivity(new Intent(CurrencyActivity.this, ThemeActivity.class));
                finish();
            }
        });

        findViewById(R.id.tv_category_map).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(animShrink);
                startActivity(new Intent(CurrencyActivity.this, MapsActivity.class));
                finish();
            }
        });

        findViewById(R.id.tv_category_taxi).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(animShrink);
                startActivity(new Intent(CurrencyActivity.this, VoiceActivity.class));
                finish();
            }
        });
        findViewById(R.id.tv_category_travel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(animShrink);
                startActivity(new Intent(CurrencyActivity.this, TourThemeActivity.class));
                finish();
            }
        });

        findViewById(R.id.tv_category_talk).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(animShrink);
                startActivity(new Intent(CurrencyActivity.this, TalkActivity.class));
                finish();
            }
        });

        // This shortcut points at the current screen, so it only plays the animation.
        findViewById(R.id.tv_category_commerce).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(animShrink);
            }
        });

        // 로딩바
        pDialog = new ProgressDialog(this);
        // Non-cancelable means the back key cannot close the dialog once shown; only hidepDialog's
        // dismiss does.
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);

        IsOnline online = new IsOnline();

        // When offline, the view fields below stay unassigned and no listeners are set, so the
        // screen shows only the toast.
        if (online.onlineCheck(this) ) {

            thread = new Thread(new Runnable() {
                @Override
                public void run() {

                    // The rate is fetched on every open, whatever is stored, and then read back,
                    // so a freshly fetched rate is the one used.
                    SetCurr.setCurr(getApplicationContext());
                    // The rate is stored as a string and parsed here. currency is written on this
                    // thread and read on the UI thread by the calculate handler.
                    currency = Double.parseDouble(PreferenceManager.getInstance(CurrencyActivity.this).getPrefCurr());
                    info = getInfo();
                    // The views are filled on the UI thread once the rate and info are set, so
                    // the screen does not wait for the network.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Square brackets are stripped from getInfo's text before display;
                            // when getInfo returned an empty string, the view is left blank.
                            tv_today.setText(info.replace("[", "").replace("]", ""));
                            tv_curr.setText(currency + "");
                        }
                    });
                }

            });
            thread.start();

            // These lookups come after thread.start(), yet the posted Runnable uses tv_today and
            // tv_curr. It still finds them because onCreate runs on the UI thread, so the posted
            // code can only run after onCreate returns and the fields are set.
            tv_today = (TextView) findViewById(R.id.tv_currency_today);
            tv_curr = (TextView) findViewById(R.id.tv_currency_price);

            iv_rk = (ImageView) findViewById(R.id.iv_currency_rk);
            iv_kr = (ImageView) findViewById(R.id.iv_currency_kr);

            ed_curr = (EditText) findViewById(R.id.ed_currency);     //금액을 넣을 에디트텍스트
            btn_cal = (Button) findViewById(R.id.btn_curr);         //버튼을 눌렀을때 환율계산이 되야 하므로 버튼

            total = (TextView) findViewById(R.id.tv_currency_total);    //계산을 하고 금액을 나타낼 tv

            iv_rk.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Choosing RMB highlights this image, dims the won one, clears the entry and
                    // resets the total with a ₩ sign, because this direction's result is in won.
                    iv_rk.setBackground(getResources().getDrawable(R.mipmap.btn_rk_clicked));
                    ed_curr.setBackground(getResources().getDrawable(R.mipmap.btn_rmb));
                    ed_curr.setHint("RMB");
                    ed_curr.setText("");
                    total.setText("₩" + "0.00");
                    curr_check = 0;
                    iv_kr.setBackground(getResources().getDrawable(R.mipmap.btn_kr_unclicked));

                    ed_curr.requestFocus(); // rmb 클릭시 자동삽입
                }
            });

            iv_kr.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The mirror of the RMB case: the total is reset with a ￥ sign, because this
                    // direction's result is in yuan.
                    iv_kr.setBackground(getResources().getDrawable(R.mipmap.btn_kr_clicked));
                    ed_curr.setBackground(getResources().getDrawable(R.mipmap.btn_won));
                    ed_curr.setHint("WON");
                    ed_curr.setText("");
                    total.setText("￥" + "0.00");
                    curr_check = 1;
                    iv_rk.setBackground(getResources().getDrawable(R.mipmap.btn_rk_unclicked));

                    ed_curr.requestFocus();
                }
            });

            //버튼 클릭했을 때 키보드 내림
            imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

            btn_cal.setOnClickListener(new OnClickListener() {     //버튼클릭시 환율계산을 위한 OnClickListener, 키보드도 내려가야하므로 키보드도 처리
                @Override
                public void onClick(View v) {
                    String price = ed_curr.getText().toString();

                    // An empty amount, or a decimal point alone, shows a toast and nothing is
                    // calculated.
                    if (ed_curr.getText().toString() == null || ed_curr.getText().toString().equals("") || price.equals(".")) {
                        Toast.makeText(getApplicationContext(), "금액을 입력해 주세요", Toast.LENGTH_SHORT).show();
                    } else {


                        // With a rate of 170.0, RMB mode turns an entry of 10 into ₩1700.00, and
                        // won mode turns 1700 into ￥10.00; %.2f rounds to two decimals. The
                        // keyboard is hidden only when a direction has been chosen.
                        if (curr_check == 0) {
                            imm.hideSoftInputFromWindow(ed_curr.getWindowToken(), 0);   //버튼 누르면 키보드 지워지기
                            total.setText("₩" + String.format("%.2f", Double.parseDouble(price) * currency)); //버튼클릭으로 환율 계산

                        } else if (curr_check == 1) {
                            imm.hideSoftInputFromWindow(ed_curr.getWindowToken(), 0);
                            total.setText("￥" + String.format("%.2f", Double.parseDouble(price) / currency));
                        }
                    }
                }
            });

        } else {
            Toast.makeText( this, "Internet Access Failed", Toast.LENGTH_SHORT ).show();
        }
    }

    // 현재 환율을 크롤링하는 메소드 .
    public static String getInfo() {
        // Loads the page with Jericho, takes the third table, its first row and that row's first
        // cell, and returns the cell's text. Any exception is swallowed and the method returns the
        // empty initial value; this covers network failures and a page with fewer tables, rows or
        // cells. Because it does network I/O, it is called from the background thread, since
        // Android rejects network access on the main thread.
        String str_info = "";

        try {

            //  파싱하고 싶은 URL
            Source source = new Source(new URL("http://community.fxkeb.com/fxportal/jsp/RS/DEPLOY_EXRATE/fxrate_all.html"));
            /// <table> 만 참조하기 때문에 담을 수 있는 element 는 <table>  형식만 있다.
            List<Element> tableElements = source.getAllElements("table");
            // getAllElements 로 참조된 <table> 만을 Element 리스트로 만들고 get(2) 으로 3번째 <table> 태그만을 elementTable 에 담는다.
            Element elementTable = tableElements.get(2);

            // <table> 태그 안에 있는  <tr>태그 만을 element Row에 담기 위한 작업
            List<Element> elementRows = elementTable.getAllElements("tr");

            // <tr> 태그 중에  첫번째 <tr> 태그만 참조하기 위한 작업
            Element elementRow = elementRows.get(0);

            List<Element> elementValues = elementRow.getAllElements("td");

            Element elementValue = elementValues.get(0);

            // getContent leaves out the td tags themselves, and getTextExtractor renders the
            // markup inside as plain text.
            str_info = elementValue.getContent().getTextExtractor().toString();

        } catch (Exception e) {
        }
        return str_info;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true shows the menu from menu_main, whose item ids onOptionsItemSelected
        // handles.
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The handling matches CategoryActivity's, but it flips CategoryActivity's static flags,
        // so the service and language state carries across both screens. The language switch
        // restarts this activity rather than the category screen.
        switch (item.getItemId()) {
            case R.id.action_kakao:
                // The action only constructs a KaKaoSendMessage with this activity; the object is
                // not kept afterwards.
                KaKaoSendMessage kakaotalk = new KaKaoSendMessage(this);
                break;
            case R.id.action_onoff:
                if ( CategoryActivity.check == true ) {
                    stopService(new Intent(CurrencyActivity.this, ServiceFloating.class));
                    CategoryActivity.check = false;
                    break;
                } else if ( CategoryActivity.check == false ) {
                    startService(new Intent(CurrencyActivity.this, ServiceFloating.class));
                    CategoryActivity.check = true;
                }
                break;
            case R.id.action_translate:
                if ( CategoryActivity.lang == true ) {
                    MyLocale loc = new MyLocale();
                    loc.setLocale(getResources(), "zh");

                    Intent refresh = new Intent(this, CurrencyActivity.class);
                    startActivity(refresh);
                    finish();
                    CategoryActivity.lang = false;
                    break;
                } else {
                    MyLocale loc = new MyLocale();
                    loc.setLocale(getResources(), "ko");

                    Intent refresh = new Intent(this, CurrencyActivity.class);
                    startActivity(refresh);
                    finish();
                    CategoryActivity.lang = true;
                    break;
                }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Only tb_back is acted on, by finishing; other ids fall through. The public void (View)
     * signature is the form that layout onClick attributes require.
     */
    public void tbClick(View v) {
        switch (v.getId()) {
            case R.id.tb_back:
                finish();
                break;
        }
    }


    //로딩바
    private void showpDialog() {
        // Each guard checks the dialog's state first, so show and dismiss are never repeated on a
        // dialog that is already showing or hidden.
        if (!pDialog.isShowing()) pDialog.show();
    }

    private void hidepDialog() {
        if (pDialog.isShowing()) pDialog.dismiss();
    }
    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
