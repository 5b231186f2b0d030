package com.norsato.stepper.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.norsato.AppTestBase;
import com.norsato.R;
import com.norsato.components.securepreferences.SecurePreferencesManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Step friends: a friend's invite link adds them, the list shows their steps and trees, and the user invites others. */
public class StepperFriendActivityTest extends AppTestBase {

    @Test
    public void anInviteLinkAddsTheFriendAndTheListShowsThem() {
        signIn("patient@example.com", "patient123", "patient");
        String link = "{\"ref\":\"ASHA121\",\"+match_guaranteed\":true}";   // what the splash stores from the invite link
        SecurePreferencesManager.getInstance().putString("ADD_FRIEND", link);
        backend.store.insert("steps", GardenActivityTest.uploaded(121, 0, 3200));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StepperFriendActivity.class).putExtra("AddFriend", link);
        StepperFriendActivity friends = start(StepperFriendActivity.class, intent);   // as the home opens it for a stored link
        waitFor("the friend list", () -> friends.recyFriendList.getAdapter() != null && friends.recyFriendList.getAdapter().getItemCount() == 1);
        idle(200);
        TextView name = friends.recyFriendList.getChildAt(0).findViewById(R.id.txtFriendName);
        TextView steps = friends.recyFriendList.getChildAt(0).findViewById(R.id.txtStepsToday);
        assertEquals("Dr. Asha Rao", name.getText().toString());
        assertEquals("3200", steps.getText().toString());
        assertEquals(1, backend.store.select("friends", r -> r.get("userId").getAsInt() == 122).size());
        assertEquals("", SecurePreferencesManager.getInstance().getSecurePreferences().getString("ADD_FRIEND", null));

        // the invite icon shares a link that carries the user's id
        friends.imgHeaderRight.performClick();
        Intent share = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        String text = ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("friend=122"));

        // the same link again is refused by the server and keeps the one friend
        StepperFriendActivity again = start(StepperFriendActivity.class, intent);
        waitFor("the list again", () -> again.recyFriendList.getAdapter() != null);
        assertEquals(1, backend.store.select("friends", r -> r.get("userId").getAsInt() == 122).size());
    }
}
