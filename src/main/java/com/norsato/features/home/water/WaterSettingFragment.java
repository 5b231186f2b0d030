/*
 * Declares the water-setting screen: the layout to inflate, its presenter, and the widgets bound
 * from that layout by id, which other classes in this package read directly.
 */
package com.norsato.features.home.water;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.norsato.R;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseFragment;

@LayoutId(R.layout.watter_setting_layout)
public class WaterSettingFragment extends BaseFragment {
    @Presenter
    WaterSettingFragmentPresenter watterSettingFragmentPresenter;

    /**
     * The view fields are package-private and not final, so the binding annotations and classes in
     * this package can reach them.
     */
    @ViewId(R.id.txtDetails)
    TextView txtDetails;
    @ViewId(R.id.txtQuestOne)
    TextView txtQuestOne;
    /**
     * The gender and living-environment groups are what
     * WaterSettingFragmentModel.getValueFromCheckedRadio reads, and it expects one button to be
     * checked.
     */
    @ViewId(R.id.radioGpWaterGender)
    RadioGroup radioGpGender;
    @ViewId(R.id.txtQuestTwo)
    TextView txtQuestTwo;
    @ViewId(R.id.edtWeight)
    EditText edtWeight;
    @ViewId(R.id.relCalculateWeight)
    RelativeLayout relCalculateWeight;
    @ViewId(R.id.txtQuestThree)
    TextView txtQuestThree;
    @ViewId(R.id.radioGpWaterLivEnv)
    RadioGroup radioGpLivEnv;
    @ViewId(R.id.txtQuestFour)
    TextView txtQuestFour;
    @ViewId(R.id.edtGlassSize)
    EditText edtGlassSize;
    @ViewId(R.id.relDropDown)
    RelativeLayout relDropDown;
    @ViewId(R.id.imgDrop)
    ImageView imgDrop;
    @ViewId(R.id.imgDown)
    ImageView imgDown;
    @ViewId(R.id.txtTargetWaterMl)
    TextView txtTargetWaterMl;
    @ViewId(R.id.txtRequireWater)
    TextView txtRequireWater;
    @ViewId(R.id.txtApprox)
    TextView txtApprox;
    @ViewId(R.id.txtTargetWaterGlass)
    TextView txtTargetWaterGlass;
    @ViewId(R.id.txtNoteContent)
    TextView txtNoteContent;
    @ViewId(R.id.txtWaterCircumtances)
    TextView txtWaterCircumtances;
    @ViewId(R.id.txtNote)
    TextView txtNote;
    @ViewId(R.id.txtRemindAlarm)
    TextView txtRemindAlarm;
    @ViewId(R.id.txtFromTime)
    TextView txtFromTime;
    @ViewId(R.id.txtToTime)
    TextView txtToTime;
    @ViewId(R.id.txtFrmAmPm)
    TextView txtFrmAmPm;
    @ViewId(R.id.txtToAmPm)
    TextView txtToAmPm;
    @ViewId(R.id.switchReminder)
    Switch switchReminder;
    @ViewId(R.id.btnCalculate)
    Button btnCalculate;
    @ViewId(R.id.btnDone)
    Button btnDone;

}
