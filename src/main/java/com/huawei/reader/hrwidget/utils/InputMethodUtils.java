/*
 * Shows or hides the soft keyboard for a view through InputMethodManager. displayInputMethod and
 * hideInputMethod only pass true or false to setSoftInputVisible, which logs and returns when the
 * context, the view or the input method service is null.
 */
package com.huawei.reader.hrwidget.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;

import com.huawei.hvi.ability.component.log.Logger;

/**
 * 软键盘工具类。
 *
 */
public final class InputMethodUtils {
    private static final String TAG = "HRWidget_InputMethodUtils";

    public static void setSoftInputVisible(Context context, View view, boolean display) {
        if (context == null || view == null) {
            Logger.e(TAG, "softManager failed because context or view is null");
            return;
        }

        InputMethodManager softManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (softManager == null) {
            Logger.e(TAG, "input method service is null");
            return;
        }

        if (display) {
            // SHOW_FORCED keeps the keyboard open until it is explicitly hidden, for example
            // through hideInputMethod.
            softManager.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        } else {
            // Hiding goes through the view's window token rather than the view itself, so the view
            // must be attached to a window for it to have one.
            softManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * displayInputMethod.
     *
     * @param context context
     * @param view view
     */
    public static void displayInputMethod(Context context, @NonNull View view) {
        setSoftInputVisible(context, view, true);
    }

    /**
     * hideInputMethod.
     *
     * @param context context
     * @param view view
     */
    public static void hideInputMethod(Context context, @NonNull View view) {
        setSoftInputVisible(context, view, false);
    }
}
