/*
 * Runs a started service that puts a draggable image over other apps and opens a five-entry
 * shortcut menu when it is tapped. onCreate builds the menu entries, adds the image to the
 * WindowManager, and attaches a touch listener for dragging and double taps and a click listener
 * that calls initiatePopupWindow. A double tap within 300 ms posts a notification that can restart
 * the service, and then stops it. The flags check and exitCheck are shared between the click path
 * and the menu's item handler: they record whether the menu is shown and whether the exit entry
 * was picked. onDestroy removes the image and any open menu.
 */
package tndn.app.nyam.tools;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.IBinder;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

import tndn.app.nyam.R;
import tndn.app.nyam.activity.CategoryActivity;
import tndn.app.nyam.activity.CurrencyActivity;
import tndn.app.nyam.activity.MapsActivity;
import tndn.app.nyam.activity.ThemeActivity;
import tndn.app.nyam.activity.VoiceActivity;
import tndn.app.nyam.adapter.DongAdapter;
import tndn.app.nyam.data.NyamInfo;

public class ServiceFloating extends Service {
    /**
     * The notify ID, so a later notification with the same ID replaces the earlier one instead of
     * stacking.
     */
    public static int ID_NOTIFICATION = 2018;
    /**
     * Time of the previous ACTION_DOWN, in milliseconds; it starts at 0, so the first press is
     * never taken as a double tap.
     */
    long lastPressTime;
    boolean mHasDoubleClicked = false;

    private WindowManager windowManager;
    private ImageView chatHead;
    ListPopupWindow popup; //팝업 윈도우

    Drawable popupBackground;
    ArrayList<NyamInfo> dongdong;
    /**
     * Holds the same NyamInfo objects as dongdong and is the list handed to DongAdapter each time
     * the menu is built.
     */
    List popupList;
    private PopupWindow pwindo;
    private Boolean _enable=true;
    /**
     * True while the menu is taken to be open; the next click then dismisses it instead of showing
     * it.
     */
    boolean check = false;
    boolean exitCheck = false;

