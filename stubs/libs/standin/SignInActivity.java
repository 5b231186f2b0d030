// Part of the sign-in stand-ins (Facebook, Google, Firebase Auth are not served): the sign-in screen that Facebook's login and Google's sign-in intent open. It answers at once: RESULT_OK with the account the settings name, or RESULT_CANCELED when none is set.
package standin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class SignInActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SignInAccount account = SignInAccount.fromSettings(this);
        if (account == null) {
            setResult(RESULT_CANCELED);
        } else {
            Intent data = new Intent();
            if (getIntent().getExtras() != null) data.putExtras(getIntent().getExtras());
            account.putInto(data);
            setResult(RESULT_OK, data);
        }
        finish();
    }
}
