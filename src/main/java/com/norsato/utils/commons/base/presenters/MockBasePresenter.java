/*
 * Test presenter whose registration uses RxJava's trampoline scheduler, which runs work on the
 * current thread instead of the Android main thread.
 */
package com.norsato.utils.commons.base.presenters;

import com.norsato.utils.commons.base.views.BaseView;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

public class MockBasePresenter<P extends BasePresenter<P, V>, V extends BaseView> extends BasePresenter<P, V> {
    @Override
    Scheduler scheduler(){
        return Schedulers.trampoline();
    }
}
