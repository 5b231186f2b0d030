/*
 * Shows a scrollable list of doctors, one row per entry, and decides what a tap on a row does.
 * onBindViewHolder fills each row's name, fee, location, experience, photo and vacation label, and
 * attaches a click handler to the row. A tap either opens the medical-record screen directly or
 * asks mConsultModel for the consultation status, passing this adapter as the ApiCallback.
 * onCallback or onError then clears the isStatusPending lock that blocks further taps. On a
 * successful reply, opendetails saves the doctor's identifiers to secure preferences and then
 * either shows the activity's vacation overlay or calls openActivity to open the profile with a
 * shared-image transition.
 */
package com.norsato.features.consult;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.norsato.R;
import com.norsato.components.constants.Constants;
import com.norsato.components.model.consult.DoctorListModel;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.features.consult.activity.ConsultDoctorActivity;
import com.norsato.features.consult.activity.ConsultDoctorPresenter;
import com.norsato.features.consult.consultdetail.ConsultDetailActivity;
import com.norsato.features.consult.consultdetail.pojo.StartConsultPojo;
import com.norsato.features.medical.MedicalRecord;
import com.norsato.utils.L;
import com.norsato.utils.commons.annotations.Model;
import com.norsato.utils.commons.base.views.BaseActivity;
import com.norsato.utils.manager.ApiCallback;
import com.norsato.utils.util.Util;
import com.norsato.utils.util.Utilities;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.simple.parser.ParseException;

/**
 * Implements ApiCallback so the status reply for a tapped row comes back to this adapter, which
 * still holds that row's model and views.
 */
public class ConsultAdapter extends RecyclerView.Adapter<ConsultAdapter.ViewHolder> implements ApiCallback {
    ConsultDoctorPresenter mConsultDoctorPresenter;
    private Context context;
    private ConsultDoctorActivity activity;
    private View mView;
    /**
     * Set from the tapped row's doctor id as a string. It is left unchanged when that id is null.
     */
    private String currentdoctorid;
    private boolean isOpenDetails;
    /**
     * Set just before the status request is sent. It is cleared in onError, or in onCallback when
     * the reply's tag is the status call. The click handler returns early while it is true.
     */
    private boolean isStatusPending;
    /**
     * The tapped row's holder. openActivity uses its imgDoctor as the shared element for the
     * profile transition.
     */
    private ViewHolder clickedHolder;
    DoctorListModel mDoctorListModel;

    @Model
    ConsultModel mConsultModel;

    private List<DoctorListModel> doctorListModelList;
    public interface OnItemClickListener {
        void onItemClick(int position, ViewHolder holder);
    }

    public OnItemClickListener mItemClickListener;

    /**
     * Responses arrive after a row tap; mView and mDoctorListModel hold the tapped row, and
     * further taps are ignored until the reply arrives.
     */
    @Override
    public void onCallback(String callName, Object object) {
        mConsultDoctorPresenter.getBaseView().showHideProgress(false);
        // Only the status call is handled. A reply with any other tag just hides the progress and
        // leaves isStatusPending unchanged.
        if (callName.equalsIgnoreCase("getconsultionstatus")) {
            isStatusPending = false;
            StartConsultPojo authorizationStartConsultPojo = (StartConsultPojo) object;
            // If success is not "true", or the code is neither "200" nor "1001", nothing opens;
            // the progress is already hidden.
            if (authorizationStartConsultPojo.getSuccess().equals("true")) {
                if (authorizationStartConsultPojo.getResponseCode().equals("200")) {
                    isOpenDetails = true;
                    authorizationStartConsultPojo.getResponse().getConsultStatus();
                    // The consult id is stored under CONSULT_ID only on a 200 reply. The 1001
                    // branch opens the details without storing an id.
                    String unid = authorizationStartConsultPojo.getResponse().getConsultId();
                    SecurePreferencesManager.getInstance().putString("CONSULT_ID", unid);
                    SecurePreferencesManager.getInstance().getSecurePreferences().getString("consultingDoctor", "");
                    opendetails(mView, mDoctorListModel,true);
                } else if (authorizationStartConsultPojo.getResponseCode().equalsIgnoreCase("1001")) {
                 opendetails(mView, mDoctorListModel,true);
                }
            }
        }
    }

