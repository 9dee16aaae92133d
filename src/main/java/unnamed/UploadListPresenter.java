/*
 * Presenter for the upload list view. It listens for upload broadcasts and pushes progress,
 * status, list changes and failure messages into the view. The receiver is registered in onCreate,
 * unregistered in onDestroy, and ignores any broadcast while no view is attached. After a
 * server-exit broadcast, a flag suppresses later upload-failure dialogs. View clicks are forwarded
 * to the shared WifiUploadManager, and the page show and delete clicks are also reported as events
 * through BEvent.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import com.huawei.hwireader.R;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.idea.ActionManager;
import com.torbedor.iReader.idea.ActionObservable;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.ui.fragment.WifiSendlistFragment;
import com.torbedor.iReader.ui.presenter.FragmentPresenter;

import java.util.HashMap;
import java.util.List;

public class UploadListPresenter extends FragmentPresenter<WifiSendlistFragment> {

    /**
     * Assigned in onCreate, so onViewCreated and the click handlers depend on onCreate having run
     * first.
     */
    public WifiUploadManager uploadManager;

    /**
     * 服务端是否已经退出（如：扫描退出时，正在上传，服务端关闭，客户端应提示）
     */
    public boolean serverExited;

    public UploadListPresenter(WifiSendlistFragment view) {
        super(view);
    }

    /**
     * 广播接收器
     */
    public ActionObservable.ActionReceiver actionReceiver = new ActionObservable
            .ActionReceiver() {
        // Each action string is first mapped to an index. An action not listed keeps -1, matches
        // no case and is ignored.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!isViewAttached()) {
                return;
            }
            String tag = intent.getAction();
            int action = -1;
            switch (tag) {
                case "ACTION_WIFI_SENDING_PROGRESS":
                    action = 0;
                    break;
                case "ACTION_WIFI_SENDING_STATUS":
                    action = 1;
                    break;
                case "ACTION_WIFI_SENDING_DATACHANGED":
                    action = 2;
                    break;
                case "ACTION_WIFI_SENDING_LAST_FAIL":
                    action = 3;
                    break;
                case "ACTION_WIFI_SERVER_EXIT":
                    action=4;
                    break;
                case "ACTION_CLOSE":
                    action=5;
                    break;
            }

            switch (action){
                case 0:
                    // Reading extras is wrapped so that a missing bundle or a wrong cast is logged
                    // rather than thrown.
                    try {
                        getView().updateProgress((LocalBookFile) intent.getExtras().getSerializable("item"));
                    } catch (Throwable e) {
                        LOG.e(e);
                    }
                    break;
                case 1:
                    try {
                        getView().updateStatus((LocalBookFile) intent.getExtras().getSerializable("item"));
                    } catch (Throwable e) {
                        LOG.e(e);
                    }

                    break;
                case 2:

                    try {
                        getView().notifyDataSetChanged((List<LocalBookFile>) intent.getExtras().getSerializable("list"));
                    } catch (Throwable e) {
                        LOG.e(e);
                    }

                    break;
                case 3:
                    // Once the server has exited, its own message has already been shown, so later
                    // failure dialogs are skipped.
                    if (!isServerExited()) {
                        try {
                            getView().showUploadFailDialog(intent.getExtras().getString("msg"));
                        } catch (Throwable e) {
                            LOG.e(e);
                        }
                    }
                    break;
                case 4:// 服务端已经退出，提示后标记，之后不再提示上传失败
                    String message = getView().getResources().getString(R.string.wifi_client_server_exit);
                    getView().showUploadFailDialog(message);
                    setServerExited(true);
                    break;
                case 5:
                    getView().finish();
                    break;
            }
        }
    };


    /**
     * 服务端已经退出(用于在上传的时候，提示上传失败)
     *
     * @return true 服务端已经退出
     */
    private boolean isServerExited() {
        return serverExited;
    }

    /**
     * 设置服务端是否退出
     *
     * @param serverExited 服务端是否退出
     * @return 设置后的值
     */
    private boolean setServerExited(boolean serverExited) {
        // Returns the value just assigned.
        return this.serverExited = serverExited;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The manager is fetched before the receiver is registered, and the show event records
        // this page.
        super.onCreate(savedInstanceState);
        uploadManager = WifiUploadManager.getInstance();
        HashMap<String, String> properties = new HashMap<>();
        properties.put("page_type", "upload_list");
        properties.put("page_name", "上传列表");
        properties.put("cli_res_type", "show");
        BEvent.showEvent(properties, true, null);
        registerReceiver();
    }

    /**
     * 注册接收器
     */
    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_WIFI_SENDING_PROGRESS");
        filter.addAction("ACTION_WIFI_SENDING_STATUS");
        filter.addAction("ACTION_WIFI_SENDING_DATACHANGED");
        filter.addAction("ACTION_WIFI_SENDING_LAST_FAIL");
        filter.addAction("ACTION_WIFI_SERVER_EXIT");
        filter.addAction("ACTION_CLOSE");
        // Priority 1 is applied to the filter passed to ActionManager.
        filter.setPriority(1);
        ActionManager.registerBroadcastReceiver(actionReceiver, filter);
    }

    /**
     * Sends ACTION_CLOSE, which this presenter's own receiver handles by finishing the view.
     */
    public void onClickKnowFail() {
        ActionManager.sendBroadcast(new Intent("ACTION_CLOSE"));
    }

    public void onClickClear() {
        uploadManager.clearUploadBooks();
    }

    /**
     * The delete click event is logged before the book's upload is cancelled.
     */
    public void onClickDel(LocalBookFile book) {
        HashMap<String, String> properties = new HashMap<>();
        properties.put("page_type", "upload_list");
        properties.put("page_name", "上传列表");
        properties.put("cli_res_type", "delete");
        BEvent.clickEvent(properties, true, null);
        uploadManager.cancelUploadBooks(book);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fills the list once the view exists; later changes arrive through broadcasts.
        getView().notifyDataSetChanged(uploadManager.getUploadBooks());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops broadcasts from reaching a presenter whose view is gone.
        ActionManager.unregisterBroadcastReceiver(actionReceiver);
    }
}
