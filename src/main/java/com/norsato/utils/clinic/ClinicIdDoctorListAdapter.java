/*
 * Renders DoctorListModel rows (name, specialization, fee, location, experience, photo and
 * selection border) and handles a row tap according to clickFrom. With "consultdoctor" the tap
 * opens MedicalRecord with the doctor. With "linkDoctor" it toggles a single selection and
 * notifies mItemClickListener. With any other value it requests the consultation status through
 * mConsultModel, passing this adapter as the ApiCallback. The tap saves the row's view, model and
 * holder in fields that onCallback reads later: status code 200 saves CONSULT_ID and opens
 * categories or chat, and code 1001 goes to opendetails, which either shows the activity's
 * vacation overlay or opens ConsultDetailActivity. A "linkDoctor" result hides progress and moves
 * to home or splash depending on device type.
 */
package com.norsato.utils.clinic;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.norsato.R;
import com.norsato.components.constants.Constants;
import com.norsato.components.model.consult.DoctorListModel;
import com.norsato.components.model.login.LinkDoctorModel;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.features.clinic.ClinicSplash;
import com.norsato.features.consult.categories.CategoriesActivityUpdate;
import com.norsato.features.consult.chat.ChatActivity;
import com.norsato.features.consult.consultdetail.ConsultDetailActivity;
import com.norsato.features.consult.consultdetail.pojo.StartConsultPojo;
import com.norsato.features.home.HomeActivity;
import com.norsato.features.medical.MedicalRecord;
import com.norsato.utils.L;
import com.norsato.utils.commons.annotations.Model;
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
 * Implements ApiCallback so it can hand itself to mConsultModel.getConsultstatus and receive the
 * answer in onCallback or onError.
 */
public class ClinicIdDoctorListAdapter  extends RecyclerView.Adapter<ClinicIdDoctorListAdapter.ViewHolder> implements ApiCallback {
    /**
     * Held by reference, not copied; the "linkDoctor" tap branch changes the selected flag on
     * these same elements.
     */
    private List<DoctorListModel> doctorListModelList;

    /**
     * Assigned in the constructor and used only by the default tap branch to request the
     * consultation status.
     */
    @Model
    ClinicIdDocListModel mConsultModel;
    private Context context;
    private ClinicIdDocListActivity activity;

    /**
     * Log tag for L.d, taken from the runtime class name.
     */
    private String TAG = getClass().getSimpleName();
    /**
     * Selects the tap behaviour, compared ignoring case; null, empty or any unmatched value falls
     * through to the consultation-status request.
     */
    private String clickFrom;
    private boolean isOpenDetails;
    /**
     * mView, mDoctorListModel and mTappedHolder hold the most recently tapped row, so a status
     * response that arrives late acts on whichever row was tapped last.
     */
    private View mView;
    private DoctorListModel mDoctorListModel;
    private ViewHolder mholder;
    private ViewHolder mTappedHolder;
    /**
     * Must be set through setOnItemClickListener before a tap in "linkDoctor" mode, because that
     * branch calls it with no null check.
     */
    public OnItemClickListener mItemClickListener;


    public ClinicIdDoctorListAdapter(ClinicIdDocListActivity activity, Context context, List<DoctorListModel> doctorListModelList, ClinicIdDocListModel mConsultModel, String clickFrom) {
        this.context = context;
        this.activity=activity;
        this.doctorListModelList = doctorListModelList;
        this.mConsultModel=mConsultModel;
        this.clickFrom=clickFrom;
    }



