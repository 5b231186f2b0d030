package com.norsato;

/**
 * Build values. The fixed ones belong to the build; the others are filled by
 * {@link Environment#intializeEnvironment} from the settings file shipped in the assets.
 */
public class BeautyBuildConfig {

    public static final String APPLICATION_ID = "com.norsato";
    public static final String VERSION_NAME = "1.0";
    public static final String BUILD_TYPE = "release";

    public static String SERVER_URL = "http://127.0.0.1:8089/";
    public static String SERVER_URL_PORT = "http://127.0.0.1:8090/";
    public static String SHARE_URL = "http://127.0.0.1:8089/";
    public static String PAYMENT_URL = "http://127.0.0.1:8089/";
    public static String YOUTUBE_IMAGE_URL = "http://127.0.0.1:8089/youtube/";
    public static String TWILIO_ACCESS_TOKEN_SERVER = "http://127.0.0.1:8089/twilio/videoToken";
    public static String TWILIO_ACCESS_TOKEN_SERVER_URL_AUDIO = "http://127.0.0.1:8089/twilio/voiceToken";
    public static String SMS_TOKKEN = "";
    public static String MAC_ADDRESS = "";
    public static String APP_TYPE = "derma";
    public static boolean APP_TYPE_DERMATOLOGIST = true;
    public static int BYE_PASS = 1;
    public static String PREF_FILE_NAME = "norsato_prefs";
    public static String DEFAULT_APP_FOLDER = "NorsaTo";
}
