/*
 * Tests, with Robolectric, the app's start-up flow: the splash screen, the tutorial pager and the
 * category menu. Each test builds one activity and then acts on it, by letting delayed work run,
 * by feeding touch events through drag, or by clicking buttons and pressing back. It then checks
 * which activity was started next, the stored preference values and whether the activity is
 * finishing. The tutorial flag written by one screen decides where the splash goes on its next
 * run.
 */
package tndn.app.nyam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;


import org.junit.Test;
import org.robolectric.Robolectric;

import tndn.app.nyam.activity.CategoryActivity;
import tndn.app.nyam.activity.SplashActivity;
import tndn.app.nyam.activity.TutorialActivity;
import tndn.app.nyam.tools.PreferenceManager;

/** Start, tutorial, main categories. */
public class StartJobsTest extends AppTest {

    @Test
    public void splashSavesRateThenOpensTutorialOnFirstRunAndCategoriesAfter() {
        SplashActivity first = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The rate is already stored once setup returns, before any delay has run.
        assertEquals("190.25", PreferenceManager.getInstance(first).getPrefCurr());
        idle(2900);
        // At 2900 ms nothing has been started yet, and 200 ms later the tutorial has, so the
        // hand-off happens in that window, about three seconds after start.
        assertEquals(null, nextStarted(first));
        idle(200);
        assertEquals(TutorialActivity.class.getName(), nextStarted(first));
        assertTrue(first.isFinishing());

        // This is the same value the tutorial writes when it finishes, so a second splash skips
        // the tutorial.
        PreferenceManager.getInstance(first).setTutorial("notFirst");
        SplashActivity later = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle(3000);
        assertEquals(CategoryActivity.class.getName(), nextStarted(later));
    }

    @Test
    public void swipingPastTheLastTutorialPageOpensCategoriesAndMarksItSeen() {
        TutorialActivity activity = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.tutorial_pager);
        assertEquals(6, pager.getAdapter().getCount());
        // Index 5 is the last of the 6 pages, set without a smooth scroll.
        pager.setCurrentItem(5, false);
        shadowOf(Looper.getMainLooper()).idle();
        // Reaching the last page opens nothing; only swiping past it does.
        assertEquals(null, nextStarted(activity));

        // Moving from 300 to 100 swipes left, towards a further page.
        drag(pager, 300, 100);
        assertEquals(CategoryActivity.class.getName(), nextStarted(activity));
        assertEquals("notFirst", PreferenceManager.getInstance(activity).getTutorial());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void swipingBetweenTutorialPagesOpensNothing() {
        TutorialActivity activity = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        drag(activity.findViewById(R.id.tutorial_pager), 300, 100);
        assertEquals(null, nextStarted(activity));
        // The flag is still unset, because only the swipe past the last page writes it.
        assertEquals("", PreferenceManager.getInstance(activity).getTutorial());
    }

    @Test
    public void eachCategoryButtonOpensItsScreen() {
        CategoryActivity activity = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        int[] buttons = {R.id.btn_category_food, R.id.btn_category_map, R.id.btn_category_cabtntaxi,
                R.id.btn_category_travel, R.id.btn_category_talk, R.id.btn_category_commerce};
        String[] screens = {"ThemeActivity", "MapsActivity", "VoiceActivity", "TourThemeActivity",
                "TalkActivity", "CurrencyActivity"};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            assertEquals("tndn.app.nyam.activity." + screens[i], nextStarted(activity));
        }
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backTwiceWithinTwoSecondsClosesTheCategories() throws InterruptedException {
        CategoryActivity activity = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        // This is a real sleep, longer than the two-second window, so the next press counts as a
        // first press again.
        Thread.sleep(2100);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /** A horizontal finger drag from x0 to x1 across the middle of the view. */
    static void drag(android.view.View view, float x0, float x1) {
        long t = SystemClock.uptimeMillis();
        float y = 100;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y, 0));
        for (int i = 1; i <= 10; i++) {
            // For example, going from 300 to 100 gives 280 at i=1, 200 at i=5 and 100 at i=10,
            // with moves 10 ms apart.
            float x = x0 + (x1 - x0) * i / 10;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x1, y, 0));
        // Idling runs the pager's queued scroll and page callbacks before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
