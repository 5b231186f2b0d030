/*
 * Checks the doctor's chat with a patient, whose messages are written straight to the Firebase
 * database under newchat, the doctor's uuid, then the patient's uuid. Each test creates a patient
 * with a consult, also gives a second patient a consult so that the doctor has more than one, and
 * opens the chat by name. It then acts as the doctor (answers, closes the consult or calls) and
 * checks the chat screen, the texts stored at the pair's path, and the backend store's consults
 * and pushes.
 */
package com.norsato.doctor.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.EditText;

import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.JsonObject;
import com.norsato.R;
import com.norsato.doctor.DoctorTestBase;
import com.norsato.features.consult.chat.ChatActivity;
import com.norsato.features.consult.chat.model.ChatModel;
import com.norsato.features.voicecall.VideoActivity;
import com.norsato.features.voicecall.VoiceActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class DoctorChatFragmentTest extends DoctorTestBase {
    /**
     * Chat paths are built from this uuid, so it must match the signed-in doctor's uuid for the
     * patient's messages to reach the chat.
     */
    private static final String DOCTOR_UUID = "d0c70121-0000-4000-8000-000000000121";

    /** A message the patient's app writes to the pair's chat. */
    private static void patientWrites(JsonObject patient, String text) {
        ChatModel message = new ChatModel();
        // The fields set here make a text message from the patient to the doctor.
        message.setMessage_type("text");
        message.setSender_id(patient.get("uuid").getAsString());
        message.setReceiver_id(DOCTOR_UUID);
        message.setText(text);
        // The time is stored as the current epoch milliseconds in a string.
        message.setTime(String.valueOf(System.currentTimeMillis()));
        // push() adds the message under a new child key at the pair's path, the same path that
        // path() builds.
        FirebaseDatabase.getInstance().getReference("newchat/" + DOCTOR_UUID + "/" + patient.get("uuid").getAsString()).push().setValue(message);
    }

    private static String path(JsonObject patient) {
        return "newchat/" + DOCTOR_UUID + "/" + patient.get("uuid").getAsString();
    }

    @Test
    public void doctorReadsAndAnswersThePatient() {
        signIn("doctor@example.com", "doctor123");
        String name = unique("Amal");
        JsonObject patient = patient(name);
        freeConsult(patient);
        // A second patient with a consult gives the doctor more than one conversation.
        freeConsult(patient(unique("Bina")));
        patientWrites(patient, "My cheeks are red");
        ChatActivity chat = openChat(name);
        waitFor("the patient's message", () -> shows(chat, "My cheeks are red"));
        assertTrue(shows(chat, name));

        ((EditText) chat.findViewById(R.id.edtSendMessage)).setText("Please send a photo");
        chat.findViewById(R.id.btnMessage).performClick();
        waitFor("the answer", () -> shows(chat, "Please send a photo"));
        // Index 1 is the doctor's answer, after the patient's message at index 0.
        assertEquals("Please send a photo", chatTexts(path(patient)).get(1));
        // Sending also queues a push to the patient's id whose body holds the answer.
        waitFor("the push to the patient", () -> backend.store.first("pushes", p -> p.get("to").getAsString().equals(patient.get("id").getAsString())
                && p.get("body").getAsString().contains("Please send a photo")) != null);
    }

    @Test
    public void closingTheConsultThanksThePatient() {
        signIn("doctor@example.com", "doctor123");
        String name = unique("Fara");
        JsonObject patient = patient(name);
        freeConsult(patient);
        freeConsult(patient(unique("Gita")));
        patientWrites(patient, "Thank you doctor");
        ChatActivity chat = openChat(name);
        waitFor("the patient's message", () -> shows(chat, "Thank you doctor"));
        // Closing the consult sets its stored status to "3" and sends the thanks text as the next
        // chat message.
        chat.findViewById(R.id.txtCloseClonsult).performClick();
        JsonObject consult = backend.store.first("consults", c -> c.get("patientId").getAsString().equals(patient.get("id").getAsString()));
        waitFor("the closed consult", () -> consult.get("status").getAsString().equals("3"));
        waitFor("the thanks", () -> shows(chat, chat.getString(R.string.str_thanks_message)));
        assertEquals(chat.getString(R.string.str_thanks_message), chatTexts(path(patient)).get(1));
        // Closing leaves a stored priority of 3 for this patient.
        assertEquals(3, storedPriority(patient));
    }

    @Test
    public void callsReachOnlyAPatientWithTheAppOnAPhone() {
        signIn("doctor@example.com", "doctor123");
        String name = unique("Hema");
        JsonObject patient = patient(name);
        freeConsult(patient);
        freeConsult(patient(unique("Ira")));
        ChatActivity chat = openChat(name);
        // A new patient has no device token, so the call is refused with a toast and no call
        // choice is shown.
        chat.findViewById(R.id.btnCallDoc).performClick();
        waitFor("the refusal", () -> chat.getString(R.string.patient_is_inactive_str).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(chat.findViewById(R.id.call_lay_view).isShown());

        // Giving the stored patient a device token makes the next call attempt show the choice
        // between video and voice.
        patient.addProperty("deviceToken", "token-of-the-patients-phone");
        chat.findViewById(R.id.btnCallDoc).performClick();
        waitFor("the call choice", () -> chat.findViewById(R.id.call_lay_view).isShown());
        // Camera and microphone are granted so that the video button starts the call screen
        // without asking; intents started earlier are then read off, so nextStarted returns the
        // call's intent.
        shadowOf(chat.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        while (nextStarted() != null) ;
        chat.findViewById(R.id.video_call_btn).performClick();
        Intent video = nextStarted();
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("call", video.getStringExtra("action"));
        // The room id begins with the doctor's uuid followed directly by the patient's uuid.
        assertTrue(video.getStringExtra("roomId").startsWith(DOCTOR_UUID + patient.get("uuid").getAsString()));
        assertEquals(patient.get("id").getAsInt(), video.getIntExtra("patientId", 0));
        assertEquals(DOCTOR_ID, video.getIntExtra("doctorId", 0));
        // Starting the video screen sends the patient a "ring" push that carries the same room id.
        start(VideoActivity.class, video);
        waitFor("the ring on the patient's phone", () -> backend.store.first("pushes", p -> p.get("to").getAsString().equals(patient.get("id").getAsString())
                && p.get("body").getAsString().contains("\"action\":\"ring\"")
                && p.get("body").getAsString().contains(video.getStringExtra("roomId"))) != null);

        chat.findViewById(R.id.btnCallDoc).performClick();
        waitFor("the call choice", () -> chat.findViewById(R.id.call_lay_view).isShown());
        chat.findViewById(R.id.voice_call_btn).performClick();
        Intent voice = nextStarted();
        assertEquals(VoiceActivity.class.getName(), voice.getComponent().getClassName());
        // The voice call is addressed by the patient's uuid.
        assertEquals(patient.get("uuid").getAsString(), voice.getStringExtra("uuid"));
    }
}
