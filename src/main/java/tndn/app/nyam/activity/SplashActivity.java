/*
 * Shows the splash layout, calls SetCurr.setCurr with the application context, and then, 3 seconds
 * later, opens the tutorial when the saved tutorial value is empty or CategoryActivity otherwise,
 * finishing itself in both cases. getCurr is a separate static helper that downloads an
 * exchange-rate page and returns the text of one fixed table cell.
 */
package tndn.app.nyam.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import java.net.URL;
import java.util.List;

import net.htmlparser.jericho.Element;
import net.htmlparser.jericho.Source;

import tndn.app.nyam.R;
import tndn.app.nyam.network.SetCurr;
import tndn.app.nyam.tools.PreferenceManager;

public class SplashActivity extends AppCompatActivity {
	private static Thread thread = null ;
	private Handler handler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		SetCurr.setCurr(getApplicationContext());

		// The handler runs on the main thread, so it can start activities directly when the
		// delayed message arrives.
		handler = new Handler() {
    		@Override
    		public void handleMessage(Message msg) {
    			super.handleMessage(msg);
    			//CategoryActivity 이전에 첫 실행 여부에 따라 튜토리얼 생성
    			if (PreferenceManager.getInstance(SplashActivity.this).getTutorial().equals("") || PreferenceManager.getInstance(getApplicationContext()).getTutorial() == null) {
    				//처음 실행 - 튜토리얼 실행
    				startActivity(new Intent(SplashActivity.this, TutorialActivity.class));
        			finish();
    			} else {
    				//두번째 실행부터 해당엑티비티 실행
    				startActivity(new Intent (SplashActivity.this, CategoryActivity.class));
        			finish();
				}

    		}
    	};
		// The message uses what=0, the same code removed in onDestroy.
		handler.sendEmptyMessageDelayed(0, 3000);
	}// onCreate
	
	@Override
	public void onStart(){
	    super.onStart();
	}
	
	@Override
	public void onStop(){
	   super.onStop();    
	}

	// The pending routing message goes with the screen, so leaving it opens nothing later.
	@Override
	public void onDestroy(){
		super.onDestroy();
		handler.removeMessages(0);
	}
	
	/**
	 * Blocks on network I/O, so it must not run on the main thread.
	 */
	public static String getCurr(){
		String str_curr = "";
		//HTML Parsing, 현재 환율을 가져옴
		try{
			URL FXRateURL = new URL("http://community.fxkeb.com/fxportal/jsp/RS/DEPLOY_EXRATE/fxrate_all.html");
			// Create the JerichoParser "Source" from the URL:
			Source fxRateSource = new Source(FXRateURL);
			List<Element> entryElements = fxRateSource.getAllElements("table");
			// Fixed positions are used: the fourth table, its sixth row, and then that row's
			// seventh cell.
			Element elm_entryElement = entryElements.get(3).getAllElements("tr").get(5);
			elm_entryElement= elm_entryElement.getAllElements("td").get(6);
			str_curr = elm_entryElement.getContent().getTextExtractor().toString();
			Log.e("!!!!!!!!!!!", "!!!!!!!!!!" + str_curr);
		}
		catch (Exception e){
			// Any failure, including an index out of range if the page layout differs, is logged
			// and "" is returned.
			Log.e("curr", e.getMessage() + "");
		}
		
		return str_curr;
	}
}
