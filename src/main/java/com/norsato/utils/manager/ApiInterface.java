/*
 * Declares the app's HTTP API as a Retrofit service interface. Retrofit generates the
 * implementation at runtime, and each method turns its arguments into one request whose path,
 * query string, form fields, multipart parts or body come from its annotations. Most calls go to
 * one dispatcher script that takes an api selector in the query string, and most also append a
 * scid value. A few target other paths or a full address the caller supplies. Methods returning
 * Single send nothing until subscribed and then emit the parsed reply or an error, while those
 * returning Call run only through execute or enqueue. Several endpoints are declared more than
 * once, so that one request can be parsed into different models or sent with a different set of
 * parameters.
 */
package com.norsato.utils.manager;

import com.norsato.GetPatientHealthCheckupStatus;
import com.norsato.StartPatientHealthCheckupStatus;
import com.norsato.components.model.appointment.AppointHistoryModel;
import com.norsato.components.model.appointment.AvailableSlotModel;
import com.norsato.components.model.appointment.DoctorAvailibiltyModel;
import com.norsato.components.model.appointment.other.OtherListModel;
import com.norsato.components.model.blogdetail.BlogDetailRetroModel;
import com.norsato.components.model.categories.CategoriesModel;
import com.norsato.components.model.categoryupdate.CategoryUpdateModel;
import com.norsato.components.model.clinic.ClinicModel;
import com.norsato.components.model.cliniclist.ClinicListModel;
import com.norsato.components.model.clinicpermission.ClinicPermissionModel;
import com.norsato.components.model.consult.DoctorListModel;
import com.norsato.components.model.consult.FirebaseImage;
import com.norsato.components.model.consult.GetAllDoctorListData;
import com.norsato.components.model.consult.consultdoctor.ConsultDoctorModel;
import com.norsato.components.model.consult.consultdoctor.UpdatechatResponse;
import com.norsato.components.model.consult.consultstatus.ConsultStatus;
import com.norsato.components.model.consult.consultstatus.ConsultingModel;
import com.norsato.components.model.coupan.CouponModel;
import com.norsato.components.model.diagnoseinfo.DiagnoseInfoModel;
import com.norsato.components.model.doctorresponstimeupdate.GetDoctorResponseTimeUpdateCall;
import com.norsato.components.model.ecommerce.ProductModel;
import com.norsato.components.model.feedback.FeedBackStatus;
import com.norsato.components.model.form.PreviousFormData;
import com.norsato.components.model.form.SaveForm;
import com.norsato.components.model.form.SurveyFormModel;
import com.norsato.components.model.freeconsult.FreeConsultModel;
import com.norsato.components.model.getdoctorresponsetime.GetDoctorResponseTimeRes;
import com.norsato.components.model.habbit.HabitResModel;
import com.norsato.components.model.home.BlogCategoriesRetro;
import com.norsato.components.model.home.BlogRetroModel;
import com.norsato.components.model.home.CommentRetroModel;
import com.norsato.components.model.home.HoroscopeModel;
import com.norsato.components.model.home.RecArticleRetroModel;
import com.norsato.components.model.home.SBPointModel;
import com.norsato.components.model.home.WeatherModel;
import com.norsato.components.model.home.beautytips.BeautyTipsModel;
import com.norsato.components.model.home.specialcamp.SpecialCampModel;
import com.norsato.components.model.login.LinkDoctorModel;
import com.norsato.components.model.login.RefreshTokenReponse;
import com.norsato.components.model.login.Response;
import com.norsato.components.model.login.UpdateToken;
import com.norsato.components.model.login.UserLoginModel;
import com.norsato.components.model.login.emailverify.EmailExistModel;
import com.norsato.components.model.login.facebook.SocialIdModel;
import com.norsato.components.model.login.javaauth.JavaAuthToken;
import com.norsato.components.model.login.ndfacebook.SocialIdModelSignUp;
import com.norsato.components.model.mobileverify.MobileVerificationResponse;
import com.norsato.components.model.mobileverify.UpdatedPhoneNumberResponse;
import com.norsato.components.model.notification.SendPushNotification;
import com.norsato.components.model.offlinecoupon.OffliceCouponResponse;
import com.norsato.components.model.payment.CCDetailModel;
import com.norsato.components.model.precisemeasure.PreciseMeasureModel;
import com.norsato.components.model.prequestion.PreQuestionModel;
import com.norsato.components.model.prequestion.SavePreQuesModel;
import com.norsato.components.model.profile.DocProfileModel;
import com.norsato.components.model.profile.ProfileData;
import com.norsato.components.model.profile.QueData;
import com.norsato.components.model.purchasepackage.PurchaseSpecialPackageResponse;
import com.norsato.components.model.quickmeasure.QuickMeasureModel;
import com.norsato.components.model.quickmeasure.QuickMeasureRetroModel;
import com.norsato.components.model.register.UploadImage;
import com.norsato.components.model.register.UploadImageRes;
import com.norsato.components.model.skinreport.PreviousReportList;
import com.norsato.components.model.skinreport.ProductCatModel;
import com.norsato.components.model.spcialpackages.GetSpecialPackageDetailResponse;
import com.norsato.components.model.survey.CheckUserSurvey;
import com.norsato.components.model.survey.calculateSkinSentivity.CalculateSkinSensitivity;
import com.norsato.components.model.survey.calculateSkinType.CalculateSkinType;
import com.norsato.components.model.survey.getsurveyQues.GetSurveyQuestions;
import com.norsato.components.model.water.WaterDrinkSurveyModel;
import com.norsato.components.model.water.WaterDrinkSurveySummaryModel;
import com.norsato.components.model.water.chart.WaterChartModel;
import com.norsato.doctor.model.UpdatePriority;
import com.norsato.doctor.model.chatusermodel.ChatUserData;
import com.norsato.doctor.model.chatusermodel.ChatUsers;
import com.norsato.doctor.model.cliniclisting.ClinicListing;
import com.norsato.doctor.model.newlist.AllContactListModel;
import com.norsato.doctor.model.newlist.PatientProfileModel;
import com.norsato.doctor.model.patient.PatientDetailListModel;
import com.norsato.doctor.model.prioritylistmodel.PatientModel;
import com.norsato.features.consult.consultdetail.pojo.StartConsultPojo;
import com.norsato.features.consult.consultdetail.pojo.TestimonialModel;
import com.norsato.features.doctor.appointment.model.AppointmentConstultModel;
import com.norsato.features.doctor.appointment.model.AppointmentModel;
import com.norsato.features.doctor.appointment.model.DoctorAppointTimeModel;
import com.norsato.features.doctor.appointment.model.PurposeResModel;
import com.norsato.features.doctor.appointment.model.UsersNameModel;
import com.norsato.features.home.CASetting;
import com.norsato.features.login.createaccount.model.ProfileQuestionsModel;
import com.norsato.features.measure.model.PreciseApiResult;
import com.norsato.features.measure.record.MeasureRecordModel;
import com.norsato.features.medical.data.Medical;
import com.norsato.features.picture.model.PrescriptionImage;
import com.norsato.features.verify.RegisterOtpModel;
import com.norsato.utils.clinic.ClinicListModelNew;
import com.google.gson.JsonObject;

import io.reactivex.Single;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * The interface keeps no state. Relative paths below resolve against the base URL of the Retrofit
 * instance that creates it. Each declared return type decides which call adapter wraps the request
 * and which converter parses the reply, so changing a return type changes how the same server
 * answer is read.
 */
public interface ApiInterface {

    /**
     * Returns a Call instead of a Single, so nothing is sent until the caller runs execute or
     * enqueue. A Call object can run only once, so repeating the request needs clone. The
     * RequestBody is sent unchanged, with whatever content type the caller built it with.
     */
    @POST("apilanding.php?api=isUserExists")
    Call<Response> isUserExists(@Body RequestBody updateCategories);

    /**
     * Declared as POST but sends no body. The only input is scid, which is appended after the
     * selector already in the path. For example, scid "7" gives
     * apilanding.php?api=getJavaAuthToken&scid=7.
     */
    @POST("apilanding.php?api=getJavaAuthToken")
    Single<JavaAuthToken> getJavaAuthToken(@Query("scid") String scid);


    //************************Blog API**********************************

    @POST("apilanding.php?api=getBlogRecommendedProducts")
    Single<ProductModel> getBlogRecommendedProducts(@Query("scid") String scid, @Body RequestBody updateCategories);

