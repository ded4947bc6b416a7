/*
 * Shows Google Maps in a WebView when IsOnline reports a connection. JavaScript, zoom controls and
 * geolocation are enabled on it; otherwise a toast is shown and the WebView field stays null.
 * GeoWebViewClient keeps every link inside the WebView. GeoWebChromeClient answers the page's
 * location requests through isMapOrigin, which grants them only to the scheme and host of
 * MAP_PATH. The toolbar tabs follow the same pattern as the other category screens, with the map
 * tab only animating. The options menu toggles ServiceFloating and the locale through static flags
 * on CategoryActivity.
 */
package tndn.app.nyam.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import tndn.app.nyam.R;
import tndn.app.nyam.network.IsOnline;
import tndn.app.nyam.network.KaKaoSendMessage;
import tndn.app.nyam.tools.MyLocale;
import tndn.app.nyam.tools.ServiceFloating;

@SuppressLint("SetJavaScriptEnabled")
public class MapsActivity extends AppCompatActivity {

    /**
     * Serves both as the first URL loaded and as the reference origin for geolocation grants.
     */
    private static final String MAP_PATH = "https://www.google.com/maps/";
    /**
     * Assigned only in the online branch of onCreate, so it stays null when the connection check
     * fails.
     */
    WebView myWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);

        //************ toolbar *****************

        Toolbar tb = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(tb);
        //noinspection ConstantConditions
        ActionBar ab = getSupportActionBar();
        //noinspection ConstantConditions
        ab.setDisplayShowTitleEnabled(false);
        ((TextView) findViewById(R.id.tb_title)).setText(R.string.category_map);
        ImageButton bt = (ImageButton) findViewById(R.id.tb_back);
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Marks the map tab as the current category in the toolbar.
        findViewById(R.id.tb_indicator_map).setVisibility(View.VISIBLE);
        //noinspection ConstantConditions
        findViewById(R.id.tb_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MapsActivity.this, CategoryActivity.class));
                finish();
            }
        });

        // Loaded once and shared by all tab listeners.
        final Animation animShrink = AnimationUtils.loadAnimation(this, R.anim.anim_shrink);
        findViewById(R.id.tv_category_food).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(animShrink);
                startActivity(new Intent(MapsActivity.this, ThemeActivity.class));
                finish();
            }
        });
        // This is the current category, so the tab only animates and does not navigate.
        findViewById(R.id.tv_category_map).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(animShrink);
            }
        });
        findViewById(R.id.tv_category_taxi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(animShrink);
                startActivity(new Intent(MapsActivity.this, VoiceActivity.class));
                finish();
            }
        });
        findViewById(R.id.tv_category_travel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(animShrink);
                startActivity(new Intent(MapsActivity.this, TourThemeActivity.class));
                finish();
            }
        });
        findViewById(R.id.tv_category_talk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(animShrink);
                startActivity(new Intent(MapsActivity.this, TalkActivity.class));
                finish();
            }
        });
        findViewById(R.id.tv_category_commerce).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(animShrink);
                startActivity(new Intent(MapsActivity.this, CurrencyActivity.class));
                finish();
            }
        });


        // The WebView is configured and loaded only when a connection is reported.
        if(new IsOnline().onlineCheck(this)) { //인터넷확인
            myWebView = (WebView) findViewById(R.id.web_map);
            myWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            myWebView.getSettings().setBuiltInZoomControls(true);
            // Both clients are attached before loadUrl, so the first page load and its location
            // prompts already go through them.
            myWebView.setWebViewClient(new GeoWebViewClient());
            myWebView.getSettings().setJavaScriptEnabled(true);
            // Geolocation only works together with a WebChromeClient that answers the prompt,
            // which GeoWebChromeClient does.
            myWebView.getSettings().setGeolocationEnabled(true);
            myWebView.setWebChromeClient(new GeoWebChromeClient());

            // The first load goes to MAP_PATH; later navigation is handled by GeoWebViewClient.
            myWebView.loadUrl(MAP_PATH);
        } else {
            Toast.makeText(this,"Internet Access Failed",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // There is no case for R.id.home here, so that item goes only to the super call.
        switch (item.getItemId()) {
            case R.id.action_kakao:
                new KaKaoSendMessage(this);
                break;
            case R.id.action_onoff:
                // The shared static flag is flipped right after the service is stopped or started,
                // so the next tap reverses it.
                if (CategoryActivity.check) {
                    Intent stop = new Intent(this, ServiceFloating.class);
                    stopService(stop);
                    CategoryActivity.check = false;
                } else {
                    Intent start = new Intent(this, ServiceFloating.class);
                    startService(start);
                    CategoryActivity.check = true;
                }
                break;
            // When lang is true the locale becomes "zh", otherwise "ko". After the switch this
            // screen restarts itself.
            case R.id.action_translate:
                if (CategoryActivity.lang) {
                    new MyLocale().setLocale(getResources(), "zh");
                    // The restart intent carries no extras; this screen needs none, since onCreate
                    // reads nothing from its intent.
                    Intent refresh = new Intent(this, MapsActivity.class);
                    startActivity(refresh);
                    finish();
                    CategoryActivity.lang = false;
                } else {
                    new MyLocale().setLocale(getResources(), "ko");
                    Intent refresh = new Intent(this, MapsActivity.class);
                    startActivity(refresh);
                    finish();
                    CategoryActivity.lang = true;
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Only tb_back is handled, by finishing the screen. Any other view id is ignored.
     */
    public void tbClick(View v) {
        switch (v.getId()) {
            case R.id.tb_back:
                finish();
                break;
        }
    }

    public class GeoWebChromeClient extends WebChromeClient {
        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            callback.invoke(origin, isMapOrigin(origin), false);
        }
    }

    /**
     * Compares only scheme and host, ignoring case, against those parsed from MAP_PATH; port and
     * path are not checked. A null origin returns false before parsing. An origin without a scheme
     * gives a null scheme, which equalsIgnoreCase treats as unequal.
     */
    private static boolean isMapOrigin(String origin) {
        if (origin == null) {
            return false;
        }
        Uri map = Uri.parse(MAP_PATH);
        Uri requested = Uri.parse(origin);
        return map.getScheme().equalsIgnoreCase(requested.getScheme())
                && map.getHost().equalsIgnoreCase(requested.getHost());
    }

    public class GeoWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every URL is loaded into the same WebView, and returning true marks the load as
            // handled here. As a result, no external browser is opened.
            view.loadUrl(url);
            return true;
        }
    }

    /**
     * Adds nothing beyond the framework behaviour.
     */
    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
