/*
 * Holds static values shared across features, with nested classes grouping those for API
 * callbacks, plan periods, the quick-measure reminder, medical records, login and payment. Most
 * fields are compile-time constants, which javac copies into the classes that use them, so
 * changing one requires recompiling those users. The few fields built from BeautyBuildConfig or
 * left non-final get their values at run time instead.
 */
package com.norsato.components.constants;

import com.norsato.BeautyBuildConfig;
import com.norsato.components.model.survey.getsurveyQues.Data;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * App-wide constant values: texts, keys, date patterns and ids shared by the features.
 */
public class Constants {

    /**
     * Private, so no instance is made; every member is static.
     */
    private Constants() {}

    // Build country: the English (Indian) build.
    public static final String APP_COUNTRY_INDIAN = "India";
    public static final String APP_COUNTRY_TAIWAN = "Taiwan";
    /**
     * Fixes the build country. Setting APP_COUNTRY_TAIWAN here instead would turn isIndian false.
     */
    public static final String APP_COUNTRY = APP_COUNTRY_INDIAN;
    /**
     * Both sides are compile-time constant strings, which Java interns, so == sees the same object
     * and isIndian is true while APP_COUNTRY is APP_COUNTRY_INDIAN.
     */
    public static final boolean isIndian = APP_COUNTRY == APP_COUNTRY_INDIAN;
    public static final boolean DEV_NON_SECURE = false;

    // Runtime flags.
    public static boolean IS_CLINIC_APP = false;
    /**
     * These flags are not final, so they can change at run time, and like any static field they
     * keep their value for the life of the process.
     */
    public static boolean IS_FORGOT_PASS = false;
    /**
     * A LinkedHashSet keeps Data items in insertion order and drops any item that equals one
     * already held, judged by Data's equals and hashCode.
     */
    public static Set<Data> globalListPostReq = new LinkedHashSet<>();

    // Log and error texts.
    public static final String STR_SUCESS_RESPONSE = "Success response: ";
    public static final String STR_FAILIURE_RESPONSE = "Failure response: ";
    public static final String STRING401 = "401";
    public static final String JAVA_LANG_EXCEPTION = "java.lang";
    public static final String STR_RETURNED_NULL = "returned null";
    public static final String STR_NUMBER_EXCEPTION = "NumberFormatException";

    // Labels.
    public static final String NA = "NA";
    public static final String STR_YES = "Yes";
    public static final String FRIENDS_REFER = "Friends Refer";
    public static final String EXERCISE = "Exercise";
    public static final String DERMATOLOGIST = "Dermatologist";
    public static final String INFLUENCER = "Influencer";
    public static final String SUPERADMIN = "Super Admin";
    public static final String STR_CONSULT = "consult";
    public static final String STR_LOGIN = "Login";
    public static final String STR_FOLLOW = "follow";
    public static final String BLOGS = "Blogs";
    public static final String FORGOT_PASS = "Forgot Password";
    public static final String STR_QUICK_MEASRUE = "Quick Measure ";
    public static final String STR_FEEDBACK = "Feedback";
    public static final String STR_FRAG_NAME = "Last Step";
    public static final String FREE_WEEKLY_PLAN = "Free Weekly Plan";
    public static final String GETTING_AWARD = "Get Award";
    public static final String GOT_AWARD = "Award Received";
    public static final String UPLOADINGIMAGES = "Uploading images ";
    public static final String VIEW_MORE = "View More";
    public static final String MORE = "More";
    public static final String LESS = "Less";
    public static final String YRS_OLD_UPPER_CASE = " YRS OLD";
    public static final String ML = "ml";
    public static final String ML_WATER = " ml";
    public static final String GLASS = "Glasses";
    public static final String STR_MIN = " min";
    public static final String STR_MIN2 = " Min";
    public static final String To = " to";
    public static final String KEY_To = "to";
    public static final String CALLING_TO = "Calling to ";
    public static final String CALL_FROM = "Call from ";
    public static final String CHAT_NOTIFICATION = "New Message";
    public static final String DELIMETER_PRICE_END = " /-";
    /**
     * A DecimalFormat pattern with exactly two decimals: 3.456 prints as 3.46 and 2 as 2.00.
     */
    public static final String DECIMAL_FORMAT = "0.00";

    // Skin result grades and categories.
    public static final String STR_EXCELLENT = "Excellent";
    public static final String STR_GOOD = "Good";
    public static final String STR_AVEREGE = "Average";
    public static final String STR_FAIR = "Fair";
    public static final String FAIR = "Fair";
    public static final String STR_POOR = "Poor";
    public static final String PORE = "Pore";
    public static final String SPOT = "Spot";
    public static final String WRINKLE = "Wrinkle";
    public static final String SMOOTHNESS = "Smoothness";
    public static final String COLOR_UNIFORMITY = "Color Uniformity";
    public static final String DARK_CIRCLE = "Dark Circle";
    public static final String REDNESS = "Redness";
    public static final String SKIN_AGE = "Skin Age";
    public static final String SKIN_AGE_MSG = "Your skin age compared with your real age.";
    public static final String SMOOTHNESS_MSG = "How smooth your skin texture is.";
    public static final String DARK_CIRCLE_MSG = "How visible the dark circles under your eyes are.";
    public static final String SKIN_Redness_MSG = "How much redness your skin shows.";
    /**
     * Six #RRGGBB colour strings, indexed 0 to 5.
     */
    public static final String[] SKIN_COLOR_TYPE_ARRAY = {"#f9e9cc", "#f6dbab", "#f1c27e", "#dfac6a", "#c68541", "#8c5425"};

