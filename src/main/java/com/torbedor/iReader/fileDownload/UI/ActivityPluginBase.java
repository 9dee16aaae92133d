/*
 * Base activity for list screens that show download tasks: onCreate inflates the plugin list
 * layout, reads the string array extra "downloads" from the launch intent and then looks up the
 * main ListView. Download status updates arrive as message 99999 through handleMessage and are
 * passed to the abstract onDownloadStatus. showItemMenu opens a one-item dialog, either cancel or
 * delete/uninstall depending on the task's status. A click in that dialog ends in onCancelDownload
 * or onDeleteOrUninstall, both empty here for subclasses to override. All dialog helper getters
 * share the single inherited mListDialogHelper, which each new dialog replaces.
 */
package com.torbedor.iReader.fileDownload.UI;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.huawei.Utils;
import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.view.widget.dialog.OnZYItemClickListener;
import com.torbedor.iReader.ui.view.widget.dialog.ZYDialog;
import com.torbedor.iReader.ui.view.widget.dialog.helper.ListDialogHelper;

import java.util.HashMap;
import java.util.Map;

import unnamed.FileDownloadListLoader;
import unnamed.DownloadProperty;

/**
 * 文件下载base类
 *
 */
public abstract class ActivityPluginBase extends ActivityBase {
    public FileDownloadListLoader downloadHelper;

    /**
     * Stays null when the activity has no intent or the intent carries no "downloads" extra.
     */
    public String[] downloads;
    public ListView mainList;
    public View themeSkinView;

