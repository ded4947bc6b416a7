/*
 * Downloads an HTML exchange-rate page, takes the text of one table cell and saves it as the
 * currency preference. The fetch runs on a new thread, but join makes the caller wait for it to
 * finish, and failures are only logged.
 */
package tndn.app.nyam.network;

import android.content.Context;
import android.util.Log;

import java.net.URL;

import net.htmlparser.jericho.Element;
import net.htmlparser.jericho.Source;

import tndn.app.nyam.tools.PreferenceManager;

public class SetCurr {
    public static void setCurr(final Context context){


        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Element curr;
                    URL url = new URL("http://community.fxkeb.com/fxportal/jsp/RS/DEPLOY_EXRATE/fxrate_all.html");
                    Source source = new Source(url);
                    // 환율 표의 정해진 칸에서 값을 읽어 저장
                    curr = source.getAllElements("table").get(3).getAllElements("tr").get(5).getAllElements("td").get(6);
                    String str_curr = curr.getContent().getTextExtractor().toString();

                    PreferenceManager.getInstance(context).setPrefCurr(str_curr);

                } catch (Exception e) {
                    Log.e("____________?",e.getMessage()+"");
                }
            }
        });
        thread.start();
        try {
            thread.join();

        }catch (Exception e){

        }
    }
}
