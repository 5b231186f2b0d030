/*
 * Wraps two REST calls used by the notification screen: fetching a page of notifications and
 * removing one by campaign id. Each runs on the io scheduler, delivers on the Android main thread,
 * and hands the result or error message to the ApiCallback together with the caller's action
 * string.
 */
package com.norsato.features.home.bell;

import com.norsato.components.model.home.BlogRetroModel;
import com.norsato.components.model.login.facebook.SocialIdModel;
import com.norsato.utils.L;
import com.norsato.utils.commons.annotations.Singleton;
import com.norsato.utils.commons.base.models.BaseModel;
import com.norsato.utils.manager.ApiCallback;
import com.norsato.utils.manager.OAuthManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

@Singleton
public class NotificationListModel extends BaseModel<NotificationListModel> {
  public void getNoticeList(final String action, final ApiCallback apiCallback, Map<String, Object> optionOne) {
    // If OAuthManager or its api service is unavailable, nothing is sent and the callback is never
    // invoked.
    if (OAuthManager.getInstance() != null && OAuthManager.getInstance().getApiService() != null) {
      OAuthManager.getInstance()
          .getApiService()
          .getNoticeList(optionOne)
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribeWith(new DisposableSingleObserver<List<BlogRetroModel>>() {
            @Override
            public void onSuccess(List<BlogRetroModel> response) {
              // The action is passed back unchanged so the caller can route the result.
              apiCallback.onCallback(action, response);
            }

            @Override
            public void onError(Throwable e) {
              // Only the message is forwarded, and Throwable.getMessage may return null.
              apiCallback.onError(e.getMessage());
            }
          });
    }
  }

  public void deleteNoticeListItem(final String action, final ApiCallback apiCallback, String userId, Integer id) {
    if (OAuthManager.getInstance() != null && OAuthManager.getInstance().getApiService() != null) {
      JSONObject paramObject = new JSONObject();
      try {
        // If put fails, the error is logged and the request still goes out with an empty JSON
        // object.
        paramObject.put("campaignId", id);
      } catch (JSONException e1) {
        L.i(getClass(),e1.getMessage());
        e1.printStackTrace();
      }
      // The body is sent as JSON of the form {"campaignId": id}; userId goes to disAllowNotice as
      // a separate argument.
      RequestBody body = RequestBody.create( MediaType.parse("application/json; charset=utf-8"), paramObject.toString());
      OAuthManager.getInstance()
          .getApiService()
          .disAllowNotice(userId, body)
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribeWith(new DisposableSingleObserver<SocialIdModel>() {
            @Override
            public void onSuccess(SocialIdModel response) {
              apiCallback.onCallback(action, response);
            }

            @Override
            public void onError(Throwable e) {
              apiCallback.onError(e.getMessage());
            }
          });
    }
  }
}
