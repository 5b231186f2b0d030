package com.norsato.features.home;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norsato.AppTestBase;
import com.norsato.components.securepreferences.SecurePreferencesManager;

/** The patient's home as the splash opens it after the sign-in, and taps on its views. */
public abstract class HomeTestBase extends AppTestBase {

    /** Signs the patient in and starts the home as the splash does; waits for the article feed. */
    protected HomeActivity openHome() {
        signIn("patient@example.com", "patient123");
        HomeActivity home = start(HomeActivity.class);
        waitFor("the article feed", () -> shows(home, "Recommended articles") && prefs().contains("clinicPermissions"));
        idle(300);
        return home;
    }

    protected static android.content.SharedPreferences prefs() {
        return SecurePreferencesManager.getInstance().getSecurePreferences();
    }

    /** Taps a shown view and lets the app answer. */
    protected static void tap(View view) {
        assertTrue("not shown: " + view, view.isShown());
        view.performClick();
        idle(300);
    }

    /** Taps the shown text. */
    protected static void tap(Activity activity, String text) {
        tap(activity.getWindow().getDecorView(), text);
    }

    /** Taps the text shown in this view (through the view around it that takes the taps). */
    protected static void tap(View root, String text) {
        TextView view = find(root, text);
        assertNotNull("no \"" + text + "\" shown", view);
        View clickable = view;
        while (!clickable.isClickable() && clickable.getParent() instanceof View) clickable = (View) clickable.getParent();
        tap(clickable);
    }

    /** The started activity of this class among those the app asked for (others are skipped), or null. */
    protected static Intent started(Class<?> cls) {
        for (Intent next; (next = nextStarted()) != null; )
            if (next.getComponent() != null && next.getComponent().getClassName().equals(cls.getName())) return next;
        return null;
    }

    /** Lays out the list item at this position and gives its view. */
    protected static View item(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle(100);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no item " + position, holder);
        return holder.itemView;
    }
}
