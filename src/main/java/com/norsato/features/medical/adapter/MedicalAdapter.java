/*
 * Shows a list of Consult records as RecyclerView rows, all inflated from one memo layout and
 * filled in by setUiWidget. onBindViewHolder passes each record and its position to setUiWidget.
 * That method reads the clinic type from secure preferences and formats millisecond date strings.
 * It then picks an in-process or a completed layout from the record's diagnose status. Row clicks
 * either start picture, prescription or PDF activities through the stored context, or report back
 * to the listener set with setOnItemClickListener. Activity intents carry the consult id, the row
 * position and either the priority-list patient or the chat user. Any exception thrown while
 * binding is caught and printed, so a bad record leaves its row partly filled instead of stopping
 * the list.
 */
package com.norsato.features.medical.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.norsato.R;
import com.norsato.components.constants.Constants;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.doctor.activity.diagnose.DiagnosePrescriptionActivity;
import com.norsato.doctor.model.chatusermodel.ChatUsers;
import com.norsato.doctor.model.prioritylistmodel.PatientListPriority;
import com.norsato.features.medical.MedicalRecordPresenter;
import com.norsato.features.medical.data.Consult;
import com.norsato.features.medical.data.MemoImage;
import com.norsato.features.medical.medicalpdf.MedicalPdfActivity;
import com.norsato.features.picture.PictureActivity;
import com.norsato.utils.commons.system.AppResources;
import com.norsato.utils.util.Util;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MedicalAdapter extends RecyclerView.Adapter<MedicalAdapter.MyViewHolder> {
    /**
     * Receives taps on the viewedit text and the edit button. Those handlers call it directly, so
     * it must be set through setOnItemClickListener before a user can tap a row.
     */
    private OnItemClickListner itemClickListner;
    /**
     * Patient from the priority list. When it is non-null, the prescription screens get its name,
     * id and object; when it is null, mChatUsers is used in its place.
     */
    PatientListPriority mPatientListPriority;
    /**
     * Chat user whose name, id and object go to the prescription screens whenever
     * mPatientListPriority is null, so one of the two must be non-null for those clicks.
     */
    ChatUsers mChatUsers;
    /**
     * Records behind the rows. The adapter keeps the caller's list reference, so the caller's
     * changes show up after the adapter is notified.
     */
    private List<Consult> dataSet;
    /**
     * Context that builds every intent and starts every activity opened from a row, and also
     * resolves the in-process label.
     */
    private Context context;
    /**
     * Caller tag. When it equals "consultdoctor" (ignoring case), the by-typing button only logs
     * instead of opening the prescription screen.
     */
    String clickFrom;

    public MedicalAdapter(List<Consult> dataSet, Context context, PatientListPriority mPatientListPriority, ChatUsers mChatUsers, String clickFrom, Boolean isCheck) {
        this.dataSet = dataSet;
        this.context = context;
        this.mPatientListPriority = mPatientListPriority;
        this.mChatUsers = mChatUsers;
        this.clickFrom = clickFrom;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One layout serves every view type. Each holder looks up its child views once in its
        // constructor and reuses them on every rebind.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_memo_layout, parent, false);
        return new MyViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The position is passed along because the click handlers made in setUiWidget capture it
        // and put it into their intents.
        setUiWidget(dataSet.get(position), holder, position);
    }

    /**
     * Sorts the given list in place, ascending by date string, and returns the last entry's date.
     * As a result, the record's image list stays reordered after binding.
     */
    public String recentDate(List<MemoImage> memoImages) {
        Collections.sort(memoImages, new Comparator<MemoImage>() {
            @Override
            public int compare(MemoImage mObject1, MemoImage mObject2) {
                // This is a String comparison, so it matches numeric order only while the
                // millisecond strings have the same length. For example, "1690000000000" sorts
                // before "1700000000000", but "999" would sort after "1000".
                return mObject1.getDate().compareTo(mObject2.getDate());
            }
        });
        // An empty list would throw here, which is why both callers first check that
        // getImages().size() is above zero.
        return memoImages.get(memoImages.size() - 1).getDate();
    }

    /**
     * Fills one row from its record. Views that are not set for a case keep whatever a recycled
     * holder showed before, so each branch below sets visibility for both the shown and hidden
     * parts.
     */
    private void setUiWidget(Consult medicalRecordModel, MyViewHolder holder, int position) {
        try {
            if (medicalRecordModel != null) {

                String mClinicType = SecurePreferencesManager.getInstance().getSecurePreferences().getString("clinicType", "");

                // Clinic type "0" switches the diagnosis heading to the summary string. Any other
                // value, or a missing one (read as ""), keeps the layout's own heading.
                if (mClinicType != null && mClinicType.equalsIgnoreCase("0")) {
                    holder.txt_diagnosis.setText(R.string.str_summary);
                }
                holder.txt_category.setAllCaps(true);
                // A null or empty category falls back to the medical record label. The label shows
                // in capitals either way because of setAllCaps.
                if (medicalRecordModel.getCategory() != null && !medicalRecordModel.getCategory().isEmpty()) {
                    holder.txt_category.setText(medicalRecordModel.getCategory());
                } else {
                    holder.txt_category.setText(AppResources.getResources().getString(R.string.medical_record));
                }
                // For every status other than "0", the pre-question date shows the diagnose date,
                // or the current time when the diagnose date is missing. Both go through
                // convertDate with the medical date format.
                if (!medicalRecordModel.getDiagnoseStatus().equalsIgnoreCase("0")) {
                    if (medicalRecordModel.getDiagnoseDate() != null && !medicalRecordModel.getDiagnoseDate().isEmpty()) {

                        holder.prequestion_date.setText(convertDate(medicalRecordModel.getDiagnoseDate(), Constants.MEDICAL.MEDICALDATEFORMAT));
                    } else {
                        // The current time is turned into a decimal string only so that
                        // convertDate can parse it back into the same long.
                        holder.prequestion_date.setText(convertDate(String.valueOf(System.currentTimeMillis()), Constants.MEDICAL.MEDICALDATEFORMAT));
                    }
                }


                // The creation and memo dates are written only when present. Otherwise a recycled
                // holder keeps the earlier text.
                if (medicalRecordModel.getDate() != null && !medicalRecordModel.getDate().isEmpty()) {
                    holder.category_date.setText(convertmilliToDateTime(medicalRecordModel.getDate()));
                }

                if (medicalRecordModel.getMemoDate() != null && !(medicalRecordModel.getMemoDate()).isEmpty()) {
                    holder.symptoms_date.setText(convertmilliToDateTime(medicalRecordModel.getMemoDate()));
                }

                // The picture date is the later of the record's image date and the newest image's
                // date, compared as longs. For example, an image date of "1700000000000" and a
                // newest image of "1700000360000" show the image's time. With no images, this text
                // is left unchanged.
                if (holder.picture_date != null) {
                    if (!medicalRecordModel.getImageDate().isEmpty()) {
                        if (medicalRecordModel.getImages().size() > 0) {
                            String uDate = medicalRecordModel.getImageDate();
                            String mStrDate = recentDate(medicalRecordModel.getImages());
                            if (mStrDate != null && !mStrDate.isEmpty()) {
                                if (Long.parseLong(mStrDate) > Long.parseLong(uDate)) {
                                    holder.picture_date.setText(convertmilliToDateTime(mStrDate));
                                } else {
                                    holder.picture_date.setText(convertmilliToDateTime(uDate));
                                }
                            } else {
                                holder.picture_date.setText(convertmilliToDateTime(uDate));
                            }
                        }
                    } else {
                        if (medicalRecordModel.getImages().size() > 0) {
                            holder.picture_date.setText(convertmilliToDateTime(recentDate(medicalRecordModel.getImages())));
                        }
                    }
                }
                // The viewedit text reports an empty category string, while edit_button below
                // reports "EditView", so the listener can tell the two taps apart.
                if (holder.viewEdit != null) {
                    holder.viewEdit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Util.preventTwoClick(v);
                            itemClickListner.onItemClick(position, v, medicalRecordModel, "");
                        }
                    });
                }
                if (medicalRecordModel.getDiagnoseStatus() != null) {
                    // Status "0" means the diagnosis is in process. A status that is not numeric
                    // throws NumberFormatException, which the outer catch handles, and the rest of
                    // this row is not bound.
                    if (medicalRecordModel.getDiagnoseStatus() != null && !medicalRecordModel.getDiagnoseStatus().isEmpty() && Integer.parseInt(medicalRecordModel.getDiagnoseStatus()) == 0) {
                        // INVISIBLE rather than GONE hides the date but keeps its space, so the
                        // row layout does not shift between the two states.
                        holder.prequestion_date.setVisibility(View.INVISIBLE);
                        // The status text is null-checked here, unlike in the completed branch,
                        // which writes to it directly.
                        if (holder.txt_status != null) {
                            holder.txt_status.setTextColor(AppResources.getResources().getColor(R.color.chat_bg_color_strip));
                            holder.txt_status.setText(context.getString(R.string.in_process));
                        }
                        holder.dignose_selector_view.setVisibility(View.VISIBLE);
                        holder.dignose_selected_view.setVisibility(View.GONE);

                        // Opens the picture screen in add-photo mode for this consult, tagged with
                        // the "Diagnose" source and the row position.
                        holder.by_photo_btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Util.preventTwoClick(v);
                                Intent mIntent = new Intent(context, PictureActivity.class);
                                mIntent.putExtra("clickposition", position);
                                mIntent.putExtra("addPhoto", true);
                                if (mPatientListPriority != null) {
                                    mIntent.putExtra("consultId", medicalRecordModel.getConsultId());
                                } else {
                                    mIntent.putExtra("consultId", medicalRecordModel.getConsultId());
                                }
                                mIntent.putExtra("clickFrom", "Diagnose");

                                context.startActivity(mIntent);
                            }
                        });

                        holder.by_typing_btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Util.preventTwoClick(v);

                                // From the consult-doctor screen, this button does nothing but
                                // log, so no prescription screen is opened there.
                                if (clickFrom != null && !clickFrom.isEmpty() && clickFrom.equalsIgnoreCase("consultdoctor")) {
                                    Log.d(clickFrom, "consultdoctor");
                                } else {
                                    // Starts a new typed prescription with isEdit false. The
                                    // extras below match the edit handler further down except for
                                    // that flag.
                                    Intent intent = new Intent(context, DiagnosePrescriptionActivity.class);
                                    intent.putExtra("isEdit", false);
                                    intent.putExtra("from", "doctor");
                                    intent.putExtra("fromPhoto", false);
                                    intent.putExtra("clickposition", position);
                                    if (mPatientListPriority != null) {
                                        intent.putExtra("userName", mPatientListPriority.getUserName());
                                        // The user id is sent as a string, and the whole patient
                                        // or chat user object goes under "mdata" for the
                                        // prescription screen to read.
                                        intent.putExtra("userId", mPatientListPriority.getUserId().toString());
                                        intent.putExtra("consultId", medicalRecordModel.getConsultId());
                                        intent.putExtra("mdata", mPatientListPriority);
                                    } else {
                                        intent.putExtra("userName", mChatUsers.getUserName());
                                        intent.putExtra("userId", mChatUsers.getUserId().toString());
                                        intent.putExtra("consultId", medicalRecordModel.getConsultId());
                                        intent.putExtra("mdata", mChatUsers);
                                    }
                                    context.startActivity(intent);
                                }
                            }
                        });
                    } else {
                        // This is the completed case. It shows the status in green and replaces
                        // the selector buttons with the result view.
                        holder.prequestion_date.setVisibility(View.VISIBLE);
                        holder.txt_status.setText(Constants.MEDICAL.COMPLETED);
                        holder.txt_status.setTextColor(AppResources.getResources().getColor(R.color.med_green));
                        holder.dignose_selector_view.setVisibility(View.GONE);
                        holder.dignose_selected_view.setVisibility(View.VISIBLE);
                        // When pres_img is "1", the prescription was given as a photo. The photo
                        // views are shown and the photo labels darkened, while the typing labels
                        // are dimmed. Any other value, including null, shows the typed result
                        // instead.
                        if (medicalRecordModel.getPres_img() != null && medicalRecordModel.getPres_img().equalsIgnoreCase("1")) {
                            holder.by_photo_view.setVisibility(View.VISIBLE);
                            holder.by_typing_edit.setVisibility(View.GONE);
                            holder.by_typing_mrview.setVisibility(View.GONE);
                            holder.by_photo_mrview.setVisibility(View.VISIBLE);

                            holder.by_photo_txt.setTextColor(ContextCompat.getColor(holder.by_photo_txt.getContext(), R.color.mid_black));
                            holder.by_photo_dot.setTextColor(ContextCompat.getColor(holder.by_photo_dot.getContext(), R.color.mid_black));
                            holder.by_typing_txt.setTextColor(ContextCompat.getColor(holder.by_typing_txt.getContext(), R.color.mr_type_txt));
                            holder.by_typing_dot.setTextColor(ContextCompat.getColor(holder.by_typing_dot.getContext(), R.color.mr_type_txt));
                        } else {
                            holder.by_typing_mrview.setVisibility(View.VISIBLE);
                            holder.by_photo_mrview.setVisibility(View.GONE);
                            holder.by_photo_view.setVisibility(View.GONE);
                            holder.by_typing_edit.setVisibility(View.VISIBLE);
                            holder.by_photo_txt.setTextColor(ContextCompat.getColor(holder.by_photo_txt.getContext(), R.color.mr_type_txt));
                            holder.by_photo_dot.setTextColor(ContextCompat.getColor(holder.by_photo_dot.getContext(), R.color.mr_type_txt));
                            holder.by_typing_txt.setTextColor(ContextCompat.getColor(holder.by_typing_txt.getContext(), R.color.mid_black));
                            holder.by_typing_dot.setTextColor(ContextCompat.getColor(holder.by_typing_dot.getContext(), R.color.mid_black));
                        }
                        // Both result views open the same PDF screen with the same position,
                        // consult id and cPdf value. Only the one left visible above can be
                        // tapped.
                        holder.by_typing_mrview.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Util.preventTwoClick(v);
                                Intent mDiagnoseIntent = new Intent(context, MedicalPdfActivity.class);
                                mDiagnoseIntent.putExtra("position", position);
                                mDiagnoseIntent.putExtra("consultId", medicalRecordModel.getConsultId());
                                mDiagnoseIntent.putExtra("PDF_DOCTOR", medicalRecordModel.getcPdf());
                                context.startActivity(mDiagnoseIntent);

                            }
                        });

                        holder.by_photo_mrview.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Util.preventTwoClick(v);
                                Intent mDiagnoseIntent = new Intent(context, MedicalPdfActivity.class);
                                mDiagnoseIntent.putExtra("position", position);
                                mDiagnoseIntent.putExtra("consultId", medicalRecordModel.getConsultId());
                                mDiagnoseIntent.putExtra("PDF_DOCTOR", medicalRecordModel.getcPdf());
                                context.startActivity(mDiagnoseIntent);
                            }
                        });
                        // The gallery button opens the picture screen with addPhoto false, while
                        // the plus button below opens it with addPhoto true. Otherwise their
                        // extras match.
                        holder.by_photo_gal_btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Util.preventTwoClick(v);
                                Intent mIntent = new Intent(context, PictureActivity.class);
                                mIntent.putExtra("addPhoto", false);
                                mIntent.putExtra("clickposition", position);
                                if (mPatientListPriority != null) {
                                    mIntent.putExtra("consultId", medicalRecordModel.getConsultId());
                                } else {
                                    mIntent.putExtra("consultId", medicalRecordModel.getConsultId());
                                }
                                mIntent.putExtra("clickFrom", "Diagnose");

                                context.startActivity(mIntent);
                            }
                        });
                        holder.by_photo_plus_btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Util.preventTwoClick(v);
                                Intent mIntent = new Intent(context, PictureActivity.class);
                                mIntent.putExtra("clickposition", position);
                                mIntent.putExtra("addPhoto", true);
                                if (mPatientListPriority != null) {
                                    mIntent.putExtra("consultId", medicalRecordModel.getConsultId());
                                } else {
                                    mIntent.putExtra("consultId", medicalRecordModel.getConsultId());
                                }
                                mIntent.putExtra("clickFrom", "Diagnose");

                                context.startActivity(mIntent);
                            }
                        });

                        // Reopens the typed prescription for editing with isEdit true. The user
                        // extras come from the priority-list patient when present, otherwise from
                        // the chat user.
                        holder.by_typing_edit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Util.preventTwoClick(v);

                                Intent intent = new Intent(context, DiagnosePrescriptionActivity.class);
                                intent.putExtra("from", "doctor");
                                intent.putExtra("isEdit", true);
                                intent.putExtra("fromPhoto", false);
                                intent.putExtra("clickposition", position);
                                if (mPatientListPriority != null) {
                                    intent.putExtra("userName", mPatientListPriority.getUserName());
                                    intent.putExtra("userId", mPatientListPriority.getUserId().toString());
                                    intent.putExtra("consultId", medicalRecordModel.getConsultId());
                                    intent.putExtra("mdata", mPatientListPriority);
                                } else {
                                    intent.putExtra("userName", mChatUsers.getUserName());
                                    intent.putExtra("userId", mChatUsers.getUserId().toString());
                                    intent.putExtra("consultId", medicalRecordModel.getConsultId());
                                    intent.putExtra("mdata", mChatUsers);
                                }
                                context.startActivity(intent);
                            }
                        });
                    }
                }

                // The memo image list is checked for null before its size is used, unlike the
                // image list used for the picture date.
                if (medicalRecordModel.getMemoImages() != null && !medicalRecordModel.getMemoImages().isEmpty()) {
                    // Example: three memo images show "3 Images". With no memo images the text and
                    // click listener are cleared.
                    holder.memo_images_count.setText(medicalRecordModel.getMemoImages().size() + " Images");

                    holder.memo_images_count.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Util.preventTwoClick(view);
                            Intent intent = new Intent(context, PictureActivity.class);
                            Bundle bundle = new Bundle();
                            // This static flag on MedicalRecordPresenter is shared by every
                            // instance. It is cleared before the picture screen opens from a memo.
                            MedicalRecordPresenter.showIcon = false;
                            // The list must really implement Serializable at runtime. Otherwise
                            // the cast throws inside the click handler, which the try around
                            // setUiWidget does not cover.
                            bundle.putSerializable("list", (Serializable) medicalRecordModel.getMemoImages());
                            intent.putExtra("clickFrom", "MemoFragment");
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        }
                    });
                } else {
                    holder.memo_images_count.setText("");
                    holder.memo_images_count.setOnClickListener(null);
                }

                // Reports the tap to the listener with "EditView" so it can start the edit flow
                // for this record and position.
                holder.edit_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Util.preventTwoClick(view);
                        itemClickListner.onItemClick(position, view, medicalRecordModel, "EditView");
                    }
                });
            }

        } catch (Exception e) {
            // This catches parse failures from dates or status, and null fields. The row keeps
            // whatever was set before the failure.
            e.printStackTrace();
        }
    }

    /**
     * Parses the millisecond string, formats it with the medical date format in the device's
     * default time zone and locale, then uppercases the markers. For example, "2:05 pm" becomes
     * "2:05 PM". A non-numeric string throws NumberFormatException.
     */
    private String convertmilliToDateTime(String date) {
        SimpleDateFormat formatter = new SimpleDateFormat(Constants.MEDICAL.MEDICALDATEFORMAT);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(Long.parseLong(date));
        String convertString = formatter.format(calendar.getTime());
        // The replace acts on every "am" or "pm" substring in the formatted text, not only on the
        // time marker.
        convertString = convertString.replace("am", "AM");
        convertString = convertString.replace("pm", "PM");
        return convertString;
    }

    public String convertDate(String dateInMilliseconds, String dateFormat) {
        // Uses Android's DateFormat. Unlike convertmilliToDateTime, it leaves the marker in
        // whatever case the formatter gives it.
        return android.text.format.DateFormat.format(dateFormat, Long.parseLong(dateInMilliseconds)).toString();
    }

    @Override
    public int getItemCount() {
        // The row count follows the list size, so the list must be non-null before the
        // RecyclerView asks for it.
        return dataSet.size();
    }

    /**
     * Replaces any earlier listener. Only one listener is kept per adapter.
     */
    public void setOnItemClickListener(final OnItemClickListner itemClickListner) {
        this.itemClickListner = itemClickListner;
    }

    public interface OnItemClickListner {
        /**
         * cateGory is "" for the viewedit tap and "EditView" for the edit button tap.
         */
        void onItemClick(int position, View view, Consult medicalRecordModel, String cateGory);
    }

    public void forNonDermatalogistMemo(MyViewHolder holder) {
        // setUiWidget never sets these two visibilities. A holder changed here keeps them when it
        // is recycled for other records.
        holder.edit_button.setVisibility(View.VISIBLE);
        holder.category_date.setVisibility(View.GONE);
    }


    /**
     * Looks up the row's child views once so that binding does not repeat findViewById on every
     * scroll.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public boolean expanded;
        TextView viewEdit;
        TextView txt_category, category_date, symptoms_date, prequestion_date, picture_date, by_photo_mrview, by_typing_mrview, memo_images_count, txt_status, txt_diagnosis, by_typing_txt, by_typing_edit, by_photo_txt, by_photo_dot, by_typing_dot;
        ImageView edit_button, by_photo_gal_btn, by_photo_plus_btn;
        Button by_photo_btn, by_typing_btn;
        LinearLayout dignose_selector_view, by_photo_view, dignose_selected_view;
        ImageView pre_circle;
        View pre_circle_view, symptom_circle_view;
        RelativeLayout relLayout, rel_status;

        /**
         * Every view listed below must exist in item_memo_layout. The underline calls that follow
         * would fail on a missing view.
         */
        public MyViewHolder(View itemView, int viewType) {
            super(itemView);
            relLayout = itemView.findViewById(R.id.rel_prequestion);
            pre_circle = itemView.findViewById(R.id.prequestion_circle);
            edit_button = itemView.findViewById(R.id.edit_button);
            pre_circle_view = itemView.findViewById(R.id.view_prequestion_circle);
            symptom_circle_view = itemView.findViewById(R.id.view_symptom_circle);
            viewEdit = itemView.findViewById(R.id.viewedit);
            txt_category = itemView.findViewById(R.id.text_category);
            category_date = itemView.findViewById(R.id.category_date);
            symptoms_date = itemView.findViewById(R.id.symptoms_date);
            prequestion_date = itemView.findViewById(R.id.prequestion_date);
            rel_status = itemView.findViewById(R.id.rel_status);
            txt_status = itemView.findViewById(R.id.txt_status);
            txt_diagnosis = itemView.findViewById(R.id.txt_pre_question);
            dignose_selector_view = itemView.findViewById(R.id.dignose_selector_view);
            dignose_selected_view = itemView.findViewById(R.id.dignose_selected_view);
            by_typing_txt = itemView.findViewById(R.id.by_typing_txt);
            by_typing_edit = itemView.findViewById(R.id.by_typing_edit);
            by_photo_btn = itemView.findViewById(R.id.by_photo_btn);
            by_typing_btn = itemView.findViewById(R.id.by_typing_btn);
            by_photo_txt = itemView.findViewById(R.id.by_photo_txt);
            by_photo_dot = itemView.findViewById(R.id.by_photo_dot);
            by_typing_dot = itemView.findViewById(R.id.by_typing_dot);
            by_photo_view = itemView.findViewById(R.id.by_photo_view);
            by_photo_gal_btn = itemView.findViewById(R.id.by_photo_gal_btn);
            by_photo_plus_btn = itemView.findViewById(R.id.by_photo_plus_btn);
            memo_images_count = itemView.findViewById(R.id.memo_images_count);
            by_photo_mrview = itemView.findViewById(R.id.by_photo_mrview);
            by_typing_mrview = itemView.findViewById(R.id.by_typing_mrview);


            // Each view's flags are combined with OR, so the underline is added without clearing
            // any paint flags already set.
            by_typing_edit.setPaintFlags(by_typing_edit.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            viewEdit.setPaintFlags(viewEdit.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            memo_images_count.setPaintFlags(memo_images_count.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            by_photo_mrview.setPaintFlags(memo_images_count.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            by_typing_mrview.setPaintFlags(memo_images_count.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);


        }


    }
}
