/*
 * Supplies the PDF settings screen by overriding the parent's fragment hook: it creates a
 * FragmentSettingPDF and adds it, under the tag "pdf", into the activity_setting container, then
 * commits.
 */
package com.torbedor.iReader.PDF.ui;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;

import com.huawei.hwireader.R;
import com.torbedor.iReader.setting.ui.ActivityReaderSetting;
import com.torbedor.iReader.setting.ui.FragmentSettingPDF;

public class ActivitySettingPDF extends ActivityReaderSetting
{

    @Override
    public void addFragment(String tag)
    {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        Fragment front = new FragmentSettingPDF();
        transaction.add(R.id.activity_setting,front,"pdf");
        transaction.commit();
    }
}
