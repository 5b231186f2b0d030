/*
 * Runs the profile screen inside the home activity. On creation it reads the stored scid, wires
 * every tap on the screen to a fragment push, activity launch, email chooser or the logout dialog,
 * and then asks the profile model for profile data. sendProfileData fills the views from the reply
 * and starts a chain of requests through onCallback: the points reply triggers the coupon request,
 * and any other action falls through to clearAllAppData. That method wipes local state and returns
 * to login; an HTTP 401 error in onError does the same. EventBus events and a 567 activity result
 * reload the profile.
 */
package com.norsato.features.profile;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.norsato.BeautyApplication;
import com.norsato.BeautyBuildConfig;
import com.norsato.R;
import com.norsato.components.EnhancementRoomDatabase.AppDataBase;
import com.norsato.components.constants.Constants;
import com.norsato.components.model.coupan.CouponModel;
import com.norsato.components.model.home.Response;
import com.norsato.components.model.home.SBPointModel;
import com.norsato.components.model.profile.Option;
import com.norsato.components.model.profile.ProfileData;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.features.appointment.AllAppointmentActivity;
import com.norsato.features.home.HomeActivity;
import com.norsato.features.home.SunburnService;
import com.norsato.features.home.bell.BellActivity;
import com.norsato.features.home.fragment.FriendReferralFragment;
import com.norsato.features.login.LoginActivity;
import com.norsato.features.login.createaccount.SignUpQueActivity;
import com.norsato.features.profile.editprofile.EditProfileFragment;
import com.norsato.features.profile.editprofile.HelpFragment;
import com.norsato.features.profile.savedarticles.fragment.ArticlesFragment;
import com.norsato.features.survey.activity.TransparentDialogActivity;
import com.norsato.stepper.helper.SkinSensorListener;
import com.norsato.utils.FileUtils;
import com.norsato.utils.L;
import com.norsato.utils.commons.annotations.AutoDispose;
import com.norsato.utils.commons.annotations.Model;
import com.norsato.utils.commons.base.presenters.BasePresenter;
import com.norsato.utils.commons.properties.Property;
import com.norsato.utils.commons.system.AppResources;
import com.norsato.utils.dialog.tooltip.ActionItem;
import com.norsato.utils.dialog.tooltip.QuickAction;
import com.norsato.utils.manager.ApiCallback;
import com.norsato.utils.manager.NetworkManager;
import com.norsato.utils.session.MobileNumSession;
import com.norsato.utils.util.Util;
import com.norsato.utils.util.Utilities;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.facebook.login.LoginManager;
import com.google.gson.Gson;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.util.List;
import java.util.StringTokenizer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Presenter for the profile screen.
 */
public class ProfilePresenter extends BasePresenter<ProfilePresenter, ProfileFragment> implements ApiCallback {
   /**
    * Holds the Rx subscription to edit-button clicks set up in onCreatePresenter; the AutoDispose
    * annotation marks it for the base presenter to handle.
    */
   @AutoDispose
   private Property<Disposable> mClicksDisposable;
   /**
    * The logout confirmation most recently built by showDialog; both dialog buttons dismiss
    * through this field, so it must be assigned before either can be tapped.
    */
   private AlertDialog alertDialog;
   /**
    * Declared for a logout click subscription; the logout row in this class uses a plain click
    * listener instead.
    */
   @AutoDispose
   private Property<Disposable> mClickLogoutDisposable;
   /**
    * Declared for a form click subscription alongside the other AutoDispose properties.
    */
   @AutoDispose
   private Property<Disposable> mClikFormDisposable;
   /**
    * The Profile model.
    */
   @Model
   ProfileModel mProfileModel;
   /**
    * Identifier sent with every model request in this class (profile, points, coupons, logout,
    * logs); read once in onCreatePresenter.
    */
   private String scid;
   /**
    * True only when the fragment arguments carry isHome=true; passed on to openCoupon and
    * openOrders and decides whether the home container and toolbar are shown.
    */
   public boolean isHome = false;
   /**
    * The last profile reply handed to sendProfileData, kept after the views are filled.
    */
   private ProfileData profileData;
   private HomeActivity homeActivity;
   /**
    * Passed to EditProfileFragment.setData when the edit button is tapped.
    */
   private boolean isSkinProfile;

   /**
    * Sets up the whole screen in one pass: reads scid, shows or hides home chrome, registers for
    * EventBus, builds the popup menu, wires the listeners, sets the bell icon and finally requests
    * profile data, so the views exist before any reply arrives.
    */
   @Override
   public void onCreatePresenter(Bundle savedInstanceState) {
      BeautyApplication.getInstance().logFirebaseScreen(getBaseView().getActivity(), "Profile_Page");
      // An empty stored value is replaced by "1" below, so later requests never send an empty
      // scid.
      scid = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "");
      if (getBaseView() != null) {
         homeActivity = (HomeActivity) getBaseView().getActivity();
      }
      if(scid==null || scid.equalsIgnoreCase("")){
         scid= "1";
      }

      ((HomeActivity) getBaseView().getActivity()).hideTopAndBottomBar();
      // The extra is read with default false, so a missing argument or isHome=false both leave the
      // field at its initial false.
      if (getBaseView().getArguments() != null && getBaseView().getArguments().getBoolean("isHome", false)) {
         isHome = getBaseView().getArguments().getBoolean("isHome", false);
      }

      // From the home tab the native container and toolbar are made visible and the react
      // container is hidden (INVISIBLE, so it keeps its layout space), and the shop button is
      // hidden.
      if (isHome) {
         ((HomeActivity) getBaseView().getActivity()).container.setVisibility(View.VISIBLE);
         ((HomeActivity) getBaseView().getActivity()).toolbar.setVisibility(View.VISIBLE);
         ((HomeActivity) getBaseView().getActivity()).reactContainer.setVisibility(View.INVISIBLE);
         ((HomeActivity) getBaseView().getActivity()).homePresenter.showHideEcomBtn(false);
      }
      // EventBus throws if the same subscriber registers twice, so the check lets
      // onCreatePresenter run again on the same presenter without failing.
      if (!EventBus.getDefault().isRegistered(this))
         EventBus.getDefault().register(this);
      // Must run before the bell button is used, because setupPopup is also where notifi_btn,
      // btnMore and imgAboutUs get their click listeners.
      setupPopup();