    /**
     * Both query values are appended in argument order. For scid "7" and blogId "42" the path
     * becomes apilanding.php?api=getBlog&scid=7&blogId=42. A null argument leaves that parameter
     * out of the query string instead of sending the text null.
     */
    @GET("apilanding.php?api=getBlog")
    Single<BlogDetailRetroModel> getBlogDetail(@Query("scid") String scid, @Query("blogId") String blogId);

    /**
     * noticeId is an Integer, so its decimal text goes into the query, and a null leaves it out
     * entirely. The reply is parsed into the same model as getBlogDetail.
     */
    @GET("apilanding.php?api=getNoticeDetailsById")
    Single<BlogDetailRetroModel> getNoticeDetailsById(@Query("scid") String scid,
                                                      @Query("blogId") String blogId,@Query("noticeId") Integer noticeId);

    /**
     * Each map entry becomes one query parameter, with its value turned to text. Retrofit rejects
     * a null key or a null value in a QueryMap with an IllegalArgumentException when it builds the
     * request, so callers must leave absent entries out of the map rather than store null. An
     * empty map adds nothing after the api selector.
     */
    @POST("apilanding.php?api=getNoticeList")
    Single<List<BlogRetroModel>> getNoticeList(
            @QueryMap() Map<String, Object> data
    );

    /**
     * Paging and filter values all come from the map, so the parameter names the server expects
     * are fixed by the caller that fills it. The reply must be a JSON array, which is parsed into
     * a list of comment models.
     */
    @GET("apilanding.php?api=getAllBlogComments")
    Single<List<CommentRetroModel>> getAllBlogComments(
            @QueryMap() Map<String, Object> data
    );

    /**
     * Posts the new comment as a raw body the caller has already encoded, and parses the reply as
     * one comment model rather than a list.
     */
    @POST("apilanding.php?api=addComment")
    Single<CommentRetroModel> addComment(@Query("scid") String scid, @Body RequestBody updateCategories);

    /**
     * With ResponseBody as the type, no model conversion happens. The subscriber gets the raw
     * reply and must read and close it itself.
     */
    @POST("apilanding.php?api=likeandcomment")
    Single<ResponseBody> blogLikeCommentShortlist(@Query("scid") String scid, @Body RequestBody updateCategories);

    /**
     * Sends only scid and userId, and expects a JSON array of blog models back.
     */
    @GET("apilanding.php?api=getShortlistedBlog")
    Single<List<BlogRetroModel>> fetchShortlistedBlog(@Query("scid") String scid, @Query("userId") String userId);

    @GET("apilanding.php?api=getAllCategories")
    Single<List<BlogCategoriesRetro>> fetchBlogsCategories(@Query("scid") String scid);

    /**
     * Category, page and any other filters arrive through the map, so this one declaration covers
     * every combination the caller builds. The null-value rule for QueryMap applies here too.
     */
    @GET("apilanding.php?api=getBlogsByCategory")
    Single<List<BlogRetroModel>> fetchAllBlogs(
            @QueryMap() Map<String, Object> data
    );

    @GET("apilanding.php?api=getAllFollowedBlogs")
    Single<List<BlogRetroModel>> getAllFollowedBlogs(
            @QueryMap() Map<String, Object> data
    );

    /**
     * The follow status is parsed into UploadImage. Many unrelated endpoints below reuse this
     * model as a generic status reply.
     */
    @GET("apilanding.php?api=getBlogFollowStatus")
    Single<UploadImage> getBlogFollowStatus(
            @QueryMap() Map<String, Object> data
    );
    /**
     * Sends the follow or unfollow request entirely in the query string, so the POST carries an
     * empty body.
     */
    @POST("apilanding.php?api=follow")
    Single<UploadImage> postFollowUnFollow(
            @QueryMap() Map<String, Object> data
    );



    /**
     * Takes scid alone and sends an empty POST body. The reply lists the relative users linked to
     * that scid.
     */
    @POST("apilanding.php?api=getRelativeUsers")
    Single<OtherListModel> getRelativeUsers(@Query("scid") String scid);


    /**
     * Most POST endpoints from here on share this shape: scid in the query string, the real
     * payload in a RequestBody the caller has already encoded, and SocialIdModel as a shared
     * status reply.
     */
    @POST("apilanding.php?api=disAllowNotice")
    Single<SocialIdModel> disAllowNotice(@Query("scid") String scid, @Body RequestBody updateCategories);

    /**
     * The device token travels inside the caller-built body, not as a query parameter.
     */
    @POST("apilanding.php?api=updateDeviceToken")
    Single<UpdateToken> updateDeviceToken(@Query("scid") String scid, @Body RequestBody updateCategories);

    @POST("apilanding.php?api=getUseractive")
    Single<SocialIdModel> getUseractive(@Query("scid") String scid, @Body RequestBody updateCategories);


    @POST("apilanding.php?api=getSavedUserSettings")
    Single<HabitResModel> getSavedUserSettings(@Query("scid") String scid);

    /**
     * Reading the chart and adding to it use separate selectors. Both take a caller-built body, so
     * the date or entry fields are chosen where that body is assembled.
     */
    @POST("apilanding.php?api=getWaterDrinkingChart")
    Single<WaterChartModel> getWaterDrinkingChart(@Query("scid") String scid, @Body RequestBody updateCategories);

    @POST("apilanding.php?api=addWaterDrinkingChart")
    Single<SocialIdModel> addWaterDrinkingChart(@Query("scid") String scid, @Body RequestBody updateCategories);

    @POST("apilanding.php?api=addWaterDrinkingSurvey")
    Single<SocialIdModel> addWaterDrinkingSurvey(@Query("scid") String scid, @Body RequestBody updateCategories);

    /**
     * The same selector is declared again just below. This declaration parses the reply into the
     * survey model, and the next one parses it into the summary model. Only the return type
     * differs. tZ carries the caller's time zone text.
     */
    @POST("apilanding.php?api=getWaterDrinkingSurvey")
    Single<WaterDrinkSurveyModel> getWaterDrinkingSurvey(@Query("scid") String scid, @Query("tZ") String timeZone);

    /**
     * Sends the identical request to getWaterDrinkingSurvey, but maps the JSON onto the summary
     * model. Fields that model lacks are ignored and missing ones stay unset.
     */
    @POST("apilanding.php?api=getWaterDrinkingSurvey")
    Single<WaterDrinkSurveySummaryModel> getWaterDrinkingSurveySummary(@Query("scid") String scid, @Query("tZ") String timeZone);


    /**
     * Asks for one date's appointment times and parses them into the time model. The by-datetime
     * call below narrows the same data to a specific time.
     */
    @POST("apilanding.php?api=getDoctorAppointmentByDate")
    Single<DoctorAppointTimeModel> getDoctorAppointmentByDate(@Query("scid") String scid, @Body RequestBody updateCategories);

    /**
     * The reply is parsed into the purpose model, not the time model used by the by-date call.
     */
    @POST("apilanding.php?api=getDoctorAppointmentByDatetime")
    Single<PurposeResModel> getDoctorAppointmentByDatetime(@Query("scid") String scid, @Body RequestBody updateCategories);

    /**
     * One selector handles appointment changes. The kind of change is decided by the contents of
     * the caller-built body.
     */
    @POST("apilanding.php?api=manageAppointment")
    Single<SocialIdModel> manageAppointment(@Query("scid") String scid, @Body RequestBody updateCategories);

    @POST("apilanding.php?api=managePatient")
    Single<SocialIdModel> managePatient(@Query("scid") String scid, @Body RequestBody updateCategories);



    /**
     * Returns the user's appointment history. Paging or filters, if any, come in the body.
     */
    @POST("apilanding.php?api=getUserAppointments")
    Single<AppointHistoryModel> getUserAppointments(@Query("scid") String scid, @Body RequestBody updateCategories);

    @POST("apilanding.php?api=cancelappointment")
    Single<SocialIdModel> cancelAppointment(@Query("scid") String scid, @Body RequestBody updateCategories);

    /**
     * Uploads an image as a plain RequestBody rather than a multipart part. The caller must build
     * the body with the content type the server reads.
     */
    @POST("apilanding.php?api=memoImageUpload")
    Single<ResponseBody> memoImageUpload(@Query("scid") String scid, @Body RequestBody updateCategories);

    /**
     * Posts to the vacation-details endpoint, so the onVacation value the caller passes decides
     * which change is made. All three values travel in the query string.
     */
    @POST("apilanding.php?api=updateDoctorVacationDetails")
    Single<UploadImage> cancelLeave(@Query("doctorId") String doctorId, @Query("scid") String scid, @Query("onVacation") String onVacation);

