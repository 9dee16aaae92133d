/*
 * Keeps per-key lists of selected positions in one static, insertion-ordered map shared by every
 * caller, with DOWNLOAD_EDIT_KEY and CHAPTER_EDIT_KEY as its declared keys. Every map access is
 * synchronized on that map. It also checks the network before a download and reports the outcome
 * through NetAlertListener, optionally showing a dialog whose buttons lead to onContinue or
 * onCancle.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.cartoon.CartoonHelper;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class CartoonDownloadSelection {

    public static final String DOWNLOAD_EDIT_KEY = "Cartoon_Download_Edit";
    public static final String CHAPTER_EDIT_KEY = "Cartoon_Chapter_Edit";

    /**
     * Lists may hold duplicates, since add(key, position) appends without checking for an existing
     * entry.
     */
    public static final LinkedHashMap<String, ArrayList<Integer>> selectionMap = new LinkedHashMap<String, ArrayList<Integer>>();

    public static final void add(String key, int position) {
        synchronized (selectionMap) {
            if (selectionMap.containsKey(key)) {
                selectionMap.get(key).add(position);
            } else {
                ArrayList<Integer> posList = new ArrayList<Integer>();
                posList.add(position);
                selectionMap.put(key, posList);
            }
        }
    }

    public static final void clear(String key) {
        synchronized (selectionMap) {
            selectionMap.remove(key);
        }
    }

    /**
     * Returns false for a key that has no list.
     */
    public static final boolean contains(String key, int position) {
        synchronized (selectionMap) {
            if (selectionMap.containsKey(key)) {
                return selectionMap.get(key).contains(position);
            }
            return false;
        }
    }

    /**
     * Returns the stored list itself, or null for an unknown key; the caller's later reads and
     * changes to it happen outside the lock.
     */
    public static final ArrayList<Integer> getSelectedIds(String key) {
        synchronized (selectionMap) {
            ArrayList<Integer> posList = selectionMap.get(key);
            return posList;
        }
    }

    /**
     * Takes an Integer so that ArrayList.remove(Object) removes the first matching value and not
     * the element at that index; remove(key, 5) on [3, 5] leaves [3].
     */
    public static final void remove(String key, Integer position) {
        synchronized (selectionMap) {
            if (selectionMap.containsKey(key)) {
                selectionMap.get(key).remove(position);
            }
        }
    }

    /**
     * Net type -1 calls onNetInvalid and stops. Any type other than 3 with the alert setting
     * enabled calls onChinaMobileNet, shows the dialog only when act is an ActivityBase, and
     * returns without onNetWifi. Type 3, or a disabled alert setting, ends in onNetWifi. listener
     * must be non-null on these paths, although the dialog callback checks it.
     */
    public static final void tryShowNetAlertWindow(Activity act, int message, final NetAlertListener listener) {
        int netType = DeviceInfor.getNetType(APP.getAppContext());
        if (netType == -1) {
            listener.onNetInvalid();
            return;
        } else if (netType != 3) {
            //下载时候网络提醒
            boolean downloadNetAlert = CartoonHelper.isNetworkAlertEnable();
            if (downloadNetAlert) {
                listener.onChinaMobileNet();
                if (act != null && act instanceof ActivityBase) {
                    ViewGroup dialogView = (ViewGroup) LayoutInflater.from(act).inflate(R.layout.cartoon_window_net_alert, null);
                    Util.applyAlertDialogCenterMargin(dialogView);
                    TextView noNotifyView = (TextView) dialogView.findViewById(R.id.delete_source_show);
                    noNotifyView.setText(R.string.chapter_net_not_remind);
                    CheckBox checkBox = (CheckBox) dialogView.findViewById(R.id.delete_source_checkbox);
                    // The box toggles its own selected state; selected means do not remind again,
                    // so the alert setting is stored as the opposite.
                    checkBox.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            v.setSelected(!v.isSelected());
                            CartoonHelper.setNetworkAlertEnable(v.isSelected() ? false : true);
                        }
                    });
                    ((ActivityBase) act).getAlertDialogController().setListenerResult(new IDefaultFooterListener() {

                        @Override
                        public void onEvent(int which, Object msg) {
                            if (listener != null) {
                                // Event 1 is ignored, 11 continues, and any other value cancels.
                                switch (which) {
                                    case 1:
                                        break;
                                    case 11:
                                        listener.onContinue();
                                        break;
                                    default:
                                        listener.onCancle();
                                        break;
                                }
                            }
                        }
                    });
                    ((ActivityBase) act).getAlertDialogController().showDialog(act, dialogView, "", message, false, false);
                }
                return;
            }
        }
        listener.onNetWifi();
    }

    public static interface NetAlertListener {
        public void onNetInvalid();

        public void onChinaMobileNet();

        public void onNetWifi();

        public void onContinue();

        public void onCancle();
    }

    /**
     * Replaces the key's contents with ids but reuses an existing list object, so a list earlier
     * returned by getSelectedIds sees the new contents.
     */
    public static final void add(String key, ArrayList<Integer> ids) {
        synchronized (selectionMap) {
            ArrayList<Integer> posList = null;
            if (selectionMap.containsKey(key)) {
                posList = selectionMap.get(key);
            } else {
                posList = new ArrayList<Integer>();
            }
            posList.clear();
            posList.addAll(ids);
            selectionMap.put(key, posList);
        }
    }

}
