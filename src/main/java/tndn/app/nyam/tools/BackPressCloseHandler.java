package tndn.app.nyam.tools;

import android.app.Activity;
import android.widget.Toast;

/**
 * Finishes the activity only when back is pressed twice within two seconds; the first press shows
 * a hint toast.
 */
public class BackPressCloseHandler {

    private long backKeyPressedTime = 0;
    private Toast toast;
    private final Activity activity;

    public BackPressCloseHandler(Activity context) {
        this.activity = context;
    }

    public void onBackPressed() {
        if (System.currentTimeMillis() > backKeyPressedTime + 2000) {
            backKeyPressedTime = System.currentTimeMillis();
            toast = Toast.makeText(activity, "\'뒤로\'버튼을 한번 더 누르시면 종료됩니다.", Toast.LENGTH_SHORT);
            toast.show();
            return;
        }
        toast.cancel();
        activity.finish();
    }
}
