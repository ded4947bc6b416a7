/*
 * Drives the food-ordering and currency screens end to end under Robolectric, checking their
 * texts, started intents and the JSON they store. The helpers chain together: ranking writes the
 * theme to the shared PreferenceManager and opens the ranking list, store taps a row and launches
 * the detail screen from the intent that tap fired, and menuOfFirstShop opens the menu screen on
 * top. Later screens read what earlier ones wrote to preferences (theme, shop index, menu list,
 * selected list), so the launch order matters. The slow and failing network cases repoint the
 * http.proxyPort system property at loopback sockets that never answer or refuse.
 */
package tndn.app.nyam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import tndn.app.nyam.activity.BasketActivity;
import tndn.app.nyam.activity.BigImageActivity;
import tndn.app.nyam.activity.CategoryActivity;
import tndn.app.nyam.activity.CurrencyActivity;
import tndn.app.nyam.activity.EndFeedbackActivity;
import tndn.app.nyam.activity.MenuListActivity;
import tndn.app.nyam.activity.OrderActivity;
import tndn.app.nyam.activity.RankingActivity;
import tndn.app.nyam.activity.StoreDetailActivity;
import tndn.app.nyam.activity.ThemeActivity;
import tndn.app.nyam.data.MenuItemData;
import tndn.app.nyam.tools.PreferenceManager;

/** The food and currency screens, online through the stand-in backend. */
public class OnlineJobsTest extends AppTest {

