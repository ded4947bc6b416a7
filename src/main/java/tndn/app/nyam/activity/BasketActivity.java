/*
 * Shows the saved basket as a list in a titleless window and, on confirmation, keeps only the
 * items whose count is nonzero before moving to ordering. onCreate turns the selected-menu JSON
 * from PreferenceManager into selected_menulist with Gson. It hands that same list to
 * BasketListViewAdpater and wires two controls. The OK button filters the list, saves it back
 * through setSelectedList and opens OrderActivity, while the back layout only finishes. Reading
 * and saving both go through the getSelectedList and setSelectedList pair.
 */
package tndn.app.nyam.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import tndn.app.nyam.R;
import tndn.app.nyam.adapter.BasketListViewAdpater;
import tndn.app.nyam.data.MenuItemData;
import tndn.app.nyam.tools.PreferenceManager;

/**
 * 오더를 선택하기 위한 메뉴를 보여주는 장소.
 * 장바구니에 추가한 메뉴들(선택한 메뉴들)을 보여준다.
 */
public class BasketActivity extends Activity{

    String list;
    ArrayList<MenuItemData> selected_menulist;
    BasketListViewAdpater listAdapter;
    ListView lv_basket;
    TextView tv_basket_total_price;
    Button btn_basket_ok;
    LinearLayout ll_basket_back;
    int idx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // This must come before setContentView, because requesting a window feature after the
        // content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Not touch-modal lets touches outside this window reach the windows behind it, and
        // watching outside touches turns them into ACTION_OUTSIDE events here. With
        // setFinishOnTouchOutside(false) below, an outside touch does not close the screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);

        setFinishOnTouchOutside(false);


        setContentView(R.layout.activity_basket);

        ll_basket_back = (LinearLayout) findViewById(R.id.ll_basket_back);
        lv_basket = (ListView) findViewById(R.id.lv_basket);
        tv_basket_total_price = (TextView)findViewById(R.id.tv_basket_total_price);
        btn_basket_ok = (Button) findViewById(R.id.btn_basket_ok);

        selected_menulist = new ArrayList<MenuItemData>();
        String list = PreferenceManager.getInstance(this).getSelectedList();

        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // MenuItemData objects rather than untyped maps.
        Type listType = new TypeToken<ArrayList<MenuItemData>>(){}.getType();
        selected_menulist = new Gson().fromJson(list, listType);


        btn_basket_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Items are copied in their original order. With counts 2, 0 and 1, the saved list
                // holds only the first and third items.
                ArrayList<MenuItemData> basket_selected_item = new ArrayList<MenuItemData>();

                for(int i=0;i<selected_menulist.size();i++){
                    MenuItemData m = selected_menulist.get(i);
                    if(m.getCount()!=0){
                        basket_selected_item.add(m);
                    }
                }

                Gson gson = new Gson();
                String json = gson.toJson(basket_selected_item);

                // The filtered list is saved as the selected list that OrderActivity reads, before
                // the empty check, so an empty basket also overwrites it.
                PreferenceManager.getInstance(BasketActivity.this).setSelectedList(json);
                // An empty result stays on this screen with a toast instead of opening the order
                // screen.
                if(basket_selected_item.size()==0){
                    Toast.makeText(BasketActivity.this, R.string.menu_error,
                            Toast.LENGTH_SHORT).show();
                }else{
                    Intent i = new Intent(BasketActivity.this, OrderActivity.class);
                    startActivity(i);
                }
            }
        });

        ll_basket_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        lv_basket = (ListView)findViewById(R.id.lv_basket);
        // The adapter gets the same list object that the OK handler later filters, so whatever
        // that list holds at click time is what gets saved.
        listAdapter = new BasketListViewAdpater(this,selected_menulist);
        lv_basket.setAdapter(listAdapter);
        listAdapter.notifyDataSetChanged();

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