    @POST("apilanding.php?api=searchUsers")
    Single<UsersNameModel> searchUsers(@Query("scid") String scid, @Body RequestBody updateCategories);

    /**
     * Parses the reply into the consultation model used by the doctor appointment screens.
     */
    @POST("apilanding.php?api=getConsultationate")
    Single<AppointmentConstultModel> getConsultationate(@Query("scid") String scid, @Body RequestBody updateCategories);

    //    ******** doctor profile api *******************


    @POST("apilanding.php?api=updateDoctorProfile")
    Single<UploadImage> updateDoctorProfile(
            @QueryMap() Map<String, Object> data
    );

    /**
     * Multipart turns the body into multipart/form-data. The single part carries its own field
     * name and filename from MultipartBody.Part, while the other profile fields go through the
     * query map. This is the same selector as the query-only updateDoctorProfile above.
     */
    @Multipart
    @POST("apilanding.php?api=updateDoctorProfile")
    Single<UploadImage> updateDoctorProfileWithImage(
            @QueryMap() Map<String, Object> data,@Part MultipartBody.Part parts
    );

    /**
     * The log file is sent as the only multipart part, and the other values go in the query map.
     * Retrofit skips a null part, and OkHttp refuses to build a multipart body with no parts.
     */
    @Multipart
    @POST("apilanding.php?api=uploadLogs")
    Single<UploadImage> updateLogs(
            @QueryMap() Map<String, Object> data, @Part MultipartBody.Part update_logs
    );

    /**
     * Sends the skin profile as a caller-built body, with only scid in the query.
     */
    @POST("apilanding.php?api=saveSkinProfile")
    Single<UploadImage> saveSkinProfile(@Query("scid") String scid,@Body RequestBody updateCategories);

    /**
     * messageBody is sent in the query string, so Retrofit URL-encodes it and the whole message
     * becomes part of the URL. The same selector is declared again next, with a different reply
     * model.
     */
    @POST("apilanding.php?api=sendNotification")
    Single<SendPushNotification> sendPushNotification(@Query("scid") String scid,@Query("uuid") String uuid,@Query("messageBody") String messageBody);

    /**
     * Same request as sendPushNotification, but the reply is read as the generic UploadImage
     * status.
     */
    @POST("apilanding.php?api=sendNotification")
    Single<UploadImage> sendPushNotificationNewConsult(@Query("scid") String scid, @Query("uuid") String uuid, @Query("messageBody") String messageBody);

    /**
     * The consult info reply is parsed into the prescription image model, so only the fields that
     * model declares are kept.
     */
    @POST("apilanding.php?api=getConsultInfoById")
    Single<PrescriptionImage> getConsultInfoById(@Query("scid") String scid,@Body RequestBody updateCategories);


    /**
     * Posts to the doctor master selector and returns the raw reply. The caller parses the search
     * results itself.
     */
    @POST("apilanding.php?api=getDoctorMaster")
    Single<ResponseBody> searchApi(@Query("scid") String scid, @Body RequestBody updateCategories);

    @POST("apilanding.php?api=searchDiagnoseReminder")
    Single<ResponseBody> searchDiagnoseReminder(@Query("scid") String scid, @Body RequestBody updateCategories);


    /*findbrands*/
    @POST("apilanding.php?api=getBrands")
    Single<ResponseBody> searchApiBrands(@Query("scid") String scid, @Body RequestBody updateCategories);

    /*findproduct*/
    @POST("apilanding.php?api=getProducts")
    Single<ResponseBody> searchApiProducts(@Query("scid") String scid, @Body RequestBody updateCategories);

    /**
     * The reply is a Gson JsonObject tree rather than a typed model, so callers read fields by
     * name. The converter in use has to be able to produce this type.
     */
    @POST("apilanding.php?api=addMultiProductsToCart")
    Single<JsonObject> addToCart(@Query("scid") String scid, @Body RequestBody updateCategories);

    /**
     * Like addToCart, the reply is an untyped JsonObject.
     */
    @POST("apilanding.php?api=getEnhanceProductByCategory")
    Single<JsonObject> getEnhanceProductByCategory(@Query("scid") String scid, @Body RequestBody updateCategories);

    /************************
     * **********[Doctor]**********
     * **************************** */
    @GET("apilanding.php?api=getAllContactList")
    Single<AllContactListModel> getAllContactList(@Query("scid") String scid ,@Query("priorityId") String priorityId, @Query("email") String email, @Query("pageNo") String pageNo,@Query("filterScid") String filterScid, @Query("searchKeyword") String searchKeyword, @Query("tZ") String timeZone);

    /**
     * Every query value is a String, page number included. Any argument passed as null is left out
     * of the URL, so the server sees only the filters actually set.
     */
    @GET("apilanding.php?api=getChatListUser")
    Single<AllContactListModel> getChatListUserByPriority(@Query("scid") String scid, @Query("priorityId") String priorityId, @Query("email") String email, @Query("pageNo") String pageNo, @Query("filterScid") String filterScid, @Query("searchKeyword") String searchKeyword, @Query("consultId") String consultId, @Query("tZ") String timeZone);

    /*====================================================
    user
    ======================================================*/
    @POST("apilanding.php?api=getUserProfileInfo")
    Single<PatientProfileModel> getUserProfileInfo(@Query("scid") String scid,@Body RequestBody body);

    /**
     * Same parameter set as getAllContactList, but it hits the priority patient selector and
     * parses into PatientModel.
     */
    @GET("apilanding.php?api=getPatientListByPriority")
    Single<PatientModel> getPatientListByPriority(@Query("scid") String scid,@Query("priorityId") String priorityId, @Query("email") String email, @Query("pageNo") String pageNo,@Query("filterScid") String filterScid, @Query("searchKeyword") String searchKeyword, @Query("tZ") String timeZone);

    /**
     * The argument named mobile is sent under the email key.
     */
    @GET("apilanding.php?api=getChattingPatientListByPriority")
    Single<ChatUserData> getPatientChatByPriority(@Query("scid") String scid, @Query("priorityId") String priorityId,@Query("email") String mobile, @Query("pageNo") String pageNo, @Query("filterScid") String filterScid, @Query("searchKeyword") String searchKeyword, @Query("tZ") String timeZone);

    /**
     * Same selector as the previous method, but with three parameters and a bare list as the
     * parsed type. It succeeds only when the reply is a JSON array, while the previous method
     * needs a JSON object.
     */
    @GET("apilanding.php?api=getChattingPatientListByPriority")
    Single<List<ChatUsers>> getPatientChatListByPriority(@Query("scid") String scid,@Query("priorityId") String priorityId, @Query("email") String mobile);

    /*Disconnect chat*/
    @POST("apilanding.php?api=disconnectChat")
    Single<UploadImage> userDisconnectChat(@Query("scid") String scid, @Query("patientId") String patientId, @Query("doctorId") String doctorId, @Query("consultId") String consultId);

    /*Update Priority Patient*/
    @POST()
    Single<UpdatePriority> updatePatientPriority(@Url String url);

    /*get precise measure api*/
    @GET()
    Single<List<PreciseMeasureModel>> getPreciseMeasureDetailsByDates(@Url String url);
    /*get quick measure api*/
    @GET()
    Single<List<QuickMeasureModel>> getQMDetailsByDates(@Url String url);

    /*Update Doctor and Patient Chat Status*/
    @POST()
    Single<UpdatePriority> updateDoctorPatientChatStatus(@Url String url);

    /**
     * Uses a path outside the dispatcher script. The trailing question mark leaves an empty query
     * to which userId is appended.
     */
    @GET("imageProcess/getAllMeasureDataAsList?")
    Single<List<PatientDetailListModel>> getAllMeasureDataAsList(@Query("userId") String userId);

    /**
     * nor and tScid are sent as given. The location variant below adds lat and long to this same
     * selector.
     */
    @GET("apilanding.php?api=getAllDoctorsList")
    Single<GetAllDoctorListData> getDoctorList(@Query("scid") String scid, @Query("email") String email, @Query("pageNo") String pageNo, @Query("nor") String numberOfRecords, @Query("tScid") String targetScid);

    /**
     * Identical to getDoctorList plus lat and long. Because null query values are dropped, passing
     * null coordinates sends the same request as getDoctorList.
     */
    @GET("apilanding.php?api=getAllDoctorsList")
    Single<GetAllDoctorListData> getDoctorListLocation(@Query("scid") String scid, @Query("email") String email, @Query("lat") String latitude, @Query("long") String longitude, @Query("pageNo") String pageNo, @Query("nor") String numberOfRecords, @Query("tScid") String targetScid);


