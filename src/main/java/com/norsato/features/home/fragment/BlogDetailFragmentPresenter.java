/*
 * Drives an article detail screen that can sit inside HomeActivity, ArticlesActivity or
 * BellActivity, and touches the host only through those three concrete types. onCreatePresenter
 * takes the item handed to the fragment, either a blog entry or a special-camp entry, fills the
 * screen with what that item already holds, wires every click listener and starts one first
 * request through BlogDetailModel. Every response returns to onCallback under the action string
 * sent with its request, and that method fills the view and chains follow-up requests: blog detail
 * to recommended products, doctor detail to promo code to the payment screen, or water survey to
 * the water pages. The state these steps share lives in fields: blogRetroModel,
 * blogDetailRetroModel, specialPackageDetail, the sPackage and clickOnDetail switches, and the
 * like and favourite counters. Listeners that read blogDetailRetroModel depend on the blog detail
 * response having arrived first.
 */
package com.norsato.features.home.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;

import com.norsato.BeautyApplication;
import com.norsato.R;
import com.norsato.components.constants.Constants;
import com.norsato.components.model.blogdetail.BlogDetailRetroModel;
import com.norsato.components.model.consult.DoctorListModel;
import com.norsato.components.model.ecommerce.ProductModel;
import com.norsato.components.model.ecommerce.Response;
import com.norsato.components.model.feedback.FeedBackStatus;
import com.norsato.components.model.home.BlogRetroModel;
import com.norsato.components.model.home.specialcamp.SpecialCampModel;
import com.norsato.components.model.login.facebook.SocialIdModel;
import com.norsato.components.model.offlinecoupon.OffliceCouponResponse;
import com.norsato.components.model.register.UploadImage;
import com.norsato.components.model.spcialpackages.GetSpecialPackageDetailResponse;
import com.norsato.components.model.water.WaterDrinkSurveyModel;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.features.appointment.FindDoctorActivity;
import com.norsato.features.comment.CommentFragment;
import com.norsato.features.comment.OnCommentClick;
import com.norsato.features.consult.activity.ConsultDoctorActivity;
import com.norsato.features.consult.consultdetail.ConsultDetailActivity;
import com.norsato.features.consult.consultdetail.payment.ConsultPaymentActivity;
import com.norsato.features.ecommerce.ProductAdapter;
import com.norsato.features.enhancementfeature.fragment.EnhancementAddPlanFragment;
import com.norsato.features.feedback.FeedBackActivity;
import com.norsato.features.home.ComingSoonActivity;
import com.norsato.features.home.HomeActivity;
import com.norsato.features.home.bell.BellActivity;
import com.norsato.features.home.react.MarketModule;
import com.norsato.features.home.water.WaterIntroFragment;
import com.norsato.features.home.water.WaterSettingFragment;
import com.norsato.features.home.water.WaterSummaryFragment;
import com.norsato.features.home.yourplan.YourPlanActivity;
import com.norsato.features.profile.savedarticles.ArticlesActivity;
import com.norsato.stepper.controller.StepperActivity;
import com.norsato.stepper.controller.StepperDialog;
import com.norsato.utils.L;
import com.norsato.utils.PlayStateBroadcastingVideoView;
import com.norsato.utils.commons.annotations.AutoDispose;
import com.norsato.utils.commons.annotations.Model;
import com.norsato.utils.commons.base.presenters.BasePresenter;
import com.norsato.utils.commons.base.views.BaseActivity;
import com.norsato.utils.commons.properties.Property;
import com.norsato.utils.manager.ApiCallback;
import com.norsato.utils.manager.NetworkManager;
import com.norsato.utils.session.MobileNumSession;
import com.norsato.utils.util.Util;
import com.norsato.utils.util.Utilities;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.vincan.medialoader.MediaLoader;

import io.reactivex.disposables.Disposable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

public class BlogDetailFragmentPresenter extends BasePresenter<BlogDetailFragmentPresenter, BlogDetailFragment> implements ApiCallback, OnCommentClick {
    /**
     * Action keys sent with the like and favourite requests. onCallback tells responses apart by
     * comparing the action string, ignoring case, so every key must differ from every other branch
     * key.
     */
    private String likeDislike = "likeDislike", favourite = "favourite";
    /**
     * Boxed flags that mirror the current user's like and shortlist state. onCreatePresenter sets
     * both to false before the icon checks unbox them. After that, each successful toggle response
     * flips them locally and does not read them back from the server.
     */
    private Boolean isLiked, isShortlisted;
    /**
     * Whether the current user follows the article's author. The blog detail response sets it, a
     * tap on txtFollow flips it before the request goes out, and the post response draws the
     * button from it.
     */
    private boolean isFollow;
    /**
     * Counts shown beside the like and favourite buttons. They are loaded from a summary and then
     * moved by one on each toggle response. For example, 10 likes with the user not liking gives
     * 11 after a like response.
     */
    private int favCountVal = 0, likeCountVal;
    /**
     * Fade animators for the custom toast shown after a follow change. They are kept as fields so
     * the next follow response can cancel any that are still running.
     */
    private ObjectAnimator fadeOut, fadeIn;
    /**
     * Full blog detail from the blogdetail response. It stays null until that response arrives.
     * The join, share, follow, feedback and author-detail listeners and actionOnButton all read
     * it.
     */
    private BlogDetailRetroModel blogDetailRetroModel;
    /**
     * Action keys for the blog detail, doctor detail, special package and follow requests, matched
     * in onCallback.
     */
    private String blogdetail = "blogdetail", docdetail = "docdetail", specialsupport = "specialsupport", post = "post";
    /**
     * Request object for every call this presenter makes. Its observable fields mBlogId,
     * mdoctorId, mUserId and misFollow are set here before requests that take no such argument,
     * such as getBlogDetail, getDoctorDetail and postFollowUnFollow.
     */
    @Model
    BlogDetailModel blogDetailModel;
    private AlertDialog alert_dialog_offline = null;
    /**
     * Password typed into the verification dialog. hitApi sends it with the verifyUser action.
     */
    private String strPassword = "";
    private GetSpecialPackageDetailResponse getSpecialPackageDetailResponse;
    private BlogRetroModel blogRetroModel;
    private SpecialCampModel specialCampModel;
    /**
     * Special-package mode: 1 when the screen shows a special package, otherwise 0. It is set on
     * the special-camp path and for a special_package notice opened from the bell screen. It
     * changes which doctor request runs, what the join button does and when the feedback button
     * appears.
     */
    private int sPackage = 0;
    /**
     * Set by checkIncentiveType. When true, the join button opens the password dialog instead of
     * calling participate or share directly, and a successful verification labels the button with
     * the award text.
     */
    private boolean isClinicGift;
    @AutoDispose
    private Property<Disposable> mPoreDisposable;// variable to handle unsubscription
    /**
     * The password dialog. It is static, so it is shared across presenter instances. Campaign,
     * verification and offline-coupon responses, and both error callbacks, dismiss it when it is
     * showing.
     */
    private static AlertDialog alert_dialog;
    /**
     * Request code compared in onActivityResult to decide whether to report a share.
     */
    public static final int REQUEST_CODE_SHARING = 100;
    /**
     * Special package from the specialsupport response. It is read later for the doctor id, the
     * coupon code, the prices and the blog id on the promo and payment path.
     */
    private GetSpecialPackageDetailResponse specialPackageDetail;
    /**
     * Doctor profile. onCreatePresenter clears it, the docdetail response fills it, and it is put
     * into both the profile and the payment extras.
     */
    public DoctorListModel doctorListModel = new DoctorListModel();
    /**
     * Decides what the docdetail response does. 0 opens the doctor profile; 1 applies the package
     * coupon and continues to payment. checkOtpRemoteConsult sets it before it requests doctor
     * detail.
     */
    private int clickOnDetail = 0;
    /**
     * Extras for ConsultPaymentActivity, filled only by a successful applyPromoCode response.
     */
    public Bundle bundle3 = new Bundle();
    /**
     * scid is read from secure preferences, falls back to "1" when empty, and is sent with every
     * request. docdetailpass is the only method here that writes the four doc fields.
     */
    private String scid, docname, docaddresss, doccouncilid, docexperience,docurl;
    private final String TAG = getClass().getSimpleName();
    /**
     * Action key of the water-drinking survey request. Both onCallback and onError(api, error)
     * match it.
     */
    private final String API_ACTION_GET_WDS = "getWaterSettingData";
    /**
     * Recommended products currently bound to the grid. The adapter, the heart-click handler and
     * the wishlist response all share this list.
     */
    private List<Response> responseList;
    /**
     * Index of the product whose heart was tapped. It must still point at the same item when the
     * wishlist response arrives, because that response flips the entry at this index.
     */
    private int clickPostion;
    /**
     * Grid adapter, rebuilt for each recommended-products response. The wishlist response updates
     * one of its rows.
     */
    private ProductAdapter dateSelectionAdapter;
    /**
     * Action keys for the recommended-products and wishlist toggle requests.
     */
    private String getBlogRecommendedProducts = "getBlogRecommendedProducts";
    private String addAndDeleteWishlist = "addAndDeleteWishlist";


