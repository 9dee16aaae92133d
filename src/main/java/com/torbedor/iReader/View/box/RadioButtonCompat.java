package com.torbedor.iReader.View.box;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatRadioButton;

public class RadioButtonCompat extends AppCompatRadioButton {
    public RadioButtonCompat(@NonNull Context context) {
        this(context, null);
    }

    public RadioButtonCompat(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors funnel here with defStyleAttr 0, so no theme default style attribute is
     * applied.
     */
    public RadioButtonCompat(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
