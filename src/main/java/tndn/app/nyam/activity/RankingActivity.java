/*
 * Shows a ranked list of restaurants for the theme saved in PreferenceManager. onCreate sets up
 * the toolbar and the category shortcuts. If IsOnline reports a connection, it then queues one
 * Volley request, and each object in the returned JSON array is copied field by field into a
 * RankRestaurantData in shops. The response callback binds shops to the ListView through
 * RankingAdapter. Tapping a row stores that shop as Gson JSON, plus its index, in
 * PreferenceManager and then opens StoreDetailActivity. The options menu reads and flips the
 * static check and lang flags of CategoryActivity to toggle the floating service and to switch
 * locale.
 */
package tndn.app.nyam.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonArrayRequest;
import com.google.gson.Gson;
import com.kakao.kakaolink.KakaoLink;
import com.kakao.kakaolink.KakaoTalkLinkMessageBuilder;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tndn.app.nyam.R;
import tndn.app.nyam.adapter.RankingAdapter;
import tndn.app.nyam.data.RankRestaurantData;
import tndn.app.nyam.network.AppController;
import tndn.app.nyam.network.IsOnline;
import tndn.app.nyam.network.KaKaoSendMessage;
import tndn.app.nyam.tools.MyLocale;
import tndn.app.nyam.tools.PreferenceManager;
import tndn.app.nyam.tools.ServiceFloating;

public class RankingActivity extends AppCompatActivity {

	private static String LOG_TAG = "RankingActivity_LOG";
	private ProgressDialog pDialog;
	private RankingAdapter mAdapter;
	private KakaoTalkLinkMessageBuilder kakaoTalkLinkMessageBuilder;
	private KakaoLink kakaoLink;
	ImageButton onoff;
	/**
	 * URL-encoded theme taken from preferences, appended to url as the category value.
	 */
	String thisTheme;
	/**
	 * Filled by the response callback in server order, and read by position in the item-click
	 * handler, so list positions and indexes here must stay aligned.
	 */
	ArrayList<RankRestaurantData> shops;
	/**
	 * Ends in "category=" so that the encoded theme can be concatenated directly to form the full
	 * request URL.
	 */
	private String url = "http://www.api-host.example/test/getRankingShop?category=";

	private ListView lv_ranking;
	
