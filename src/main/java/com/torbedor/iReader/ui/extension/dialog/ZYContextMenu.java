/*
 * Shows a list dialog built from Aliquot rows and passes the tapped row to a ListenerSlideText.
 * The shorter build overloads fill in an empty title, a zero width and a 20 dp max height, then
 * call the six-argument form. That form maps each row's mAliquotValue to its mContent in list
 * order, hands the map to ListDialogHelper, and keeps the shown dialog in mDialog so dismiss can
 * close it later.
 */
package com.torbedor.iReader.ui.extension.dialog;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.torbedor.iReader.View.box.Aliquot;
import com.torbedor.iReader.View.box.listener.ListenerSlideText;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.view.widget.dialog.OnZYItemClickListener;
import com.torbedor.iReader.ui.view.widget.dialog.ZYDialog;
import com.torbedor.iReader.ui.view.widget.dialog.helper.ListDialogHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class ZYContextMenu
{
    public Context mContext;
    /**
     * Set only by the full build call and null until a dialog has been built, which dismiss checks
     * for.
     */
    public ZYDialog mDialog;

    public ZYContextMenu(Context context)
    {
        mContext = context;
    }

    public void build(ArrayList<Aliquot> list, int len, ListenerSlideText listener)
    {
        build("", list, len, 0, listener);
    }

    public void build(ArrayList<Aliquot> list, int len, int width, ListenerSlideText listener)
    {
        build("", list, len, width, listener);
    }

    public void build(String title, ArrayList<Aliquot> list, int len, int width, ListenerSlideText listener)
    {
        // Converts 20 dp to pixels with the app context; at density 3 this is 60 px.
        build(title, list, len, width, Util.dipToPixel(APP.getAppContext(), 20), listener);

    }

    public void build(String title, ArrayList<Aliquot> list, int len, int width, int maxHeight, final ListenerSlideText listener)
    {
        if (list == null)
        {
            // A null list shows nothing and leaves any earlier mDialog as it was.
            return;
        }
        // LinkedHashMap keeps rows in list order. A repeated mAliquotValue keeps its first slot but
        // takes the later content.
        Map<Integer, String> selectss = new LinkedHashMap<Integer, String>();
        for (int i = 0; i < list.size(); i++)
        {
            selectss.put(list.get(i).mAliquotValue, list.get(i).mContent);
        }
        OnZYItemClickListener reg = new OnZYItemClickListener()
        {
            @Override
            public void onItemClick(ZYDialog dialog, AdapterView<?> parent, View convertView, int position, long id)
            {
                if (listener != null)
                {
                    // The tapped row's Aliquot travels on the row view's tag, so the listener
                    // reads it from the view it receives.
                    convertView.setTag(list.get(position));
                    listener.onSlideClick(convertView);
                }
            }

        };
        ListDialogHelper lhelper = new ListDialogHelper(mContext, selectss);
        mDialog = lhelper.buildDialogSys(mContext, reg, null);
        mDialog.show();
    }

    public void dismiss()
    {
        if (mDialog != null && mDialog.isShowing())
        {
            mDialog.dismiss();
        }
    }
}
