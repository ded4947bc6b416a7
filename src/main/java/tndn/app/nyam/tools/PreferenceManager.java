/*
 * Keeps a set of app settings in one private SharedPreferences file, each mirrored in a field so
 * that repeated reads need not touch the store. Each setter updates its field, removes the key
 * through clear, then writes and commits the new value. Each getter reads the store only while its
 * field still holds the empty default (0 for the int index), then keeps what it read. One shared
 * instance holds one editor, and every write goes through that editor. The first getInstance call
 * fixes the Context, and later calls ignore theirs.
 */
package tndn.app.nyam.tools;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceManager {

    /**
     * The file name given to getSharedPreferences; every key below lives in this one file.
     */
    private static final String PREF_NAME = "tndn_prefs.xml";
    private static final String SDCONTEXT = "SDCONTEXT";
    private static final String MAPTUTO = "MAPTUTO";
    private static final String MAPTUTO2 = "MAPTUTO2";
    private static final String TUTORIAL = "TUTORIAL";
    private static final String PREF_CURR = "PREF_CURR";
    private static final String IT_THEME = "IT_THEME";
    private static final String IMG_IDX = "IMG_IDX";
    private static final String IT_RESTAURANT = "IT_RESTAURANT";
    private static final String MENULIST = "MENULIST";
    private static final String RES_IDX = "RES_IDX";
    private static final String BASKET_LIST = "BASKET_LIST";
    private static final String SELECTED_LIST = "SELECTED_LIST";
    private static final String ISFIRST = "ISFIRST";
    private static final String ADD_LIST_01 = "ADD_LIST_01";
    private static final String ADD_LIST_02 = "ADD_LIST_02";
    private static final String ADD_LIST_03 = "ADD_LIST_03";


    /**
     * Opened once in the constructor and reused by every getter.
     */
    private SharedPreferences mPrefs;
    /**
     * One editor, created once and reused for all puts, removes and commits, so writes from
     * different setters share it.
     */
    private SharedPreferences.Editor mEditor;

    /**
     * Cached values; an empty string means "not read yet", so a getter goes to the store whenever
     * its field is empty.
     */
    private String maptuto2 = "";
    private String maptuto = "";
    private String tutorial = "";
    private String pref_curr = "";
    private String it_theme = "";
    private String img_idx = "";
    private String it_restaurant = "";
    private String menulist = "";
    private String selected_list = "";
    /**
     * 0 is the "not read yet" marker for this int, so a stored 0 cannot be told apart from an
     * unread value.
     */
    private int res_idx = 0;
    private String basket_list = "";
    private String isFirst = "";
    private String add_list_01 = "";
    private String add_list_02 = "";
    private String add_list_03 = "";
    private String sdcontext = "";


    /**
     * Created lazily by getInstance, without synchronization; the first caller's Context is the
     * one used.
     */
    private static PreferenceManager instance;

    public static PreferenceManager getInstance(Context context) {
        if (instance == null) {
            instance = new PreferenceManager(context);
        }
        return instance;
    }

    /**
     * Private so that instances come only from getInstance; MODE_PRIVATE keeps the file to this
     * app's own uid.
     */
    private PreferenceManager(Context context) {
        mPrefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        mEditor = mPrefs.edit();
    }

    /**
     * Each setter follows the same steps: set the cache, commit a removal through clear, then put
     * and commit again, so one set costs two commits. Setting "" leaves the cache at its unread
     * marker, so the next get reads the store again.
     */
    public void setMaptuto2(String key) {
        maptuto2 = key;
        clear(MAPTUTO2);
        mEditor.putString(MAPTUTO2, key);
        mEditor.commit();
    }

    /**
     * Example: after setMaptuto2("done") the field is "done", so this returns it without reading
     * the store; with an empty field and no stored key it returns "" and reads again next time.
     */
    public String getMaptuto2() {
        if (maptuto2.equals("")) {
            maptuto2 = mPrefs.getString(MAPTUTO2, "");
        }
        return maptuto2;
    }


    public void setMaptuto(String key) {
        maptuto = key;
        clear(MAPTUTO);
        mEditor.putString(MAPTUTO, key);
        mEditor.commit();
    }

    public String getMaptuto() {
        if (maptuto.equals("")) {
            maptuto = mPrefs.getString(MAPTUTO, "");
        }
        return maptuto;
    }


    public void setTutorial(String key) {
        tutorial = key;
        clear(TUTORIAL);
        mEditor.putString(TUTORIAL, key);
        mEditor.commit();
    }

    public String getTutorial() {
        if (tutorial.equals("")) {
            tutorial = mPrefs.getString(TUTORIAL, "");
        }
        return tutorial;
    }

    public void setPrefCurr(String key) {
        pref_curr = key;
        clear(PREF_CURR);
        mEditor.putString(PREF_CURR, key);
        mEditor.commit();
    }

    public String getPrefCurr() {
        if (pref_curr.equals("")) {
            // Unlike the other getters, the default here is "0.0": on an empty store the field
            // becomes "0.0", which is not empty, so later calls return it from the cache.
            pref_curr = mPrefs.getString(PREF_CURR, "0.0");
        }
        return pref_curr;
    }

    public void setThemeIntent(String key) {
        it_theme = key;
        clear(IT_THEME);
        mEditor.putString(IT_THEME, key);
        mEditor.commit();
    }

    public String getThemeIntent() {
        if (it_theme.equals("")) {
            it_theme = mPrefs.getString(IT_THEME, "");
        }
        return it_theme;
    }

    public void setImgidx(String key) {
        img_idx = key;
        clear(IMG_IDX);
        mEditor.putString(IMG_IDX, key);
        mEditor.commit();
    }

    public String getImgidx() {
        if (img_idx.equals("")) {
            img_idx = mPrefs.getString(IMG_IDX, "");
        }
        return img_idx;
    }

    public void setRestaurantIntent(String key) {
        it_restaurant = key;
        clear(IT_RESTAURANT);
        mEditor.putString(IT_RESTAURANT, key);
        mEditor.commit();
    }

    public String getRestaurantIntent() {
        if (it_restaurant.equals("")) {
            it_restaurant = mPrefs.getString(IT_RESTAURANT, "");
        }
        return it_restaurant;
    }

    public void setMenulist(String key) {
        menulist = key;
        clear(MENULIST);
        mEditor.putString(MENULIST, key);
        mEditor.commit();
    }

    public String getMenulist() {
        if (menulist.equals("")) {
            menulist = mPrefs.getString(MENULIST, "");
        }
        return menulist;
    }

    public void setSelectedList(String key) {
        selected_list = key;
        clear(SELECTED_LIST);
        mEditor.putString(SELECTED_LIST, key);
        mEditor.commit();
    }

    public String getSelectedList() {
        if (selected_list.equals("")) {
            selected_list = mPrefs.getString(SELECTED_LIST, "");
        }
        return selected_list;
    }

    public void setResidx(int key) {
        res_idx = key;
        clear(RES_IDX);

        // Stored with putInt, so this key must be read with getInt, as getResidx does.
        mEditor.putInt(RES_IDX, key);
        mEditor.commit();
    }

    public int getResidx() {
        // With a stored value of 5 the first call reads 5 and caches it; with a stored 0 every
        // call reads the store again, though the result stays 0.
        if (res_idx == 0) {
            res_idx = mPrefs.getInt(RES_IDX, 0);
        }
        return res_idx;
    }

    public void setBasketList(String key) {
        basket_list = key;
        clear(BASKET_LIST);
        mEditor.putString(BASKET_LIST, key);
        mEditor.commit();
    }

    public String getBasketList() {
        if (basket_list.equals("")) {
            basket_list = mPrefs.getString(BASKET_LIST, "");
        }
        return basket_list;
    }

    public void setIsfirst(String key) {
        isFirst = key;
        clear(ISFIRST);
        mEditor.putString(ISFIRST, key);
        mEditor.commit();
    }

    public String getIsfirst() {
        if (isFirst.equals("")) {
            isFirst = mPrefs.getString(ISFIRST, "");
        }
        return isFirst;
    }

    public void setAddList01(String key) {
        add_list_01 = key;
        clear(ADD_LIST_01);
        mEditor.putString(ADD_LIST_01, key);
        mEditor.commit();
    }

    public String getAddList01() {
        if (add_list_01.equals("")) {
            add_list_01 = mPrefs.getString(ADD_LIST_01, "");
        }
        return add_list_01;
    }

    public void setAddList02(String key) {
        add_list_02 = key;
        clear(ADD_LIST_02);
        mEditor.putString(ADD_LIST_02, key);
        mEditor.commit();
    }

    public String getAddList02() {
        if (add_list_02.equals("")) {
            add_list_02 = mPrefs.getString(ADD_LIST_02, "");
        }
        return add_list_02;
    }


    public void setAddList03(String key) {
        add_list_03 = key;
        clear(ADD_LIST_03);
        mEditor.putString(ADD_LIST_03, key);
        mEditor.commit();
    }

    public String getAddList03() {
        if (add_list_03.equals("")) {
            add_list_03 = mPrefs.getString(ADD_LIST_03, "");
        }
        return add_list_03;
    }

    public void setSdcontext(String key) {
        sdcontext = key;
        clear(SDCONTEXT);
        mEditor.putString(SDCONTEXT, key);
        mEditor.commit();
    }

    public String getSdcontext() {
        if (sdcontext.equals("")) {
            sdcontext = mPrefs.getString(SDCONTEXT, "");
        }
        return sdcontext;
    }

    /**
     * Removes the key from the file and commits, but leaves the matching cache field as it is, so
     * a getter keeps returning the cached value after a clear.
     */
    public void clear(String key) {
        mEditor.remove(key);
        mEditor.commit();
    }
}