    /**
     * The second argument is named scid2 but is sent under the doctorId key.
     */
    @POST("apilanding.php?api=getDoctor")
    Single<DoctorListModel> getDoctorDetail(@Query("scid") String scid, @Query("doctorId") String scid2, @Query("tZ") String timeZone);

    /**
     * Returns a JSON array of issue categories for the given scid.
     */
    @GET("apilanding.php?api=getIssueType")
    Single<List<CategoriesModel>> getIssueType(@Query("scid") String scid);

    /**
     * Each non-null element of the parts array becomes one multipart part, and the ten issue
     * fields travel in the query string. The array must hold at least one non-null part, because
     * OkHttp will not build a multipart body with no parts.
     */
    @Multipart
    @POST("apilanding.php?api=addIssue")
    Single<UploadImage> uploadFrontSideImages(
            @Query("scid") String scid,
            @Query("description") String description,
            @Query("doctorId") String doctorId,
            @Query("hasAntiAgingIssue") String hasAntiAgingIssue,
            @Query("hasMoisturingIssue") String hasMoisturingIssue,
            @Query("hasOilIssue") String hasOilIssue,
            @Query("hasOtherIssue") String hasOtherIssue,
            @Query("hasSensitiveSkinIssue") String hasSensitiveSkinIssue,
            @Query("hasWhiteningIssue") String hasWhiteningIssue,
            @Query("hasHairfallIssue") String hasHairfallIssue,
            @Part MultipartBody.Part[] parts
    );

    /**
     * A GET on a path outside the dispatcher, keyed only by clientId.
     */
    @GET("doctor/stopConsult?")
    Single<UploadImage> closeConsult(@Query("clientId") String clientId);

    /**
     * The HashMap body is serialized by the configured converter, not sent as raw bytes. Retrofit
     * refuses a null body argument with an IllegalArgumentException.
     */
    @POST("apilanding.php?api=startconsultion")
    Single<StartConsultPojo> startConsult(@Query("scid") String scid, @Body HashMap<String, Object> updateCategories);


    /**
     * The body is a map of String to String, so every value has to be text before the call.
     */
    @POST("apilanding.php?api=updateMemoDesc")
    Single<Medical> updateMemoDesc(@Query("scid") String scid, @Body HashMap<String, String> updateCategories);

    /**
     * Same request shape as startConsult, with a HashMap body that allows mixed value types.
     */
    @POST("apilanding.php?api=startDoctorMemo")
    Single<StartConsultPojo> startDoctorMemo(@Query("scid") String scid, @Body HashMap<String, Object> updateCategories);

    /**
     * Reads the consultation status from a string map body and parses it into the same pojo as
     * startConsult.
     */
    @POST("apilanding.php?api=getconsultionstatus")
    Single<StartConsultPojo> getconsultionstatus(@Query("scid") String scid, @Body HashMap<String, String> updateCategories);

    /**
     * Updates the consultation through the updateconsultionnf selector, using a body map whose
     * values may be of any type.
     */
    @POST("apilanding.php?api=updateconsultionnf")
    Single<StartConsultPojo> updateConsultion(@Query("scid") String scid, @Body HashMap<String, Object> updateCategories);

    /**
     * The getconsultion selector is parsed into the Medical model. getMedicalRecordNew below
     * targets a different selector and returns the raw body.
     */
    @POST("apilanding.php?api=getconsultion")
    Single<Medical> getMedicalRecord(@Query("scid") String scid, @Body Map<String, Object> updateCategories);

    /**
     * Same Map body type as getMedicalRecord, but the reply is left as a raw ResponseBody.
     */
    @POST("apilanding.php?api=getMedicalRecord")
    Single<ResponseBody> getMedicalRecordNew(@Query("scid") String scid, @Body Map<String, Object> updateCategories);

    /**
     * The new record goes in a caller-built RequestBody, and the raw reply is returned.
     */
    @POST("apilanding.php?api=addMedicalRecord")
    Single<ResponseBody> addMedicalRecord(@Query("scid") String scid, @Body RequestBody updateCategories);

    /**
     * The master data and the type list below each come back raw for the caller to parse.
     */
    @POST("apilanding.php?api=getPrescriptionMaster")
    Single<ResponseBody> getPrescriptionMaster(@Query("scid") String scid, @Body RequestBody updateCategories);

    @POST("apilanding.php?api=getPrescriptionType")
    Single<ResponseBody> getPrescriptionType(@Query("scid") String scid, @Body RequestBody updateCategories);


    /**
     * The PDF request reply is parsed into Medical, so the result arrives through that model's
     * fields.
     */
    @POST("apilanding.php?api=doctorConsultPdf")
    Single<Medical> getMedicalPdf(@Query("scid") String scid, @Body Map<String, String> updateCategories);


    /**
     * Sends the image to delete in a string map body and reads the reply as Medical.
     */
    @POST("apilanding.php?api=delMemoImage")
    Single<Medical> delMemoImage(@Query("scid") String scid, @Body Map<String, String> updateCategories);


    /**
     * Posts the request body to the testimonials selector and reads the result into
     * TestimonialModel.
     */
    @POST("apilanding.php?api=testimonials")
    Single<TestimonialModel> getDoctorTestimonials(@Query("scid") String scid, @Body RequestBody updateCategories);
    /**
     * Links the patient to a doctor named in the body. The reply is the link model.
     */
    @POST("apilanding.php?api=patientLinkDoctor")
    Single<LinkDoctorModel> patientLinkDoctor(@Query("scid") String scid, @Body RequestBody updateCategories);

    /**
     * A GET keyed only by scid that returns the user's profile model.
     */
    @GET("apilanding.php?api=getUserProfile")
    Single<ProfileData> getUserProfileData(@Query("scid") String scid);


    /**
     * Banner data comes back as raw ResponseBody.
     */
    @POST("apilanding.php?api=getHomeScreenBannerByScid")
    Single<ResponseBody> getHomeScreenBannerByScid(@Query("scid") String scid,@Body RequestBody updateCategories);

    /**
     * horoscopeName is URL-encoded into the query string.
     */
    @GET("apilanding.php?api=getHoroscopeByName")
    Single<HoroscopeModel> getHoroscopeByName(@Query("scid") String scid,@Query("horoscopeName") String horoscopeName);

    /**
     * Takes only scid and sends an empty POST body. The reply is the generic UploadImage status.
     */
    @POST("apilanding.php?api=getWelcomeNotification")
    Single<UploadImage> getWelcomeNotification(@Query("scid") String scid);

    @POST("apilanding.php?api=getRecommendedArticles")
    Single<RecArticleRetroModel> getRecommendedArticles(@Query("scid") String scid);

    /**
     * Reading the health checkup status is a GET with scid only. Starting one, below, is a POST
     * with a body.
     */
    @GET("apilanding.php?api=getPatientHealthCheckup")
    Single<GetPatientHealthCheckupStatus> getPatientHealthCheckup(@Query("scid") String scid);

    /**
     * Starts a checkup from a caller-built body and parses the reply into the start status model.
     */
    @POST("apilanding.php?api=startHealthCheckup")
    Single<StartPatientHealthCheckupStatus> startHealthCheckup(@Query("scid") String scid, @Body RequestBody updateCategories);



    /*getAboutus*/
    @POST("apilanding.php?api=getAboutUsByScid")
    Single<ResponseBody> getAboutUsByScid(@Query("scid") String scid, @Body RequestBody updateCategories);


    /**
     * Sends only scid. The clinic permissions come back as their own model.
     */
    @POST("apilanding.php?api=getClinicPermissionByScid")
    Single<ClinicPermissionModel> getClinicPermissionByScid(@Query("scid") String scid);

    /*getCompanyData*/
    @GET("apilanding.php?api=getCompanyData&scid=1")
    Single<ClinicModel> getCompanyData(@Query("ccode") String coompanyCode, @Query("appType") String appType);

    /*getDoctorResponseTime*/
    @POST("apilanding.php?api=getDoctorResponseTime")
    Single<GetDoctorResponseTimeRes> getDoctorResponseTime(@Query("scid") String scid, @Body RequestBody updateCategories);
    /*updateDoctorResponseTime*/
    @POST("apilanding.php?api=updateDoctorResponseTime")
    Single<GetDoctorResponseTimeUpdateCall> getDoctorResponseTimeUpdate(@Query("scid") String scid, @Body RequestBody updateCategories);

