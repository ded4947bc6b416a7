/*
 * Shows the talk web page inside a WebView, with the same toolbar, category bar and options menu
 * as the other screens. onCreate binds the WebView through setLayout right after setContentView,
 * then loads the page only when IsOnline reports a connection. WebViewClientClass keeps links on
 * the talk host inside the WebView and hands every other link to outside apps. onKeyDown makes the
 * back key walk the page history before leaving the screen.
 */
package tndn.app.nyam.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.kakao.kakaolink.KakaoLink;
import com.kakao.kakaolink.KakaoTalkLinkMessageBuilder;

import tndn.app.nyam.R;
import tndn.app.nyam.network.IsOnline;
import tndn.app.nyam.network.KaKaoSendMessage;
import tndn.app.nyam.tools.MyLocale;
import tndn.app.nyam.tools.ServiceFloating;

public class TalkActivity extends AppCompatActivity {

	/**
	 * Start page; its host is also the only host whose pages load inside the WebView.
	 */
	private static final String TALK_URL = "http://www.api.example/#/talk";

	private WebView mWebView;
	private KakaoLink kakaoLink;
	private KakaoTalkLinkMessageBuilder kakaoTalkLinkMessageBuilder;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_talk);
		// Must run after setContentView and before anything touches mWebView, since it is the only
		// place that field is assigned.
		setLayout();

		Toolbar tb = (Toolbar) findViewById(R.id.toolbar);  // 액션바 부분 설정하는 부분.
		setSupportActionBar(tb);
		ActionBar ab = getSupportActionBar();
		ab.setDisplayShowTitleEnabled(false);
		final TextView tv_tb_title = (TextView) findViewById(R.id.tb_title);
		tv_tb_title.setText(R.string.category_talk);

		ImageButton bt = (ImageButton) findViewById(R.id.tb_back);  // 레이아웃에 대한 객체 bt
		bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		findViewById(R.id.tb_indicator_talk).setVisibility(View.VISIBLE);
		findViewById(R.id.tb_home).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(TalkActivity.this, CategoryActivity.class));
				finish();

			}
		});

		// As on the other screens, each category tap plays the shared shrink animation, opens its
		// screen and finishes this one.
		Animation animShrink = AnimationUtils.loadAnimation(this, R.anim.anim_shrink);

		findViewById(R.id.tv_category_food).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				v.startAnimation(animShrink);

				startActivity(new Intent(TalkActivity.this, ThemeActivity.class));
				finish();
			}
		});
		findViewById(R.id.tv_category_map).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				v.startAnimation(animShrink);

				startActivity(new Intent(TalkActivity.this, MapsActivity.class));
				finish();
			}
		});
		findViewById(R.id.tv_category_taxi).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				v.startAnimation(animShrink);

				startActivity(new Intent(TalkActivity.this, VoiceActivity.class));
				finish();
			}
		});
		findViewById(R.id.tv_category_travel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				v.startAnimation(animShrink);

				startActivity(new Intent(TalkActivity.this, TourThemeActivity.class));
				finish();
			}
		});
		// The talk button only animates, since this is already the talk screen.
		findViewById(R.id.tv_category_talk).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				v.startAnimation(animShrink);
			}
		});
		findViewById(R.id.tv_category_commerce).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				v.startAnimation(animShrink);

				startActivity(new Intent(TalkActivity.this, CurrencyActivity.class));
				finish();
			}
		});

		IsOnline online = new IsOnline();
		// When offline, the WebView is left blank and only a toast is shown.
		if(online.onlineCheck(this)) {
			// JavaScript is enabled for the page; LOAD_NO_CACHE below makes every load fetch from
			// the network, and the view renders on a hardware layer.
			mWebView.getSettings().setJavaScriptEnabled(true);
			mWebView.loadUrl(TALK_URL);
			mWebView.setWebViewClient(new WebViewClientClass());
			mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
			mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

			mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

		}else {
			Toast.makeText(this, "Internet Access Failed", Toast.LENGTH_SHORT).show();

		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first steps through pages visited in the WebView; only when no history is left does
		// the default handling close the screen.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
			mWebView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void setLayout() {
		mWebView = (WebView) findViewById(R.id.web_talk);

	}

	private class WebViewClientClass extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning false lets the WebView load the link itself, only for http or https on the
			// same host as TALK_URL, compared case-insensitively; e.g. an https link to that host
			// stays, while another host or a tel: link goes to an outside app.
			Uri uri = Uri.parse(url);
			String talkHost = Uri.parse(TALK_URL).getHost();
			String scheme = uri.getScheme();
			if (("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
					&& talkHost != null && talkHost.equalsIgnoreCase(uri.getHost())) {
				return false;
			}
			// If no app handles the link the error is only logged; true is still returned, so the
			// WebView never loads it.
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, uri));
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
			return true;
		}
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
				// tap starts or stops it and flips the flag.
				if (CategoryActivity.check == false) {
					startService(new Intent(this, ServiceFloating.class));
					CategoryActivity.check = true;
				} else {
					stopService(new Intent(this, ServiceFloating.class));
					CategoryActivity.check = false;
				}

				break;
			case R.id.action_translate:

				// After switching locale this page reloads itself. lang is flipped afterwards,
				// before the new activity is created.
				if(CategoryActivity.lang){
					MyLocale myLocale;
					myLocale = new MyLocale();
					myLocale.setLocale(getResources(), "zh");

					Intent refresh = new Intent(this, TalkActivity.class);
					startActivity(refresh);
					finish();

					CategoryActivity.lang = false;
				} else{
					MyLocale myLocale;
					myLocale = new MyLocale();
					myLocale.setLocale(getResources(), "ko");

					Intent refresh = new Intent(this, TalkActivity.class);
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
	 * Handles toolbar clicks by id; only the back button acts, the same as its listener in
	 * onCreate.
	 */
	public void tbClick(View v) {
		switch (v.getId()) {
			case R.id.tb_back:
				finish();
				break;
		}
	}
}