    /**
     * Filled in initContentView before initListView runs, so an override of initListView can
     * already use it.
     */
    public float displayDensity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView();
    }

    @Override
    public void assembleToolbar() {
        mToolbar.onThemeChanged(true);
    }

    public void initContentView() {
        // The layout must be set first, because the findViewById calls here and in initListView
        // search it.
        setContentView(R.layout.plugin_list_manager);
        themeSkinView = findViewById(R.id.themell_skin_and_font);
        displayDensity = DeviceInfor.displayDensity(getApplicationContext());
        Intent intent = getSafeIntent();
        if (intent != null) {
            downloads = intent.getStringArrayExtra("downloads");
        }
        initListView();
    }

    public void initListView() {
        mainList = (ListView) findViewById(R.id.plugin_main_list);
    }

    public View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    @Override
    public void finish() {
        super.finish();
        // Applied after super.finish so the screen closes with the push-right animations instead
        // of the default exit transition.
        Util.overridePendingTransition(this, R.anim.push_right_in, R.anim.push_right_out);
    }

    @Override
    public boolean handleMessage(Message msg) {
        boolean bRet = false;
        switch (msg.what) {
            case 99999: // download status message
                Object obj = msg.obj;
                // Message 99999 is consumed even when obj is null. obj must be a DownloadProperty, or
                // the cast throws.
                if (obj != null) {
                    onDownloadStatus((DownloadProperty) obj);
                }
                bRet = true;
                break;
        }

        // Any message other than 99999 goes to the base class handler, and its return value is
        // passed on.
        return bRet == true ? bRet : super.handleMessage(msg);
    }

    /**
     * A null task opens nothing. Status 4 leads to the delete/uninstall dialog; any other status,
     * for example 1, leads to the cancel dialog.
     */
    public void showItemMenu(final DownloadProperty task) {
        if (task == null)
            return;
        if (task.mDownload_INFO.downloadStatus != 4) {
            showCancelDownloadDialog(task);  // cancel download dialog
        } else {
            showDeleteOrUninstallDialog(task);
        }
    }

    /**
     * show cancel download option menu dialog
     */
    private void showCancelDownloadDialog(final DownloadProperty task) {
        Map<Integer, String> map = new HashMap<Integer, String>();
        map.put(SINGLE_CANCEL_DOWNLOAD, APP.getString(R.string.cancel_download));
        // Replaces the shared helper, so the getters called in the click handler below reach this
        // dialog's helper.
        mListDialogHelper = new ListDialogHelper(this, map);
        OnZYItemClickListener listener = new OnZYItemClickListener() {
            @Override
            public void onItemClick(ZYDialog dialog, AdapterView<?> parent, View view, int position, long id) {
                // Both getters return the same mListDialogHelper, so updateView and
                // tryDimissAlertDialog are both called on this one helper.
                getCancelDialogHelper(ActivityPluginBase.this).updateView(position);
                getTipDialogHelper(ActivityPluginBase.this).tryDimissAlertDialog();
                // Only an item whose id equals SINGLE_CANCEL_DOWNLOAD (6) triggers the cancel
                // hook.
                if ((int) id == SINGLE_CANCEL_DOWNLOAD) {
                    onCancelDownload(task);
                }
            }
        };
        mListDialogHelper.buildDialogSys(this, listener).show();
    }

    private void showDeleteOrUninstallDialog(final DownloadProperty task) { //<文件删除> <卸载插件>
        Map<Integer, String> map = new HashMap<Integer, String>();
        // Only types 17 and 6 add an entry, both under SINGLE_DELETE_FILE with different labels.
        // Any other type leaves the map empty, and the dialog is still built and shown.
        switch (task.mType) {
            case 17: // plugin
                map.put(SINGLE_DELETE_FILE, APP.getString(R.string.plugin_uninstall));
                break;
            case 6:
                map.put(SINGLE_DELETE_FILE,
                        APP.getString(R.string.market_delete_file));
                break;
        }
        mListDialogHelper = new ListDialogHelper(this, map);
        OnZYItemClickListener listener = new OnZYItemClickListener() {  //  <文件删除> <卸载插件>
            @Override
            public void onItemClick(ZYDialog dialog, AdapterView<?> parent, View view, int position, long id) {
                getItemDialogHelper(ActivityPluginBase.this).updateView(position);
                getActionDialogHelper(ActivityPluginBase.this).tryDimissAlertDialog();

                int key = (int) id;
                switch (key) {
                    case SINGLE_DELETE_FILE:
                        onDeleteOrUninstall(task);
                        break;

                }
            }
        };
        mListDialogHelper.buildDialogSys(this, listener).show();
    }

    // cancel the download task
    public void onCancelDownload(DownloadProperty task) {
    }

    // delete file and download task or uninstall plugin
    public void onDeleteOrUninstall(DownloadProperty task) {
    }

    /**
     * Receives the payload of every message 99999 whose obj is non-null.
     */
    abstract public void onDownloadStatus(DownloadProperty task);

    @Override
    public boolean isChangeNavigationBarColor() {
        return Utils.needHandleNavigationBarColor();
    }

    public void setToolbarTitle(String title) {
        mToolbar.setTitle(title);
    }

    /**
     * The four static getters are interchangeable: each returns the activity's current
     * mListDialogHelper, which belongs to whichever dialog was built last.
     */
    public static ListDialogHelper getItemDialogHelper(ActivityPluginBase activitybase) {
        return activitybase.mListDialogHelper;
    }

    public static ListDialogHelper getActionDialogHelper(ActivityPluginBase activitybase) {
        return activitybase.mListDialogHelper;
    }

    public static ListDialogHelper getCancelDialogHelper(ActivityPluginBase activitybase) {
        return activitybase.mListDialogHelper;
    }

    public static ListDialogHelper getTipDialogHelper(ActivityPluginBase activitybase) {
        return activitybase.mListDialogHelper;
    }

    /* variable */
    private static final int SINGLE_CANCEL_DOWNLOAD = 6;  // 取消下载

    /**
     * Key of the delete/uninstall item; that dialog's click handler compares the clicked id
     * against it.
     */
    private static final int SINGLE_DELETE_FILE = 5;  // 删除文件 / 卸载插件

}