    /**
     * Despite its name, this calls the getPatientsChatList selector with eight query values, and
     * drops any that are null.
     */
    @GET("apilanding.php?api=getPatientsChatList")
    Single<ChatUserData> getApiTest(@Query("scid") String scid, @Query("userId") String userId, @Query("email") String email, @Query("pageNo") String pageNo, @Query("filterScid") String filterScid, @Query("searchKeyword") String searchKeyword, @Query("consultId") String consultId, @Query("tZ") String timeZone);

    /**
     * The api selector value here contains a slash, and it is sent as part of the fixed query
     * string. The remaining parameters come from the map.
     */
    @GET("apilanding.php?api=Lib/getPMDetailsByMonth")
    Single<PreciseMeasureModel> getPMDetailsByMonthMap(
            @QueryMap() Map<String, Object> data
    );

    /**
     * Weekly counterpart of the monthly call above. It takes the same map rules and returns the
     * same model type.
     */
    @GET("apilanding.php?api=Lib/getPMDetailsByWeek")
    Single<PreciseMeasureModel> getPMDetailsByWeekMap(
            @QueryMap() Map<String, Object> data
    );

    /**
     * The three quick measure map variants (dates, month and week) all expect a JSON array of
     * QuickMeasureModel.
     */
    @GET("apilanding.php?api=getQMDetailsByDates")
    Single<List<QuickMeasureModel>> getQMDetailsByDatesMap(
            @QueryMap() Map<String, Object> data
    );

    @GET("apilanding.php?api=getQMDetailsByMonth")
    Single<List<QuickMeasureModel>> getQMDetailsByMonthMap(
            @QueryMap() Map<String, Object> data
    );

    @GET("apilanding.php?api=getQMDetailsByWeek")
    Single<List<QuickMeasureModel>> getQMDetailsByWeekMap(
            @QueryMap() Map<String, Object> data
    );

    /**
     * Unlike getPreciseMeasureDetailsByDates, which takes a full URL and expects a list, this
     * version parses a single object.
     */
    @GET("apilanding.php?api=getPreciseMeasureDetailsByDates")
    Single<PreciseMeasureModel> getPreciseMeasureDetailsByDatesMap(
            @QueryMap() Map<String, Object> data
    );

    /**
     * questionType chooses which question set the server returns, as a JSON array.
     */
    @GET("apilanding.php?api=getQuestionsByTypeInJson")
    Single<List<PreQuestionModel>> getQuestionsByTypeInJson(@Query("scid") String scid, @Query("userId") String userId, @Query("questionType") String questionType);

    /**
     * Saves the filled pre-questions from a caller-built body.
     */
    @POST("apilanding.php?api=saveRDQuestionResponse")
    Single<SavePreQuesModel> savePreQuestionFormData(@Query("scid") String scid, @Body RequestBody updateCategories);



    /******************************************
     * ===== skinsurvay =====
     ********************************************/
    @GET("apilanding.php?api=getAllQuestionnaire")
    Single<List<SurveyFormModel>> getSurveyFromData(@Query("scid") String scid);

    /**
     * Returns the user's earlier questionnaire answers as a list, keyed only by scid.
     */
    @GET("apilanding.php?api=getPreviousAnswers")
    Single<List<PreviousFormData>> getPreviousFromData(@Query("scid") String scid);

    /**
     * An empty GET with Url takes the whole address from the caller, either absolute or relative
     * to the base URL. A null URL makes Retrofit throw. A String reply needs a converter that
     * produces plain text.
     */
    @GET()
    Single<String> smsVerification(@Url String url);


    /***************************************
     * ===== prescriptionimages =====
     *****************************************/
    @POST("apilanding.php?api=getPrescriptionImages")
    Single<ResponseBody> getPrescriptionImages(@Query("scid") String scid, @Body RequestBody updateCategories);

    /**
     * Updates a prescription image from a caller-built body and returns the raw reply.
     */
    @POST("apilanding.php?api=updatePrescriptionImage")
    Single<ResponseBody> updatePrescriptionImage(@Query("scid") String scid, @Body RequestBody updateCategories);

    /**
     * Saves the questionnaire answers and parses the reply into SaveForm.
     */
    @POST("apilanding.php?api=saveQuestionnaireResponse")
    Single<SaveForm> saveSurveyFromData(@Query("scid") String scid, @Body RequestBody updateCategories);

    /*-----------[Payment]-----------------*/

    @GET("paymentDetailsController/getPaymentRequestDetails")
    Single<CCDetailModel> getCCDetailData();

    /**
     * Same reply model as getCCDetailData, but the caller supplies the full address instead of the
     * fixed payment path.
     */
    @GET
    Single<CCDetailModel> getCCDetailDataLocal(@Url String url);

    /**
     * Uses a path outside the dispatcher script and sends every value through the query map.
     */
    @POST("paymentDetails/addPaymentDetails")
    Single<UploadImage> addPaymentDetail(@QueryMap() Map<String, Object> data);

    /**
     * Doctor and date filters go in the body. The reply is the availability model.
     */
    @POST("apilanding.php?api=getDoctorAvailability")
    Single<DoctorAvailibiltyModel> getDoctorAvailability(@Query("scid") String scid, @Body RequestBody updateCategories);

    @POST("apilanding.php?api=saveUserSettings")
    Single<SocialIdModel> saveUserSettings(@Query("scid") String scid, @Body RequestBody updateCategories);

    /**
     * Updates the phone number from the body and reads the reply into its own response model.
     */
    @POST("apilanding.php?api=updatePhoneNumber")
    Single<UpdatedPhoneNumberResponse> onlyupdatephonenumber(@Query("scid") String scid, @Body RequestBody updateCategories);

    /**
     * Checks an offline coupon sent in the body.
     */
    @POST("apilanding.php?api=verifyofflineCoupon")
    Single<OffliceCouponResponse> offlinecoupon(@Query("scid") String scid, @Body RequestBody updateCategories);


    /**
     * Starts a free consultation and parses the reply into FreeConsultModel rather than the
     * StartConsultPojo used by paid consultations.
     */
    @POST("apilanding.php?api=startFreeConsultion")
    Single<FreeConsultModel> startFreeConsultion(@Query("scid") String scid, @Body RequestBody updateCategories);

    @POST("apilanding.php?api=saveQuickMeasure")
    Single<UploadImageRes> saveQuickMeasure(@Query("scid") String scid, @Body RequestBody updateCategories);

    /**
     * The refresh data travels in the body and scid in the query. The reply carries the refreshed
     * token.
     */
    @POST("apilanding.php?api=refreshToken")
    Single<RefreshTokenReponse> refreshToken(@Query("scid") String scid, @Body RequestBody updateCategories);

    @POST("apilanding.php?api=getCategory")
    Single<ProductCatModel> getCategorySkinReport(@Query("scid") String scid);

    /**
     * The reply is parsed into the OTP model also used by the registration OTP calls.
     */
    @POST("apilanding.php?api=updateProfileQuestions")
    Single<RegisterOtpModel> updateProfileQuestions(@Query("scid") String scid, @Body RequestBody updateCategories);

    /**
     * Sending and checking the mobile OTP are separate requests, and both take the caller-built
     * body.
     */
    @POST("apilanding.php?api=sendOtp")
    Single<SocialIdModel> sendOtp(@Query("scid") String scid, @Body RequestBody updateCategories);

    /**
     * The OTP to check is in the body, and the result is read as the shared SocialIdModel.
     */
    @POST("apilanding.php?api=verifyMobileOtp")
    Single<SocialIdModel> verifyMobileOtp(@Query("scid") String scid, @Body RequestBody updateCategories);

    /**
     * Sends the email in the query string. forgotPasswordMobile below reaches the same selector
     * with a mobile key.
     */
    @GET("apilanding.php?api=forgotPassword")
    Single<UploadImage> forgotPassword(@Query("scid") String scid, @Query("email") String email);

    /**
     * Returns the raw reply, so the caller reads the outcome itself.
     */
    @POST("apilanding.php?api=changePassword")
    Single<ResponseBody> changePassword(@Query("scid") String scid, @Body RequestBody updateCategories);

    /**
     * Campaign share and participate each post their body and read the shared status model.
     */
    @POST("apilanding.php?api=shareCampaign")
    Single<SocialIdModel> shareCampaign(@Query("scid") String scid, @Body RequestBody updateCategories);

    @POST("apilanding.php?api=campaignParticipate")
    Single<SocialIdModel> campaignParticipate(@Query("scid") String scid, @Body RequestBody updateCategories);

