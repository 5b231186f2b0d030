/*
 * Saves three question and option answers for a signed-in patient through the API and fetches the
 * question list back. It passes that list as the "list" extra to PrequestionViewActivity. The
 * assertions check that the question text shows, that the radio button for the saved option is
 * checked while another is not, and that the empty-data text is hidden.
 */
package com.norsato.features.prequesview;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.RadioButton;

import com.norsato.R;
import com.norsato.components.model.prequestion.PreQuestionModel;
import com.norsato.features.PatientTestBase;
import com.norsato.utils.manager.OAuthManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * The answered pre-consult questions, read-only. No screen of the app opens it; it is started with the list it
 * reads ("list"), as the consult screens fetch it after the answers were saved.
 */
public class PrequestionViewActivityTest extends PatientTestBase {

    @Test
    public void showsTheSavedAnswers() {
        String email = newPatient();
        signIn(email, PASSWORD);
        OAuthManager api = OAuthManager.getInstance();
        // await blocks on the save so the answers are stored before the list is fetched. The JSON
        // pairs each questionId with the chosen optionId.
        await(api.getApiService().savePreQuestionFormData("1", RequestBody.create(MediaType.parse("application/json"),
                "[{\"questionId\":1,\"optionId\":2},{\"questionId\":2,\"optionId\":5},{\"questionId\":3,\"optionId\":7}]")));
        // The fetched result is copied into an ArrayList for the intent extra, and the user id is
        // read from the backend's user record.
        ArrayList<PreQuestionModel> list = new ArrayList<>(await(api.getApiService()
                .getQuestionsByTypeInJson("1", user(email).get("id").getAsString(), "1")));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrequestionViewActivity.class);
        intent.putExtra("list", list);
        PrequestionViewActivity screen = start(PrequestionViewActivity.class, intent);
        assertTrue(shows(screen, "Since when do you have this problem?"));
        // Rows are found by their visible option text. "1-6 months" must be the checked one,
        // matching the saved answer.
        RadioButton chosen = (RadioButton) find(screen.findViewById(R.id.recyListPreQuestion), "1-6 months");
        RadioButton other = (RadioButton) find(screen.findViewById(R.id.recyListPreQuestion), "Less than a month");
        assertTrue(chosen.isChecked());
        assertFalse(other.isChecked());
        assertFalse(screen.findViewById(R.id.no_data_txt).isShown());
    }
}
