/*
 * Builds a location-permission alert dialog whose message includes the caller's string, and
 * reports the user's choice through the optional DialogResult callback: true for the allow button,
 * false for the forbid button.
 */
package com.huawei.hwCloudJs.service.locationapi;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.huawei.hwCloudJs.R;
import com.huawei.hwCloudJs.api.ILocDialog;

import java.util.Locale;

public class DefaultPermissionDlg implements ILocDialog
{

    private final String tag = "DefaultPermissionDlg";

    /**
     * Holds the dialog from the most recent genDialog call; each call replaces it.
     */
    Dialog dialog;

    @Override
    public Dialog genDialog(Context context, String jstr, DialogResult dialogRes)
    {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.jssdk_permission_location_title);
        String message = context.getResources().getString(R.string.jssdk_permission_location_msg);
        // The message resource is used as a format string with jstr substituted; Locale.ENGLISH
        // keeps formatting the same whatever the device locale is.
        builder.setMessage(String.format(Locale.ENGLISH, message, jstr));
        
        builder.setPositiveButton(R.string.jssdk_permission_allow, new DialogInterface.OnClickListener()
        {
            
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // The callback is optional; with null, a click only closes the dialog.
                if(dialogRes != null)
                    dialogRes.onReturn(true);
            }
        });
        
        builder.setNegativeButton(R.string.jssdk_permission_forbidden, new DialogInterface.OnClickListener()
        {
            
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
               if(dialogRes != null)
                   dialogRes.onReturn(false);
            }
        });
        
        
        // The dialog is created but not shown; the caller must show it.
        dialog = builder.create();
        return dialog;
    }
}
