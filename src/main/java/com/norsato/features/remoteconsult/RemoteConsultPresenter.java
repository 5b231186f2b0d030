/*
 * Fills the remote consult doctor screen from the launching intent and routes its two buttons.
 * When the intent is tagged "Remote Consult", onCreatePresenter keeps its extras and calls
 * setUIData. setUIData prefers a ConsultStatus parcel under "consultStatus" and otherwise falls
 * back to the DoctorListModel under "docDetail". Both branches format name, specialization,
 * qualification, experience, fee, address, council id and photo in parallel, and either may call
 * hideSpaView to collapse most detail rows. The kept extras are forwarded unchanged when the
 * consult is confirmed.
 */
package com.norsato.features.remoteconsult;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.norsato.R;
import com.norsato.components.constants.Constants;
import com.norsato.components.model.consult.DoctorListModel;
import com.norsato.components.model.consult.consultstatus.ConsultStatus;
import com.norsato.components.model.consult.consultstatus.Doctor;
import com.norsato.components.model.consult.consultstatus.DoctorDetails;
import com.norsato.features.consult.activity.ConsultDoctorActivity;
import com.norsato.features.consult.consultdetail.ConsultDetailActivity;
import com.norsato.utils.commons.base.presenters.BasePresenter;
import com.norsato.utils.util.Util;
import com.norsato.utils.util.Utilities;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

class RemoteConsultPresenter extends BasePresenter<RemoteConsultPresenter, RemoteConsultActivity> {

	/**
	 * Read from "docDetail" and used only by the fallback branch of setUIData.
	 */
	private DoctorListModel doctorListModel;
	/**
	 * Extras of the launching intent; stays null unless the screen was opened with the "Remote
	 * Consult" tag, and is what the confirm button forwards.
	 */
	private Bundle bundle;

