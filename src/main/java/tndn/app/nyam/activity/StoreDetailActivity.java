/*
 * Shows one restaurant's details and prefetches its menu list. onCreate reads the restaurant as
 * JSON from PreferenceManager and turns it into a RankRestaurantData with Gson, then picks the
 * image index. Only if the device is online does it show a blocking progress dialog, fire
 * setPrefFromServer and bind the restaurant fields to the views. setPrefFromServer runs
 * asynchronously through the Volley queue; its callbacks parse the menu array, store it back in
 * PreferenceManager as JSON and dismiss the dialog. The static CategoryActivity.lang flag chooses
 * Korean or Chinese text, and the options menu flips it together with the locale.
 */
package tndn.app.nyam.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.NetworkImageView;
import com.google.gson.Gson;
import com.suredigit.inappfeedback.FeedbackDialog;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tndn.app.nyam.R;
import tndn.app.nyam.data.MenuItemData;
import tndn.app.nyam.data.RankRestaurantData;
import tndn.app.nyam.network.AppController;
import tndn.app.nyam.network.IsOnline;
import tndn.app.nyam.network.KaKaoSendMessage;
import tndn.app.nyam.tools.MyLocale;
import tndn.app.nyam.tools.PreferenceManager;
import tndn.app.nyam.tools.RecycleUtils;
import tndn.app.nyam.tools.ServiceFloating;

public class StoreDetailActivity extends AppCompatActivity {
    private static String LOG_TAG = "StoreDetailActivity_LOG";
	Button btn_res_gotoMenuList;
	private ProgressDialog pDialog;
	NetworkImageView iv_res_main_img;
	ImageLoader mImageLoader;
	int idx;
	/**
	 * Static, so the chosen image index stays readable from other classes after this activity is
	 * gone; onCreate overwrites it each time the activity is created.
	 */
	public static String imgidx;
	TextView tv_res_name, tv_res_location, tv_res_tel, tv_res_group, tv_res_homepage, tv_res_desc,
			tv_res_budget, tv_res_hour;
	RankRestaurantData restaurant;
	/**
	 * Base image address; an image index is appended directly with no separator or encoding, so
	 * the index must already be URL-ready.
	 */
	private String imgUrl = "http://api.example/util/getImage?imageIndex=";
	ImageView iv_res_keyword;

