/*
 * Shows the saved order. It reads the selected menu items as JSON from PreferenceManager, turns
 * them into MenuItemData with Gson, sums price times count into a total shown in a list footer,
 * and hands the list to OrderAdapter. The footer button opens EndFeedbackActivity and then deletes
 * the Nyam folder on external storage. The toolbar arrow and the hardware back key both go through
 * makeDialog, which asks before returning to ThemeActivity. The options menu flips the floating
 * service and the language through static flags on CategoryActivity that other screens share.
 */
package tndn.app.nyam.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.suredigit.inappfeedback.FeedbackDialog;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;

import tndn.app.nyam.R;
import tndn.app.nyam.adapter.OrderAdapter;
import tndn.app.nyam.data.MenuItemData;
import tndn.app.nyam.network.KaKaoSendMessage;
import tndn.app.nyam.tools.MyLocale;
import tndn.app.nyam.tools.PreferenceManager;
import tndn.app.nyam.tools.ServiceFloating;

public class OrderActivity extends AppCompatActivity {

    ListView lv_order;
    TextView tv_order_total;
    Button btn_order_add;

    View add_view_01;

    int idx;

    ArrayList<MenuItemData> addorder01;
    ArrayList<MenuItemData> addorder02;
    ArrayList<MenuItemData> addorder03;

    /**
     * Filled only by the loop in onCreate, from each item's price times its count.
     */
    int total = 0;

    /**
     * Parsed from the preference JSON in onCreate and then passed to OrderAdapter.
     */
    ArrayList<MenuItemData> orderlist;
    OrderAdapter mAdapter;
    private FeedbackDialog feedBack;