    /**
     * Updates a medical record's category from a caller-built body.
     */
    @POST("apilanding.php?api=updateMedicalRecordCategory")
    Single<CategoryUpdateModel> updateMedicalRecordCategory(@Query("scid") String scid, @Body RequestBody updateCategories);

    /**
     * Looks up a user by social id. The id is in the body, not the query.
     */
    @POST("apilanding.php?api=getUserBySocialId")
    Single<SocialIdModel> getUserBySocialId(@Query("scid") String scid, @Body RequestBody updateCategories);

    @POST("apilanding.php?api=addUserReferralCode")
    Single<ResponseBody> addUserReferralCode(@Query("scid") String scid, @Body RequestBody updateCategories);

    /**
     * Clinic appointment settings are fetched by GET with scid only.
     */
    @GET("apilanding.php?api=getClinicAppointmentSetting")
    Single<CASetting> getClinicAppointmentSetting(@Query("scid") String scid);
    /**
     * Clinic list filters come in the body.
     */
    @POST("apilanding.php?api=getClinicList")
    Single<ClinicListModel> getClinicList(@Query("scid") String scid, @Body RequestBody updateCategories);

    /**
     * The survey questions, and the two skin calculations after them, each post a body and parse
     * their own model.
     */
    @POST("apilanding.php?api=getSurveyQuestions")
    Single<GetSurveyQuestions> getSurveyQuestions(@Query("scid") String scid, @Body RequestBody updateCategories);

    @POST("apilanding.php?api=calculateSkinSensitivity")
    Single<CalculateSkinSensitivity> calculateSkinSensitivity(@Query("scid") String scid, @Body RequestBody updateCategories);

    @POST("apilanding.php?api=calculateSkinType")
    Single<CalculateSkinType> calculateSkinType(@Query("scid") String scid, @Body RequestBody updateCategories);

    /**
     * Same saveSurveyAnswers selector as the next method. This one reads the reply as the
     * sensitivity model, and the next one reads it as the skin type model.
     */
    @POST("apilanding.php?api=saveSurveyAnswers")
    Single<CalculateSkinSensitivity> saveSurveyAnswersSkinSensitivity(@Query("scid") String scid, @Body RequestBody updateCategories);

    /**
     * Sends the same request as saveSurveyAnswersSkinSensitivity, but maps the reply onto
     * CalculateSkinType.
     */
    @POST("apilanding.php?api=saveSurveyAnswers")
    Single<CalculateSkinType> saveSurveyAnswersSkinType(@Query("scid") String scid, @Body RequestBody updateCategories);

    /**
     * Takes only scid and reports whether the user has a survey.
     */
    @POST("apilanding.php?api=checkUserSurvey")
    Single<CheckUserSurvey> checkUserSurvey(@Query("scid") String scid);

    /**
     * lat, lng, pin and city are all optional in practice, because null values are dropped from
     * the URL.
     */
    @GET("apilanding.php?api=getWeather")
    Single<WeatherModel> getWeatherDetail(@Query("scid") String scid,@Query("lat") String lat,@Query("lng") String lng,@Query("pin") String pin,@Query("city") String city);

    /**
     * The FAQ request body goes to getFaqData, and the reply is parsed into QueData.
     */
    @POST("apilanding.php?api=getFaqData")
    Single<QueData> getFaqData(@Query("scid") String scid, @Body RequestBody updateCategories);

    @POST("apilanding.php?api=verifyPassword")
    Single<SocialIdModel> verifyPassword(@Query("scid") String scid, @Body RequestBody updateCategories);

    /**
     * Payment details travel in the body, and the reply is the shared status model.
     */
    @POST("apilanding.php?api=makePayment")
    Single<SocialIdModel> makePayment(@Query("scid") String scid, @Body RequestBody updateCategories);

    /**
     * A GET keyed only by scid that reports the phone verification state.
     */
    @GET("apilanding.php?api=verifyPhoneNumber")
    Single<MobileVerificationResponse> verifyPhoneNumber(@Query("scid") String scid);

    /**
     * All login fields, client_secret included, are sent in the query string, and only the image
     * goes in the multipart body. Argument order does not matter, because each annotation names
     * its key. The image part must not be null, since it is the only part.
     */
    @Multipart
    @POST("apilanding.php?api=clinicSocialLogin")
    Single<UserLoginModel> clinicSocialLogin(@Query("scid") String scid,
                                             @Query("email") String email,
                                             @Query("userName") String userName,
                                             @Query("deviceToken") String deviceToken,
                                             @Query("deviceType") String deviceType,
                                             @Query("socialId") String socialId,
                                             @Query("loginType") String loginType,
                                             @Query("client_id") String client_id,
                                             @Query("client_secret") String client_secret,
                                             @Query("appType") String appType,
                                             @Part MultipartBody.Part image ,
                                             @Query("referralCode") String referralCode);


    /**
     * Returns a Call, so the caller runs it with execute or enqueue, and runs each Call object at
     * most once.
     */
    @POST("apilanding.php?api=clinicSocialRegister")
    Call<UserLoginModel> clinicSocialRegister(@Query("scid") String scid, @Body RequestBody updateCategories);

    /**
     * Looks up a clinic by the name and code in the body.
     */
    @POST("apilanding.php?api=getClinicInfoByNameAndCode")
    Single<ClinicListModelNew> getClinicInfoByNameAndCode(@Query("scid") String scid, @Body RequestBody updateCategories);

    /**
     * Checks whether a phone number exists and reuses the mobile verification model for the reply.
     */
    @POST("apilanding.php?api=isPhoneNumberExists")
    Single<MobileVerificationResponse> isPhoneNumberExists(@Query("scid") String scid, @Body RequestBody updateCategories);


    /**
     * The only endpoint here with a body but no scid query value.
     */
    @POST("apilanding.php?api=getClinicPermissionBySocialId")
    Single<SocialIdModelSignUp> getClinicPermissionBySocialId(@Body RequestBody updateCategories);

    /*sendRegisterOtp*/
    @POST("apilanding.php?api=sendRegisterOtp")
    Single<RegisterOtpModel> sendRegisterOtp(@Query("scid") String scid, @Body RequestBody updateCategories);

    /*verifyRegistrationOtp*/
    @POST("apilanding.php?api=verifyRegistrationOtp")
    Single<RegisterOtpModel> verifyRegistrationOtp(@Query("scid") String scid, @Body RequestBody updateCategories);

    /**
     * The promo code goes in the body, and the reply is the shared status model.
     */
    @POST("apilanding.php?api=applyPromoCode")
    Single<SocialIdModel> applyPromoCode(@Query("scid") String scid, @Body RequestBody updateCategories);

    /**
     * The purchase data is a HashMap serialized by the converter.
     */
    @POST("apilanding.php?api=purchaseSpecialPackage")
    Single<PurchaseSpecialPackageResponse> purchaseSpecialPackage(@Query("scid") String scid, @Body HashMap<String, Object> updateCategories);

    /**
     * logout and deleteUser share one selector. deleteUser adds isDelete and uniqueCode, and
     * returns the raw body instead of UploadImage.
     */
    @GET("apilanding.php?api=logout")
    Single<UploadImage> logout(@Query("scid") String scid, @Query("appType") String appType, @Query("gcm") String notificationToken);

    /**
     * Same selector as logout, so the account is deleted rather than only logged out only through
     * the isDelete and uniqueCode values.
     */
    @GET("apilanding.php?api=logout")
    Single<ResponseBody> deleteUser(@Query("scid") String scid, @Query("gcm") String notificationToken, @Query("isDelete") String isDelete, @Query("uniqueCode") String uniqueCode);

    /**
     * Multipart update in which the password and every other profile field travel in the query
     * string, and only the image is a part. The part must be non-null. updateProfileWithOutMedia
     * is the same selector without a part.
     */
    @Multipart
    @POST("apilanding.php?api=updateUser")
    Single<UploadImage> updateProfile(
            @Query("scid") String scid,
            @Query("allergic") String allergic,
            @Query("allergicDetails") String allergicDetails,
            @Query("age") String age,
            @Query("gender") String gender,
            @Query("livingEnvironment") String livingEnvironment,
            @Query("residentCity") String residentCity,
            @Query("userId") String userId,
            @Query("password") String password,
            @Query("userName") String userName,
            @Query("colorType") Integer colorType,
            @Query("fName") String fName,
            @Query("lName") String lName,
            @Query("appType") String appType,
            @Part MultipartBody.Part part
    );
    /**
     * These three methods post a subset of the updateUser fields. Only the values they declare
     * appear in the query, and each sends an empty body.
     */
    @POST("apilanding.php?api=updateUser")
    Single<UploadImage> updateProfileDataSkinType(@Query("scid") String scid, @Query("colorType") Integer colorType,@Query("appType") String appType);

