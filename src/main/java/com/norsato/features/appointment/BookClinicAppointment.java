/*
 * Declares the clinic booking screen as a BaseActivity. @LayoutId names its layout resource, each
 * @ViewId field names the view id it stands for, and @Presenter marks the presenter field. The
 * class itself holds no logic beyond back handling. BookClinicAppointmentModel methods take this
 * activity as an argument: they look up the checked radio button through its findViewById and
 * resolve prompt strings through its getString.
 */
package com.norsato.features.appointment;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.norsato.R;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseActivity;

@LayoutId(R.layout.frag_book_clinic_appointment)
public class BookClinicAppointment extends BaseActivity {

    @Presenter
    BookClinicAppointmentPresenter bookClinicAppointmentPresenter;


    @ViewId(R.id.toolbar_text)
    TextView toolbarText;

    @ViewId(R.id.edtMobileNo)
    EditText edtMobileNo;

    @ViewId(R.id.edtLastName)
    EditText edtLastName;

    @ViewId(R.id.edtFirstName)
    EditText edtFirstName;

    @ViewId(R.id.radioSelf)
    RadioButton radioSelf;

    @ViewId(R.id.txtFirstName)
    TextView txtFirstName;

    @ViewId(R.id.cardOtherPurpose)
    CardView cardOtherPurpose;

    @ViewId(R.id.txtLastName)
    TextView txtLastName;

    @ViewId(R.id.radioOthers)
    RadioButton radioOthers;

    @ViewId(R.id.txtMobileNo)
    TextView txtMobileNo;

    @ViewId(R.id.btnBack)
    LinearLayout btnBack;

    /**
     * BookClinicAppointmentModel.getValueFromCheckedRadio takes a group like this one and stores
     * the checked button's label. A button must be checked before that call, because with none
     * checked the lookup returns null.
     */
    @ViewId(R.id.radSelfOther)
    RadioGroup radSelfOther;

    @ViewId(R.id.btnProceed)
    TextView btnProceed;

    @ViewId(R.id.mCardView)
    CardView mCardView;

    /**
     * This binds R.id.relDropDown, the same id that relDropDown binds further down. Once both
     * fields are bound they point to the same view, so a change made through either one shows on
     * that single view.
     */
    @ViewId(R.id.relDropDown)
    RelativeLayout relDropcDown;

    @ViewId(R.id.txtSelectPurpoase)
    TextView txtSelectPurpoase;

    @ViewId(R.id.txtOtherSelectPurpoase)
    TextView txtOtherSelectPurpoase;

    @ViewId(R.id.llPurpose)
    LinearLayout llPurpose;
    @ViewId(R.id.llDataEntry)
    LinearLayout llDataEntry;

    @ViewId(R.id.imgDrop)
    ImageView imgDrop;

    @ViewId(R.id.imgOtherDrop)
    ImageView imgOtherDrop;

    @ViewId(R.id.txtDate)
    TextView txtDate;

    @ViewId(R.id.txtDateSelect)
    TextView txtDateSelect;

    @ViewId(R.id.recyclerViewDaySelection)
    RecyclerView recyclerViewDaySelection;

    @ViewId(R.id.txtTimeSelect)
    TextView txtTimeSelect;

    @ViewId(R.id.txtSelectAppointment)
    TextView txtSelectAppointment;

    @ViewId(R.id.txtDocAvailable)
    TextView txtDocAvailable;

    @ViewId(R.id.relSelectedSlot)
    RelativeLayout relSelectedSlot;

    @ViewId(R.id.btnCancel)
    Button btnCancel;

    @ViewId(R.id.btnAdd)
    Button btnAdd;

    @ViewId(R.id.leftDateComp)
    ImageView leftDateComp;

    @ViewId(R.id.rightDateComp)
    ImageView rightDateComp;

    @ViewId(R.id.txtDatComp)
    TextView txtDatComp;

    @ViewId(R.id.txtToday)
    TextView txtToday;

    @ViewId(R.id.txtWeek)
    TextView txtWeek;

    @ViewId(R.id.bookClinic)
    TextView bookClinic;

    @ViewId(R.id.llLastName)
    LinearLayout llLastName;

    /**
     * This is the same view id as relDropcDown above.
     */
    @ViewId(R.id.relDropDown)
    RelativeLayout relDropDown;

    @ViewId(R.id.txtPurpose)
    TextView txtPurpose;

    @ViewId(R.id.txtOtherPurpose)
    TextView txtOtherPurpose;

    @ViewId(R.id.txtDrName)
    TextView txtDrName;

    @ViewId(R.id.recyclerViewOther)
    RecyclerView recyclerViewOther;

    @ViewId(R.id.llOtherList)
    LinearLayout llOtherList;

    @ViewId(R.id.llLastNamePop)
    LinearLayout llLastNamePop;

    /**
     * These pop fields mirror edtMobileNo, edtLastName and edtFirstName above but use separate
     * view ids. Text entered in one set is therefore not visible through the other.
     */
    @ViewId(R.id.edtMobileNoPop)
    EditText edtMobileNoPop;

    @ViewId(R.id.edtLastNamePop)
    EditText edtLastNamePop;

    @ViewId(R.id.edtFirstNamePop)
    EditText edtFirstNamePop;

    @ViewId(R.id.txtFirstNamePop)
    TextView txtFirstNamePop;

    @ViewId(R.id.txtLastNamePop)
    TextView txtLastNamePop;

    @ViewId(R.id.txtAddPatient)
    TextView txtAddPatient;

    @ViewId(R.id.otherPatientScroll)
    ScrollView otherPatientScroll;

    @ViewId(R.id.txtMobileNoPop)
    TextView txtMobileNoPop;

    @ViewId(R.id.txtAddPatientPop)
    TextView txtAddPatientPop;

    @ViewId(R.id.txtAddNew)
    TextView txtAddNew;

    @ViewId(R.id.txtAddPatientPrevious)
    TextView txtAddPatientPrevious;

    @ViewId(R.id.relMainOtherPatient)
    RelativeLayout relMainOtherPatient;

    @ViewId(R.id.txtMaxPatientPop)
    TextView txtMaxPatientPop;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // This runs after the framework's own back handling, so whatever this BaseActivity method
        // does happens after the default back action.
        superOnBackPressed();
    }

}
