package com.norsato.doctor;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norsato.R;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseActivity;

import de.hdodenhof.circleimageview.CircleImageView;

@LayoutId(R.layout.contactsdetailactivity)
public class ContactsDetailsActivity extends BaseActivity {


    @Presenter
    ContactsDetailsActivityPresenter mContactsDetailsActivityPresenter;
    /**
     * Each field's type has to match the type of the view with that id in the layout.
     */
    @ViewId(R.ViewIds.top_view_profile)
    RelativeLayout top_view_profile;
    @ViewId(R.ViewIds.radioGpMembership)
    RadioGroup radioGpMembership;
    @ViewId(R.ViewIds.linerll)
    LinearLayout linerll;
    @ViewId(R.ViewIds.edtAddRemarkOne)
    EditText edtAddRemarkOne;
    @ViewId(R.ViewIds.edtCalenderOne)
    EditText edtCalenderOne;
    @ViewId(R.ViewIds.edtCalenderTwo)
    EditText edtCalenderTwo;
    @ViewId(R.ViewIds.edtAddRemarkTwo)
    EditText edtAddRemarkTwo;
    @ViewId(R.ViewIds.llSecondReminder)
    LinearLayout llSecondReminder;
    @ViewId(R.ViewIds.edtCalMembership)
    EditText edtCalMembership;
    @ViewId(R.ViewIds.edtCalDoB)
    EditText edtCalDoB;
    /**
     * Binding goes by id, not by field name, so table_data fills tableData.
     */
    @ViewId(R.ViewIds.table_data)
    Button tableData;
    @ViewId(R.ViewIds.ok)
    Button ok;
    @ViewId(R.ViewIds.txtisallergic)
    TextView txtisallergic;
    @ViewId(R.ViewIds.txtallergictitle)
    TextView txtallergictitle;
    @ViewId(R.ViewIds.txtskintype_Title)
    TextView txtskintype_Title;
    /**
     * The field name differs from its id, txtenviornment_title.
     */
    @ViewId(R.ViewIds.txtenviornment_title)
    TextView txtenviornmenttitle;
    @ViewId(R.ViewIds.chat)
    Button chat;
    @ViewId(R.ViewIds.CallingImg)
    ImageView CallingImg;
    @ViewId(R.ViewIds.edtNote)
    EditText edtNote;
    @ViewId(R.ViewIds.btnSubmit)
    TextView btnSubmit;
    @ViewId(R.ViewIds.listAddRemarkTwo)
    RecyclerView listAddRemarkTwo;
    @ViewId(R.ViewIds.listAddRemarkOne)
    RecyclerView listAddRemarkOne;
    @ViewId(R.ViewIds.llMemberShip)
    LinearLayout llMemberShip;
    @ViewId(R.ViewIds.relAddRemark)
    RelativeLayout relAddRemark;
    @ViewId(R.ViewIds.imgCancel)
    ImageView imgCancel;
    @ViewId(R.ViewIds.listTargetCatgory)
    RecyclerView listTargetCatgory;
    @ViewId(R.ViewIds.viewTargetCategory)
    View viewTargetCategory;
    @ViewId(R.ViewIds.txtTargetCategory)
    TextView txtTargetCategory;
    /**
     * This avatar view is the circle image widget from the hdodenhof library.
     */
    @ViewId(R.ViewIds.image)
    CircleImageView image;
    @ViewId(R.ViewIds.name)
    TextView name;
    @ViewId(R.ViewIds.UserMobileNo)
    TextView UserMobileNo;
    @ViewId(R.ViewIds.gender)
    TextView gender;
    @ViewId(R.ViewIds.age)
    TextView age;
    @ViewId(R.ViewIds.txtlocation)
    TextView txtlocation;
    @ViewId(R.ViewIds.txtenviornment)
    TextView txtenviornment;
    @ViewId(R.ViewIds.txtExpiry)
    TextView txtExpiry;
    @ViewId(R.ViewIds.txtskintype)
    TextView txtskintype;

    /**
     * The default back handling runs first, then the base activity's superOnBackPressed. Keep both
     * calls in this order.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.superOnBackPressed();

    }


}
