package com.norsato.doctor;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norsato.AppTestBase;
import com.norsato.BeautyApplication;
import com.norsato.R;
import com.norsato.doctor.fragment.ChatDoctorFragment;
import com.norsato.doctor.fragment.DoctorChatFragment;
import com.norsato.features.consult.chat.ChatActivity;
import com.norsato.features.consult.chat.model.ChatModel;
import com.norsato.features.notification.MyFirebaseMessagingService;
import com.norsato.utils.commons.base.views.BaseActivity;
import com.norsato.utils.manager.OAuthManager;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/** The doctor side: a fresh process (the home's static caches empty), the doctor signed in, patients of the doctor. */
public abstract class DoctorTestBase extends AppTestBase {
    protected static final int DOCTOR_ID = 121;

    @Before
    public void freshProcess() {
        DoctorActivity.isClinicListSet = false;
        DoctorActivity.patientModel = null;
        DoctorActivity.chatModel = null;
    }

    /** What a call or a diagnosis of the test leaves in the app's statics, which a new process would not have. */
    @After
    public void screensClosed() {
        BaseActivity.isDiagnose = false;
        MyFirebaseMessagingService.isCallActive = false;
        BeautyApplication.CurrentVideoCallStatus = BeautyApplication.VIDEO_CALL_STATE.DISCONNECTED;
        BeautyApplication.VIDEO_ROOM_ID = "";
        BeautyApplication.callROOMDATA = null;
    }

    /** Signs the doctor in and opens the doctor's home as the splash does. */
    protected static DoctorActivity doctorHome() {
        signIn("doctor@example.com", "doctor123");
        DoctorActivity home = start(DoctorActivity.class);
        idle(300);
        return home;
    }

    /** The row of the list that shows the text. */
    protected static View row(RecyclerView list, String text) {
        View view = find(list, text);
        while (view.getParent() != list) view = (View) view.getParent();
        return view;
    }

