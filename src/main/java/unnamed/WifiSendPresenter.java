/*
 * Tracks, for each sending device, the file names still expected over a Wi-Fi transfer, updated
 * from broadcast actions. A file-list action sets a device's list. A received file is imported as
 * a local book, announced to the app and removed from its device's list. A client-exit action
 * drops the device. isSendListEmpty tells whether any expected file remains. onCreate registers
 * the receiver and onDestroy unregisters it.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.idea.ActionManager;
import com.torbedor.iReader.idea.ActionObservable;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.ui.activity.WifiSendActivity;
import com.torbedor.iReader.ui.presenter.BasePresenter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class WifiSendPresenter extends BasePresenter<WifiSendActivity> {

    /**
     * Maps device name to expected file names; a device stays only while its list is non-empty.
     */
    private HashMap<String, ArrayList<String>> sendFileMap = new HashMap<>();

    public WifiSendPresenter(WifiSendActivity view) {
        super(view);
    }

    /**
     * Removing an unknown device or file changes nothing; a device whose last file is removed is
     * dropped.
     */
    private void removeFile(String model, String fileName) {
        ArrayList<String> list = sendFileMap.get(model);
        if (list != null) {
            list.remove(fileName);
            if (list.size() == 0) {
                sendFileMap.remove(model);
            }
        }
    }

    private void putDeviceFileList(String deviceName, ArrayList<String> list) {
        // A null or empty list clears the device instead of storing an empty entry.
        if (list == null || list.isEmpty()) {
            sendFileMap.remove(deviceName);
        } else {
            sendFileMap.put(deviceName, list);
        }
    }

    public boolean isSendListEmpty() {
        // Counts files across all devices; an empty map gives 0 and so true.
        int count = 0;
        for (ArrayList<String> list : sendFileMap.values()) {
            count += list.size();
        }

        return count == 0;
    }

    ActionObservable.ActionReceiver actionReceiver = new ActionObservable.ActionReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive after the view is gone are ignored.
            if (getView() == null) {
                return;
            }
            // Any error, such as a missing action or file extra, is logged here, so one bad
            // broadcast does not escape the receiver.
            try {
                String action = intent.getAction();
                switch (action) {
                    case "ACTION_WIFI_RECEIVE_FILE":
                        LocalBookImporter importer = new LocalBookImporter();
                        File file = new File(intent.getStringExtra("file"));
                        BookTypeResolver book = new BookTypeResolver(file);
                        // The received file is marked selected and analysed for import before the
                        // app is given its file name.
                        book.mSelected = true;
                        importer.tryAnalyBook(book, true, false);
                        Message msg = new Message();
                        msg.what = 213;
                        msg.obj = book.mFileName;
                        APP.sendMessage(msg);
                        String model = intent.getStringExtra("device");
                        String clientFileName = intent.getStringExtra("clientFileName");
                        // The device's list is matched by the clientFileName extra, not the
                        // fileName extra used for display.
                        removeFile(model, clientFileName);
                        getView().showReceiveLayout(intent.getStringExtra("fileName"));
                        break;
                    case "ACTION_WIFI_CLIENT_EXIT":
                        String deviceName = intent.getStringExtra("device");
                        sendFileMap.remove(deviceName);
                        break;
                    case "ACTION_WIFI_RECEIVE_FILELIST":
                        String device = intent.getStringExtra("device");
                        ArrayList<String> list = intent.getStringArrayListExtra("list");
                        putDeviceFileList(device, list);
                        break;
                }
            } catch (Throwable e) {
                LOG.e(e);
            }

        }
    };

    public void onCreate(Bundle bundle) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_WIFI_RECEIVE_FILE");
        filter.addAction("ACTION_WIFI_RECEIVE_FILELIST");
        ActionManager.registerBroadcastReceiver(actionReceiver, filter);
    }

    public void onDestroy() {
        ActionManager.unregisterBroadcastReceiver(actionReceiver);
    }
}
