package com.norsato.features.home;

import static org.junit.Assert.assertNotNull;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.norsato.AppTestBase;
import com.norsato.R;

/** The patient's home as the splash opens it after the sign-in, and its views. */
public abstract class HomeTestBase extends AppTestBase {

    /** Signs the patient in and starts the home as the splash does; waits for the article feed. */
    protected HomeActivity openHome() {
        signIn("patient@example.com", "patient123");
        HomeActivity home = start(HomeActivity.class);
        waitFor("the article feed", () -> shows(home, "Recommended articles") && prefs().contains("clinicPermissions"));
        idle(300);
        return home;
    }

    /** The fragment shown in the home's container. */
    protected static Object container(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.container);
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