    /** The patient's chat opened from the doctor's chat list, as the doctor taps it. */
    protected static ChatActivity openChat(String name) {
        DoctorActivity home = doctorHome();
        home.findViewById(R.id.chatsll).performClick();
        waitFor("the chats tab", () -> home.getVisibleFragment() instanceof ChatDoctorFragment);
        RecyclerView list = home.findViewById(R.id.recyclerview);
        waitFor("the first page", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        ((EditText) home.findViewById(R.id.search)).setText(name);
        waitFor("the patient's row", () -> find(list, name) != null && list.getAdapter().getItemCount() == 1);
        View row = find(list, name);
        while (row.getId() != R.id.swipe) row = (View) row.getParent();
        while (nextStarted() != null) ;
        ((SwipeLayout) row).getSurfaceView().performClick();
        ChatActivity chat = start(ChatActivity.class, nextStarted());
        waitFor("the doctor's chat", () -> chat.getVisibleFragment() instanceof DoctorChatFragment);
        return chat;
    }

    /** A new patient of the doctor in the backend's store (as a sign-up with the doctor's clinic code leaves one). */
    protected static JsonObject patient(String name) {
        JsonObject p = new JsonObject();
        p.addProperty("uuid", UUID.randomUUID().toString());
        p.addProperty("email", name.replace(' ', '.').toLowerCase() + "@example.com");
        p.addProperty("userName", name);
        p.addProperty("phoneNumber", "98" + (10000000 + (int) (Math.random() * 89999999)));
        p.addProperty("gender", "Female");
        p.addProperty("age", 30);
        p.addProperty("roleId", 4);
        p.addProperty("scid", 1);
        JsonArray clinics = new JsonArray();
        clinics.add(1);
        p.add("clinics", clinics);
        p.addProperty("consultingDoctor", DOCTOR_ID);
        return backend.store.insert("users", p);
    }

    /** A unique name, so that a search finds only this test's patient. */
    protected static String unique(String first) {
        return first + " Q" + Long.toString(System.nanoTime() % 100000000L, 36);
    }

    /** The doctor starts a free consult with the patient through the app's own call. */
    protected static void freeConsult(JsonObject patient) {
        String body = "{\"doctorId\":" + DOCTOR_ID + ",\"patientId\":" + patient.get("id") + ",\"tZ\":\"UTC\",\"deviceType\":\"android\",\"lastConsultId\":\"0\"}";
        String ok = OAuthManager.getInstance().getApiService()
                .startFreeConsultion("1", RequestBody.create(MediaType.parse("application/json"), body)).blockingGet().getSuccess();
        if (!"true".equals(ok)) throw new AssertionError("no consult started");
    }

    /** Sets the doctor's priority of a patient in the backend's store, as the priority calls leave it. */
    protected static void priority(JsonObject patient, int priorityId) {
        JsonObject l = new JsonObject();
        l.addProperty("doctorId", String.valueOf(DOCTOR_ID));
        l.addProperty("patientId", patient.get("id").getAsString());
        backend.store.delete("links", r -> r.get("doctorId").getAsString().equals(l.get("doctorId").getAsString())
                && r.get("patientId").getAsString().equals(l.get("patientId").getAsString()));
        l.addProperty("priorityId", priorityId);
        backend.store.insert("links", l);
    }

    /** The priority the backend keeps for the doctor and patient (0 when none was set). */
    protected static int storedPriority(JsonObject patient) {
        JsonObject l = backend.store.first("links", r -> r.get("doctorId").getAsString().equals(String.valueOf(DOCTOR_ID))
                && r.get("patientId").getAsString().equals(patient.get("id").getAsString()));
        return l == null || !l.has("priorityId") ? 0 : l.get("priorityId").getAsInt();
    }

    /** A finger drag from right to left across the view. */
    protected static void swipeLeft(View view) {
        drag(view, view.getWidth() - 5, 5);
    }

    /** A finger drag from left to right across the view. */
    protected static void swipeRight(View view) {
        drag(view, 5, view.getWidth() - 5);
    }

    private static void drag(View view, float from, float to) {
        long t = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        for (int i = 1; i <= 5; i++)
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, from + i * (to - from) / 5, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, to, y, 0));
        idle(100);
    }

    /** The texts of the chat messages kept at the Firebase path. */
    protected static List<String> chatTexts(String path) {
        List<String> texts = new ArrayList<>();
        ChildEventListener listener = new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot snapshot, String previous) {
                texts.add(snapshot.getValue(ChatModel.class).getText());
            }

            @Override
            public void onChildChanged(DataSnapshot snapshot, String previous) {
            }

            @Override
            public void onChildRemoved(DataSnapshot snapshot) {
            }

            @Override
            public void onChildMoved(DataSnapshot snapshot, String previous) {
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        };
        DatabaseReference ref = FirebaseDatabase.getInstance().getReference(path);
        ref.addChildEventListener(listener);
        idle(100);
        ref.removeEventListener(listener);
        return texts;
    }

    /** The phone's gallery: one picture, found by the path that the media store keeps for it. */
    public static class Gallery extends ContentProvider {
        public static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Picks a photo from the gallery in the app's picker dialog and returns it as the gallery does (or returns none). */
    public static void pickFromGallery(Activity activity, boolean photoPicked) throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_EXTERNAL_STORAGE);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        File photo = new File(activity.getCacheDir(), "gallery-" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Gallery.path = photo.getAbsolutePath();
        Robolectric.setupContentProvider(Gallery.class, "media");
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                photoPicked ? new Intent().setData(Uri.parse("content://media/external/images/media/1")) : null);
        idle(300);
    }

    /** The first shown TextView under the view whose text contains the given text, or null. */
    protected static TextView findContaining(View view, String text) {
        if (!view.isShown()) return null;
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return (TextView) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findContaining(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }
}
