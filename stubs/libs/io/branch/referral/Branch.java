// Stand-in for Branch's Branch (Branch's work needs its servers): a session always starts without link data; its callback gets an empty parameter object on the main thread.
package io.branch.referral;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONObject;

public class Branch {
    private static final String TAG = "BranchSDK";
    private static Branch sInstance;
    private static boolean sLogging;

    public interface BranchReferralInitListener {
        void onInitFinished(JSONObject referringParams, BranchError error);
    }

    private Branch() {
    }

    /**
     * The context is ignored in this stub, while Branch's own getAutoInstance sets the SDK up from
     * the app's context.
     */
    public static synchronized Branch getAutoInstance(Context context) {
        if (sInstance == null) sInstance = new Branch();
        return sInstance;
    }

    public static void enableLogging() {
        sLogging = true;
    }

    /**
     * Only logs here, while Branch's own test mode makes the SDK use the app's test key.
     */
    public static void enableTestMode() {
        if (sLogging) Log.d(TAG, "test mode");
    }

    public static InitSessionBuilder sessionBuilder(Activity activity) {
        return new InitSessionBuilder();
    }

    public static class InitSessionBuilder {
        private BranchReferralInitListener mCallback;
        private Uri mUri;

        public InitSessionBuilder withCallback(BranchReferralInitListener callback) {
            mCallback = callback;
            return this;
        }

        public InitSessionBuilder withData(Uri uri) {
            mUri = uri;
            return this;
        }

        public void init() {
            if (sLogging) Log.d(TAG, "session started, link " + mUri + ", no link data");
            final BranchReferralInitListener callback = mCallback;
            if (callback != null) new Handler(Looper.getMainLooper()).post(() -> callback.onInitFinished(new JSONObject(), null));
        }
    }
}