    /**
     * Sends only the first and last name, plus appType.
     */
    @POST("apilanding.php?api=updateUser")
    Single<UploadImage> updateProfileDataAppointment(@Query("scid") String scid, @Query("fName") String fName, @Query("lName") String lName,@Query("appType") String appType);

    /**
     * Sends only gender and living environment, plus appType.
     */
    @POST("apilanding.php?api=updateUser")
    Single<UploadImage> updateProfileDataWaterSetting(@Query("scid") String scid, @Query("gender") String gender, @Query("livingEnvironment") String livingEnvironment,@Query("appType") String appType);

    /**
     * The form-encoded body holds only password, the sole Field. All the other profile fields stay
     * in the query string. A null password leaves the form body empty.
     */
    @FormUrlEncoded
    @POST("apilanding.php?api=updateUser")
    Single<UploadImage> updateProfileWithOutMedia(
            @Query("scid") String scid,
            @Query("allergic") String allergic,
            @Query("allergicDetails") String allergicDetails,
            @Query("age") String age,
            @Query("gender") String gender,
            @Query("livingEnvironment") String livingEnvironment,
            @Query("residentCity") String residentCity,
            @Query("userId") String userId,
            @Field("password") String password,
            @Query("userName") String userName,
            @Query("colorType") Integer colorType,
            @Query("fName") String fName,
            @Query("lName") String lName,
            @Query("appType") String appType
    );

    /*sendOtpOnMail*/
    @POST("apilanding.php?api=sendOtpOnMail")
    Single<UploadImage> sendOtpOnMail(@Query("scid") String scid, @Body RequestBody updateCategories);

    /*verify user*/
    @POST("apilanding.php?api=verifyUser")
    Single<UploadImage> verifyUser(@Query("email") String email,@Query("phoneNumber") String phoneNumber,@Query("appType") String task);

    /**
     * Posts every value through the query map to the doesUserExists selector.
     */
    @POST("apilanding.php?api=doesUserExists")
    Single<UploadImage> savePhoneNumber(@QueryMap() Map<String, Object> data);

    /**
     * The four doctor template calls (add, get, edit and delete) share one shape: scid in the
     * query, payload in the body, raw reply.
     */
    @POST("apilanding.php?api=addDoctorTemplate")
    Single<ResponseBody> addTemplate(@Query("scid") String scid, @Body RequestBody updateCategories);

    @POST("apilanding.php?api=getDoctorTemplate")
    Single<ResponseBody> getTemplate(@Query("scid") String scid, @Body RequestBody updateCategories);

    @POST("apilanding.php?api=editDoctorTemplate")
    Single<ResponseBody> editTemplate(@Query("scid") String scid, @Body RequestBody updateCategories);

    @POST("apilanding.php?api=deleteDoctorTemplate")
    Single<ResponseBody> deleteTemplate(@Query("scid") String scid, @Body RequestBody updateCategories);

    /**
     * Same selector as forgotPassword, but the contact value is sent under the mobile key instead
     * of email.
     */
    @GET("apilanding.php?api=forgotPassword")
    Single<UploadImage> forgotPasswordMobile(@Query("scid") String scid,
                                             @Query("mobile") String mobile);

    /*fireBaseImageUpload*/
    @Multipart
    @POST("apilanding.php?api=firebaseImageUpload")
    Single<FirebaseImage> uplLoadFireBaseImage(

            @Query("scid") String scid,
            @Query("consultId") String userId,
            @Query("time") String time,
            @Part MultipartBody.Part part
    );


    /**
     * All feedback fields go in the query string, including patientComments, which is URL-encoded.
     * consultId is an Integer, and null leaves it out.
     */
    @POST("apilanding.php?api=addRatingDetails")
    Single<UploadImage> addFeedback(
            @Query("scid") String scid,
            @Query("patientId") String patientId,
            @Query("doctorId") String doctorId,
            @Query("starRatingCount") String starRatingCount,
            @Query("patientComments") String patientComments,
            @Query("consultId") Integer consultId
    );

    /**
     * One selector both adds and removes wishlist items. The body decides which.
     */
    @POST("apilanding.php?api=addAndDeleteWishlist")
    Single<SocialIdModel> addAndDeleteWishlist(
            @Query("scid") String scid,
            @Body RequestBody updateCategories
    );

    /**
     * Takes the same patient, doctor and consult keys as addFeedback, so the status can be checked
     * before feedback is posted.
     */
    @GET("apilanding.php?api=getFeedbackStatus")
    Single<FeedBackStatus> getFeedbackStatus(
            @Query("scid") String scid,
            @Query("patientId") String patientId,
            @Query("doctorId") String doctorId,
            @Query("consultId") Integer consultId
    );

    /**
     * The diagnose reminder request goes in the body.
     */
    @POST("apilanding.php?api=getDiagnoseReminder")
    Single<DiagnoseInfoModel> getDiagnoseReminder(@Query("scid") String scid,@Body RequestBody updateCategories);

    /**
     * Same selector as getChatListUserByPriority, but sends userId in place of priorityId.
     */
    @GET("apilanding.php?api=getChatListUser")
    Single<AllContactListModel> getChatListUser(@Query("scid") String scid, @Query("userId") String userId, @Query("email") String email, @Query("pageNo") String pageNo, @Query("filterScid") String filterScid, @Query("searchKeyword") String searchKeyword, @Query("consultId") String consultId, @Query("tZ") String timeZone);

    /**
     * Updates a diagnose reminder from the body and returns the shared status.
     */
    @POST("apilanding.php?api=updateDiagnoseReminder")
    Single<SocialIdModel> updateDiagnoseReminder(@Query("scid") String scid,@Body RequestBody updateCategories);

    /**
     * Removes the relative user named in the body.
     */
    @POST("apilanding.php?api=deleteRelativeUser")
    Single<SocialIdModel> deleteRelativeUser(@Query("scid") String scid, @Body RequestBody updateCategories);

    /**
     * Posts a subset of updateUser fields with no body, so every value is in the URL.
     */
    @POST("apilanding.php?api=updateUser")
    Single<UploadImage> addDetailForFacebook(
            @Query("scid") String scid,
            @Query("allergic") String allergic,
            @Query("allergicDetails") String allergicDetails,
            @Query("livingEnvironment") String livingEnvironment,
            @Query("userId") String userId,
            @Query("colorType") Integer colorType,
            @Query("appType") String appType
    );

    /**
     * The zip archive is sent as a plain RequestBody, so its bytes and content type come from the
     * caller.
     */
    @POST("apilanding.php?api=uploadQMZip")
    Single<UploadImage> uploadMediaForQuickMeasureZip(
            @Query("scid") String scid, @Body RequestBody body
    );

    /**
     * area and category are primitive ints, so they can never be null and are always sent. The
     * image is the only multipart part.
     */
    @Multipart
    @POST("Lib/preciseMeasure?")
    Single<PreciseApiResult> uploadMediaForPreciseMeasure(
            @Query("area") int area,
            @Query("areaName") String areaName,
            @Query("category") int category,
            @Query("categoryName") String categoryName, @Part MultipartBody.Part part
    );

    /**
     * Uses a path outside the dispatcher script. The whole payload is the caller-built body, and
     * there is no scid.
     */
    @POST("Lib/quickMeasureForPHP?")
    Single<QuickMeasureRetroModel> uploadMediaForQuickMeasure(@Body RequestBody body);

    /**
     * userId and age are Integers, written as decimal text, and null leaves them out.
     */
    @POST("apilanding.php?api=updateAgeAndGender")
    Single<UploadImage> setGenderAndAge(@Query("scid") String scid, @Query("userId") Integer userId, @Query("age") Integer age, @Query("gender") String gender);

    /**
     * Returns a Call that runs only through execute or enqueue.
     */
    @POST("apilanding.php?api=signUpUser")
    Call<UserLoginModel> signUpUser(
            @Query("scid") String scid,
            @Body RequestBody updateCategories
    );