    /**
     * When this equals "consultdoctor" (ignoring case), a row tap goes straight to MedicalRecord
     * without the status request. The value is also passed as an extra to whichever screen opens.
     */
    private String clickFrom;

    /**
     * Failures hide the progress and show a general error; no profile opens. msg is only the
     * request's tag.
     */
    @Override
    public void onError(String msg) {
        isStatusPending = false;
        mConsultDoctorPresenter.getBaseView().showHideProgress(false);
        Toast.makeText(context, R.string.str_something_wrong, Toast.LENGTH_SHORT).show();
    }

    /**
     * The list is kept by reference, not copied, so addItem appends to the caller's list.
     */
    public ConsultAdapter(ConsultDoctorPresenter mConsultDoctorPresenter, ConsultDoctorActivity activity, Context context, List<DoctorListModel> doctorListModelList, ConsultModel consultModel, String clickFrom) {
        this.context = context;
        this.activity = activity;
        this.doctorListModelList = doctorListModelList;
        this.mConsultDoctorPresenter = mConsultDoctorPresenter;
        this.mConsultModel = consultModel;
        this.clickFrom = clickFrom;
    }

    public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    /**
     * Appends one item at a time and notifies each insertion at the new last index. For example,
     * adding 2 items to a list of 5 notifies positions 5 and then 6.
     */
    public void addItem(List<DoctorListModel> items) {
        for (int i = 0; i < items.size(); i++) {
            doctorListModelList.add(items.get(i));
            notifyItemInserted(doctorListModelList.size() - 1);
        }
    }

