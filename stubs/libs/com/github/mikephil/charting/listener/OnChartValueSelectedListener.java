// Stand-in for MPAndroidChart's OnChartValueSelectedListener (library not served): told when a value is tapped. The app implements it in both of the library's forms (with and without the data set index); the chart calls both.
package com.github.mikephil.charting.listener;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public interface OnChartValueSelectedListener {

    default void onValueSelected(Entry e, Highlight h) {
    }

    default void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
    }

    void onNothingSelected();
}
