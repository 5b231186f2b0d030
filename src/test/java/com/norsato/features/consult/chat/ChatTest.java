/*
 * Robolectric tests of the patient's chat with the doctor in a running consult. openChat signs in,
 * inserts a chatting consult and opens the chat as the hub's chat-room button does. doctorSide
 * then listens on the doctor/patient chat path of the Firebase database. A typed message must
 * reach that path, store a push for the doctor and show in the chat list. A gallery photo must go
 * through the photo picker, arrive as a media address, open large and be saved. An empty message
 * must not be sent.
 */
package com.norsato.features.consult.chat;

import static org.junit.Assert.assertEquals;

import static backend.Store.str;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.recyclerview.widget.RecyclerView;

import com.norsato.R;
import com.norsato.features.appointment.FindDoctorActivity;
import com.norsato.features.consult.chat.activity.PhotoPicActivity;
import com.norsato.features.consult.chat.activity.ZoomImageActivity;
import com.norsato.utils.FileUtils;
import com.norsato.features.consult.ConsultTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

/** Chatting with the doctor over the Firebase database stand-in. */
public class ChatTest extends ConsultTestBase {

    /** The running consult's chat, opened as the doctor hub's chat room opens it. */
    private static ChatActivity openChat() {
        signIn("patient@example.com", "patient123");
        // Status 2 is a chatting consult; with exactly one, the chat-room button goes straight to
        // the chat.
        runningConsult("2");
        Intent hub = new Intent(RuntimeEnvironment.getApplication(), FindDoctorActivity.class);
        hub.putExtra("cdata", "null");
        tap(start(FindDoctorActivity.class, hub), R.id.btnChatRoomIndia);
        ChatActivity chat = start(ChatActivity.class, nextOf(ChatActivity.class));
        // Half a second of idle time lets the chat's start-up work run before the test acts.
        idle(500);
        return chat;
    }

    @Test
    public void thePatientsMessageReachesTheDoctor() {
        ChatActivity chat = openChat();
        // The listener's list is copy-on-write, so the test can read it while the listener adds to
        // it.
        List<String> doctor = doctorSide();
        type(chat, R.id.edtSendMessage, "Is it fine to use sunscreen on the rash?");
        tap(chat, R.id.btnMessage);
        waitFor("the message at the doctor's side", () -> doctor.contains("Is it fine to use sunscreen on the rash?"));
        // Sending clears the input box.
        assertEquals("", text(chat, R.id.edtSendMessage));
        // Besides the database write, the send must store a push to the doctor whose body contains
        // the message.
        waitFor("the push to the doctor", () -> backend.store.first("pushes",
                p -> str(p, "to").equals(DOCTOR) && str(p, "body").contains("sunscreen")) != null);
        RecyclerView messages = chat.findViewById(R.id.messageRecyclerView);
        waitFor("the message on the patient's screen", () -> {
            // The newest message may lie off screen, so each poll scrolls to the last item before
            // looking for the text.
            messages.scrollToPosition(messages.getAdapter().getItemCount() - 1);
            return shows(chat, "Is it fine to use sunscreen on the rash?");
        });
    }

    /** A photo from the gallery goes into the chat, the doctor-side copy opens large and is saved on the phone. */
    @Test
    public void aGalleryPhotoIsSentAndCanBeSaved() throws Exception {
        ChatActivity chat = openChat();
        List<String> doctor = doctorSide();
        tap(chat, R.id.btnCam);
        PhotoPicActivity pick = start(PhotoPicActivity.class, nextOf(PhotoPicActivity.class));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        tap(pick, R.id.btnGalleryPic);
        // No gallery runs; its start-for-result intent is taken from the shadow and answered by
        // hand below.
        Intent gallery = shadowOf(pick).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // the gallery answers with a photo on the phone
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "rash.jpg");
        // A real 64 by 48 JPEG is written so the app has an actual image file to read and upload.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        Uri picked = Uri.parse("content://gallery.app/images/7");
        RoboCursor row = new RoboCursor();
        row.setColumnNames(List.of(MediaStore.Images.Media.DATA));
        // The content resolver answers a query on the picked URI with one row whose DATA column
        // holds the file path, so the URI resolves to that file.
        row.setResults(new Object[][]{{photo.getAbsolutePath()}});
        shadowOf(pick.getContentResolver()).setCursor(picked, row);
        shadowOf(pick).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
        // The doctor side receives the photo's address instead of text, and an address containing
        // /media? marks the uploaded photo.
        waitFor("the photo at the doctor's side", () -> doctor.stream().anyMatch(m -> m.contains("/media?")));
        String url = doctor.stream().filter(m -> m.contains("/media?")).findFirst().get();
        // After sending the photo the picker screen finishes itself.
        assertTrue(pick.isFinishing());

        waitFor("the photo in the chat", () -> !all(chat.getWindow().getDecorView(), R.id.img_chat).isEmpty());
        all(chat.getWindow().getDecorView(), R.id.img_chat).get(0).performClick();
        Intent zoom = nextOf(ZoomImageActivity.class);
        // The zoom screen must get the same address the doctor side received.
        assertEquals(url, zoom.getStringExtra("imagePath"));
        ZoomImageActivity large = start(ZoomImageActivity.class, zoom);
        tap(large, R.id.btnSave);
        // The saved file is named after the address's last path segment, under NorsaTo/ChatImages
        // in the active storage directory. An address ending in /media?name=rash.jpg gives
        // media?name=rash.jpg.
        File saved = new File(FileUtils.getCurrentActiveStorageDirectory(), "NorsaTo/ChatImages/" + url.substring(url.lastIndexOf('/') + 1));
        waitFor("the saved photo", saved::isFile);
    }

    @Test
    public void anEmptyMessageIsNotSent() {
        ChatActivity chat = openChat();
        List<String> doctor = doctorSide();
        idle(300);
        // The count is taken after the listener has had time to receive the chat's earlier
        // messages, so only new arrivals would change it.
        int before = doctor.size();
        tap(chat, R.id.btnMessage);
        assertEquals(chat.getString(R.string.str_plz_enter_msg), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        idle(300);
        // After idling again the doctor side must hold the same number of messages, and the list
        // is printed if not.
        assertEquals(doctor.toString(), before, doctor.size());
    }
}
