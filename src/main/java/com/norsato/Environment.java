/*
 * Loads assets/environment.properties, turns a requested environment id into the key names
 * EnvironmentVariant gives for it, and copies each value found into the static fields of
 * BeautyBuildConfig. Every field is read with its current value as the default, so a key the file
 * lacks leaves that field as it was. Code that reads BeautyBuildConfig must run after this call;
 * Constants, for one, builds PRIVACY_URL and TERMS_URL from SERVER_URL when it is first loaded.
 * setEnvironment repeats the whole load for another id.
 */
package com.norsato;

import android.app.Activity;
import android.content.Context;

import com.norsato.utils.L;

import java.io.InputStream;
import java.util.Properties;

/**
 * Picks an environment and fills {@link BeautyBuildConfig} with its values, read from the
 * settings file {@code assets/environment.properties} under the key names that
 * {@link EnvironmentVariant} gives for that environment.
 */
public class Environment {

    private static final String TAG = "Environment";
    private static final String SETTINGS_FILE = "environment.properties";
    /** Settings key naming the environment that the build uses. */
    private static final String BUILD_ENVIRONMENT = "buildEnvironment";
    /** Settings key of the payment gateway's address. */
    private static final String PAYMENT_URL = "paymentURL";
    /** Settings key of the address of video thumbnails (vi/<video id>/0.jpg). */
    private static final String YOUTUBE_IMAGE_URL = "youtubeImageURL";

