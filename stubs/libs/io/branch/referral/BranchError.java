// Stand-in for Branch's BranchError (Branch's work needs its servers): why a Branch call failed.
package io.branch.referral;

public class BranchError {
    private final String mMessage;

    public BranchError(String message) {
        mMessage = message;
    }

    public String getMessage() {
        return mMessage;
    }
}
