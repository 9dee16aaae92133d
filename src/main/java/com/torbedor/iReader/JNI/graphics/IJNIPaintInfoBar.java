package com.torbedor.iReader.JNI.graphics;

import android.graphics.Canvas;
import android.widget.FrameLayout;

import com.torbedor.iReader.JNI.ui.JNIInformation;
import com.torbedor.iReader.JNI.ui.JNIInformationbarArea;

/**
 * Draws the info bars (book and chapter name, page, time, battery) for the engine.
 */
public interface IJNIPaintInfoBar {
    void setPaintParam(int color, float bright);

    void drawToCanvas(JNIInformation data, Canvas canvas, JNIInformationbarArea info, boolean check);

    void drawToCanvas(JNIInformation data, FrameLayout canvas, JNIInformationbarArea info, boolean check);
}
