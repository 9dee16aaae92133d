package com.torbedor.iReader.ui.view.widget.dialog;

import android.view.View;
import android.widget.AdapterView;

/**
 * Click on an item of a ZYDialog's list.
 */
public interface OnZYItemClickListener {
    void onItemClick(ZYDialog dialog, AdapterView<?> parent, View view, int position, long id);
}