	final String kakaoText = "Acme \ud765\ud574\ub78f";
	final String stringImg = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ranking);
		
		  // Set up the toolbar.
	      Toolbar tb = (Toolbar)findViewById(R.id.toolbar);
	      setSupportActionBar(tb);
	      final ActionBar ab = getSupportActionBar();
	      // The built-in title is hidden because the title is shown in the custom tb_title view
	      // instead.
	      ab.setDisplayShowTitleEnabled(false);
	      TextView tb_title = (TextView)findViewById(R.id.tb_title);
	      tb_title.setText(R.string.title_activity_ranking);
	
	      ImageButton bt = (ImageButton)findViewById(R.id.tb_back);
	      bt.setOnClickListener(new View.OnClickListener() {
	         
	         @Override
	         public void onClick(View v) {
	            finish();
	         }
	      });
	      
	
	      // One shrink animation is loaded once and shared by every shortcut below; each handler
	      // plays it on the tapped view before leaving.
	      final Animation animShrink = AnimationUtils.loadAnimation(this, R.anim.anim_shrink);
	      // Marks the food category as the current one in the toolbar.
	      findViewById(R.id.tb_indicator_food).setVisibility(View.VISIBLE);
	      findViewById(R.id.tb_home).setOnClickListener(new View.OnClickListener() {
	         
	         @Override
	         public void onClick(View v) {
	            v.startAnimation(animShrink);
	            // Each shortcut starts its screen and then finishes this one, so pressing back
	            // there does not return to the ranking list.
	            startActivity(new Intent(RankingActivity.this, CategoryActivity.class));
	            finish();
	         }
	      });
	      findViewById(R.id.tv_category_food).setOnClickListener(new View.OnClickListener() {
	         
	         @Override
	         public void onClick(View v) {
	            v.startAnimation(animShrink);
	            // The food shortcut leads to ThemeActivity, where a theme is picked, rather than
	            // reopening this list.
	            startActivity(new Intent(RankingActivity.this, ThemeActivity.class));
	            finish();
	         }
	      });
	      findViewById(R.id.tv_category_map).setOnClickListener(new View.OnClickListener() {
	         
	         @Override
	         public void onClick(View v) {
	            v.startAnimation(animShrink);
	            startActivity(new Intent(RankingActivity.this, MapsActivity.class));
	            finish();
	         }
	      });
	      findViewById(R.id.tv_category_taxi).setOnClickListener(new View.OnClickListener() {
	         
	         @Override
	         public void onClick(View v) {
	            v.startAnimation(animShrink);
	            startActivity(new Intent(RankingActivity.this, VoiceActivity.class));
	            finish();
	         }
	      });
	      findViewById(R.id.tv_category_travel).setOnClickListener(new View.OnClickListener() {
	         
	         @Override
	         public void onClick(View v) {
	            v.startAnimation(animShrink);
	            startActivity(new Intent(RankingActivity.this, TourThemeActivity.class));
	            finish();
	         }
	      });
	      findViewById(R.id.tv_category_talk).setOnClickListener(new View.OnClickListener() {
	         
	         @Override
	         public void onClick(View v) {
	            v.startAnimation(animShrink);
	            startActivity(new Intent(RankingActivity.this, TalkActivity.class));
	            finish();
	         }
	      });
	      findViewById(R.id.tv_category_commerce).setOnClickListener(new View.OnClickListener() {
	         
	         @Override
	         public void onClick(View v) {
	            v.startAnimation(animShrink);
	            startActivity(new Intent(RankingActivity.this, CurrencyActivity.class));
	            finish();
	         }
	      });

	      

      String temp=PreferenceManager.getInstance(RankingActivity.this).getThemeIntent();
      try{
      	// The theme is URL-encoded so characters outside plain ASCII and spaces survive inside the
      	// query string.
      	thisTheme = URLEncoder.encode(new String(temp.getBytes("UTF-8")));
      }
      catch(Exception e){
      	
      }
		// Non-cancelable so that a back press cannot dismiss it while it is showing.
		pDialog = new ProgressDialog(this);
		pDialog.setMessage("Please wait...");
		pDialog.setCancelable(false);

		shops = new ArrayList<RankRestaurantData>();

		
		
		IsOnline io = new IsOnline();
		boolean onlineStatus = io.onlineCheck(this);
		// Only a connected device sends the request; offline, a toast is shown and no adapter is
		// ever set, so the list stays empty.
		if(onlineStatus == true)
		{
		// The full URL is url plus thisTheme, for example a theme encoding to "abc" gives
		// ".../getRankingShop?category=abc".
		JsonArrayRequest req = new JsonArrayRequest(url+thisTheme,
				new Response.Listener<JSONArray> () {
					@Override
					public void onResponse(JSONArray response) {
						Log.d(LOG_TAG, response.toString());
						// Parsing json
						try {
							int i=0;

						// Each object is read key by key and unknown keys are ignored. A key that
						// is absent leaves that field at its default. restaurantIndex must parse
						// as an int and longitude or latitude as a float. Otherwise
						// NumberFormatException is thrown, which is handled like a
						// JSONException.
						for (i = 0; i < response.length(); i++) {
								
							RankRestaurantData shop = new RankRestaurantData();
							JSONObject obj = response.getJSONObject(i);
							Iterator<String> itr = obj.keys();
					        while(itr.hasNext()){
					                String key = itr.next();
					                // getString turns numeric JSON values into their text, so the
					                // parseInt and parseFloat calls below also work when the
					                // server sends numbers.
					                String value = obj.getString(key);
					                switch(key){
					                case "restaurantIndex":
					                	shop.setRestaurantIndex(Integer.parseInt(value));
					                	break;
					                case "restaurantName":
					                	shop.setRestaurantName(value);
					                	break;
					                case "restaurantAddress":
					                	shop.setRestaurantAddress(value);
					                	break;
					                case "restaurantTel1":
					                	shop.setRestaurantTel1(value);
					                	break;
					                case "restaurantTel2":
					                	shop.setRestaurantTel2(value);
					                	break;
					                case "restaurantTel3":
				                		shop.setRestaurantTel3(value);
					                	break;
					                // For example, an opening hour of "0" is stored as "00", while
					                // "9" or "11" is stored unchanged.
					                case "businessHourOpen":
					                	// WORK-AROUND FOR USELESS DATA ('0' INSTEAD OF '00')
					                	if(value.equals("0")) value = "00";
					                	shop.setBusinessHourOpen(value);
					                	break;
					                case "businessHourClosed":
					                	// WORK-AROUND FOR USELESS DATA ('0' INSTEAD OF '00')
					                	if(value.equals("0")) value = "00";
					                	shop.setBusinessHourClosed(value);
					                	break;
					                case "mainMenu":
					                	shop.setMainMenu(value);
					                	break;
					                case "budget":
					                	// WORK-AROUND FOR BLANK ENTRIES
					  	       		 	if(value.equals("") || value.equals(null)) value = "-";
					  	       		 	shop.setBudget(value);
					  	       		 	break;
					                case "restaurantDesc":
					                	shop.setRestaurantDesc(value);
					                	break;
					                case "homepage":
					                	// WORK-AROUND FOR BLANK ENTRIES
					  	       		 	if(value.equals("") || value.equals(null)) value = "-";
					                	shop.setHomepage(value);
					                	break;
					                case "restaurantMenuDesc":
					                	shop.setRestaurantMenuDesc(value);
					                	break;
					                case "printTemplate":
					                	shop.setPrintTemplate(value);
					                	break;
					                case "group1":
					                	// WORK-AROUND FOR BLANK ENTRIES
					  	       		 	if(value.equals("") || value.equals(null)) value = "음식점";
					  	       		 	shop.setGroup(value);
					                	break;
					                // The case label must match the server key exactly, including
					                // its capital I.
					                case "imageFIlePathIndex":
					                	shop.setImageFIlePathIndex(value);
					                	break;
					                case "longitude":
					                	shop.setLongitude(Float.parseFloat(value));
					                	break;
					                case "latitude":
					                	shop.setLatitude(Float.parseFloat(value));
					                	break;
					                case "keyword":
					                	// WORK-AROUND FOR BLANK ENTRIES
					  	       		 	if(value.equals("") || value.equals(null)) value = "맛있어요"; 
					  	       		 	shop.setKeyword(value);
					                	break;
					                case "restaurantDescCHN":
					                	// WORK-AROUND FOR BLANK ENTRIES
					  	       		 	if(value.equals("") || value.equals(null)) value = "济州岛, 非常好吃";
					  	       		 	shop.setRestaurantDescCHN(value);
					                	break;
					                 default:break;
					                  }
								}
							// A shop is added only after all its keys are read, so an exception
							// mid-object drops that object and every later one. For example, if
							// the third object fails, shops holds the first two.
							shops.add(shop);
						}

						} catch (JSONException | NumberFormatException e) {
							e.printStackTrace();
							Toast.makeText(getApplicationContext(),
								"Error: " + e.getMessage(),
								Toast.LENGTH_LONG).show();
						}
					
						// Binding happens after the try/catch, so it also runs after a parse
						// failure and shows whatever shops were collected before the error.
						lv_ranking = (ListView) findViewById(R.id.lv_ranking);
						
						// Binding listview adapter
						mAdapter = new RankingAdapter(RankingActivity.this,shops);
						// Binding data and listview
						lv_ranking.setAdapter(mAdapter);
						// The tapped position indexes shops directly, which relies on the adapter
						// showing shops in the same order.
						lv_ranking.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					
							@Override
							public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
								Intent i = new Intent(RankingActivity.this, StoreDetailActivity.class);
								Gson gson = new Gson();
								// The shop travels as Gson JSON stored in PreferenceManager, not
								// as an Intent extra; the Intent carries no data.
								String json = gson.toJson(shops.get(position));
								PreferenceManager.getInstance(RankingActivity.this).setRestaurantIntent(json);
								Log.e(LOG_TAG, PreferenceManager.getInstance(RankingActivity.this).getRestaurantIntent());
								// The restaurant index is stored separately from the JSON copy.
								PreferenceManager.getInstance(RankingActivity.this).setResidx(shops.get(position).getRestaurantIndex());
								startActivity(i);
								
							}
						});
						
	
					}
				}, new Response.ErrorListener() {
					
					@Override
					public void onErrorResponse(VolleyError error) {
						// Network or HTTP failures end here; shops stays empty and no adapter is
						// bound.
						VolleyLog.d(LOG_TAG, "Error: " + error.getMessage());
						Toast.makeText(getApplicationContext(),
								error.getMessage(), Toast.LENGTH_SHORT).show();
					}
				});
		// Volley delivers both listeners on the main thread, which is why they can touch views and
		// show toasts directly.
		AppController.getInstance().addToRequestQueue(req);
		}
		else
		{
			Toast.makeText(this, "Internet Access Failed", Toast.LENGTH_SHORT).show();
		}
	
	
	}
	@Override
	public void onStart() {
		super.onStart();
	}

	public boolean onCreateOptionsMenu(Menu menu) { 
    	  
 		// Inflate the menu; this adds items to the action bar if it is present.

 		getMenuInflater().inflate(R.menu.menu_main, menu); 
 		return true;
 		 
	}
	/**
	 * Every case falls through to the superclass call, so the return value comes from
	 * AppCompatActivity even for handled items.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
	    // Handle item selection
	    switch (item.getItemId()) {
	    case R.id.action_kakao:
	    	new KaKaoSendMessage(RankingActivity.this);
	        break;
	    case R.id.action_onoff:
	    	// CategoryActivity.check is a static flag shared across screens, recording whether
	    	// ServiceFloating was last started; each tap starts or stops the service and flips the
	    	// flag.
	    	if(CategoryActivity.check){

	            stopService(new Intent(RankingActivity.this, ServiceFloating.class));
	            CategoryActivity.check = false;
	    	 
	    }else{

	            startService(new Intent(RankingActivity.this, ServiceFloating.class));
	            CategoryActivity.check = true;
	    	}
	    	break;
	    case R.id.action_translate:
	    	// When lang is true the locale becomes "zh", otherwise "ko"; the flag is flipped
	    	// afterwards, so repeated taps alternate between the two.
	    	if(CategoryActivity.lang){
	    		new MyLocale().setLocale(getResources(), "zh");
	    		// The activity restarts itself so that its layout and strings are loaded again
	    		// under the new locale.
	    		Intent refresh = new Intent(RankingActivity.this, RankingActivity.class);
	    		startActivity(refresh);
	    		finish();
	    		CategoryActivity.lang = false;
	    	}else{
	    		new MyLocale().setLocale(getResources(), "ko");
	    		Intent refresh = new Intent(RankingActivity.this, RankingActivity.class);
	    		startActivity(refresh);
	    		finish();
	    		CategoryActivity.lang = true;
	    	}
	    	break;
	    default:
	        break;
	    }

	    return super.onOptionsItemSelected(item);
	}

	/**
	 * Only the tb_back id closes the screen; any other view passed in is ignored.
	 */
	public void tbClick(View v){//버튼 동작정의
		switch(v.getId()){
		case R.id.tb_back :
	    	finish();
	        break;
		default:
			break;
		}
	}
	
	/**
	 * The isShowing guard makes repeated calls harmless, and hidepDialog below uses the same
	 * guard.
	 */
	private void showpDialog() {
		if (!pDialog.isShowing())
			pDialog.show();
	}
	private void hidepDialog() {
		if (pDialog.isShowing())
			pDialog.dismiss();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
	}	
}