    /**
     * The viewType is ignored because every row inflates the same layout. The row is not attached
     * to the parent here because RecyclerView attaches it itself.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // infalte the item Layout
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.consult_item_list, parent, false);
        ViewHolder vh = new ViewHolder(v); // pass the view to View Holder
        return vh;
    }

    private ViewHolder mholder;

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // With a null list nothing is bound.
        if (doctorListModelList != null) {

            Utilities.setFontStyleInText(activity, holder.txtDoctorName, "swiss_round");
            Utilities.setFontStyleInText(activity, holder.txtPriceValue, "swiss_round");
            Utilities.setFontStyleInText(activity, holder.txtSpecailization, "swiss_light");
            Utilities.setFontStyleInText(activity, holder.txtFrom, "swiss_light");
            Utilities.setFontStyleInText(activity, holder.txtDistrict, "swiss_light");
            Utilities.setFontStyleInText(activity, holder.txtYears, "swiss_round");
            Utilities.setFontStyleInText(activity, holder.txtDocExp, "swiss_light");
            Utilities.setFontStyleInText(activity, holder.txtAvailableValue, "swiss_round");
            // Kept as the holder bound most recently.
            mholder=holder;
            final DoctorListModel doctorListModel = doctorListModelList.get(position);
            if (doctorListModel.getUserName() != null) {
                holder.txtDoctorName.setText(doctorListModel.getUserName().trim());
            } else {
                holder.txtDoctorName.setText(Constants.NA);
            }

            // The doctor counts as on vacation only if the vacation flag is non-null, both dates
            // are present and Utilities.onVacationOrNot says so. A parse failure from either
            // parser leaves the doctor counted as available.
            Boolean OnVacation = false;
            if (doctorListModel.getOnVacation() == null) {
                OnVacation = false;
            } else {
                try {
                    if (doctorListModel.getOnVacationStartDate() != null && doctorListModel.getOnVacationEndDate() != null) {
                        OnVacation = Utilities.onVacationOrNot(doctorListModel.getOnVacationStartDate().toString(), doctorListModel.getOnVacationEndDate().toString());
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                } catch (java.text.ParseException e) {
                    e.printStackTrace();
                }

            }
            // The availability label is shown only while the doctor is on vacation. The row stays
            // enabled in both cases, so a vacationing doctor can still be tapped and gets a toast
            // instead.
            if (!OnVacation) {
                holder.txtAvailableValue.setVisibility(View.INVISIBLE);
                holder.relMain.setEnabled(true);
            } else {
                holder.txtAvailableValue.setVisibility(View.VISIBLE);
                holder.relMain.setEnabled(true);
            }
            holder.txtSpecailization.setText(Utilities.getDoctorSpecializationText(doctorListModel.getSpecialization(), context));
            // The specialisation/experience block is hidden when the clinic-type text resolves to
            // "0".
            if(Utilities.getDoctorSpecializationText(doctorListModel.getClinicType(), context).equalsIgnoreCase("0")){
                holder.llSpeExp.setVisibility(View.GONE);
            }
            // A null, empty or "undefined" fee shows the NA string, and a literal "NA" is shown as
            // is. Any other value gets the currency added: for fee "500", the Rs string is
            // prefixed when Constants.isIndian, otherwise " " plus the currency symbol is
            // appended.
            if (doctorListModel.getConsultationFee() != null && !doctorListModel.getConsultationFee().isEmpty()) {
                if (doctorListModel.getConsultationFee().equalsIgnoreCase("undefined")) {
                    holder.txtPriceValue.setText(context.getResources().getString(R.string.str_na));
                } else if (doctorListModel.getConsultationFee().equalsIgnoreCase("NA")) {
                    holder.txtPriceValue.setText(doctorListModel.getConsultationFee());
                } else {
                    if (Constants.isIndian)
                        holder.txtPriceValue.setText(context.getResources().getString(R.string.Rs)+""+doctorListModel.getConsultationFee());
                    else
                        holder.txtPriceValue.setText(doctorListModel.getConsultationFee()+" "+context.getResources().getString(R.string.str_currency_syb));
                }

            } else {
                holder.txtPriceValue.setText(context.getResources().getString(R.string.str_na));
            }
            // A missing district shows the NA string. A missing city shows nothing, and a present
            // city is prefixed with ", ".
            if (doctorListModel.getDistrict() != null && !doctorListModel.getDistrict().isEmpty())
                holder.txtDistrict.setText(doctorListModel.getDistrict());
            else
                holder.txtDistrict.setText(context.getResources().getString(R.string.str_na));
            if (doctorListModel.getCity() != null && !doctorListModel.getCity().isEmpty())
                holder.txtFrom.setText(", " + doctorListModel.getCity());
            else
                holder.txtFrom.setText("");
            // Experience years and their label are shown only when Constants.isIndian; otherwise
            // both are hidden.
            if(Constants.isIndian)

            {
                holder.txtDocExp.setVisibility(View.VISIBLE);
                holder.txtYears.setText(doctorListModel.getExperience());
            }
            else {
                holder.txtDocExp.setVisibility(View.GONE);
                holder.txtYears.setVisibility(View.GONE);
            }
            // The click handler reads the row's model back from this tag.
            holder.relMain.setTag(doctorListModel);

            // Glide loads the photo with both disk and memory caching turned off, so it is fetched
            // again on each bind. The profile icon stands in while loading and on error. Rows with
            // no image URL get the icon directly.
            if (doctorListModel.getUserImage() != null && !TextUtils.isEmpty(doctorListModel.getUserImage())) {
                RequestOptions options = new RequestOptions()
                        .centerCrop()
                        .placeholder(R.drawable.d_profile_icon)
                        .error(R.drawable.d_profile_icon)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .priority(Priority.HIGH);
                holder.imgDoctor.setBorderWidth(2);
                Glide.with(context)
                        .load(Util.getCorrectURL(doctorListModel.getUserImage()))
                        .apply(options)
                        .into(holder.imgDoctor);
            } else {
                holder.imgDoctor.setBorderWidth(2);
                holder.imgDoctor.setImageResource(R.drawable.d_profile_icon);
            }
            holder.relMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    // Taps are dropped while a status request is still outstanding, so only one
                    // request is in flight at a time.
                    if (isStatusPending) return;
                    isOpenDetails = true;
                    // The model, view and holder are stored in fields because the status reply
                    // reaches onCallback with no reference to the row.
                    mDoctorListModel = (DoctorListModel) view.getTag();
                    if (mDoctorListModel.getDoctorId() != null) {
                        currentdoctorid = String.valueOf(mDoctorListModel.getDoctorId());
                    } else {
                        L.d(getClass().getSimpleName(), "DoctorId: " + mDoctorListModel.getDoctorId());
                    }
                    mView = view;
                    clickedHolder = holder;
                    // Vacation is checked again at tap time, not taken from the bind, so the
                    // decision uses the current clock.
                    Boolean OnVacation = false;
                    if (mDoctorListModel.getOnVacation() == null) {
                        OnVacation = false;
                    } else {
                        try {
                            if (doctorListModel.getOnVacationStartDate() != null && doctorListModel.getOnVacationEndDate() != null) {
                                OnVacation = Utilities.onVacationOrNot(doctorListModel.getOnVacationStartDate().toString(), doctorListModel.getOnVacationEndDate().toString());
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        } catch (java.text.ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    if (OnVacation) {
                        // The toast names the vacation end date, which is non-null here because
                        // the vacation check needs both dates.
                        Toast.makeText(context, context.getResources().getString(R.string.str_doc_leave) + " " + mDoctorListModel.getOnVacationEndDate().toString() + ".", Toast.LENGTH_LONG).show();
                    } else {
                        String patientId = SecurePreferencesManager.getInstance().getSecurePreferences().getString("USER_ID", "");
                        String contivity_id = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "");
                        HashMap<String, String> map = new HashMap<>();
                        map.put("doctorId", String.valueOf(doctorListModel.getDoctorId()));
                        map.put("patientId", patientId);
                        // An empty "scid" preference falls back to "1" before it is sent with the
                        // request.
                        if (contivity_id.equalsIgnoreCase(""))
                            contivity_id = "1";

                        if(clickFrom!=null && !clickFrom.isEmpty() && clickFrom.equalsIgnoreCase("consultdoctor")){
                            Intent intent = new Intent(context, MedicalRecord.class);
                            intent.putExtra("clickFrom", clickFrom);
                            // The DERMATOLOGIST extra is true when the specialization type is "1"
                            // or empty, and false for any other type.
                            if(doctorListModel.getSpecializationType().equalsIgnoreCase("1") || doctorListModel.getSpecializationType().isEmpty())
                                intent.putExtra(Constants.DERMATOLOGIST, true);
                            else
                                intent.putExtra(Constants.DERMATOLOGIST, false);
                            // Clinic and specialization types are saved to secure preferences
                            // before MedicalRecord starts, along with the row's model as
                            // "docDetail".
                            SecurePreferencesManager.getInstance().putString("clinicType", doctorListModel.getClinicType());
                            SecurePreferencesManager.getInstance().putString("specializationType", doctorListModel.getSpecializationType());
                            if (doctorListModel != null) {
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("docDetail", doctorListModel);
                                intent.putExtras(bundle);
                            }
                            context.startActivity(intent);
                        }else {
                            // The lock and progress are set before the request goes out, so a
                            // second tap cannot start another request before the reply arrives.
                            isStatusPending = true;
                            mConsultDoctorPresenter.getBaseView().showHideProgress(true);
                            mConsultModel.getConsultstatus(ConsultAdapter.this, contivity_id, map, "getconsultionstatus");
                        }
                    }
                }
            });

        }
    }


    /**
     * Called from onCallback with isOpenDetails always true. It saves the doctor's identifiers
     * first, then decides between the vacation overlay and opening the profile.
     */
    private void opendetails(View mView, DoctorListModel mDoctorListModel, boolean isOpenDetails) {
        if (isOpenDetails) {
            // Util.preventTwoClick is applied to the tapped row's view before anything opens.
            Util.preventTwoClick(mView);
            // The same uuid is written under both NEW_DOCTOR_UUID and DOCTOR_UUID.
            SecurePreferencesManager.getInstance().putString("NEW_DOCTOR_UUID", mDoctorListModel.getUuid());
            SecurePreferencesManager.getInstance().putString("DOCTOR_UUID", mDoctorListModel.getUuid());
            SecurePreferencesManager.getInstance().putString("DOCTOR_ID", mDoctorListModel.getDoctorId().toString());
            SecurePreferencesManager.getInstance().putString("doctorName", mDoctorListModel.getUserName());
            SecurePreferencesManager.getInstance().putString("specialization", mDoctorListModel.getSpecialization());
            // With no start or end date the doctor is treated as available and the profile opens
            // directly.
            if (mDoctorListModel.getOnVacationStartDate() != null && mDoctorListModel.getOnVacationEndDate() != null) {
                // Dates are parsed as year-month-day with no time part, so each parses to midnight
                // at the start of that day in the device's time zone.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                Date vacationStart = null;
                Date vacationEnd = null;
                try {
                    vacationStart = dateFormat.parse(mDoctorListModel.getOnVacationStartDate().toString());
                    vacationEnd = dateFormat.parse(mDoctorListModel.getOnVacationEndDate().toString());
                } catch (java.text.ParseException e) {
                    openActivity(mDoctorListModel, clickedHolder);
                    e.printStackTrace();
                    // vacation dates unreadable: the profile has already been opened
                    return;
                }
                long startdatetime = vacationStart.getTime();
                // For example, a vacation whose start and end are the same day gives a window of
                // 86,400,000 ms. It runs from that day's midnight to the next midnight, and the
                // end bound is exclusive.
                long enddatetime = vacationEnd.getTime() + 24L * 60 * 60 * 1000;
                long datetime = System.currentTimeMillis();
                // The end date parses to midnight at the start of that day, so the range extends
                // one day past it to cover the whole end date.
                if (datetime >= startdatetime && datetime < enddatetime) {
                    // Inside the window the activity's overlay appears and its card tilts back
                    // from 10° to 0° about the X axis over 500 ms; the profile does not open.
                    activity.relDocVacation.setVisibility(View.VISIBLE);
                    ObjectAnimator anim = ObjectAnimator.ofFloat(activity.cardNotification, "rotationX", 10f, 0f);
                    anim.setDuration(500);
                    anim.setInterpolator(new AccelerateDecelerateInterpolator());
                    anim.start();
                    // Both the done button and a tap on the overlay just hide the overlay again;
                    // neither opens the profile.
                    activity.btnDone.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Util.preventTwoClick(v);
                            activity.relDocVacation.setVisibility(View.GONE);
                        }
                    });
                    activity.relDocVacation.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Util.preventTwoClick(v);
                            activity.relDocVacation.setVisibility(View.GONE);
                        }
                    });
                } else {
                    openActivity(mDoctorListModel, clickedHolder);
                }
            } else {
                openActivity(mDoctorListModel, clickedHolder);
            }
        }
    }

    /**
     * Logs a profile-view event when a BaseActivity instance is available. It then starts
     * ConsultDetailActivity with clickFrom and the model as "docDetail".
     */
    public void openActivity(DoctorListModel mDoctorListModel, ViewHolder holder) {
        if (BaseActivity.baseActivity != null)
            BaseActivity.baseActivity.logFbEvent("Doctor's Profile");
        Intent docDetails = new Intent(context, ConsultDetailActivity.class);
        docDetails.putExtra("clickFrom", clickFrom);
        Bundle bundle = new Bundle();
        bundle.putSerializable("docDetail", mDoctorListModel);
        docDetails.putExtras(bundle);
        ActivityOptionsCompat options;
        // The doctor photo is the shared element, matched by its transition name, so the image
        // animates into the profile screen.
        options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, holder.imgDoctor, ViewCompat.getTransitionName(holder.imgDoctor));
        context.startActivity(docDetails, options.toBundle());
    }

    @Override
    public int getItemCount() {

        return doctorListModelList.size();
    }

    /**
     * Each position gets its own view type, so a holder is reused only for the same position and
     * never shows another row's data.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Holds the row's views, looked up once when the holder is created so binds don't search the
     * layout again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtDoctorName;
        private TextView txtSpecailization;
        private TextView txtFrom;
        private TextView txtDistrict;
        private TextView txtPriceValue;
        private TextView txtAvailableValue;
        public CircleImageView imgDoctor;
        private RelativeLayout relMain;
        private TextView txtYears, txtOnwords, txtDocExp;
        private LinearLayout llSpeExp;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            txtDoctorName = itemLayoutView.findViewById(R.id.txtDoctorName);
            txtSpecailization = itemLayoutView.findViewById(R.id.txtSpecailization);
            txtFrom = itemLayoutView.findViewById(R.id.txtFrom);
            txtDistrict = itemLayoutView.findViewById(R.id.txtDistrict);
            txtPriceValue = itemLayoutView.findViewById(R.id.txtPriceValue);
            txtAvailableValue = itemLayoutView.findViewById(R.id.txtAvailable);
            imgDoctor = itemLayoutView.findViewById(R.id.imgDoctor);
            txtYears = itemLayoutView.findViewById(R.id.txtYears);
            relMain = itemLayoutView.findViewById(R.id.relMain);
            txtOnwords = itemLayoutView.findViewById(R.id.txtOnwords);
            txtDocExp = itemLayoutView.findViewById(R.id.txtDocExp);
            llSpeExp = itemLayoutView.findViewById(R.id.llSpeExp);
        }
    }
}
