/*
 * Carries one restaurant's listing as a Serializable bean: identifiers, name, address, up to four
 * phone numbers, opening hours, menu and budget text, descriptions in two languages, homepage,
 * print template, image reference, keyword and map coordinates. Each field is written and read
 * only through its own accessor, with no validation, so values come back exactly as they were set.
 * toString is overridden but equals and hashCode are not, so two instances holding identical data
 * are still unequal and hash by identity.
 */
package tndn.app.nyam.data;

import java.io.Serializable;

public class RankRestaurantData implements Serializable{
    /**
     * Both index ints default to 0 until set, because no constructor assigns them.
     */
    int restaurantIndex;            // 가게 index
    int constituencyIndex;          // 지역 index
    String restaurantName;          // 가게 이름
    String restaurantAddress;       // 가게 주소
    /**
     * The four phone fields are independent strings; the unsuffixed one holds the first number, so
     * Tel1 is the second number, not the first.
     */
    String restaurantTel;           // 전화번호1
    String restaurantTel1;          // 전화번호2
    String restaurantTel2;          // 전화번호3
    String restaurantTel3;          // 전화번호4
    String group;                   // 분류
    /**
     * Opening and closing hours are stored as text, so neither a time format nor open-before-close
     * is enforced.
     */
    String businessHourOpen;        // 영업 시작 시간
    String businessHourClosed;      // 영업 종료 시간
    String mainMenu;                // 메인 메뉴
    /**
     * Budget is text as well, so it cannot be compared or sorted numerically without parsing.
     */
    String budget;                  // 가격
    /**
     * The Korean and Chinese descriptions are separate fields; setting one never fills the other.
     */
    String restaurantDesc;          // 가게 설명
    String restaurantDescCHN;       // 가게 설명(중국어)
    String homepage;                // 홈페이지
    String restaurantMenuDesc;      // 가게 메뉴 설명
    String printTemplate;           // 출력 템플릿
    /**
     * The accessors keep this capitalisation (getImageFIlePathIndex), which differs from
     * MenuItemData's getImageFilePathIndex, so callers must use the exact spelling.
     */
    String imageFIlePathIndex;      // 이미지 파일 경로
    String keyword;                 // 키워드
    /**
     * Coordinates default to 0, so a restaurant whose coordinates were never set reads as 0,0 and
     * cannot be told apart from a real zero. As floats, near a longitude of 126 one step is about
     * 0.0000076, so only about five decimal places survive.
     */
    float longitude = 0;          //경도 좌표
    float latitude = 0;            //위도 좌표

    public String getRestaurantDescCHN() {
        return restaurantDescCHN;
    }

    public void setRestaurantDescCHN(String restaurantDescCHN) {
        this.restaurantDescCHN = restaurantDescCHN;
    }

