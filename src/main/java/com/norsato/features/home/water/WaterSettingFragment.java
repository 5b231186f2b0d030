package com.norsato.features.home.water;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.norsato.R;
import com.norsato.ViewIds;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseFragment;

/**
 * Water settings survey screen: gender, body weight, living environment, glass size, the computed
 * targets, and the reminder time window with its switch.
 */
@LayoutId(R.layout.watter_setting_layout)
public class WaterSettingFragment extends BaseFragment {
    @Presenter
    WaterSettingFragmentPresenter watterSettingFragmentPresenter;

    @ViewId(ViewIds.txtDetails)
    TextView txtDetails;
    @ViewId(ViewIds.txtQuestOne)
    TextView txtQuestOne;
    /**
     * The gender and environment groups are read through the model's getValueFromCheckedRadio.
     */
    @ViewId(ViewIds.radioGpWaterGender)
    RadioGroup radioGpGender;
    @ViewId(ViewIds.txtQuestTwo)
    TextView txtQuestTwo;
    /**
     * Weight and glass size text go through the model's checkEmptyData before being stored.
     */
    @ViewId(ViewIds.edtWeight)
    EditText edtWeight;
    @ViewId(ViewIds.relCalculateWeight)
    RelativeLayout relCalculateWeight;
    @ViewId(ViewIds.txtQuestThree)
    TextView txtQuestThree;
    @ViewId(ViewIds.radioGpWaterLivEnv)
    RadioGroup radioGpLivEnv;
    @ViewId(ViewIds.txtQuestFour)
    TextView txtQuestFour;
    @ViewId(ViewIds.edtGlassSize)
    EditText edtGlassSize;
    @ViewId(ViewIds.relDropDown)
    RelativeLayout relDropDown;
    @ViewId(ViewIds.imgDrop)
    ImageView imgDrop;
    @ViewId(ViewIds.imgDown)
    ImageView imgDown;
    @ViewId(ViewIds.txtTargetWaterMl)
    TextView txtTargetWaterMl;
    @ViewId(ViewIds.txtRequireWater)
    TextView txtRequireWater;
    @ViewId(ViewIds.txtApprox)
    TextView txtApprox;
    @ViewId(ViewIds.txtTargetWaterGlass)
    TextView txtTargetWaterGlass;
    @ViewId(ViewIds.txtNoteContent)
    TextView txtNoteContent;
    @ViewId(ViewIds.txtWaterCircumtances)
    TextView txtWaterCircumtances;
    @ViewId(ViewIds.txtNote)
    TextView txtNote;
    @ViewId(ViewIds.txtRemindAlarm)
    TextView txtRemindAlarm;
    /**
     * From and To times keep their AM/PM marker in separate labels.
     */
    @ViewId(ViewIds.txtFromTime)
    TextView txtFromTime;
    @ViewId(ViewIds.txtToTime)
    TextView txtToTime;
    @ViewId(ViewIds.txtFrmAmPm)
    TextView txtFrmAmPm;
    @ViewId(ViewIds.txtToAmPm)
    TextView txtToAmPm;
    @ViewId(ViewIds.switchReminder)
    Switch switchReminder;
    @ViewId(ViewIds.btnCalculate)
    Button btnCalculate;
    @ViewId(ViewIds.btnDone)
    Button btnDone;

}
