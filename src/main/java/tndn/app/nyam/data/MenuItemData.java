/*
 * Holds one menu entry (names in two languages, description, price text, sort order, image
 * reference, main-menu marker) together with per-entry screen and basket state, and is
 * Serializable so it can travel whole between components. equals and hashCode compare only the
 * catalogue fields, so the grid and list flags, basket selection, restaurant index and count can
 * change without altering equality. toString reports every field, catalogue and state alike.
 */
package tndn.app.nyam.data;

import java.io.Serializable;

public class MenuItemData implements Serializable{
    int menuCategoryIndex;          // 카테고리 index
    String menuKORName;             // 메뉴 한국 이름
    String menuCHNName;             // 메뉴 중국 이름
    String menuDesc;                // 메뉴 설명
    /**
     * Price is kept as text, so equality compares the exact string: "5000" and "5,000" are
     * different prices here.
     */
    String menuPrice;               // 메뉴 가격
    int sortNo;                     // sort no
    String imageFilePathIndex;
    /**
     * Compared as a plain string, so "Y" and "y" make two entries unequal.
     */
    String mainMenuYN;              // 메인 메뉴 yn                   Y/N
    /**
     * These three state ints start at 0, their setters accept any value without a range check, and
     * none of them takes part in equals or hashCode.
     */
    private int flag_for_grid = 0;
    private int flag_for_list = 0;
    private int basket_selected = 0;
    /**
     * restaurantIndex and count are also left out of equals and hashCode.
     */
    int restaurantIndex;
    int count;

    public int getCount() {
        return count;
    }

    /**
     * Any int is stored, including zero or negative values.
     */
    public void setCount(int count) {
        this.count = count;
    }

    public int getRestaurantIndex() {
        return restaurantIndex;
    }

    public void setRestaurantIndex(int restaurantIndex) {
        this.restaurantIndex = restaurantIndex;
    }

    public int getBasket_selected() {
        return basket_selected;
    }

    public void setBasket_selected(int basket_selected) {
        this.basket_selected = basket_selected;
    }

    public int getFlag_for_grid() {
        return flag_for_grid;
    }

    public void setFlag_for_grid(int flag_for_grid) {
        this.flag_for_grid = flag_for_grid;
    }

    public int getFlag_for_list() {
        return flag_for_list;
    }

    public void setFlag_for_list(int flag_for_list) {
        this.flag_for_list = flag_for_list;
    }

    /**
     * Two entries are equal when category index, sort number and all six string fields match, with
     * null matching only null; two copies of the same dish with count 1 and count 3 are therefore
     * equal and collide in a HashSet or list lookup.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // getClass is compared rather than instanceof, so a subclass instance never equals a plain
        // MenuItemData.
        if (o == null || getClass() != o.getClass())
            return false;

        MenuItemData that = (MenuItemData) o;

        // The int fields are compared first because they are cheaper than the string comparisons
        // that follow.
        if (menuCategoryIndex != that.menuCategoryIndex)
            return false;
        if (sortNo != that.sortNo)
            return false;
        // Each ternary is a null-safe comparison: when this side is null the other side must be
        // null too.
        if (menuKORName != null ? !menuKORName.equals(that.menuKORName) : that.menuKORName != null)
            return false;
        if (menuCHNName != null ? !menuCHNName.equals(that.menuCHNName) : that.menuCHNName != null)
            return false;
        if (menuDesc != null ? !menuDesc.equals(that.menuDesc) : that.menuDesc != null)
            return false;
        if (menuPrice != null ? !menuPrice.equals(that.menuPrice) : that.menuPrice != null)
            return false;
        if (imageFilePathIndex != null ? !imageFilePathIndex.equals(that.imageFilePathIndex) : that.imageFilePathIndex != null)
            return false;
        return !(mainMenuYN != null ? !mainMenuYN.equals(that.mainMenuYN) : that.mainMenuYN != null);

    }

    /**
     * Uses the same eight fields as equals, so equal entries always hash alike; it starts from the
     * category index and, for each further field, multiplies by 31 and adds that field's hash,
     * with null adding 0 and int overflow wrapping silently.
     */
    @Override
    public int hashCode() {
        int result = menuCategoryIndex;
        result = 31 * result + (menuKORName != null ? menuKORName.hashCode() : 0);
        result = 31 * result + (menuCHNName != null ? menuCHNName.hashCode() : 0);
        result = 31 * result + (menuDesc != null ? menuDesc.hashCode() : 0);
        result = 31 * result + (menuPrice != null ? menuPrice.hashCode() : 0);
        result = 31 * result + sortNo;
        result = 31 * result + (imageFilePathIndex != null ? imageFilePathIndex.hashCode() : 0);
        result = 31 * result + (mainMenuYN != null ? mainMenuYN.hashCode() : 0);
        return result;
    }

    /**
     * Unlike equals, this includes the flags, basket selection, count and restaurantIndex, so two
     * equal entries can print differently.
     */
    @Override
    public String toString() {
        return "MenuItemData{" +
                "menuCategoryIndex=" + menuCategoryIndex +
                ", menuKORName='" + menuKORName + '\'' +
                ", menuCHNName='" + menuCHNName + '\'' +
                ", menuDesc='" + menuDesc + '\'' +
                ", menuPrice='" + menuPrice + '\'' +
                ", sortNo=" + sortNo +
                ", imageFilePathIndex='" + imageFilePathIndex + '\'' +
                ", mainMenuYN='" + mainMenuYN + '\'' +
                ", flag_for_grid=" + flag_for_grid +
                ", flag_for_list=" + flag_for_list +
                ", basket_selected=" + basket_selected +
                ", count=" + count +
                ", restaurantIndex=" + restaurantIndex +
                '}';
    }

    public int getMenuCategoryIndex() {
        return menuCategoryIndex;
    }

    /**
     * Changing any field used by equals after the object is stored in a hash-based collection
     * changes its hash, so later lookups may no longer find it.
     */
    public void setMenuCategoryIndex(int menuCategoryIndex) {
        this.menuCategoryIndex = menuCategoryIndex;
    }

    public String getMenuKORName() {
        return menuKORName;
    }

    public void setMenuKORName(String menuKORName) {
        this.menuKORName = menuKORName;
    }

    public String getMenuCHNName() {
        return menuCHNName;
    }

    public void setMenuCHNName(String menuCHNName) {
        this.menuCHNName = menuCHNName;
    }

    public String getMenuDesc() {
        return menuDesc;
    }

    public void setMenuDesc(String menuDesc) {
        this.menuDesc = menuDesc;
    }

    public String getMenuPrice() {
        return menuPrice;
    }

    public void setMenuPrice(String menuPrice) {
        // No parsing or validation; whatever text is given is what equals and hashCode then use.
        this.menuPrice = menuPrice;
    }

    public int getSortNo() {
        return sortNo;
    }

    public void setSortNo(int sortNo) {
        this.sortNo = sortNo;
    }

    public String getImageFilePathIndex() {
        return imageFilePathIndex;
    }

    public void setImageFilePathIndex(String imageFilePathIndex) {
        this.imageFilePathIndex = imageFilePathIndex;
    }

    public String getMainMenuYN() {
        return mainMenuYN;
    }

    public void setMainMenuYN(String mainMenuYN) {
        this.mainMenuYN = mainMenuYN;
    }
}