    /**
     * Lists every field except restaurantDescCHN, so the Chinese description never appears in this
     * output.
     */
    @Override
    public String toString() {
        return "RankRestaurantData{" +
                "restaurantIndex=" + restaurantIndex +
                ", constituencyIndex=" + constituencyIndex +
                ", restaurantName='" + restaurantName + '\'' +
                ", restaurantAddress='" + restaurantAddress + '\'' +
                ", restaurantTel='" + restaurantTel + '\'' +
                ", restaurantTel1='" + restaurantTel1 + '\'' +
                ", restaurantTel2='" + restaurantTel2 + '\'' +
                ", restaurantTel3='" + restaurantTel3 + '\'' +
                ", group='" + group + '\'' +
                ", businessHourOpen='" + businessHourOpen + '\'' +
                ", businessHourClosed='" + businessHourClosed + '\'' +
                ", mainMenu='" + mainMenu + '\'' +
                ", budget='" + budget + '\'' +
                ", restaurantDesc='" + restaurantDesc + '\'' +
                ", homepage='" + homepage + '\'' +
                ", restaurantMenuDesc='" + restaurantMenuDesc + '\'' +
                ", printTemplate='" + printTemplate + '\'' +
                ", imageFIlePathIndex='" + imageFIlePathIndex + '\'' +
                ", keyword='" + keyword + '\'' +
                ", longitude=" + longitude +
                ", latitude=" + latitude +
                '}';
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public float getLongitude() {
        return longitude;
    }

    /**
     * Any float is accepted, including NaN or values outside the valid degree range.
     */
    public void setLongitude(float longitude) {
        this.longitude = longitude;
    }

    public float getLatitude() {
        return latitude;
    }

    /**
     * Same as longitude: no range or NaN check is made.
     */
    public void setLatitude(float latitude) {
        this.latitude = latitude;
    }

    public int getRestaurantIndex() {
        return restaurantIndex;
    }

    public void setRestaurantIndex(int restaurantIndex) {
        this.restaurantIndex = restaurantIndex;
    }

    public int getConstituencyIndex() {
        return constituencyIndex;
    }

    public void setConstituencyIndex(int constituencyIndex) {
        this.constituencyIndex = constituencyIndex;
    }

    public String getRestaurantName() {
        return restaurantName;
    }

    /**
     * Name, address and the other string setters accept null or empty values unchanged.
     */
    public void setRestaurantName(String restaurantName) {
        this.restaurantName = restaurantName;
    }

    public String getRestaurantAddress() {
        return restaurantAddress;
    }

    public void setRestaurantAddress(String restaurantAddress) {
        this.restaurantAddress = restaurantAddress;
    }

    public String getRestaurantTel() {
        return restaurantTel;
    }

    public void setRestaurantTel(String restaurantTel) {
        this.restaurantTel = restaurantTel;
    }

    public String getRestaurantTel1() {
        return restaurantTel1;
    }

    public void setRestaurantTel1(String restaurantTel1) {
        this.restaurantTel1 = restaurantTel1;
    }

    public String getRestaurantTel2() {
        return restaurantTel2;
    }

    public void setRestaurantTel2(String restaurantTel2) {
        this.restaurantTel2 = restaurantTel2;
    }

    public String getRestaurantTel3() {
        return restaurantTel3;
    }

    public void setRestaurantTel3(String restaurantTel3) {
        this.restaurantTel3 = restaurantTel3;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getBusinessHourOpen() {
        return businessHourOpen;
    }

    public void setBusinessHourOpen(String businessHourOpen) {
        this.businessHourOpen = businessHourOpen;
    }

    public String getBusinessHourClosed() {
        return businessHourClosed;
    }

    public void setBusinessHourClosed(String businessHourClosed) {
        this.businessHourClosed = businessHourClosed;
    }

    public String getMainMenu() {
        return mainMenu;
    }

    public void setMainMenu(String mainMenu) {
        this.mainMenu = mainMenu;
    }

    public String getBudget() {
        return budget;
    }

    public void setBudget(String budget) {
        this.budget = budget;
    }

    public String getRestaurantDesc() {
        return restaurantDesc;
    }

    public void setRestaurantDesc(String restaurantDesc) {
        this.restaurantDesc = restaurantDesc;
    }

    public String getHomepage() {
        return homepage;
    }

    public void setHomepage(String homepage) {
        this.homepage = homepage;
    }

    public String getRestaurantMenuDesc() {
        return restaurantMenuDesc;
    }

    public void setRestaurantMenuDesc(String restaurantMenuDesc) {
        this.restaurantMenuDesc = restaurantMenuDesc;
    }

    public String getPrintTemplate() {
        return printTemplate;
    }

    public void setPrintTemplate(String printTemplate) {
        this.printTemplate = printTemplate;
    }

    public String getImageFIlePathIndex() {
        return imageFIlePathIndex;
    }

    public void setImageFIlePathIndex(String imageFIlePathIndex) {
        this.imageFIlePathIndex = imageFIlePathIndex;
    }
}
