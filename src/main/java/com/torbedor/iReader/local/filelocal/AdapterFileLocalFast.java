/*
 * Looks up a section label by title in the attached local file adapter and returns the label's
 * position in that adapter's item list, or -1 when nothing matches. The inherited index lookup in
 * AdapterAZFast can then jump to a heading in the local book list.
 */
package com.torbedor.iReader.local.filelocal;

import android.content.Context;

import com.torbedor.iReader.local.fileindex.AdapterAZFast;

import java.util.ArrayList;

import unnamed.BookTypeResolver;
import unnamed.LocalFileAdapter;

/**
 * 本地图书搜索类
 */
public class AdapterFileLocalFast extends AdapterAZFast {
    public LocalFileAdapter fileAdapter;

    public AdapterFileLocalFast(Context c) {
        super(c);
    }


    @Override
    public int isExist(String key) {
        // With no adapter attached, or with an empty one, the loop is skipped and -1 is returned.
        if (fileAdapter != null && fileAdapter.getCount() > 0) {
            ArrayList<BookTypeResolver> view = fileAdapter.getItems();
            for (int i = 0; i < view.size(); i++) {
                BookTypeResolver item = view.get(i);
                if (item.isLabel()) {
                    // Only label items are compared, ignoring case, so the key "a" matches a label
                    // titled "A". The first match wins.
                    boolean isExist = item.mTitle.equalsIgnoreCase(key);
                    if (isExist) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    public void setAdapterFileLocal(LocalFileAdapter localFileAdapter) {
        this.fileAdapter = localFileAdapter;
    }

}