    /**
     * Runs once when the presenter is created and needs the view fields to be bound already. It
     * reads preferences and the fragment's data, styles views, installs every listener and issues
     * the first network request. Statements that read blogRetroModel also run on the special-camp
     * path, where that item is null, and so they skip their work there.
     */
    @Override
    protected void onCreatePresenter(Bundle savedState) {
        super.onCreatePresenter(savedState);
        // EventBus throws when a subscriber registers twice, so registration is guarded.
        // Registering lets onEvent receive posted strings.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        // Drops the instance made by the field initializer. Only a docdetail response gives this
        // field a value from now on.
        doctorListModel = null;
        // Both flags must hold a value before the unboxing checks of isShortlisted and isLiked
        // further down; a null Boolean there would throw NullPointerException.
        isShortlisted = false;
        isLiked = false;
        // scid is the value sent with every request, with "1" used when nothing is stored.
        scid = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "");
        // Recommended products are laid out two per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getBaseView().getActivity(), 2);
        getBaseView().recyclerViewProduct.setLayoutManager(gridLayoutManager);
        getBaseView().recyclerViewProduct.setItemAnimator(new DefaultItemAnimator());
        // The grid keeps a fixed size and hands scrolling to its parent, so it moves with the page
        // rather than scrolling on its own.
        getBaseView().recyclerViewProduct.setHasFixedSize(true);
        getBaseView().recyclerViewProduct.setNestedScrollingEnabled(false);
        // setFontStyleInText is called with the concrete host type. A host that is none of the
        // three keeps the default fonts.
        if (getBaseView().getActivity() instanceof HomeActivity){
            Utilities.setFontStyleInText((HomeActivity) getBaseView().getActivity(),getBaseView().txtRecProd,"swiss_round");
            Utilities.setFontStyleInText((HomeActivity) getBaseView().getActivity(),getBaseView().txtNoProd,"swiss_round");
            Utilities.setFontStyleInText((HomeActivity) getBaseView().getActivity(),getBaseView().toolbarTextStr,"swiss_round");
        }else if (getBaseView().getActivity() instanceof ArticlesActivity){
            Utilities.setFontStyleInText((ArticlesActivity) getBaseView().getActivity(),getBaseView().txtRecProd,"swiss_round");
            Utilities.setFontStyleInText((ArticlesActivity) getBaseView().getActivity(),getBaseView().txtNoProd,"swiss_round");
            Utilities.setFontStyleInText((ArticlesActivity) getBaseView().getActivity(),getBaseView().toolbarTextStr,"swiss_round");
        }else if (getBaseView().getActivity() instanceof BellActivity){
            Utilities.setFontStyleInText((BellActivity) getBaseView().getActivity(),getBaseView().txtRecProd,"swiss_round");
            Utilities.setFontStyleInText((BellActivity) getBaseView().getActivity(),getBaseView().txtNoProd,"swiss_round");
            Utilities.setFontStyleInText((BellActivity) getBaseView().getActivity(),getBaseView().toolbarTextStr,"swiss_round");
        }
        // The underline flag is ORed into the existing paint flags so the flags already set are
        // kept.
        getBaseView().coupon_txt.setPaintFlags(getBaseView().coupon_txt.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // An empty stored scid is replaced with "1" before any request uses it.
        if (scid.equalsIgnoreCase("")) {
            scid = "1";
        }
        // data is the blog entry and data1 the special-camp entry. The branch below uses the first
        // one that is usable.
        blogRetroModel = getBaseView().data;
        specialCampModel = getBaseView().data1;

        // Only part of this resource string becomes tappable, chosen by the offsets below.
        String str = getBaseView().getResources().getString(R.string.str_availability_of_this_treatment);

        SpannableString spannableString = new SpannableString(str);
        // Tapping the span opens the dialer with a fixed number filled in. ACTION_DIAL only shows
        // the dialer and places no call.
        ClickableSpan calllineClick = new ClickableSpan() {
            public void onClick(View view) {
                Intent callintent = new Intent(Intent.ACTION_DIAL);
                callintent.setData(Uri.parse("tel:555 010 0100"));
                getBaseView().startActivity(callintent);
            }

        };
        // The tappable range depends on the build's country, with the end offset exclusive: 37 to
        // 49 covers 12 characters, 9 to 20 covers 11. setSpan throws IndexOutOfBoundsException if
        // the resource text is shorter than the end offset, so these offsets must follow any
        // change to the string.
        if (Constants.APP_COUNTRY == Constants.APP_COUNTRY_INDIAN) {
            spannableString.setSpan(calllineClick, 37, 49,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else
            spannableString.setSpan(calllineClick, 9, 20,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        getBaseView().textHelpLineNo.setText(spannableString);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
        getBaseView().textHelpLineNo.setMovementMethod(LinkMovementMethod.getInstance());

        // Hides the host's top and bottom bars. For a BellActivity host, showHideView runs first;
        // sPackage is still 0 at that point, so only clickFrom decides what is shown.
        if (getBaseView().getActivity() instanceof HomeActivity) {
            ((HomeActivity) getBaseView().getActivity()).hideTopAndBottomBar();
        } else if (getBaseView().getActivity() instanceof ArticlesActivity) {
            ((ArticlesActivity) getBaseView().getActivity()).hideTopAndBottomBar();
        } else if (getBaseView().getActivity() instanceof BellActivity) {
            showHideView();
            ((BellActivity) getBaseView().getActivity()).hideTopAndBottomBar();
        }
        // There are three outcomes. A blog with an id loads the blog detail, a special camp with
        // an id loads the special package, and anything else shows a toast and sends no request.
        if (blogRetroModel != null) {
            if (blogRetroModel.getBlogId() != null) {
                BeautyApplication.getInstance().logFirebaseEvent("Article_Detail", "clicked");
                // mBlogId is set before getBlogDetail because that request receives no blog id
                // argument.
                blogDetailModel.mBlogId.set(String.valueOf(blogRetroModel.getBlogId()));
                getBlogDetail();
            } else {
                Toast.makeText(getBaseView().getActivity(), "Bolg id is null", Toast.LENGTH_LONG).show();
            }
        } else if (specialCampModel != null && specialCampModel.getBlogId() != null) {
            // The progress indicator is shown directly. hideProgressBar in the specialsupport
            // branch of onCallback hides it again.
            if (getBaseView().getActivity() instanceof HomeActivity) {
                ((HomeActivity) getBaseView().getActivity()).showHideProgress(true);
            } else if (getBaseView().getActivity() instanceof ArticlesActivity) {
                ((ArticlesActivity) getBaseView().getActivity()).showHideProgress(true);
            } else if (getBaseView().getActivity() instanceof BellActivity) {
                ((BellActivity) getBaseView().getActivity()).showHideProgress(true);
            }
            // The layout and sPackage are switched before the request, so the response handlers
            // and the join button already see special-package mode.
            hideblogfeature();
            sPackage = 1;
            blogDetailModel.getSpecialPackageDetail(this, specialsupport, specialCampModel.getBlogId().toString(), scid);
        } else {
            Toast.makeText(getBaseView().getActivity(), "Bolg id is null", Toast.LENGTH_LONG).show();
        }

        // Back posts the "Blog Click" string on EventBus and then runs the host-specific back
        // behaviour. This presenter's own onEvent ignores that string because it reacts only to
        // "1".
        getBaseView().backlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post("Blog Click");
                onBackPrees(v);
            }
        });

        // Reads the consult id and the special-package doctor from the loaded blog detail, so it
        // relies on the blogdetail response having arrived.
        getBaseView().spackgeFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkfeedbackstaus(blogDetailRetroModel.getConsultid(), blogDetailRetroModel.getSpecialPackageDoctor().getName(), blogDetailRetroModel.getSpecialPackageDoctor().getImage(), blogDetailRetroModel.getSpecialPackageDoctor().getId());
            }
        });

        // The first matching branch decides what the join button does. A notice with membership
        // "1" opens diamond membership. A notice or special_package goes to the password dialog
        // for clinic gifts and to campaign participation otherwise. A social item goes to the
        // dialog or a referral share. Special-package mode goes to the doctor, promo and payment
        // path. A blog item is routed by its action type.
        getBaseView().btnJoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Util.preventTwoClick guards against a double tap starting the action twice.
                Util.preventTwoClick(view);
                // Example: type "NOTICE" with membership "1" matches here, because both
                // comparisons ignore case.
                if (blogDetailRetroModel != null && blogDetailRetroModel.getType().equalsIgnoreCase("notice") && blogDetailRetroModel.getMembership() != null && blogDetailRetroModel.getMembership().equalsIgnoreCase("1")) {
                    openEcomSpacial("diamond_membership");
                } else if (blogDetailRetroModel != null && blogDetailRetroModel.getType() != null && (blogDetailRetroModel.getType().equalsIgnoreCase("notice") || blogDetailRetroModel.getType().equalsIgnoreCase("special_package"))) {
                    if (isClinicGift) {
                        showDialog(getBaseView().getActivity());
                    } else {
                        hitApi(Constants.ApiAction.CampaignParticipate);
                    }
                } else if (blogDetailRetroModel != null && blogDetailRetroModel.getType() != null && blogDetailRetroModel.getType().equalsIgnoreCase("social")) {
                    if (isClinicGift) {
                        showDialog(getBaseView().getActivity());
                    } else {
                        if (getBaseView().getActivity() instanceof HomeActivity) {
                            Utilities.shareRefCode((HomeActivity) getBaseView().getActivity(), "blog");
                        } else if (getBaseView().getActivity() instanceof ArticlesActivity) {
                            Utilities.shareRefCode((ArticlesActivity) getBaseView().getActivity(), "blog");
                        } else if (getBaseView().getActivity() instanceof BellActivity) {
                            Utilities.shareRefCode((BellActivity) getBaseView().getActivity(), "blog");
                        }
                    }
                } else if (sPackage == 1) {
                    checkOtpRemoteConsult(1);
                } else if (blogDetailRetroModel != null && blogDetailRetroModel.getType() != null && blogDetailRetroModel.getType().equalsIgnoreCase("blog")) {
                    // The static BaseActivity.baseActivity is set to the host so that the
                    // logFbEvent calls below have an activity to log through.
                    if (getBaseView().getActivity() instanceof HomeActivity) {
                        BaseActivity.baseActivity = (HomeActivity) getBaseView().getActivity();
                    } else if (getBaseView().getActivity() instanceof ArticlesActivity) {
                        BaseActivity.baseActivity = (ArticlesActivity) getBaseView().getActivity();
                    } else if (getBaseView().getActivity() instanceof BellActivity) {
                        BaseActivity.baseActivity = (BellActivity) getBaseView().getActivity();
                    }
                    // actionType is compared ignoring case. An action type that matches none of
                    // these branches does nothing.
                    if ((blogDetailRetroModel.getActionType().equalsIgnoreCase("diamond_membership"))) {
                        openEcomSpacial(blogDetailRetroModel.getActionType());
                    } else if ((blogDetailRetroModel.getActionType().equalsIgnoreCase("consultation"))) {
                        if (BaseActivity.baseActivity != null) {
                            BaseActivity.baseActivity.logFbEvent("RD");
                        }
                        // A setting status of 6 opens ConsultDoctorActivity; any other value opens
                        // FindDoctorActivity.
                        if (BeautyApplication.clinicAppointmentSettingStatus == 6) {
                            Intent intent = new Intent(getBaseView().getActivity(), ConsultDoctorActivity.class);
                            getBaseView().startActivity(intent);
                        } else {
                            Intent intent = new Intent(getBaseView().getActivity(), FindDoctorActivity.class);
                            getBaseView().startActivity(intent);
                        }
                    } else if ((blogDetailRetroModel.getActionType().equalsIgnoreCase("water_drinking"))) {
                        if (BaseActivity.baseActivity != null) {
                            BaseActivity.baseActivity.logFbEvent("Water Intake Reminder");
                        }
                        // A stored STR_STEP_TUT_COUNT above 0 goes straight to the survey request.
                        // Otherwise StepperDialog opens with from set to "water".
                        if (SecurePreferencesManager.getInstance().getSecurePreferences().getInt("STR_STEP_TUT_COUNT", 0) > 0) {
                            L.d(TAG, "Water permission granted");
                            // The survey response arrives under API_ACTION_GET_WDS and decides
                            // which water page to push.
                            hitApiWaterDrinkSurvey(true);
                        } else {
                            L.d(TAG, "Permission request");
                            Intent stepCounterTutorial = new Intent(getBaseView().getContext(), StepperDialog.class);
                            stepCounterTutorial.putExtra("from", "water");
                            getBaseView().startActivity(stepCounterTutorial);
                        }
                    } else if ((blogDetailRetroModel.getActionType().equalsIgnoreCase("step_counter"))) {
                        L.n("Step:", "home step icon clicked, baseActivity check");
                        if (BaseActivity.baseActivity != null) {
                            BaseActivity.baseActivity.logFbEvent("Step Counter");
                        }
                        L.n("Step:", "Storage permission check");
                        // Storage permission is asked for first. StepperActivity opens only once
                        // the permission is already granted, so the user has to tap again after
                        // granting it.
                        if (!Utilities.isStoreFilePermission(getBaseView().getActivity())) {
                            L.n("Step:", "Storage permission decline");
                            Utilities.askStoreFilePermission(getBaseView().getActivity());
                        } else {
                            L.n("Step:", "Storage permission enabled, opening StepperActivity");
                            Intent stepCounterIntent = new Intent(getBaseView().getActivity(), StepperActivity.class);
                            getBaseView().startActivity(stepCounterIntent);
                        }
                    } else if (blogDetailRetroModel.getActionType().equalsIgnoreCase("enhancement_plan")) {
                        if (BaseActivity.baseActivity != null) {
                            BaseActivity.baseActivity.logFbEvent("Plan");
                        }
                        // Uses the same count check as the water branch. The plan fragment is
                        // pushed on a HomeActivity or BellActivity host; an ArticlesActivity host
                        // pushes nothing.
                        if (SecurePreferencesManager.getInstance().getSecurePreferences().getInt("STR_STEP_TUT_COUNT", 0) > 0) {
                            L.d(TAG, "enhencment permission granted");
                            Bundle bundle = new Bundle();
                            bundle.putString("from", "Home");
                            EnhancementAddPlanFragment enhancementAddPlanFragment = new EnhancementAddPlanFragment();
                            enhancementAddPlanFragment.setArguments(bundle);
                            if (getBaseView().getActivity() instanceof HomeActivity) {
                                ((HomeActivity) getBaseView().getActivity()).pushFragment(enhancementAddPlanFragment, R.id.container);
                            } else if (!(getBaseView().getActivity() instanceof ArticlesActivity) && getBaseView().getActivity() instanceof BellActivity) {
                                ((BellActivity) getBaseView().getActivity()).pushFragment(enhancementAddPlanFragment, R.id.container);
                            }
                        } else {
                            L.d(TAG, "Permission request");
                            Intent stepCounterTutorial = new Intent(getBaseView().getContext(), StepperDialog.class);
                            stepCounterTutorial.putExtra("from", "enhance");
                            getBaseView().startActivity(stepCounterTutorial);
                        }
                    }
                } else {
                    L.i(getClass(), "Type key either null or empty.");
                }
            }
        });

        // Turns JavaScript on in the description WebView before any HTML is loaded into it.
        if (getBaseView() != null)
            getBaseView().blogDescription.getSettings().setJavaScriptEnabled(true);

        // Shows the list item's date right away. The blogdetail response overwrites it later.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(Constants.DDMMMCOMMAYYYY_FORMATE);
        String strDate = "";
        if (blogRetroModel != null){
            strDate = simpleDateFormat.format(blogRetroModel.getBlogTime());}
        // strDate starts as "", so this always runs and leaves the date blank when there is no
        // blog item.
        if (strDate != null)
            getBaseView().blog_date.setText(strDate);
        // Counts and flags are taken from the list item first so the screen is filled before the
        // detail arrives. The blogdetail response replaces them later.
        if (blogRetroModel != null && blogRetroModel.getSummary() != null) {
            likeCountVal = blogRetroModel.getSummary().getLikes();
            favCountVal = blogRetroModel.getSummary().getShortlistCount();
            getBaseView().likeCount.setText(String.valueOf(likeCountVal));
            getBaseView().mFavCount.setText(String.valueOf(favCountVal));
            getBaseView().mCommentCount.setText(String.valueOf(blogRetroModel.getCommentCount()));

            // Only a value of exactly 1 counts as liked or shortlisted; any other value counts as
            // not.
            isShortlisted = blogRetroModel.getSummary().getShortlistedByTokenUser() == 1;
            isLiked = blogRetroModel.getSummary().getLikedByTokenUser() == 1;
        }
        // Draws both icons from the flags. A special-camp screen never sets them, so it shows the
        // unliked and unsaved icons.
        if (isShortlisted) {
            getBaseView().favBtn.setImageResource(R.drawable.ic_like);
        } else {
            getBaseView().favBtn.setImageResource(R.drawable.ic_unlike);
        }
        if (isLiked) {
            getBaseView().likeBtn.setImageResource(R.drawable.selcted_like);
            getBaseView().likeBtn.setColorFilter(ContextCompat.getColor(getBaseView().getActivity(), R.color.light_blue));
        } else {
            getBaseView().likeBtn.setImageResource(R.drawable.unselcted_like);
            getBaseView().likeBtn.setColorFilter(ContextCompat.getColor(getBaseView().getActivity(), R.color.color_pink));
        }

        // A video path takes priority over images. Otherwise the detail image is used, then the
        // site image, and with none of them blogPic is left as it is.
        if (blogRetroModel != null && blogRetroModel.getBlogVideoPath() != null) {
            // The video view is first sized to the full display in pixels. The prepared listener
            // later resets the parent to full width and content height.
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager windowManager = getBaseView().getActivity().getWindowManager();
            windowManager.getDefaultDisplay().getMetrics(dm);
            int width = dm.widthPixels;
            int height = dm.heightPixels;
            getBaseView().videoParentView.setVisibility(View.VISIBLE);
            getBaseView().blogVideo.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.width = width;
            params.height = height;
            getBaseView().blogVideo.setLayoutParams(params);
            getBaseView().blogPic.setVisibility(View.GONE);
            // The playback position is reset before a new path is set.
            getBaseView().blogVideo.seekTo(0);
            String videoUrl = blogRetroModel.getBlogVideoPath();

            // The video is played through MediaLoader's proxy URL for the remote path, not
            // straight from the remote address.
            MediaLoader mediaLoader = MediaLoader.getInstance(getBaseView().getContext().getApplicationContext());

            getBaseView().blogVideo.setVideoPath(mediaLoader.getProxyUrl(videoUrl));
            MediaController mediaController = new MediaController(getBaseView().getContext());
            mediaController.setAnchorView(getBaseView().blogVideo);
            getBaseView().blogVideo.setMediaController(mediaController);
            // Hides the placeholder once playback starts. The view check stops a late callback
            // from touching a view that is gone.
            getBaseView().blogVideo.setPlayPauseListener(new PlayStateBroadcastingVideoView.PlayPauseListener() {
                @Override
                public void onPlay() {
                    if (getBaseView() != null)
                        getBaseView().videoPlaceHolderT.setVisibility(View.GONE);
                }

                @Override
                public void onPause() {

                }
            });
            // When the video is ready, looping is turned on, the parent is resized to full width
            // and content height, and playback starts from the beginning with the placeholder
            // hidden.
            getBaseView().blogVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer player) {
                    player.setLooping(true); // Set looping
                    if (getBaseView() != null) {
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                        getBaseView().videoParentView.setLayoutParams(params);
                        getBaseView().blogVideo.seekTo(0);
                        getBaseView().blogVideo.start();
                        getBaseView().videoPlaceHolderT.setVisibility(View.GONE);
                    }
                }
            });

            // Returning true tells VideoView the error is handled, so it shows no error dialog and
            // does not call the completion listener.
            getBaseView().blogVideo.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    return true;
                }
            });

            // Playback restarts from the completion callback whenever the media player calls it.
            getBaseView().blogVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (mp != null) {
                        mp.start();
                    }
                }
            });

        } else if (blogRetroModel != null && blogRetroModel.getDetailImagePath() != null && !blogRetroModel.getDetailImagePath().isEmpty()) {
            // Without a video, the detail image is preferred over the site image.
            setImage(blogRetroModel.getDetailImagePath());
        } else if (blogRetroModel != null && blogRetroModel.getBlogImageSitePath() != null && !blogRetroModel.getBlogImageSitePath().isEmpty()) {
            setImage(blogRetroModel.getBlogImageSitePath());
        }
        // Sends the state the user wants: isLike is true when the summary says not liked yet. With
        // no summary it sends false. The button stays disabled until the likeDislike response
        // turns it on again.
        getBaseView().likeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.preventTwoClick(v);
                // Boxed false is the default when the list item has no summary.
                Boolean isLike = false;
                if (blogRetroModel.getSummary() != null)
                    isLike = blogRetroModel.getSummary().getLikedByTokenUser() == 0;
                showProgressBar();
                blogDetailModel.likeUnlikeBlog(likeDislike, BlogDetailFragmentPresenter.this, blogRetroModel.getBlogId(), isLike, scid);
                v.setEnabled(false);
            }
        });

        // Works like the like button, but with the shortlist flag and the favourite action key.
        // The favourite response turns the button back on.
        getBaseView().favBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.preventTwoClick(v);
                Boolean isLike = false;
                if (blogRetroModel.getSummary() != null)
                    isLike = blogRetroModel.getSummary().getShortlistedByTokenUser() == 0;
                showProgressBar();
                blogDetailModel.favouriteBlog(favourite, BlogDetailFragmentPresenter.this, blogRetroModel.getBlogId(), isLike, scid);
                v.setEnabled(false);
            }
        });

        // Routes by the author role of the loaded detail. Role 5 requests doctor detail for the
        // profile, role 1 opens the admin page and any other role opens the influencer page.
        // Before the detail arrives, the tap goes to the doctor path.
        getBaseView().txtDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Util.preventTwoClick(view);
                if (blogDetailRetroModel != null) {
                    if (blogDetailRetroModel.getBlogAuthorRole() == 5) {
                        //Doctor Details
                        checkOtpRemoteConsult(0);
                    } else if (blogDetailRetroModel.getBlogAuthorRole() == 1) {// Admin
                        getAdminDetail(blogDetailRetroModel);
                    } else {
                        getInfluencerDetail(blogRetroModel);
                    }
                } else {
                    Util.preventTwoClick(view);
                    checkOtpRemoteConsult(0);
                }
            }
        });

        // The follow flag is flipped and copied into misFollow before postBlog, so the request
        // carries the new state and the post response draws it.
        getBaseView().txtFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Util.preventTwoClick(view);
                if (isFollow) {
                    isFollow = false;
                    blogDetailModel.misFollow.set(false);
                } else {
                    isFollow = true;
                    blogDetailModel.misFollow.set(true);
                }
                postBlog();
            }
        });

        // The comment screen gets this presenter as its OnCommentClick, which is how
        // onCommentClick updates the comment count here.
        getBaseView().commentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Util.preventTwoClick(view);
                CommentFragment commentFragment = new CommentFragment();
                commentFragment.setData(BlogDetailFragmentPresenter.this, blogRetroModel, getBaseView().position);
                if (getBaseView().getActivity() != null) {
                    if (getBaseView().getActivity() instanceof HomeActivity) {
                        ((HomeActivity) getBaseView().getActivity()).pushFragment(commentFragment, R.id.container);
                    } else if (getBaseView().getActivity() instanceof ArticlesActivity) {
                        ((ArticlesActivity) getBaseView().getActivity()).pushFragment(commentFragment, R.id.container);
                    } else if (getBaseView().getActivity() instanceof BellActivity) {
                        ((BellActivity) getBaseView().getActivity()).pushFragment(commentFragment, R.id.container);
                    }
                }

            }
        });


        // Shares plain text through a chooser with an empty title. The share link is added only
        // when it is non-empty. If no app can receive the send, a toast appears instead.
        getBaseView().shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Util.preventTwoClick(view);
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                try {
                    if (blogDetailRetroModel.getShareLink() != null && !blogDetailRetroModel.getShareLink().isEmpty())
                        sendIntent.putExtra(Intent.EXTRA_TEXT, blogDetailRetroModel.getShareLink());
                    getBaseView().startActivity(Intent.createChooser(sendIntent, ""));
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(getBaseView().getActivity(), "There is no send client installed.", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * On a HomeActivity host, sends a "Menuclick" event with nav "3" to the React Native context
     * of the static HomeActivity.homePresenter. On a BellActivity host, brings HomeActivity
     * forward with the action key as extras. Any other host does nothing.
     */
    private void openEcomSpacial(String actionNameKey) {
        WritableMap params;
        if (getBaseView() != null && getBaseView().getActivity() instanceof HomeActivity) {
            HomeActivity homeActivity = (HomeActivity) getBaseView().getActivity();
            params = Arguments.createMap();
            String nameEvent = "TrailPackageAddress";
            // Example: "diamond_membership" sends the name "DiamondMembership"; any other key
            // sends "TrailPackageAddress".
            if (actionNameKey.equalsIgnoreCase("diamond_membership")) {
                nameEvent = "DiamondMembership";
            }
            params.putString("name", nameEvent);
            params.putString("nav", "3");
            MarketModule.sendEvent(HomeActivity.homePresenter.mReactInstanceManager.getCurrentReactContext(), "Menuclick", params);
        } else if (getBaseView() != null && getBaseView().getActivity() instanceof BellActivity) {
            // FLAG_ACTIVITY_REORDER_TO_FRONT moves an existing HomeActivity to the top of the task
            // instead of starting a new one.
            Intent intent = new Intent(getBaseView().getContext(), HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.putExtra("from", "diamond_membership");
            intent.putExtra("type", actionNameKey);
            getBaseView().startActivity(intent);
        }
    }

    /**
     * Builds the image URL and loads it into blogPic with a cross-fade. A path without "http" is
     * treated as relative: its backslashes become slashes and Util.getCorrectURL completes it, so
     * "a\\b.jpg" becomes "a/b.jpg" before that call. A path that contains "http" is used
     * unchanged.
     */
    private void setImage(String blogImageSitePath) {
        String imageUrl;
        if (!blogImageSitePath.contains("http")) {
            imageUrl = Util.getCorrectURL(blogImageSitePath.replace("\\", "/"));
        } else {
            imageUrl = blogImageSitePath;
        }

        // Glide.with on the fragment ties the request to the fragment's lifecycle.
        Glide.with(getBaseView())
                .load(imageUrl)
                .listener(new RequestListener<Drawable>() {
                    // On failure the placeholder resource is set. Returning false lets Glide carry
                    // on with its own failure handling.
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        getBaseView().blogPic
                                .setImageResource(R.drawable.placeholder);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                })
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(getBaseView().blogPic);
    }

    /**
     * Switches to the special-package layout. The author link and quota area are shown, follow and
     * the bottom bar are hidden, and the join button is shown with the buy text.
     */
    private void hideblogfeature() {
        getBaseView().txtDetail.setVisibility(View.VISIBLE);
        getBaseView().txtFollow.setVisibility(View.GONE);
        getBaseView().blog_bottom_lay.setVisibility(View.GONE);
        getBaseView().btnJoin.setVisibility(View.VISIBLE);
        getBaseView().btnJoin.setText(R.string.iwanttobuy);
        getBaseView().left_quota_Layout.setVisibility(View.VISIBLE);
    }

    /**
     * Sends one of three campaign actions: participate, share or verify password. All three
     * responses share one branch in onCallback. With no network only a toast appears, and no
     * progress indicator or request.
     */
    private void hitApi(String apiAction) {
        if (NetworkManager.getInstance().checkNetworkState(getBaseView().getActivity())) {
            showProgressBar();
            if (apiAction.equalsIgnoreCase(Constants.ApiAction.CampaignParticipate)) {
                blogDetailModel.campaignParticipate(this, apiAction, scid);
            } else if (apiAction.equalsIgnoreCase("shareCampaign")) {
                blogDetailModel.shareCampaign(this, apiAction, scid);
            } else if (apiAction.equalsIgnoreCase("verifyUser")) {
                // strPassword must be filled by the dialog before this call.
                blogDetailModel.verifyPassword(this, apiAction, scid, strPassword);
            }
        } else {
            L.i(getClass(), "Internet connection required.");
            Toast.makeText(getBaseView().getActivity(), getBaseView().getString(R.string.not_connected), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A screen opened from the bell screen hides the author, follow and bottom-bar views.
     * Special-package mode uses the buy layout. Anything else shows all three. It runs at creation
     * for a BellActivity host and again on each blogdetail response.
     */
    private void showHideView() {
        if (getBaseView().clickFrom != null && getBaseView().clickFrom.equalsIgnoreCase("Bell Activity")) {
            getBaseView().blog_bottom_lay.setVisibility(View.GONE);
            getBaseView().txtDetail.setVisibility(View.GONE);
            getBaseView().txtFollow.setVisibility(View.GONE);
        } else if (sPackage == 1) {
            hideblogfeature();
        } else {
            getBaseView().blog_bottom_lay.setVisibility(View.VISIBLE);
            getBaseView().txtDetail.setVisibility(View.VISIBLE);
            getBaseView().txtFollow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the influencer page using the name, detail and image stored on the list item.
     */
    private void getInfluencerDetail(BlogRetroModel blogRetroModel) {
        Intent intent = new Intent(getBaseView().getActivity(), ConsultDetailActivity.class);
        intent.putExtra("clickFrom", "influencerDetails");
        intent.putExtra("influencer_name", blogRetroModel.getInfluencerName());
        intent.putExtra("influencer_details", blogRetroModel.getInfluencerDetail());
        intent.putExtra("influen_image", blogRetroModel.getUserImage());
        getBaseView().getActivity().startActivity(intent);
    }

    /**
     * Opens the admin page using the author name, about text and image from the loaded blog
     * detail.
     */
    private void getAdminDetail(BlogDetailRetroModel blogDetailRetroModel) {
        Intent intent = new Intent(getBaseView().getActivity(), ConsultDetailActivity.class);
        intent.putExtra("clickFrom", "adminDetails");
        intent.putExtra("admin_name", blogDetailRetroModel.getBlogAuthorName());
        intent.putExtra("admin_details", blogDetailRetroModel.getAbout());
        intent.putExtra("admin_image", blogDetailRetroModel.getBlogAuthorImage());
        getBaseView().getActivity().startActivity(intent);
    }

    /**
     * HomeActivity runs its normal back handling and ArticlesActivity only shows its top bar
     * again. Other hosts show the bars when the container still holds a BlogDetailFragment, and
     * otherwise finish the activity.
     */
    private void onBackPrees(View view) {
        if (getBaseView().getActivity() instanceof HomeActivity) {
            ((HomeActivity) getBaseView().getActivity()).onBackPressed();
        } else if (getBaseView().getActivity() instanceof ArticlesActivity) {
            ((ArticlesActivity) getBaseView().getActivity()).showTopBar();
        } else if (getBaseView().getActivity().getSupportFragmentManager().findFragmentById(R.id.container) instanceof BlogDetailFragment) {
            ((BellActivity) getBaseView().getActivity()).showTopAndBottomBar();
        } else {
            getBaseView().getActivity().finish();
        }
    }

    /**
     * Sends the follow or unfollow request, whose state comes from misFollow. The response arrives
     * under the post key. With no network, only a toast appears.
     */
    private void postBlog() {
        if (NetworkManager.getInstance().checkNetworkState(getBaseView().getActivity())) {
            showProgressBar();
            blogDetailModel.postFollowUnFollow(this, post, scid);
        } else {
            Toast.makeText(getBaseView().getActivity(), getBaseView().getString(R.string.not_connected), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Handles every successful response, picking one branch by action string, ignoring case. After
     * the branch, the possibly changed blogRetroModel is written back to the host's data field.
     * The whole body is in one try, so an exception in a branch logs and skips the rest, including
     * that write-back.
     */
    @Override
    public void onCallback(String api, Object m) {
        try {
            // Like response: the local flag is flipped and the response object m is not read.
            // Example: liked with 5 likes becomes unliked with 4 likes, the pink icon and the
            // dislike toast.
            if (api.equalsIgnoreCase(likeDislike)) {
                hideProgressBar();
                isLiked = !isLiked;
                L.d(getClass(), "like " + isLiked);
                if (isLiked) {
                    likeCountVal = likeCountVal + 1;
                    // The list item's summary is kept in step so the host's list shows the new
                    // state after the write-back.
                    if (blogRetroModel.getSummary() != null) {
                        blogRetroModel.getSummary().setLikedByTokenUser(1);
                        blogRetroModel.getSummary().setLikes(likeCountVal);
                    }
                    getBaseView().likeBtn.setImageResource(R.drawable.selcted_like);
                    getBaseView().likeBtn.setColorFilter(ContextCompat.getColor(getBaseView().getActivity(), R.color.light_blue));
                    getBaseView().likeCount.setText(String.valueOf(likeCountVal));
                    Toast.makeText(getBaseView().getActivity(), R.string.str_like, Toast.LENGTH_LONG).show();
                } else {
                    likeCountVal = likeCountVal - 1;
                    if (blogRetroModel.getSummary() != null) {
                        blogRetroModel.getSummary().setLikedByTokenUser(0);
                        blogRetroModel.getSummary().setLikes(likeCountVal);
                    }
                    getBaseView().likeBtn.setImageResource(R.drawable.unselcted_like);
                    getBaseView().likeBtn.setColorFilter(ContextCompat.getColor(getBaseView().getActivity(), R.color.color_pink));
                    getBaseView().likeCount.setText(String.valueOf(likeCountVal));
                    Toast.makeText(getBaseView().getActivity(), R.string.str_dislike, Toast.LENGTH_LONG).show();
                }
                // Turns the like button back on; its click handler disabled it.
                getBaseView().likeBtn.setEnabled(true);
            } else if (api.equalsIgnoreCase(favourite)) {
                hideProgressBar();
                // Favourite response: flips the shortlist flag and moves favCountVal by one in
                // either case. The icon, count and toast change only when the list item has a
                // summary.
                isShortlisted = !isShortlisted;
                L.d(getClass(), "favourite " + isShortlisted);
                if (isShortlisted) {
                    favCountVal = favCountVal + 1;
                    // An ArticlesActivity host has its isRemove set to match the new state: false
                    // after saving, true after removing.
                    if (getBaseView().getActivity() instanceof ArticlesActivity) {
                        ((ArticlesActivity) getBaseView().getActivity()).isRemove = false;
                    }
                    if (blogRetroModel.getSummary() != null) {
                        blogRetroModel.getSummary().setShortlistedByTokenUser(1);
                        blogRetroModel.getSummary().setShortlistCount(favCountVal);
                        getBaseView().favBtn.setImageResource(R.drawable.ic_like);
                        getBaseView().mFavCount.setText(String.valueOf(favCountVal));
                        Toast.makeText(getBaseView().getActivity(), R.string.str_save_art, Toast.LENGTH_LONG).show();
                    }
                } else {
                    favCountVal = favCountVal - 1;
                    if (getBaseView().getActivity() instanceof ArticlesActivity) {
                        ((ArticlesActivity) getBaseView().getActivity()).isRemove = true;
                    }
                    if (blogRetroModel.getSummary() != null) {
                        blogRetroModel.getSummary().setShortlistedByTokenUser(0);
                        blogRetroModel.getSummary().setShortlistCount(favCountVal);
                        getBaseView().favBtn.setImageResource(R.drawable.ic_unlike);
                        getBaseView().mFavCount.setText(String.valueOf(favCountVal));
                        Toast.makeText(getBaseView().getActivity(), R.string.str_remove_art, Toast.LENGTH_LONG).show();
                    }
                }
                getBaseView().favBtn.setEnabled(true);
            } else if (api.equalsIgnoreCase(blogdetail)) {
                hideProgressBar();
                blogRetroModel.setReadStatus("1");
                if (blogRetroModel.getViewCount() != null)
                    blogRetroModel.setViewCount(String.valueOf(Integer.parseInt(blogRetroModel.getViewCount()) + 1));
                // Stored before showHideView and the type branches because both read it.
                blogDetailRetroModel = (BlogDetailRetroModel) (m);
                showHideView();
                // The author id goes to mdoctorId because getDoctorDetail, outside special-package
                // mode, passes no doctor id.
                blogDetailModel.mdoctorId.set(String.valueOf(blogDetailRetroModel.getBlogAuthorId()));
                blogDetailModel.mUserId.set(SecurePreferencesManager.getInstance().getSecurePreferences().getString("USER_ID", ""));
                // Follow state comes from the server here. Later, taps flip it locally.
                if (blogDetailRetroModel.getBlogAuthorFollowed()) {
                    isFollow = true;
                    getBaseView().txtFollow.setText(getBaseView().getString(R.string.str_unfollow));
                    getBaseView().txtFollow
                            .setBackground(getBaseView().getActivity().getDrawable(R.drawable.un_follow_rounded_corner));
                    getBaseView().txtFollow
                            .setTextColor(ContextCompat.getColor(getBaseView().getActivity(), R.color.grey));
                } else {
                    isFollow = false;
                    getBaseView().txtFollow.setText(getBaseView().getString(R.string.str_follow));
                    getBaseView().txtFollow
                            .setBackground(getBaseView().getActivity().getDrawable(R.drawable.follow_rounded_corner));
                    getBaseView().txtFollow
                            .setTextColor(ContextCompat.getColor(getBaseView().getActivity(), R.color.white));
                }
                getBaseView().blogTitle.setText(blogDetailRetroModel.getBlogTitle());
                // Empty or missing HTML leaves the WebView unloaded and only logs the value.
                if (getBaseView() != null && blogDetailRetroModel.getBlogDesc() != null && !blogDetailRetroModel.getBlogDesc().isEmpty()) {
                    {
                        // The HTML is Base64-encoded and loaded with the "base64" encoding so
                        // characters such as '#' and '%' are not read as URL syntax by loadData.
                        // getBytes uses the platform charset, which on Android is UTF-8, matching
                        // the declared charset.
                        String base64 = Base64.encodeToString(blogDetailRetroModel.getBlogDesc().getBytes(), Base64.DEFAULT);
                        getBaseView().blogDescription.loadData(base64, "text/html; charset=UTF-8", "base64");
                    }
                } else {
                    L.d(getClass().getSimpleName(), "BlogDesc : " + blogDetailRetroModel.getBlogDesc());
                }

                // Setup is chosen by detail type: notice or special_package, social, blog,
                // infographic, or anything else, which only logs.
                if (blogDetailRetroModel.getType() != null && (blogDetailRetroModel.getType().equalsIgnoreCase("notice") || blogDetailRetroModel.getType().equalsIgnoreCase("special_package"))) {
                    // A non-empty coupon is shown, and tapping it brings HomeActivity forward with
                    // the coupon code.
                    if (blogDetailRetroModel.getCouponC() != null && !blogDetailRetroModel.getCouponC().isEmpty()) {
                        getBaseView().coupon_txt.setText(blogDetailRetroModel.getCouponC());
                        getBaseView().coupon_txt.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(getBaseView().getContext(), HomeActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                intent.putExtra("from", "coupon");
                                intent.putExtra("coupon", blogDetailRetroModel.getCouponC());
                                getBaseView().startActivity(intent);
                            }
                        });
                    }

                    // Nothing about the button changes when the action text is missing or empty.
                    if (blogDetailRetroModel.getActionText() != null && !blogDetailRetroModel.getActionText().isEmpty()) {
                        L.d(getClass().getSimpleName(), "Action buttton Required : " + blogDetailRetroModel.getActionBtnRequired());
                        // Only ActionBtnRequired "1" makes btnJoin visible here; otherwise it
                        // keeps its earlier visibility.
                        if (blogDetailRetroModel.getActionBtnRequired() != null && blogDetailRetroModel.getActionBtnRequired().equalsIgnoreCase("1")) {
                            getBaseView().btnJoin.setVisibility(View.VISIBLE);
                        }

                        // A screen from the bell screen whose incentive is a clinic gift gets
                        // award-style handling. Every other case falls back to actionOnButton,
                        // which labels the button from the action text.
                        if (getBaseView().clickFrom != null && getBaseView().clickFrom.equalsIgnoreCase("Bell Activity")) {
                            // checkIncentiveType also sets isClinicGift, which later changes what
                            // the join button does.
                            if (blogDetailRetroModel.getIncentiveType() != null && checkIncentiveType(blogDetailRetroModel.getIncentiveType())) {
                                if (blogDetailRetroModel.getType().equalsIgnoreCase("special_package")) {
                                    // A special_package notice switches to special-package mode,
                                    // so the feedback button can appear after verification.
                                    sPackage = 1;
                                    getBaseView().toolbarTextStr.setText(getBaseView().getString(R.string.special_package));
                                } else {
                                    getBaseView().toolbarTextStr.setText(blogDetailRetroModel.getType());
                                }
                                // Redeemed "1" shows the award-received text, disables the button
                                // and requests feedback status for the consult and doctor. Any
                                // other value shows the awarding text with the button on.
                                if (blogDetailRetroModel.getRedeemed() != null && blogDetailRetroModel.getRedeemed().equalsIgnoreCase("1")) {
                                    getBaseView().btnJoin.setText(Constants.GOT_AWARD);
                                    btnEnableDisable(getBaseView().btnJoin, false);
                                    blogDetailModel.getFeedbackStatus(this, "FeedBackStatus", scid, blogDetailRetroModel.getConsultid(), blogDetailRetroModel.getSpecialPackageDoctor().getId());
                                } else {
                                    getBaseView().btnJoin.setText(Constants.GETTING_AWARD);
                                    btnEnableDisable(getBaseView().btnJoin, true);
                                }
                            } else {
                                actionOnButton();
                            }
                        } else {
                            actionOnButton();
                        }
                    } else {
                        L.i(getClass(), "ActionText is null or ActionText is empty");
                    }
                } else if (blogDetailRetroModel.getType() != null && blogDetailRetroModel.getType().equalsIgnoreCase("social")) {
                    if (blogDetailRetroModel.getActionText() != null && !blogDetailRetroModel.getActionText().isEmpty()) {
                        L.d(getClass().getSimpleName(), "Action buttton Required : " + blogDetailRetroModel.getActionBtnRequired());
                        if (blogDetailRetroModel.getActionBtnRequired() != null && blogDetailRetroModel.getActionBtnRequired().equalsIgnoreCase("1")) {
                            getBaseView().btnJoin.setVisibility(View.VISIBLE);
                        }
                        if (getBaseView().clickFrom != null && getBaseView().clickFrom.equalsIgnoreCase("Bell Activity")) {
                            if (blogDetailRetroModel.getIncentiveType() != null && checkIncentiveType(blogDetailRetroModel.getIncentiveType())) {
                                if (blogDetailRetroModel.getType().equalsIgnoreCase("special_package")) {
                                    getBaseView().toolbarTextStr.setText(getBaseView().getString(R.string.special_package));
                                } else {
                                    getBaseView().toolbarTextStr.setText(blogDetailRetroModel.getType());
                                }

                                if (blogDetailRetroModel.getRedeemed() != null && blogDetailRetroModel.getRedeemed().equalsIgnoreCase("1")) {
                                    getBaseView().btnJoin.setText(Constants.GOT_AWARD);
                                    btnEnableDisable(getBaseView().btnJoin, false);
                                    if (sPackage == 1) {
                                        getBaseView().spackgeFeedback.setVisibility(View.VISIBLE);
                                        getBaseView().spackgeFeedback.setText(Constants.STR_FEEDBACK);
                                        getBaseView().spackgeFeedback.setBackground(getBaseView().getResources().getDrawable(R.drawable.create_account_boarder));
                                        getBaseView().spackgeFeedback.setTextColor(ContextCompat.getColor(getBaseView().getActivity(), R.color.color_pink));

                                    }
                                } else {
                                    getBaseView().btnJoin.setText(Constants.GETTING_AWARD);
                                    btnEnableDisable(getBaseView().btnJoin, true);
                                }
                            } else {
                                actionOnButton();
                            }
                        } else {
                            actionOnButton();
                        }
                    } else {
                        L.i(getClass(), "ActionText is null or ActionText is empty");
                    }
                } else if (blogDetailRetroModel.getType() != null && blogDetailRetroModel.getType().equalsIgnoreCase("blog")) {
                    if (blogDetailRetroModel.getActionText() != null && !blogDetailRetroModel.getActionText().isEmpty() && blogDetailRetroModel.getActionType() != null && !blogDetailRetroModel.getActionType().isEmpty()) {
                        L.d(getClass().getSimpleName(), "Action buttton Required : " + blogDetailRetroModel.getActionBtnRequired());
                        getBaseView().btnJoin.setVisibility(View.VISIBLE);
                        actionOnButton();
                    } else {
                        L.i(getClass(), "ActionText is null or ActionText is empty");
                    }
                } else if (blogDetailRetroModel.getType() != null && blogDetailRetroModel.getType().equalsIgnoreCase("infographic")) {
                    getBaseView().blogTitle.setVisibility(View.GONE);
                    getBaseView().blogDescription.setVisibility(View.GONE);
                    getBaseView().btnJoin.setVisibility(View.GONE);
                    getBaseView().spackgeFeedback.setVisibility(View.GONE);
                } else {
                    L.i(getClass(), "Type key either null or empty.");
                }

                // Author name and date are replaced with the detail's values, which override the
                // list item shown at creation.
                getBaseView().authorName.setText(blogDetailRetroModel.getBlogAuthorName());

                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(Constants.DDMMMCOMMAYYYY_FORMATE);
                String strDate = simpleDateFormat.format(blogDetailRetroModel.getBlogTime());
                getBaseView().blog_date.setText(strDate);

                // Counts and flags from the detail override the list item's. Without a summary,
                // the earlier values stay and are drawn again below.
                if (blogDetailRetroModel.getSummary() != null) {
                    likeCountVal = blogDetailRetroModel.getSummary().getLikes();
                    favCountVal = blogDetailRetroModel.getSummary().getShortlistCount();
                    getBaseView().likeCount.setText(String.valueOf(likeCountVal));
                    getBaseView().mFavCount.setText(String.valueOf(favCountVal));
                    getBaseView().mCommentCount.setText(String.valueOf(blogDetailRetroModel.getCommentCount()));

                    isShortlisted = blogDetailRetroModel.getSummary().getShortlistedByTokenUser() == 1;
                    isLiked = blogDetailRetroModel.getSummary().getLikedByTokenUser() == 1;
                }
                if (isShortlisted) {
                    getBaseView().favBtn.setImageResource(R.drawable.ic_like);
                } else {
                    getBaseView().favBtn.setImageResource(R.drawable.ic_unlike);
                }

                if (isLiked) {
                    getBaseView().likeBtn.setImageResource(R.drawable.selcted_like);
                    getBaseView().likeBtn.setColorFilter(ContextCompat.getColor(getBaseView().getActivity(), R.color.light_blue));
                } else {
                    getBaseView().likeBtn.setImageResource(R.drawable.unselcted_like);
                    getBaseView().likeBtn.setColorFilter(ContextCompat.getColor(getBaseView().getActivity(), R.color.color_pink));
                }

                // Same image order as at creation: the detail image first, then the site image.
                if (blogDetailRetroModel.getDetailImagePath() != null && !blogDetailRetroModel.getDetailImagePath().isEmpty()) {
                    setImage(blogDetailRetroModel.getDetailImagePath());
                } else if (blogDetailRetroModel.getBlogImageSitePath() != null && !blogDetailRetroModel.getBlogImageSitePath().isEmpty()) {
                    setImage(blogDetailRetroModel.getBlogImageSitePath());
                }

                // The author image skips both the disk and memory caches, so every load goes to
                // the network. The profile icon is shown while loading and on error.
                if (blogDetailRetroModel.getBlogAuthorImage() != null) {
                    getBaseView().authorImg.setBorderWidth(1);
                    RequestOptions options = new RequestOptions();
                    options.diskCacheStrategy(DiskCacheStrategy.NONE);
                    options.centerCrop();
                    options.skipMemoryCache(true);
                    options.placeholder(R.drawable.d_profile_icon);
                    options.error(R.drawable.d_profile_icon);
                    Glide.with(getBaseView()).load(Util.getCorrectURL(blogDetailRetroModel.getBlogAuthorImage().replace("\\", "/"))).apply(options).into(getBaseView().authorImg);
                }

                // Recommended products are requested for HomeActivity and ArticlesActivity hosts.
                // A BellActivity host requests them only when opened from follow. When opened from
                // a notification it posts "Blog Click" instead.
                if (getBaseView().getActivity() instanceof HomeActivity){
                    hitApiForActionName(getBlogRecommendedProducts,true);
                }else if (getBaseView().getActivity() instanceof ArticlesActivity){
                    hitApiForActionName(getBlogRecommendedProducts,true);
                }else if (getBaseView().getActivity() instanceof BellActivity){
                    if (((BellActivity) getBaseView().getActivity()).clickFrom != null && ((BellActivity) getBaseView().getActivity()).clickFrom.equalsIgnoreCase("notification")){
                        EventBus.getDefault().post("Blog Click");
                    }
                    else if (((BellActivity) getBaseView().getActivity()).clickFrom != null && ((BellActivity) getBaseView().getActivity()).clickFrom.equalsIgnoreCase(Constants.STR_FOLLOW)){
                        hitApiForActionName(getBlogRecommendedProducts,true);
                    }
                }

            } else if (api.equalsIgnoreCase("FeedBackStatus")) {
                // Feedback status: a true status draws the feedback button grey and disabled. A
                // false or missing status draws it pink and enabled. It is shown in both cases.
                hideProgressBar();
                FeedBackStatus feedbackStatus = (FeedBackStatus) m;
                if (feedbackStatus != null && feedbackStatus.getStatus() != null && feedbackStatus.getStatus()) {
                    getBaseView().spackgeFeedback.setText(Constants.STR_FEEDBACK);
                    getBaseView().spackgeFeedback.setVisibility(View.VISIBLE);
                    getBaseView().spackgeFeedback.setBackground(getBaseView().getResources().getDrawable(R.drawable.join_rounded_button_gray));
                    getBaseView().spackgeFeedback.setTextColor(ContextCompat.getColor(getBaseView().getActivity(), R.color.grey));
                    getBaseView().spackgeFeedback.setEnabled(false);
                } else {
                    getBaseView().spackgeFeedback.setText(Constants.STR_FEEDBACK);
                    getBaseView().spackgeFeedback.setVisibility(View.VISIBLE);
                    getBaseView().spackgeFeedback.setText(Constants.STR_FEEDBACK);
                    getBaseView().spackgeFeedback.setBackground(getBaseView().getResources().getDrawable(R.drawable.create_account_boarder));
                    getBaseView().spackgeFeedback.setTextColor(ContextCompat.getColor(getBaseView().getActivity(), R.color.color_pink));
                    getBaseView().spackgeFeedback.setEnabled(true);
                }

            } else if (api.equalsIgnoreCase(docdetail)) {
                // Doctor detail is stored first because both the profile path and the promo path
                // read it.
                doctorListModel = (DoctorListModel) m;
                // clickOnDetail was set by checkOtpRemoteConsult. 0 opens the profile now. 1 keeps
                // the progress indicator showing and goes on to applyPromoCode.
                if (clickOnDetail == 0) {
                    hideProgressBar();
                    // The author role is copied onto the doctor only for blog articles, not in
                    // special-package mode.
                    if (sPackage == 0 && blogDetailRetroModel != null &&blogDetailRetroModel.getBlogAuthorRole()!= null) {
                        doctorListModel.setBlogAuthorRole(blogDetailRetroModel.getBlogAuthorRole());
                    } else {
                        L.d(getClass().getSimpleName(), "sPackage: "+sPackage+"blogDetailRetroModel:-"+blogDetailRetroModel+"GetBlogAuthorRole :- Is null");
                    }
                    // Doctor identifiers are written to secure preferences before the profile
                    // screen starts, which may read them.
                    SecurePreferencesManager.getInstance().putString("NEW_DOCTOR_UUID", doctorListModel.getUuid());
                    SecurePreferencesManager.getInstance().putString("DOCTOR_UUID", doctorListModel.getUuid());
                    SecurePreferencesManager.getInstance().putString("DOCTOR_ID", doctorListModel.getDoctorId().toString());
                    Intent intent = new Intent(getBaseView().getActivity(), ConsultDetailActivity.class);
                    intent.putExtra("clickFrom", "blogDetail");
                    Bundle b = new Bundle();
                    b.putSerializable("docDetail", doctorListModel);
                    intent.putExtras(b);
                    getBaseView().getActivity().startActivity(intent);
                } else {
                    // Applies the package's coupon code for its blog id. The result comes back
                    // under "applyPromoCode".
                    blogDetailModel.applyPromoCode1(this, "applyPromoCode", scid, specialPackageDetail.getCoupon().getCode(), String.valueOf(specialPackageDetail.getBlogId()));

                }
            } else if (api.equalsIgnoreCase("applyPromoCode")) {
                // A response code of "200" fills bundle3 and opens ConsultPaymentActivity. Any
                // other code shows the server's description in a "Promo Alert" dialog.
                hideProgressBar();
                SocialIdModel socialIdModel = (SocialIdModel) m;
                if (socialIdModel.getResponseCode().equalsIgnoreCase("200")) {

                    bundle3.putSerializable("docDetail3", doctorListModel);
                    bundle3.putString("blogid", String.valueOf(specialPackageDetail.getBlogId()));
                    bundle3.putString("coupon_code", specialPackageDetail.getCoupon().getCode());
                    bundle3.putString("servicetype", specialPackageDetail.getType());
                    bundle3.putString("listprice", specialPackageDetail.getListPrice());
                    bundle3.putString("sellingprice", specialPackageDetail.getSellingPrice());
                    bundle3.putString("docimage", specialPackageDetail.getDoctor().getImage());
                    // sPackage goes into the extras as a string, under a key read from
                    // R.string.packages rather than a fixed literal.
                    bundle3.putString(getBaseView().getResources().getString(R.string.packages), String.valueOf(sPackage));

                    Intent intent = new Intent(getBaseView().getActivity(), ConsultPaymentActivity.class);
                    intent.putExtras(bundle3);
                    getBaseView().startActivity(intent);
                } else {
                    Utilities.showDialog(getBaseView().getActivity(), "Promo Alert", socialIdModel.getResponse().getDescription());
                }
            } else if (api.equalsIgnoreCase(specialsupport)) {
                // Special package response: sets the buy layout again, stores the package and
                // fills the toolbar title, doctor image, quota, date, title, HTML content and
                // header image from it.
                hideProgressBar();

                hideblogfeature();
                specialPackageDetail = (GetSpecialPackageDetailResponse) m;
                if (specialPackageDetail.getType() != null) {
                    if (specialPackageDetail.getType().equalsIgnoreCase("special_package")) {
                        getBaseView().toolbarTextStr.setText(getBaseView().getString(R.string.special_package));
                    } else
                        getBaseView().toolbarTextStr.setText(specialPackageDetail.getType());
                }

                // The package doctor's image is loaded with the same cache-free options as the
                // blog author image.
                if (specialPackageDetail.getDoctor().getImage() != null) {
                    getBaseView().authorImg.setBorderWidth(1);
                    RequestOptions options = new RequestOptions();
                    options.diskCacheStrategy(DiskCacheStrategy.NONE);
                    options.centerCrop();
                    options.skipMemoryCache(true);
                    options.placeholder(R.drawable.d_profile_icon);
                    options.error(R.drawable.d_profile_icon);
                    Glide.with(getBaseView()).load(Util.getCorrectURL(specialPackageDetail.getDoctor().getImage().replace("\\", "/"))).apply(options).into(getBaseView().authorImg);
                }

                // After a purchase ("1"), "buy again" is shown unless the remaining usage is
                // exactly "0".
                if (specialPackageDetail.getPurchasestatus() != null && specialPackageDetail.getPurchasestatus().equalsIgnoreCase("1")) {

                    if (specialPackageDetail.getLeftUsage() != null && specialPackageDetail.getLeftUsage().equalsIgnoreCase("0")) {
                        getBaseView().textBuyAgain.setVisibility(View.GONE);
                    } else {
                        getBaseView().textBuyAgain.setVisibility(View.VISIBLE);
                    }
                }

                // An expired package shows the sold-out text and the helpline when the remaining
                // usage is "0", and otherwise shows the action text. The button is disabled either
                // way.
                if (specialPackageDetail.getActionText() != null && specialPackageDetail.getActionText().equalsIgnoreCase("Expired")) {
                    if ("0".equalsIgnoreCase(specialPackageDetail.getLeftUsage())) {
                        getBaseView().helplineLayout.setVisibility(View.VISIBLE);
                        getBaseView().btnJoin.setText(getBaseView().getString(R.string.sold_out_str));
                    } else {
                        getBaseView().btnJoin.setText(specialPackageDetail.getActionText());
                    }
                    btnEnableDisable(getBaseView().btnJoin, false);
                }

                if (specialPackageDetail.getDoctor().getName() != null)
                    getBaseView().authorName.setText(specialPackageDetail.getDoctor().getName());

                // The start date is parsed as yyyy-MM-dd and shown in the app's display format. A
                // parse failure prints the stack trace and leaves the date unchanged.
                if (specialPackageDetail.getStartDate() != null) {
                    String strDate = null;
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                    SimpleDateFormat newFormat = new SimpleDateFormat(Constants.DDMMMCOMMAYYYY_FORMATE);
                    Date myDate = null;
                    try {
                        myDate = format.parse(specialPackageDetail.getStartDate());
                        strDate = newFormat.format(myDate);
                        getBaseView().blog_date.setText(strDate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

                if (specialPackageDetail.getTitle() != null) {
                    getBaseView().blogTitle.setText(specialPackageDetail.getTitle());
                }
                // Both branches load the same Base64 HTML. On API level N and above, JavaScript is
                // also turned on again first.
                if (specialPackageDetail.getBlogDesc() != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        getBaseView().blogDescription.getSettings().setJavaScriptEnabled(true);
                        getBaseView().blogDescription.loadData(Base64.encodeToString(specialPackageDetail.getBlogDesc().getBytes(), Base64.DEFAULT), "text/html; charset=UTF-8", "base64");
                    } else {
                        getBaseView().blogDescription.loadData(Base64.encodeToString(specialPackageDetail.getBlogDesc().getBytes(), Base64.DEFAULT), "text/html; charset=UTF-8", "base64");
                    }
                }
                // The multi-package WebView is shown and loaded only when that content is present;
                // otherwise it is hidden.
                if (specialPackageDetail.getMultiPackageContent() != null) {
                    getBaseView().multiPackageContent.setVisibility(View.VISIBLE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        getBaseView().multiPackageContent.getSettings().setJavaScriptEnabled(true);
                        getBaseView().multiPackageContent.loadData(Base64.encodeToString(specialPackageDetail.getMultiPackageContent().getBytes(), Base64.DEFAULT), "text/html; charset=UTF-8", "base64");
                    } else {
                        getBaseView().multiPackageContent.loadData(Base64.encodeToString(specialPackageDetail.getMultiPackageContent().getBytes(), Base64.DEFAULT), "text/html; charset=UTF-8", "base64");
                    }

                } else {
                    getBaseView().multiPackageContent.setVisibility(View.GONE);
                }

                // An empty remaining-usage string is shown as "0". A null one leaves leftText
                // unchanged.
                if (specialPackageDetail.getLeftUsage() != null) {
                    if (specialPackageDetail.getLeftUsage().equals("")) {
                        getBaseView().leftText.setText("0");
                    } else {
                        getBaseView().leftText.setText(specialPackageDetail.getLeftUsage());
                    }
                }

                // The image is loaded from the site path when it is present; a missing path or a
                // load failure falls back to the placeholder.
                if (specialPackageDetail != null && specialPackageDetail.getBlogImageSitePath() != null) {
                    RequestOptions requestOptions = new RequestOptions();

                    // Unlike setImage, this path goes to Glide as given, without backslash
                    // replacement or getCorrectURL.
                    Glide.with(getBaseView()).load(specialPackageDetail.getBlogImageSitePath()).listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            getBaseView().blogPic
                                    .setImageResource(R.drawable.placeholder);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    }).apply(requestOptions).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(getBaseView().blogPic);

                } else {
                    getBaseView().blogPic.setImageResource(R.drawable.placeholder);
                }

            } else if (api.equalsIgnoreCase(post)) {
                // Follow response: redraws the follow button from the flag the tap set, puts the
                // matching message into the custom toast view, fades it in and out, then requests
                // the follow status.
                hideProgressBar();
                if (isFollow) {
                    getBaseView().txtFollow.setText(getBaseView().getString(R.string.str_unfollow));
                    getBaseView().txtFollow.setBackground(getBaseView().getActivity().getDrawable(R.drawable.un_follow_rounded_corner));
                    getBaseView().txtFollow.setTextColor(ContextCompat.getColor(getBaseView().getActivity(), R.color.grey));
                    // The message adds the author name from the loaded blog detail to the resource
                    // text.
                    getBaseView().customToastView.setText(getBaseView().getResources().getString(R.string.str_you_are_now_follwing) + blogDetailRetroModel.getBlogAuthorName());
                } else {
                    getBaseView().txtFollow.setText(getBaseView().getString(R.string.str_follow));
                    getBaseView().txtFollow.setBackground(getBaseView().getActivity().getDrawable(R.drawable.follow_rounded_corner));
                    getBaseView().txtFollow.setTextColor(ContextCompat.getColor(getBaseView().getActivity(), R.color.white));
                    getBaseView().customToastView.setText(getBaseView().getResources().getString(R.string.str_no_longer_following) + blogDetailRetroModel.getBlogAuthorName());
                }
                // The toast view is hidden first so the fade-in starts from a hidden state.
                if (getBaseView().customToastView != null)
                    getBaseView().customToastView.setVisibility(View.GONE);

                // Any fade still running from an earlier follow tap is cancelled, so it cannot
                // hide or show the view over the new message.
                if (fadeOut != null && fadeOut.isRunning()) {
                    fadeOut.cancel();
                    fadeOut = null;
                }
                if (fadeIn != null && fadeIn.isRunning()) {
                    fadeIn.cancel();
                    fadeIn = null;
                }
                // Sequence: a 500 ms fade-in; when it ends, a fade-out that starts after a 3000 ms
                // delay and runs 500 ms; then GONE. That is about 4 seconds in total.
                fadeOut = ObjectAnimator.ofFloat(getBaseView().customToastView, "alpha", 1f, 0f);
                fadeOut.setDuration(500L);
                fadeIn = ObjectAnimator.ofFloat(getBaseView().customToastView, "alpha", 0f, 1f);
                fadeIn.setDuration(500L);

                fadeIn.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        if (fadeOut != null) {
                            fadeOut.setStartDelay(3000);
                            fadeOut.start();
                        } else {
                            L.e(TAG, "FadeOut:-->" + String.valueOf(fadeOut));
                        }

                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        // The view becomes visible when the fade-in starts, because it was left
                        // GONE.
                        if (getBaseView()!=null && getBaseView().customToastView!=null)
                            getBaseView().customToastView.setVisibility(View.VISIBLE);
                    }
                });
                fadeOut.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        if (getBaseView()!=null && getBaseView().customToastView!=null)
                            getBaseView().customToastView.setVisibility(View.GONE);
                    }
                });
                fadeIn.start();
                // Sends a follow-status request with status "0" after every follow or unfollow
                // response.
                hitUnFollowApi();
            } else if (api.equalsIgnoreCase(Constants.ApiAction.CampaignParticipate) || api.equalsIgnoreCase("shareCampaign") || api.equalsIgnoreCase("verifyUser")) {
                hideProgressBar();
                if (alert_dialog != null && alert_dialog.isShowing())
                    alert_dialog.dismiss();
                SocialIdModel socialIdModel = (SocialIdModel) m;
                if (socialIdModel != null) {
                    if (socialIdModel.getSuccess().equalsIgnoreCase("true")) {
                        if (isClinicGift) {
                            getBaseView().btnJoin.setText(Constants.GOT_AWARD);
                        }
                        if (sPackage == 1) {
                            getBaseView().spackgeFeedback.setVisibility(View.VISIBLE);
                            getBaseView().spackgeFeedback.setText(Constants.STR_FEEDBACK);
                            getBaseView().spackgeFeedback.setBackground(getBaseView().getResources().getDrawable(R.drawable.create_account_boarder));
                            getBaseView().spackgeFeedback.setTextColor(ContextCompat.getColor(getBaseView().getActivity(), R.color.color_pink));
                        }
                        btnEnableDisable(getBaseView().btnJoin, false);

                    } else {
                        L.i(getClass() + api, "" + socialIdModel.getResponse().getDescription());
                    }
                    Toast.makeText(getBaseView().getActivity(), socialIdModel.getResponse().getDescription(), Toast.LENGTH_LONG).show();

                } else {
                    L.i(getClass() + api, "Response data is null ");
                }

            } else if (api.equalsIgnoreCase("offlinecouponverify")) {
                // The offline-coupon verification response gets the same handling as the campaign
                // responses above, using OffliceCouponResponse.
                hideProgressBar();
                if (alert_dialog != null && alert_dialog.isShowing())
                    alert_dialog.dismiss();
                OffliceCouponResponse offliceCouponResponse = (OffliceCouponResponse) m;
                if (offliceCouponResponse != null) {
                    if (offliceCouponResponse.getSuccess().equalsIgnoreCase("true")) {
                        if (isClinicGift) {
                            getBaseView().btnJoin.setText(Constants.GOT_AWARD);
                        }
                        if (sPackage == 1) {
                            getBaseView().spackgeFeedback.setVisibility(View.VISIBLE);
                            getBaseView().spackgeFeedback.setText(Constants.STR_FEEDBACK);
                            getBaseView().spackgeFeedback.setBackground(getBaseView().getResources().getDrawable(R.drawable.create_account_boarder));
                            getBaseView().spackgeFeedback.setTextColor(ContextCompat.getColor(getBaseView().getActivity(), R.color.color_pink));
                        }
                        btnEnableDisable(getBaseView().btnJoin, false);

                    } else {
                        L.i(getClass() + api, "" + offliceCouponResponse.getResponse().getDescription());
                    }
                    Toast.makeText(getBaseView().getActivity(), offliceCouponResponse.getResponse().getDescription(), Toast.LENGTH_LONG).show();

                } else {
                    L.i(getClass() + api, "Response data is null ");
                }

            } else if (api.equalsIgnoreCase("getblogfolloestatus")) {
                // A follow-status response of "0" clears the FOLLOW_DOT preference; other values
                // leave it unchanged.
                hideProgressBar();
                UploadImage model = (UploadImage) m;
                if (model.getResponse().equalsIgnoreCase("0")) {
                    SecurePreferencesManager.getInstance().putBoolean("FOLLOW_DOT", false);
                }
            } else if (api.equalsIgnoreCase(API_ACTION_GET_WDS)) {
                hideProgressBar();
                WaterDrinkSurveyModel waterDrinkSurveyModel = (WaterDrinkSurveyModel) m;
                if (waterDrinkSurveyModel != null && waterDrinkSurveyModel.getSuccess().equalsIgnoreCase("true")) {
                    com.norsato.components.model.water.Response waterDrinkSurveyResponse = waterDrinkSurveyModel.getResponse();
                    if (waterDrinkSurveyResponse != null && waterDrinkSurveyResponse.getQuestionAnswers() != null && waterDrinkSurveyResponse.getQuestionAnswers().size() > 0) {
                        int mTutCount = SecurePreferencesManager.getInstance().getSecurePreferences().getInt("STR_WATER_TUT_COUNT", 0);
                        // Example with answers: a count of 0 shows the intro and stores 1, then 1
                        // shows the intro and stores 2, and from then on the summary opens.
                        if (mTutCount > 1) {
                            WaterSummaryFragment waterSummaryFragment = new WaterSummaryFragment();
                            if (getBaseView().getActivity() instanceof HomeActivity) {
                                ((HomeActivity) getBaseView().getActivity()).pushFragment(waterSummaryFragment, R.id.container);
                            }
                        } else {
                            SecurePreferencesManager.getInstance().putInt("STR_WATER_TUT_COUNT", mTutCount + 1);
                            WaterIntroFragment waterTutorialFragment = new WaterIntroFragment();
                            if (getBaseView().getActivity() instanceof HomeActivity) {
                                ((HomeActivity) getBaseView().getActivity()).pushFragment(waterTutorialFragment, R.id.container);
                            }
                        }
                    } else {
                        checkOpenPage();
                        L.e(TAG, "Response is null or Response is false or Watery  Survey not Fill");
                    }
                } else {
                    checkOpenPage();
                    L.e(TAG, "WaterDrinkSurveyModel is null or Response is false or Watery  Survey not Fill");
                }
            } else if (api.equalsIgnoreCase(getBlogRecommendedProducts)) {
                // Wrapped in its own try so a failure here is only logged and the host write-back
                // after the branch still runs.
                try {
                    hideProgressBar();
                    ProductModel productModel = (ProductModel) m;
                    // Any value but "true" hides the grid and its heading.
                    // productModel.getSuccess() in that log line throws when the model is null,
                    // and the inner catch handles it.
                    if (productModel != null && productModel.getSuccess() != null && productModel.getSuccess().equalsIgnoreCase("true")) {
                        responseList = productModel.getResponse();
                        // An empty or null list only logs and leaves the product section as it
                        // was.
                        if (responseList != null && responseList.size() > 0) {
                            getBaseView().llBlogProduct.setVisibility(View.VISIBLE);
                            if (getBaseView().getActivity() instanceof HomeActivity) {
                                dateSelectionAdapter = new ProductAdapter((HomeActivity) getBaseView().getActivity(), responseList);
                            } else if (getBaseView().getActivity() instanceof ArticlesActivity) {
                                dateSelectionAdapter = new ProductAdapter((ArticlesActivity) getBaseView().getActivity(), responseList);
                            } else if (getBaseView().getActivity() instanceof BellActivity) {
                                dateSelectionAdapter = new ProductAdapter((BellActivity) getBaseView().getActivity(), responseList);
                            }
                            getBaseView().recyclerViewProduct.setAdapter(dateSelectionAdapter);
                            // A click action of "Heart" stores the position and toggles that
                            // product's wishlist entry. Any other action opens the product detail
                            // by id.
                            dateSelectionAdapter.setOnItemClickListener(new ProductAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, int position, String clickAction) {
                                    if (clickAction.equalsIgnoreCase("Heart")) {
                                        clickPostion = position;
                                        hitApiForActionName(addAndDeleteWishlist, false);
                                    } else {
                                        try {
                                            openProductDetail(responseList.get(position).getId());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });
                        } else {
                            L.d(TAG, "ResponseList :- " + responseList);
                        }
                    } else {
                        getBaseView().recyclerViewProduct.setVisibility(View.GONE);
                        getBaseView().txtRecProd.setVisibility(View.GONE);
                        L.d(TAG, "ProductModel :- " + productModel + "Server Response :- " + productModel.getSuccess());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    L.d(TAG,e.getMessage());
                }
            } else if (api.equalsIgnoreCase(addAndDeleteWishlist)) {
                try {
                    SocialIdModel model = (SocialIdModel) m;
                    if (model != null && model.getSuccess() != null && model.getSuccess().equalsIgnoreCase("true")) {
                        model.getResponse();
                        if (responseList != null && responseList.size() > 0) {
                            Response res = responseList.get(clickPostion);
                            if (res.getWlst() == 1) {
                                res.setWlst(Constants.INEGER_ZERO);
                            } else {
                                res.setWlst(Constants.INEGER_ONE);
                            }
                            responseList.set(clickPostion, res);
                            // The changed item is passed as the payload to notifyItemChanged.
                            dateSelectionAdapter.notifyItemChanged(clickPostion, res);
                        }else {
                            L.d(getClass().getSimpleName(),"ResponseList :-"+responseList);
                        }
                    } else {
                        L.d(TAG, "SocialIdModel :- " + model + "Server Response :- " + model.getSuccess());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    L.d(TAG,e.getMessage());
                }
            } else {
                hideProgressBar();
            }
            if (getBaseView().getActivity() instanceof HomeActivity){
                // Where the item is written back depends on clickFrom: "Rec" goes to data2,
                // "Article" to data3, and anything else to data.
                if (getBaseView().clickFrom.equalsIgnoreCase("Rec"))(( HomeActivity)getBaseView().getActivity()).data2 = blogRetroModel;
                else if(getBaseView().clickFrom.equalsIgnoreCase("Article"))((HomeActivity) getBaseView().getActivity()).data3 = blogRetroModel;
                else (( HomeActivity)getBaseView().getActivity()).data = blogRetroModel;
            }else if (getBaseView().getActivity() instanceof ArticlesActivity){
                (( ArticlesActivity)getBaseView().getActivity()).data = blogRetroModel;
            }else if (getBaseView().getActivity() instanceof BellActivity){
                (( BellActivity)getBaseView().getActivity()).data = blogRetroModel;
            }
        } catch (Exception e) {
            // Any exception in the dispatcher ends up here. It is logged and the progress
            // indicator may stay visible.
            L.d(getClass().getSimpleName(), e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * When Utilities.isTaiwanGlobal() is true, ComingSoonActivity opens and nothing else happens.
     * Otherwise, a HomeActivity host shows progress and sends a "Menuclick" event with name
     * "detail", the product id and nav "3" to React Native. Other hosts do nothing.
     */
    private void openProductDetail(int productId) {
        if (Utilities.isTaiwanGlobal()){
            Intent intent = new Intent(getBaseView().getContext(), ComingSoonActivity.class);
            getBaseView().startActivity(intent);
            return;
        }
        WritableMap params;
        if (getBaseView() != null && getBaseView().getActivity() instanceof HomeActivity){
            ((HomeActivity) getBaseView().getActivity()).showHideProgress(true);
            params = Arguments.createMap();
            params.putString("name", "detail");
            params.putString("id", String.valueOf(productId));
            params.putString("nav", "3");
            MarketModule.sendEvent(HomeActivity.homePresenter.mReactInstanceManager.getCurrentReactContext(),"Menuclick",params);
        }
    }

    /**
     * Hides the host's progress indicator through its concrete type. A host that is none of the
     * three is left alone.
     */
    private void hideProgressBar() {
        if (getBaseView().getActivity() instanceof HomeActivity) {
            ((HomeActivity) getBaseView().getActivity()).showHideProgress(false);
        } else if (getBaseView().getActivity() instanceof ArticlesActivity) {
            ((ArticlesActivity) getBaseView().getActivity()).showHideProgress(false);
        } else if (getBaseView().getActivity() instanceof BellActivity) {
            ((BellActivity) getBaseView().getActivity()).showHideProgress(false);
        }
    }

    /**
     * Shows the host's progress indicator; this is the counterpart of hideProgressBar.
     */
    private void showProgressBar() {
        if (getBaseView().getActivity() instanceof HomeActivity) {
            ((HomeActivity) getBaseView().getActivity()).showHideProgress(true);
        } else if (getBaseView().getActivity() instanceof ArticlesActivity) {
            ((ArticlesActivity) getBaseView().getActivity()).showHideProgress(true);
        } else if (getBaseView().getActivity() instanceof BellActivity) {
            ((BellActivity) getBaseView().getActivity()).showHideProgress(true);
        }
    }

    /**
     * Opens FeedBackActivity for the special-package consult, with fixed status "true" and
     * spackage "1" extras next to the doctor's details.
     */
    private void checkfeedbackstaus(Integer consultid, String name, String image, int id) {
        Intent intent = new Intent(getBaseView().getContext(), FeedBackActivity.class);
        intent.putExtra("doctorName", name);
        intent.putExtra("consultId", consultid);
        intent.putExtra("status", "true");
        intent.putExtra("spackage", "1");
        intent.putExtra("doctorImage", image);
        intent.putExtra("doctorId", id);
        getBaseView().startActivity(intent);
    }

    /**
     * Stores four doctor display strings; callers outside this class supply them.
     */
    public void docdetailpass(String name, String address, String councilid, String experience) {
        docname = name;
        docaddresss = address;
        doccouncilid = councilid;
        docexperience = experience;
    }


    /**
     * Used when the water survey has no answers or its request failed with the str_check_object
     * error. It follows the same counter rule: the intro is shown while the count is 0 or 1 and
     * the count is raised each time; after that the setting or summary page opens. A page is
     * pushed only on a HomeActivity host, which the water pages need; other hosts open nothing.
     */
    private void checkOpenPage() {
        int mWaterTutCount = SecurePreferencesManager.getInstance().getSecurePreferences().getInt("STR_WATER_TUT_COUNT", 0);
        if (mWaterTutCount > 1) {
            openWaterSettingPage();
        } else {
            // The raised count is stored before the push, so it still advances on a host that
            // pushes nothing.
            SecurePreferencesManager.getInstance().putInt("STR_WATER_TUT_COUNT", mWaterTutCount + 1);
            WaterIntroFragment waterTutorialFragment = new WaterIntroFragment();
            if (getBaseView().getActivity() instanceof HomeActivity) {
                ((HomeActivity) getBaseView().getActivity()).pushFragment(waterTutorialFragment, R.id.container);
            }
        }
    }

    /**
     * A second counter follows the same rule as the intro. The setting page opens while
     * STR_WATER_SETTING_COUNT is 0 or 1 and the count is raised each time; from 2 on the summary
     * page opens. Example: setting, setting, then summary.
     */
    private void openWaterSettingPage() {
        int mWaterSettingCount = SecurePreferencesManager.getInstance().getSecurePreferences().getInt("STR_WATER_SETTING_COUNT", 0);
        if (mWaterSettingCount > 1) {
            WaterSummaryFragment waterSummaryFragment = new WaterSummaryFragment();
            if (getBaseView().getActivity() instanceof HomeActivity) {
                ((HomeActivity) getBaseView().getActivity()).pushFragment(waterSummaryFragment, R.id.container);
            }
        } else {
            SecurePreferencesManager.getInstance().putInt("STR_WATER_SETTING_COUNT", mWaterSettingCount + 1);
            WaterSettingFragment waterSettingPageFragment = new WaterSettingFragment();
            if (getBaseView().getActivity() instanceof HomeActivity) {
                ((HomeActivity) getBaseView().getActivity()).pushFragment(waterSettingPageFragment, R.id.container);
            }
        }
    }

    /**
     * Labels the join button with the action text. "Expired" disables it, and in a Taiwan build it
     * is shown with the localised expired string. Otherwise the button is enabled unless the
     * campaign was already joined ("1"). Membership "1" enables it again, so joined with
     * membership stays tappable.
     */
    private void actionOnButton() {
        getBaseView().btnJoin.setText(blogDetailRetroModel.getActionText());
        if (blogDetailRetroModel.getActionText().equalsIgnoreCase("Expired")) {
            if (Constants.APP_COUNTRY == Constants.APP_COUNTRY_TAIWAN) {
                getBaseView().btnJoin.setText(getBaseView().getString(R.string.str_expired));
            }
            btnEnableDisable(getBaseView().btnJoin, false);
        } else {
            if (blogDetailRetroModel.getCampaignJoin() != null && blogDetailRetroModel.getCampaignJoin().equalsIgnoreCase("1")) {
                btnEnableDisable(getBaseView().btnJoin, false);
            } else
                btnEnableDisable(getBaseView().btnJoin, true);

            if (blogDetailRetroModel.getMembership() != null && blogDetailRetroModel.getMembership().equalsIgnoreCase("1")) {
                // Get Diamond member
                btnEnableDisable(getBaseView().btnJoin, true);

            }
        }

    }

    /**
     * Sends scid, the stored user id and status "0" as a map. The response arrives under
     * "getblogfolloestatus".
     */
    private void hitUnFollowApi() {
        Map<String, Object> map = new HashMap<>();
        map.put("scid", scid);
        map.put("userId", SecurePreferencesManager.getInstance().getSecurePreferences().getString("USER_ID", ""));
        map.put("status", "0");
        blogDetailModel.getBlogFollowStatus("getblogfolloestatus", this, map);
    }

    /**
     * Decides from the loaded detail's incentive type and sets isClinicGift on the way.
     * "clinic_gift" gives true and sets it true. "sb_points" and "coupon" give false and set it
     * false. Any other value gives false and leaves isClinicGift unchanged.
     */
    private boolean checkIncentiveType(String incentiveType) {
        if (blogDetailRetroModel.getIncentiveType().equalsIgnoreCase("clinic_gift")) {
            isClinicGift = true;
            return true;
        } else if (blogDetailRetroModel.getIncentiveType().equalsIgnoreCase("sb_points")) {
            isClinicGift = false;
            return false;
        } else if (blogDetailRetroModel.getIncentiveType().equalsIgnoreCase("coupon")) {
            isClinicGift = false;
            return false;
        } else {
            return false;
        }
    }

    /**
     * Styles and switches the button together. Enabled gets the pink border and pink text;
     * disabled gets the grey rounded style and grey text.
     */
    private void btnEnableDisable(Button button, boolean isEnabled) {
        if (isEnabled) {
            button.setBackground(getBaseView().getResources().getDrawable(R.drawable.create_account_boarder));
            button.setTextColor(ContextCompat.getColor(getBaseView().getActivity(), R.color.color_pink));
            button.setEnabled(isEnabled);
        } else {
            button.setBackground(getBaseView().getResources().getDrawable(R.drawable.join_rounded_button_gray));
            button.setTextColor(ContextCompat.getColor(getBaseView().getActivity(), R.color.grey));
            button.setEnabled(isEnabled);
        }

    }

    /**
     * Error without an action name: closes the password dialog, hides the product section when the
     * error text contains Gson's "Expected BEGIN_ARRAY" message, and hides progress. With the view
     * gone it only logs.
     */
    @Override
    public void onError(String error) {
        L.d(TAG, error);
        if (getBaseView() != null) {
            if (alert_dialog != null && alert_dialog.isShowing())
                alert_dialog.dismiss();
            if (error.contains("Expected BEGIN_ARRAY")) {
                getBaseView().llBlogProduct.setVisibility(View.GONE);
            }

            hideProgressBar();
        } else {
            L.e(TAG, "getBaseView--->" + String.valueOf(getBaseView()));
        }
    }

    /**
     * Error with an action name. For the water survey, an error whose text contains the
     * str_check_object string hides progress and goes to checkOpenPage, while other water errors
     * are only logged. For any other action, the BEGIN_ARRAY message hides the product section.
     * Progress is hidden in every case where the view exists.
     */
    @Override
    public void onError(String api, String error) {
        L.d(TAG, error);
        if (getBaseView() != null) {
            if (alert_dialog != null && alert_dialog.isShowing())
                alert_dialog.dismiss();
            if (api.equalsIgnoreCase(API_ACTION_GET_WDS)) {
                if (error.contains(getBaseView().getResources().getString(R.string.str_check_object))) {
                    if (getBaseView().getActivity() instanceof HomeActivity) {
                        ((HomeActivity) getBaseView().getActivity()).showHideProgress(false);
                    } else if (getBaseView().getActivity() instanceof ArticlesActivity) {
                        ((ArticlesActivity) getBaseView().getActivity()).showHideProgress(false);
                    } else if (getBaseView().getActivity() instanceof BellActivity) {
                        ((BellActivity) getBaseView().getActivity()).showHideProgress(false);
                    }
                    checkOpenPage();
                } else {
                    L.d(TAG, "Error msg:-" + error);
                }
            } else if (error.contains("Expected BEGIN_ARRAY")) {
                getBaseView().llBlogProduct.setVisibility(View.GONE);
            }
            hideProgressBar();
        } else {
            L.e(TAG, "getBaseView--->" + String.valueOf(getBaseView()));
        }
    }

    /**
     * A BellActivity host opened from a notification asks for notice details by the fragment
     * data's notice id. Every other case asks for blog details, which relies on mBlogId being set.
     * Both responses arrive under the blogdetail key.
     */
    private void getBlogDetail() {
        if (NetworkManager.getInstance().checkNetworkState(getBaseView().getActivity())) {
            showProgressBar();
            if (getBaseView().getActivity() instanceof BellActivity) {
                if (((BellActivity) getBaseView().getActivity()).clickFrom != null && ((BellActivity) getBaseView().getActivity()).clickFrom.equalsIgnoreCase("notification")) {
                    blogDetailModel.getNoticeDetailsById(this, blogdetail, scid,getBaseView().data.getNoticeId());
                } else {
                    blogDetailModel.getBlogDetail(this, blogdetail, scid);
                }
            } else {
                blogDetailModel.getBlogDetail(this, blogdetail, scid);
            }
        } else {
            L.i(getClass(), "Internet connection required.");
            Toast.makeText(getBaseView().getActivity(), getBaseView().getString(R.string.not_connected), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Progress is shown only when the argument is false, which is what checkOtpRemoteConsult
     * passes. Special-package mode sends the package doctor's id. Otherwise no id is passed, and
     * the model relies on mdoctorId set by the blogdetail response.
     */
    private void getDoctorDetail(boolean isProgressShow) {
        if (NetworkManager.getInstance().checkNetworkState(getBaseView().getActivity())) {
            if (!isProgressShow)
                showProgressBar();
            if (sPackage == 1) {
                blogDetailModel.getDoctorDetail1(this, docdetail, String.valueOf(specialPackageDetail.getDoctor().getId()));
            } else {
                blogDetailModel.getDoctorDetail(this, docdetail);
            }
        } else {
            Toast.makeText(getBaseView().getActivity(), getBaseView().getString(R.string.not_connected), Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Called back by the comment screen; shows the comment count from the item it returns.
     */
    @Override
    public void onCommentClick(int adapterPosition, BlogRetroModel data) {
        getBaseView().mCommentCount.setText(String.valueOf(data.getCommentCount()));
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("BlogDetail", "onResume");
        if (getBaseView() == null) {
            L.e(TAG, "getBaseView:--->" + String.valueOf(getBaseView()));
        }
    }
    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * Only the request code is checked. After returning from a share with REQUEST_CODE_SHARING,
     * the shareCampaign request is sent when the campaign is not joined yet ("0").
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Check which request we're responding to
        if (requestCode == REQUEST_CODE_SHARING) {
            L.d(getBaseView().getClass().getSimpleName(), "Sharing success");

            if (blogDetailRetroModel != null && blogDetailRetroModel.getCampaignJoin().equalsIgnoreCase("0")) {
                hitApi("shareCampaign");
            }
        } else {
            L.d(getBaseView().getClass().getSimpleName(), "Sharing fail");
        }
    }

    /**
     * Builds the password dialog, makes it non-cancelable with a transparent window background and
     * shows it. It is kept in the static alert_dialog so that responses and errors can dismiss it.
     */
    public void showDialog(Activity activity) {
        alert_dialog = showCustomDialog(activity);
        alert_dialog.setCanceledOnTouchOutside(false);
        alert_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alert_dialog.setCancelable(false);
        if (alert_dialog != null && alert_dialog.isShowing() == false) {
            alert_dialog.show();
        }
    }


    /**
     * Builds the verification dialog. A Facebook-login user sees the voucher text with no password
     * field, and OK sends offline coupon verification. Anyone else sees the stored email when
     * present, and OK sends verifyUser with the typed password, or a toast when it is empty.
     */
    public AlertDialog showCustomDialog(final Activity activity) {
        ViewGroup viewGroup = activity.findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.custom_password_dialog, viewGroup, false);
        final boolean isfbLogin = SecurePreferencesManager.getInstance().getSecurePreferences().getBoolean("IS_FACEBOOK_LOGIN", false);
        final String email = SecurePreferencesManager.getInstance().getSecurePreferences().getString("email", "");
        EditText edtPassword = dialogView.findViewById(R.id.edtPassword);
        TextView pleaseEnter = dialogView.findViewById(R.id.pleasenter);
        TextView txtEmail = dialogView.findViewById(R.id.txtEmail);
        Button btnOk = dialogView.findViewById(R.id.btnOk);
        ImageView imgCancel = dialogView.findViewById(R.id.imgCancel);

        if (getBaseView().getActivity() instanceof HomeActivity) {
            Utilities.setFontStyleInText((HomeActivity) getBaseView().getActivity(), txtEmail, "swiss_bold_thin");
            Utilities.setFontStyleInText((HomeActivity) getBaseView().getActivity(), pleaseEnter, "swiss_bold_thin");
        } else if (getBaseView().getActivity() instanceof ArticlesActivity) {
            Utilities.setFontStyleInText((ArticlesActivity) getBaseView().getActivity(), txtEmail, "swiss_bold_thin");
            Utilities.setFontStyleInText((ArticlesActivity) getBaseView().getActivity(), pleaseEnter, "swiss_bold_thin");
        } else if (getBaseView().getActivity() instanceof BellActivity) {
            Utilities.setFontStyleInText((BellActivity) getBaseView().getActivity(), txtEmail, "swiss_bold_thin");
            Utilities.setFontStyleInText((BellActivity) getBaseView().getActivity(), pleaseEnter, "swiss_bold_thin");
        }

        if (isfbLogin) {
            edtPassword.setVisibility(View.GONE);
            txtEmail.setVisibility(View.GONE);
            pleaseEnter.setText(getBaseView().getResources().getString(R.string.redeem_your_voucher));
            pleaseEnter.setGravity(Gravity.CENTER);
        } else {
            edtPassword.setVisibility(View.VISIBLE);
            if (email != null && !email.isEmpty()) {
                txtEmail.setVisibility(View.VISIBLE);
                txtEmail.setText(email);
            } else {
                txtEmail.setVisibility(View.GONE);
                L.e(getClass(), email);
            }

            pleaseEnter.setText(getBaseView().getResources().getString(R.string.please_enter_the_password_for_verification));
        }

        // Each tap sends at most one request. The dialog stays open until a response or an error
        // dismisses it.
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isfbLogin) {
                    if (NetworkManager.getInstance().checkNetworkState(getBaseView().getActivity())) {

                        if (getBaseView().getActivity() instanceof HomeActivity) {
                            ((HomeActivity) getBaseView().getActivity()).showHideProgress(true);
                        } else if (getBaseView().getActivity() instanceof ArticlesActivity) {
                            ((ArticlesActivity) getBaseView().getActivity()).showHideProgress(true);
                        } else if (getBaseView().getActivity() instanceof BellActivity) {
                            ((BellActivity) getBaseView().getActivity()).showHideProgress(true);
                        }
                        blogDetailModel.verifyOfflineCoupon(BlogDetailFragmentPresenter.this, "offlinecouponverify", scid);

                    } else {
                        L.i(getClass(), "Internet connection required.");
                        Toast.makeText(getBaseView().getActivity(), getBaseView().getString(R.string.not_connected), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    strPassword = edtPassword.getText().toString();
                    if (!strPassword.isEmpty()) {
                        hitApi("verifyUser");
                    } else {
                        Toast.makeText(getBaseView().getActivity(), R.string.password_required, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // Cancel dismisses the dialog through the static field, which showDialog has assigned by
        // then.
        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert_dialog.dismiss();
            }
        });

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        dialogBuilder.setView(dialogView);
        return dialogBuilder.create();
    }




    /**
     * Offline login choice dialog. Normal login opens the password dialog. Facebook login sends
     * offline coupon verification and closes the dialog held in alert_dialog_offline. With no
     * network, only a toast appears.
     */
    public AlertDialog showCustomOfflineDialog(final Activity activity) {
        ViewGroup viewGroup = activity.findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.custome_offline_login_dialog, viewGroup, false);
        Button nortmallogin = dialogView.findViewById(R.id.nortmallogin);
        Button facebooklogin = dialogView.findViewById(R.id.facebooklogin);
        ImageView imgCancel = dialogView.findViewById(R.id.imgCancel);

        nortmallogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(getBaseView().getActivity());
            }
        });
        facebooklogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NetworkManager.getInstance().checkNetworkState(getBaseView().getActivity())) {
                    if (getBaseView().getActivity() instanceof HomeActivity) {
                        ((HomeActivity) getBaseView().getActivity()).showHideProgress(true);
                    } else if (getBaseView().getActivity() instanceof ArticlesActivity) {
                        ((ArticlesActivity) getBaseView().getActivity()).showHideProgress(true);
                    } else if (getBaseView().getActivity() instanceof BellActivity) {
                        ((BellActivity) getBaseView().getActivity()).showHideProgress(true);
                    }
                    blogDetailModel.verifyOfflineCoupon(BlogDetailFragmentPresenter.this, "offlinecouponverify", scid);
                    alert_dialog_offline.dismiss();
                } else {
                    L.i(getClass(), "Internet connection required.");
                    Toast.makeText(getBaseView().getActivity(), getBaseView().getString(R.string.not_connected), Toast.LENGTH_SHORT).show();
                }

            }
        });

        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert_dialog_offline.dismiss();
            }
        });


        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        dialogBuilder.setView(dialogView);

        return dialogBuilder.create();
    }

    /**
     * clickOnDetail is set before the doctor request, so the docdetail response knows whether to
     * open the profile (0) or continue to the promo code (1). In special-package mode, a screen
     * and a buy-button event are logged with the special camp's title.
     */
    private void checkOtpRemoteConsult(int i) {
        Log.d("MOKA", MobileNumSession.getMobileNumStatus(getBaseView().getContext()));
        clickOnDetail = i;
        getDoctorDetail(false);
        if (sPackage == 1) {
            BeautyApplication.getInstance().logFirebaseScreen(getBaseView().getActivity(), "Special_Package  " + specialCampModel.getTitle());
            BeautyApplication.getInstance().logFirebaseEvent("SP_Want_to_Buy_Button", "clicked");
        }
    }

    /**
     * Receives strings posted on EventBus, on the posting thread by default. Only "1" matters: it
     * draws the feedback button grey and disabled. "Blog Click" and every other string are
     * ignored.
     */
    @Subscribe
    public void onEvent(String onEvent) {
        if (onEvent != null && onEvent.equalsIgnoreCase("1")) {
            getBaseView().spackgeFeedback.setText(Constants.STR_FEEDBACK);
            getBaseView().spackgeFeedback.setVisibility(View.VISIBLE);
            getBaseView().spackgeFeedback.setBackground(getBaseView().getResources().getDrawable(R.drawable.join_rounded_button_gray));
            getBaseView().spackgeFeedback.setTextColor(ContextCompat.getColor(getBaseView().getActivity(), R.color.grey));
            getBaseView().spackgeFeedback.setEnabled(false);
        }
    }

    /**
     * Requests the water-drinking survey. isProgress decides whether the host's indicator is shown
     * or hidden. With no network, only a toast appears and no request is sent.
     */
    private void hitApiWaterDrinkSurvey(boolean isProgress) {
        if (NetworkManager.getInstance().checkNetworkState(getBaseView().getActivity())) {
            if (getBaseView().getActivity() instanceof HomeActivity) {
                ((HomeActivity) getBaseView().getActivity()).showHideProgress(isProgress);
            } else if (getBaseView().getActivity() instanceof ArticlesActivity) {
                ((ArticlesActivity) getBaseView().getActivity()).showHideProgress(isProgress);
            } else if (getBaseView().getActivity() instanceof BellActivity) {
                ((BellActivity) getBaseView().getActivity()).showHideProgress(isProgress);
            }
            blogDetailModel.getWaterDrinkingSurvey(this, API_ACTION_GET_WDS, scid);
        } else {
            L.e(TAG, "Internet Connection Required");
            Toast.makeText(getBaseView().getActivity(), R.string.not_connected, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds the JSON body for a product request and sends it. The recommended-products request
     * includes the blog id and a size of "3". The wishlist request toggles the product at
     * clickPostion and logs an analytics event. Progress is changed only on HomeActivity or
     * YourPlanActivity hosts.
     */
    private void hitApiForActionName(String actionName,boolean isProgress) {
        if (NetworkManager.getInstance().checkNetworkState(getBaseView().getActivity())) {
            if (getBaseView().getActivity() instanceof HomeActivity) {
                ((HomeActivity) getBaseView().getActivity()).showHideProgress(isProgress);
            } else if (getBaseView().getActivity() instanceof YourPlanActivity) {
                ((YourPlanActivity) getBaseView().getActivity()).showHideProgress(isProgress);
            }
            L.d(TAG, "Start Hit Api For  Action Name: " + actionName);
            if (actionName.equalsIgnoreCase(getBlogRecommendedProducts)) {
                JSONObject jsonObject = new JSONObject();
                try {
                    // Without a list item or blog id no request is sent and only a toast appears.
                    if (blogRetroModel != null && blogRetroModel.getBlogId()!=null) {
                        jsonObject.put(Constants.STR_B_ID, blogRetroModel.getBlogId());
                        jsonObject.put("size", "3");
                        blogDetailModel.getBlogRecommendedProducts(this, actionName, scid, jsonObject);
                    } else {
                        Toast.makeText(getBaseView().getActivity(), "Bolg id is null", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else if (actionName.equalsIgnoreCase(addAndDeleteWishlist)){
                JSONObject jsonObject = new JSONObject();
                try {
                    // The action is taken from the state before the toggle: wlst 1 sends "0" to
                    // remove, and anything else sends "1" to add.
                    Response responseData = responseList.get(clickPostion);
                    jsonObject.put("pId", responseData.getId());
                    if (responseData.getWlst()==1)jsonObject.put("action", "0");
                    else jsonObject.put("action", "1");

                    blogDetailModel.addAndDeleteWishlist(this, addAndDeleteWishlist, scid, jsonObject);

                    // The analytics payload also reads wlst before the response flips it. 0 logs
                    // add_to_wishlist with an items array, and any other value logs
                    // remove_from_wishlist with flat item fields.
                    JSONObject eventJson = new JSONObject();
                    JSONArray jsonArray = new JSONArray();
                    Response clickedItem = responseList.get(clickPostion);
                    JSONObject itemJson = new JSONObject();
                    itemJson.put("item_id", clickedItem.getpId());
                    itemJson.put("item_name", clickedItem.getTitle());
                    itemJson.put("price", clickedItem.getSelpr());
                    itemJson.put("discount", clickedItem.getDis());
                    itemJson.put("quantity", 1);
                    jsonArray.put(itemJson);
                    eventJson.put("value", clickedItem.getSelpr());
                    // The Indian build puts the rupee sign as a Character, and JSONObject writes
                    // it out as a string; other builds use "NT$".
                    eventJson.put("currency", Constants.isIndian ? Character.valueOf('\u20B9') : "NT$"); // Put here unicode. ₹.
                    if (responseData.getWlst()==0){
                        eventJson.put("items", jsonArray);
                    }else {
                        eventJson.put("item_id", clickedItem.getpId());
                        eventJson.put("item_name", clickedItem.getTitle());
                        eventJson.put("price", clickedItem.getSelpr());
                        eventJson.put("discount", clickedItem.getDis());
                        eventJson.put("quantity", 1);
                    }

                    BeautyApplication.getInstance().logFirebaseWithJson(responseData.getWlst()==0 ? "add_to_wishlist" : "remove_from_wishlist", eventJson.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            L.i(getClass(),"Network connection problem");
            Toast.makeText(getBaseView().getActivity(), R.string.not_connected, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Makes the HomeActivity toolbar and its container visible again when the presenter is
     * destroyed. Any exception is printed, and super.onDestroy still runs afterwards.
     */
    @Override
    public void onDestroy() {
        try {
            if (getBaseView().getActivity() instanceof HomeActivity ){
                HomeActivity activity = ( HomeActivity)getBaseView().getActivity();
                activity.toolbar.setVisibility(View.VISIBLE);
                ((HomeActivity)getBaseView().getActivity()).toolbarContainer.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
