/*
 * Checks the shared screen chrome: the category bar on each screen, the share and bubble menu
 * items, the floating-bubble service with its popup, drag, double tap and notification, and the
 * language switch. The language switch and the bubble both work through static flags on
 * CategoryActivity (lang, check) that every screen reads, so the tests set and check them
 * directly. The bubble tests read ServiceFloating's private views through the inherited field
 * helper and count the window overlays through Robolectric's window-manager shadow. touch builds
 * events on the looper clock, which the drag test moves forward with idle to place taps inside or
 * outside the double-tap window.
 */
package tndn.app.nyam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import tndn.app.nyam.activity.CategoryActivity;
import tndn.app.nyam.activity.CurrencyActivity;
import tndn.app.nyam.activity.MapsActivity;
import tndn.app.nyam.activity.TalkActivity;
import tndn.app.nyam.activity.TourThemeActivity;
import tndn.app.nyam.activity.VoiceActivity;
import tndn.app.nyam.adapter.RankingAdapter;
import tndn.app.nyam.data.RankRestaurantData;
import tndn.app.nyam.tools.ServiceFloating;

/** Category bar, share, floating bubble, language switch. */
public class ScreenJobsTest extends AppTest {

    /**
     * Buttons in the same order as the names in GOES: back, home, then the six category tabs.
     */
    static final int[] BAR = {R.id.tb_back, R.id.tb_home, R.id.tv_category_food, R.id.tv_category_map,
            R.id.tv_category_taxi, R.id.tv_category_travel, R.id.tv_category_talk, R.id.tv_category_commerce};
    /**
     * The expected outcome per BAR entry: back finishes, home opens the categories, each tab opens
     * its screen.
     */
    static final String GOES = "finish CategoryActivity ThemeActivity MapsActivity VoiceActivity "
            + "TourThemeActivity TalkActivity CurrencyActivity";

    /** Each bar button on a fresh screen: the screen it opens (finishing this one), else what it did. */
    @Test
    public void categoryBarGoesWhereEachScreenSaysAndTheOwnTabOnlyAnimates() {
        List<Class<? extends Activity>> screens = Arrays.asList(MapsActivity.class, VoiceActivity.class,
                TourThemeActivity.class, TalkActivity.class, CurrencyActivity.class);
        for (Class<? extends Activity> screen : screens) {
            // A fresh copy per screen, since the screen's own tab is replaced with "animate"
            // below.
            List<String> expected = new ArrayList<>(Arrays.asList(GOES.split(" ")));
            expected.set(expected.indexOf(screen.getSimpleName()), "animate");
            List<String> went = new ArrayList<>();
            for (int id : BAR) {
                // A new activity for every button, so one click finishing the screen cannot affect
                // the next.
                Activity activity = Robolectric.buildActivity(screen).setup().get();
                View button = activity.findViewById(id);
                button.performClick();
                String next = nextStarted(activity);
                boolean finished = activity.isFinishing();
                // Reduced to a simple class name, marked "(kept open)" if the screen did not
                // finish; with no intent, it is a finish, an animation, or nothing.
                went.add(next != null ? next.substring(next.lastIndexOf('.') + 1) + (finished ? "" : " (kept open)")
                        : finished ? "finish" : button.getAnimation() != null ? "animate" : "nothing");
            }
            // The screen name is the failure message, so a mismatch shows which screen went wrong.
            assertEquals(screen.getSimpleName(), expected, went);
        }
    }

