/*
 * Holds sign-up form values and issues the verification, OTP, phone-update and consult-status
 * requests for the login flow. Presenters validate input through checkEamilValidation and
 * checkEmptyData, which trim and store values in the four string properties. Later requests read
 * mMobile and mReffrealCode from those properties rather than taking them as arguments, so the
 * properties must be filled first. Each request runs on the RxJava io scheduler and is delivered
 * on the Android main thread, then reported through the caller's onCallback with the given action
 * tag, or through onError.
 */
package com.norsato.features.login.verification;

import android.net.Uri;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Patterns;
import android.widget.EditText;

import com.norsato.BeautyBuildConfig;
import com.norsato.R;
import com.norsato.components.model.consult.consultstatus.ConsultStatus;
import com.norsato.components.model.consult.consultstatus.ConsultingModel;
import com.norsato.components.model.login.facebook.SocialIdModel;
import com.norsato.components.model.mobileverify.UpdatedPhoneNumberResponse;
import com.norsato.components.model.register.UploadImage;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.features.verify.RegisterOtpModel;
import com.norsato.utils.L;
import com.norsato.utils.commons.annotations.AutoDispose;
import com.norsato.utils.commons.annotations.Singleton;
import com.norsato.utils.commons.base.models.BaseModel;
import com.norsato.utils.commons.properties.Property;
import com.norsato.utils.manager.ApiCallback;
import com.norsato.utils.manager.OAuthManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

@Singleton public class VerificationModel extends BaseModel<VerificationModel> {

  /**
   * Trimmed form values written by the validation helpers. mMobile feeds the SMS and OTP requests,
   * and mReffrealCode decides whether emailPhoneVerify sends a referral code.
   */
  public final Property<String> mEmail = new Property<String>();
  public final Property<String> mName = new Property<String>();
  public final Property<String> mMobile = new Property<String>();
  public final Property<String> mReffrealCode = new Property<String>();
  /**
   * Every request method sets its subscription here, so each call overwrites the value left by the
   * previous one.
   */
  @AutoDispose Property<Disposable> mCreateAccountDisposable;

  public boolean checkEamilValidation(String strMail) {

    if (strMail != null && !strMail.isEmpty()) {
      mEmail.set(strMail.trim());
      if (!TextUtils.isEmpty(strMail)) {
        return Patterns.EMAIL_ADDRESS.matcher(strMail.trim()).matches();
      }
    } else {
      mEmail.set("");
    }
    return false;
  }

  /**
   * Returns true for any non-empty value, whether or not the label matches. The label is compared
   * case-insensitively with localized string resources to choose which property gets the trimmed
   * value, and a label matching none stores nothing. For example, the name label with " xyz "
   * stores "xyz" in mName.
   */
  public boolean checkEmptyData(Verification context, String str, String strData) {
    if (!TextUtils.isEmpty(strData) && strData != null) {
      if (str.equalsIgnoreCase(context.getString(R.string.str_name))) {
        mName.set(strData.trim());
      } else if (str.equalsIgnoreCase(context.getString(R.string.email))) {
        mEmail.set(strData.trim());
      } else if (str.equalsIgnoreCase(context.getString(R.string.str_ten_digit_mobile_no))) {
        mMobile.set(strData.trim());
      } else if (str.equalsIgnoreCase(context.getString(R.string.str_referal_code))) {
        mReffrealCode.set(strData.trim());
      }

      return true;
    }

    return false;
  }

  //Restrict special character in editText
  public void setNameFilter(EditText editText) {
    // Replaces any filters already on the field with a single one that accepts only letters and
    // spaces.
    editText.setFilters(new InputFilter[] {
        new InputFilter() {
          @Override
          public CharSequence filter(CharSequence src, int start, int end, Spanned dst, int dstart,
              int dend) {

            // An empty source, as when text is deleted, passes through unchanged.
            if (src.equals("")) {
              return src;
            }

            // The whole inserted chunk must match. Typing "a" is kept, but pasting "ab1" is
            // dropped entirely rather than cut down to "ab".
            if (src.toString().matches("[a-zA-Z ]+")) {
              return src;
            }

            // Returning empty text rejects the insertion.
            return "";
          }
        }
    });
  }