    /**
     * environment is one of the EnvironmentVariant ids; USE_COMPILED_BUILD_VARIANT takes the one
     * the settings file names.
     */
    public static void intializeEnvironment(int environment, Object caller, Context context) {
        // If the asset cannot be opened or parsed, the message goes to L.e and the method returns
        // with every field of BeautyBuildConfig unchanged.
        Properties settings = new Properties();
        try (InputStream in = context.getAssets().open(SETTINGS_FILE)) {
            settings.load(in);
        } catch (Exception e) {
            L.e(TAG, "Settings not read: " + e.getMessage());
            return;
        }
        if (environment == EnvironmentVariant.USE_COMPILED_BUILD_VARIANT) {
            // The buildEnvironment key picks the id only in this case. An absent key means
            // PRODUCTION and spaces are trimmed; text that is not a number throws
            // NumberFormatException to the caller.
            environment = Integer.parseInt(settings.getProperty(BUILD_ENVIRONMENT, String.valueOf(EnvironmentVariant.PRODUCTION)).trim());
        }
        String serverUrl, shareUrl, serverUrlPort, videoToken, audioToken;
        // An id matching none of DEVELOPMENT, QA or STAGING, PRODUCTION itself included, takes the
        // Production key names.
        switch (environment) {
            case EnvironmentVariant.DEVELOPMENT:
                // These are key names looked up in the settings, not the addresses themselves.
                serverUrl = EnvironmentVariant.Development.SERVER_URL;
                shareUrl = EnvironmentVariant.Development.SHARE_URL;
                serverUrlPort = EnvironmentVariant.Development.SERVER_URL_PORT;
                videoToken = EnvironmentVariant.Development.TWILIO_ACCESS_TOKEN_SERVER;
                audioToken = EnvironmentVariant.Development.TWILIO_ACCESS_TOKEN_SERVER_URL_AUDIO;
                break;
            case EnvironmentVariant.QA:
                serverUrl = EnvironmentVariant.Qa.SERVER_URL;
                shareUrl = EnvironmentVariant.Qa.SHARE_URL;
                serverUrlPort = EnvironmentVariant.Qa.SERVER_URL_PORT;
                videoToken = EnvironmentVariant.Qa.TWILIO_ACCESS_TOKEN_SERVER;
                audioToken = EnvironmentVariant.Qa.TWILIO_ACCESS_TOKEN_SERVER_URL_AUDIO;
                break;
            case EnvironmentVariant.STAGING:
                serverUrl = EnvironmentVariant.Staging.SERVER_URL;
                shareUrl = EnvironmentVariant.Staging.SHARE_URL;
                serverUrlPort = EnvironmentVariant.Staging.SERVER_URL_PORT;
                videoToken = EnvironmentVariant.Staging.TWILIO_ACCESS_TOKEN_SERVER;
                audioToken = EnvironmentVariant.Staging.TWILIO_ACCESS_TOKEN_SERVER_URL_AUDIO;
                break;
            default:
                serverUrl = EnvironmentVariant.Production.SERVER_URL;
                shareUrl = EnvironmentVariant.Production.SHARE_URL;
                serverUrlPort = EnvironmentVariant.Production.SERVER_URL_PORT;
                videoToken = EnvironmentVariant.Production.TWILIO_ACCESS_TOKEN_SERVER;
                audioToken = EnvironmentVariant.Production.TWILIO_ACCESS_TOKEN_SERVER_URL_AUDIO;
                break;
        }
        // A missing key keeps the field's current value. After an earlier call, that value may
        // belong to the environment chosen then rather than to the initializer.
        BeautyBuildConfig.SERVER_URL = settings.getProperty(serverUrl, BeautyBuildConfig.SERVER_URL);
        BeautyBuildConfig.SHARE_URL = settings.getProperty(shareUrl, BeautyBuildConfig.SHARE_URL);
        BeautyBuildConfig.SERVER_URL_PORT = settings.getProperty(serverUrlPort, BeautyBuildConfig.SERVER_URL_PORT);
        BeautyBuildConfig.TWILIO_ACCESS_TOKEN_SERVER = settings.getProperty(videoToken, BeautyBuildConfig.TWILIO_ACCESS_TOKEN_SERVER);
        BeautyBuildConfig.TWILIO_ACCESS_TOKEN_SERVER_URL_AUDIO = settings.getProperty(audioToken, BeautyBuildConfig.TWILIO_ACCESS_TOKEN_SERVER_URL_AUDIO);
        // The remaining keys have the same name in every environment.
        BeautyBuildConfig.PAYMENT_URL = settings.getProperty(PAYMENT_URL, BeautyBuildConfig.PAYMENT_URL);
        BeautyBuildConfig.YOUTUBE_IMAGE_URL = settings.getProperty(YOUTUBE_IMAGE_URL, BeautyBuildConfig.YOUTUBE_IMAGE_URL);
        // The shared keys are named by the Production and DefaultKeysForEnvironment classes even
        // when another environment id was chosen.
        BeautyBuildConfig.APP_TYPE = settings.getProperty(EnvironmentVariant.Production.APP_TYPE, BeautyBuildConfig.APP_TYPE);
        // trim allows spaces around the number, and a non-number throws NumberFormatException.
        BeautyBuildConfig.BYE_PASS = Integer.parseInt(settings.getProperty(EnvironmentVariant.Production.BYE_PASS, String.valueOf(BeautyBuildConfig.BYE_PASS)).trim());
        // Boolean.parseBoolean gives true only for "true" in any letter case. Any other text, such
        // as "yes", gives false.
        BeautyBuildConfig.APP_TYPE_DERMATOLOGIST = Boolean.parseBoolean(settings.getProperty(EnvironmentVariant.Production.APP_TYPE_DERMATOLOGIST, String.valueOf(BeautyBuildConfig.APP_TYPE_DERMATOLOGIST)));
        BeautyBuildConfig.PREF_FILE_NAME = settings.getProperty(EnvironmentVariant.DefaultKeysForEnvironment.PREF_FILE_NAME, BeautyBuildConfig.PREF_FILE_NAME);
        BeautyBuildConfig.SMS_TOKKEN = settings.getProperty(EnvironmentVariant.DefaultKeysForEnvironment.SMS_TOKKEN, BeautyBuildConfig.SMS_TOKKEN);
        BeautyBuildConfig.MAC_ADDRESS = settings.getProperty(EnvironmentVariant.DefaultKeysForEnvironment.MAC_ADDRESS, BeautyBuildConfig.MAC_ADDRESS);
        BeautyBuildConfig.DEFAULT_APP_FOLDER = settings.getProperty(EnvironmentVariant.DefaultKeysForEnvironment.DEFAULT_APP_FOLDER, BeautyBuildConfig.DEFAULT_APP_FOLDER);
        L.d(TAG, "Environment " + environment + ": " + BeautyBuildConfig.SERVER_URL);
    }

    /** Switches to another environment at run time (the login screen's environment picker). */
    public static void setEnvironment(int environment, Activity activity) {
        // Reads the assets through the application context and applies the given id directly.
        // buildEnvironment is consulted only if that id is USE_COMPILED_BUILD_VARIANT.
        intializeEnvironment(environment, activity, activity.getApplicationContext());
    }
}