    /**
     * Returns null, so clients cannot bind; the service only runs when started.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        //popupBackground는 팝업 리스트를 위해 사용함
        popupBackground = new ColorDrawable(Color.WHITE);
        // Alpha 0 makes the white background fully transparent, so only the row views drawn by the
        // adapter show.
        popupBackground.setAlpha(0);//background color of dropdown

        //동동이 배열을 만듦
        dongdong = new ArrayList<>();
        // Builds five entries whose order matches the item-click switch: 0 theme, 1 currency, 2
        // map, 3 voice, 4 exit.
        for (int i = 0; i < 5; i++) {
            NyamInfo info = new NyamInfo();
            info.setAppname("app_" + i);

            if( i==0 )
                info.setIcon(getResources().getDrawable( R.drawable.bb_restaurant_selector ));
            if( i==1 )
                info.setIcon(getResources().getDrawable( R.drawable.bb_currency_selector ));
            if( i==2 )
                info.setIcon(getResources().getDrawable( R.drawable.bb_car_selector ));
            if( i==3 )
                info.setIcon(getResources().getDrawable( R.drawable.bb_voice_selector ));
            if( i==4 )
                info.setIcon(getResources().getDrawable( R.mipmap.bb_main_clicked ));

            dongdong.add(info);
        }

        popupList = new ArrayList();
        for(int i =0; i<dongdong.size(); i++) {
            popupList.add(dongdong.get(i));
        }

        windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);

        chatHead = new ImageView(this);
        chatHead.setImageResource(R.mipmap.bb_main);

        // The image is added as its own window; FLAG_NOT_FOCUSABLE keeps key input with the app
        // below while touches on the image still reach it.
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);

        // With TOP|LEFT gravity, x and y are pixel offsets from the top-left corner, so the image
        // starts at the left edge, 100 px down.
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.x = 0;
        params.y = 100;

        windowManager.addView(chatHead, params);

        try {
            // Drag and move chat head using user's touch action.
            chatHead.setOnTouchListener(new View.OnTouchListener() {
                private int initialX;
                private int initialY;
                private float initialTouchX;
                private float initialTouchY;
                // Refers to the same params object that was added to the window, so changing its x
                // and y and calling updateViewLayout moves the image.
                private WindowManager.LayoutParams paramsF = params;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            long pressTime = System.currentTimeMillis();

                            // Example: presses at 1000 ms and 1250 ms are 250 ms apart, which is
                            // at most 300, so the notification is posted and the service stops.
                            if ( pressTime - lastPressTime <= 300 ) {
                                createNotification();
                                stopSelf();
                                mHasDoubleClicked = true;
                            }

                            else {     // not double click
                                mHasDoubleClicked = false;
                            }
                            // Updated on every press, so each press is compared only with the one
                            // right before it.
                            lastPressTime = pressTime;
                            initialX = paramsF.x;
                            initialY = paramsF.y;
                            initialTouchX = event.getRawX();
                            initialTouchY = event.getRawY();
                            break;
                        case MotionEvent.ACTION_UP:
                            // A lift after a drag is consumed, so it is not taken as a tap.
                            return paramsF.x != initialX || paramsF.y != initialY;
                        case MotionEvent.ACTION_MOVE:
                            // Offset equals finger travel: with initialX 0 and rawX going from 50
                            // to 130, x becomes 80.
                            paramsF.x = initialX + (int) (event.getRawX() - initialTouchX);
                            paramsF.y = initialY + (int) (event.getRawY() - initialTouchY);
                            windowManager.updateViewLayout(chatHead, paramsF);
                            break;
                        default:
                            break;
                    }
                    // Returning false lets the click listener still fire on a tap.
                    return false;
                }
            });
        }
        catch (Exception e) {

        }

        // Fires only on a tap, because the touch listener returns false on ACTION_DOWN and on an
        // ACTION_UP without movement.
        chatHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { //하얀가방 클릭시 일어나는 일.
                initiatePopupWindow(chatHead);
                _enable = false;

            }
        });
    } // end onCreate()

    // * 하얀가방을 클릭하면 나오는 팝업 기능을 구현 *
    private void initiatePopupWindow(View anchor) {
        try {
            WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            //ListPopupWindow 사용
            // A new popup is made only when none is shown, so a second click closes the shown one.
            if (check == false) popup = new ListPopupWindow(this); //service에서 context 사용 방법
            popup.setAnchorView(anchor);
            // The menu is a quarter of the display width; on a 1080 px wide display that is 270
            // px.
            popup.setWidth(display.getWidth() / 4);
            popup.setBackgroundDrawable(popupBackground);
            // The adapter is rebuilt from popupList on every call, whether the menu is being
            // opened or closed.
            popup.setAdapter(new DongAdapter(getApplicationContext(), R.layout.bubble_row, popupList));
            if (check == true) {
                popup.dismiss();
                check = false;
            }
            else {
                exitCheck = false;
                popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Entries 0 to 3 open an activity and close the menu;
                        // FLAG_ACTIVITY_NEW_TASK is required because the start comes from a
                        // Service, not an Activity.
                        switch (position) {
                            case 0:
                                Intent intent1 = new Intent(getApplicationContext(), ThemeActivity.class);
                                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                startActivity(intent1);
                                popup.dismiss();
                                check = false;
                                break;
                            case 1:
                                Intent intent2 = new Intent(getApplicationContext(), CurrencyActivity.class);
                                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent2);
                                popup.dismiss();
                                check = false;
                                break;

                            case 2:
                                Intent intent3 = new Intent(getApplicationContext(), MapsActivity.class);
                                intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent3);
                                popup.dismiss();
                                check = false;
                                break;

                            case 3:
                                Intent intent4 = new Intent(getApplicationContext(), VoiceActivity.class);
                                intent4.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent4);
                                popup.dismiss();
                                check = false;
                                break;

                            case 4:
                                // Stopping the service leads to onDestroy, which removes the image
                                // and dismisses the menu.
                                Intent intent5 = new Intent(ServiceFloating.this, ServiceFloating.class);
                                stopService(intent5);
                                CategoryActivity.check = false;
                                exitCheck = true;
                                popup.dismiss();
                                break;
                        }
                    }
                });

                if (exitCheck == false) {
                    popup.show();
                }
                // Marks the menu as shown, so the next click on the image goes down the dismiss
                // branch.
                check = true;
                //팝업윈도우 구현 끝.
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void createNotification() {
        Intent notificationIntent = new Intent(getApplicationContext(), ServiceFloating.class);
        // Tapping the notification starts this service again, and its onCreate then adds a new
        // floating image.
        PendingIntent intent = PendingIntent.getService(getApplicationContext(), 0, notificationIntent, 0);
        Notification notification = null;

        // Notification 객체를 생성해준다.
        notification = new Notification(R.mipmap.bb_main, "클릭해서 TNDN제주를 다시 시작하세요", System.currentTimeMillis());

        notification.setLatestEventInfo(getApplicationContext(),  "TNDN제주 숨기기", "클릭해서 TNDN제주를 다시 시작하세요", intent);

        //해당 Notification을 사용자가 클릭 했을때 알아서 Notification이 사라지도록 플래그를 지정해줍니다.
        notification.flags = Notification.FLAG_AUTO_CANCEL|Notification .FLAG_ONGOING_EVENT;

        NotificationManager nm = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
        nm.notify(ID_NOTIFICATION, notification);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Removes the overlay and any open menu so no window is leaked after the service stops.
        if (popup != null) {
            popup.dismiss();
        }
        // chatHead is null only if onCreate did not get far enough to create it; then there is no
        // view to remove.
        if (chatHead != null) {
            windowManager.removeView(chatHead);
        }
    }
}
