/*
 * Drives the local book file screen in one of two modes chosen by the IS_FROM_WIFISENDBOOK
 * argument: browsing local files, or sending them to a Wi-Fi upload server. In send mode onCreate
 * binds the shared WifiUploadManager to the server URL and registers SendStatusReceiver for upload
 * broadcasts, onViewCreated loads the server's supported file types into search, and onDestroy
 * unregisters the receiver and tears the client down. Sort preferences, list refresh and upload
 * all branch on the same flag, and the click handlers log analytics events before acting.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import com.huawei.hwireader.R;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.idea.ActionManager;
import com.torbedor.iReader.idea.ActionObservable;
import com.torbedor.iReader.local.filelocal.LocalBookFragment;
import com.torbedor.iReader.plugin.PluginFactory;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.ui.fragment.WifiSendlistFragment;
import com.torbedor.iReader.ui.presenter.FragmentPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LocalBookPresenter extends FragmentPresenter<LocalBookFragment> {

    /**
     * Set only in onCreate from the fragment arguments; without arguments it stays false, so the
     * presenter stays in browse mode and wifiClient stays null.
     */
    public boolean wifiSendBook;

    public String wifiServerUrl;

    /**
     * Non-null only in send mode; onClickSendBook uses it unchecked, so it may only be called in
     * that mode.
     */
    public WifiUploadManager wifiClient;

    public SendStatusReceiver sendReceiver;

    /**
     * Tracks the fragment's resume state so that ACTION_CLOSE can choose between an animated
     * finish and a finish without animation.
     */
    public boolean resumed;

    /**
     * Set once the server-exit broadcast arrives and never cleared, so later last-fail broadcasts
     * no longer open a dialog over the server-exit message.
     */
    public boolean serverExit;

    public LocalBookPresenter(LocalBookFragment view) {
        super(view);
    }

    /**
     * Each mode keeps its own preference key, so sorting in send mode never changes the
     * browse-mode sort; def is returned when nothing has been stored yet.
     */
    public int getIndexSortType(int def) {
        if (wifiSendBook) {
            return SPHelper.getInstance().getInt("fileSortTypeIndexWifi", def);
        } else {
            return SPHelper.getInstance().getInt("fileSortTypeIndex", def);
        }
    }

    public boolean isWifiSendbook() {
        return wifiSendBook;
    }

    /**
     * In send mode this presenter's own receiver turns ACTION_CLOSE into finishing the view.
     */
    public void onClickKnowFail() {
        ActionManager.sendBroadcast(new Intent("ACTION_CLOSE"));
    }

    /**
     * Logs the search event, then opens the search plugin with the title as its keyWord.
     */
    public void onClickNoSearchResult(String title) {
        HashMap<String, String> extMap = new HashMap<String, String>();
        extMap.put("pos", "loadbk");
        BEvent.event("search", extMap);

        Bundle bundle = new Bundle();
        bundle.putString("keyWord", title);
        PluginFactory.launchSearchPlugin(getView().getActivity(), bundle, 3);
    }

    /**
     * The upload click event is only logged when clear is true; the upload itself runs in both
     * cases.
     */
    public void onClickSendBook(ArrayList<LocalBookFile> sendlist, boolean clear) {
        if (clear) {
            HashMap<String, String> eventMap = new HashMap<>();
            eventMap.put("page_type", "directory");
            eventMap.put("page_name", "文件目录");
            eventMap.put("cli_res_type", "upload");
            BEvent.clickEvent(eventMap, true, null);
        }
        wifiClient.uploadBooks(sendlist, clear);
    }

    /**
     * Builds the target page URL from WifiSendlistFragment's simple class name, so renaming that
     * class changes the route.
     */
    public void onClickSendlist() {
        HashMap<String, String> eventMap = new HashMap<>();
        eventMap.put("page_type", "directory");
        eventMap.put("page_name", "文件目录");
        eventMap.put("cli_res_type", "upload_list");
        BEvent.clickEvent(eventMap, true, null);
        PageRouter.startActivityOrFragment(getView().getActivity(),
                PageRouter.makePageUrl(WifiSendlistFragment.class.getSimpleName()), null);
    }

    @SuppressWarnings("caseswitch")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getView().getArguments();
        if (null != bundle) {
            // getBoolean returns false when the key is missing, which selects browse mode.
            wifiSendBook = bundle.getBoolean("IS_FROM_WIFISENDBOOK");
             wifiServerUrl = bundle.getString("WIFI_SERVER_URL");
        }

        if (wifiSendBook) {
             wifiClient = WifiUploadManager.getInstance();
             wifiClient.setServerUrl( wifiServerUrl);
             // Once the server's book list loads, RefreshBookListCallback refreshes the view.
             wifiClient.loadSeverBookList(new RefreshBookListCallback());

            HashMap<String, String> eventMap = new HashMap<>();
            eventMap.put("page_type", "directory");
            eventMap.put("page_name", "文件目录");
            eventMap.put("cli_res_type", "show");
            BEvent.showEvent(eventMap, true, null);

            sendReceiver = new SendStatusReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("ACTION_WIFI_SENDING");
            filter.addAction("ACTION_WIFI_SENDING_DATACHANGED");
            filter.addAction("ACTION_WIFI_SENDING_LAST_FAIL");
            filter.addAction("ACTION_WIFI_SERVER_EXIT");
            filter.addAction("ACTION_CLOSE");
            filter.addAction("ACTION_WIFI_SENDING_DUMPEPUB");
            filter.setPriority(0);
            // Registered only in send mode; onDestroy checks the same flag, so unregistering
            // always pairs with this call.
            ActionManager.registerBroadcastReceiver(sendReceiver, filter);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (wifiSendBook) {
            ActionManager.unregisterBroadcastReceiver(sendReceiver);
             // Teardown runs after the receiver is gone, so no upload broadcast reaches this
             // presenter once the client is destroyed.
             wifiClient.destory();
        }
    }

    @Override
    public void onPause() {
         super.onPause();
         resumed = false;
    }

    @Override
    public void onResume() {
         super.onResume();
         resumed = true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
         
        // In send mode the searchable types arrive asynchronously from the server; browse mode
        // uses the local document extensions at once.
        if ( wifiSendBook) {
             wifiClient.loadServerSupportType(new SupportTypeCallback());
        } else {
            getView().initSearch( FileTypeFilter.documentExtensions);
        }
    }

    public void setIndexSortType(int sortType) {
        if (wifiSendBook) {
            SPHelper.getInstance().setInt("fileSortTypeIndexWifi", sortType);
        } else {
            SPHelper.getInstance().setInt("fileSortTypeIndex", sortType);
        }
    }

    /**
     * In browse mode the list is ignored; in send mode it is pushed to the client before the
     * server copy is refreshed.
     */
    public void updateLocalBooklist(final List<LocalBookFile> list) {
        if ( wifiSendBook) {
            wifiClient.setLocalBooklist(list);
            wifiClient.refreshBookInServer(new RefreshBookListCallback());
        }
    }

    public class SendStatusReceiver extends ActionObservable.ActionReceiver {

        @SuppressWarnings("caseswitch")
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts can arrive after the view has been detached, and every branch below needs
            // the view.
            if (!isViewAttached()) {
                return;
            }

            String action = intent.getAction();

            // Actions outside the six registered ones keep -1 and fall into the default branch,
            // which does nothing.
            int actionType = -1;
            switch (action) {
                case "ACTION_WIFI_SENDING":
                    actionType = 0;
                    break;
                case "ACTION_WIFI_SENDING_DATACHANGED":
                    actionType = 1;
                    break;
                case "ACTION_CLOSE":
                    actionType = 2;
                    break;
                case "ACTION_WIFI_SENDING_LAST_FAIL":
                    actionType = 3;
                    break;
                case "ACTION_WIFI_SERVER_EXIT":
                    actionType = 4;
                    break;
                case "ACTION_WIFI_SENDING_DUMPEPUB":
                    actionType = 5;
                    break;
                default:
                    break;
            }

            switch (actionType) {
                case 0:
                    try {
                        Intent data = intent;
                        // Missing extras count as 0, so the bar shows exactly what was sent, e.g.
                        // current 3, total 10, error 1.
                        int current = data.getIntExtra("current", 0);
                        int total = data.getIntExtra("total", 0);
                        int error = data.getIntExtra("error", 0);
                        getView().showSendBookBar(current, total, error);
                    } catch (Throwable e) {
                        LOG.e(e);
                    }
                    break;
                case 1:
                    try {
                        Intent data = intent;
                        @SuppressWarnings("unchecked")
                        List<LocalBookFile> list = (List<LocalBookFile>) data.getExtras().getSerializable("list");
                        getView().notifyDataSetChanged(list);
                    } catch (Throwable e) {
                        LOG.e(e);
                    }
                    break;
                case 2:
                    if (resumed) {
                        getView().finish();
                    } else {
                        getView().finishWithoutAnimation();
                    }
                    break;
                case 3:
                    if (!serverExit) {
                        String msg = "";
                        try {
                            // msg stays empty if the extras or the key are missing, and the dialog
                            // still opens.
                            msg = intent.getExtras().getString("msg");
                        } catch (Throwable e) {
                        }
                        getView().showUploadFailDialog(msg);
                    }
                    break;
                case 4:
                    serverExit = true;
                    String msg = getView().getResources().getString(R.string.wifi_client_server_exit);
                    getView().showUploadFailDialog(msg);
                    break;
                case 5:
                    // msg is the variable declared under case 4; all switch cases share one scope,
                    // so it is assigned here without a new declaration.
                    msg = getView().getResources().getString(R.string.wifi_client_send_dump_epub);
                    ArrayList dumpList = null;
                    ArrayList<LocalBookFile> uploadList = null;
                    try {
                        Bundle extras = intent.getExtras();
                        uploadList = (ArrayList<LocalBookFile>) extras.getSerializable("list");
                        dumpList = (ArrayList) extras.getSerializable("dumpList");
                    } catch (Throwable e) {
                        LOG.e(e);
                    }
                    // Shown even when reading the extras failed, in which case both lists are
                    // null.
                    getView().showUploadDumpEpub(msg, uploadList, dumpList);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Copies the server's type list into an array for initSearch, e.g. a list of two extensions
     * becomes a String[2] in the same order.
     */
    public class SupportTypeCallback implements WifiUploadManager.ResultCallback2<List<String>> {

        @Override
        public void onSuccess(List<String> result) {
            if (isViewAttached()) {
                String[] typeArray = new String[result.size()];
                for (int i = 0; i < result.size(); i++) {
                    typeArray[i] = result.get(i);
                }
                getView().initSearch(typeArray);
            }
        }

        @Override
        public void onFail(int errCode, String msg) {
            if (isViewAttached()) {
                // Any failure shows the generic upload-fail text; errCode and msg are not
                // displayed.
                String errorText = getView().getResources().getString(R.string.wifi_client_upload_fail_content);
                getView().showUploadFailDialog(errorText);
            }
        }
    }

    /**
     * A failed refresh is ignored; a successful one calls notifyDataSetChanged with null rather
     * than with a list.
     */
    public class RefreshBookListCallback implements WifiUploadManager.ResultCallback2<Void> {

        @Override
        public void onFail(int errCode, String msg) {
        }

        @Override
        public void onSuccess(Void result) {
            if (isViewAttached()) {
                getView().notifyDataSetChanged(null);
            }
        }
    }
}
