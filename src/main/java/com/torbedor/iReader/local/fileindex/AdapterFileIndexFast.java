/*
 * Links the A–Z index to the local file list: a label counts as present when the file list holds a
 * title row whose title character equals it, ignoring case.
 */
package com.torbedor.iReader.local.fileindex;

import android.content.Context;

import java.util.ArrayList;

import unnamed.FileIndexAdapter;
import unnamed.LocalBookFile;

public class AdapterFileIndexFast extends AdapterAZFast
{
    public FileIndexAdapter fileIndexAdapter;

    public AdapterFileIndexFast(Context context)
    {
        super(context);
    }
    /**
     * Scans the file list in order and returns the index of the first title row whose title
     * matches. The char title becomes a one-character string, so only single-character labels can
     * match. With no adapter, an empty list or no match the result is -1.
     */
    @Override
    public int isExist(String label)
    {
        if (fileIndexAdapter != null && fileIndexAdapter.getCount() > 0)
        {
            ArrayList<LocalBookFile> list = fileIndexAdapter.getFileIndexList();
            for (int i = 0; i < list.size(); i++)
            {
                LocalBookFile bs = list.get(i);
                String tempKey = bs.mTitle + "";
                if (tempKey.equalsIgnoreCase(label))
                {
                    if (bs.isTitle())
                    {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    public void setAdapterLocalFile(FileIndexAdapter fileIndexAdapter)
    {
        this.fileIndexAdapter = fileIndexAdapter;
    }
}
