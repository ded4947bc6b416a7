/*
 * Lists menu items for ordering. A JSON list of MenuItemData is read from PreferenceManager,
 * parsed with Gson, and split by MainMenuYN: "Y" items go to a grid adapter and "N" items to a
 * list adapter. The basket button gathers every item whose count is nonzero from the full list,
 * stores them as JSON through setSelectedList, and opens OrderActivity, or shows menu_error when
 * nothing is chosen. The grid and list hold the same MenuItemData objects as menulist, so counts
 * changed on those objects are seen by the basket button. Toolbar tabs and the options menu follow
 * the same pattern as the other category screens.
 */
package tndn.app.nyam.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;

import tndn.app.nyam.R;
import tndn.app.nyam.adapter.MenuListGridAdapter;
import tndn.app.nyam.adapter.MenuListViewAdapter;
import tndn.app.nyam.data.MenuItemData;
import tndn.app.nyam.network.IsOnline;
import tndn.app.nyam.network.KaKaoSendMessage;
import tndn.app.nyam.tools.MyLocale;
import tndn.app.nyam.tools.PreferenceManager;
import tndn.app.nyam.tools.RecycleUtils;
import tndn.app.nyam.tools.ServiceFloating;
import tndn.app.nyam.widget.NoScrollGridView;
import tndn.app.nyam.widget.NoScrollListView;

public class MenuListActivity extends AppCompatActivity {
    private static String LOG_TAG="MenuListActivity_LOG";

    private static Thread thread = null;

    int idx;

    MenuListViewAdapter listAdapter;
    MenuListGridAdapter mAdapter;

    NoScrollListView lv_menu;
    NoScrollGridView gv_menu;

    ImageButton onoff;
    /**
     * Created in onCreate and passed to the grid adapter. The show and hide helpers check
     * isShowing, so repeated calls do nothing.
     */
    private ProgressDialog pDialog;
    private String url = "http://menu-server.example/getMenuList?idx=";

