/*
 * Runs screens in Robolectric and checks what they show, play or start, reading the results from
 * shadows. The static helpers at the end do the plumbing. geolocation replays the web map's
 * permission prompt, and location sets which providers are on. page and shown report which
 * resource an ImageView was drawn from, while mipmap and clip turn names into resource ids and
 * media sources. Many tests take the intent an activity started and build the target activity from
 * it, so one test checks both the link and the screen it leads to.
 */
package tndn.app.nyam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;
import tndn.app.nyam.activity.MagazineActivity;
import tndn.app.nyam.activity.MapsActivity;
import tndn.app.nyam.activity.MyMapActivity;
import tndn.app.nyam.activity.TalkActivity;
import tndn.app.nyam.activity.TourDetailActivity;
import tndn.app.nyam.activity.TourThemeActivity;
import tndn.app.nyam.activity.VoiceActivity;

/** Web map, my position, phrases, talk, tour spots, magazine, tour detail. */
public class OfflineScreensTest extends AppTest {

    /**
     * PHRASES and CLIPS are parallel arrays. Tapping PHRASES[i] must play the raw clip CLIPS[i],
     * with w_ prefixed for the girl voice, so tv_voice_plate expects voice_more_plate or
     * w_voice_more_plate. Reordering one array without the other breaks the phrase test.
     */
    static final int[] PHRASES = {R.id.tv_voice_order, R.id.tv_voice_toilet, R.id.tv_voice_thanks,
            R.id.tv_voice_plate, R.id.tv_voice_more, R.id.tv_voice_nospicy, R.id.tv_voice_takeout};
    static final String[] CLIPS = {"voice_order", "voice_toilet", "voice_thanks", "voice_more_plate",
            "voice_morefood", "voice_nospicy", "voice_takeout"};
    /**
     * Grid position i must open the spot whose images are travel_ and travel_word_ followed by
     * SPOTS[i], so this order follows the grid's order.
     */
    static final String[] SPOTS = {"nexon", "arrario", "visa", "hyumjae", "camellia", "osulluc", "stone", "sokkak"};

    @Test
    public void mapLoadsTheMapPageAndGrantsGeolocationToItsOrigin() {
        MapsActivity activity = Robolectric.buildActivity(MapsActivity.class).setup().get();
        WebView web = activity.findViewById(R.id.web_map);
        assertEquals("https://www.google.com/maps/", shadowOf(web).getLastLoadedUrl());
        assertEquals("https://www.google.com true", geolocation(web, "https://www.google.com"));
    }

    @Test
    public void mapRefusesGeolocationToOtherOrigins() {
        WebView web = Robolectric.buildActivity(MapsActivity.class).setup().get().findViewById(R.id.web_map);
        // A foreign host and the same host over plain http both get false, so the check covers the
        // scheme as well as the host.
        assertEquals("https://evil.example false", geolocation(web, "https://evil.example"));
        assertEquals("http://www.google.com false", geolocation(web, "http://www.google.com"));
    }

