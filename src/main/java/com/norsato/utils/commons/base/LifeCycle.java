/*
 * Gathers the Android activity-style lifecycle callbacks, state save and restore, new intents and
 * activity results into one contract. It also takes in the Initializable, Actor and Finishable
 * contracts, and adds tagged time and date callbacks that carry int values.
 */
package com.norsato.utils.commons.base;

import android.content.Intent;
import android.os.Bundle;

import com.norsato.utils.commons.actors.Actor;
import com.norsato.utils.commons.base.views.Finishable;
import com.norsato.utils.commons.interfaces.Initializable;

public interface LifeCycle extends Initializable, Actor, Finishable {

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onBackPressed();

    void onCreate(Bundle savedInstanceState);

    void onDestroy();

    void onPause();

    void onResume();

    void onSaveInstanceState(Bundle outState);

    void onStart();

    void onStop();

    void onRestoreInstanceState(Bundle savedInstanceState);

    void onNewIntent(Intent intent);

    void startActivityForResult(Intent intent, int requestCode, Bundle options);

    void onTimeSelected(String tag, int time);

    void onDateSelected(String tag, int date);
}