    /**
     * Starts empty in onCreate and is replaced by the parsed list only when the connection check
     * passes.
     */
    ArrayList<MenuItemData> menulist;
    Button btn_goto_basket;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy and walks the whole view tree from the decor view.
        RecycleUtils.recursiveRecycle(getWindow().getDecorView());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_list);

        //************ toolbar *****************

        Toolbar tb = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(tb);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((TextView)findViewById(R.id.tb_title)).setText(R.string.goto_menu);
        ImageButton bt = (ImageButton) findViewById(R.id.tb_back);
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Marks the food tab as the current category in the toolbar.
        findViewById(R.id.tb_indicator_food).setVisibility(View.VISIBLE);
        findViewById(R.id.tb_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MenuListActivity.this,CategoryActivity.class));
                finish();
            }
        });

        // The Thread object is used only as a Runnable passed to runOnUiThread, so run executes on
        // the UI thread and findViewById is called there.
        Thread toolbarThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Loaded once inside run and shared by every tab listener it sets.
                final Animation animShrink = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_shrink);
                findViewById(R.id.tv_category_food).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        v.startAnimation(animShrink);
                        startActivity(new Intent(getApplicationContext(),ThemeActivity.class));
                        finish();
                    }
                });
                findViewById(R.id.tv_category_map).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        v.startAnimation(animShrink);
                        startActivity(new Intent(getApplicationContext(),MapsActivity.class));
                        finish();
                    }
                });
                findViewById(R.id.tv_category_taxi).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        v.startAnimation(animShrink);
                        startActivity(new Intent(getApplicationContext(),VoiceActivity.class));
                        finish();
                    }
                });
                findViewById(R.id.tv_category_travel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        v.startAnimation(animShrink);
                        startActivity(new Intent(MenuListActivity.this, TourThemeActivity.class));
                        finish();
                    }
                });
                findViewById(R.id.tv_category_talk).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        v.startAnimation(animShrink);
                        startActivity(new Intent(getApplicationContext(),TalkActivity.class));
                        finish();
                    }
                });
                findViewById(R.id.tv_category_commerce).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        v.startAnimation(animShrink);
                        startActivity(new Intent(getApplicationContext(),CurrencyActivity.class));
                        finish();
                    }
                });
            }
        });
        // The tab listeners are set on the UI thread, before the user can tap a tab.
        runOnUiThread(toolbarThread);

        // Progress dialog
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);

        menulist = new ArrayList<>();

        // If the check fails, only the toast is shown: the basket button gets no listener and both
        // adapters stay unset.
        if(new IsOnline().onlineCheck(this)) { //인터넷확인

            //============================ sharedPreferences에서 전달받기===============================================

            String list = PreferenceManager.getInstance(getApplicationContext()).getMenulist();
            Type listType = new TypeToken<ArrayList<MenuItemData>>(){}.getType();
            // The parsed list replaces the empty one created above and is the list the basket
            // button reads.
            menulist = new Gson().fromJson(list, listType);

            // 이제 여기서 menulist 사용 *****************************************
            // 장바구니 Go to Basket 버튼
            btn_goto_basket = (Button) findViewById(R.id.btn_goto_basket);
            // The listener reads menulist at click time, so it sees the counts as they are when
            // tapped, not as they were at setup.
            btn_goto_basket.setOnClickListener(new android.view.View.OnClickListener(){
                @Override
                public void onClick(android.view.View view) {
                    ArrayList<MenuItemData> selected_item = new ArrayList<MenuItemData>();
                    // A count of 0 means the item is not chosen. For example, counts 0, 2 and 1
                    // give a selection of two items, the second and third.
                    for(int i=0; i<menulist.size(); i++) {
                        MenuItemData m = menulist.get(i);
                        if(m.getCount()!=0) {
                            selected_item.add(m);
                        }
                        Log.e("this","log " + i + " = " + m.getCount());
                    }
                    Gson gson = new Gson();
                    String json = gson.toJson(selected_item);
                    // The selection is saved before the empty check, so an empty choice still
                    // overwrites the stored list with "[]".
                    PreferenceManager.getInstance(MenuListActivity.this).setSelectedList(json);
                    if(selected_item.size()==0) {
                        Toast.makeText(MenuListActivity.this, R.string.menu_error, Toast.LENGTH_SHORT).show();
                    }else {
                        Intent i = new Intent(MenuListActivity.this, OrderActivity.class);
                        startActivity(i);
                    }
                }
            });
            //===================================================================================================

            gv_menu = (NoScrollGridView) findViewById(R.id.grid_menu_list);
            gv_menu.setExpanded(true);

            // Both lists hold references to the same objects as menulist; no item is copied.
            ArrayList<MenuItemData> gridMenulist = new ArrayList<>();
            ArrayList<MenuItemData> listMenulist = new ArrayList<>();
            // 여기도 같은 유형끼리 한 번에 만들어주기 ***
            for(int i=0; i<menulist.size(); i++) {
                MenuItemData m = menulist.get(i);
                // Any MainMenuYN value other than "Y" or "N" logs and returns from onCreate at
                // once. Both adapters are then left unset, while the basket listener set above
                // stays active.
                if(m.getMainMenuYN().equals("Y")) {
                    gridMenulist.add(m);
                }else if(m.getMainMenuYN().equals("N")) {
                    listMenulist.add(m);
                }else {
                    Log.e("error","error or nothing");
                    return;
                }
            }

            // The progress dialog is handed to the grid adapter; the list adapter does not receive
            // it.
            mAdapter = new MenuListGridAdapter(this, gridMenulist, pDialog);
            gv_menu.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();

            // 얘 밑에는 리스트
            lv_menu = (NoScrollListView) findViewById(R.id.lv_menu_list);
            // setExpanded is set on each view before its adapter is attached, matching the grid
            // above.
            lv_menu.setExpanded(true);
            listAdapter = new MenuListViewAdapter(this, listMenulist);
            lv_menu.setAdapter(listAdapter);
            listAdapter.notifyDataSetChanged();
        }else {
            Toast.makeText(this,"Internet Access Failed",Toast.LENGTH_SHORT).show();
        }
    }



    /**
     * Depth first: children are deleted before their parent, so each directory is empty when its
     * own delete runs. The boolean result of delete is not checked.
     */
    void DeleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles())
                DeleteRecursive(child);
        }
        fileOrDirectory.delete();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_kakao:
                new KaKaoSendMessage(this);
                break;
            case R.id.action_onoff:
                // The shared static flag is flipped right after the service is stopped or started,
                // so the next tap reverses it.
                if(CategoryActivity.check) {
                    Intent stop = new Intent(this, ServiceFloating.class);
                    stopService(stop);
                    CategoryActivity.check = false;
                }else {
                    Intent start = new Intent(this, ServiceFloating.class);
                    startService(start);
                    CategoryActivity.check = true;
                }
                break;
            case R.id.action_translate:
                if(CategoryActivity.lang) {
                    new MyLocale().setLocale(getResources(),"zh");
                    // The restart rebuilds the screen from the stored menu list, so the items are
                    // parsed again.
                    Intent refresh = new Intent(this, MenuListActivity.class);
                    startActivity(refresh);
                    finish();
                    CategoryActivity.lang = false;
                }else {
                    new MyLocale().setLocale(getResources(),"ko");
                    Intent refresh = new Intent(this, MenuListActivity.class);
                    startActivity(refresh);
                    finish();
                    CategoryActivity.lang = true;
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Only tb_back is handled, by finishing the screen; other ids are ignored.
     */
    public void tbClick(View v){
        switch (v.getId()){
            case R.id.tb_back:
                finish();
                break;
        }
    }


    @Override
    public void onStart() {
        super.onStart();

    }
    // Progress 돌아가는 거
    private void showpDialog() {
        // Guarded so that a call while the dialog is already visible does nothing.
        if (!pDialog.isShowing())
            pDialog.show();
    }

    /**
     * Guarded so that a call while the dialog is hidden does nothing.
     */
    private void hidepDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