	private FeedbackDialog feedBack;
	ImageButton onoff;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_store_detail);

		Toolbar tb = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(tb);
		ActionBar ab = getSupportActionBar();
		ab.setDisplayShowTitleEnabled(false);
		final TextView tv_tb_title = (TextView) findViewById(R.id.tb_title);
		tv_tb_title.setText(R.string.title_activity_store_detail);

		ImageButton bt = (ImageButton) findViewById(R.id.tb_back);  // 레이아웃에 대한 객체 bt
		bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		findViewById(R.id.tb_indicator_food).setVisibility(View.VISIBLE);
		// Home opens the category screen and closes this one, so it is not left on the back stack.
		findViewById(R.id.tb_home).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(StoreDetailActivity.this, CategoryActivity.class));
				finish();

			}
		});

		// One shrink animation is loaded once and shared by all six category buttons below; each
		// tap plays it, opens the target screen and finishes this detail page.
		Animation animShrink = AnimationUtils.loadAnimation(this, R.anim.anim_shrink);

		findViewById(R.id.tv_category_food).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				v.startAnimation(animShrink);

				startActivity(new Intent(StoreDetailActivity.this, ThemeActivity.class));
				finish();
			}
		});
		findViewById(R.id.tv_category_map).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				v.startAnimation(animShrink);

				startActivity(new Intent(StoreDetailActivity.this, MapsActivity.class));
				finish();
			}
		});
		findViewById(R.id.tv_category_taxi).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				v.startAnimation(animShrink);

				startActivity(new Intent(StoreDetailActivity.this, VoiceActivity.class));
				finish();
			}
		});
		findViewById(R.id.tv_category_travel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				v.startAnimation(animShrink);

				startActivity(new Intent(StoreDetailActivity.this, TourThemeActivity.class));
				finish();
			}
		});
		findViewById(R.id.tv_category_talk).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				v.startAnimation(animShrink);

				startActivity(new Intent(StoreDetailActivity.this, TalkActivity.class));
				finish();
			}
		});
		findViewById(R.id.tv_category_commerce).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				v.startAnimation(animShrink);

				startActivity(new Intent(StoreDetailActivity.this, CurrencyActivity.class));
				finish();
			}
		});

		pDialog = new ProgressDialog(this);
		// Showing progress dialog before making http request
		pDialog.setMessage("Please wait...");
		// Not cancelable, so the user cannot dismiss it; only hidepDialog, called from both
		// request callbacks, takes it down.
		pDialog.setCancelable(false);

		// JSON restaurant data -> Object
		Gson gson = new Gson();

		// The restaurant comes from a JSON string held by PreferenceManager rather than from this
		// Intent, which is why the refresh Intent built on translate needs no extras.
		restaurant = gson.fromJson(PreferenceManager.getInstance(this).getRestaurantIntent(), RankRestaurantData.class);
		// This restaurant index, also read from preferences, is the only query parameter of the
		// menu request.
		idx = PreferenceManager.getInstance(this).getResidx();

		// A stored image index wins; null or empty falls back to the restaurant's own index, e.g.
		// a stored "" with restaurant index "7" gives imgidx "7".
		if (PreferenceManager.getInstance(this).getImgidx() == null || PreferenceManager.getInstance(this).getImgidx().equals("")) {
			imgidx = restaurant.getImageFIlePathIndex();
		} else {
			Log.e("____imgidx", imgidx + "______" + PreferenceManager.getInstance(this).getImgidx());
			imgidx = PreferenceManager.getInstance(this).getImgidx();
		}

		IsOnline online = new IsOnline();

		// When offline, no view is looked up or filled and no request is sent; the layout keeps
		// its defaults and only a toast appears.
		if (online.onlineCheck(this)) {
			// The dialog is shown before the request so its callbacks find it showing;
			// setPrefFromServer returns at once and the views below are filled while the response
			// is still pending.
			showpDialog();
			setPrefFromServer();

			Typeface face;
			face = Typeface.createFromAsset(getAssets(), "NotoSans-Light.otf");
			iv_res_main_img = (NetworkImageView) findViewById(R.id.iv_res_main_img);
			btn_res_gotoMenuList = (Button) findViewById(R.id.btn_res_gotoMenuList);
			tv_res_name = (TextView) findViewById(R.id.tv_res_name);
			tv_res_location = (TextView) findViewById(R.id.tv_res_location);
			tv_res_tel = (TextView) findViewById(R.id.tv_res_tel);
			tv_res_group = (TextView) findViewById(R.id.tv_res_group);
			tv_res_homepage = (TextView) findViewById(R.id.tv_res_homepage);
			tv_res_desc = (TextView) findViewById(R.id.tv_res_desc);
			tv_res_hour = (TextView) findViewById(R.id.tv_res_hour);
			tv_res_budget = (TextView) findViewById(R.id.tv_res_budget);
			iv_res_keyword = (ImageView) findViewById(R.id.iv_res_keyword);

			mImageLoader = AppController.getInstance().getImageLoader();
			// The main image loads through the app-wide Volley ImageLoader from the restaurant's
			// own image index, not from imgidx.
			iv_res_main_img.setImageUrl(imgUrl + restaurant.getImageFIlePathIndex(), mImageLoader);
			tv_res_name.setTypeface(face);
			tv_res_location.setTypeface(face);
			tv_res_tel.setTypeface(face);
			tv_res_group.setTypeface(face);
			tv_res_homepage.setTypeface(face);
			tv_res_desc.setTypeface(face);
			tv_res_hour.setTypeface(face);
			tv_res_budget.setTypeface(face);

			tv_res_name.setText(restaurant.getRestaurantName());
			tv_res_location.setText(restaurant.getRestaurantAddress());
			// The three phone parts are joined with hyphens, e.g. "064", "123" and "4567" give
			// "064-123-4567".
			tv_res_tel.setText(restaurant.getRestaurantTel1() + "-" + restaurant.getRestaurantTel2() + "-" + restaurant.getRestaurantTel3());


			// With lang true the server's Korean group label is shown as is; otherwise the six
			// known Korean labels map to Chinese ones and any other value falls back to the
			// generic restaurant label.
			if (CategoryActivity.lang) {
				tv_res_group.setText(restaurant.getGroup());
			} else {
				if (restaurant.getGroup().equals("한식")) {
					tv_res_group.setText("韩餐");
				} else if (restaurant.getGroup().equals("중식")) {
					tv_res_group.setText("中餐");
				} else if (restaurant.getGroup().equals("일식")) {
					tv_res_group.setText("日餐");
				} else if (restaurant.getGroup().equals("양식")) {
					tv_res_group.setText("西餐");
				} else if (restaurant.getGroup().equals("카페")) {
					tv_res_group.setText("咖啡店");
				} else if (restaurant.getGroup().equals("횟집")) {
					tv_res_group.setText("生鱼片店");
				} else {
					tv_res_group.setText("餐厅");
				}
			}


			tv_res_homepage.setText(restaurant.getHomepage());

			// The description picks the Korean or Chinese field by the same flag.
			if(CategoryActivity.lang)tv_res_desc.setText(restaurant.getRestaurantDesc());
			else tv_res_desc.setText(restaurant.getRestaurantDescCHN());
			
			tv_res_hour.setText(restaurant.getBusinessHourOpen() + " - " + restaurant.getBusinessHourClosed());
			// The budget is shown as the raw value with " won" appended, e.g. 15000 becomes "15000
			// won".
			tv_res_budget.setText(restaurant.getBudget() + " won");

			btn_res_gotoMenuList.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The menu list screen opens without extras, and this screen stays beneath it.
					Intent i = new Intent(StoreDetailActivity.this, MenuListActivity.class);
					startActivity(i);
				}
			});

		} else {
			Toast.makeText(this, "Internet Access Failed", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * 전화 상태 check
	 */
	private boolean isTelephonyEnabled() {
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// True only when a TelephonyManager exists and its SIM reports READY; any other SIM state
		// gives false.
		if (telephonyManager != null) {
			if (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * Get menu list using Json data from server
	 */
	protected void setPrefFromServer() {
		// The restaurant index is appended as the idx query parameter.
		String serverUrl = "http://api.example/getMenuList?idx=";
		JsonArrayRequest req = new JsonArrayRequest(serverUrl + idx, new Response.Listener<JSONArray>() {
					// One list per request, owned by this listener and filled across all array
					// entries in onResponse.
					final ArrayList<MenuItemData> menulist = new ArrayList<>();

			@Override
			public void onResponse(JSONArray response) {
				Log.d(LOG_TAG, response.toString());

				try {
					// Each array element becomes one MenuItemData by walking its keys; keys not
					// matched below are ignored, and fields whose key is absent keep
					// MenuItemData's defaults.
					for (int i=0; i<response.length(); i++) {
						// menu item object and temp data
						MenuItemData menu = new MenuItemData();

						JSONObject obj = response.getJSONObject(i);

						Iterator<String> itr = obj.keys();

						while (itr.hasNext()) {
							String key = itr.next();
							// getString turns any value into text, so numeric fields are parsed
							// below. A NumberFormatException from parseInt is caught below like a
							// JSONException.
							String value = obj.getString(key);

							switch (key) {
								case "menuCategoryIndex":
									menu.setMenuCategoryIndex(Integer.parseInt(value));
									break;
								case "menuKORName":
									menu.setMenuKORName(value);
									break;
								case "menuCHNName":
									menu.setMenuCHNName(value);
									break;
								case "menuDesc":
									menu.setMenuDesc(value);
									break;
								case "menuPrice":
									// Thousands separators are stripped and an empty price becomes
									// "0", e.g. "12,000" becomes "12000"; the price stays a
									// string.
									String temp = value.replaceAll(",", "");
									if (temp.equals("") || temp == null) temp = "0";
									menu.setMenuPrice(temp);
									break;
								case "sortNo":
									menu.setSortNo(Integer.parseInt(value));
									break;
								case "mainMenuYN":
									menu.setMainMenuYN(value);
									break;
								case "imageFilePathIndex":
									menu.setImageFilePathIndex(value);
									break;
								default:
									break;
							}
						}

						menulist.add(menu);
						Log.e(LOG_TAG, "menu : " + menu.toString());
					}
				} catch (JSONException | NumberFormatException e) {
					// An error ends the loop at the failing entry: earlier entries are kept, the
					// failing one is dropped and the partial list is still saved below, e.g. if
					// entry 3 of 5 has sortNo "abc", entries 1 and 2 are stored.
					e.printStackTrace();
					Toast.makeText(getApplicationContext(),
							"Error: " + e.getMessage(),
							Toast.LENGTH_LONG).show();
				}

				Gson gson = new Gson();
				String json = gson.toJson(menulist);
				// The list is saved as a JSON array even when empty, replacing whatever menu list
				// was stored before.
				PreferenceManager.getInstance(StoreDetailActivity.this).setMenulist(json);

				Log.e("pref", "pref_data : " + PreferenceManager.getInstance(StoreDetailActivity.this).getMenulist());
				hidepDialog();
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// On a network or server error nothing is stored, so the previously saved menu
				// list stays in preferences.
				VolleyLog.d(LOG_TAG, "Error: " + error.getMessage());
				Toast.makeText(getApplicationContext(),
						error.getMessage(), Toast.LENGTH_SHORT).show();
				hidepDialog();
			}
		});

		// Adding request to request queue
		AppController.getInstance().addToRequestQueue(req);
	}

	/**
	 * Handles toolbar clicks by view id; only the back button id acts, doing the same as its
	 * listener in onCreate.
	 */
	public void tbClick(View v) {
		switch (v.getId()) {
			case R.id.tb_back:
				finish();
				break;
		}
	}

	public Bitmap resizeMapIcons(String iconName, int width, int height) {
		// The icon is found by name among this package's mipmap resources, decoded at full size,
		// then scaled to exactly width by height without filtering.
		Bitmap imageBitmap = BitmapFactory.decodeResource(getResources(), getResources().getIdentifier(iconName, "mipmap", getPackageName()));
		Bitmap resizedBitmap = Bitmap.createScaledBitmap(imageBitmap, width, height, false);
		return resizedBitmap;
	}

	/* 카카오톡 연동 */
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
				// CategoryActivity.check is the shared on/off state of the floating service; each
				// tap starts or stops ServiceFloating and flips the flag to match.
				if (CategoryActivity.check == false) {
					startService(new Intent(this, ServiceFloating.class));
					CategoryActivity.check = true;
				} else if(CategoryActivity.check) {
					stopService(new Intent(this, ServiceFloating.class));
					CategoryActivity.check = false;
				}

				break;
			case R.id.action_translate:

				// Switching language sets the other locale, reopens this page and finishes this
				// instance; the flag flips later in this same main-thread call, before the new
				// instance's onCreate runs and reads it.
				if(CategoryActivity.lang){
					MyLocale myLocale;
					myLocale = new MyLocale();
					myLocale.setLocale(getResources(), "zh");

					Intent refresh = new Intent(this, StoreDetailActivity.class);
					startActivity(refresh);
					finish();

					CategoryActivity.lang = false;
				} else{
					MyLocale myLocale;
					myLocale = new MyLocale();
					myLocale.setLocale(getResources(), "ko");

					Intent refresh = new Intent(this, StoreDetailActivity.class);
					startActivity(refresh);
					finish();

					CategoryActivity.lang = true;
				}
				break;

			default:
				break;
		}
		// super is still called for every item, including the ones handled above.
		return super.onOptionsItemSelected(item);
	}

	private void showpDialog() {
		// Both dialog helpers check isShowing first, so a second show or a dismiss with nothing
		// showing is skipped.
		if (!pDialog.isShowing())
			pDialog.show();
	}

	private void hidepDialog() {
		if (pDialog.isShowing())
			pDialog.dismiss();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}


	@Override
	protected void onDestroy() {
		// The view tree is handed to RecycleUtils before super.onDestroy, while the decor view
		// still exists.
		RecycleUtils.recursiveRecycle(getWindow().getDecorView());
		super.onDestroy();
	}
}
