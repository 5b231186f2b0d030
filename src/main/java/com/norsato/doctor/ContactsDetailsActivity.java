/*
 * Declares the contact details screen: the layout comes from @LayoutId, each view field is tied to
 * a layout id through @ViewId, and a ContactsDetailsActivityPresenter is held through @Presenter.
 * The class itself reads and writes none of these views, and back handling is its only behavior.
 * The fields have package access, so the presenter, which sits in this same package and is used
 * without an import, can reach them directly.
 */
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
     * The declared type of each field has to match the class of the view its id names in
     * contactsdetailactivity.
     */
    @ViewId(R.id.top_view_profile)
    RelativeLayout top_view_profile;
    @ViewId(R.id.radioGpMembership)
    RadioGroup radioGpMembership;
    @ViewId(R.id.linerll)
    LinearLayout linerll;
    @ViewId(R.id.edtAddRemarkOne)
    EditText edtAddRemarkOne;
    @ViewId(R.id.edtCalenderOne)
    EditText edtCalenderOne;
    @ViewId(R.id.edtCalenderTwo)
    EditText edtCalenderTwo;
    @ViewId(R.id.edtAddRemarkTwo)
    EditText edtAddRemarkTwo;
    @ViewId(R.id.llSecondReminder)
    LinearLayout llSecondReminder;
    @ViewId(R.id.edtCalMembership)
    EditText edtCalMembership;
    @ViewId(R.id.edtCalDoB)
    EditText edtCalDoB;
    /**
     * Field names need not match ids: table_data binds to tableData, and txtenviornment_title
     * further down binds to txtenviornmenttitle.
     */
    @ViewId(R.id.table_data)
    Button tableData;
    @ViewId(R.id.ok)
    Button ok;
    @ViewId(R.id.txtisallergic)
    TextView txtisallergic;
    @ViewId(R.id.txtallergictitle)
    TextView txtallergictitle;
    @ViewId(R.id.txtskintype_Title)
    TextView txtskintype_Title;
    @ViewId(R.id.txtenviornment_title)
    TextView txtenviornmenttitle;
    @ViewId(R.id.chat)
    Button chat;
    @ViewId(R.id.CallingImg)
    ImageView CallingImg;
    @ViewId(R.id.edtNote)
    EditText edtNote;
    /**
     * Declared as a TextView despite its name, so only TextView methods are reachable through this
     * field.
     */
    @ViewId(R.id.btnSubmit)
    TextView btnSubmit;
    @ViewId(R.id.listAddRemarkTwo)
    RecyclerView listAddRemarkTwo;
    @ViewId(R.id.listAddRemarkOne)
    RecyclerView listAddRemarkOne;
    @ViewId(R.id.llMemberShip)
    LinearLayout llMemberShip;
    @ViewId(R.id.relAddRemark)
    RelativeLayout relAddRemark;
    @ViewId(R.id.imgCancel)
    ImageView imgCancel;
    @ViewId(R.id.listTargetCatgory)
    RecyclerView listTargetCatgory;
    @ViewId(R.id.viewTargetCategory)
    View viewTargetCategory;
    @ViewId(R.id.txtTargetCategory)
    TextView txtTargetCategory;
    /**
     * CircleImageView comes from the de.hdodenhof library and draws its image cropped to a circle.
     */
    @ViewId(R.id.image)
    CircleImageView image;
    @ViewId(R.id.name)
    TextView name;
    @ViewId(R.id.UserMobileNo)
    TextView UserMobileNo;
    @ViewId(R.id.gender)
    TextView gender;
    @ViewId(R.id.age)
    TextView age;
    @ViewId(R.id.txtlocation)
    TextView txtlocation;
    @ViewId(R.id.txtenviornment)
    TextView txtenviornment;
    @ViewId(R.id.txtExpiry)
    TextView txtExpiry;
    @ViewId(R.id.txtskintype)
    TextView txtskintype;

    @Override
    public void onBackPressed() {
        // The framework back step runs first, which can pop a back-stack entry or finish the
        // activity, and BaseActivity's superOnBackPressed follows.
        super.onBackPressed();
        this.superOnBackPressed();

    }


}
