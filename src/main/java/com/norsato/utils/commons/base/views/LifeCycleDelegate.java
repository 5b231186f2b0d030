/*
 * Lets a view hand its lifecycle to a list of presenters. initialize must run first: it stores the
 * view and fills the list. Every later call loops over that list in the order the initializer
 * returned the presenters. Before initialize the loops do nothing, and isFinishing fails on the
 * still-null view.
 */
package com.norsato.utils.commons.base.views;

import android.content.Intent;
import android.os.Bundle;

import com.norsato.utils.commons.actors.Message;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.base.LifeCycle;
import com.norsato.utils.commons.reflections.AnnotatedTypesInitializer;
import com.norsato.utils.commons.rx.exception.NoMappedFunctionException;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates the view's Presenter fields (each initialised with the view) and passes every
 * lifecycle callback and message on to them. A message id that a presenter has no handler for is
 * skipped; whatever a handler throws reaches the view.
 */
public class LifeCycleDelegate implements LifeCycle {
    /**
     * Filled by initialize, which appends, so each call to it adds the presenters it creates to
     * those already held.
     */
    private final List<LifeCycle> presenters = new ArrayList<>();
    private Finishable view;

    @Override
    public void initialize(Object view) {
        // The cast throws ClassCastException for a view that does not implement Finishable.
        this.view = (Finishable) view;
        // The initializer sets each Presenter field of the view and initialises it with the view.
        // It returns the presenters in field order, fields of the view's own class before those of
        // its superclasses.
        presenters.addAll(new AnnotatedTypesInitializer<LifeCycle>().apply(view, Presenter.class));
    }

    @Override
    public void onMessageReceived(Message message) {
        // Each presenter gets the message in turn. A NoMappedFunctionException from one does not
        // stop the rest, but any other exception leaves the presenters after it without the
        // message.
        for (LifeCycle presenter : presenters) {
            try {
                presenter.onMessageReceived(message);
            } catch (NoMappedFunctionException ignored) {
                // this presenter has no handler for the id
            }
        }
    }

    @Override
    public boolean isFinishing() {
        // Answers with the view stored by initialize.
        return view.isFinishing();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This and each callback below pass their arguments unchanged to every presenter in list
        // order. An exception from one presenter ends the loop and reaches the view.
        for (LifeCycle presenter : presenters)
            presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        for (LifeCycle presenter : presenters)
            presenter.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        for (LifeCycle presenter : presenters)
            presenter.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        for (LifeCycle presenter : presenters)
            presenter.onDestroy();
    }

    @Override
    public void onPause() {
        for (LifeCycle presenter : presenters)
            presenter.onPause();
    }

    @Override
    public void onResume() {
        for (LifeCycle presenter : presenters)
            presenter.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        for (LifeCycle presenter : presenters)
            presenter.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        for (LifeCycle presenter : presenters)
            presenter.onStart();
    }

    @Override
    public void onStop() {
        for (LifeCycle presenter : presenters)
            presenter.onStop();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        for (LifeCycle presenter : presenters)
            presenter.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onNewIntent(Intent intent) {
        for (LifeCycle presenter : presenters)
            presenter.onNewIntent(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        for (LifeCycle presenter : presenters)
            presenter.startActivityForResult(intent, requestCode, options);
    }

    @Override
    public void onTimeSelected(String tag, int time) {
        for (LifeCycle presenter : presenters)
            presenter.onTimeSelected(tag, time);
    }

    @Override
    public void onDateSelected(String tag, int date) {
        for (LifeCycle presenter : presenters)
            presenter.onDateSelected(tag, date);
    }
}
