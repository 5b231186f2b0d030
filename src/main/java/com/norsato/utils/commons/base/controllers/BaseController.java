/*
 * Adds two reflective registries to the presenter base: methods tagged @OnInvalidateViews and
 * methods tagged @AutoDispose, each gathered from a holder object whose annotation value matches a
 * given string. Registration has to happen before onCreatePresenter, which calls each AutoDispose
 * method once and keeps the Disposables they return. onDestroy disposes those, empties all three
 * lists and then hands off to the superclass. invalidateViews replays the invalidate methods in
 * the order they were registered.
 */
package com.norsato.utils.commons.base.controllers;

import android.os.Bundle;

import com.norsato.utils.commons.annotations.AutoDispose;
import com.norsato.utils.commons.annotations.OnInvalidateViews;
import com.norsato.utils.commons.base.presenters.BasePresenter;
import com.norsato.utils.commons.base.views.BaseView;
import com.norsato.utils.commons.reflections.CollectionClearer;
import com.norsato.utils.commons.reflections.methods.MethodReference;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class BaseController<T extends BaseController<T>> extends BasePresenter<T, BaseView> implements Invalidatable {

    /**
     * Filled by addAllInvalidateMethods and replayed by invalidateViews; the raw type lets targets
     * have any return type.
     */
    private final ArrayList<MethodReference> invalidateMethods = new ArrayList<MethodReference>();
    /**
     * AutoDispose methods waiting to be called exactly once, in onCreatePresenter.
     */
    private final ArrayList<MethodReference<?, Disposable>> disposableMethods = new ArrayList<MethodReference<?, Disposable>>();
    /**
     * Results of those calls, held until onDestroy disposes and clears them.
     */
    private final ArrayList<Disposable> disposables = new ArrayList<Disposable>();

    /**
     * Only methods declared directly on the holder's runtime class are scanned, so inherited
     * annotated methods are skipped; registering the same holder and view type twice adds each
     * method twice, and invalidateViews then calls it twice.
     */
    public final void addAllInvalidateMethods(Object objectHolder, String typeOfView) {

        Observable.fromArray(objectHolder.getClass().getDeclaredMethods())
                .filter(byOnInvalidateViewsAnnotation())
                .filter(byOnInvalidateViewsValue(typeOfView))
                .blockingForEach(appendMethodReference(invalidateMethods, objectHolder));
    }

    private static Predicate<Method> byOnInvalidateViewsAnnotation() {

        return new Predicate<Method>() {

            @Override
            public boolean test(Method method) throws Exception {
                return method.isAnnotationPresent(OnInvalidateViews.class);
            }
        };
    }

    private static Predicate<Method> byOnInvalidateViewsValue(final String typeOfView) {

        return new Predicate<Method>() {

            @Override
            public boolean test(Method method) throws Exception {
                // Exact string match: a method tagged @OnInvalidateViews("list") is kept only when
                // typeOfView is "list"; a null typeOfView matches nothing because equals(null) is
                // false.
                return method.getAnnotation(OnInvalidateViews.class).value().equals(typeOfView);
            }
        };
    }

    private static Consumer<Method> appendMethodReference(final ArrayList<MethodReference> methodsList, final Object hostObject) {

        return new Consumer<Method>() {

            @Override
            @SuppressWarnings("unchecked")
            public void accept(Method method) throws Exception {
                methodsList.add(new MethodReference(hostObject, method));
            }
        };
    }

    public final void addAllDisposables(Object objectHolder, String typeOfLocale) {

        Observable.fromArray(objectHolder.getClass().getDeclaredMethods())
                .filter(byAutoDisposeAnnotation())
                .filter(byAutoDisposeValue(typeOfLocale))
                .blockingForEach(appendToDisposableMethods(objectHolder));
    }

    private Predicate<Method> byAutoDisposeAnnotation() {

        return new Predicate<Method>() {

            @Override
            public boolean test(Method method) {
                return method.isAnnotationPresent(AutoDispose.class);
            }
        };
    }

    private Predicate<Method> byAutoDisposeValue(final String typeOfLocale) {

        return new Predicate<Method>() {

            @Override
            public boolean test(Method method) throws Exception {
                return method.getAnnotation(AutoDispose.class).value().equals(typeOfLocale);
            }
        };
    }

    private Consumer<Method> appendToDisposableMethods(final Object hostObject) {

        return new Consumer<Method>() {

            @Override
            @SuppressWarnings("unchecked")
            public void accept(Method method) throws Exception {
                disposableMethods.add(new MethodReference(hostObject, method));
            }
        };
    }

    @Override
    protected final void onCreatePresenter(Bundle savedInstanceState) {
        super.onCreatePresenter(savedInstanceState);
        // The superclass runs first, then each registered method is called in registration order
        // and its result kept, and only then the subclass hook, so onCreateController sees the
        // disposables already created. Methods registered after this point are never called.
        Observable.fromIterable(disposableMethods).blockingForEach(appendDisposable());
        onCreateController(savedInstanceState);
    }

    private Consumer<MethodReference<?, Disposable>> appendDisposable() {

        return new Consumer<MethodReference<?, Disposable>>() {

            @Override
            public void accept(MethodReference<?, Disposable> methodReference) {

                // A null result throws UnsupportedOperationException, which blockingForEach
                // rethrows, so later AutoDispose methods and onCreateController do not run.
                Disposable container = methodReference.call();

                if (container != null)
                    disposables.add(container);
                else throwUnSupportedOperationException();
            }
        };
    }

    private void throwUnSupportedOperationException() {
        throw new UnsupportedOperationException("methods annotated with " + AutoDispose.class.getSimpleName() + " should return a " + Disposable.class.getSimpleName());
    }

    @Override
    public void onDestroy() {

        // dispose() skips entries that are already disposed; clearing the list afterwards means a
        // second onDestroy has nothing left to dispose.
        Observable.fromIterable(disposables).blockingForEach(dispose());
        disposables.clear();

        new CollectionClearer().apply(invalidateMethods).subscribe(clearCollection());
        new CollectionClearer().apply(disposableMethods).subscribe(clearCollection());

        // Superclass teardown runs last, after every retained Disposable has been disposed.
        super.onDestroy();
    }

    /**
     * Empty hook for subclasses, called at the end of onCreatePresenter after the AutoDispose
     * methods have run.
     */
    protected void onCreateController(Bundle savedInstanceState) {

    }

    private static Consumer<Disposable> dispose() {

        return new Consumer<Disposable>() {

            @Override
            public void accept(Disposable disposable) {
                if (!disposable.isDisposed())
                    disposable.dispose();
            }
        };
    }

    @Override
    public void invalidateViews() {
        // Calls every registered method in order; invokeMethod drops any Throwable, so one failing
        // method does not stop the rest.
        Observable.fromIterable(invalidateMethods).blockingForEach(invokeMethod());
    }

    private Consumer<MethodReference> invokeMethod() {

        return new Consumer<MethodReference>() {

            @Override
            public void accept(MethodReference methodReference) {
                try {
                    methodReference.run();
                } catch (Throwable throwable) {
                    // Ignore this Throwable
                }
            }
        };
    }

    /**
     * Final and deprecated, so subclasses cannot override it and callers get a warning; it simply
     * returns the presenter's view.
     */
    @Override
    @Deprecated
    public final BaseView getBaseView() {
        return super.getBaseView();
    }
}