  //region verification for Email
  public void emailPhoneVerify(VerificationPresenter activityName, String action, String mMailMobile,
      String inputDate, String authToken, String birthDate) {
    // Sends the email, the inputDate value under phoneNumber, and the app type. The UploadImage
    // reply is handed, with the action tag, to the presenter on the main thread.
    Map<String, Object> jsonParams = new HashMap<>();

    jsonParams.put("email", mMailMobile);
    jsonParams.put("phoneNumber", inputDate);
    jsonParams.put("appType", BeautyBuildConfig.APP_TYPE);

    // The referral key is added only when a non-empty code was stored earlier through
    // checkEmptyData.
    if (!mReffrealCode.get().isEmpty()) {
      jsonParams.put("referralCode", mReffrealCode.get());
    }

    mCreateAccountDisposable.set(OAuthManager.getInstance()
        .getApiService()
        .savePhoneNumber(jsonParams)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeWith(new DisposableSingleObserver<UploadImage>() {
          @Override public void onSuccess(UploadImage result) {
            activityName.onCallback(action, result);
          }

          @Override public void onError(Throwable e) {
            activityName.onError(e.getMessage());
          }
        }));
  }

  //endregion

  //region Send verification code by SMS
  public void smsVerify(OtpVrificationPresenter verifyMobileBeforeRegPresenter, String action,
      String mobileNumberVal) {
    // Builds a GET URL for the SMS gateway under SERVER_URL. The number comes from mMobile,
    // URL-encoded, and mobileNumberVal is placed in the message text as the code. On success the
    // response string is ignored and mobileNumberVal itself is passed back, so the presenter
    // receives the code it sent.
    String mStrUrl = BeautyBuildConfig.SERVER_URL + "api/send_http.php?authkey="
        + BeautyBuildConfig.SMS_TOKKEN
        + "&mobiles="
        + Uri.encode(mMobile.get())
        + "&message="
        + "Use code "
        + mobileNumberVal
        + " to verify your mobile on Beauty Skin"
        + "&sender="
        + "BEAUTY" + "&route=" + "B";

    mCreateAccountDisposable.set(OAuthManager.getInstance()
        .getApiService()
        .smsVerification(mStrUrl)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeWith(new DisposableSingleObserver<String>() {
          @Override public void onSuccess(String ret) {

            verifyMobileBeforeRegPresenter.onCallback(action, mobileNumberVal);
          }

          @Override public void onError(Throwable e) {
            verifyMobileBeforeRegPresenter.onError(e.getMessage());
          }
        }));
  }

  //endregion

  public void smsMobileVerify(OtpVrificationPresenter verificationPresenter, String action,
      String mobileNumberVal, String authToken) {

    // Posts {"phone_number": mMobile} with the auth token. The number comes from stored state, not
    // from mobileNumberVal, which is only echoed back on success in place of the SocialIdModel
    // response.
    JSONObject obj = new JSONObject();
    try {
      obj.put("phone_number", this.mMobile.get());
    } catch (JSONException e) {
      L.i(getClass(), e.getMessage());
      e.printStackTrace();
    }
    RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
        (obj.toString()));