    @Test
    public void shareHandsTheKakaoMessageToKakaoTalk() throws Exception {
        VoiceActivity activity = Robolectric.buildActivity(VoiceActivity.class).setup().get();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_kakao));
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.kakao.talk", sent.getPackage());
        // The shared text is a JSON object, not plain text; its fields are parsed and checked one
        // by one.
        JSONObject message = new JSONObject(sent.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Tamna제주", message.getString("text"));
        assertEquals("제주도의 광고 아닌 진짜 맛집", message.getString("appButton"));
    }

    @Test
    public void bubbleMenuItemStartsAndStopsTheFloatingService() {
        Application app = RuntimeEnvironment.getApplication();
        MapsActivity activity = Robolectric.buildActivity(MapsActivity.class).setup().get();
        // The same item toggles: the first selection starts the service and sets the static check
        // flag.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_onoff));
        assertEquals(ServiceFloating.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(CategoryActivity.check);
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_onoff));
        assertEquals(ServiceFloating.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertFalse(CategoryActivity.check);
    }

    @Test
    public void bubbleTapOpensTheFiveItemPopupWhoseItemsOpenScreensOrExit() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ServiceFloating service = Robolectric.buildService(ServiceFloating.class).create().get();
        // The bubble is the only overlay the service adds when created.
        View head = (View) field(service, "chatHead");
        assertEquals(Arrays.asList(head), overlays(service));

        String[] screens = {"ThemeActivity", "CurrencyActivity", "MapsActivity", "VoiceActivity"};
        for (int i = 0; i < 4; i++) {
            head.performClick();
            ListPopupWindow popup = (ListPopupWindow) field(service, "popup");
            assertTrue(popup.isShowing());
            assertEquals(5, popup.getListView().getAdapter().getCount());
            // Items 0 to 3 each open one screen and close the popup; the loop clicks the bubble
            // again to reopen it.
            popup.performItemClick(i);
            assertEquals("tndn.app.nyam.activity." + screens[i],
                    shadowOf(app).getNextStartedActivity().getComponent().getClassName());
            assertFalse(popup.isShowing());
        }
        // Item 4 stops the service only when the flag says it is on, so the flag is set first.
        CategoryActivity.check = true;
        head.performClick();
        ((ListPopupWindow) field(service, "popup")).performItemClick(4);
        assertEquals(ServiceFloating.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertFalse(CategoryActivity.check);
    }

    /** Instrumenting tools/ puts ServiceFloating's System.currentTimeMillis on the looper clock. */
    @Test
    @Config(instrumentedPackages = "tndn.app.nyam.tools")
    public void bubbleDragMovesTheIconAndADoubleTapHidesItToARestartingNotification() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<ServiceFloating> controller = Robolectric.buildService(ServiceFloating.class).create();
        ServiceFloating service = controller.get();
        View head = (View) field(service, "chatHead");
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        idle(1000); // the looper clock starts near 0, where lastPressTime = 0 would count as a tap
        // A move from 10,10 to 50,40 is 40 across and 30 down; the icon lands at 40,130.
        touch(head, MotionEvent.ACTION_DOWN, 10, 10);
        touch(head, MotionEvent.ACTION_MOVE, 50, 40);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) head.getLayoutParams();
        assertEquals(40, params.x);
        assertEquals(130, params.y);
        touch(head, MotionEvent.ACTION_UP, 50, 40);
        // 400 ms with no second press means the drag's release is not counted as part of a double
        // tap.
        idle(400);
        assertNull(field(service, "popup")); // the drag did not end in a tap
        // A single press posts no notification; only a second press within the window does.
        touch(head, MotionEvent.ACTION_DOWN, 50, 40);
        assertEquals(0, shadowOf(nm).size());
        idle(200);
        // 200 ms after the first press counts as a double tap: the service hides the bubble and
        // stops itself.
        touch(head, MotionEvent.ACTION_DOWN, 50, 40);
        assertTrue(shadowOf(service).isStoppedBySelf());
        // The notification's content intent starts the service again.
        shadowOf(nm).getNotification(ServiceFloating.ID_NOTIFICATION).contentIntent.send();
        assertEquals(ServiceFloating.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        controller.destroy();
        // Destroying the service removes its bubble from the window manager.
        assertEquals(0, overlays(service).size());
    }

    @Test
    public void translateRestartsTheCategoriesInKoreanAndBackInChinese() {
        CategoryActivity chinese = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        assertEquals("分类", ((TextView) chinese.findViewById(R.id.tb_title)).getText().toString());
        // Translate flips the static lang flag, sets the default locale to Korean and restarts the
        // screen through a new intent.
        chinese.onOptionsItemSelected(new RoboMenuItem(R.id.action_translate));
        assertTrue(chinese.isFinishing());
        assertTrue(CategoryActivity.lang);
        assertEquals("ko", Locale.getDefault().getLanguage());

        Intent restart = shadowOf(chinese).getNextStartedActivity();
        assertEquals(CategoryActivity.class.getName(), restart.getComponent().getClassName());
        // The restart intent builds a new activity, which now shows its title in Korean.
        CategoryActivity korean = Robolectric.buildActivity(CategoryActivity.class, restart).setup().get();
        assertEquals("카테고리", ((TextView) korean.findViewById(R.id.tb_title)).getText().toString());

        // A second switch clears the flag and brings the Chinese title back.
        korean.onOptionsItemSelected(new RoboMenuItem(R.id.action_translate));
        assertFalse(CategoryActivity.lang);
        assertTrue(korean.isFinishing());
        CategoryActivity again = Robolectric.buildActivity(CategoryActivity.class,
                shadowOf(korean).getNextStartedActivity()).setup().get();
        assertEquals("分类", ((TextView) again.findViewById(R.id.tb_title)).getText().toString());

        // The talk and map screens restart themselves too.
        for (Class<? extends Activity> screen : Arrays.asList(TalkActivity.class, MapsActivity.class)) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_translate));
            assertEquals(screen.getName(), nextStarted(activity));
        }
    }

    @Test
    public void rankingRowsShowTheKeywordInKoreanAndTheChineseDescriptionOtherwise() {
        RankRestaurantData shop = new RankRestaurantData();
        shop.setRestaurantName("Nyam");
        shop.setKeyword("흑돼지");
        shop.setRestaurantDescCHN("黑猪肉");
        RankingAdapter adapter = new RankingAdapter(RuntimeEnvironment.getApplication(),
                new ArrayList<>(Arrays.asList(shop)));
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // With lang false the row shows the Chinese description; with it true, the Korean keyword.
        assertEquals("黑猪肉", keyword(adapter.getView(0, null, parent)));
        CategoryActivity.lang = true;
        assertEquals("흑돼지", keyword(adapter.getView(0, null, parent)));
    }

    static String keyword(View row) {
        return ((TextView) row.findViewById(R.id.ranking_item_keyword)).getText().toString();
    }

    static List<View> overlays(Context context) {
        // Robolectric's window-manager shadow lists the views added as overlays, such as the
        // bubble.
        ShadowWindowManagerImpl wm = Shadow.extract(context.getSystemService(Context.WINDOW_SERVICE));
        return wm.getViews();
    }

    static void touch(View view, int action, float x, float y) {
        // Event times come from uptimeMillis, the looper clock that idle advances, so press gaps
        // follow the idle calls.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }
}