      getBaseView().survey_img.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            Intent intent = new Intent(getBaseView().getActivity(), TransparentDialogActivity.class);
            intent.putExtra("from", "Profile");
            getBaseView().startActivity(intent);
         }
      });
      getBaseView().txtEmail.setTypeface(null, Typeface.ITALIC);
      setFontsize();
      getBaseView().skin_que_btn.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            Intent signOnIntent = new Intent(getBaseView().getContext(), SignUpQueActivity.class);
            signOnIntent.putExtra("from", "Profile");
            // Request code 567 is matched in onActivityResult, where a RESULT_OK reply reloads the
            // profile so new questionnaire answers appear.
            getBaseView().startActivityForResult(signOnIntent,567);
         }
      });
      // The dermatologist build flag picks which privacy/terms row is shown; the saved-articles
      // row is visible in both builds.
      if (!BeautyBuildConfig.APP_TYPE_DERMATOLOGIST) {
         getBaseView().llDermoPrivacy.setVisibility(View.GONE);
         getBaseView().relSaveArticles.setVisibility(View.VISIBLE);
         getBaseView().llNonDermoPrivacy.setVisibility(View.VISIBLE);
      } else {
         getBaseView().llDermoPrivacy.setVisibility(View.VISIBLE);
         getBaseView().llNonDermoPrivacy.setVisibility(View.GONE);
         getBaseView().relSaveArticles.setVisibility(View.VISIBLE);
      }
      getBaseView().my_coupon_lay.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            // Util.preventTwoClick is called first in most handlers so a quick double tap does not
            // open the same screen twice.
            Util.preventTwoClick(v);
            if (getBaseView() != null && getBaseView().getActivity() != null) {
               ((HomeActivity) getBaseView().getActivity()).openCoupon(isHome);
            }
         }
      });
      getBaseView().orders_lay.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            Util.preventTwoClick(v);
            if (getBaseView() != null && getBaseView().getActivity() != null) {
               ((HomeActivity) getBaseView().getActivity()).openOrders(isHome);
            }
         }
      });
      getBaseView().relAboutUs.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            Util.preventTwoClick(getBaseView().relAboutUs);
            AboutUsFragment mFragment = new AboutUsFragment();
            ((HomeActivity) getBaseView().getActivity()).pushFragment(mFragment, R.id.container);

         }
      });
      // The edit button uses an RxView click stream instead of a listener; the subscription is
      // stored in mClicksDisposable.
      mClicksDisposable.set(RxView.clicks(getBaseView().imgProfileEdit).subscribe(new Consumer<Object>() {
         @Override
         public void accept(Object aObject) throws Exception {
            BeautyApplication.getInstance().logFirebaseEvent("Edit_Profile_Button", "clicked");
            Util.preventTwoClick(getBaseView().imgProfileEdit);
            EditProfileFragment mFragment = new EditProfileFragment();
            mFragment.setData(isSkinProfile);
            ((HomeActivity) getBaseView().getActivity()).pushFragment(mFragment, R.id.container);
         }
      }));
      getBaseView().relLogout.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            Util.preventTwoClick(getBaseView().relLogout);
            // The logout row only opens a confirmation dialog; the logout request itself is sent
            // from the dialog's accept button.
            showDialog();
         }
      });
      getBaseView().relSaveArticles.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            BeautyApplication.getInstance().logFirebaseEvent("Check_Saved_Articles_Button", "clicked");
            Util.preventTwoClick(view);
            ArticlesFragment mFragment = new ArticlesFragment();
            ((HomeActivity) getBaseView().getActivity()).pushFragment(mFragment, R.id.container);
         }
      });
      getBaseView().relContactUs.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            Util.preventTwoClick(view);
            // ACTION_SENDTO with a bare mailto: URI limits the chooser to email apps; the
            // recipient, subject and template body go in as extras.
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
            emailIntent.setData(Uri.parse("mailto:"));
            // The recipient address depends on Constants.APP_COUNTRY: one address for the Indian
            // country constant and another for every other country.
            if (Constants.APP_COUNTRY == Constants.APP_COUNTRY_INDIAN) {
               emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"help@medivo.example"});
            } else {
               emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@medivo.example"});
            }
            // The subject ends with the string from getAndroidNameVersion, which names the running
            // OS version so the report identifies the device software.
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Medivo feedback for" + getAndroidNameVersion());
            emailIntent.putExtra(Intent.EXTRA_TEXT, "Hi Lumora,\n" +
                  "\n" +
                  "I have one question for you. Please help to answer it.\n" +
                  "My mobile phone information and questions were listed in below.\n" +
                  "\n" +
                  "My name : _____ \n" +
                  "My Phone model : _____ (like Samsung M53)\n" +
                  "Android version : _____ (can find this information from Settings/About/Android version)\n" +
                  "Phone memory : _____ \n" +
                  "My mobile phone number (option) : _____ \n" +
                  "My questions (or suggestions) : _____ \n" +
                  "\n" +
                  "\n" +
                  "\n" +
                  "Thanks.\n" +
                  "Sent from my Phone");
            // With no email app installed the chooser start throws ActivityNotFoundException,
            // which becomes a short toast instead of a crash; any other failure gets a generic
            // toast.
            try {
               //start email intent
               getBaseView().startActivity(Intent.createChooser(emailIntent, "send mail"));
            } catch (ActivityNotFoundException e) {
               //if no application found for sending email
               Toast.makeText(getBaseView().getActivity(), "No mail app found!!!", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
               Toast.makeText(getBaseView().getActivity(), "Unexpected Error!!!", Toast.LENGTH_SHORT).show();
            }

         }
      });
      getBaseView().btnBack.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            Util.preventTwoClick(v);
            if (getBaseView() != null && getBaseView().getActivity() != null) {
               ((HomeActivity) getBaseView().getActivity()).onBackPressed();
            }
         }
      });
      getBaseView().txtBack.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            // The text-style back control only restores the home bars and does not pop the
            // fragment, unlike btnBack above, which calls onBackPressed.
            Util.preventTwoClick(v);
            ((HomeActivity) getBaseView().getActivity()).showTopAndBottomBar();
         }
      });
      // The privacy and terms links open Constants.PRIVACY_URL and Constants.TERMS_URL in any app
      // that handles ACTION_VIEW; the ND-suffixed views below do the same for the other privacy
      // row.
      getBaseView().textPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            Uri uri = Uri.parse(Constants.PRIVACY_URL);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            getBaseView().startActivity(intent);
         }
      });
      getBaseView().txtServiceCond.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            Uri uri = Uri.parse(Constants.TERMS_URL);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            getBaseView().startActivity(intent);
         }
      });
      getBaseView().txtPrivacyPolicyND.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            Uri uri = Uri.parse(Constants.PRIVACY_URL);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            getBaseView().startActivity(intent);
         }
      });
      getBaseView().txtServiceCondND.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            Uri uri = Uri.parse(Constants.TERMS_URL);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            getBaseView().startActivity(intent);
         }
      });

      getBaseView().refer_friend_button.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            Util.preventTwoClick(view);
            BeautyApplication.getInstance().logFirebaseEvent("Reward_Refer_Friend_Button", "clicked");
            FriendReferralFragment mFragment = new FriendReferralFragment();
            ((HomeActivity) getBaseView().getActivity()).pushFragment(mFragment, R.id.container);
         }
      });
      getBaseView().my_consulting_records.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            Util.preventTwoClick(view);
            BeautyApplication.getInstance().logFirebaseEvent("Medical_Record_Button", "clicked");
            // The consulting records screen is a separate activity, not a pushed fragment, tagged
            // with from=Profile like the survey and questionnaire launches.
            Intent signOnIntent = new Intent(getBaseView().getActivity(), AllAppointmentActivity.class);
            signOnIntent.putExtra("from", "Profile");
            getBaseView().startActivity(signOnIntent);
         }
      });
      getBaseView().help_center.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            Util.preventTwoClick(view);
            HelpFragment mFragment = new HelpFragment();
            ((HomeActivity) getBaseView().getActivity()).pushFragment(mFragment, R.id.container);
         }
      });
      // Each of the three dot flags defaults to false. If any one of them is true the bell gets
      // notification_bell_icon; only when all three are false does it get
      // notification_bell_icon_n. onResume repeats this check.
      Boolean click_consult_dot = SecurePreferencesManager.getInstance().getSecurePreferences().getBoolean("CONSULT_DOT", false);
      Boolean notification = SecurePreferencesManager.getInstance().getSecurePreferences().getBoolean("NOTIFICATION_DOT", false);
      Boolean follow_doc_dot = SecurePreferencesManager.getInstance().getSecurePreferences().getBoolean("FOLLOW_DOT", false);
      if (click_consult_dot) {
         getBaseView().notifi_btn.setImageResource(R.drawable.notification_bell_icon);
      } else if (notification) {
         getBaseView().notifi_btn.setImageResource(R.drawable.notification_bell_icon);
      } else if (follow_doc_dot) {
         getBaseView().notifi_btn.setImageResource(R.drawable.notification_bell_icon);
      } else {
         getBaseView().notifi_btn.setImageResource(R.drawable.notification_bell_icon_n);
      }
      // Called last so the listeners and fonts are in place before the reply fills the views.
      getProfileData();
   }

   /**
    * Sets the size and font of each profile label; every size goes through Utilities.pixelsToSp
    * and every typeface is chosen by a font-name string given to Utilities.setFont.
    */
   public void setFontsize() {
      getBaseView().refer_friend_button.setTextSize(Utilities.pixelsToSp(16));
      Utilities.setFont(getBaseView().refer_friend_button, "FONT_MEDIUM");

      getBaseView().available_value.setTextSize(Utilities.pixelsToSp(12));
      Utilities.setFont(getBaseView().available_value, "FONT_REGULAR");

      getBaseView().txtValueUniCode.setTextSize(Utilities.pixelsToSp(14));
      Utilities.setFont(getBaseView().txtValueUniCode, "FONT_MEDIUM");


      getBaseView().toolbar_text.setTextSize(Utilities.pixelsToSp(20));
      Utilities.setFont(getBaseView().toolbar_text, "FONT_SEMI_BOLD");

      getBaseView().available_txt.setTextSize(Utilities.pixelsToSp(12));
      Utilities.setFont(getBaseView().available_txt, "FONT_REGULAR");

      getBaseView().my_referral_code.setTextSize(Utilities.pixelsToSp(12));
      Utilities.setFont(getBaseView().my_referral_code, "FONT_REGULAR");

      getBaseView().my_login.setTextSize(Utilities.pixelsToSp(12));
      Utilities.setFont(getBaseView().my_login, "FONT_REGULAR");

      getBaseView().my_saved_articles.setTextSize(Utilities.pixelsToSp(14));
      Utilities.setFont(getBaseView().my_saved_articles, "FONT_REGULAR");

      getBaseView().help_center_text.setTextSize(Utilities.pixelsToSp(14));
      Utilities.setFont(getBaseView().help_center_text, "FONT_REGULAR");

      getBaseView().my_coupons.setTextSize(Utilities.pixelsToSp(14));
      Utilities.setFont(getBaseView().my_coupons, "FONT_REGULAR");

      getBaseView().my_skin_beauty_points.setTextSize(Utilities.pixelsToSp(14));
      Utilities.setFont(getBaseView().my_skin_beauty_points, "FONT_REGULAR");

      getBaseView().my_orders.setTextSize(Utilities.pixelsToSp(14));
      Utilities.setFont(getBaseView().my_orders, "FONT_REGULAR");

      getBaseView().my_consulting_records.setTextSize(Utilities.pixelsToSp(14));
      Utilities.setFont(getBaseView().my_consulting_records, "FONT_REGULAR");

      getBaseView().my_concern.setTextSize(Utilities.pixelsToSp(14));
      Utilities.setFont(getBaseView().my_concern, "FONT_MEDIUM");


      getBaseView().mail_id_user.setTextSize(Utilities.pixelsToSp(14));
      Utilities.setFont(getBaseView().mail_id_user, "FONT_REGULAR");


      getBaseView().sb_points.setTextSize(Utilities.pixelsToSp(12));
      Utilities.setFont(getBaseView().sb_points, "FONT_REGULAR");

      getBaseView().concern_value.setTextSize(Utilities.pixelsToSp(12));
      Utilities.setFont(getBaseView().concern_value, "FONT_REGULAR");

      getBaseView().skin_type_value.setTextSize(Utilities.pixelsToSp(12));
      Utilities.setFont(getBaseView().skin_type_value, "FONT_REGULAR");

      getBaseView().skin_type_text.setTextSize(Utilities.pixelsToSp(14));
      Utilities.setFont(getBaseView().skin_type_text, "FONT_MEDIUM");



      getBaseView().txtProfileName.setTextSize(Utilities.pixelsToSp(20));
      Utilities.setFont(getBaseView().txtProfileName, "FONT_MEDIUM");


      getBaseView().txtDob.setTextSize(Utilities.pixelsToSp(14));
      Utilities.setFont(getBaseView().txtDob, "FONT_REGULAR");

      getBaseView().txtEmailValue.setTextSize(Utilities.pixelsToSp(14));
      Utilities.setFont(getBaseView().txtEmailValue, "FONT_REGULAR");


      getBaseView().mail_id_user.setTextSize(Utilities.pixelsToSp(14));
      Utilities.setFont(getBaseView().mail_id_user, "FONT_REGULAR");


      getBaseView().txtPhoneValue.setTextSize(Utilities.pixelsToSp(14));
      Utilities.setFont(getBaseView().txtPhoneValue, "FONT_MEDIUM");


      getBaseView().txtMobileNo.setTextSize(Utilities.pixelsToSp(14));
      Utilities.setFont(getBaseView().txtMobileNo, "FONT_MEDIUM");
   }

   /**
    * Builds a new dialog on every call instead of reusing the old one; any exception while
    * building or showing is only printed.
    */
   private void showDialog() {
      try {
         alertDialog = createIncomingCallDialog();
         // Non-cancelable and not closed by outside touches, so the dialog ends only through its
         // two buttons.
         alertDialog.setCancelable(false);
         alertDialog.setCanceledOnTouchOutside(false);

         if (alertDialog != null && !alertDialog.isShowing())
            alertDialog.show();
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Inflates logout_dialog against the activity's content view for layout params without
    * attaching it, then wires accept to a logout request and reject to a plain dismiss.
    */
   public AlertDialog createIncomingCallDialog() {
      ViewGroup viewGroup = getBaseView().getActivity().findViewById(android.R.id.content);
      View dialogView = LayoutInflater.from(getBaseView().getContext()).inflate(R.layout.logout_dialog, viewGroup, false);
      Button callAccept = dialogView.findViewById(R.id.callAccept);
      Button callReject = dialogView.findViewById(R.id.callReject);
      callAccept.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            if (getBaseView() != null) {
               // With no network the accept button only shows the not-connected toast; the dialog
               // still closes below in either case.
               if (NetworkManager.getInstance().checkNetworkState(getBaseView().getActivity())) {
                  ((HomeActivity) getBaseView().getActivity()).showHideProgress(true);
                  // The reply to the "logout" action matches none of the named branches in
                  // onCallback, so it reaches the final else and clearAllAppData runs.
                  mProfileModel.logout(getBaseView().mProfilePresenter, "logout", scid);
               } else {
                  Toast.makeText(getBaseView().getActivity(), getBaseView().getString(R.string.not_connected), Toast.LENGTH_SHORT).show();
               }
            }
            // Reads the alertDialog field at tap time, so it closes whichever dialog showDialog
            // stored last.
            alertDialog.dismiss();
         }
      });

      callReject.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            alertDialog.dismiss();
         }
      });

      AlertDialog.Builder builder = new AlertDialog.Builder(getBaseView().getContext());
      builder.setView(dialogView);

      return builder.create();
   }

   /**
    * Shows the progress bar and asks the model for profile data for scid; offline, it shows a
    * toast and sends nothing, leaving the views as they were.
    */
   private void getProfileData() {
      if (NetworkManager.getInstance().checkNetworkState(getBaseView().getActivity())) {
         ((HomeActivity) getBaseView().getActivity()).showHideProgress(true);
         mProfileModel.fetchProfileData(this, scid);
      } else {
         Toast.makeText(getBaseView().getActivity(), getBaseView().getString(R.string.not_connected), Toast.LENGTH_SHORT).show();
      }
   }

   /**
    * Walks the public static int fields of Build.VERSION_CODES and, for each whose value equals
    * Build.VERSION.SDK_INT, appends that field's name followed by Build.VERSION.RELEASE; the
    * result is empty when no field matches.
    */
   private String getAndroidNameVersion() {
      StringBuilder builder = new StringBuilder();
      for (Field fld : Build.VERSION_CODES.class.getFields()) {
         String fieldName = fld.getName();
         int fieldValue = -1;
         try {
            // For a static field Field.getInt ignores its object argument, so the new Object() is
            // never used; if a read fails, fieldValue stays at -1.
            fieldValue = fld.getInt(new Object());
         } catch (IllegalArgumentException e) {
            e.printStackTrace();
         } catch (IllegalAccessException e) {
            e.printStackTrace();
         } catch (NullPointerException e) {
            e.printStackTrace();
         }
         if (fieldValue == Build.VERSION.SDK_INT) {
            // Example: when SDK_INT equals the value of a field named R, this appends " Android  R
            // OS version " and then the release string, with two spaces after Android.
            builder.append(" Android ").append(" ").append(fieldName).append(" OS ").append("version ").append(Build.VERSION.RELEASE);
         }
      }
      return builder.toString();
   }

   /**
    * Re-reads the three dot flags on each resume, so a change made while another screen was open
    * shows on the bell without reloading the profile.
    */
   @Override
   public void onResume() {
      super.onResume();
      if (getBaseView().getActivity() != null) {
         Boolean click_consult_dot = SecurePreferencesManager.getInstance().getSecurePreferences().getBoolean("CONSULT_DOT", false);
         Boolean notification = SecurePreferencesManager.getInstance().getSecurePreferences().getBoolean("NOTIFICATION_DOT", false);
         Boolean follow_doc_dot = SecurePreferencesManager.getInstance().getSecurePreferences().getBoolean("FOLLOW_DOT", false);
         if (click_consult_dot) {
            getBaseView().notifi_btn.setImageResource(R.drawable.notification_bell_icon);
         } else if (notification) {
            getBaseView().notifi_btn.setImageResource(R.drawable.notification_bell_icon);
         } else if (follow_doc_dot) {
            getBaseView().notifi_btn.setImageResource(R.drawable.notification_bell_icon);
         } else {
            getBaseView().notifi_btn.setImageResource(R.drawable.notification_bell_icon_n);
         }
         // The home bars are hidden again unless the react container is currently showing.
         if( ((HomeActivity) getBaseView().getActivity()).reactContainer.getVisibility() != View.VISIBLE){
            ((HomeActivity) getBaseView().getActivity()).hideTopAndBottomBar();
         }
      }
   }

   /**
    * Only logs the event after the base handling; this screen has no date selection of its own.
    */
   @Override
   protected void onDateSelectedWidthData(String tagName, int position) {
      super.onDateSelectedWidthData(tagName, position);
      L.d(getClass(), "onDateSelectedWidthData");
   }

   /**
    * Go to sign in page.
    */

   public void gotoMainPage() {
      // FLAG_ACTIVITY_NEW_TASK starts the login screen in a new task, and finishing the current
      // activity keeps the user from navigating back into it.
      Intent intent = new Intent(getBaseView().getActivity(), LoginActivity.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      getBaseView().startActivity(intent);
      getBaseView().getActivity().finish();
   }


   /**
    * On process complete.
    */
   public void onProcessComplete() {
      getBaseView().getActivity().finish();

   }

   /**
    * Fills the profile views from one reply. Every step sits inside a try, so a bad field stops
    * the remaining view updates, but the points request below the try still goes out whenever the
    * view and activity exist.
    */
   public void sendProfileData(final ProfileData aProfileData) {
      try {
         if (getBaseView() != null && getBaseView().getActivity() != null) {
            // Stored only while the view and activity exist; with no view the reply is logged and
            // dropped.
            profileData = aProfileData;
            ((HomeActivity) getBaseView().getActivity()).showHideProgress(false);

            // The first and last names go into secure preferences before any view work, so other
            // screens can read them even if a later step fails.
            SecurePreferencesManager.getInstance().putString("fname", aProfileData.getfName());
            SecurePreferencesManager.getInstance().putString("lname", aProfileData.getlName());

            // Three cases: a code in the dermatologist build fills txtValueUniCode; a code in the
            // other build shows the non-derma row and fills it; no code hides the non-derma row as
            // INVISIBLE, so it keeps its space.
            if (aProfileData.getUniqueCode() != null && !aProfileData.getUniqueCode().isEmpty() && BeautyBuildConfig.APP_TYPE_DERMATOLOGIST) {
               getBaseView().txtValueUniCode.setText(aProfileData.getUniqueCode());
            } else if (aProfileData.getUniqueCode() != null && !aProfileData.getUniqueCode().isEmpty() && !BeautyBuildConfig.APP_TYPE_DERMATOLOGIST) {
               getBaseView().llNonDermaUniqueCode.setVisibility(View.VISIBLE);
               getBaseView().txtNDUniCode.setVisibility(View.VISIBLE);
               getBaseView().txtValueNdUniCode.setText(aProfileData.getUniqueCode());
            } else {
               getBaseView().txtNDUniCode.setVisibility(View.INVISIBLE);
               getBaseView().llNonDermaUniqueCode.setVisibility(View.INVISIBLE);
            }

            // The membership badge is only turned visible here, when the value is "1" in any
            // letter case; no branch in this class hides it.
            if (aProfileData.getmembership() != null && aProfileData.getmembership().equalsIgnoreCase("1")) {
               getBaseView().membership.setVisibility(View.VISIBLE);
            }

            if (aProfileData.getUserName() != null && !TextUtils.isEmpty(aProfileData.getUserName())) {
               SecurePreferencesManager.getInstance().putString("USER_NAME", aProfileData.getUserName());

               getBaseView().txtProfileName.setText(aProfileData.getUserName().trim());
            } else {
               getBaseView().txtProfileName.setText(R.string.str_na);
            }

            if (aProfileData.getEmail() != null && !TextUtils.isEmpty(aProfileData.getEmail())) {
               // An email containing the domain checked here hides both email rows, and
               // mail_id_user shows the stored SOCIAL_LOGIN_TYPE instead; if that key is missing,
               // the label keeps its earlier text.
               if (aProfileData.getEmail().trim().contains("@lumora.example")) {
                  getBaseView().txtEmail.setVisibility(View.GONE);
                  getBaseView().txtEmailValue.setVisibility(View.GONE);
                  String socialLoginType = SecurePreferencesManager.getInstance().getSecurePreferences().getString("SOCIAL_LOGIN_TYPE", null);
                  if (socialLoginType != null) {
                     getBaseView().mail_id_user.setText(socialLoginType);
                  }
               } else {
                  getBaseView().mail_id_user.setText(aProfileData.getEmail().trim());
                  getBaseView().txtEmailValue.setText(aProfileData.getEmail().trim());

               }
            } else {
               getBaseView().mail_id_user.setText(R.string.str_na);
               getBaseView().txtEmailValue.setText(R.string.str_na);
            }
            // A user without a skin profile has none in the reply.
            if (aProfileData.getSkinProfile() != null && aProfileData.getSkinProfile().getSkinType() != null && !TextUtils.isEmpty(aProfileData.getSkinProfile().getSkinType()) && aProfileData.getSkinProfile().getSkinSesitivityType() != null && !TextUtils.isEmpty(aProfileData.getSkinProfile().getSkinSesitivityType())) {
               // Shown only when the skin profile and both its values are present, as "type |
               // sensitivity"; otherwise the label keeps its layout text.
               getBaseView().skin_type_value.setText(aProfileData.getSkinProfile().getSkinType() + " | " + aProfileData.getSkinProfile().getSkinSesitivityType());
            }
            if (aProfileData.getDateOfBirth() != null && !TextUtils.isEmpty(aProfileData.getDateOfBirth())) {

               String dob = aProfileData.getDateOfBirth();
               // Expects the stored date as year-month-day separated by hyphens, so "YYYY-MM-DD"
               // is shown as "DOB: DD/MM/YYYY". Fewer than three tokens throws
               // NoSuchElementException, which the outer catch logs, and the remaining fields are
               // skipped.
               StringTokenizer tokenizer = new StringTokenizer(dob, "-");
               String dobYYYY = tokenizer.nextToken();
               String dobMM = tokenizer.nextToken();
               String dobDD = tokenizer.nextToken();

               getBaseView().txtDob.setText("DOB: " + dobDD + "/" + dobMM + "/" + dobYYYY);
            } else {
               getBaseView().txtDob.setText(R.string.str_na);
            }

            // The age is saved under USER_AGE and shown after the agr_str label in txtDob; each
            // age/DOB block in this method writes the same view, so the last one to run decides
            // what stays.
            if (aProfileData.getAge() != null && !TextUtils.isEmpty(String.valueOf(aProfileData.getAge()).toString())) {
               SecurePreferencesManager.getInstance().putInt("USER_AGE", aProfileData.getAge());
               String ageStr = String.valueOf(aProfileData.getAge());
               getBaseView().txtDob.setText(getBaseView().getString(R.string.agr_str) + ageStr);
            } else {
               getBaseView().txtDob.setText(R.string.str_na);
            }

            if (aProfileData.getDob() != null && !aProfileData.getDob().isEmpty()) {
                // Utilities.getAge works out the age from the getDob string with false as its
                // second argument; an empty or missing value shows str_na.
                getBaseView().txtDob.setText(getBaseView().getString(R.string.agr_str)+Utilities.getAge(aProfileData.getDob(),false));
            }else{
                 getBaseView().txtDob.setText(R.string.str_na);
            }

            if (aProfileData.getGender() != null && !TextUtils.isEmpty(aProfileData.getGender())) {
               SecurePreferencesManager.getInstance().putString("USER_GENDER", aProfileData.getGender());

               // Any gender that does not match the male string case-insensitively is shown as
               // female; the raw value is saved under USER_GENDER either way.
               if (aProfileData.getGender().equalsIgnoreCase(getBaseView().getString(R.string.str_male))) {
                  getBaseView().txtGender.setText(getBaseView().getString(R.string.str_male));
               } else {
                  getBaseView().txtGender.setText(getBaseView().getString(R.string.str_female));
               }
            }

            if (aProfileData.getPhoneNumber() != null && !TextUtils.isEmpty(aProfileData.getPhoneNumber())) {
               getBaseView().txtPhoneValue.setText(aProfileData.getPhoneNumber());
            } else {
               // With no phone number the value shows str_na and the mobile label is hidden.
               getBaseView().txtPhoneValue.setText(R.string.str_na);
               getBaseView().txtMobileNo.setVisibility(View.GONE);
            }


            if (aProfileData.getProfileImage() != null && !TextUtils.isEmpty(aProfileData.getProfileImage())) {
               SecurePreferencesManager.getInstance().putString("Profile Image", aProfileData.getProfileImage());
               // Both caches are turned off so every load fetches the image again and a new photo
               // under the same URL is not hidden by a cached copy; d_profile_icon is the
               // placeholder and d_profile_icon_new the error image.
               RequestOptions options = new RequestOptions().centerCrop().placeholder(R.drawable.d_profile_icon).diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.drawable.d_profile_icon).error(R.drawable.d_profile_icon_new).skipMemoryCache(true).priority(Priority.HIGH);
               Glide.with(getBaseView()).load(Util.getCorrectURL(aProfileData.getProfileImage())).apply(options).listener(new RequestListener<Drawable>() {
                  // Both callbacks return false, so Glide still sets the error or loaded drawable
                  // on imgProfile; their only job is to hide the progress spinner once loading
                  // ends either way.
                  @Override
                  public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                     getBaseView().progressBarPro.setVisibility(View.GONE);
                     return false;
                  }

                  @Override
                  public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                     getBaseView().progressBarPro.setVisibility(View.GONE);
                     return false;
                  }
               }).into(getBaseView().imgProfile);
               // Posts a fresh ProfileModel on EventBus after starting the image load so other
               // subscribers know the profile image is set; it is posted only when an image URL
               // exists.
               EventBus.getDefault().post(new ProfileModel());
            } else {
               getBaseView().progressBarPro.setVisibility(View.GONE);

            }
            if (BeautyBuildConfig.APP_TYPE_DERMATOLOGIST) {

               if (aProfileData.getLivingEnvironment() != null && !TextUtils.isEmpty(aProfileData.getLivingEnvironment())) {
                  SecurePreferencesManager.getInstance().putString("USER_LIVING_ENVIRONMENT",aProfileData.getLivingEnvironment());
               }

               // Needs at least two question entries because the concerns come from the options of
               // the second one (index 1); options whose selected value is "1" are joined with " ,
               // ".
               if (aProfileData.getQuesData()!= null && aProfileData.getQuesData().size() > 1) {
                  StringBuilder concern = new StringBuilder();
                  List<Option> options = aProfileData.getQuesData().get(1).getOptions();
                  for (int i = 0; i < options.size(); i++) {
                     Option option = options.get(i);
                     if (option.getSelected().equalsIgnoreCase("1")) {
                        concern.append(option.getOptionValue() + " , ");
                     }
                  }

                  String tempStr = concern.toString();
                  // Cutting the last two characters removes the trailing ", ": options A and B
                  // give "A , B , ", which becomes "A , B ". With nothing selected the string is
                  // empty, substring throws, and the outer catch logs it.
                  getBaseView().concern_value.setText(tempStr.substring(0, tempStr.length() - 2));
               }
            }
         } else {
            L.e(getClass().getSimpleName(), "getBaseView--" + getBaseView());
         }
      } catch (Exception e) {
         L.e(getClass().getSimpleName(), e.getMessage());
         e.printStackTrace();
      }
      // Runs after the try even when filling the views failed, so the points request, and through
      // it the coupon request, still goes out.
      if (getBaseView() != null && getBaseView().getActivity() != null) {
         ((HomeActivity) getBaseView().getActivity()).showHideProgress(true);
         mProfileModel.getPatientPointDetails("getpatientpointdetails", this, scid);
      }
   }

   public void dismissDialog() {
      ((HomeActivity) getBaseView().getActivity()).showHideProgress(false);
   }

   /**
    * Hides the progress bar and dispatches on the action string. Report empties the local log
    * file; getpatientpointdetails stores and shows points and then asks for coupons; getCouponList
    * shows the coupon count; every other action, including the logout reply, clears all app data.
    */
   @Override
   public void onCallback(String action, Object response) {
      if (getBaseView() != null) {
         ((HomeActivity) getBaseView().getActivity()).showHideProgress(false);
         if (action.equalsIgnoreCase(Constants.ApiAction.Report)) {
            PrintWriter writer;
            try {
               String filePath = Utilities.getAvalableMemPath();
               System.out.println("path in initLogger : " + filePath);
               String file = filePath + "/Lumora_Log/lumora_log.txt";
               // Opening a PrintWriter on an existing path truncates the file, so closing it at
               // once leaves lumora_log.txt empty; if the folder is missing a
               // FileNotFoundException is logged and the toast still shows.
               writer = new PrintWriter(file);
               writer.close();
            } catch (FileNotFoundException e) {
               L.i(getClass(), e.getMessage());
               e.printStackTrace();
            }
            Toast.makeText(getBaseView().getActivity(), R.string.str_report_msg, Toast.LENGTH_LONG).show();
         } else if (action.equalsIgnoreCase("getpatientpointdetails")) {
            SBPointModel sBPointModel = (SBPointModel) response;
            // Success is the string "true" in any letter case; the response is stored as JSON
            // under the action name so other screens can read the points without calling again.
            if (sBPointModel.getSuccess().equalsIgnoreCase("true")) {
               Response pointsResponse= sBPointModel.getResponse();
               String json = new Gson().toJson(pointsResponse);
               SecurePreferencesManager.getInstance().putString("getpatientpointdetails", json);
               if (getBaseView() != null && getBaseView().sb_points != null && pointsResponse.getUserPoints() != null) {
                  getBaseView().sb_points.setText(String.valueOf(pointsResponse.getUserPoints()));

               }
            }
            // Sits outside the success check, so the coupon list is requested even when the points
            // call reports failure.
            if (getBaseView() != null) {
               mProfileModel.getCouponList("getCouponList", this, scid);
            }
         } else if (action.equalsIgnoreCase("getCouponList")) {
            ((HomeActivity) getBaseView().getActivity()).showHideProgress(false);
            CouponModel couponModel = (CouponModel) response;
            // The count is written only for a successful reply with at least one coupon; an empty
            // or failed reply leaves available_value at its previous text.
            if (couponModel != null && couponModel.getSuccess() != null && couponModel.getSuccess().equalsIgnoreCase("true") && getBaseView() != null && getBaseView().available_value != null && couponModel.getResponse() != null && couponModel.getResponse().size() > 0) {
               getBaseView().available_value.setText(String.valueOf(couponModel.getResponse().size()));
            }

         } else {
            // Reached for the logout reply and for any action not matched above.
            clearAllAppData();
         }
      }
   }

   /**
    * Tears down the session in a fixed order: call and social login, secure and default
    * preferences, the app folder, notifications and background services, then the local database
    * in the background, and finally the login screen. An exception in any synchronous step skips
    * the rest, including the move to login.
    */
   private void clearAllAppData() {
      try {
         BeautyApplication.getInstance().vCallHangUp(0);
         LoginManager.getInstance().logOut();
         SecurePreferencesManager preferencesManager = SecurePreferencesManager.getInstance();
         L.d(getClass().getName(), "DATA Clear");
         // Wipes secure preferences first, so the isServiceStarted=false written further down
         // survives the clear.
         preferencesManager.clearPref();
         MobileNumSession.cleardata(getBaseView().getContext());
         // Resets the static clinic flag so the next login starts with the default app mode.
         if (Constants.IS_CLINIC_APP) {
            Constants.IS_CLINIC_APP = false;
         }
         // clear old logged in userdetails
         PreferenceManager.getDefaultSharedPreferences(getBaseView().getContext()).edit().clear().apply();
         // The app's storage folder is deleted with its contents and recreated empty, so later
         // file writes find the directory.
         File file = new File(FileUtils.getCurrentActiveStorageDirectory().getPath() + "/NorsaTo");
         FileUtils.removeDirectory(file);
         file.mkdir();
         NotificationManager notificationManager = (NotificationManager) getBaseView().getContext().getSystemService(Context.NOTIFICATION_SERVICE);
         notificationManager.cancelAll();
         Utilities.isMyServiceStop(SkinSensorListener.class, getBaseView().getContext());
         // SunburnService is stopped by sending it a SUNBURN_STOP action through startService, and
         // only when it is already running, so a stopped service is not started just to stop it.
         if (Utilities.isMyServiceRunning(SunburnService.class, getBaseView().getContext())) {
            getBaseView().getContext().startService(new Intent(getBaseView().getContext(), SunburnService.class).setAction("SUNBURN_STOP"));
         }
         SecurePreferencesManager.getInstance().putBoolean("isServiceStarted", false);
         // Table and reminder deletion runs on AsyncTask's background executor because Room
         // disallows database work on the main thread; gotoMainPage runs without waiting for it.
         AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
               try {

                  int count = AppDataBase.getInstance(getBaseView().getActivity()).getDatabaseInterface().deleteTable();
                  // deleteTable returns the number of rows removed; the success line is printed
                  // only when at least one row was deleted.
                  if (count > 0) {
                     System.err.println("Deletion of quick measure table success!");
                  }
                  Utilities.deleteEnhanceReminderFromDatabase((HomeActivity) getBaseView().getActivity());
                  Utilities.deleteReminderFromDatabase((HomeActivity) getBaseView().getActivity());

               } catch (Exception e) {
                  L.e("ProfileFragment"," Error In Delete Exception: "+e.getMessage());
                  e.printStackTrace();
               }
            }
         });
         gotoMainPage();

      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * An IsUpdate event with isUpdate true refetches the profile directly, without turning on the
    * progress bar the way getProfileData does.
    */
   @Subscribe
   public void onEvent(IsUpdate isUpdate) {
      if (isUpdate.isUpdate) {
         if (NetworkManager.getInstance().checkNetworkState(getBaseView().getActivity())) {
            mProfileModel.fetchProfileData(this, scid);
         } else {
            Toast.makeText(getBaseView().getActivity(), getBaseView().getString(R.string.not_connected), Toast.LENGTH_SHORT).show();
         }
      }
   }

   /**
    * Any Boolean true posted on EventBus reloads through getProfileData, with the progress bar and
    * the network check.
    */
   @Subscribe
   public void onEvent(Boolean isUpdate) {
      if (isUpdate) {
         getProfileData();
      }
   }

   /**
    * Hides the progress bar, then a trimmed error of exactly "HTTP 401", in any letter case,
    * clears all data and returns to login; a failed Report call shows the same toast as a
    * successful one.
    */
   @Override
   public void onError(String action) {
      if (getBaseView() != null) {
         ((HomeActivity) getBaseView().getActivity()).showHideProgress(false);
         if (action.trim().equalsIgnoreCase("HTTP 401")) {
            clearAllAppData();


         } else if (action.equalsIgnoreCase(Constants.ApiAction.Report)) {
            Toast.makeText(getBaseView().getActivity(), R.string.str_report_msg, Toast.LENGTH_LONG).show();
         }
      }
   }

   /**
    * Builds the popup menu shown by btnMore and imgAboutUs, and also wires the bell button. The
    * three items are sticky, and the click handler picks an action by comparing the tapped item's
    * title with string resources.
    */
   private void setupPopup() {
      ActionItem aboutusItem = new ActionItem(-1, getBaseView().getResources().getString(R.string.str_about_us), AppResources.getResources().getDrawable(R.drawable.question_mark_icon));
      ActionItem contactusItem = new ActionItem(-1, getBaseView().getResources().getString(R.string.str_contact_us), AppResources.getResources().getDrawable(R.drawable.contact_us_icon));
      ActionItem logoutItem = new ActionItem(-1, getBaseView().getResources().getString(R.string.str_log_out), AppResources.getResources().getDrawable(R.drawable.log_out_icon));
      aboutusItem.setSticky(true);
      contactusItem.setSticky(true);
      logoutItem.setSticky(true);

      // A single QuickAction is built here and captured by the listeners below, so every tap on
      // btnMore or imgAboutUs shows the same popup at the tapped view.
      final QuickAction mQuickAction = new QuickAction(getBaseView().getActivity(), 1, "Profile");
      mQuickAction.addActionItem(aboutusItem);
      mQuickAction.addActionItem(contactusItem);
      mQuickAction.addActionItem(logoutItem);

      //setup the action item click listener
      mQuickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
         @Override
         public void onItemClick(QuickAction source, int pos, int actionId) {
            ActionItem clickedItem = source.getActionItem(pos);
            String actionTitle = clickedItem.getTitle();
            // Items are matched by title, case-insensitively, so renaming a string resource
            // changes which branch runs.
            if (actionTitle.equalsIgnoreCase(getBaseView().getResources().getString(R.string.str_about_us))) {
               AboutUsFragment mFragment = new AboutUsFragment();
               ((HomeActivity) getBaseView().getActivity()).pushFragment(mFragment, R.id.container);
            } else if (actionTitle.equalsIgnoreCase(getBaseView().getResources().getString(R.string.str_contact_us))) {
               Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
               emailIntent.setData(Uri.parse("mailto:"));
               if (Constants.APP_COUNTRY == Constants.APP_COUNTRY_INDIAN) {
                  emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"help@medivo.example"});
               } else {
                  emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@medivo.example"});
               }

               emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Medivo feedback for" + getAndroidNameVersion());
               // Constants.isIndian picks between the English body and the second template; the
               // recipient choice above uses APP_COUNTRY instead, so the two can differ.
               String bodyTxt = Constants.isIndian ? "Hi Lumora,\n" +
                     "\n" +
                     "I have one question for you. Please help to answer it.\n" +
                     "My mobile phone information and questions were listed in below.\n" +
                     "\n" +
                     "My name : _____ \n" +
                     "My Phone model : _____ (like Samsung M53)\n" +
                     "Android version : _____ (can find this information from Settings/About/Android version)\n" +
                     "Phone memory : _____ \n" +
                     "My mobile phone number (option) : _____ \n" +
                     "My questions (or suggestions) : _____ \n" +
                     "\n" +
                     "\n" +
                     "\n" +
                     "Thanks.\n" +
                     "Sent from my Phone" : "Hi Lumora,\n" +
                     "\n" +
                     "有一個問題想請教您，請協助回答。\n" +
                     "以下為我的聯絡方式及問題：. \n" +
                     "\n" +
                     "姓名 : __________ \n" +
                     "手機號碼(選填) : _______ \n" +
                     "我的Phone型號(例：Samsung S24) \n" +
                     "Android版本(可於設定/一般/關於本機/軟體版本 中找到) : _______ \n" +
                     "Phone(可於設定/一般/關於本機/容量 中找到) : _______ \n" +
                     "我的問題或建議 : __________________ \n" +
                     "\n" +
                     "\n" +
                     "\n" +
                     "謝謝! \n" +
                     "從我的Android傳送";

               emailIntent.putExtra(Intent.EXTRA_TEXT, bodyTxt);

               try {
                  //start email intent
                  getBaseView().startActivity(Intent.createChooser(emailIntent, "send mail"));
               } catch (ActivityNotFoundException e) {
                  //if no application found for sending email
                  Toast.makeText(getBaseView().getActivity(), "No mail app found!!!", Toast.LENGTH_SHORT).show();
               } catch (Exception e) {
                  Toast.makeText(getBaseView().getActivity(), "Unexpected Error!!!", Toast.LENGTH_SHORT).show();
               }
            } else if (actionTitle.equalsIgnoreCase(getBaseView().getResources().getString(R.string.str_report))) {
               if (NetworkManager.getInstance().checkNetworkState(getBaseView().getActivity())) {
                  ((HomeActivity) getBaseView().getActivity()).showHideProgress(true);
                  // Sends the log upload with the Report action; its reply in onCallback empties
                  // the local log file and shows str_report_msg.
                  mProfileModel.updateLogs(getBaseView().mProfilePresenter, Constants.ApiAction.Report, scid);
               } else {
                  Toast.makeText(getBaseView().getActivity(), getBaseView().getString(R.string.not_connected), Toast.LENGTH_SHORT).show();
               }
            } else if (actionTitle.equalsIgnoreCase(getBaseView().getResources().getString(R.string.str_log_out))) {
               // Logout from the popup checks the network before showing the dialog, and the
               // dialog's accept button checks it again.
               if (NetworkManager.getInstance().checkNetworkState(getBaseView().getActivity())) {
                  showDialog();
               } else {
                  Toast.makeText(getBaseView().getActivity(), getBaseView().getString(R.string.not_connected), Toast.LENGTH_SHORT).show();
               }
            }
            // Dismisses the popup after any item, including one whose title matches no branch.
            mQuickAction.dismiss();
         }
      });

      mQuickAction.setOnDismissListener(new QuickAction.OnDismissListener() {
         @Override
         public void onDismiss() {
         }
      });
      getBaseView().notifi_btn.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            Util.preventTwoClick(view);
            Intent bellIntent = new Intent(getBaseView().getContext(), BellActivity.class);
            getBaseView().startActivity(bellIntent);
         }
      });
      getBaseView().btnMore.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(final View v) {
            mQuickAction.show(v);
         }
      });
      getBaseView().imgAboutUs.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {

            mQuickAction.show(v);

         }
      });
   }
   /**
    * Only request code 567 with RESULT_OK reloads the profile; a cancelled questionnaire leaves
    * the screen as it was.
    */
   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      if (requestCode == 567 && resultCode == Activity.RESULT_OK) {
         getProfileData();
      }
   }
}
