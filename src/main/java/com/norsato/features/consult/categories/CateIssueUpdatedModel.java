/*
 * Fetches the issue-type list for a scid and reports it to a CategoriesPresenterUpdated. The
 * request runs on the IO scheduler and its result is observed on the Android main thread. A
 * success passes the list, and a failure passes just the action name, back to the presenter under
 * the name the caller supplied. The flow matches CateIssueModel line for line, except for the
 * presenter type it calls.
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
public class CateIssueUpdatedModel extends BaseModel<CateIssueUpdatedModel> {

    /**
     * Holds the latest request's subscription; each call replaces it via set.
     */
    @AutoDispose
    Property<Disposable> mDisposable;

    public void getIssueTypeListData(final CategoriesPresenterUpdated categoriesPresenter, final String actionName, String scid) {
        mDisposable.set(OAuthManager.getInstance().getApiService()
                .getIssueType(scid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<List<CategoriesModel>>() {
                    @Override
                    public void onSuccess(List<CategoriesModel> categoriesModelList) {
                        // The caller's action name is returned unchanged so the presenter can
                        // match the result to its request.
                        categoriesPresenter.onCallback(actionName, categoriesModelList);
                        L.e(getClass(), categoriesModelList.toString());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error is reduced to the action name for the presenter, and its
                        // message is only logged.
                        categoriesPresenter.onError(actionName);
                        L.e(getClass(), e.getMessage());
                    }
                }));
    }

}
