// Stand-in for Branch's IntegrationValidator (Branch's work needs its servers): logs that there is nothing to check.
package io.branch.referral.validators;

import android.content.Context;
import android.util.Log;

public class IntegrationValidator {

    public static void validate(Context context) {
        Log.d("BranchSDK", "integration check skipped: no Branch service here");
    }
}
