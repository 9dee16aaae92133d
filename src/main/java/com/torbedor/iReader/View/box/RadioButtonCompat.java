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
        this(context, attrs, androidx.appcompat.R.attr.radioButtonStyle);
    }

    /**
     * All constructors funnel here; the shorter ones pass the theme's radio button style
     * attribute as defStyleAttr.
     */
    public RadioButtonCompat(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
