/*
 * Maps stored integer settings to positions in a ListPreference and shows the chosen entry as its
 * summary.
 */
package com.torbedor.iReader.setting.ui;

import android.preference.ListPreference;

public abstract class AbsReaderFragmentSetting extends AbsFragmentSetting {

    public void selectTimeoutOption(ListPreference comb, int timeout) {
        if (comb == null) return;

        // Example: a timeout of 15 selects index 2. A value not listed keeps the current
        // selection, but the summary is still refreshed from it.
        switch (timeout) {
            case 0:
                comb.setValueIndex(0);
                break;
            case 5:
                comb.setValueIndex(1);
                break;
            case 15:
                comb.setValueIndex(2);
                break;
            case 12000:
                comb.setValueIndex(3);
                break;
            default:
                break;
        }
        comb.setSummary(comb.getEntry());

    }

    public void selectToggleOption(ListPreference comb, int enabled) {
        if (comb == null) return;

        // Only 0 and 1 change the selection; other values keep it.
        switch (enabled) {
            case 0:
                comb.setValueIndex(0);
                break;
            case 1:
                comb.setValueIndex(1);
                break;
            default:
                break;
        }

        comb.setSummary(comb.getEntry());
    }

    public void selectDurationOption(ListPreference comb, int timeout) {
        if (comb == null) return;
        // The order differs from selectTimeoutOption. 0 maps to the last index 3, and 45, 90 and
        // 120 map to 0, 1 and 2.
        switch (timeout) {
            case 0:
                comb.setValueIndex(3);
                break;
            case 45:
                comb.setValueIndex(0);
                break;
            case 90:
                comb.setValueIndex(1);
                break;
            case 120:
                comb.setValueIndex(2);
                break;
            default:
                break;
        }
        comb.setSummary(comb.getEntry());
    }
}
