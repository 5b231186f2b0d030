/*
 * Simulates a doctor's incoming video call. ringing signs up a patient, grants camera and
 * microphone, and feeds a "ring" push for a room to the app's messaging service. It then starts
 * the call screen from the intent that service launched. Tests answer, reject or end the call
 * through the incoming-call dialog, the disconnect button or a hang-up intent. They read back the
 * push the backend took for doctor 121 to see what the app told the doctor. The room, the local
 * video track and the call status live on BeautyApplication, so each test uses its own room name.
 */
package com.norsato.features.voicecall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norsato.BeautyApplication;
import com.norsato.R;
import com.norsato.features.PatientTestBase;
import com.norsato.features.notification.MyFirebaseMessagingService;
import com.twilio.video.LocalVideoTrack;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/**
 * A doctor's video call reaching the patient (the ring push opens the call screen), answered and hung up. Twilio's
 * stand-in joins rooms of this process by name; no media flows.
 */
public class VideoActivityTest extends PatientTestBase {
    /**
     * The caller id the ring push carries as "uId".
     */
    private static final String DOCTOR_UUID = "d0c70121-0000-4000-8000-000000000121";

    /**
     * The room name ties this call to the push the doctor later gets, so each test passes a
     * different one.
     */
    private static VideoActivity ringing(String room) {
        signIn(newPatient(), PASSWORD);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Map<String, String> ring = new HashMap<>();
        ring.put("type", "custom");
        ring.put("aType", "video");
        ring.put("action", "ring");
        ring.put("uName", "Dr. Asha Rao");
        ring.put("uId", DOCTOR_UUID);
        ring.put("rId", room);
        ring.put("doctorId", "121");
        ring.put("consultId", "9");
        ring.put("time", String.valueOf(System.currentTimeMillis()));
        // The service is created directly and given the push as the messaging library would
        // deliver it. The call screen it starts is read back with nextStarted.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(ring));
        return start(VideoActivity.class, nextStarted());
    }

    /** The push the server took for the doctor about this room, as the doctor's device would get it. */
    private static JsonObject pushToDoctor(String room) {
        // A one-element array lets the waitFor lambda keep the matching push, since a lambda can
        // only capture effectively final locals.
        JsonObject[] push = new JsonObject[1];
        // Matches on recipient 121 and on the room name as a quoted JSON string in the body. The
        // quotes stop "room-a" from also matching "room-ab".
        waitFor("a push to the doctor", () -> (push[0] = backend.store.first("pushes", r -> r.get("to").getAsInt() == 121
                && r.get("body").getAsString().contains("\"" + room + "\""))) != null);
        // The stored body is JSON text, and its "data" object is what the doctor's device
        // receives.
        return JsonParser.parseString(push[0].get("body").getAsString()).getAsJsonObject().getAsJsonObject("data");
    }

    @Test
    public void answeredCallJoinsTheRoomAndHangingUpTellsTheDoctor() {
        VideoActivity call = ringing("room-answer");
        // The incoming call appears as a dialog over the call screen, and the accept and reject
        // buttons sit in that dialog.
        Dialog incoming = ShadowDialog.getLatestDialog();
        assertTrue(shows(call, "Dr. Asha Rao"));
        assertTrue(find(incoming.getWindow().getDecorView(), "Dr. Asha Rao is calling…") != null);
        incoming.findViewById(R.id.callAccept).performClick();
        // Accepting joins the named room through the video library's in-process double. The screen
        // shows "Ringing…" while it waits for the doctor.
        waitFor("the room", () -> BeautyApplication.getInstance().localRoom != null
                && "room-answer".equals(BeautyApplication.getInstance().localRoom.getName()) && shows(call, "Ringing…"));

        // Disconnect must send "hangup" for this room, finish the screen and set the shared status
        // to DISCONNECTED.
        call.findViewById(R.id.disconnect_btn).performClick();
        JsonObject push = pushToDoctor("room-answer");
        assertEquals("hangup", push.get("action").getAsString());
        assertEquals("room-answer", push.get("rId").getAsString());
        assertTrue(call.isFinishing());
        assertEquals(BeautyApplication.VIDEO_CALL_STATE.DISCONNECTED, BeautyApplication.CurrentVideoCallStatus);
    }

    @Test
    public void rejectedCallAnswersBusy() {
        VideoActivity call = ringing("room-reject");
        // Rejecting replies "busy" instead of "hangup", and it also finishes the screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.callReject).performClick();
        JsonObject push = pushToDoctor("room-reject");
        assertEquals("busy", push.get("action").getAsString());
        assertEquals("room-reject", push.get("rId").getAsString());
        assertTrue(call.isFinishing());
    }

    @Test
    public void theDoctorHangingUpBeforeTheAnswerEndsTheRingingCall() {
        VideoActivity call = ringing("room-cancel");
        // The doctor's hang-up arrives as a new intent with action "hangup". The status must
        // become DISCONNECTED even though the call was never answered.
        call.onNewIntent(new Intent(call.getIntent()).putExtra("action", "hangup"));   // the call screen is singleTop
        assertEquals(BeautyApplication.VIDEO_CALL_STATE.DISCONNECTED, BeautyApplication.CurrentVideoCallStatus);
    }

    @Test
    public void anAnsweredCallWaitingForTheDoctorIsNotAutoRejected() {
        VideoActivity call = ringing("room-wait");
        ShadowDialog.getLatestDialog().findViewById(R.id.callAccept).performClick();
        waitFor("the room", () -> BeautyApplication.getInstance().localRoom != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(91));   // past the 90 s auto-reject
        try {
            // Once the call is answered, the auto-reject timer must no longer end it. The finally
            // block disconnects so no joined room outlives the test.
            assertNotEquals(BeautyApplication.VIDEO_CALL_STATE.DISCONNECTED, BeautyApplication.CurrentVideoCallStatus);
            assertFalse(call.isFinishing());
        } finally {
            call.findViewById(R.id.disconnect_btn).performClick();
        }
    }

    @Test
    public void aCallScreenOpenedDuringTheCallReleasesTheCameraTrackItReplaces() {
        VideoActivity call = ringing("room-reopen");
        ShadowDialog.getLatestDialog().findViewById(R.id.callAccept).performClick();
        waitFor("the room", () -> BeautyApplication.getInstance().localRoom != null);
        // A second screen is built from the call's intent without "action", as when the call is
        // opened again during the call.
        Intent open = new Intent(call.getIntent());
        open.removeExtra("action");   // as the floating window opens the call again
        ActivityController<VideoActivity> back = Robolectric.buildActivity(VideoActivity.class, open).create();
        // The track is read between create and start: creating the second screen made it, and
        // resuming must replace it and leave this one disabled.
        LocalVideoTrack first = BeautyApplication.getInstance().localVideoTrack;
        back.start().resume();
        try {
            assertFalse("the camera track made at create is still on", first.isEnabled());
        } finally {
            back.get().findViewById(R.id.disconnect_btn).performClick();
            // Takes the rebuilt screen through the rest of its lifecycle after it has
            // disconnected.
            back.pause().stop().destroy();
        }
    }
}