    @Test
    public void positionScreensShowTheDevicePosition() {
        // Only GPS is on, so the reading must come from its fix at 33.5, 126.5, which both screens
        // put into their toast.
        LocationManager lm = location(true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(33.5);
        here.setLongitude(126.5);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        Robolectric.buildActivity(MyMapActivity.class).setup();
        assertEquals("당신의 위치 - \n위도: 33.5\n경도: 126.5", ShadowToast.getTextOfLatestToast());

        // With TOURDETAIL 1 the toast must also carry that spot's destination, 33.5136 ,
        // 126.528498.
        Intent spot = new Intent(RuntimeEnvironment.getApplication(), TourDetailActivity.class).putExtra("TOURDETAIL", 1);
        Robolectric.buildActivity(TourDetailActivity.class, spot).setup().get()
                .findViewById(R.id.btn_tour_gotodo).performClick();
        assertEquals("당신의 위치 - \n위도: 33.5\n경도: 126.5\n목적지: 33.5136 , 126.528498",
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withLocationOffThePositionScreensOfferTheLocationSettings() {
        // With both providers off, both screens must answer with the location settings alert
        // instead of a position toast.
        location(false);
        MyMapActivity map = Robolectric.buildActivity(MyMapActivity.class).setup().get();
        assertSettingsAlert(map);
        TourDetailActivity detail = Robolectric.buildActivity(TourDetailActivity.class).setup().get();
        // Clearing the alert record makes getLatestAlertDialog return the detail screen's alert
        // rather than the map's.
        ShadowAlertDialog.reset();
        detail.findViewById(R.id.btn_tour_gotodo).performClick();
        assertSettingsAlert(detail);
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void phrasesPlayTheChosenVoiceAndHighlightUntilTheClipEnds() throws Exception {
        for (Field clip : R.raw.class.getFields()) {
            // Every raw clip gets a 100 ms duration with no preparation delay, so playback can
            // finish under the test clock.
            ShadowMediaPlayer.addMediaInfo(clip(clip.getInt(null)), new ShadowMediaPlayer.MediaInfo(100, 0));
        }
        VoiceActivity activity = Robolectric.buildActivity(VoiceActivity.class).setup().get();
        int yellow = activity.getColor(R.color.nyam_yellow);
        // The girl button selects clips with the w_ prefix and the boy button the plain names;
        // index v pairs each button with its prefix.
        String[] voices = {"w_", ""};
        int[] buttons = {R.id.voice_gender_girl, R.id.voice_gender_boy};
        for (int v = 0; v < 2; v++) {
            activity.findViewById(buttons[v]).performClick();
            for (int i = 0; i < PHRASES.length; i++) {
                TextView phrase = activity.findViewById(PHRASES[i]);
                phrase.performClick();
                MediaPlayer mp = (MediaPlayer) field(activity, "mp1");
                int raw = activity.getResources().getIdentifier(voices[v] + CLIPS[i], "raw", activity.getPackageName());
                assertEquals(clip(raw), shadowOf(mp).getDataSource());
                assertTrue(mp.isPlaying());
                assertEquals(yellow, background(phrase));
                assertEquals(Color.WHITE, phrase.getCurrentTextColor());

                // 150 ms passes the 100 ms clip end, so completion must have restored the white
                // background and the dark text and left the player in the END state.
                idle(150);
                assertEquals(Color.WHITE, background(phrase));
                assertEquals(0xFF212121, phrase.getCurrentTextColor());
                assertEquals(ShadowMediaPlayer.State.END, shadowOf(mp).getState());
            }
        }
    }

    @Test
    public void phrasesWithoutAChosenVoiceAskGirlOrBoy() throws Exception {
        VoiceActivity activity = Robolectric.buildActivity(VoiceActivity.class).setup().get();
        for (int id : PHRASES) {
            ShadowToast.reset();
            TextView phrase = activity.findViewById(id);
            Drawable background = phrase.getBackground();
            phrase.performClick();
            assertEquals("Girl or Boy?", ShadowToast.getTextOfLatestToast());
            // Without a chosen voice no player is created, and the phrase keeps its very same
            // background drawable, not just an equal colour.
            assertNull(field(activity, "mp1"));
            assertEquals(0xFF212121, phrase.getCurrentTextColor());
            assertSame(background, phrase.getBackground());
        }
    }

    @Test
    public void talkLoadsItsPageKeepsItsOwnLinksAndBackWalksTheHistory() {
        TalkActivity activity = Robolectric.buildActivity(TalkActivity.class).setup().get();
        WebView web = activity.findViewById(R.id.web_talk);
        assertEquals("http://www.api.example/#/talk", shadowOf(web).getLastLoadedUrl());
        // A link on the talk page's own host returns false, so the WebView loads it itself and
        // nothing is started.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.api.example/#/talk/2"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        shadowOf(web).setCanGoBack(true);
        // While history exists, back must call goBack once and keep the activity; once history is
        // empty, back must finish the activity without another goBack.
        back(activity);
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        shadowOf(web).setCanGoBack(false);
        back(activity);
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void talkSendsLinksOffItsHostToTheSystem() {
        TalkActivity activity = Robolectric.buildActivity(TalkActivity.class).setup().get();
        WebView web = activity.findViewById(R.id.web_talk);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // A link off that host returns true and must go to the system as an ACTION_VIEW intent for
        // the same URL.
        assertTrue(client.shouldOverrideUrlLoading(web, "https://other.example/page"));
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://other.example/page", view.getDataString());
    }

    @Test
    public void tourPagerScrollsByItselfAndItsPagesOpenTheirMagazinePage() {
        TourThemeActivity activity = Robolectric.buildActivity(TourThemeActivity.class).setup().get();
        AutoScrollViewPager pager = activity.findViewById(R.id.pager);
        int start = pager.getCurrentItem();
        // The start position must be a multiple of 3; the adapter's modulo maps it to index 0 when
        // the list holds three images.
        assertEquals(0, start % 3);
        int[] covers = {R.mipmap.magazine_biyang, R.mipmap.magazine_bingsu};
        int[] pages = {R.mipmap.magazine_page_biyang, R.mipmap.magazine_page_bingsu};
        for (int i = 0; i < 2; i++) {
            // Each cover's click must carry its list index i as CLICK, and the magazine built from
            // that intent must show page i.
            page(pager, covers[i]).performClick();
            Intent open = shadowOf(activity).getNextStartedActivity();
            assertEquals(i, open.getIntExtra("CLICK", -1));
            assertEquals(pages[i], shown(Robolectric.buildActivity(MagazineActivity.class, open).setup().get(), R.id.iv_magazine));
            // 4100 ms on the test clock must advance the pager by exactly one page per round.
            idle(4100);
            assertEquals(start + i + 1, pager.getCurrentItem());
        }
    }

    @Test
    public void tourGridOpensEachOfItsEightSpotsWithItsImages() {
        TourThemeActivity activity = Robolectric.buildActivity(TourThemeActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.tour_list_grid);
        assertEquals(8, grid.getAdapter().getCount());
        for (int i = 0; i < 8; i++) {
            // The click uses a cell built by the adapter itself, with position and id both i,
            // which matches getItemId returning the position.
            grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
            Intent open = shadowOf(activity).getNextStartedActivity();
            assertEquals(TourDetailActivity.class.getName(), open.getComponent().getClassName());
            assertEquals(i, open.getIntExtra("TOURDETAIL", -1));
            Activity detail = Robolectric.buildActivity(TourDetailActivity.class, open).setup().get();
            assertEquals(mipmap("travel_" + SPOTS[i]), shown(detail, R.id.iv_tour_detail_main));
            assertEquals(mipmap("travel_word_" + SPOTS[i]), shown(detail, R.id.iv_tour_word));
        }
    }

    @Test
    public void magazineShowsTheFestivalPageForAClickAboveOne() {
        Intent click = new Intent(RuntimeEnvironment.getApplication(), MagazineActivity.class).putExtra("CLICK", 2);
        assertEquals(R.mipmap.magazine_page_festival,
                shown(Robolectric.buildActivity(MagazineActivity.class, click).setup().get(), R.id.iv_magazine));
    }

    /**
     * Replays the map's geolocation prompt and returns the callback's answer as the origin and the
     * allow flag, or nothing if the client never answered.
     */
    static String geolocation(WebView web, String origin) {
        StringBuilder answer = new StringBuilder();
        shadowOf(web).getWebChromeClient().onGeolocationPermissionsShowPrompt(origin,
                new GeolocationPermissions.Callback() {
                    @Override
                    public void invoke(String o, boolean allow, boolean retain) {
                        answer.append(o).append(' ').append(allow);
                    }
                });
        return answer.toString();
    }

    /**
     * Sends a back key down and up, then drains the main looper so any work the activity posts in
     * response has run before the caller asserts.
     */
    static void back(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The network provider is always turned off, so only the gps flag decides whether any location
     * provider is on.
     */
    static LocationManager location(boolean gps) {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, gps);
        return lm;
    }

    /**
     * After checking that the alert is showing, presses its Settings button and expects the
     * location settings intent, the one GpsInfo's dialog starts.
     */
    static void assertSettingsAlert(Activity activity) {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    /**
     * The pager holds several page views at once, so this picks the one child drawn from the given
     * image and fails unless exactly one matches; every child must be an ImageView with a
     * drawable.
     */
    static View page(ViewGroup pager, int image) {
        List<View> found = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (shadowOf(((ImageView) pager.getChildAt(i)).getDrawable()).getCreatedFromResId() == image) {
                found.add(pager.getChildAt(i));
            }
        }
        assertEquals(1, found.size());
        return found.get(0);
    }

    static int shown(Activity activity, int imageView) {
        return shadowOf(((ImageView) activity.findViewById(imageView)).getDrawable()).getCreatedFromResId();
    }

    /**
     * getIdentifier gives 0 for an unknown name, which then fails the comparison instead of
     * throwing.
     */
    static int mipmap(String name) {
        Context app = RuntimeEnvironment.getApplication();
        return app.getResources().getIdentifier(name, "mipmap", app.getPackageName());
    }

    /**
     * Builds the android.resource URI for a raw id in the tndn.app.nyam package, the form the
     * phrase test expects the played data source to take.
     */
    static DataSource clip(int raw) {
        return DataSource.toDataSource("android.resource://tndn.app.nyam/" + raw);
    }

    static int background(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }
}