    // Keys.
    public static final String ChatData = "ChatData";
    public static final String SKIN_TYPE = "skinType";
    public static final String STR_PLAN_ID = "planId";
    public static final String STR_B_ID = "blogId";
    public static final String DEVICE_MANUFACTURE_XIOMI = "Xiaomi";
    public static final String ALL_APPOINTMENT_ACTIVITY = "AllAppointmentActivity";

    // Date patterns.
    public static final String CHAT_DATE_FORMATE = "yyyy-MM-dd HH:mm:ss";
    /**
     * In this SimpleDateFormat pattern, hh is the 12-hour clock and a adds the AM/PM marker.
     */
    public static final String DATE_FORMAT_WITH_TIME = "dd MMM yyyy, hh:mm a";
    public static final String DDMMMCOMMAYYYY_FORMATE = "dd MMM, yyyy";
    public static final String DD_MMM_FORMATE = "dd MMM";
    public static final String MMM_DD_YYYY_FORMATE = "MMM dd yyyy";
    public static final String MMM_DD_COMMA_YYYY_FORMATE = "MMM dd, yyyy";
    /**
     * d prints the day without zero padding, and the quoted th is printed as literal text after
     * it.
     */
    public static final String NTH_DATE_FROMATE = "MMM d'th' yyyy";
    public static final String STR_DD_MMM = "dd MMM";
    public static final String STR_DD_SPACE_MMM = "dd MMM";
    public static final String STR_DD_MMM_COMMA_YYYY = "dd MMM, yyyy";

    // Small numbers.
    public static final int INEGER_ZERO = 0;
    public static final int INEGER_ONE = 1;
    public static final int INEGER_TWO = 2;
    public static final int INEGER_THREE = 3;
    public static final int INEGER_FOUR = 4;
    public static final int INEGER_FIVE = 5;

    // Pages opened in the browser, served by the server that the settings name.
    public static final String PRIVACY_URL = BeautyBuildConfig.SERVER_URL + "privacy-policy.html";
    public static final String TERMS_URL = BeautyBuildConfig.SERVER_URL + "terms.html";

    /** Action names that tell the API callbacks apart. */
    public static class ApiAction {
        public static final String Report = "Report";
        public static final String GetWelcomeNotification = "getWelcomeNotification";
        public static final String Get_Notification_List = "getNoticeList";
        public static final String Get_Notification_List_P2R = "getNoticeListP2R";
        public static final String SAVE_FROM = "saveSurveyFromData";
        public static final String SendOtpOnMail = "sendOtpOnMail";
        public static final String UploadFireBaseImage = "uploadFireBaseImage";
        public static final String UploadFireBaseImage_Cam = "uploadFireBaseImageCam";
        public static final String CampaignParticipate = "campaignParticipate";
        public static final String AddDetailForFacebook = "addDetailForFacebook";
    }

    /** Plan periods; the id is one more than the option's place in the list. */
    public static class EnhenceAlarm {
        /**
         * For example, Week, the second option, has id 2, and Two_Month, the fourth, has id 4.
         */
        public static final int Peroid_Continue = 1;
        public static final int Peroid_Week = 2;
        public static final int Peroid_Month = 3;
        public static final int Peroid_Two_Month = 4;
    }

    /** Quick-measure reminder: notification id and the days as Calendar.DAY_OF_WEEK values. */
    public static class QMAlarm {
        public static final int QM_ALARM_ID = 5001;
        /**
         * Equal to the java.util.Calendar day constants: Calendar.SUNDAY is 1 and
         * Calendar.SATURDAY is 7, so these ids can be used directly as DAY_OF_WEEK values.
         */
        public static final int QM_ALARM_SUN_ID = 1;
        public static final int QM_ALARM_MON_ID = 2;
        public static final int QM_ALARM_TUE_ID = 3;
        public static final int QM_ALARM_WED_ID = 4;
        public static final int QM_ALARM_THU_ID = 5;
        public static final int QM_ALARM_FRI_ID = 6;
        public static final int QM_ALARM_SAT_ID = 7;
    }

    public static class MEDICAL {
        /**
         * Gives a two-digit day, the short month name in the formatter's locale, and a four-digit
         * year.
         */
        public static final String MEDICALDATEFORMAT = "dd MMM yyyy";
        public static final String COMPLETED = "Completed";
    }

    public static class Login {
        public static final String FAILED_TO_CONNECT_SMS = "Failed to connect";
    }

    public static class Payment {
        /** Set by the payment screen before the key is fetched; at first the gateway's address from the settings. */
        public static String RSA_URL = BeautyBuildConfig.PAYMENT_URL + "GetRSA.jsp";
    }
}
