/*
 * Chart marker that shows a text label for the highlighted point, drawn centred above it. The
 * label comes from the list given at construction, indexed by the entry's x value.
 */
package com.norsato.stepper.controller.data;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.TextView;

import com.norsato.R;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import java.util.List;

public class ChartMarker extends MarkerView {

    TextView txtMarker;
    List<String> strings;

    public ChartMarker(Context context, int layoutResource, List<String> stringList) {
        super(context, layoutResource);
        txtMarker = findViewById(R.id.txtMarker);
        strings = stringList;
    }

    // runs every time the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // The x value is rounded to pick the label, so 2.6 reads strings.get(3); every x on the
        // chart needs a matching list entry or get throws.
        int index = Math.round(e.getX());
        txtMarker.setText(strings.get(index));
    }

    @Override
    public MPPointF getOffset() {
        MPPointF mpPointF = new MPPointF();
        // center the marker horizontally and place it above the point
        mpPointF.x = -(getWidth() / 2.0F);
        mpPointF.y = -(getHeight());
        return mpPointF;
    }

    @Override
    public void draw(Canvas canvas, float posX, float posY) {
        super.draw(canvas, posX, posY);
    }
}
