/*
 * Fetches the issue-type list for a given scid through the shared API service and hands it to a
 * CategoriesPresenter. The request runs on the IO scheduler and its result is delivered on the
 * Android main thread, so the presenter can touch views directly. On success the presenter's
 * onCallback gets the list under the caller's action name. On failure onError gets that same name.
 * The subscription is kept in an AutoDispose-annotated property.
 */
package com.norsato.features.consult.categories;

import com.norsato.components.model.categories.CategoriesModel;
import com.norsato.utils.L;
import com.norsato.utils.commons.annotations.AutoDispose;
import com.norsato.utils.commons.annotations.Singleton;
import com.norsato.utils.commons.base.models.BaseModel;
import com.norsato.utils.commons.properties.Property;
import com.norsato.utils.manager.OAuthManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

@Singleton
public class CateIssueModel extends BaseModel<CateIssueModel> {

    /**
     * Each call stores its new subscription here through set, so this holds the most recent
     * request.
     */
    @AutoDispose
    Property<Disposable> mDisposable;

    public void getIssueTypeListData(final CategoriesPresenter categoriesPresenter, final String actionName, String scid) {
        mDisposable.set(OAuthManager.getInstance().getApiService()
                .getIssueType(scid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<List<CategoriesModel>>() {
                    @Override
                    public void onSuccess(List<CategoriesModel> categoriesModelList) {
                        // The action name passes through unchanged so the presenter's switch can
                        // route the result; the presenter is called before the list is logged.
                        categoriesPresenter.onCallback(actionName, categoriesModelList);
                        L.e(getClass(), categoriesModelList.toString());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only the action name reaches the presenter; the Throwable itself goes no
                        // further than this log line.
                        categoriesPresenter.onError(actionName);
                        L.e(getClass(), e.getMessage());
                    }
                }));
    }

}