    /**
     * client_secret and password travel in the form body. client_id, username and the device
     * values stay in the query string.
     */
    @FormUrlEncoded
    @POST("apilanding.php?api=userLogin")
    Call<UserLoginModel> doLogin(
            @Query("scid") String scid,
            @Query("client_id") String client_id,
            @Field("client_secret") String client_secret,
            @Query("username") String username,
            @Field("password") String password,
            @Query("devicetoken") String devicetoken,
            @Query("devicetype") String devicetype,
            @Query("appType") String appType
    );
    /**
     * The email to check is in the body. The reply is the email-exists model.
     */
    @POST("apilanding.php?api=doesEmailExists")
    Single<EmailExistModel> doesEmailExists(
            @Query("scid") String scid,
            @Body RequestBody updateCategories
    );

    /**
     * Unlike the form-encoded variant below, password and client_secret are query values here. The
     * image is the only multipart part and must be non-null. Both the username and userName keys
     * are sent, each from its own argument.
     */
    @Multipart
    @POST("apilanding.php?api=registerUser")
    Call<UserLoginModel> registerUserWithMedia(
            @Query("scid") String scid,
            @Query("allergic") String allergic,
            @Query("allergicDetails") String allergicDetails,
            @Query("age") String age,
            @Query("email") String email,
            @Query("gender") String gender,
            @Query("livingEnvironment") String livingEnvironment,
            @Query("modelNumber") String modelNumber,
            @Query("password") String password,
            @Query("residentCity") String residentCity,
            @Query("role") String role,
            @Query("userName") String userName,
            @Query("colorType") Integer colorType,
            @Query("phoneNumber") String phoneNumber,
            @Query("client_id") String client_id,
            @Query("client_secret") String client_secret,
            @Query("username") String username,
            @Query("devicetoken") String devicetoken,
            @Query("devicetype") String devicetype,
            @Query("appType") String appType,
            @Query("referralCode") String referralCode,
            @Part MultipartBody.Part part
    );

    //registerUser
    @FormUrlEncoded
    @POST("apilanding.php?api=registerUser")
    Call<UserLoginModel> registerUserWithOutMedia(
            @Query("scid") String scid,
            @Query("allergic") String allergic,
            @Query("allergicDetails") String allergicDetails,
            @Query("age") String age,
            @Query("email") String email,
            @Query("gender") String gender,
            @Query("livingEnvironment") String livingEnvironment,
            @Query("modelNumber") String modelNumber,
            @Field("password") String password,
            @Query("residentCity") String residentCity,
            @Query("role") String role,
            @Query("userName") String userName,
            @Query("colorType") Integer colorType,
            @Query("phoneNumber") String phoneNumber,
            @Query("client_id") String client_id,
            @Field("client_secret") String client_secret,
            @Query("username") String username,
            @Query("devicetoken") String devicetoken,
            @Query("devicetype") String devicetype,
            @Query("appType") String appType,
            @Query("referralCode") String referralCode
    );

    /**
     * Another Call-based method. Every value, client_secret included, goes in the query string,
     * and the POST body is empty.
     */
    @POST("apilanding.php?api=updateScid")
    Call<UserLoginModel> updateScid(
            @Query("scid") String scid,
            @Query("userId") String userId,
            @Query("client_id") String client_id,
            @Query("client_secret") String client_secret,
            @Query("username") String username,
            @Query("type") String type,
            @Query("devicetoken") String devicetoken,
            @Query("devicetype") String devicetype,
            @Query("appType") String appType,
            @Query("campaignId") String campaignId
    );

    /**
     * Like updateScid, but it returns a Single and adds loginType.
     */
    @POST("apilanding.php?api=updateSocialScid")
    Single<UserLoginModel> updateSocialScid(
            @Query("scid") String scid,
            @Query("userId") String userId,
            @Query("username") String username,
            @Query("devicetype") String devicetype,
            @Query("devicetoken") String devicetoken,
            @Query("loginType") String loginType,
            @Query("type") String type,
            @Query("client_id") String client_id,
            @Query("client_secret") String client_secret,
            @Query("appType") String appType,
            @Query("campaignId") String campaignId
    );

    /**
     * Posts to the socialLogin selector with the image as the only part, so that part must be
     * non-null. All the other values are URL query parameters.
     */
    @Multipart
    @POST("apilanding.php?api=socialLogin")
    Single<UserLoginModel> loginFacebook(
            @Query("scid") String scid,
            @Query("email") String email,
            @Query("userName") String userName,
            @Query("deviceToken") String deviceToken,
            @Query("deviceType") String deviceType,
            @Query("socialId") String socialId,
            @Query("loginType") String loginType,
            @Query("client_id") String client_id,
            @Query("client_secret") String client_secret,
            @Query("appType") String appType,
            @Part MultipartBody.Part part
    );

    /**
     * Returns the doctors linked to the patient identified by scid.
     */
    @GET("apilanding.php?api=getDoctorListByPatientId")
    Single<ConsultDoctorModel> getConsultDoctorList(@Query("scid") String scid);

    /*chatupdate_api*/
    @GET("apilanding.php?api=updatechattime")
    Single<UpdatechatResponse> updateDateChatTime(@Query("scid") String scid, @Query("cid") String consultId, @Query("time") String time);



    //sendPaymentParams
    @POST("GetRSA.jsp")
    Single<retrofit2.Response<ResponseBody>> sendPaymentParams(
            @Query("access_code") String accessCode,
            @Query("order_id") String orderId
    );

    /**
     * Sends only scid and parses the reply into the points model.
     */
    @POST("apilanding.php?api=getPatientPointDetails")
    Single<SBPointModel> getPatientPointDetails(
            @Query("scid") String scid
    );

    /**
     * The appointment to book goes in the body. The reply is the appointment model.
     */
    @POST("apilanding.php?api=submitAppointment")
    Single<AppointmentModel> submitAppointment(
            @Query("scid") String scid,
            @Body RequestBody updateCategories
    );

    /**
     * Slot filters come in the body, and the free slots come back in the availability model.
     */
    @POST("apilanding.php?api=getAvailableSlot")
    Single<AvailableSlotModel> getAvailableSlot(@Query("scid") String scid, @Body RequestBody updateCategories);


    /**
     * Returns the doctor's clinics as a ClinicListing.
     */
    @POST("apilanding.php?api=getDoctorClinic")
    Single<ClinicListing> getDoctorClinicList(@Query("scid") String scid, @Body RequestBody updateCategories);

    /**
     * A GET with scid and doctorId returning the doctor profile model.
     */
    @GET("apilanding.php?api=getDoctorProfile")
    Single<DocProfileModel> getDoctorProfileData(@Query("scid") String scid, @Query("doctorId") String doctorId);

    /**
     * Previous skin reports are fetched by GET with scid only.
     */
    @GET("apilanding.php?api=getPreviousReport")
    Single<PreviousReportList> getSkinReport(@Query("scid") String scid);

    @POST("apilanding.php?api=getBeautyTips")
    Single<BeautyTipsModel> getBeautyTips(@Query("scid") String scid);

    /**
     * Same consult selector as the next method. This one parses the reply into ConsultingModel,
     * and the next one into ConsultStatus.
     */
    @POST("apilanding.php?api=consult")
    Single<ConsultingModel> getConsultingStatus(@Query("scid") String scid,@Body RequestBody updateCategories);

    /**
     * Sends the identical consult request, but maps the reply onto ConsultStatus.
     */
    @POST("apilanding.php?api=consult")
    Single<ConsultStatus> getConsultStatus(@Query("scid") String scid, @Body RequestBody updateCategories);

    /**
     * The special package list filters come from the query map, and the reply must be a JSON
     * array.
     */
    @GET("apilanding.php?api=getSpecialPackageList")
    Single<List<SpecialCampModel>> getSpecialPackageList(@QueryMap() Map<String, Object> data);

    /**
     * Posts the coupon request body to get_coupon_list and parses the result as CouponModel.
     */
    @POST("apilanding.php?api=get_coupon_list")
    Single<CouponModel> getCouponList(@Query("scid") String scid, @Body RequestBody updateCategories);

    /**
     * A POST with no body. blogId identifies the package in the query string.
     */
    @POST("apilanding.php?api=getSpecialPackageDetail")
    Single<GetSpecialPackageDetailResponse> getSpecialpackagedetail(@Query("scid") String scid, @Query("blogId") String blogId);

    /**
     * Measure record filters go in the body.
     */
    @POST("apilanding.php?api=getMeasureData")
    Single<MeasureRecordModel> getMeasureData(@Query("scid") String scid, @Body RequestBody updateCategories);

    /**
     * Takes only scid and sends an empty POST body. The reply holds the profile questions.
     */
    @POST("apilanding.php?api=getProfileQuestions")
    Single<ProfileQuestionsModel> getProfileQuestions(@Query("scid") String scid);


}
