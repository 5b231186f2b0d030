/*
 * A TextView that sets its own size and font from raw XML attributes. It reads android:textSize
 * and the app fontType attribute as strings, turns the size into a whole number and maps the
 * fontType code to a font name for Utilities.setFont.
 */
package com.norsato.components.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import com.norsato.utils.util.Utilities;

public class TextViewNew extends AppCompatTextView {
    public TextViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);

        String strTextSize = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "textSize");
        String fontType = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "fontType");
        // A value starting with @ references a resource, so it is resolved and its unit-free
        // number taken; a 14sp dimension gives "14.0".
        if (strTextSize.startsWith("@")) {
            TypedValue typedValue = new TypedValue();
            getResources().getValue(attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "textSize", 0), typedValue, true);
            strTextSize = String.valueOf(TypedValue.complexToFloat(typedValue.data));
        }
        String fontName = "";
        // The regex drops non-numeric text and any dot not followed by a digit, so "14.5sp"
        // becomes 14.5, which is truncated to 14.
        float fontSize = Float.valueOf(strTextSize.replaceAll("[^\\d.]+|\\.(?!\\d)", "")).intValue();
        setTextSize(Utilities.pixelsToSp((int) fontSize));

        // Codes 0 to 4 select a font; any other value leaves fontName as initialized.
        switch (fontType) {
            case "0":
                fontName = "FONT_REGULAR";
                break;
            case "1":
                fontName = "FONT_LIGHT";
                break;
            case "2":
                fontName = "FONT_MEDIUM";
                break;
            case "3":
                fontName = "FONT_BOLD";
                break;
            case "4":
                fontName = "FONT_SEMI_BOLD";
                break;
        }
        Utilities.setFont(this, fontName);
    }
}
