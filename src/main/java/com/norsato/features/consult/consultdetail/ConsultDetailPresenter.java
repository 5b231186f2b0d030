package com.norsato.features.consult.consultdetail;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.norsato.BeautyApplication;
import com.norsato.R;
import com.norsato.components.constants.Constants;
import com.norsato.components.model.consult.Appointment;
import com.norsato.components.model.consult.DoctorListModel;
import com.norsato.components.model.consult.DoctorSlots;
import com.norsato.components.model.consult.GalaryImage;
import com.norsato.components.model.consult.consultstatus.ConsultStatus;
import com.norsato.components.model.consult.consultstatus.Doctor;
import com.norsato.components.model.consult.consultstatus.DoctorDetails;
import com.norsato.components.model.home.BlogRetroModel;
import com.norsato.components.model.mobileverify.MobileVerificationResponse;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.features.appointment.AllApointModel;
import com.norsato.features.appointment.BookClinicAppointment;
import com.norsato.features.appointment.TimeSlotPopUpActivity;
import com.norsato.features.consult.consultdetail.payment.ConsultPaymentActivity;
import com.norsato.features.consult.consultdetail.pojo.StartConsultPojo;
import com.norsato.features.consult.consultdetail.pojo.Testimonial;
import com.norsato.features.consult.consultdetail.pojo.TestimonialModel;
import com.norsato.features.image.ImageViewActivity;
import com.norsato.features.medical.data.MemoImage;
import com.norsato.features.verify.MobVerification;
import com.norsato.utils.L;
import com.norsato.utils.commons.annotations.Model;
import com.norsato.utils.commons.base.presenters.BasePresenter;
import com.norsato.utils.commons.base.views.BaseActivity;
import com.norsato.utils.manager.ApiCallback;
import com.norsato.utils.manager.NetworkManager;
import com.norsato.utils.session.MobileNumSession;
import com.norsato.utils.util.Util;
import com.norsato.utils.util.Utilities;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.appevents.AppEventsConstants;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the ApiCallback for every model request it makes, so each response and error for this
 * screen is routed back into onCallback or one of the onError overloads.
 */
public class ConsultDetailPresenter extends BasePresenter<ConsultDetailPresenter, ConsultDetailActivity> implements ApiCallback {

    /**
     * Static, so the end date from the last consult-status parcel shown outlives this presenter;
     * it is only assigned in the consultStatus branch of setUIData.
     */
    public static String consultEndDate;
    /**
     * Gallery images copied into MemoImage entries when the detail response arrives; handed whole
     * to the image viewer, so it is null until then.
     */
    public List<MemoImage> consultDetailImageList;
    public int Calltype;
    boolean isFirstTime;
    ConsultDetailAdaptor consuldetailtAdapter;
    TestimonialModel testimonialModel;

    /**
     * Next testimonial page to request. Starts at 1; setAdaptor moves it to 2 after the first
     * page, and each later page advances it only while fewer than totalCount items are loaded.
     */
    int pageNo = 1;
    BlogRetroModel blogRetroModel;
    @Model
    ConsultDetailModel consultDetailModel;
    DoctorListModel doctorListModel;
    /**
     * Extras of the launching intent; forwarded whole to the payment screen and read again for the
     * consultStatus parcel in several places.
     */
    Bundle bundle;
    int lineCount;
    /**
     * Stored scid, defaulted to "1" in onCreatePresenter when absent; compared with the doctor's
     * stored "ascid" to decide whether slot editing and testimonials are shown.
     */
    String scid;
    /**
     * Raw consultation fee string from whichever profile source was shown; the payment intents
     * parse it, adding 100 for video calls.
     */
    private String charges;
    private String clickFrom;
    /**
     * Set by the two booking buttons just before checkOtpRemoteConsult, and read again when the
     * "verifyUser" response arrives to pick the booking mode.
     */
    private String clickType;
    /**
     * Coupon code from the detail response, passed to the payment screen only when non-null.
     */
    private String couponCode;
    /**
     * Doctor id taken from the consult-status parcel; checkDocId falls back to it when there is no
     * list model.
     */
    private Integer doctorId;
    /**
     * The "object" extra of the latest onNewIntent, passed unchanged to the payment screen.
     */
    private String strObect;
    private AppointmentSlotsAdaptor appointmentSlotsAdaptor;
    /**
     * Booked appointments from the detail response; onEvent edits entries in place by position, so
     * this must have been set before such an event arrives.
     */
    private List<Appointment> appointmentsList;
    /**
     * True while the about text is collapsed to four lines, so the next tap on the toggle expands
     * it.
     */
    private boolean isMoreDiscriptionButton;
    /**
     * Starts true, so the first tap on the slots arrow expands the slot list.
     */
    private boolean isMoreSlotsButton = true;
    /**
     * Empty until the detail response supplies the clinic number; booking intents carry whatever
     * value it holds at tap time.
     */
    private String contactNumber = "";
    /**
     * Total testimonial count from the latest testimonials response; paging and the load-more link
     * stop once the adapter holds this many items.
     */
    private int totalCount;