	@Override
	protected void onCreatePresenter(Bundle savedInstanceState) {
		super.onCreatePresenter(savedInstanceState);
		Utilities.setFontStyleInText(getBaseView(),getBaseView().txtDoctorName,"swiss_round");
		Utilities.setFontStyleInText(getBaseView(),getBaseView().txtSpecailization,"swiss_light");
		Utilities.setFontStyleInText(getBaseView(),getBaseView().txtFrom,"swiss_light");
		Utilities.setFontStyleInText(getBaseView(),getBaseView().txtCouncil,"swiss_light");
		Utilities.setFontStyleInText(getBaseView(),getBaseView().txtDocExp,"swiss_light");
		Utilities.setFontStyleInText(getBaseView(),getBaseView().txtCharges,"swiss_light");
		Utilities.setFontStyleInText(getBaseView(),getBaseView().txtEducation,"swiss_light");
		String clickFrom = getBaseView().getIntent().getStringExtra("clickFrom");
		// Any other or missing tag leaves bundle and doctorListModel null and the views unfilled,
		// though both buttons still work.
		if (clickFrom != null && clickFrom.equalsIgnoreCase("Remote Consult")){
			bundle = getBaseView().getIntent().getExtras();
			// setUIData's fallback branch dereferences this model, so an intent without
			// "consultStatus" must carry "docDetail".
			doctorListModel = (DoctorListModel)bundle.getSerializable("docDetail");
			setUIData();
		}

		// Opens the doctor picker and finishes this screen, so going back from the picker does not
		// return here.
		getBaseView().txtNewDoc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getBaseView(),ConsultDoctorActivity.class);
				getBaseView().startActivity(intent);
				getBaseView().finish();
			}
		});

		// Passes the same tag plus every original extra on to the detail screen, so it receives
		// the same "consultStatus" or "docDetail" this screen read.
		getBaseView().btnConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getBaseView(),ConsultDetailActivity.class);
				intent.putExtra("clickFrom","Remote Consult");
				if (bundle != null) {
					intent.putExtras(bundle);
				}
				getBaseView().startActivity(intent);
				getBaseView().finish();
			}
		});
	}

	private void setUIData() {

		// bundle.get tests whether any value exists under the key before it is read as a parcel;
		// when one does, the ConsultStatus data wins over "docDetail".
		if (bundle.get("consultStatus") != null){
			ConsultStatus consultStatus = bundle.getParcelable("consultStatus");
			DoctorDetails doctorDetails = consultStatus.getDoctorDetails();
			Doctor doctor = consultStatus.getDoctor();

			getBaseView().txtDoctorName.setText(doctor.getUserName());
			getBaseView().txtSpecailization.setText(Utilities.getDoctorSpecializationText(doctorDetails.getSpecialization(),getBaseView().getBaseContext()));
			// Clinic type goes through the same text helper as specialization. When the result is
			// "0", ignoring case, most detail rows are hidden, but the code below still sets their
			// text.
			if (Utilities.getDoctorSpecializationText(doctorDetails.getClinicType(),getBaseView().getBaseContext()).equalsIgnoreCase("0")) {
				hideSpaView();
			}
			// Joins qualification and year, e.g. "MBBS" and "2010" give "MBBS , 2010"; a null part
			// prints as the word null.
			getBaseView().txtResidentialCity.setText(doctorDetails.getQualification() + " , " + doctorDetails.getYearOfPassing());
			getBaseView().txtFrom.setText(doctorDetails.getOfficeAddress());
			// Unlike the fallback branch, an empty id here is shown as is rather than as the
			// not-available text.
			if (doctorDetails.getMedicalCouncilId() != null) {
				getBaseView().txtCouncilId.setText(doctorDetails.getMedicalCouncilId().toString());
			} else {
				getBaseView().txtCouncilId.setText(getBaseView().getResources().getString(R.string.str_na));
			}
			if (doctorDetails.getExperience() != null && !doctorDetails.getExperience().isEmpty()) {
				// Integer.parseInt throws on non-numeric text such as "5+". "3" takes the plural
				// unit, while "1" and "0" both take the singular one.
				if (Integer.parseInt(doctorDetails.getExperience()) > 1) {
					getBaseView().txtExpValue.setText(doctorDetails.getExperience() + " " + getBaseView().getResources().getString(R.string.years));
				} else {
					getBaseView().txtExpValue.setText(doctorDetails.getExperience() + " " + getBaseView().getResources().getString(R.string.year));
				}
			} else {
				getBaseView().txtExpValue.setText(getBaseView().getResources().getString(R.string.str_na));
			}
			if (doctorDetails.getConsultationFee() != null && !doctorDetails.getConsultationFee().toString().isEmpty()) {
				// "undefined" or the NA constant (ignoring case) is printed as is with the onwards
				// suffix and no currency prefix. Any other fee, e.g. 500, becomes the Rs string
				// directly followed by "500", a space and the onwards text.
				if (doctorDetails.getConsultationFee().toString().equalsIgnoreCase("undefined") || doctorDetails.getConsultationFee().toString().equalsIgnoreCase(Constants.NA)) {
					getBaseView().txtInrValue.setText(doctorDetails.getConsultationFee().toString() + " " + getBaseView().getResources().getString(R.string.onwards));
				} else {
					getBaseView().txtInrValue.setText(getBaseView().getResources().getString(R.string.Rs) + doctorDetails.getConsultationFee() + " " + getBaseView().getResources().getString(R.string.onwards));
				}
			} else {
				getBaseView().txtInrValue.setText(getBaseView().getResources().getString(R.string.str_na));
			}
			// With no image path the view keeps whatever the layout gives it, and the border is
			// left unchanged.
			if (doctor.getProfileImage() != null && !TextUtils.isEmpty(doctor.getProfileImage())) {
				// Loading and failure both show the same default profile icon; ALL caches both the
				// fetched data and the center-cropped result on disk.
				RequestOptions options = new RequestOptions()
						.centerCrop()
						.placeholder(R.drawable.d_profile_icon)
						.error(R.drawable.d_profile_icon)
						.diskCacheStrategy(DiskCacheStrategy.ALL)
						.priority(Priority.HIGH);
				getBaseView().imgDoctor.setBorderWidth(2);
				// Glide.with(activity) ties the request to this activity's lifecycle.
				Glide.with(getBaseView())
						.load(Util.getCorrectURL(doctor.getProfileImage()))
						.apply(options)
						.into(getBaseView().imgDoctor);
			}

		}else {

			// Fallback branch reading the list model. It sets the same views as above, with the
			// fee set before the address and the photo taken from getUserImage.
			getBaseView().txtDoctorName.setText(doctorListModel.getUserName());

			getBaseView().txtSpecailization.setText(Utilities.getDoctorSpecializationText(doctorListModel.getSpecialization(), getBaseView().getBaseContext()));
			if (Utilities.getDoctorSpecializationText(doctorListModel.getClinicType(), getBaseView().getBaseContext()).equalsIgnoreCase("0")) {
				hideSpaView();
			}

			getBaseView().txtResidentialCity.setText(doctorListModel.getQualification() + " , " + doctorListModel.getYearOfPassing());

			if (doctorListModel.getExperience() != null && !doctorListModel.getExperience().isEmpty()) {
				if (Integer.parseInt(doctorListModel.getExperience()) > 1) {
					getBaseView().txtExpValue.setText(doctorListModel.getExperience() + " " + getBaseView().getResources().getString(R.string.years));
				} else {
					getBaseView().txtExpValue.setText(doctorListModel.getExperience() + " " + getBaseView().getResources().getString(R.string.year));
				}
			} else {
				getBaseView().txtExpValue.setText(getBaseView().getResources().getString(R.string.str_na));
			}

			// Here the fee is a string, so isEmpty is called on it directly.
			if (doctorListModel.getConsultationFee() != null && !doctorListModel.getConsultationFee().isEmpty()) {
				if (doctorListModel.getConsultationFee().toString().equalsIgnoreCase("undefined") || doctorListModel.getConsultationFee().toString().equalsIgnoreCase(Constants.NA)) {
					getBaseView().txtInrValue.setText(doctorListModel.getConsultationFee().toString() + " " + getBaseView().getResources().getString(R.string.onwards));
				} else {
					getBaseView().txtInrValue.setText(getBaseView().getResources().getString(R.string.Rs) + doctorListModel.getConsultationFee() + " " + getBaseView().getResources().getString(R.string.onwards));
				}
			} else {
				getBaseView().txtInrValue.setText(getBaseView().getResources().getString(R.string.str_na));
			}
			getBaseView().txtFrom.setText(doctorListModel.getOfficeAddress());

			// Treats an empty council id the same as a missing one and shows the not-available
			// text.
			if (doctorListModel.getMedicalCouncilId() != null && !doctorListModel.getMedicalCouncilId().isEmpty()) {
				getBaseView().txtCouncilId.setText(doctorListModel.getMedicalCouncilId());
			} else {
				getBaseView().txtCouncilId.setText(getBaseView().getResources().getString(R.string.str_na));
			}

			if (doctorListModel.getUserImage() != null && !TextUtils.isEmpty(doctorListModel.getUserImage())) {
				RequestOptions options = new RequestOptions()
						.centerCrop()
						.placeholder(R.drawable.d_profile_icon)
						.error(R.drawable.d_profile_icon)
						.diskCacheStrategy(DiskCacheStrategy.ALL)
						.priority(Priority.HIGH);
				getBaseView().imgDoctor.setBorderWidth(2);
				Glide.with(getBaseView())
						.load(Util.getCorrectURL(doctorListModel.getUserImage()))
						.apply(options)
						.into(getBaseView().imgDoctor);
			}
		}
	}

	/**
	 * Removes from the layout (GONE, not INVISIBLE) the education, qualification, experience,
	 * charges, specialization and council labels and values. The doctor's name, address and photo
	 * stay visible.
	 */
	private void hideSpaView() {
		getBaseView().txtEducation.setVisibility(View.GONE);
		getBaseView().txtResidentialCity.setVisibility(View.GONE);
		getBaseView().txtDocExp.setVisibility(View.GONE);
		getBaseView().txtExpValue.setVisibility(View.GONE);
		getBaseView().txtCharges.setVisibility(View.GONE);
		getBaseView().txtInrValue.setVisibility(View.GONE);
		getBaseView().txtSpecailization.setVisibility(View.GONE);
		getBaseView().txtCouncil.setVisibility(View.GONE);
		getBaseView().txtCouncilId.setVisibility(View.GONE);
	}

}