    @Override
    public void onCallback(String actionMode, Object result) {
        // Action names are matched ignoring case; this is the same name the tap handler passes to
        // getConsultstatus.
        if (actionMode.equalsIgnoreCase("getconsultionstatus")) {
            StartConsultPojo startConsultPojo = (StartConsultPojo) result;
            // Success is compared as a string, so any value other than exactly "true" drops the
            // response without feedback.
            if (startConsultPojo.getSuccess().equals("true")) {
                if (startConsultPojo.getResponseCode().equals("200")) {
                    isOpenDetails = true;
                    String consultStatus = startConsultPojo.getResponse().getConsultStatus();
                    String conselt_id = startConsultPojo.getResponse().getConsultId();
                    // The consult id is saved under CONSULT_ID for every 200 response, even when
                    // the status below opens neither screen.
                    SecurePreferencesManager.getInstance().putString("CONSULT_ID", conselt_id);
                    // Status "1" opens CategoriesActivityUpdate and "2" opens ChatActivity; any
                    // other status only saves the id.
                    if (consultStatus.equals("1")) {
                        Intent intent = new Intent(context, CategoriesActivityUpdate.class);
                        context.startActivity(intent);
                    }
                    else if (consultStatus.equals("2")) {
                        Intent intent = new Intent(context, ChatActivity.class);
                        context.startActivity(intent);
                    }
                }
                else if (startConsultPojo.getResponseCode().equals("1001")) {
                    // Code 1001 continues with the view and model saved at tap time, passing true
                    // so opendetails stores the doctor and runs its vacation check.
                    opendetails(mView, mDoctorListModel, true);
                }
            }
        }
        else if (actionMode.equalsIgnoreCase("linkDoctor")) {
            // Progress is hidden before the response code is read, so it clears on both success
            // and failure.
            activity.showHideProgress(false);
            LinkDoctorModel linkDoctorModel =(LinkDoctorModel) result;
            // On 200, a success toast is shown, then HomeActivity opens on tablets and
            // ClinicSplash on other devices; finishing the activity takes this screen off the back
            // stack.
            if (linkDoctorModel.getResponseCode().equalsIgnoreCase("200")){
                Toast.makeText(context, R.string.str_doc_exist, Toast.LENGTH_LONG).show();
                if(Utilities.isTabDevice(context)) {
                    Intent intent = new Intent(activity, HomeActivity.class);
                    activity.startActivity(intent);
                }else {
                    Intent splashIntent = new Intent(activity, ClinicSplash.class);
                    activity.startActivity(splashIntent);
                }
                activity.finish();
            }else {
                Toast.makeText(context, R.string.str_doc_not_exist, Toast.LENGTH_LONG).show();
            }

        }
    }

    @Override
    public void onError(String errorMsg) {
        // Only hides progress: no message is shown, and the last-tapped state is left unchanged.
        activity.showHideProgress(false);
    }