    /**
     * set click-able text view for more or less
     */
    public static void makeTextViewResizable(final TextView tv, final int maxLine, final String expandText, final boolean viewMore) {

        // The untruncated text is saved in the view's tag only on the first call, so later calls
        // from the More/Less span can always restore the full text before truncating again.
        if (tv.getTag() == null) {
            tv.setTag(tv.getText());
        }
        // Truncation needs the laid-out line ends, so the work waits for the next global layout
        // pass instead of running now.
        ViewTreeObserver vto = tv.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {

                ViewTreeObserver obs = tv.getViewTreeObserver();
                // Removing the listener at once makes this one-shot; otherwise every later layout
                // would truncate the already shortened text again.
                obs.removeGlobalOnLayoutListener(this);
                String text;
                int lineEndIndex;
                // maxLine 0 keeps only the first line. In both truncating branches the cut moves
                // back by expandText's length minus one to make room for the suffix: with the
                // second line ending at index 120 and a four-character expandText, maxLine 2 keeps
                // subSequence(0, 117), then adds "... " and the label.
                if (maxLine == 0) {
                    lineEndIndex = tv.getLayout().getLineEnd(0);
                    text = tv.getText().subSequence(0, lineEndIndex - expandText.length() + 1) + "... " + expandText;
                } else if (maxLine > 0 && tv.getLineCount() >= maxLine) {
                    lineEndIndex = tv.getLayout().getLineEnd(maxLine - 1);
                    text = tv.getText().subSequence(0, lineEndIndex - expandText.length() + 1) + "... " + expandText;
                } else {
                    lineEndIndex = tv.getLayout().getLineEnd(tv.getLayout().getLineCount() - 1);
                    text = tv.getText().subSequence(0, lineEndIndex) + " " + expandText;
                }

                tv.setText(text);
                tv.setMovementMethod(LinkMovementMethod.getInstance());
                // The plain text is parsed as HTML again and wrapped with the clickable span; the
                // LinkMovementMethod set just before is what lets the span receive taps.
                tv.setText(
                        addClickablePartTextViewResizable(Html.fromHtml(tv.getText().toString()), tv, lineEndIndex, expandText, viewMore), TextView.BufferType.SPANNABLE);
            }

        });
    }

    /**
     * TextView click able More or Less
     */
    private static SpannableStringBuilder addClickablePartTextViewResizable(final Spanned strSpanned, final TextView tv, final int maxLine, final String spanableText, final boolean viewMore) {
        String str = strSpanned.toString();
        SpannableStringBuilder ssb = new SpannableStringBuilder(strSpanned);

        // Only the first occurrence of spanableText, found with indexOf, becomes clickable, so a
        // body that already contains the same word earlier gets the span there rather than on the
        // appended label. If the word is absent the builder is returned without a span.
        if (str.contains(spanableText)) {


            ssb.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {


                    // On tap the full text from the tag is restored, then the view is truncated
                    // again in the opposite mode: a "view more" span reruns with maxLine -1 and
                    // the less label, a "view less" span with two lines and the more label.
                    tv.setLayoutParams(tv.getLayoutParams());
                    tv.setText(tv.getTag().toString(), TextView.BufferType.SPANNABLE);
                    tv.invalidate();
                    if (viewMore) {
                        makeTextViewResizable(tv, -1, Constants.LESS, false);
                    } else {
                        makeTextViewResizable(tv, 2, Constants.MORE, true);
                    }

                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Draws the label underlined in a fixed colour instead of the default link
                    // styling.
                    super.updateDrawState(ds);
                    ds.setUnderlineText(true);
                    ds.setColor(Color.parseColor("#cb92f9"));


                }
            }, str.indexOf(spanableText), str.indexOf(spanableText) + spanableText.length(), 0);
        }
        return ssb;

    }

    @Override
    protected void onCreatePresenter(Bundle bundle) {
        // An absent or empty stored scid is treated as "1", the value the rest of the class
        // compares against when deciding what to show.
        scid = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "");
        if (scid == null || scid.equalsIgnoreCase("")) {
            scid = "1";
        }
        BeautyApplication.getInstance().logFirebaseScreen(getBaseView(), "Doctor_Profile_Page");
        /*Take ClickFrom from intent*/
        Intent intent = getBaseView().getIntent();
        // Sets the field used by the payment flow, the detail request and openListForTaiwan;
        // setUIData reads the same extra into a local of its own.
        if (intent != null && intent.hasExtra("clickFrom")) {
            clickFrom = intent.getStringExtra("clickFrom");
        }
        // getExtras() is dereferenced directly, so this screen is launched with extras;
        // "docDetail" may still be absent, leaving doctorListModel null and sending setUIData to
        // its consultStatus or intent-string branches.
        this.bundle = getBaseView().getIntent().getExtras();
        doctorListModel = (DoctorListModel) this.bundle.getSerializable("docDetail");

        setUIData();
    }

    /**
     * Shows up to four gallery thumbnails. Null hides the first icon; an empty list matches no
     * branch, so the views stay as setUIData reset them with the container gone. With more than
     * four, the overlay shows the count minus three, e.g. six images show "+3" beside four
     * thumbnails.
     */
    private void setImagesView(List<GalaryImage> imgList) {
        if (imgList == null) {
            getBaseView().icon1.setVisibility(View.GONE);
        } else if (imgList.size() == 1) {
            getBaseView().container.setVisibility(View.VISIBLE);
            // Only the single-image case re-hides the overlay; sizes two to four leave it as
            // earlier set.
            getBaseView().imageWithText.setVisibility(View.INVISIBLE);
            loadImage(getBaseView().icon1, imgList.get(0).getImage());
            getBaseView().icon1.setVisibility(View.VISIBLE);

        } else if (imgList.size() == 2) {
            getBaseView().container.setVisibility(View.VISIBLE);
            getBaseView().icon1.setVisibility(View.VISIBLE);
            loadImage(getBaseView().icon1, imgList.get(0).getImage());
            loadImage(getBaseView().icon2, imgList.get(1).getImage());
            getBaseView().icon2.setVisibility(View.VISIBLE);

        } else if (imgList.size() == 3) {
            getBaseView().container.setVisibility(View.VISIBLE);
            getBaseView().icon1.setVisibility(View.VISIBLE);
            getBaseView().icon2.setVisibility(View.VISIBLE);
            getBaseView().icon3.setVisibility(View.VISIBLE);
            loadImage(getBaseView().icon1, imgList.get(0).getImage());
            loadImage(getBaseView().icon2, imgList.get(1).getImage());
            loadImage(getBaseView().icon3, imgList.get(2).getImage());

        } else if (imgList.size() == 4) {
            getBaseView().container.setVisibility(View.VISIBLE);
            getBaseView().icon1.setVisibility(View.VISIBLE);
            getBaseView().icon2.setVisibility(View.VISIBLE);
            getBaseView().icon3.setVisibility(View.VISIBLE);
            getBaseView().icon4.setVisibility(View.VISIBLE);
            loadImage(getBaseView().icon1, imgList.get(0).getImage());
            loadImage(getBaseView().icon2, imgList.get(1).getImage());
            loadImage(getBaseView().icon3, imgList.get(2).getImage());
            loadImage(getBaseView().icon4, imgList.get(3).getImage());

        } else if (imgList.size() > 4) {
            getBaseView().container.setVisibility(View.VISIBLE);
            getBaseView().icon1.setVisibility(View.VISIBLE);
            getBaseView().icon2.setVisibility(View.VISIBLE);
            getBaseView().icon3.setVisibility(View.VISIBLE);
            getBaseView().icon4.setVisibility(View.VISIBLE);

            loadImage(getBaseView().icon1, imgList.get(0).getImage());
            loadImage(getBaseView().icon2, imgList.get(1).getImage());
            loadImage(getBaseView().icon3, imgList.get(2).getImage());
            loadImage(getBaseView().icon4, imgList.get(3).getImage());

            getBaseView().imageWithText.setVisibility(View.VISIBLE);
            getBaseView().imageWithText.setText("+" + String.valueOf(imgList.size() - 3) + "\n" + getBaseView().getResources().getString(R.string.str_photos));
        }
    }

    /**
     * Loads one thumbnail, centre-cropped with corners rounded by 10 pixels, after
     * Util.getCorrectURL is applied to the stored path; the profile placeholder shows while
     * loading and on failure.
     */
    public void loadImage(ImageView imageView, String strImage ) {

        RequestOptions requestOptions = new RequestOptions();
            requestOptions = requestOptions.centerCrop()
                    .transforms(new CenterCrop(), new RoundedCorners(10))
                    .placeholder(R.drawable.d_profile_icon)
                    .error(R.drawable.d_profile_icon)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .priority(Priority.HIGH);

        Glide.with(getBaseView())
                .load(com.norsato.utils.util.Util.getCorrectURL(strImage))
                .apply(requestOptions)
                .into(imageView);
    }

    /**
     * Fetches the next testimonial page for the load-more link. The email comes from the list
     * model when present, else from the consult-status parcel; in both cases the request is only
     * sent while the adapter holds fewer than totalCount items, and the reply arrives in
     * onCallback under "testimonials".
     */
    private void callTestimonialAPI() {
        if (NetworkManager.getInstance() == null || !NetworkManager.getInstance().checkNetworkState(getBaseView())) {
            Toast.makeText(getBaseView(), getBaseView().getString(R.string.not_connected), Toast.LENGTH_SHORT).show();
            return;
        }
        getBaseView().showHideProgress(true);
        if (doctorListModel != null && consuldetailtAdapter.getItemCount() < totalCount) {
            consultDetailModel.getDoctorTestimonial(this, "testimonials", doctorListModel.getEmail(), pageNo);
        } else if (bundle.get("consultStatus") != null && consuldetailtAdapter.getItemCount() < totalCount) {
            ConsultStatus consultStatusDetail = bundle.getParcelable("consultStatus");
            DoctorDetails details = consultStatusDetail.getDoctorDetails();
            consultDetailModel.getDoctorTestimonial(this, "testimonials", details.getEmail().toString(), pageNo);
        }

    }

    /**
     * Resets the gallery and load-more views, applies fonts and region rules, starts the detail
     * request, then fills the profile from the first source that applies: the consultStatus
     * parcel, influencer extras, admin extras, or the serialized docDetail list model. Listeners
     * are attached at the end whichever branch ran. It also runs again after a successful
     * "getconsultionstatus" response, which re-sends the detail request and re-attaches every
     * listener.
     */
    public void setUIData() {
        getBaseView().mRecyclerView.setNestedScrollingEnabled(false);
        getBaseView().doctorSlotsRecyclerView.setNestedScrollingEnabled(false);
        getBaseView().appointmentView.setNestedScrollingEnabled(false);
        // Hidden until a testimonials response shows that more pages remain.
        getBaseView().txtLoadMore.setVisibility(View.GONE);
        // Gallery thumbnails start hidden and the container gone; setImagesView reveals them only
        // once the detail response brings images.
        getBaseView().imageWithText.setVisibility(View.INVISIBLE);
        getBaseView().icon1.setVisibility(View.INVISIBLE);
        getBaseView().icon2.setVisibility(View.INVISIBLE);
        getBaseView().icon3.setVisibility(View.INVISIBLE);
        getBaseView().icon4.setVisibility(View.INVISIBLE);
        getBaseView().container.setVisibility(View.GONE);
        Utilities.setFontStyleInText(getBaseView(), getBaseView().toolbarText, "swiss_round");
        Utilities.setFontStyleInText(getBaseView(), getBaseView().txtDoctorName, "swiss_round");
        Utilities.setFontStyleInText(getBaseView(), getBaseView().txtSpecailization, "swiss_light");
        Utilities.setFontStyleInText(getBaseView(), getBaseView().txtFrom, "swiss_light");
        Utilities.setFontStyleInText(getBaseView(), getBaseView().txtCouncil, "swiss_light");
        Utilities.setFontStyleInText(getBaseView(), getBaseView().txtDocExp, "swiss_light");
        Utilities.setFontStyleInText(getBaseView(), getBaseView().txtCharges, "swiss_light");
        Utilities.setFontStyleInText(getBaseView(), getBaseView().txtEducation, "swiss_light");
        Utilities.setFontStyleInText(getBaseView(), getBaseView().txtLeave, "swiss_light");
        Utilities.setFontStyleInText(getBaseView(), getBaseView().phtosTxt, "swiss_light");
        Utilities.setFontStyleInText(getBaseView(), getBaseView().txtAbout, "swiss_light");
        Utilities.setFontStyleInText(getBaseView(), getBaseView().txtAddress, "swiss_light");
        Utilities.setFontStyleInText(getBaseView(), getBaseView().txtConsultOnline, "swiss_light");
        Utilities.setFontStyleInText(getBaseView(), getBaseView().noteStr, "swiss_italic");
        Utilities.setFontStyleInText(getBaseView(), getBaseView().chargesStr, "swiss_round");
        Utilities.setFontStyleInText(getBaseView(), getBaseView().txtChargesNew, "swiss_round");
        Utilities.setFontStyleInText(getBaseView(), getBaseView().txtCallTime, "swiss_light");
        Utilities.setFontStyleInText(getBaseView(), getBaseView().txtValidity, "swiss_light");
        Utilities.setFontStyleInText(getBaseView(), getBaseView().txtAudioDay, "swiss_light");
        Utilities.setFontStyleInText(getBaseView(), getBaseView().testimonialTitle, "swiss_light");
        Utilities.setFontStyleInText(getBaseView(), getBaseView().avaStr, "swiss_thin");
        // Outside the isIndian build the experience row is hidden, and a default scid of "1" also
        // disables the location button and replaces its label; openListForTaiwan then chooses
        // between one combined booking button and the two separate ones.
        if (Constants.isIndian) {
            getBaseView().llExperince.setVisibility(View.VISIBLE);
        } else {
            getBaseView().llExperince.setVisibility(View.GONE);
            if (scid == null || scid.isEmpty() || scid.equalsIgnoreCase("1")) {
                getBaseView().viewLocationBtn.setEnabled(false);
                getBaseView().imgLocation.setVisibility(View.GONE);
                getBaseView().txtviewLocation.setText(R.string.str_tw_location_text);

            }
            openListForTaiwan(clickFrom);
        }
        // The stored clinic appointment setting picks which booking button shows: 7 shows only
        // online consult, 2, 3 and 8 show only clinic booking, and any other value leaves both as
        // the layout and openListForTaiwan set them.
        if (BeautyApplication.clinicAppointmentSettingStatus == 7) {
            getBaseView().btnBookOnlineConsult.setVisibility(View.VISIBLE);
            getBaseView().btnBookAppointment.setVisibility(View.GONE);
        }
        if (BeautyApplication.clinicAppointmentSettingStatus == 2 || BeautyApplication.clinicAppointmentSettingStatus == 3 || BeautyApplication.clinicAppointmentSettingStatus == 8) {
            getBaseView().btnBookOnlineConsult.setVisibility(View.GONE);
            getBaseView().btnBookAppointment.setVisibility(View.VISIBLE);
        }

        // Adds the underline flag on top of the paint flags the link already has.
        getBaseView().txtLoadMore.setPaintFlags(getBaseView().txtLoadMore.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);


        // This local reads the same extra and shadows the field for the rest of the method,
        // including the listeners created below, so later changes to the field by onNewIntent do
        // not reach them.
        String clickFrom = getBaseView().getIntent().getStringExtra("clickFrom");

        // Sent before the views are filled, so the request runs while the local profile data is
        // being shown; its reply is handled in onCallback under "docDetail".
        hitApiForDoctorDetails();

        // Branch for a consult already in progress: the parcel's doctor and details supply the
        // profile, and doctorId is kept for checkDocId.
        if (bundle.get("consultStatus") != null) {
            ConsultStatus consultStatusPojo = bundle.getParcelable("consultStatus");
            DoctorDetails detailsPojo = consultStatusPojo.getDoctorDetails();
            doctorId = detailsPojo.getDoctorId();
            Doctor doctor = consultStatusPojo.getDoctor();
            consultEndDate=doctor.getConsultEndDate();
            // A non-empty name is also stored, trimmed, under "doctorName" in secure preferences.
            if (doctor.getUserName() != null && !doctor.getUserName().isEmpty()) {
                SecurePreferencesManager.getInstance().putString("doctorName", doctor.getUserName().trim());
                getBaseView().txtDoctorName.setText(doctor.getUserName());
            } else {
                getBaseView().txtDoctorName.setText(getBaseView().getResources().getString(R.string.str_na));
            }
            getBaseView().txtSpecailization.setText(Utilities.getDoctorSpecializationText(detailsPojo.getSpecialization(), getBaseView().getBaseContext()));
            // The clinic type, passed through the same specialization text helper, decides in
            // hideShowViewAccApp whether the spa rows are hidden.
            hideShowViewAccApp(Utilities.getDoctorSpecializationText(detailsPojo.getClinicType(), getBaseView().getBaseContext()));
            getBaseView().txtFrom.setText(detailsPojo.getOfficeAddress());

            if (detailsPojo.getMedicalCouncilId() != null) {
                getBaseView().txtCouncilId.setText(detailsPojo.getMedicalCouncilId().toString());
            } else {
                getBaseView().txtCouncilId.setText(getBaseView().getResources().getString(R.string.str_na));
            }

            if (detailsPojo.getQualification() != null) {
                getBaseView().txtResidentialCity.setText(detailsPojo.getQualification().trim());
            } else {
                getBaseView().txtResidentialCity.setText(Constants.NA);
            }
            if (detailsPojo.getDetails() != null) {
                getBaseView().txtAboutDescription.setText(Html.fromHtml(detailsPojo.getDetails()));

            } else {
                getBaseView().txtAboutDescription.setText(Constants.NA);
            }

            if (detailsPojo.getOfficeAddress() != null) {
                getBaseView().txtAddressDescription.setText(Html.fromHtml(detailsPojo.getOfficeAddress()));

            } else {
                getBaseView().txtAddressDescription.setText(Constants.NA);
            }

            // The self-consult button is always hidden for a consult already in progress.
            getBaseView().btnLetMeConsult.setVisibility(View.GONE);
            // Integer.parseInt requires the experience to be a whole number. Values above one take
            // the plural word and the rest the singular: "1" shows "1 year", "5" shows "5 years".
            if (detailsPojo.getExperience() != null && !detailsPojo.getExperience().isEmpty()) {
                final int expValue = Integer.parseInt(detailsPojo.getExperience());
                if (expValue > 1) {
                    getBaseView().txtExpValue.setText(detailsPojo.getExperience() + " " + getBaseView().getResources().getString(R.string.years));
                } else {
                    getBaseView().txtExpValue.setText(detailsPojo.getExperience() + " " + getBaseView().getResources().getString(R.string.year));
                }
            } else {
                getBaseView().txtExpValue.setText(getBaseView().getResources().getString(R.string.str_na));
            }

            // Three fee cases: missing or empty shows NA in all three price fields; the text
            // "undefined" or NA shows NA prices but still runs the currency formatting with that
            // text; anything else becomes charges and the shown prices.
            if (detailsPojo.getConsultationFee() == null || detailsPojo.getConsultationFee().toString().isEmpty()) {
                getBaseView().txtAudioPriceValue.setText(getBaseView().getResources().getString(R.string.str_na));
                getBaseView().txtVideoPriceValue.setText(getBaseView().getResources().getString(R.string.str_na));
                getBaseView().txtInrValue.setText(getBaseView().getResources().getString(R.string.str_na));

            } else if (detailsPojo.getConsultationFee().toString().equalsIgnoreCase("undefined") || detailsPojo.getConsultationFee().toString().equalsIgnoreCase(Constants.NA)) {
                getBaseView().txtAudioPriceValue.setText(getBaseView().getResources().getString(R.string.str_na));
                getBaseView().txtVideoPriceValue.setText(getBaseView().getResources().getString(R.string.str_na));
                setCurrencySymbolCountry(detailsPojo);

            } else {
                charges = detailsPojo.getConsultationFee().toString();
                getBaseView().txtAudioPriceValue.setText(detailsPojo.getConsultationFee().toString());
                // The video price is the audio fee plus 100, so a fee of 500 shows 600. A fee that
                // is not an integer shows as it is, as in the docDetail branch below.
                try {
                    final int videoPrice = Integer.parseInt(detailsPojo.getConsultationFee().toString()) + 100;
                    getBaseView().txtVideoPriceValue.setText(String.valueOf(videoPrice));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    getBaseView().txtVideoPriceValue.setText(detailsPojo.getConsultationFee().toString());
                }
                setCurrencySymbolCountry(detailsPojo);
            }

            if (detailsPojo.getQualification() != null) {
                getBaseView().txtResidentialCity.setText(detailsPojo.getQualification().trim());
            } else {
                getBaseView().txtResidentialCity.setText(Constants.NA);
            }

            // Overwrites the about text set earlier. Text longer than 100 characters after HTML
            // parsing is clamped to four lines and the toggle shown, with isMoreDiscriptionButton
            // true so the next tap expands it.
            if (detailsPojo.getDetails() != null && !detailsPojo.getDetails().isEmpty()) {
                getBaseView().txtAboutDescription.setText(Html.fromHtml(detailsPojo.getDetails()));
                if (getBaseView().txtAboutDescription.getText().toString().length() > 100) {
                    getBaseView().txtAboutDescription.setMaxLines(4);
                    getBaseView().txtMoreDescription.setVisibility(View.VISIBLE);
                    isMoreDiscriptionButton = true;
                }

            } else
                getBaseView().txtAboutDescription.setText(getBaseView().getResources().getString(R.string.str_na));

            // Vacation dates are split on hyphens as year, month and day and shown as
            // day/month/year for start and end; only the start date is checked, so the end date
            // has to be present in the same form whenever a start date is.
            if (detailsPojo.getOnVacationStartDate() != null && !detailsPojo.getOnVacationStartDate().isEmpty()) {
                String[] splitstartDate = detailsPojo.getOnVacationStartDate().split("-");
                String[] splitendDate = detailsPojo.getOnVacationEndDate().split("-");
                getBaseView().txtLeavePeriod.setText(splitstartDate[2] + "/" + splitstartDate[1] + "/" + splitstartDate[0] + " - " + splitendDate[2] + "/" + splitendDate[1] + "/" + splitendDate[0]);
            } else {
                getBaseView().txtLeavePeriod.setText(getBaseView().getResources().getString(R.string.str_na));
            }
            // The profile photo is loaded only when a path is present, with a border width of 2;
            // otherwise the layout's default image stays.
            if (doctor.getProfileImage() != null && !TextUtils.isEmpty(doctor.getProfileImage())) {
                RequestOptions requestOptions = new RequestOptions();
                requestOptions = requestOptions.centerCrop().placeholder(R.drawable.d_profile_icon).error(R.drawable.d_profile_icon).diskCacheStrategy(DiskCacheStrategy.ALL).priority(Priority.HIGH);

                getBaseView().imgDoctor.setBorderWidth(2);

                Glide.with(getBaseView())
                        .load(com.norsato.utils.util.Util.getCorrectURL(doctor.getProfileImage()))
                        .apply(requestOptions)
                        .into(getBaseView().imgDoctor);
            }
            // Passes the local clickFrom; only "blogDetail" triggers the stored-consult check in
            // changeBackGroundColor.
            changeBackGroundColor(clickFrom);
        } else if (clickFrom != null && clickFrom.equals("influencerDetails")) {
            String iName = getBaseView().getIntent().getStringExtra("influencer_name");
            String iDetails = getBaseView().getIntent().getStringExtra("influencer_details");
            String iImage = getBaseView().getIntent().getStringExtra("influen_image");
            getBaseView().txtSpecailization.setText(Constants.INFLUENCER);
            getBaseView().llMedical.setVisibility(View.GONE);
            getBaseView().txtEducation.setVisibility(View.GONE);
            getBaseView().txtResidentialCity.setVisibility(View.GONE);
            getBaseView().txtLeavePeriod.setVisibility(View.GONE);
            getBaseView().txtLeave.setVisibility(View.GONE);
            getBaseView().txtFrom.setVisibility(View.GONE);
            getBaseView().relBlogDetail.setBackgroundColor(Color.WHITE);

            // For influencer and admin pages hideViewsForGlobal always hides the add-slots block,
            // whatever the scid.
            hideViewsForGlobal(clickFrom);

            if (iName != null) getBaseView().txtDoctorName.setText(iName);

            if (iDetails != null) getBaseView().txtAboutDescription.setText(Html.fromHtml(iDetails));

            if (iImage != null && !TextUtils.isEmpty(iImage)) {
                RequestOptions requestOptions = new RequestOptions();
                requestOptions = requestOptions.centerCrop().placeholder(R.drawable.d_profile_icon).error(R.drawable.d_profile_icon).diskCacheStrategy(DiskCacheStrategy.ALL).priority(Priority.HIGH);

                getBaseView().imgDoctor.setBorderWidth(2);

                Glide.with(getBaseView())
                        .load(com.norsato.utils.util.Util.getCorrectURL(iImage))
                        .apply(requestOptions)
                        .into(getBaseView().imgDoctor);
            }
        } else if (clickFrom != null && clickFrom.equals("adminDetails") && getBaseView() != null) {
            String adminName = getBaseView().getIntent().getStringExtra("admin_name");
            String adminDetails = getBaseView().getIntent().getStringExtra("admin_details");
            String adminImage = getBaseView().getIntent().getStringExtra("admin_image");
            getBaseView().txtSpecailization.setText(Constants.SUPERADMIN);
            getBaseView().llMedical.setVisibility(View.GONE);
            getBaseView().txtEducation.setVisibility(View.GONE);
            getBaseView().txtResidentialCity.setVisibility(View.GONE);
            getBaseView().txtLeavePeriod.setVisibility(View.GONE);
            getBaseView().txtLeave.setVisibility(View.GONE);
            getBaseView().txtFrom.setVisibility(View.GONE);
            getBaseView().relBlogDetail.setBackgroundColor(Color.WHITE);

            hideViewsForGlobal(clickFrom);

            // Unlike the influencer branch, a missing admin name or details falls back to the NA
            // text.
            if (adminName != null) getBaseView().txtDoctorName.setText(adminName);
            else getBaseView().txtDoctorName.setText(Constants.NA);

            if (adminDetails != null && !adminDetails.isEmpty()) {
                getBaseView().txtAboutDescription.setText(Html.fromHtml(adminDetails));
            } else getBaseView().txtAboutDescription.setText(Constants.NA);

            if (adminImage != null && !TextUtils.isEmpty(adminImage)) {
                RequestOptions requestOptions = new RequestOptions();
                requestOptions = requestOptions.centerCrop().placeholder(R.drawable.d_profile_icon).error(R.drawable.d_profile_icon).diskCacheStrategy(DiskCacheStrategy.ALL).priority(Priority.HIGH);

                getBaseView().imgDoctor.setBorderWidth(2);

                Glide.with(getBaseView())
                        .load(com.norsato.utils.util.Util.getCorrectURL(adminImage))
                        .apply(requestOptions)
                        .into(getBaseView().imgDoctor);
            }
        } else {
            // Last branch reads the serialized list entry again; if it is absent none of the
            // profile fields are filled.
            doctorListModel = (DoctorListModel) bundle.getSerializable("docDetail");
            if (doctorListModel != null) {
                if (doctorListModel.getUserName() != null && !doctorListModel.getUserName().isEmpty()) {
                    SecurePreferencesManager.getInstance().putString("doctorName", doctorListModel.getUserName().trim());
                    getBaseView().txtDoctorName.setText(doctorListModel.getUserName());
                } else {
                    getBaseView().txtDoctorName.setText(getBaseView().getResources().getString(R.string.str_na));
                }
                getBaseView().txtSpecailization.setText(Utilities.getDoctorSpecializationText(doctorListModel.getSpecialization(), getBaseView().getBaseContext()));

                hideShowViewAccApp(Utilities.getDoctorSpecializationText(doctorListModel.getClinicType(), getBaseView().getBaseContext()));

                if (doctorListModel.getExperience() != null && !doctorListModel.getExperience().isEmpty()) {
                    final int expValue = Integer.parseInt(doctorListModel.getExperience());
                    if (expValue > 1) {
                        getBaseView().txtExpValue.setText(doctorListModel.getExperience() + " " + getBaseView().getResources().getString(R.string.years));
                    } else {
                        getBaseView().txtExpValue.setText(doctorListModel.getExperience() + " " + getBaseView().getResources().getString(R.string.year));
                    }
                } else {
                    getBaseView().txtExpValue.setText(getBaseView().getResources().getString(R.string.str_na));
                }
                // Same three fee cases as the consult-status branch, but the fee here is a string,
                // so charges takes it directly; the third test is the exact negation of the
                // second, so it covers every remaining non-empty fee.
                if (doctorListModel.getConsultationFee() == null || doctorListModel.getConsultationFee().isEmpty()) {
                    getBaseView().txtAudioPriceValue.setText(getBaseView().getResources().getString(R.string.str_na));
                    getBaseView().txtVideoPriceValue.setText(getBaseView().getResources().getString(R.string.str_na));
                    getBaseView().txtInrValue.setText(getBaseView().getResources().getString(R.string.str_na));
                } else if (doctorListModel.getConsultationFee().toString().equalsIgnoreCase("undefined") || doctorListModel.getConsultationFee().toString().equalsIgnoreCase(Constants.NA)) {
                    getBaseView().txtAudioPriceValue.setText(getBaseView().getResources().getString(R.string.str_na));
                    getBaseView().txtVideoPriceValue.setText(getBaseView().getResources().getString(R.string.str_na));
                    setCurrencySymbolCountry(doctorListModel);
                } else if (!doctorListModel.getConsultationFee().toString().equalsIgnoreCase("undefined") && !doctorListModel.getConsultationFee().toString().equalsIgnoreCase(Constants.NA)) {
                    charges = doctorListModel.getConsultationFee();
                    getBaseView().txtAudioPriceValue.setText(doctorListModel.getConsultationFee() + "");
                    try {
                        // Video price is the fee plus 100, e.g. "450" shows 550; a non-integer fee
                        // is shown unchanged.
                        final int videoPrice = Integer.parseInt(doctorListModel.getConsultationFee()) + 100;
                        getBaseView().txtVideoPriceValue.setText(String.valueOf(videoPrice));
                    } catch (Exception e) {
                        e.printStackTrace();
                        getBaseView().txtVideoPriceValue.setText(doctorListModel.getConsultationFee() + "");
                    }

                    setCurrencySymbolCountry(doctorListModel);
                }
                getBaseView().txtFrom.setText(doctorListModel.getOfficeAddress());

                if (doctorListModel.getMedicalCouncilId() != null && !doctorListModel.getMedicalCouncilId().isEmpty()) {
                    getBaseView().txtCouncilId.setText(doctorListModel.getMedicalCouncilId());
                } else {
                    getBaseView().txtCouncilId.setText(getBaseView().getResources().getString(R.string.str_na));
                }


                if (doctorListModel.getQualification() != null) {
                    getBaseView().txtResidentialCity.setText(doctorListModel.getQualification().trim());
                } else {
                    getBaseView().txtResidentialCity.setText(Constants.NA);
                }
                if (doctorListModel.getDetails() != null && !doctorListModel.getDetails().isEmpty()) {
                    getBaseView().txtAboutDescription.setText(Html.fromHtml(doctorListModel.getDetails()));
                    if (getBaseView().txtAboutDescription.getText().toString().length() > 100) {
                        getBaseView().txtAboutDescription.setMaxLines(4);
                        getBaseView().txtMoreDescription.setVisibility(View.VISIBLE);
                        isMoreDiscriptionButton = true;
                    }

                } else
                    getBaseView().txtAboutDescription.setText(getBaseView().getResources().getString(R.string.str_na));
                if (doctorListModel.getOfficeAddress() != null && !doctorListModel.getOfficeAddress().isEmpty()) {
                    getBaseView().txtAddressDescription.setText(Html.fromHtml(doctorListModel.getOfficeAddress()));
                } else {
                    getBaseView().txtAddressDescription.setText(getBaseView().getResources().getString(R.string.str_na));
                }
                if (doctorListModel.getOnVacationStartDate() != null && !doctorListModel.getOnVacationStartDate().toString().trim().isEmpty()) {
                    String[] splitstartDate = doctorListModel.getOnVacationStartDate().toString().split("-");
                    String[] splitendDate = doctorListModel.getOnVacationEndDate().toString().split("-");
                    getBaseView().txtLeavePeriod.setText(splitstartDate[2] + "/" + splitstartDate[1] + "/" + splitstartDate[0] + " - " + splitendDate[2] + "/" + splitendDate[1] + "/" + splitendDate[0]);
                } else {
                    getBaseView().txtLeavePeriod.setText(getBaseView().getResources().getString(R.string.str_na));
                }
                SecurePreferencesManager.getInstance().getSecurePreferences().getString("DOCTOR_UUID", "");

                // The self-consult button is hidden when the author role is missing, 4 or 1; for
                // other roles it keeps its layout visibility.
                if (doctorListModel.getBlogAuthorRole() == null) {
                    getBaseView().btnLetMeConsult.setVisibility(View.GONE);
                } else if (doctorListModel.getBlogAuthorRole() == 4 || doctorListModel.getBlogAuthorRole() == 1) {
                    getBaseView().btnLetMeConsult.setVisibility(View.GONE);
                }

                if (doctorListModel.getUserImage() != null && !TextUtils.isEmpty(doctorListModel.getUserImage())) {
                    RequestOptions requestOptions = new RequestOptions();
                    requestOptions = requestOptions.centerCrop().placeholder(R.drawable.d_profile_icon).error(R.drawable.d_profile_icon).diskCacheStrategy(DiskCacheStrategy.ALL).priority(Priority.HIGH);

                    getBaseView().imgDoctor.setBorderWidth(2);

                    Glide.with(getBaseView())
                            .load(com.norsato.utils.util.Util.getCorrectURL(doctorListModel.getUserImage()))
                            .apply(requestOptions)
                            .into(getBaseView().imgDoctor);
                }
                changeBackGroundColor(clickFrom);
            } else {
                L.d(getClass().getSimpleName(), "DoctorListModel:-" + doctorListModel);
            }
        }

        getBaseView().btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                com.norsato.utils.util.Util.preventTwoClick(v);
                getBaseView().onBackPressed();
            }
        });
        // Toggles the about text between four lines and unlimited lines, swapping the label to
        // match.
        getBaseView().txtMoreDescription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isMoreDiscriptionButton) {
                    getBaseView().txtAboutDescription.setMaxLines(Integer.MAX_VALUE);
                    getBaseView().txtMoreDescription.setText(R.string.less_small);
                    isMoreDiscriptionButton = false;
                } else {
                    getBaseView().txtAboutDescription.setMaxLines(4);
                    getBaseView().txtMoreDescription.setText(R.string.more_small);
                    isMoreDiscriptionButton = true;
                }
            }
        });
        // Expands the slot list to wrap its content or collapses it to a height of 50 pixels,
        // rotating the arrow to 90 or 270 degrees; requestLayout is needed because editing the
        // params object alone does not remeasure the view.
        getBaseView().slotsMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isMoreSlotsButton) {
                    ViewGroup.LayoutParams params = getBaseView().doctorSlotsRecyclerView.getLayoutParams();
                    getBaseView().doctorSlotsRecyclerView.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
                    params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                    getBaseView().doctorSlotsRecyclerView.requestLayout();
                    getBaseView().slotsMore.setRotation(90);
                    isMoreSlotsButton = false;
                } else {
                    ViewGroup.LayoutParams params = getBaseView().doctorSlotsRecyclerView.getLayoutParams();
                    getBaseView().doctorSlotsRecyclerView.getLayoutParams().height = 50;
                    params.height = 50;
                    getBaseView().slotsMore.setRotation(270);
                    getBaseView().doctorSlotsRecyclerView.requestLayout();
                    isMoreSlotsButton = true;
                }
            }
        });

        // Hides itself and runs the background check with "Self", which is not "blogDetail", so it
        // goes straight to showView.
        getBaseView().btnLetMeConsult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBaseView().btnLetMeConsult.setVisibility(View.GONE);
                changeBackGroundColor("Self");


            }
        });

        // setOnClickListener replaces the earlier back listener, so this one, which also calls
        // superOnBackPressed after onBackPressed, is the one in effect.
        getBaseView().btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                com.norsato.utils.util.Util.preventTwoClick(v);
                getBaseView().onBackPressed();
                getBaseView().superOnBackPressed();
            }
        });


        // Video consult: the payment screen gets the call type, a charge of the fee plus 100 (left
        // out when charges is null or not an integer) and all launching extras, and "2" is stored
        // as the call type.
        getBaseView().relMainVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                com.norsato.utils.util.Util.preventTwoClick(v);

                Intent intent = new Intent(getBaseView(), ConsultPaymentActivity.class);
                intent.putExtra("callType", "Video + Text");
                SecurePreferencesManager.getInstance().putString("callType", "2");
                if (charges != null) {
                    try {
                        final int charge = Integer.parseInt(charges) + 100;
                        intent.putExtra("charge", charge);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                intent.putExtras(bundle);
                getBaseView().startActivity(intent);
            }
        });

        getBaseView().btnProceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                forWardPaymentPage();

            }
        });

        // The single booking button shown by openListForTaiwan forwards to the matching separate
        // button, so both paths share that button's listener; any other clickFrom does nothing.
        getBaseView().btnTwConsult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickFrom != null) {
                    if (clickFrom.equalsIgnoreCase("OnlineAppointment") || clickFrom.equalsIgnoreCase("blogDetail")) {
                        getBaseView().btnBookOnlineConsult.performClick();

                    } else if (clickFrom != null && clickFrom.equalsIgnoreCase("OfflineAppointment")) {
                        getBaseView().btnBookAppointment.performClick();
                    }

                }
            }
        });

        getBaseView().btnBookAppointment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // clickType must be set before checkOtpRemoteConsult, since both the direct path
                // and the later "verifyUser" reply read it.
                clickType = "OfflineAppointment";
                checkOtpRemoteConsult();
            }
        });

        getBaseView().btnBookOnlineConsult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickType = "OnlineAppointment";
                checkOtpRemoteConsult();
            }
        });

        getBaseView().txtLoadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requests the page held in pageNo, which the previous testimonials reply already
                // advanced.
                callTestimonialAPI();
            }
        });

        // Each thumbnail opens the viewer at its own index; the "+N" overlay below also opens at
        // index 3, the fourth image.
        getBaseView().icon1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFullScreenViewPager(0);
            }
        });

        getBaseView().icon2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFullScreenViewPager(1);
            }
        });

        getBaseView().icon3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFullScreenViewPager(2);
            }
        });

        getBaseView().icon4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFullScreenViewPager(3);
            }
        });

        getBaseView().imageWithText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFullScreenViewPager(3);
            }
        });

    }

    /**
     * Stores the clinic type text, then: "0" hides the spa rows and, outside isIndian, also shows
     * the note; any other value only shows the note. In the isIndian build with "0" the note keeps
     * its current visibility. The argument is dereferenced, so it cannot be null.
     */
    private void hideShowViewAccApp(String userRoleText) {
        SecurePreferencesManager.getInstance().putString("clinicType", userRoleText);

        if (Constants.isIndian && userRoleText.equalsIgnoreCase("0")) {
            hideSpaView();
        } else if (userRoleText.equalsIgnoreCase("0")) {
            hideSpaView();
            getBaseView().noteStr.setVisibility(View.VISIBLE);
        } else {
            getBaseView().noteStr.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Formats the fee for the two header fields. In the isIndian build the Rs string comes before
     * the fee, so a fee of 500 shows that string plus "500", and the same plus a space and the
     * onwards text; elsewhere the currency symbol follows the fee, with a space before it only in
     * the first field. Objects of other types are ignored.
     */
    private void setCurrencySymbolCountry(Object object) {
        if (Constants.isIndian) {
            if (object instanceof DoctorDetails) {
                DoctorDetails details = (DoctorDetails) object;
                getBaseView().txtChargesNew.setText(getBaseView().getResources().getString(R.string.Rs) + details.getConsultationFee().toString());
                getBaseView().txtInrValue.setText(getBaseView().getResources().getString(R.string.Rs) + details.getConsultationFee().toString() + " " + getBaseView().getResources().getString(R.string.onwards));
            } else if (object instanceof DoctorListModel) {
                DoctorListModel listModel = (DoctorListModel) object;
                getBaseView().txtChargesNew.setText(getBaseView().getResources().getString(R.string.Rs) + listModel.getConsultationFee().toString());
                getBaseView().txtInrValue.setText(getBaseView().getResources().getString(R.string.Rs) + listModel.getConsultationFee().toString() + " " + getBaseView().getResources().getString(R.string.onwards));

            }
        } else {
            if (object instanceof DoctorDetails) {
                DoctorDetails details = (DoctorDetails) object;
                getBaseView().txtChargesNew.setText(details.getConsultationFee().toString() + " " + getBaseView().getResources().getString(R.string.str_currency_syb));
                getBaseView().txtInrValue.setText(details.getConsultationFee().toString() + getBaseView().getResources().getString(R.string.str_currency_syb) + " " + getBaseView().getResources().getString(R.string.onwards));
            } else if (object instanceof DoctorListModel) {
                DoctorListModel listModel = (DoctorListModel) object;
                getBaseView().txtChargesNew.setText(listModel.getConsultationFee().toString() + " " + getBaseView().getResources().getString(R.string.str_currency_syb));
                getBaseView().txtInrValue.setText(listModel.getConsultationFee().toString() + getBaseView().getResources().getString(R.string.str_currency_syb) + " " + getBaseView().getResources().getString(R.string.onwards));
            }
        }
    }

    /**
     * Outside isIndian: with no stored ccode the two booking buttons are replaced by one, styled
     * green for online or blog visits and pink for offline, and any other clickFrom leaves the
     * layout unchanged; with a ccode both separate buttons are shown.
     */
    private void openListForTaiwan(String clickFrom) {
        String ccode = SecurePreferencesManager.getInstance().getSecurePreferences().getString("ccode", "");
        if (ccode == null || ccode.isEmpty()) {
            if (clickFrom != null && (clickFrom.equalsIgnoreCase("OnlineAppointment") || clickFrom.equalsIgnoreCase("blogDetail"))) {
                getBaseView().appointmentBtnSection.setVisibility(View.GONE);
                getBaseView().twAppointmentBtn.setVisibility(View.VISIBLE);
                getBaseView().btnTwConsult.setBackground(getBaseView().getDrawable(R.drawable.round_green_btn));
                getBaseView().btnTwConsult.setText(R.string.book_online_consult);
                getBaseView().btnTwConsult.setTextColor(ContextCompat.getColor(getBaseView(), R.color.white));
            } else if (clickFrom != null && clickFrom.equalsIgnoreCase("OfflineAppointment")) {
                getBaseView().appointmentBtnSection.setVisibility(View.GONE);
                getBaseView().twAppointmentBtn.setVisibility(View.VISIBLE);
                getBaseView().btnTwConsult.setBackground(getBaseView().getDrawable(R.drawable.round_pink_btn));
                getBaseView().btnTwConsult.setText(R.string.book_an_appointment);
                getBaseView().btnTwConsult.setTextColor(ContextCompat.getColor(getBaseView(), R.color.white));
            }
        } else {
            getBaseView().appointmentBtnSection.setVisibility(View.VISIBLE);
            getBaseView().twAppointmentBtn.setVisibility(View.GONE);
            getBaseView().btnBookAppointment.setVisibility(View.VISIBLE);
            getBaseView().btnBookOnlineConsult.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Requests full details for the doctor by the list model's id, or else by the consult-status
     * parcel's. From a blog page the list model is passed to onCallback as the response itself, so
     * it runs at once with no network call, though connectivity is still checked first.
     */
    private void hitApiForDoctorDetails() {
        if (doctorListModel != null) {
            if (NetworkManager.getInstance() != null && NetworkManager.getInstance().checkNetworkState(getBaseView())) {
                getBaseView().showHideProgress(true);
                if (clickFrom != null && clickFrom.equalsIgnoreCase("blogDetail")) {

                    onCallback("docDetail", doctorListModel);
                } else {
                    consultDetailModel.getDoctorDetail(this, "docDetail", doctorListModel.getDoctorId());
                }
            } else {
                Toast.makeText(getBaseView(), getBaseView().getString(R.string.not_connected), Toast.LENGTH_SHORT).show();
            }

        } else {
            ConsultStatus consultStatusDetail = bundle.getParcelable("consultStatus");
            if (consultStatusDetail != null) {
                DoctorDetails details = consultStatusDetail.getDoctorDetails();
                if (NetworkManager.getInstance() != null && NetworkManager.getInstance().checkNetworkState(getBaseView())) {
                    getBaseView().showHideProgress(true);
                    consultDetailModel.getDoctorDetail(this, "docDetail", details.getDoctorId());
                } else {
                    Toast.makeText(getBaseView(), getBaseView().getString(R.string.not_connected), Toast.LENGTH_SHORT).show();
                }
            } else {
                L.e(getClass(), "ConsultStatus is null");
            }
        }
    }

    /**
     * Audio consult checkout: logs the analytics events, then opens payment with call type "Audio
     * + Text", clickFrom, the object from onNewIntent and the coupon. The charge is the fee parsed
     * as an integer and is left out when parsing fails.
     */
    private void forWardPaymentPage() {
        BeautyApplication.getInstance().logFirebaseEvent("Doctor_Consultation_Proceed Button", "clicked");
        if (BaseActivity.baseActivity != null && BaseActivity.logger != null) {
            Bundle params = new Bundle();
            params.putString(AppEventsConstants.EVENT_PARAM_CONTENT, "Text-Video RD");
            BaseActivity.logger.logEvent(AppEventsConstants.EVENT_NAME_INITIATED_CHECKOUT, 0, params);
        }

        Intent intent = new Intent(getBaseView(), ConsultPaymentActivity.class);
        intent.putExtra("callType", "Audio + Text");
        intent.putExtra("clickFrom", clickFrom);
        intent.putExtra("object", strObect);
        if (couponCode != null) {
            intent.putExtra("coupon_code", couponCode);
        }
        SecurePreferencesManager.getInstance().putString("callType", "1");


        if (charges != null) {
            try {
                final int charge = Integer.parseInt(charges);
                intent.putExtra("charge", charge);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        // putExtras is applied last, so any same-named key in the launching extras replaces the
        // value set above.
        intent.putExtras(bundle);
        getBaseView().startActivity(intent);
    }

    /**
     * change Doctor available slots in string array list
     *
     * @param slots
     * @return
     */
    private ArrayList<String> getSlotsArray(DoctorSlots slots) {

        // Builds one line per slot group: the slots object is serialized with Gson and each
        // top-level key becomes a label followed by its times. Gson omits null fields by default,
        // so those drop out; each remaining value has to be a JSON array or getAsJsonArray throws.
        // The lines are then put in weekday order by MyComparator.
        ArrayList<String> slotArrayList = new ArrayList<>();


        Gson gson = new Gson();

        String json = gson.toJson(slots);

        //Convert the json string back to object
        JsonParser parser = new JsonParser();
        JsonObject jsonObject = (JsonObject) parser.parse(json);

        for (String key : jsonObject.keySet()) {

            JsonArray jsonArray = jsonObject.get(key).getAsJsonArray();

            slotArrayList.add(key + " " + getTimeSlots(jsonArray));

        }

        Collections.sort(slotArrayList, new MyComparator());
        return slotArrayList;

    }

    /**
     * Joins the times with a comma, two line breaks and an indent between entries and nothing
     * after the last, so ["a","b"] gives "a", the separator, then "b"; an empty array gives an
     * empty string.
     */
    private String getTimeSlots(JsonArray jsonArray) {
        StringBuilder timeSLots = new StringBuilder();
        for (int i = 0; i < jsonArray.size(); i++) {
            if ((jsonArray.size() - 1) == i) {
                timeSLots.append(jsonArray.get(i).getAsString());
            } else {
                timeSLots.append(jsonArray.get(i).getAsString());
                timeSLots.append(",\n\n         ");
            }
        }

        return timeSLots.toString();

    }

    /**
     * Hides the medical, education, qualification, leave and specialization rows.
     */
    private void hideSpaView() {
        getBaseView().llMedical.setVisibility(View.GONE);
        getBaseView().txtEducation.setVisibility(View.GONE);
        getBaseView().txtResidentialCity.setVisibility(View.GONE);
        getBaseView().txtLeavePeriod.setVisibility(View.GONE);
        getBaseView().txtLeave.setVisibility(View.GONE);
        getBaseView().txtSpecailization.setVisibility(View.GONE);


    }

    /**
     * Only a blog-page visit checks the stored "ConsultingDetail" JSON: an active consult with
     * this doctor, or a stored doctor marked consulting, lets showHideView decide by status, and
     * other cases go to showView. An empty store leaves the views unchanged, and a missing key
     * makes JSONObject.get throw JSONException, which is caught with the same result.
     */
    private void changeBackGroundColor(String clickFrom) {
        if (clickFrom != null && clickFrom.equalsIgnoreCase("blogDetail")) {
            String consultDetail = SecurePreferencesManager.getInstance().getSecurePreferences().getString("ConsultingDetail", "");

            if (!consultDetail.isEmpty()) {
                try {
                    JSONObject jsonObject = new JSONObject(consultDetail);
                    String consultStatus = (String) jsonObject.get("consultStatus");
                    Integer consultDoctorId = (Integer) jsonObject.get("consultdoctor");
                    Boolean consult = (Boolean) jsonObject.get(Constants.STR_CONSULT);
                    String docDetail = (String) jsonObject.get("docDetail");

                    // consult is unboxed here, so the stored value has to be a boolean; the casts
                    // above likewise expect a string status, an integer doctor id and a string
                    // doctor JSON.
                    if (consult && checkDocId(consultDoctorId)) {
                        showHideView(consultStatus);
                    } else if (docDetail != null && !docDetail.isEmpty() && checkDocId(consultDoctorId)) {
                        Gson gson = new Gson();
                        Doctor doctor = gson.fromJson(docDetail, Doctor.class);
                        if (doctor.getConsulting()) {
                            showHideView(consultStatus);
                        } else
                            showView();
                    } else {
                        showView();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            showView();
        }

    }

    /**
     * Compares ids by their string forms, so 42 and 42 both give "42" and match, and a null id
     * gives "null". The list model's id is used when present, otherwise the consult-status
     * doctorId.
     */
    private boolean checkDocId(Integer docId) {
        if (doctorListModel != null) {
            if (String.valueOf(docId).equalsIgnoreCase(String.valueOf(doctorListModel.getDoctorId())))
                return true;
            else
                return false;
        } else {
            if (String.valueOf(docId).equalsIgnoreCase(String.valueOf(doctorId)))
                return true;
            else
                return false;
        }
    }

    private void showView() {

    }

    /**
     * Status "1" or "2" hides the online-consult sections; any other, null or empty status goes to
     * showView.
     */
    private void showHideView(String consultStatus) {
        if (consultStatus != null && !consultStatus.isEmpty()) {
            if (consultStatus.equalsIgnoreCase("1") || consultStatus.equalsIgnoreCase("2")) {
                hideView();
            } else {
                showView();
            }
        } else {
            showView();
        }
    }

    /**
     * Hides the online-consult heading and both price rows and sets the page background to white.
     */
    private void hideView() {
        getBaseView().txtConsultOnline.setVisibility(View.GONE);
        getBaseView().llVideoText.setVisibility(View.GONE);
        getBaseView().llAudioText.setVisibility(View.GONE);
        getBaseView().relBlogDetail.setBackgroundColor(ContextCompat.getColor(getBaseView(), R.color.white));

    }

    private void calculteVideoCallPrice(String charges) {
        getBaseView().txtVideoPriceValue.setText(charges);

    }

    /**
     * Single entry for all model responses, dispatched on the name sent with each request:
     * "getconsultionstatus", "docDetail", "testimonials" and "verifyUser".
     */
    @Override
    public void onCallback(String methodName, Object result) {
        if (methodName.equalsIgnoreCase("getconsultionstatus")) {
            getBaseView().showHideProgress(false);
            StartConsultPojo consultPojo = (StartConsultPojo) result;
            // On success the whole screen setup in setUIData runs again.
            if (consultPojo.getResponseCode().equals("200") && consultPojo.getSuccess().equals("true")) {
                consultPojo.getResponse().getConsultStatus();
                consultPojo.getResponse().getConsultId();
                setUIData();
            }
        } else if (methodName.equalsIgnoreCase("docDetail")) {
            // This local shadows the field: the detail response feeds the views and listeners
            // below, but doctorListModel itself is not replaced.
            final DoctorListModel doctorListModel = (DoctorListModel) result;
            // Stored first so that hideViewsForGlobal("") just after compares scid against this
            // doctor's value.
            SecurePreferencesManager.getInstance().putString("ascid", String.valueOf(doctorListModel.getScid()));
            contactNumber = doctorListModel.getClinicNumber();
            hideViewsForGlobal("");

            // The location button opens a map view intent with the clinic's "latitude,longitude"
            // as the destination; a null latitude shows a toast instead.
            getBaseView().viewLocationBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (doctorListModel.getLatitude() != null) {
                        String latLongConcat = doctorListModel.getLatitude() + "," + doctorListModel.getLongitude();
                        Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                                Uri.parse("http://maps.google.com/maps?saddr=&daddr=" + latLongConcat));
                        getBaseView().startActivity(intent);
                    } else {
                        Toast.makeText(getBaseView(), getBaseView().getString(R.string.doctor_addr_not_found), Toast.LENGTH_SHORT).show();
                    }
                }
            });
            if (doctorListModel.getClinicName() != null && !doctorListModel.getClinicName().isEmpty())
                getBaseView().txtClinic.setText(doctorListModel.getClinicName());
            else
                getBaseView().txtClinic.setText(getBaseView().getResources().getString(R.string.str_na));

            // Without a slots object the "no time slot" text shows in place of the list.
            if (doctorListModel.getDoctorSlots() != null) {
                setSlotsAdaptor(doctorListModel.getDoctorSlots());
            } else {
                getBaseView().doctorSlotsRecyclerView.setVisibility(View.INVISIBLE);
                getBaseView().slotsMore.setVisibility(View.GONE);
                getBaseView().txtNoTimeSlot.setVisibility(View.VISIBLE);
            }
            // Booked appointments replace appointmentsList only when present; the adapter that
            // onEvent refreshes is created here too.
            if (doctorListModel.getAppointmentList() != null) {
                appointmentsList = doctorListModel.getAppointmentList();
                setAppointmentAdaptor(appointmentsList);
            }

            // A coupon without a code leaves any earlier couponCode in place.
            if (doctorListModel.getCoupon() != null) {
                if (doctorListModel.getCoupon().getCode() != null) {
                    couponCode = doctorListModel.getCoupon().getCode();
                }
            }

            // Gallery entries are mirrored into MemoImage objects with the same id and path for
            // the full-screen viewer; the list is rebuilt from empty on each detail response.
            List<GalaryImage> galaryImages = doctorListModel.getGalaryImages();
            setImagesView(galaryImages);
            consultDetailImageList = new ArrayList<>();
            if (galaryImages != null && galaryImages.size() > 0) {
                for (GalaryImage g : galaryImages) {
                    MemoImage memoImage = new MemoImage();
                    memoImage.setId(g.getId());
                    memoImage.setPath(g.getImage());
                    consultDetailImageList.add(memoImage);
                }
            }
            // The first testimonial request is chained here, so every detail response is followed
            // by a testimonial request at the current pageNo.
            consultDetailModel.getDoctorTestimonial(this, "testimonials", doctorListModel.getEmail(), pageNo);
        } else if (methodName.equalsIgnoreCase("testimonials")) {
            getBaseView().showHideProgress(false);
            testimonialModel = (TestimonialModel) result;
            if (testimonialModel.getResponseCode().equals("200") && testimonialModel.getSuccess().equals("true")) {
                // The response is only used when its code is "200" and success is "true"; the
                // total count is parsed from its string form and drives paging.
                this.totalCount = Integer.parseInt(testimonialModel.getResponse().getTotalCount().toString());
                if (testimonialModel != null && getBaseView() != null) {
                    // Page 1 builds the adapter, unless, outside isIndian, the scid differs from
                    // both "1" and this doctor's stored ascid, in which case no adapter is
                    // created. Later pages append to the existing adapter.
                    if (pageNo == 1) {
                        if (Constants.isIndian) {
                            setAdaptor();
                        } else if (scid != null && !scid.equalsIgnoreCase("1") && !scid.equalsIgnoreCase(SecurePreferencesManager.getInstance().getSecurePreferences().getString("ascid", ""))) {
                            L.e(getClass().getSimpleName(), "Scid :--" + scid + "Ascid :--" + SecurePreferencesManager.getInstance().getSecurePreferences().getString("ascid", ""));
                        } else {
                            setAdaptor();
                        }

                        if (doctorListModel != null) {
                            if (doctorListModel.getUserName() != null) {
                                BeautyApplication.getInstance().logFirebaseEvent("Doctor_Profile_Click_Buttons_" + doctorListModel.getUserName(), "clicked");
                            }

                        }
                    } else {
                        List<Testimonial> testimonialsArrayList = testimonialModel.getResponse().getTestimonials();
                        if (getBaseView().mRecyclerView != null && consuldetailtAdapter != null) {
                            consuldetailtAdapter.addItem(testimonialsArrayList);
                            // E.g. with a total of 25, an adapter at 20 items after appending page
                            // 2 moves pageNo to 3; once it holds 25 pageNo stays put.
                            if (this.totalCount > 1 && consuldetailtAdapter.getItemCount() < totalCount) {
                                pageNo++;
                            }
                        }
                    }
                }
                // The link shows only while an adapter exists and holds fewer than totalCount
                // items; a total of 1 or less always hides it.
                if (getBaseView() != null && consuldetailtAdapter != null && this.totalCount > 1 && consuldetailtAdapter.getItemCount() < totalCount) {
                    getBaseView().txtLoadMore.setVisibility(View.VISIBLE);
                } else {
                    getBaseView().txtLoadMore.setVisibility(View.GONE);
                }
            }
        } else if (methodName.equalsIgnoreCase("verifyUser")) {


            MobileVerificationResponse responseData = null;
            responseData = (MobileVerificationResponse) result;
            // Code 200 with isExists equal to 1 marks the number as verified in the session and
            // opens clinic booking in the clickType mode; a missing or different isExists opens
            // mobile verification with clickType. Any other code shows a toast built from the
            // response.
            if (responseData != null && responseData.getResponseCode() != null && Integer.valueOf(responseData.getResponseCode()) == 200) {
                if (responseData.getResponse() == null || responseData.getResponse().getIsExists() == null || Integer.valueOf(responseData.getResponse().getIsExists()) != 1) {
                    L.d(getClass().getSimpleName(), "responseData.getResponse().getIsExists() or responseData.getResponse() is null or is exist zero");
                    getBaseView().showHideProgress(false);
                    Intent intent = new Intent(getBaseView(), MobVerification.class);
                    intent.putExtra("clickFrom", clickType);
                    getBaseView().startActivity(intent);

                } else {
                    MobileNumSession.saveMobileNumStatus(getBaseView(), Constants.STR_YES);
                    getBaseView().showHideProgress(false);
                    if (clickType != null && clickType.equalsIgnoreCase("OfflineAppointment")) {
                        Intent intent = new Intent(getBaseView(), BookClinicAppointment.class);
                        intent.putExtra("clickFrom", "OfflineAppointment");
                        intent.putExtra("ContactNumber", contactNumber);
                        getBaseView().startActivity(intent);
                    } else {
                        Intent intent = new Intent(getBaseView(), BookClinicAppointment.class);
                        intent.putExtra("clickFrom", "OnlineAppointment");
                        intent.putExtra("ContactNumber", contactNumber);
                        getBaseView().startActivity(intent);
                    }

                }
            } else {
                getBaseView().showHideProgress(false);
                if (responseData != null && responseData.getResponse() != null) {
                    Toast.makeText(getBaseView().getApplicationContext(), "true" + responseData.getResponse().toString(), Toast.LENGTH_SHORT).show();
                } else {
                    L.d(getClass().getSimpleName(), "ResponseData is null or responseData.getResponse() is null");
                }

            }
        }
    }

    /**
     * Creates the adapter from the whole first-page model and advances pageNo to 2; the title
     * shows only when that page has testimonials. Without a response body the title is hidden and
     * pageNo stays at 1.
     */
    private void setAdaptor() {

        if (testimonialModel != null && testimonialModel.getResponse() != null) {
            List<Testimonial> testimonialsArrayList = testimonialModel.getResponse().getTestimonials();
            if (getBaseView() != null && testimonialsArrayList != null && testimonialsArrayList.size() > 0) {
                getBaseView().testimonialTitle.setVisibility(View.VISIBLE);
            } else {
                getBaseView().testimonialTitle.setVisibility(View.GONE);
            }

            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getBaseView());
            consuldetailtAdapter = new ConsultDetailAdaptor(getBaseView(), testimonialModel);
            getBaseView().mRecyclerView.setLayoutManager(mLayoutManager);
            getBaseView().mRecyclerView.setAdapter(consuldetailtAdapter);

            pageNo = pageNo + 1;
        } else {
            getBaseView().testimonialTitle.setVisibility(View.GONE);
        }
    }

    private void setSlotsAdaptor(DoctorSlots doctorSlots) {

        // Each getSlotsArray call serializes the slots again and gives the same list.
        if (getSlotsArray(doctorSlots) != null && getSlotsArray(doctorSlots).size() > 0) {

            getBaseView().txtNoTimeSlot.setVisibility(View.GONE);
            // With slots, the list and arrow are made visible only in the isIndian build or when
            // scid is not "1"; otherwise they keep their current visibility while the adapter is
            // still set.
            if (Constants.isIndian || !scid.equalsIgnoreCase("1")) {
                getBaseView().slotsMore.setVisibility(View.VISIBLE);
                getBaseView().doctorSlotsRecyclerView.setVisibility(View.VISIBLE);
            }
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getBaseView());
            DoctorSlotsAdaptor doctorSlotsAdaptor = new DoctorSlotsAdaptor(getBaseView(), getSlotsArray(doctorSlots));
            getBaseView().doctorSlotsRecyclerView.setLayoutManager(mLayoutManager);
            getBaseView().doctorSlotsRecyclerView.setAdapter(doctorSlotsAdaptor);
        } else {
            getBaseView().slotsMore.setVisibility(View.GONE);
            getBaseView().doctorSlotsRecyclerView.setVisibility(View.INVISIBLE);
            getBaseView().txtNoTimeSlot.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Tapping an appointment opens the time-slot picker with that appointment's id, date, time,
     * patient and online flag, an end date and the clinic number, so the picker works on that
     * row's data.
     */
    private void setAppointmentAdaptor(List<Appointment> appointments) {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getBaseView());
        appointmentSlotsAdaptor = new AppointmentSlotsAdaptor(getBaseView(), appointments);
        getBaseView().appointmentView.setLayoutManager(mLayoutManager);
        getBaseView().appointmentView.setAdapter(appointmentSlotsAdaptor);
        appointmentSlotsAdaptor.setOnItemClickListener(new AppointmentSlotsAdaptor.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, String page) {
                try {
                    // The end date sent is today plus 30 days, formatted yyyy-MM-dd.
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                    Calendar calendar = Calendar.getInstance();
                    // end date is 30 days from today
                    calendar.add(Calendar.DATE, 30);
                    String endDate = format.format(calendar.getTimeInMillis());

                    Intent showTimeSlots = new Intent(getBaseView(), TimeSlotPopUpActivity.class);
                    String clickFrom = getBaseView().getResources().getString(R.string.str_change_appointments);
                    showTimeSlots.putExtra("clickFrom", clickFrom);
                    showTimeSlots.putExtra("clickposition", position);
                    showTimeSlots.putExtra("id", appointments.get(position).getId());
                    showTimeSlots.putExtra("date", appointments.get(position).getDate());
                    showTimeSlots.putExtra("time", appointments.get(position).getTime());
                    showTimeSlots.putExtra("endDate", endDate);
                    showTimeSlots.putExtra("pId", appointments.get(position).getpId());
                    showTimeSlots.putExtra("onlineConsult", appointments.get(position).getOnlineConsult());
                    showTimeSlots.putExtra("ContactNumber", contactNumber);
                    if (appointments.get(position).getPatientId() != null) {
                        showTimeSlots.putExtra("uId", appointments.get(position).getPatientId());
                    } else {
                        // A missing patient id is sent as 0.
                        showTimeSlots.putExtra("uId", 0);
                    }
                    getBaseView().startActivity(showTimeSlots);
                } catch (Exception e) {
                    L.d(getClass().getSimpleName(), e.getMessage());
                    e.printStackTrace();
                }


            }
        });
    }

    /**
     * pass image listing and clicked image position
     *
     * @param position
     */
    private void setFullScreenViewPager(int position) {
        // Opens the image viewer on the whole gallery list at the tapped index; the list is null
        // until the detail response has arrived.
        Intent intent = new Intent(getBaseView(), ImageViewActivity.class);
        intent.putExtra("clickFrom", "ConsultDetailFragment");
        Bundle b = new Bundle();

        b.putSerializable("list", (Serializable) consultDetailImageList);
        intent.putExtras(b);
        intent.putExtra("pos", position);
        getBaseView().startActivity(intent);
    }

    @Override
    public void onError(String message) {
        L.d(getClass().getSimpleName(), message);

        // Hides the progress indicator; an exception from the view at this point is caught so the
        // error path cannot throw.
        try {
            getBaseView().showHideProgress(false);
        } catch (Exception e) {
            L.e(getClass(), e.getMessage());
        }

    }

    @Override
    public void onError(String message, String tag) {
        // Whatever the tag, hides progress and, when the list model has an email, requests
        // testimonials at the current pageNo, so a failed request still leads to a testimonial
        // request.
        try {
            if (getBaseView() != null) {
                getBaseView().showHideProgress(false);
            }
            if (doctorListModel != null && doctorListModel.getEmail() != null) {
                consultDetailModel.getDoctorTestimonial(this, "testimonials", doctorListModel.getEmail(), pageNo);

            }
        } catch (Exception e) {
            L.e(getClass(), e.getMessage());
        }


    }

    /**
     * A re-delivered intent replaces clickFrom and the object extra; "OfflineAppointment" reloads
     * the doctor details and "OnlineAppointment" goes straight to audio-consult payment carrying
     * the new object.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        clickFrom = intent.getStringExtra("clickFrom");
        strObect = intent.getStringExtra("object");
        L.d(getClass().getSimpleName(), "ClickFrom :-" + clickFrom);
        if (clickFrom != null && clickFrom.equalsIgnoreCase("OfflineAppointment")) {

            hitApiForDoctorDetails();

        } else if (clickFrom != null && clickFrom.equalsIgnoreCase("OnlineAppointment")) {
            L.d(getClass().getSimpleName(), clickFrom);
            forWardPaymentPage();
        }
    }

    /**
     * Event-bus handler that writes a changed date and time into the appointment at the event's
     * position and refreshes that row. It expects the detail response to have set appointmentsList
     * and its adapter, and the position to lie within the list.
     */
    @Subscribe
    public void onEvent(AllApointModel allAppointmentsModel) {
        if (allAppointmentsModel != null) {
            Integer clickposition = allAppointmentsModel.getPosition();
            String updatedDate = allAppointmentsModel.getDate();
            String updatedTime = allAppointmentsModel.getTime();
            appointmentsList.get(clickposition).setDate(updatedDate);
            appointmentsList.get(clickposition).setTime(updatedTime);
            appointmentSlotsAdaptor.notifyItemChanged(clickposition);
        } else {
            L.d(getClass(), "AllApointmentModel :-" + allAppointmentsModel);
        }

    }

    /**
     * Hides the add-slots block when the scid is neither "1" nor the stored ascid, or on
     * influencer and admin pages; otherwise the block keeps its visibility.
     */
    private void hideViewsForGlobal(String clickFrom) {
        if ((scid != null && !scid.equalsIgnoreCase("1") && !scid.equalsIgnoreCase(SecurePreferencesManager.getInstance().getSecurePreferences().getString("ascid", ""))) || (clickFrom != null && clickFrom.equals("influencerDetails")) || (clickFrom != null && clickFrom.equals("adminDetails"))) {
            getBaseView().llAddSlots.setVisibility(View.GONE);
        } else {
            L.d(getClass().getSimpleName(), "SCID:- " + scid);
        }
    }

    /**
     * Orders slot lines by the weekday name they contain, Monday first, using the localized day
     * strings. Each side gets the index of the last matching day in the array, or 7 when none
     * matches, so unmatched lines sort after Sunday; e.g. a Tuesday line against a Monday line
     * gives 1 - 0 = 1, placing Monday first.
     */
    public final class MyComparator implements Comparator<String> {
        /**
         * Day names are read from resources when the comparator is created, so it needs a live
         * view at that moment.
         */
        private String[] items = {getBaseView().getResources().getString(R.string.str_mon), getBaseView().getResources().getString(R.string.str_tue), getBaseView().getResources().getString(R.string.str_wed), getBaseView().getResources().getString(R.string.str_thu), getBaseView().getResources().getString(R.string.str_fri), getBaseView().getResources().getString(R.string.str_sat), getBaseView().getResources().getString(R.string.str_sun)};

        @Override
        public int compare(String lhs, String rhs) {
            int ileft = items.length;
            int iright = items.length;
            for (int i = 0; i < items.length; i++) {
                if (lhs.contains(items[i])) {
                    ileft = i;
                }
                if (rhs.contains(items[i])) {
                    iright = i;
                }
            }

            return ileft - iright;
        }
    }

    /**
     * A session already marked verified skips the server and opens clinic booking in the clickType
     * mode with the clinic number; otherwise checkMobileNum asks the server and the "verifyUser"
     * reply finishes the flow.
     */
    private void checkOtpRemoteConsult() {
        Log.d("MOKA", MobileNumSession.getMobileNumStatus(getBaseView()));

        if (MobileNumSession.getMobileNumStatus(getBaseView()).equals(Constants.STR_YES)) {
            if (clickType != null && clickType.equalsIgnoreCase("OfflineAppointment")) {
                Intent intent = new Intent(getBaseView(), BookClinicAppointment.class);
                intent.putExtra("clickFrom", "OfflineAppointment");
                intent.putExtra("ContactNumber", contactNumber);
                getBaseView().startActivity(intent);
            } else {
                Intent intent = new Intent(getBaseView(), BookClinicAppointment.class);
                intent.putExtra("clickFrom", "OnlineAppointment");
                intent.putExtra("ContactNumber", contactNumber);
                getBaseView().startActivity(intent);
            }
        } else {
            checkMobileNum();
        }
    }

    /**
     * Sends the verification request with the stored scid; without a network a long toast is shown
     * and nothing is sent.
     */
    private void checkMobileNum() {
        if (NetworkManager.getInstance().checkNetworkState(getBaseView())) {
            getBaseView().showHideProgress(true);
            consultDetailModel.getmobstatus("verifyUser", this, scid);
        } else {
            L.e(getClass().getSimpleName(), "Internet connection required.");
            Toast.makeText(getBaseView(), R.string.not_connected, Toast.LENGTH_LONG).show();
        }
    }
}