    mCreateAccountDisposable.set(OAuthManager.getInstance()
        .getApiService()
        .sendOtp(authToken, body)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeWith(new DisposableSingleObserver<SocialIdModel>() {
          @Override public void onSuccess(SocialIdModel result) {
            verificationPresenter.onCallback(action, mobileNumberVal);
          }

          @Override public void onError(Throwable e) {
            verificationPresenter.onError(e.getMessage());
          }
        }));
  }

  //region Only for validating Otp
  public void smsOtpVerify(OtpVrificationPresenter requestPresenter, String action, String otp,
      String authToken) {

    // Posts {"otp": otp} with the auth token and passes the SocialIdModel response, not the otp,
    // to the presenter.
    JSONObject obj = new JSONObject();
    try {
      obj.put("otp", otp);
    } catch (JSONException e) {
      L.i(getClass(), e.getMessage());
      e.printStackTrace();
    }
    RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
        (obj.toString()));

    mCreateAccountDisposable.set(OAuthManager.getInstance()
        .getApiService()
        .verifyMobileOtp(authToken, body)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeWith(new DisposableSingleObserver<SocialIdModel>() {
          @Override public void onSuccess(SocialIdModel result) {
            requestPresenter.onCallback(action, result);
          }

          @Override public void onError(Throwable e) {
            requestPresenter.onError(e.getMessage());
          }
        }));
  }

  //endregion

  //region update verification for Email
  public void verifyUser(ApiCallback otpVrificationPresenter, String action, String mMailMobile,
      String inputDate, String authToken, String birthDate) {

    // Passes the email, the inputDate value and the app type directly as call arguments rather
    // than in a JSON body. Any ApiCallback can receive the UploadImage result.
    mCreateAccountDisposable.set(OAuthManager.getInstance()
        .getApiService()
        .verifyUser(mMailMobile, inputDate, BeautyBuildConfig.APP_TYPE)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeWith(new DisposableSingleObserver<UploadImage>() {
          @Override public void onSuccess(UploadImage result) {
            otpVrificationPresenter.onCallback(action, result);
          }

          @Override public void onError(Throwable e) {
            otpVrificationPresenter.onError(e.getMessage());
          }
        }));
  }

  //endregion

  //region update phone number
  public void mobNumUpdate(ApiCallback otpVrificationPresenter, String action,
      String mobileNumberVal) {
    // Reads the stored scid, defaulting to an empty string; the result is the first argument of
    // the update call.
    String str = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "");
    // Falls back to "1" when nothing is stored: an empty stored value gives "1", and a stored "42"
    // gives "42".
    String mScid = "1";
    if (!str.equalsIgnoreCase("")) mScid = str;

    // mobileNumberVal becomes the raw body under a JSON media type, so the caller supplies the
    // whole body text.
    RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
        (mobileNumberVal));

    mCreateAccountDisposable.set(OAuthManager.getInstance()
        .getApiService()
        .onlyupdatephonenumber(mScid, body)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeWith(new DisposableSingleObserver<UpdatedPhoneNumberResponse>() {
          @Override public void onSuccess(
              UpdatedPhoneNumberResponse updatedPhoneNumberResponse) {
            otpVrificationPresenter.onCallback(action, updatedPhoneNumberResponse);
          }

          @Override public void onError(Throwable e) {
            otpVrificationPresenter.onError(e.getMessage());
          }
        }));
  }

  //endregion

  //region Send verification code by SMS
  public void smsVerify(VerificationPresenter verifyMobileBeforeRegPresenter, String action,
      String mobileNumberVal) {
    // Same request as the overload that takes an OtpVrificationPresenter; only the callback type
    // differs, and mobileNumberVal is again returned on success.
    String mStrUrl = BeautyBuildConfig.SERVER_URL + "api/send_http.php?authkey="
        + BeautyBuildConfig.SMS_TOKKEN
        + "&mobiles="
        + Uri.encode(mMobile.get())
        + "&message="
        + "Use code "
        + mobileNumberVal
        + " to verify your mobile on Beauty Skin"
        + "&sender="
        + "BEAUTY" + "&route=" + "B";

    mCreateAccountDisposable.set(OAuthManager.getInstance()
        .getApiService()
        .smsVerification(mStrUrl)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeWith(new DisposableSingleObserver<String>() {
          @Override public void onSuccess(String ret) {

            verifyMobileBeforeRegPresenter.onCallback(action, mobileNumberVal);
          }

          @Override public void onError(Throwable e) {
            verifyMobileBeforeRegPresenter.onError(e.getMessage());
          }
        }));
  }

  //endregion

  public void sendOtpOnMail(ApiCallback apiCallback, String action, String valMobile,
      String valMail, String authToken) {
    // When OAuthManager or its API service is null, nothing is sent and neither callback runs, so
    // the caller never hears back. The same guard wraps every method below.
    if (OAuthManager.getInstance() != null && OAuthManager.getInstance().getApiService() != null) {

      JSONObject obj = new JSONObject();
      try {
        // The body carries valMail as email and valMobile as otp.
        obj.put("email", valMail);
        obj.put("otp", valMobile);
      } catch (JSONException e) {
        L.i(getClass(), e.getMessage());
        e.printStackTrace();
      }
      RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
          (obj.toString()));
      mCreateAccountDisposable.set(OAuthManager.getInstance()
          .getApiService()
          .sendOtpOnMail(authToken, body)
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribeWith(new DisposableSingleObserver<UploadImage>() {
            @Override public void onSuccess(UploadImage result) {
              // Logs the response code under a tag made of the class name plus the action before
              // forwarding the UploadImage.
              L.i(String.valueOf(getClass()) + action, result.getResponseCode() + "");
              apiCallback.onCallback(action, result);
            }

            @Override public void onError(Throwable e) {
              L.i(String.valueOf(getClass()) + action, e.getMessage());
              apiCallback.onError(e.getMessage());
            }
          }));
    }
  }

  //region Only for Otp verification
  public void sendRegisterOtp(String action, ApiCallback otpVrificationPresenter, String authToken) {
    // Asks the server to send a registration OTP for the number stored in mMobile. Unlike the
    // methods above, action is the first parameter here.
    if (OAuthManager.getInstance() != null && OAuthManager.getInstance().getApiService() != null) {

      JSONObject obj = new JSONObject();
      try {
        obj.put("phone_number", this.mMobile.get());
      } catch (JSONException e) {
        L.i(getClass(), e.getMessage());
        e.printStackTrace();
      }
      RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
          (obj.toString()));

      mCreateAccountDisposable.set(OAuthManager.getInstance()
          .getApiService()
          .sendRegisterOtp(authToken, body)
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribeWith(new DisposableSingleObserver<RegisterOtpModel>() {
            @Override public void onSuccess(RegisterOtpModel result) {
              otpVrificationPresenter.onCallback(action, result);
            }

            @Override public void onError(Throwable e) {
              otpVrificationPresenter.onError(e.getMessage());
            }
          }));
    }
  }

  /**
   * Checks an entered code by posting the stored mMobile with otpSecCode, then hands the
   * RegisterOtpModel reply back under the action tag.
   */
  public void verifyRegistrationOtp(String action, ApiCallback otpVrificationPresenter,
      String authToken, String otpSecCode) {
    if (OAuthManager.getInstance() != null && OAuthManager.getInstance().getApiService() != null) {

      JSONObject obj = new JSONObject();
      try {
        obj.put("phone_number", this.mMobile.get());
        obj.put("otp", otpSecCode);
      } catch (JSONException e) {
        L.i(getClass(), e.getMessage());
        e.printStackTrace();
      }
      RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
          (obj.toString()));

      mCreateAccountDisposable.set(OAuthManager.getInstance()
          .getApiService()
          .verifyRegistrationOtp(authToken, body)
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribeWith(new DisposableSingleObserver<RegisterOtpModel>() {
            @Override public void onSuccess(RegisterOtpModel result) {
              otpVrificationPresenter.onCallback(action, result);
            }

            @Override public void onError(Throwable e) {
              otpVrificationPresenter.onError(e.getMessage());
            }
          }));
    }
  }

  //endregion

  //region
  //Tele-consult implementations here
  public void getConsultingStatus(ApiCallback activity, String action, String code) {
    // Requests consult status for code, sending blank doctor, patient and consult IDs plus the
    // device's default time-zone ID in tZ, such as "Europe/Berlin".
    if (OAuthManager.getInstance() != null && OAuthManager.getInstance().getApiService() != null) {

      JSONObject obj = new JSONObject();
      try {
        obj.put("doctorId", "");
        obj.put("patientId", "");
        obj.put("consultId", "");
        obj.put("tZ", TimeZone.getDefault().getID());
      } catch (JSONException e) {
        L.d(getClass(), e.getMessage());
      }
      RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
          (obj.toString()));

      mCreateAccountDisposable.set(OAuthManager.getInstance()
          .getApiService()
          .getConsultingStatus(code, body)
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribeWith(new DisposableSingleObserver<ConsultingModel>() {
            @Override public void onSuccess(ConsultingModel result) {
              activity.onCallback(action, result);
              L.e(getClass(), result.toString());
            }

            @Override public void onError(Throwable e) {
              // On failure the action tag, not the error message, goes to onError, so the caller
              // learns which request failed but not why.
              activity.onError(action);
              L.e(getClass(), e.getMessage());
            }
          }));
    }
  }

  /**
   * Same body and flow as getConsultingStatus, but it calls a different endpoint and decodes the
   * reply as ConsultStatus instead of ConsultingModel.
   */
  public void getConsultStatus(ApiCallback activity, String action, String code) {
    if (OAuthManager.getInstance() != null && OAuthManager.getInstance().getApiService() != null) {

      JSONObject obj = new JSONObject();
      try {
        obj.put("doctorId", "");
        obj.put("patientId", "");
        obj.put("consultId", "");
        obj.put("tZ", TimeZone.getDefault().getID());
      } catch (JSONException e) {
        L.d(getClass(), e.getMessage());
      }
      RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
          (obj.toString()));

      mCreateAccountDisposable.set(OAuthManager.getInstance()
          .getApiService()
          .getConsultStatus(code, body)
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribeWith(new DisposableSingleObserver<ConsultStatus>() {
            @Override public void onSuccess(ConsultStatus result) {
              activity.onCallback(action, result);
              L.e(getClass(), result.toString());
            }

            @Override public void onError(Throwable e) {
              activity.onError(action);
              L.e(getClass(), e.getMessage());
            }
          }));
    }
  }
  //endregion

}
