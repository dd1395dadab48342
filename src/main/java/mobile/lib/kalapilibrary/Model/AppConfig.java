/*
 * Holds app-wide settings as plain mutable properties with no validation. The settings are a
 * YouTube API key, a spreadsheet share ID and sheet name, the ad SDK choice, two ad unit IDs, an
 * interstitial frequency, a bottom-ad type and a share promo line. The splash screen passes a new
 * instance and AppConfig.class to NetworkCallAsyncTask and stores the result on the application.
 * The video screens then read the key and sheet fields from that stored copy. Any string field
 * never set stays null, which is why readers null-check it.
 */
package mobile.lib.kalapilibrary.Model;

public class AppConfig {
    private  String Api_Key_Youtube;
    private  String ExcelShareID;
    private  String ExcelSheetName;
    /**
     * The splash screen compares this with "startapp", case-sensitively, to decide whether to
     * initialise StartApp ads. Any other value, including null, skips that step.
     */
    private  String AD_SDK;
    private  String Ad_Bottom_UnitID;
    private  String Ad_Interstitial_UnitID;
    /**
     * Stays 0 when never set. Nothing here limits its range or sign.
     */
    private  int Ad_Interstitial_Frequency;
    private String AD_BOTTOM_TYPE;
    private String App_Share_PromoLine;

    public String getApp_Share_PromoLine() {
        return App_Share_PromoLine;
    }

    public void setApp_Share_PromoLine(String app_Share_PromoLine) {
        App_Share_PromoLine = app_Share_PromoLine;
    }

    public String getAD_BOTTOM_TYPE() {
        return AD_BOTTOM_TYPE;
    }

    public void setAD_BOTTOM_TYPE(String AD_BOTTOM_TYPE) {
        this.AD_BOTTOM_TYPE = AD_BOTTOM_TYPE;
    }

    public String getExcelShareID() {
        return ExcelShareID;
    }

    public void setExcelShareID(String excelShareID) {
        ExcelShareID = excelShareID;
    }

    public String getExcelSheetName() {
        return ExcelSheetName;
    }

    public void setExcelSheetName(String excelSheetName) {
        ExcelSheetName = excelSheetName;
    }

    public String getApi_Key_Youtube() {
        return Api_Key_Youtube;
    }

    public void setApi_Key_Youtube(String api_Key_Youtube) {
        Api_Key_Youtube = api_Key_Youtube;
    }

    public String getAD_SDK() {
        return AD_SDK;
    }

    public void setAD_SDK(String AD_SDK) {
        this.AD_SDK = AD_SDK;
    }

    public String getAd_Bottom_UnitID() {
        return Ad_Bottom_UnitID;
    }

    public void setAd_Bottom_UnitID(String ad_Bottom_UnitID) {
        Ad_Bottom_UnitID = ad_Bottom_UnitID;
    }

    public String getAd_Interstitial_UnitID() {
        return Ad_Interstitial_UnitID;
    }

    public void setAd_Interstitial_UnitID(String ad_Interstitial_UnitID) {
        Ad_Interstitial_UnitID = ad_Interstitial_UnitID;
    }

    public int getAd_Interstitial_Frequency() {
        return Ad_Interstitial_Frequency;
    }

    public void setAd_Interstitial_Frequency(int ad_Interstitial_Frequency) {
        Ad_Interstitial_Frequency = ad_Interstitial_Frequency;
    }
}
