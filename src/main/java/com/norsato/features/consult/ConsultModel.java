/*
 * Wraps the remote consult endpoints and reports each result back to the caller on the Android
 * main thread. Every method builds a Single from the API service and subscribes on the IO
 * scheduler. It stores the subscription in the shared mDisposable property. On success it forwards
 * the response model to the caller's onCallback together with the action string. On failure it
 * calls onError, passing either the action or the exception message depending on the method.
 * getCompanyData additionally checks the response and writes clinic details to secure preferences
 * before notifying.
 */
package com.norsato.features.consult;

import com.norsato.BeautyBuildConfig;
import com.norsato.R;
import com.norsato.components.constants.Constants;
import com.norsato.components.model.clinic.ClinicModel;
import com.norsato.components.model.consult.DoctorListModel;
import com.norsato.components.model.consult.GetAllDoctorListData;
import com.norsato.components.model.consult.consultdoctor.ConsultDoctorModel;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.features.consult.activity.ConsultDoctorPresenter;
import com.norsato.features.consult.consultdetail.pojo.StartConsultPojo;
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

import java.util.HashMap;
import java.util.TimeZone;

@Singleton
public class ConsultModel extends BaseModel<ConsultModel> {
    /**
     * All six request methods store their subscription in this one property rather than keeping a
     * separate field per call.
     */
    @AutoDispose
    Property<Disposable> mDisposable;