    public void setOnItemClickListener(ClinicIdDoctorListAdapter.OnItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.clinic_doc_item_list, null);
        return new ViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        boolean onvacation = false;
        // A null list leaves the holder unbound.
        if (doctorListModelList != null) {
            mholder = holder;
            DoctorListModel doctorListModel = doctorListModelList.get(position);
            // A null or empty name shows Constants.NA; otherwise the name is trimmed before
            // display.
            if (doctorListModel.getUserName() != null && !doctorListModel.getUserName().isEmpty()) {
                holder.txtDoctorName.setText(doctorListModel.getUserName().trim());
            } else {
                holder.txtDoctorName.setText(Constants.NA);
            }

            holder.txtSpecailization.setText(Utilities.getDoctorSpecializationText(doctorListModel.getSpecialization(),context));
            holder.txtSpecailization.setVisibility(View.VISIBLE);
            // The clinic type goes through the same helper as the specialization; when the result
            // is "0", the row hides the specialization (INVISIBLE keeps its space) and the
            // experience views.
            String clinictype =Utilities.getDoctorSpecializationText(doctorListModel.getClinicType(), context);

            if(clinictype.equalsIgnoreCase("0")){
                holder.txtSpecailization.setVisibility(View.INVISIBLE);
                holder.txtDocExp.setVisibility(View.GONE);
                holder.txtYears.setVisibility(View.GONE);
            }


            // Fee display: null, empty or "undefined" shows str_na, and "NA" is shown as given.
            // Otherwise "500" becomes the Rs string followed by "500" when Constants.isIndian, and
            // "500 " followed by str_currency_syb when not.
            if (doctorListModel.getConsultationFee() != null && !doctorListModel.getConsultationFee().isEmpty()) {
                if (doctorListModel.getConsultationFee().equalsIgnoreCase("undefined")) {
                    holder.txtPriceValue.setText(context.getResources().getString(R.string.str_na));
                } else if (doctorListModel.getConsultationFee().equalsIgnoreCase("NA")) {
                    holder.txtPriceValue.setText(doctorListModel.getConsultationFee());
                } else if (Constants.isIndian) {
                    holder.txtPriceValue.setText(context.getResources().getString(R.string.Rs) + doctorListModel.getConsultationFee());
                } else {
                    holder.txtPriceValue.setText(doctorListModel.getConsultationFee() + " " + context.getResources().getString(R.string.str_currency_syb));
                }
            } else {
                holder.txtPriceValue.setText(context.getResources().getString(R.string.str_na));
            }
            if (doctorListModel.getDistrict() != null && !doctorListModel.getDistrict().isEmpty()) {
                holder.txtDistrict.setText(doctorListModel.getDistrict());
            } else {
                holder.txtDistrict.setText(context.getResources().getString(R.string.str_na));
            }
            // The city is prefixed with ", " so it reads after the district; otherwise the text is
            // set to empty so a recycled holder does not keep the previous row's city.
            if (doctorListModel.getCity() != null && !doctorListModel.getCity().isEmpty()) {
                holder.txtFrom.setText(", " + doctorListModel.getCity());
            } else {
                holder.txtFrom.setText("");
            }

            // Experience is shown only when Constants.isIndian; this branch runs after the
            // clinic-type check above and can make those views visible again.
            if (Constants.isIndian) {

                holder.txtDocExp.setVisibility(View.VISIBLE);
                holder.txtYears.setVisibility(View.VISIBLE);
                holder.txtYears.setText(doctorListModel.getExperience());

            } else {
                holder.txtDocExp.setVisibility(View.GONE);
                holder.txtYears.setVisibility(View.GONE);
            }
            // This repeat of the clinic-type check decides the final state, since the isIndian
            // branch just above may have re-shown the experience views.
            if(clinictype.equalsIgnoreCase("0")) {
                holder.txtSpecailization.setVisibility(View.INVISIBLE);
                holder.txtDocExp.setVisibility(View.GONE);
                holder.txtYears.setVisibility(View.GONE);
            }
            // The row carries its model as a tag; the click handler reads it back with v.getTag.
            holder.relMain.setTag(doctorListModel);
            // With an image, Glide loads it centre-cropped with the profile icon as placeholder
            // and error image. Without one, any pending Glide request on the view is cleared, so a
            // recycled holder cannot later receive the previous row's photo, before the default
            // icon is set.
            if (doctorListModel.getUserImage() != null && !TextUtils.isEmpty(doctorListModel.getUserImage())) {

                RequestOptions myOptions = new RequestOptions()
                        .centerCrop()
                        .placeholder(R.drawable.d_profile_icon)
                        .error(R.drawable.d_profile_icon)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .skipMemoryCache(false)
                        .priority(Priority.HIGH);

                holder.imgDoctor.setBorderWidth(2);
                Glide.with(context).load(Util.getCorrectURL(doctorListModel.getUserImage())).apply(myOptions).into(holder.imgDoctor);
            } else {
                Glide.with(context).clear(holder.imgDoctor);
                holder.imgDoctor.setImageResource(R.drawable.d_profile_icon);
            }

            // The border follows isSelected, which the "linkDoctor" tap branch toggles before
            // redrawing every row.
            if(doctorListModel.isSelected){
                holder.relMain.setBackground(context.getResources().getDrawable(R.drawable.selected_border_color));
            }else {
                holder.relMain.setBackground(context.getResources().getDrawable(R.drawable.unselected_border_color));
            }

            // The listener captures this bind's position, model and holder; the tapped row's view,
            // model and holder are stored first so onCallback and opendetails can reach them after
            // the request returns.
            holder.relMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isOpenDetails = true;
                    mDoctorListModel = (DoctorListModel) v.getTag();
                    mView = v;
                    mTappedHolder = holder;
                    Boolean onVacationOrNowStatus =false;
                    if (mDoctorListModel.getOnVacation() == null) {
                        onVacationOrNowStatus=false;
                    }else {
                        try {
                            if (doctorListModel.getOnVacationStartDate() != null && doctorListModel.getOnVacationEndDate() != null) {
                                Utilities.onVacationOrNot(doctorListModel.getOnVacationStartDate().toString(), doctorListModel.getOnVacationEndDate().toString());
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        } catch (java.text.ParseException e) {
                            e.printStackTrace();
                        }
                    }

                    // The request map carries the doctor's id and the USER_ID stored in secure
                    // preferences, which is empty when not stored.
                    String userId = SecurePreferencesManager.getInstance().getSecurePreferences().getString("USER_ID", "");
                    String scid = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "");
                    HashMap<String, String> familyDetailsmap = new HashMap<>();
                    familyDetailsmap.put("doctorId", String.valueOf(doctorListModel.getDoctorId()));
                    familyDetailsmap.put("patientId", userId);

                    if (scid.equalsIgnoreCase("")) {
                        scid = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "");
                    }
                    // Three tap paths: "consultdoctor" opens MedicalRecord with the doctor as
                    // "docDetail", "linkDoctor" changes the selection, and every other value asks
                    // the server for the consultation status.
                    if (clickFrom != null && !clickFrom.isEmpty() && clickFrom.equalsIgnoreCase("consultdoctor")) {

                        Intent intent = new Intent(context, MedicalRecord.class);
                        intent.putExtra("clickFrom",clickFrom);
                        if(doctorListModel!=null) {
                            Bundle args = new Bundle();
                            args.putSerializable("docDetail", doctorListModel);
                            intent.putExtras(args);
                        }
                        context.startActivity(intent);
                    } else if (clickFrom != null && !clickFrom.isEmpty() && clickFrom.equalsIgnoreCase("linkDoctor")) {

                        // The tapped row is toggled and every other row is cleared, so at most one
                        // row is selected. For example, with row 1 selected, tapping row 2 selects
                        // row 2 and clears 0 and 1; tapping row 2 again leaves none selected.
                        doctorListModelList.get(position).setSelected(!doctorListModel.isSelected());

                        for (int i=0;i<doctorListModelList.size();i++){
                            if (i != position) {
                                doctorListModelList.get(i).setSelected(false);
                            }
                        }

                        // A full refresh is used because clearing other rows changes borders
                        // outside the tapped position.
                        notifyDataSetChanged();

                        // The listener receives the bind-time position and holder after the
                        // selection flags have changed, so it sees the new state.
                        mItemClickListener.onItemClick(position,holder);

                    } else {
                        L.d(TAG, "Start Hit Api For  Action Name: " + "getconsultionstatus");
                        // Asynchronous request; the result comes back to onCallback under
                        // "getconsultionstatus", or to onError.
                        mConsultModel.getConsultstatus(ClinicIdDoctorListAdapter.this, scid, familyDetailsmap, "getconsultionstatus");
                    }
                }
            });

            // onvacation stays false unless the vacation flag and both dates are present and
            // Utilities.onVacationOrNot returns true; either parse exception is printed and leaves
            // it false.
            if (doctorListModel.getOnVacation() != null) {
                try {
                    if (doctorListModel.getOnVacationStartDate() != null && doctorListModel.getOnVacationEndDate() != null) {
                        onvacation = Utilities.onVacationOrNot(doctorListModel.getOnVacationStartDate().toString(), doctorListModel.getOnVacationEndDate().toString());
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                } catch (java.text.ParseException e) {
                    e.printStackTrace();
                }
            }
            if (!onvacation) {
                holder.txtAvailable.setVisibility(View.INVISIBLE);
                holder.relMain.setEnabled(true);
            } else {
                holder.txtAvailable.setVisibility(View.INVISIBLE);
                holder.relMain.setEnabled(true);
            }
        }

    }

    /**
     * When value is true, it guards the view against a double tap and stores the doctor's uuid
     * under NEW_DOCTOR_UUID and DOCTOR_UUID and the doctor id under DOCTOR_ID. It then shows the
     * vacation overlay or opens the detail screen. When value is false, nothing happens.
     */
    private void opendetails(View v, DoctorListModel doctorListModel, boolean value) {
        if (value) {
                Util.preventTwoClick(v);

                SecurePreferencesManager.getInstance().putString("NEW_DOCTOR_UUID", doctorListModel.getUuid());
                SecurePreferencesManager.getInstance().putString("DOCTOR_UUID", doctorListModel.getUuid());
                SecurePreferencesManager.getInstance().putString("DOCTOR_ID", doctorListModel.getDoctorId().toString());

                // Both dates must be present for the vacation check; if either is missing, the
                // detail screen opens directly.
                if (doctorListModel.getOnVacationStartDate() != null && doctorListModel.getOnVacationEndDate() != null) {
                    // Dates are parsed as yyyy-MM-dd, each to midnight of its day in the default
                    // time zone.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    Date onVacationStartDate = null;
                    Date onVacationEndDate = null;
                    try {
                        onVacationStartDate = sdf.parse(doctorListModel.getOnVacationStartDate().toString());
                        onVacationEndDate = sdf.parse(doctorListModel.getOnVacationEndDate().toString());
                    } catch (java.text.ParseException e) {
                        e.printStackTrace();
                    }
                    long vacationStartTime = onVacationStartDate.getTime();
                    long vacationEndTime = onVacationEndDate.getTime();
                    long unixTimeNow = System.currentTimeMillis();
                    // The range is inclusive but ends at midnight starting the end day, so a tap
                    // later on the end day counts as outside the vacation and opens the details.
                    if ((unixTimeNow >= vacationStartTime) && (unixTimeNow <= vacationEndTime)) {
                        activity.relDocVacation.setVisibility(View.VISIBLE);
                        // The card tips back from 10 degrees to flat over 500 ms with ease-in and
                        // ease-out; the detail screen is not opened in this case.
                        ObjectAnimator an = ObjectAnimator.ofFloat(activity.cardNotification, "rotationX", 10.0f, 0f);
                        an.setDuration(500);
                        an.setInterpolator(new AccelerateDecelerateInterpolator());
                        an.start();
                        // The dismiss listeners are set again on each vacation tap and only hide
                        // the overlay; the user must tap the row again to retry.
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
                    // Outside the vacation range, the detail screen opens with the holder saved at
                    // tap time as the source of the shared image.
                    openActivity(doctorListModel, mTappedHolder);
                }
            } else {

                openActivity(doctorListModel, mTappedHolder);
                }
            }
        }

    /**
     * Passes the doctor as the serializable extra "docDetail". The scene transition shares
     * the given holder's doctor image by its transition name.
     */
    public void openActivity(DoctorListModel doctorListModel, ViewHolder holder) {
        Intent intent = new Intent(context, ConsultDetailActivity.class);
        Bundle args = new Bundle();
        args.putSerializable("docDetail", doctorListModel);
        intent.putExtras(args);
        // The holder's imgDoctor is the shared element, so the holder should still be showing when
        // this runs; from opendetails it is mTappedHolder from the last tap.
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity,
                holder.imgDoctor,
                ViewCompat.getTransitionName(holder.imgDoctor)
        );
        context.startActivity(intent, options.toBundle());
    }



    @Override
    public int getItemCount() {
        // Counts the list given to the constructor; selection changes alter only flags, never the
        // size.
        return doctorListModelList.size();
    }

    /**
     * Looks up each row's views once when the holder is created, so binding does not search the
     * view tree; imgDoctor is also the shared element that openActivity uses.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView txtDoctorName;
        private TextView txtSpecailization, txtFrom;
        private TextView txtDistrict, txtPriceValue;
        public CircleImageView imgDoctor;
        private TextView txtYears, txtDocExp, txtAvailable;
        private RelativeLayout relMain;
        private TextView txtOnwords;


        public ViewHolder(View itemView) {
            super(itemView);
            txtDoctorName = itemView.findViewById(R.id.txtDoctorName);
            txtSpecailization = itemView.findViewById(R.id.txtSpecailization);
            txtFrom = itemView.findViewById(R.id.txtFrom);
            txtDistrict = itemView.findViewById(R.id.txtDistrict);
            txtPriceValue = itemView.findViewById(R.id.txtPriceValue);
            imgDoctor = itemView.findViewById(R.id.imgDoctor);
            txtYears = itemView.findViewById(R.id.txtYears);
            txtDocExp = itemView.findViewById(R.id.txtDocExp);
            relMain = itemView.findViewById(R.id.relMain);
            txtOnwords = itemView.findViewById(R.id.txtOnwords);
            txtAvailable = itemView.findViewById(R.id.txtAvailable);


        }
    }

    /**
     * Called only from the "linkDoctor" tap branch, after the selection flags have been updated
     * and the data-set change has been notified.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, ViewHolder holder);
    }
}
