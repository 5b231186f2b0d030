/*
 * Drives the SelfMeasureFragment screen. When the presenter is created it hides the host
 * activity's toolbar, styles every text view, picks an intro block and makes both the back arrow
 * and the confirm button pop the fragment. Every step reads the fragment's package-private view
 * fields through getBaseView() and casts the host to MeasureActivity. The fragment therefore only
 * works inside MeasureActivity; any other host throws ClassCastException. setFont runs after
 * super.onCreatePresenter and dereferences every view field, so those fields must be set by then.
 */
package com.norsato.features.measure.fragment;

import android.os.Bundle;
import android.view.View;

import com.norsato.components.constants.Constants;
import com.norsato.features.measure.MeasureActivity;
import com.norsato.utils.commons.base.presenters.BasePresenter;
import com.norsato.utils.util.Utilities;

public class SelfMeasureFragmentPresenter extends BasePresenter<SelfMeasureFragmentPresenter, SelfMeasureFragment> {


    @Override
    protected void onCreatePresenter(Bundle bundle) {
        // The base presenter is set up first; everything after it depends on getBaseView()
        // returning the fragment.
        super.onCreatePresenter(bundle);
        ((MeasureActivity) this.getBaseView().getActivity()).hideToolBar();
        setFont();

        // The back arrow asks MeasureActivity to pop this fragment; it saves and sends nothing
        // first.
        getBaseView().art_back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MeasureActivity) getBaseView().getActivity()).popFragment();
            }
        });

        // Does exactly what the back arrow does, so the activity cannot tell which of the two
        // buttons closed the screen.
        getBaseView().gotit_self.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MeasureActivity) getBaseView().getActivity()).popFragment();

            }
        });

    }

    /**
     * Picks the intro block, then styles each text view as a size-and-font pair. Sizes follow
     * three levels: 20 with FONT_SEMI_BOLD for headings, 14 with FONT_REGULAR or FONT_MEDIUM for
     * body and emphasised lines, and 12 with FONT_REGULAR for the smaller qm_pop_text lines. A
     * view added to the layout keeps its layout defaults unless a matching pair of lines is added
     * here.
     */
    public void setFont() {
        // The flag shows exactly one intro block; the other block's visibility is never set here.
        if (Constants.isIndian) {
            getBaseView().indian_intro.setVisibility(View.VISIBLE);
        } else {
            getBaseView().taiwan_intro.setVisibility(View.VISIBLE);
        }

        // The size goes through Utilities.pixelsToSp because TextView.setTextSize(float) reads its
        // argument as sp.
        getBaseView().toolbarText.setTextSize(Utilities.pixelsToSp(20f));
        Utilities.setFont(getBaseView().toolbarText, "FONT_SEMI_BOLD");

        // The qm_pop_text lines alternate: each plain entry is 12 FONT_REGULAR and its _1 partner
        // is 14 FONT_MEDIUM.
        getBaseView().qm_pop_text.setTextSize(Utilities.pixelsToSp(12f));
        Utilities.setFont(getBaseView().qm_pop_text, "FONT_REGULAR");

        getBaseView().qm_pop_text_1.setTextSize(Utilities.pixelsToSp(14f));
        Utilities.setFont(getBaseView().qm_pop_text_1, "FONT_MEDIUM");

        getBaseView().qm_pop_text_2.setTextSize(Utilities.pixelsToSp(12f));
        Utilities.setFont(getBaseView().qm_pop_text_2, "FONT_REGULAR");

        getBaseView().qm_pop_text_2_1.setTextSize(Utilities.pixelsToSp(14f));
        Utilities.setFont(getBaseView().qm_pop_text_2_1, "FONT_MEDIUM");

        // Both intro strings are styled whichever block is visible; only visibility depends on
        // Constants.isIndian.
        getBaseView().ind_new_str.setTextSize(Utilities.pixelsToSp(14f));
        Utilities.setFont(getBaseView().ind_new_str, "FONT_MEDIUM");

        getBaseView().tai_new_str.setTextSize(Utilities.pixelsToSp(14f));
        Utilities.setFont(getBaseView().tai_new_str, "FONT_MEDIUM");

        getBaseView().qm_pop_text_3.setTextSize(Utilities.pixelsToSp(12f));
        Utilities.setFont(getBaseView().qm_pop_text_3, "FONT_REGULAR");

        getBaseView().qm_pop_text_3_1.setTextSize(Utilities.pixelsToSp(14f));
        Utilities.setFont(getBaseView().qm_pop_text_3_1, "FONT_MEDIUM");


        // Each content_* group opens with a 20 FONT_SEMI_BOLD heading, followed by 14 FONT_REGULAR
        // lines.
        getBaseView().content_heading.setTextSize(Utilities.pixelsToSp(20f));
        Utilities.setFont(getBaseView().content_heading, "FONT_SEMI_BOLD");

        getBaseView().content_1.setTextSize(Utilities.pixelsToSp(14f));
        Utilities.setFont(getBaseView().content_1, "FONT_REGULAR");

        getBaseView().content_2.setTextSize(Utilities.pixelsToSp(14f));
        Utilities.setFont(getBaseView().content_2, "FONT_REGULAR");

        getBaseView().content_3.setTextSize(Utilities.pixelsToSp(14f));
        Utilities.setFont(getBaseView().content_3, "FONT_REGULAR");

        getBaseView().content_4.setTextSize(Utilities.pixelsToSp(14f));
        Utilities.setFont(getBaseView().content_4, "FONT_REGULAR");

        getBaseView().content_5.setTextSize(Utilities.pixelsToSp(14f));
        Utilities.setFont(getBaseView().content_5, "FONT_REGULAR");

        getBaseView().content_subheading.setTextSize(Utilities.pixelsToSp(20f));
        Utilities.setFont(getBaseView().content_subheading, "FONT_SEMI_BOLD");

        getBaseView().content_subheading_1.setTextSize(Utilities.pixelsToSp(14f));
        Utilities.setFont(getBaseView().content_subheading_1, "FONT_REGULAR");

        getBaseView().content_subheading_2.setTextSize(Utilities.pixelsToSp(14f));
        Utilities.setFont(getBaseView().content_subheading_2, "FONT_REGULAR");

        getBaseView().content_subheading_3.setTextSize(Utilities.pixelsToSp(14f));
        Utilities.setFont(getBaseView().content_subheading_3, "FONT_REGULAR");

        getBaseView().content_indian_heading.setTextSize(Utilities.pixelsToSp(20f));
        Utilities.setFont(getBaseView().content_indian_heading, "FONT_SEMI_BOLD");

        getBaseView().content_indian_heading_1.setTextSize(Utilities.pixelsToSp(14f));
        Utilities.setFont(getBaseView().content_indian_heading_1, "FONT_REGULAR");

        getBaseView().content_indian_heading_2.setTextSize(Utilities.pixelsToSp(14f));
        Utilities.setFont(getBaseView().content_indian_heading_2, "FONT_REGULAR");

        getBaseView().content_indian_heading_3.setTextSize(Utilities.pixelsToSp(14f));
        Utilities.setFont(getBaseView().content_indian_heading_3, "FONT_REGULAR");

        // In the indian group, content_indian_subheading_1 also gets the 20 FONT_SEMI_BOLD heading
        // style, while its other subheadings stay at 14.
        getBaseView().content_indian_subheading_1.setTextSize(Utilities.pixelsToSp(20f));
        Utilities.setFont(getBaseView().content_indian_subheading_1, "FONT_SEMI_BOLD");

        getBaseView().content_indian_subheading_2.setTextSize(Utilities.pixelsToSp(14f));
        Utilities.setFont(getBaseView().content_indian_subheading_2, "FONT_REGULAR");

        getBaseView().content_indian_subheading_3.setTextSize(Utilities.pixelsToSp(14f));
        Utilities.setFont(getBaseView().content_indian_subheading_3, "FONT_REGULAR");


        getBaseView().content_indian_subheading_4.setTextSize(Utilities.pixelsToSp(14f));
        Utilities.setFont(getBaseView().content_indian_subheading_4, "FONT_REGULAR");

        // The taiwan group has its heading plus four 14-size lines, one more than the
        // content_indian_heading group.
        getBaseView().content_taiwan_heading.setTextSize(Utilities.pixelsToSp(20f));
        Utilities.setFont(getBaseView().content_taiwan_heading, "FONT_SEMI_BOLD");

        getBaseView().content_taiwan_heading_1.setTextSize(Utilities.pixelsToSp(14f));
        Utilities.setFont(getBaseView().content_taiwan_heading_1, "FONT_REGULAR");

        getBaseView().content_taiwan_heading_2.setTextSize(Utilities.pixelsToSp(14f));
        Utilities.setFont(getBaseView().content_taiwan_heading_2, "FONT_REGULAR");

        getBaseView().content_taiwan_heading_3.setTextSize(Utilities.pixelsToSp(14f));
        Utilities.setFont(getBaseView().content_taiwan_heading_3, "FONT_REGULAR");

        getBaseView().content_taiwan_heading_4.setTextSize(Utilities.pixelsToSp(14f));
        Utilities.setFont(getBaseView().content_taiwan_heading_4, "FONT_REGULAR");


    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }
}
