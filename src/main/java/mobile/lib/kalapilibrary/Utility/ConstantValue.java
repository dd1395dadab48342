package mobile.lib.kalapilibrary.Utility;

/**
 * This are constant values that need to use throughout the app
 */
public class ConstantValue {

    /**
     * Keys for the fields of an FCM notification's data.
     */
    public static String FCM_Notification_Title="Notification_Title";
    public static String FCM_Notification_Message="Notification_Message";
    public static String FCM_Notification_Image="Notification_Image";
    public static String FCM_Notification_Type="Notification_Type";
    public static String FCM_Notification_OtherData="Notification_OtherData";

    /**
     * constants values for intents
     * IMP NOTE : please change key name only if you change for all classes where you have used it
     */
    public static String USER_SELECTED_LANG="user_selected_lang";

    public static String WEB_VIEW_ACTIVITY_URL="url";
    public static String WEB_VIEW_ACTIVITY_TITLE="title";


    /**
     * Intent extra keys for the YouTube player. YOUTUBE_DATABEAN carries a YoutubeDataBean
     * serialised to JSON.
     */
    public static String YOUTUBE_ACTIVITY_VIDEO_URL="videoUrl";
    public static String YOUTUBE_ACTIVITY_VIDEO_TITLE="videoTitle";
    public static String YOUTUBE_DATABEAN="youtube_databean";
}