    /**
     * Fetches one page of doctors. The page number becomes its decimal string and the page size is
     * fixed at "10", so page 3 sends "3" and "10". Success passes the list model on under the same
     * action.
     */
    public void getDoctorListData(final ConsultDoctorPresenter consultDoctorPresenter, final String action, String scid, String location, int page, String avalabiltyTime) {
        mDisposable.set(
                OAuthManager.getInstance().getApiService().getDoctorList(scid, location, String.valueOf(page), "10", avalabiltyTime)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new DisposableSingleObserver<GetAllDoctorListData>() {
                            @Override
                            public void onSuccess(GetAllDoctorListData dataModel) {
                                L.d(getClass().getSimpleName(), Constants.STR_SUCESS_RESPONSE + action);
                                consultDoctorPresenter.onCallback(action, dataModel);
                            }

                            @Override
                            public void onError(Throwable e) {
                                L.d(getClass().getSimpleName(), Constants.STR_FAILIURE_RESPONSE + action + e.getMessage());
                                // Only the action string reaches the presenter, which tells it
                                // which request failed; the exception text goes to the log alone.
                                consultDoctorPresenter.onError(action);
                            }
                        })
        );
    }

    /**
     * Uses the same fixed page size of "10" as getDoctorListData but also sends the latitude and
     * longitude strings; its callbacks behave identically.
     */
    public void getDoctorListDataLocation(final ConsultDoctorPresenter consultDoctorPresenter, final String action, String scid, String location, String latitude, String longitude, int page, String avalabiltyTime) {
        mDisposable.set(
                OAuthManager.getInstance().getApiService().getDoctorListLocation(scid, location, latitude, longitude, String.valueOf(page), "10", avalabiltyTime)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new DisposableSingleObserver<GetAllDoctorListData>() {
                            @Override
                            public void onSuccess(GetAllDoctorListData dataModel) {
                                L.d(getClass().getSimpleName(), Constants.STR_SUCESS_RESPONSE + action);
                                consultDoctorPresenter.onCallback(action, dataModel);
                            }

                            @Override
                            public void onError(Throwable e) {
                                L.d(getClass().getSimpleName(), Constants.STR_FAILIURE_RESPONSE + action + e.getMessage());
                                consultDoctorPresenter.onError(action);
                            }
                        })
        );
    }

    /**
     * Unpaged request keyed only by scid. Unlike the list calls, a failure passes the exception
     * message to the presenter's onError instead of the action.
     */
    public void getConsultDoctorListData(final ConsultDoctorPresenter consultDoctorPresenter, final String action, String scid) {
        mDisposable.set(
                OAuthManager.getInstance().getApiService().getConsultDoctorList(scid)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new DisposableSingleObserver<ConsultDoctorModel>() {
                            @Override
                            public void onSuccess(ConsultDoctorModel t) {
                                consultDoctorPresenter.onCallback(action, t);
                                L.e(getClass(), t.toString());
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Throwable.getMessage() may return null, in which case onError
                                // receives null here.
                                consultDoctorPresenter.onError(e.getMessage());
                                L.e(getClass(), e.getMessage());
                            }
                        })
        );
    }

    /**
     * Fetches one doctor's details by id and scid, also sending the ID of the device's current
     * default time zone, for example "Europe/Paris". Failure reports the exception message, not
     * the action.
     */
    public void getDoctorDetail(final ConsultDoctorPresenter consultDoctorPresenter, final String action, String id, String scid) {

        TimeZone tz = TimeZone.getDefault();

        mDisposable.set(
                OAuthManager.getInstance().getApiService().getDoctorDetail(id, scid, tz.getID())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new DisposableSingleObserver<DoctorListModel>() {
                            @Override
                            public void onSuccess(DoctorListModel dataModel) {
                                L.d(getClass().getSimpleName(), Constants.STR_SUCESS_RESPONSE + action);
                                consultDoctorPresenter.onCallback(action, dataModel);
                            }

                            @Override
                            public void onError(Throwable e) {
                                L.d(getClass().getSimpleName(), Constants.STR_FAILIURE_RESPONSE + action + e.getMessage());
                                consultDoctorPresenter.onError(e.getMessage());
                            }
                        })
        );
    }


    /**
     * Despite the parameter name, the receiver here is a ConsultAdapter. The map is passed through
     * with scid as request data, and both outcomes are keyed by action.
     */
    public void getConsultstatus(final ConsultAdapter consultDoctorPresenter, String scid, HashMap<String, String> map, final String action) {
        mDisposable.set(
                OAuthManager.getInstance().getApiService().getconsultionstatus(scid, map)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new DisposableSingleObserver<StartConsultPojo>() {
                            @Override
                            public void onSuccess(StartConsultPojo dataModel) {
                                L.d(getClass().getSimpleName(), Constants.STR_SUCESS_RESPONSE + action);
                                consultDoctorPresenter.onCallback(action, dataModel);
                            }

                            @Override
                            public void onError(Throwable e) {
                                L.d(getClass().getSimpleName(), Constants.STR_FAILIURE_RESPONSE + action + e.getMessage());
                                consultDoctorPresenter.onError(action);
                            }
                        })
        );
    }

    /**
     * Obtains OAuthManager through the presenter's view, unlike the other requests, and sends the
     * build's APP_TYPE along with scid.
     */
    public void getCompanyData(final ConsultDoctorPresenter consultDoctorPresenter, String scid, final String action) {
        mDisposable.set(
                OAuthManager.getInstance(consultDoctorPresenter.getBaseView()).getApiService().getCompanyData(scid, BeautyBuildConfig.APP_TYPE)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new DisposableSingleObserver<ClinicModel>() {
                            @Override
                            public void onSuccess(ClinicModel dataModel) {
                                L.d(getClass().getSimpleName(), Constants.STR_SUCESS_RESPONSE + action);
                                // A response without a scid is treated as a failure. The presenter
                                // gets the localized unauthorized message instead of the model,
                                // and nothing is stored.
                                if(dataModel.getScid()!=null) {
                                    // The clinic name and phone are written to secure preferences
                                    // before onCallback runs, so code reached from that callback
                                    // can already read them under these keys.
                                    SecurePreferencesManager.getInstance().putString("clinicNameNew", dataModel.getName());
                                    SecurePreferencesManager.getInstance().putString("clinicPhoneNew", dataModel.getPhoneNumber());
                                    consultDoctorPresenter.onCallback(action, dataModel);
                                }else {
                                    consultDoctorPresenter.onError(consultDoctorPresenter.getBaseView().getString(R.string.str_http_unauthorized));
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                L.d(getClass().getSimpleName(), Constants.STR_FAILIURE_RESPONSE + action + e.getMessage());
                                consultDoctorPresenter.onError(e.getMessage());
                            }
                        })
        );
    }
}