    ImageButton onoff;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);

        Toolbar tb = (Toolbar) findViewById(R.id.toolbar);    //툴바
        setSupportActionBar(tb);
        getSupportActionBar().setDisplayShowTitleEnabled(false);       //기본 타이틀 비활성화
        TextView tb_title = (TextView) findViewById(R.id.tb_title);
        tb_title.setText(R.string.goto_order);
        ImageButton bt = (ImageButton) findViewById(R.id.tb_back);
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar back arrow does not close the screen directly; it asks for
                // confirmation first.
                makeDialog();
            }
        });
        findViewById(R.id.tb_indicator_food).setVisibility(View.VISIBLE);    //메인 선택 표시(구분선)
        findViewById(R.id.tb_home).setOnClickListener(new View.OnClickListener() {  //홈버튼
            @Override
            public void onClick(View v) {
                startActivity(new Intent(OrderActivity.this, CategoryActivity.class));
                finish();
            }
        });
        Animation animShrink = AnimationUtils.loadAnimation(this, R.anim.anim_shrink);    //카테고리 애니메이션
        findViewById(R.id.tv_category_food).setOnClickListener(new View.OnClickListener() {     //카테고리
            @Override
            public void onClick(View v) {
                v.startAnimation(animShrink);
                startActivity(new Intent(OrderActivity.this, ThemeActivity.class));
                finish();
            }
        });
        findViewById(R.id.tv_category_map).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(animShrink);
                startActivity(new Intent(OrderActivity.this, MapsActivity.class));
                finish();
            }
        });
        findViewById(R.id.tv_category_taxi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(animShrink);
                startActivity(new Intent(OrderActivity.this, VoiceActivity.class));
                finish();
            }
        });
        findViewById(R.id.tv_category_travel).setOnClickListener(new View.OnClickListener() {     //카테고리
            @Override
            public void onClick(View v) {
                v.startAnimation(animShrink);
                startActivity(new Intent(OrderActivity.this, TourThemeActivity.class));
                finish();
            }
        });
        findViewById(R.id.tv_category_talk).setOnClickListener(new View.OnClickListener() {     //카테고리
            @Override
            public void onClick(View v) {
                v.startAnimation(animShrink);
                startActivity(new Intent(OrderActivity.this, TalkActivity.class));
                finish();
            }
        });
        findViewById(R.id.tv_category_commerce).setOnClickListener(new View.OnClickListener() {     //카테고리
            @Override
            public void onClick(View v) {
                v.startAnimation(animShrink);
                startActivity(new Intent(OrderActivity.this, CurrencyActivity.class));
                finish();
            }
        });

        orderlist = new ArrayList<MenuItemData>();
        // The anonymous TypeToken subclass keeps the generic type ArrayList<MenuItemData> at
        // runtime, so Gson builds MenuItemData objects and not generic maps.
        Type listType = new TypeToken<ArrayList<MenuItemData>>() {
        }.getType();
        String olist = PreferenceManager.getInstance(this).getSelectedList();
        orderlist = new Gson().fromJson(olist, listType);

        lv_order = (ListView) findViewById(R.id.lv_order);

        // Inflated with a null parent because addFooterView attaches it below the rows later.
        View footer = getLayoutInflater().inflate(R.layout.footer_order, null, false);
        tv_order_total = (TextView) footer.findViewById(R.id.tv_order_total);
        btn_order_add = (Button) footer.findViewById(R.id.btn_order_add);

        // Each item's price string must parse as a decimal integer, or parseInt throws
        // NumberFormatException and onCreate fails. Example: prices "8000" and "5000" with counts
        // 2 and 1 give 8000*2 + 5000*1 = 21000. The sum is an int, so a very large total would
        // wrap.
        for (int i=0; i <orderlist.size(); i++) {
            MenuItemData m = orderlist.get(i);
            int tempPrice = Integer.parseInt(m.getMenuPrice());
            int tempCount = m.getCount();
            total += tempPrice * tempCount;
        }

        // Shown as bare digits, with no currency sign or grouping.
        tv_order_total.setText(String.valueOf(total));

        btn_order_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(OrderActivity.this, EndFeedbackActivity.class);
                startActivity(i);
                finish();
                // finish() only schedules the close, so delteFile still runs afterwards in the
                // same click.
                delteFile();
            }
        });

        // The footer is added before setAdapter, which older ListView versions require for footer
        // views.
        lv_order.addFooterView(footer);
        mAdapter = new OrderAdapter(this, orderlist);
        lv_order.setAdapter(mAdapter);
    }

    /**
     * Removes the Nyam folder under the external storage root, with everything inside it; if the
     * folder is absent, nothing happens.
     */
    public void delteFile() {
        String root = Environment.getExternalStorageDirectory().toString();
        File file = new File(root+"/Nyam/");
        if(file.exists()){
            deleteDirectory(file);
        }
    }

    // Deletes the given directory together with everything inside it
    private void deleteDirectory(File dir) {
        // listFiles returns null when dir cannot be listed, so the loop is skipped and only
        // dir.delete() is tried. Children go first, recursing into subfolders, because File.delete
        // fails on a directory that is not empty.
        File[] childFileList = dir.listFiles();
        if (childFileList != null) {
            for(File childFile : childFileList){
                if (childFile.isDirectory()) {
                    deleteDirectory(childFile);
                } else {
                    childFile.delete();
                }
            }
        }
        dir.delete();
    }

    /**
     * Only the tb_back id does anything here, and any other view id is ignored.
     */
    public void tbClick(View v) {
        switch (v.getId()) {
            case R.id.tb_back:
                makeDialog();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The back key opens the confirmation dialog instead of reaching the superclass
            // handler. Other keys are not passed on either, since false is returned for every key.
            case KeyEvent.KEYCODE_BACK:
                makeDialog();
                break;
        }

        return false;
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
                // The kakao item only creates a KaKaoSendMessage for this activity.
                new KaKaoSendMessage(OrderActivity.this);
                break;
            case R.id.action_onoff:
                // Flips ServiceFloating and the shared static flag together, so each press
                // reverses the last state.
                if(CategoryActivity.check){
                    stopService(new Intent(OrderActivity.this, ServiceFloating.class));
                    CategoryActivity.check = false;
                }else{
                    startService(new Intent(OrderActivity.this, ServiceFloating.class));
                    CategoryActivity.check = true;
                }
                break;
            case R.id.action_translate:
                // Same language toggle as on the other screens, but here finish() closes this
                // instance, so only the reloaded copy stays.
                if(CategoryActivity.lang){
                    new MyLocale().setLocale(getResources(),"zh");
                    Intent refresh = new Intent(OrderActivity.this, OrderActivity.class);
                    startActivity(refresh);
                    finish();
                    CategoryActivity.lang = false;
                }else{
                    new MyLocale().setLocale(getResources(),"ko");
                    Intent refresh = new Intent(OrderActivity.this, OrderActivity.class);
                    startActivity(refresh);
                    finish();
                    CategoryActivity.lang = true;
                }
        }

        return super.onOptionsItemSelected(item);
    }
    /**
     * onStart and onStop only call through to the superclass.
     */
    @Override
    public void onStart(){
        super.onStart();
    }
    @Override
    public void onStop(){
        super.onStop();
    }

    public void makeDialog() {
        AlertDialog.Builder alert_confirm = new AlertDialog.Builder(this);
        // setCancelable(false) stops the back key and outside touches from closing the dialog, so
        // the user must choose OK or Cancel.
        alert_confirm.setMessage(getResources().getString(R.string.order_backbtn_content)).setCancelable(false).setPositiveButton(getResources().getString(R.string.btn_ok),

                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {

                        // OK leaves the order for ThemeActivity without clearing the saved list or
                        // the Nyam folder.
                        startActivity(new Intent(OrderActivity.this, ThemeActivity.class));
                        finish();

                    }

                }).setNegativeButton(getResources().getString(R.string.btn_cancel),

                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {

                        // Cancel only closes the dialog, and the order screen stays as it was.
                        return;

                    }

                });

        AlertDialog alert = alert_confirm.create();

        alert.show();
    }
}