    /**
     * All screens and assertions share this one preference store from the Robolectric application,
     * which is how one screen's output reaches the next.
     */
    private static PreferenceManager prefs() {
        return PreferenceManager.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * Runs the full create, start and resume sequence with the given intent, usually the one a
     * previous screen fired, so the new screen sees its extras.
     */
    private static <T extends Activity> T launch(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Same as the intent overload, for screens that read everything they need from preferences.
     */
    private static <T extends Activity> T launch(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /**
     * The theme must be in preferences before launch because the ranking screen reads it there;
     * the adapter stays null until the shop list arrives, so the wait is on it.
     */
    private static RankingActivity ranking(String theme) throws InterruptedException {
        prefs().setThemeIntent(theme);
        RankingActivity activity = launch(RankingActivity.class);
        ListView list = activity.findViewById(R.id.lv_ranking);
        idleUntil(() -> list.getAdapter() != null);
        return activity;
    }

    /** Ranking of the theme, then a tap on the shop at that position opens its detail screen. */
    private static StoreDetailActivity store(String theme, int position) throws InterruptedException {
        // The tap stores the shop and fires an intent; the detail screen is then launched from
        // that intent, and the wait lasts until it has saved a non-empty menu list.
        RankingActivity activity = ranking(theme);
        shadowOf((ListView) activity.findViewById(R.id.lv_ranking)).performItemClick(position);
        StoreDetailActivity store = launch(StoreDetailActivity.class, shadowOf(activity).getNextStartedActivity());
        idleUntil(() -> !prefs().getMenulist().isEmpty());
        return store;
    }

    /**
     * Shop 0 of the first theme is the one whose three-item menu the menu tests count on: one main
     * item and two others.
     */
    private static MenuListActivity menuOfFirstShop() throws InterruptedException {
        store("중문", 0);
        return launch(MenuListActivity.class);
    }

    /**
     * Reads a TextView of the whole screen; the View overload below reads one inside a list or
     * grid row.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Child 2 of a count picker is the increase button and child 1 the count text, as the basket
     * test reads it; each call raises that row's count by one.
     */
    private static void plus(View row, int pickerId) {
        ((ViewGroup) row.findViewById(pickerId)).getChildAt(2).performClick();
    }

    /**
     * Decodes the selected-items JSON that the basket button writes, the same list the basket and
     * order screens read.
     */
    private static List<MenuItemData> selected() {
        return new Gson().fromJson(prefs().getSelectedList(), new TypeToken<ArrayList<MenuItemData>>() {}.getType());
    }

    @Test
    public void eachThemeImageStoresItsThemeAndOpensTheRanking() {
        ThemeActivity activity = launch(ThemeActivity.class);
        // Images and themes are matched by index, so image i must store theme i and open the
        // ranking.
        int[] images = {R.id.iv_theme01, R.id.iv_theme02, R.id.iv_theme03, R.id.iv_theme04,
                R.id.iv_theme05, R.id.iv_theme06, R.id.iv_theme07};
        String[] themes = {"중문", "서귀포", "성산일출봉", "제주시청", "바오젠거리", "탑동&중앙로", "해안음식점"};
        for (int i = 0; i < images.length; i++) {
            activity.findViewById(images[i]).performClick();
            assertEquals(themes[i], prefs().getThemeIntent());
            assertEquals(RankingActivity.class.getName(), nextStarted(activity));
        }
    }

    @Test
    public void rankingListsTheThemesShopsWithImagesAndOpensTheTappedShop() throws Exception {
        RankingActivity activity = ranking("탑동&중앙로");
        ListView list = activity.findViewById(R.id.lv_ranking);
        // This theme has two shops; row 1 is checked so the test does not depend on the first row
        // only.
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getChildAt(1);
        assertEquals("카페 동문", text(row, R.id.ranking_item_name));
        NetworkImageView image = row.findViewById(R.id.ranking_item_img);
        // The row image loads from the network, so it is a BitmapDrawable only once the download
        // is done.
        idleUntil(() -> image.getDrawable() instanceof BitmapDrawable);
        assertTrue(image.getDrawable() instanceof BitmapDrawable);

        shadowOf(list).performItemClick(1);
        assertEquals(StoreDetailActivity.class.getName(), nextStarted(activity));
        // Tapping row 1 stores that shop's index (112) and its data as a string for the detail
        // screen.
        assertEquals(112, prefs().getResidx());
        assertTrue(prefs().getRestaurantIntent().contains("카페 동문"));
    }

    @Test
    public void storeDetailShowsTheShopAndSavesItsMenuThenOpensTheMenu() throws Exception {
        StoreDetailActivity activity = store("중문", 0);
        assertEquals("중문흑돼지마을", text(activity, R.id.tv_res_name));
        assertEquals("064-738-5292", text(activity, R.id.tv_res_tel));
        assertEquals("韩餐", text(activity, R.id.tv_res_group));
        // Opening hours and budget are built from stored fields, e.g. a range shown as "11 - 22".
        assertEquals("11 - 22", text(activity, R.id.tv_res_hour));
        assertEquals("15000~30000 won", text(activity, R.id.tv_res_budget));
        // The detail screen saves the shop's menu as JSON in preferences; the menu screen reads it
        // there.
        List<MenuItemData> menu = new Gson().fromJson(prefs().getMenulist(),
                new TypeToken<ArrayList<MenuItemData>>() {}.getType());
        assertEquals(3, menu.size());
        assertEquals("12000", menu.get(1).getMenuPrice());

        activity.findViewById(R.id.btn_res_gotoMenuList).performClick();
        assertEquals(MenuListActivity.class.getName(), nextStarted(activity));
    }

    @Test
    public void storeGroupsAreTranslatedForChineseAndShownAsStoredForKorean() throws Exception {
        // The first two lookups run in the default Chinese mode, where the stored group is
        // translated.
        assertEquals("生鱼片店", text(store("중문", 1), R.id.tv_res_group));
        assertEquals("餐厅", text(store("서귀포", 0), R.id.tv_res_group));
        // A static flag shared by every screen; true selects Korean, so the same shop's group now
        // shows as stored.
        CategoryActivity.lang = true;
        assertEquals("분식", text(store("서귀포", 0), R.id.tv_res_group));
    }

    @Test
    public void menuShowsWonAndYuanPricesAndTheBasketButtonOrdersThePickedItems() throws Exception {
        MenuListActivity activity = menuOfFirstShop();
        GridView grid = activity.findViewById(R.id.grid_menu_list);
        ListView list = activity.findViewById(R.id.lv_menu_list);
        // Main items go to the grid and the rest to the list: one grid cell, two list rows.
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals(2, list.getAdapter().getCount());
        View main = grid.getChildAt(0);
        assertEquals("黑猪五花肉", text(main, R.id.tv_menu_name));
        assertEquals("₩ 18000", text(main, R.id.tv_menu_price));
        // 18000 won divided by the rate 190.25 is about 94.61, shown with one decimal as 94.6.
        assertEquals("￥ 94.6", text(main, R.id.tv_menu_price_chn));
        // A width above zero shows the count text in the picker is laid out and visible.
        assertTrue(((ViewGroup) main.findViewById(R.id.pick_menu_grid)).getChildAt(1).getWidth() > 0);

        plus(main, R.id.pick_menu_grid);
        plus(main, R.id.pick_menu_grid);
        // The shown price is unit price times count: two taps from zero give 2 × 18000 = 36000.
        assertEquals("₩ 36000", text(main, R.id.tv_menu_price));
        plus(list.getChildAt(0), R.id.pick_menu_list);
        // List row 0 costs 12000; 12000 / 190.25 ≈ 63.07, shown as 63.1.
        assertEquals("￥ 63.1", text(list.getChildAt(0), R.id.tv_menu_list_price_chn));

        activity.findViewById(R.id.btn_goto_basket).performClick();
        assertEquals(OrderActivity.class.getName(), nextStarted(activity));
        // Only items with a count above zero are written, in menu order: the main item with count
        // 2, then the first list item.
        List<MenuItemData> picked = selected();
        assertEquals(2, picked.size());
        assertEquals(2, picked.get(0).getCount());
        assertEquals("흑돼지 목살", picked.get(1).getMenuKORName());
    }

    @Test
    public void tappingAMenuImageShowsItBig() throws Exception {
        MenuListActivity menu = menuOfFirstShop();
        GridView grid = menu.findViewById(R.id.grid_menu_list);
        grid.getChildAt(0).findViewById(R.id.iv_menu_img).performClick();
        // The tapped item's image index is stored for the big-image screen to load.
        assertEquals("201", prefs().getImgidx());
        BigImageActivity big = launch(BigImageActivity.class, shadowOf(menu).getNextStartedActivity());
        NetworkImageView image = (NetworkImageView) ((ViewGroup) big.findViewById(android.R.id.content)).getChildAt(0);
        // The wait checks the bitmap width as well, so the bitmap finally shown is the 160-pixel
        // one the test expects.
        idleUntil(() -> image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 160);
        assertEquals(160, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void basketPassesTheChangedCountsOnToTheOrder() throws Exception {
        MenuListActivity menu = menuOfFirstShop();
        // One tap on the main item and one on the first list item put two items in the basket at
        // count 1.
        plus(((GridView) menu.findViewById(R.id.grid_menu_list)).getChildAt(0), R.id.pick_menu_grid);
        plus(((ListView) menu.findViewById(R.id.lv_menu_list)).getChildAt(0), R.id.pick_menu_list);
        menu.findViewById(R.id.btn_goto_basket).performClick();

        BasketActivity basket = launch(BasketActivity.class);
        ListView list = basket.findViewById(R.id.lv_basket);
        assertEquals("黑猪五花肉", text(list.getChildAt(0), R.id.tv_basket_food_name));
        ViewGroup picker = list.getChildAt(0).findViewById(R.id.pick_menu_basket);
        assertEquals("1", ((TextView) picker.getChildAt(1)).getText().toString());
        // Two more taps take the count from 1 to 3, and the price to 3 × 18000 = 54000.
        plus(list.getChildAt(0), R.id.pick_menu_basket);
        plus(list.getChildAt(0), R.id.pick_menu_basket);
        assertEquals("₩ 54000", text(list.getChildAt(0), R.id.tv_basket_food_price));
        // Deleting row 1 drops the second item, leaving only the main item for the order.
        list.getChildAt(1).findViewById(R.id.btn_basket_del).performClick();
        assertEquals(1, list.getAdapter().getCount());
        basket.findViewById(R.id.btn_basket_ok).performClick();
        assertEquals(OrderActivity.class.getName(), nextStarted(basket));

        OrderActivity order = launch(OrderActivity.class);
        View line = ((ListView) order.findViewById(R.id.lv_order)).getChildAt(0);
        // The order shows the count set in the basket (3) and the total 54000, so basket changes
        // reach the order.
        assertEquals("3", text(line, R.id.tv_order_count));
        assertEquals("54000", text(order, R.id.tv_order_total));
    }

    @Test
    public void orderListsLinesAndTotalThenTheOrderButtonOpensFeedbackAndDeletesTheNyamFolder()
            throws Exception {
        MenuListActivity menu = menuOfFirstShop();
        // Main item once (18000) plus the 7000 item twice (14000) gives a 32000 total.
        plus(((GridView) menu.findViewById(R.id.grid_menu_list)).getChildAt(0), R.id.pick_menu_grid);
        View other = ((ListView) menu.findViewById(R.id.lv_menu_list)).getChildAt(1);
        plus(other, R.id.pick_menu_list);
        plus(other, R.id.pick_menu_list);
        menu.findViewById(R.id.btn_goto_basket).performClick();
        // A nested folder with a file inside checks that the order button removes the whole
        // folder, not only an empty one.
        File nyam = new File(Environment.getExternalStorageDirectory(), "Nyam/photos");
        assertTrue(nyam.mkdirs() && new File(nyam, "menu.jpg").createNewFile());

        OrderActivity order = launch(OrderActivity.class);
        View line = ((ListView) order.findViewById(R.id.lv_order)).getChildAt(1);
        assertEquals("김치찌개", text(line, R.id.tv_order_korname));
        assertEquals("2", text(line, R.id.tv_order_count));
        assertEquals("14000", text(line, R.id.tv_order_price));
        assertEquals("32000", text(order, R.id.tv_order_total));
        // A row view handed back for reuse shows the line it is now bound to.
        ListView lines = order.findViewById(R.id.lv_order);
        // Row 0's view is built first, then passed back in as the convert view for position 1.
        View first = lines.getAdapter().getView(0, null, lines);
        lines.getAdapter().getView(1, null, lines);
        assertEquals("김치찌개", text(lines.getAdapter().getView(1, first, lines), R.id.tv_order_korname));

        order.findViewById(R.id.btn_order_add).performClick();
        assertEquals(EndFeedbackActivity.class.getName(), nextStarted(order));
        assertTrue(order.isFinishing());
        // The parent folder is gone, so the delete also removed the subfolder and the file in it.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "Nyam").exists());
    }

    @Test
    public void feedbackShowsTheDialogAndTheThanksAreaReturnsToTheCategories() {
        EndFeedbackActivity activity = launch(EndFeedbackActivity.class);
        // The feedback dialog opens by itself on launch.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        activity.findViewById(R.id.ll_thanks).performClick();
        assertEquals(CategoryActivity.class.getName(), nextStarted(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void currencyShowsThePagesInfoAndRateAndConvertsBothWays() throws Exception {
        CurrencyActivity activity = launch(CurrencyActivity.class);
        // The rate arrives from the network, so the price field stays empty until the page has
        // answered.
        idleUntil(() -> !text(activity, R.id.tv_currency_price).isEmpty());
        assertEquals("2026.12.18 09:00 기준 / 고시회차 1회", text(activity, R.id.tv_currency_today));
        assertEquals("190.25", text(activity, R.id.tv_currency_price));
        EditText amount = activity.findViewById(R.id.ed_currency);

        // This image picks yuan to won: 100 × 190.25 = 19025.00 won.
        activity.findViewById(R.id.iv_currency_rk).performClick();
        amount.setText("100");
        activity.findViewById(R.id.btn_curr).performClick();
        assertEquals("₩19025.00", text(activity, R.id.tv_currency_total));

        // Switching the direction empties the amount field; 38050 / 190.25 = 200.00 yuan.
        activity.findViewById(R.id.iv_currency_kr).performClick();
        assertEquals("", amount.getText().toString());
        amount.setText("38050");
        activity.findViewById(R.id.btn_curr).performClick();
        assertEquals("￥200.00", text(activity, R.id.tv_currency_total));

        // A stored rate of 0.0 is fetched again, and the new rate is the one used.
        prefs().setPrefCurr("0.0");
        CurrencyActivity again = launch(CurrencyActivity.class);
        idleUntil(() -> !text(again, R.id.tv_currency_price).isEmpty());
        assertEquals("190.25", text(again, R.id.tv_currency_price));
    }

    @Test
    public void currencyOpensBeforeTheRatePageAnswersAndFillsInWhenItDoes() throws Exception {
        // A backlog of 1 and no accept call: connections made through this port get no answer
        // until the socket closes.
        ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        String proxyPort = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", String.valueOf(silent.getLocalPort()));
        // After two seconds this thread puts the real proxy port back and closes the silent
        // socket, so the rate page can answer.
        new Thread(() -> {
            try {
                Thread.sleep(2000);
                System.setProperty("http.proxyPort", proxyPort);
                silent.close();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }).start();
        CurrencyActivity activity = launch(CurrencyActivity.class);
        // The screen finishes opening with the info line still empty, so loading the page does not
        // hold up the screen.
        assertEquals("", text(activity, R.id.tv_currency_today));
        idleUntil(() -> !text(activity, R.id.tv_currency_today).isEmpty());
        assertEquals("2026.12.18 09:00 기준 / 고시회차 1회", text(activity, R.id.tv_currency_today));
    }

    @Test
    public void errorPaths() throws Exception {
        // With no rate stored and the rate page out of reach, the menu still opens.
        prefs().setMenulist("[{\"menuKORName\":\"김밥\",\"menuPrice\":\"3000\",\"mainMenuYN\":\"Y\",\"imageFilePathIndex\":\"0\"},"
                + "{\"menuKORName\":\"물\",\"mainMenuYN\":\"N\"}]");
        // Closing at once leaves a port that refuses connections, so the rate fetch fails straight
        // away.
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        closed.close();
        String proxyPort = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        // The proxy port is put back in finally so the later steps and tests reach the network
        // again.
        try {
            View main = ((GridView) launch(MenuListActivity.class).findViewById(R.id.grid_menu_list)).getChildAt(0);
            assertEquals("₩ 3000", text(main, R.id.tv_menu_price));
        } finally {
            System.setProperty("http.proxyPort", proxyPort);
        }
        // A menu item without a price shows a zero price, in the menu and in the basket.
        View priceless = ((ListView) launch(MenuListActivity.class).findViewById(R.id.lv_menu_list)).getChildAt(0);
        // The second item has no price and is not a main item, so it lands in the list at ¥ 0.0.
        assertEquals("￥ 0.0", text(priceless, R.id.tv_menu_list_price_chn));
        // The basket reads this JSON straight from preferences; an item with no price costs 0.
        prefs().setSelectedList("[{\"menuKORName\":\"물\",\"count\":1}]");
        View basketRow = ((ListView) launch(BasketActivity.class).findViewById(R.id.lv_basket)).getChildAt(0);
        assertEquals("₩ 0", text(basketRow, R.id.tv_basket_food_price));

        // An unknown theme lists nothing.
        assertEquals(0, ((ListView) ranking("없는테마").findViewById(R.id.lv_ranking)).getAdapter().getCount());
        // A shop with blank coordinates is reported, not a crash.
        assertEquals(0, ((ListView) ranking("빈좌표").findViewById(R.id.lv_ranking)).getAdapter().getCount());
        // The blank-coordinate shop is caught and reported as a toast starting "Error: ".
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error: "));
        // A menu item with an empty sort number is reported too, and the items before it are saved.
        RankingActivity shops = ranking("중문");
        shadowOf((ListView) shops.findViewById(R.id.lv_ranking)).performItemClick(0);
        // Overwriting the index the tap stored makes the detail screen load shop 115, whose menu
        // has the broken item.
        prefs().setResidx(115);
        StoreDetailActivity store = launch(StoreDetailActivity.class, shadowOf(shops).getNextStartedActivity());
        idleUntil(() -> prefs().getMenulist().contains("보말죽"));
        // The item before the broken one was saved, the later one was not, so saving stops at the
        // error.
        assertFalse(prefs().getMenulist().contains("정식"));
        // The progress dialog, read from its private field, is closed on the error path too.
        assertFalse(((android.app.Dialog) field(store, "pDialog")).isShowing());

        // The basket button with nothing picked shows menu_error and opens nothing.
        MenuListActivity menu = menuOfFirstShop();
        menu.findViewById(R.id.btn_goto_basket).performClick();
        assertEquals(menu.getString(R.string.menu_error), ShadowToast.getTextOfLatestToast());
        // With every count at zero, nothing is saved as picked and no screen starts.
        assertEquals(null, nextStarted(menu));

        // The currency button with an empty amount shows its toast.
        CurrencyActivity currency = launch(CurrencyActivity.class);
        currency.findViewById(R.id.iv_currency_rk).performClick();
        currency.findViewById(R.id.btn_curr).performClick();
        assertEquals("금액을 입력해 주세요", ShadowToast.getTextOfLatestToast());
        // The total stays at its zero text when the amount is empty.
        assertEquals("₩0.00", text(currency, R.id.tv_currency_total));
        // A decimal point alone is not an amount either.
        ((EditText) currency.findViewById(R.id.ed_currency)).setText(".");
        // Clearing the toasts means the next assertion sees a new toast, not the one shown just
        // before.
        ShadowToast.reset();
        currency.findViewById(R.id.btn_curr).performClick();
        assertEquals("금액을 입력해 주세요", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void orderBackAsksToConfirmAndCancelKeepsTheScreen() {
        prefs().setSelectedList("[{\"menuKORName\":\"김치찌개\",\"menuPrice\":\"7000\",\"count\":1}]");
        OrderActivity order = launch(OrderActivity.class);
        // The back key goes through onKeyDown, which asks for confirmation before leaving.
        order.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertEquals(order.getString(R.string.order_backbtn_content), shadowOf(dialog).getMessage());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The dialog's dismissal is posted to the main looper, so it only takes effect after
        // idling.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(order.isFinishing());
        assertEquals(null, nextStarted(order));

        // The toolbar back button shows the same dialog; confirming it goes to the theme screen
        // and finishes this one.
        order.findViewById(R.id.tb_back).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ThemeActivity.class.getName(), nextStarted(order));
        assertTrue(order.isFinishing());
    }
}
