package com.torbedor.iReader.ui.view.widget.dialog;

import android.content.DialogInterface;

/**
 * An alert dialog went away; obj is the object given with the dialog (or why it closed).
 */
public interface IDismissListener {
    void onDismiss(DialogInterface dialog, Object obj);
}
