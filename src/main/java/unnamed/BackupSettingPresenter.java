/*
 * Presenter for the backup settings fragment. It shows list dialogs for backing up, restoring or
 * resetting app data and for uploading or downloading bookshelf sync data, and it handles the
 * view's messages for updates, config reload and theme reapplication. Restore and reset save the
 * current reader skin in mLastSkinId before changing anything. applyNightAndSkin later compares
 * against that value to decide whether to reapply a skin, and falls back to it when the new skin's
 * file is missing. isNightMode holds the night-mode state read in onCreate, so a later change can
 * be detected and broadcast once.
 */
package unnamed;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.GlobalObserver;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.fileDownload.FileDownloadConfig;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.service.ScreenFilterService;
import com.torbedor.iReader.setting.ui.FragmentSettingBackup;
import com.torbedor.iReader.theme.ITheme;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.MultiWindowUtil;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.presenter.FragmentPresenter;
import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;
import com.torbedor.iReader.ui.view.widget.dialog.OnZYItemClickListener;
import com.torbedor.iReader.ui.view.widget.dialog.ZYDialog;
import com.torbedor.iReader.ui.view.widget.dialog.helper.ListDialogHelper;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class BackupSettingPresenter extends FragmentPresenter<FragmentSettingBackup> {
    /**
     * Dialog most recently built by backUpDialog or shelfBackUpDialog; backupMenuListener
     * dismisses it on every click, so it must be assigned before the menu is shown.
     */
    private ZYDialog mBackUpAlertDialog;
    /**
     * Replaced on every dialog open and null until the first one, which is why
     * onConfigurationChanged checks it.
     */
    private ListDialogHelper listDialogHelper;
    // 日间/夜间模式
    private boolean isNightMode;
    /**
     * Reader skin id captured just before a confirmed restore or reset; null until one happens.
     * applyNightAndSkin skips reapplying when the current skin equals it and reverts to it when
     * the new skin's file is absent.
     */
    private String mLastSkinId;

    public BackupSettingPresenter(FragmentSettingBackup view) {
        super(view);
    }

    /**
     * Returns true for the three message codes handled here and passes every other message to the
     * superclass; message 2004 reloads config, reinitialises the theme version from the saved
     * skin, then applies the stored eye-protection setting.
     */
    @Override
    public boolean handleMessage(Message msg) {
        boolean handler = false;
        switch (msg.what) {
            case 1111113: {
                SoftUpdateHelper.showUpdate(getView().getActivity());
                handler = true;
                break;
            }
            case 910037:
                applyNightAndSkin();
                handler = true;
                break;
            case 2004:
                ConfigMgr.getInstance().load();
                APP.mITheme.initVersion(ConfigMgr.getInstance().getGeneralConfig().mReaderSkin);
                boolean protectEyes = ConfigMgr.getInstance().getReadConfig().mProtectEyes;
                // In multi-window mode the eye-protection state is left untouched rather than
                // switched on or off.
                if (!MultiWindowUtil.isInMultiWindowMode) {
                    // Devices that support scene switching use Util.switchScene; all others fall
                    // back to starting or stopping ScreenFilterService.
                    if (DeviceInfor.isSupportScene()) {
                        if (protectEyes) {
                            Util.switchScene(true);
                        } else {
                            Util.switchScene(false);
                        }
                    } else {
                        if (protectEyes) {
                            ScreenFilterService.startService(APP.getAppContext());
                        } else {
                            ScreenFilterService.stopService(APP.getAppContext());
                        }
                    }
                }
                handler = true;
                break;
        }
        return handler || super.handleMessage(msg);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Baseline for applyNightAndSkin, which compares the current night setting against this
        // value to detect a change.
        isNightMode = ConfigMgr.getInstance().getGeneralConfig().isEnableNight(null);
    }

    /**
     * Only acts in multi-window mode, dismissing the list dialog if one has been built.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        if (APP.isInMultiWindowMode) {
            if (listDialogHelper != null) {
                listDialogHelper.tryDimissAlertDialog();
            }
        }
    }

    /**
     * Runs two independent steps. If night mode differs from the cached value, it updates the
     * cache, posts message 910029 carrying the new boolean to the view's handler and notifies
     * global observers. Then it reapplies the skin unless the current non-empty skin equals
     * mLastSkinId. For example, skin "A" before a restore and "B" after it differ, so B is
     * applied, or the config is set back to "A" when B's zy.skin file is missing.
     */
    private void applyNightAndSkin() {
        if (isNightMode != ConfigMgr.getInstance().getGeneralConfig().isEnableNight(null)) {
            isNightMode = ConfigMgr.getInstance().getGeneralConfig().isEnableNight(null);
            Message messageTheme = getView().getHandler().obtainMessage();
            messageTheme.what = 910029;
            messageTheme.obj = ConfigMgr.getInstance().getGeneralConfig().isEnableNight(null);
            getView().getHandler().sendMessage(messageTheme);
            GlobalObserver.getInstance().notifyNightChange();
        }
        // An empty skin id never takes this early return, so the theme step below still runs.
        if (!TextUtils.isEmpty(ConfigMgr.getInstance().getGeneralConfig().mReaderSkin) && ConfigMgr.getInstance().getGeneralConfig().mReaderSkin.equals(mLastSkinId)) {
            return;
        }
        // The theme switch is posted through PluginRely.runOnUiThread, so it runs on the UI thread
        // whichever thread calls this method.
        PluginRely.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(ConfigMgr.getInstance().getGeneralConfig().mReaderSkin)
                        && ConfigMgr.getInstance().getGeneralConfig().mReaderSkin.equals(ITheme.DEFAULT_SKIN_NAME)) {
                    // The default skin uses theme mode 0 with no path; any other skin needs its
                    // unpacked zy.skin file and uses mode 4.
                    ThemeManager.getInstance().setThemeMode(0, null, null);
                } else {
                    String oldSkinPath = FileDownloadConfig.getSkinUnzipDstPath(ConfigMgr.getInstance().getGeneralConfig().mReaderSkin) + File.separator + "zy.skin";
                    if (FILE.isExist(oldSkinPath)) {
                        ThemeManager.getInstance().setThemeMode(4, oldSkinPath, null);
                    } else {
                        // Reverting keeps the config from naming a skin whose file cannot be
                        // loaded.
                        ConfigMgr.getInstance().getGeneralConfig().changeReaderSkinTo(mLastSkinId);
                    }
                }

            }
        });
    }

    /**
     * 备份/恢复/重置设置对话框
     */
    public void backUpDialog() {
        // LinkedHashMap keeps insertion order, so the menu lists backup, restore and reset in that
        // order; the keys 2, 3 and 4 are the values backupMenuListener switches on as the item id.
        Map<Integer, String> backUpChose = new LinkedHashMap<>();
        backUpChose.put(2, APP.getString(R.string.setting_soft_backUp));
        backUpChose.put(3, APP.getString(R.string.setting_soft_recovery));
        backUpChose.put(4, APP.getString(R.string.setting_data_reset));
        // Both fields are overwritten on each call, and the click listener and
        // onConfigurationChanged read them later.
        listDialogHelper = new ListDialogHelper(getView().getActivity(), backUpChose);
        mBackUpAlertDialog = listDialogHelper.buildDialogSys(getView().getActivity(), backupMenuListener);
        mBackUpAlertDialog.show();
    }

    /**
     * 备份/恢复/重置菜单的点击处理
     */
    private OnZYItemClickListener backupMenuListener = new OnZYItemClickListener() {
        // Closes the menu, logs the chosen id as a "backup" event, then branches on the id; ids
        // other than 2, 3 and 4 do nothing beyond the event.
        @Override
        public void onItemClick(ZYDialog dlg, AdapterView<?> parent, View view, int position, long id) {
            mBackUpAlertDialog.dismiss();
            HashMap<String, String> evMap = new HashMap<>();
            evMap.put("set", id + "");
            BEvent.event("backup", evMap);
            File bakDB = null;
            int itemIndex = (int) id;
            switch (itemIndex) {
                case 2: {
                    // 备份
                    BEvent.event("mu050401");
                    // Backup and restore both use the same file name under the backup directory,
                    // so a new backup overwrites the one a restore would read.
                    bakDB = new File(PATH.getBackupDir() + "iReader.db");
                    // An existing backup prompts for confirmation and shows its last-modified time
                    // through the shared Util.mDate. Without one, the backup starts at once. Both
                    // paths set mBakDBBookOpening before starting the thread.
                    if (bakDB.exists()) {
                        Util.mDate.setTime(bakDB.lastModified());
                        APP.showDialog(APP.getString(R.string.backup_information), APP.getString(R.string.confirm_cover_curr_backup) + "\n"
                                + Util.mDateFormatter.format(Util.mDate) + "\n" + APP.getString(R.string.confirm_curr_backup), new IDefaultFooterListener() {
                            @Override
                            public void onEvent(int which, Object obj) {
                                // EVENT_CANCEL leaves without action. Only BUTTON_YES with the "bak"
                                // tag starts the thread.
                                if (which == IDefaultFooterListener.EVENT_CANCEL)
                                    return;
                                // Only BUTTON_YES confirms; any other non-cancel event is ignored.
                                boolean isOk = (which == IDefaultFooterListener.BUTTON_YES);
                                if (obj == "bak" && isOk) {
                                    ConfigMgr.getInstance().mBakDBBookOpening = true;
                                    // The thread gets true for backup and false for restore, with
                                    // the dialog tag as its last argument.
                                    new DataBackupThread(true, PATH.getBackupDir(), (String) obj).start();
                                }
                            }
                        }, "bak");
                    } else {
                        ConfigMgr.getInstance().mBakDBBookOpening = true;
                        new DataBackupThread(true, PATH.getBackupDir(), "bak").start();
                    }
                    break;
                }
                case 3: {
                    // 恢复
                    BEvent.event("mu050501");
                    bakDB = new File(PATH.getBackupDir() + "iReader.db");
                    // With no backup file there is nothing to restore, so only a toast is shown.
                    if (!bakDB.exists()) {
                        Util.mDate.setTime(System.currentTimeMillis());
                        APP.showToast(R.string.confirm_curr_backUp_exsit);
                    } else {
                        Util.mDate.setTime(bakDB.lastModified());
                        APP.showDialog(APP.getString(R.string.setting_soft_recovery), APP.getResources().getString(R.string.curr_backup_now) + " \n"
                                        + Util.mDateFormatter.format(Util.mDate),
                                new IDefaultFooterListener() {
                                    @Override
                                    public void onEvent(int which, Object obj) {
                                        if (which == IDefaultFooterListener.EVENT_CANCEL) {
                                            return;
                                        }
                                        boolean isOk = (which == IDefaultFooterListener.BUTTON_YES);
                                        if (obj == "restore" && isOk) {
                                            // The skin is saved before the restore thread changes
                                            // the config, so applyNightAndSkin can detect a
                                            // changed skin and fall back to this one.
                                            mLastSkinId = ConfigMgr.getInstance().getGeneralConfig().mReaderSkin;
                                            new DataBackupThread(false, PATH.getBackupDir(), (String) obj).start();
                                        }
                                    }
                                }, "restore");
                    }
                    break;
                }
                case 4: {
                    BEvent.event("mu0507");
                    // 重置软件
                    APP.showDialog(APP.getString(R.string.reset_default_setting),
                            APP.getString(R.string.tip_reset), new IDefaultFooterListener() {
                                @Override
                                public void onEvent(int which, Object obj) {
                                    if (which == IDefaultFooterListener.EVENT_CANCEL) {
                                        return;
                                    }
                                    // Reset proceeds only on BUTTON_YES. It saves the skin, resets
                                    // and reloads both configs, unlocks the app, unregisters the
                                    // receiver, reinitialises the theme, finishes the activity,
                                    // reapplies eye protection, restores bookmarks, clears open
                                    // modes, then calls applyNightAndSkin directly.
                                    Boolean isOk = false;
                                    if (which == IDefaultFooterListener.BUTTON_YES) {
                                        isOk = true;
                                    }
                                    if (isOk) {
                                        mLastSkinId = ConfigMgr.getInstance().getGeneralConfig().mReaderSkin;
                                        APP.showToast(R.string.tip_hint_resetting);
                                        ConfigMgr.getInstance().getGeneralConfig().reset();
                                        ConfigMgr.getInstance().getReadConfig().reset();
                                        ConfigMgr.getInstance().load();
                                        APP.appIsLock = false;
                                        // unregisterReceiver throws if the receiver is not
                                        // registered; every Throwable is swallowed so the reset
                                        // still completes.
                                        try {
                                            if (APP.receiver != null) {
                                                APP.getAppContext().unregisterReceiver(APP.receiver);
                                            }
                                        } catch (Throwable e) {
                                        }
                                        APP.mITheme.initVersion(ConfigMgr.getInstance().getGeneralConfig().mReaderSkin);
                                        getView().getActivity().finish();
                                        boolean protectEyes = ConfigMgr.getInstance().getReadConfig().mProtectEyes;
                                        if (DeviceInfor.isSupportScene()) {
                                            // Unlike message 2004, multi-window mode here turns
                                            // eye protection off instead of leaving it unchanged.
                                            if (protectEyes && !MultiWindowUtil.isInMultiWindowMode) {
                                                Util.switchScene(true);
                                            } else {
                                                Util.switchScene(false);
                                            }
                                        } else {
                                            if (protectEyes && !MultiWindowUtil.isInMultiWindowMode) {
                                                ScreenFilterService.startService(getView().getActivity());
                                            } else {
                                                ScreenFilterService.stopService(getView().getActivity());
                                            }
                                        }
                                        BookmarkDbHelper.getInstance().restore();
                                        OpenModeManager.getInstance().clearOpenModeAC();
                                        APP.showToast(R.string.tip_reset_state);
                                        applyNightAndSkin();
                                    }
                                    return;
                                }
                            }, "reset");
                    break;
                }
            }
        }
    };

    /**
     * Shows a two-item menu: id 1 uploads shelf sync data and id 2 downloads it. The first time
     * each item is used, a tip dialog appears and the action runs only if the user answers
     * BUTTON_YES; later taps act immediately.
     */
    public void shelfBackUpDialog() {
        Map<Integer, String> backUpChose = new LinkedHashMap<>();
        backUpChose.put(1, APP.getString(R.string.setting_shelf_data_backup));
        backUpChose.put(2, APP.getString(R.string.setting_shelf_data_restore));
        listDialogHelper = new ListDialogHelper(getView().getActivity(), backUpChose);
        OnZYItemClickListener listener = new OnZYItemClickListener() {
            @Override
            public void onItemClick(ZYDialog dlg, AdapterView<?> parent, View view, int position, long id) {
                // This menu is dismissed through the helper rather than through
                // mBackUpAlertDialog.
                listDialogHelper.tryDimissAlertDialog();
                switch ((int) id) {
                    case 1:
                        if (!SPHelperTemp.getInstance().getBoolean("KEY_SHOW_SYNC_TIP", false)) {
                            APP.showDialog(APP.getString(R.string.bookshelf_sync_tip_title), APP.getString(R.string.bookshelf_sync_tip_content),
                                    R.array.shelf_sync_tip, new IDefaultFooterListener() {
                                        @Override
                                        public void onEvent(int type, Object obj) {
                                            if (type == IDefaultFooterListener.BUTTON_YES) {
                                                ShelfDataManager.getInstance().uploadSyncData(false);
                                            }
                                        }
                                    }, null);
                            // The flag is stored right after the tip is shown, whatever the user
                            // answers, so declining the tip still stops it appearing again.
                            SPHelperTemp.getInstance().setBoolean("KEY_SHOW_SYNC_TIP", true);
                        } else {
                            ShelfDataManager.getInstance().uploadSyncData(false);
                        }

                        // The click event is recorded even when the upload waits on, or is
                        // declined in, the tip dialog.
                        HashMap<String, String> map = new HashMap<>();
                        map.put("page_type", "backup_set");
                        map.put("page_name", "书籍备份设置");
                        map.put("cli_res_type", "backup");
                        map.put("block_name", "书籍备份弹窗");
                        map.put("block_type", "window");
                        map.put("status", "click");
                        BEvent.clickEvent(map, true, null);
                        break;
                    case 2:
                        if (!SPHelperTemp.getInstance().getBoolean("KEY_SHOW_SYNC_RESTORE_TIP", false)) {
                            APP.showDialog(APP.getString(R.string.bookshelf_sync_restore_title), APP.getString(R.string.bookshelf_sync_restore_content),
                                    R.array.shelf_sync_tip, new IDefaultFooterListener() {
                                        @Override
                                        public void onEvent(int type, Object obj) {
                                            if (type == IDefaultFooterListener.BUTTON_YES) {
                                                ShelfDataManager.getInstance().downloadSyncData(false);
                                            }
                                        }
                                    }, null);
                            // As with the upload tip, the flag is set before the user answers.
                            SPHelperTemp.getInstance().setBoolean("KEY_SHOW_SYNC_RESTORE_TIP", true);
                        } else {
                            ShelfDataManager.getInstance().downloadSyncData(false);
                        }

                        HashMap<String, String> mapRestore = new HashMap<>();
                        mapRestore.put("page_type", "backup_set");
                        mapRestore.put("page_name", "书籍备份设置");
                        mapRestore.put("cli_res_type", "recovery");
                        mapRestore.put("block_type", "window");
                        mapRestore.put("block_name", "书籍备份弹窗");
                        mapRestore.put("status", "click");
                        BEvent.clickEvent(mapRestore, true, null);
                        break;
                    default:
                        break;

                }

            }
        };
        // The listener reads the listDialogHelper field when a click arrives, so a later dialog
        // open replaces the helper it dismisses.
        mBackUpAlertDialog = listDialogHelper.buildDialogSys(getView().getActivity(), listener);
        mBackUpAlertDialog.show();
    }
}
