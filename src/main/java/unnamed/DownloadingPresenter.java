/*
 * Presents a fragment's list of unfinished downloads. onCreate picks a cartoon or voice model from
 * the fragment's arguments, and onResume reloads the list. The model reports back through
 * listener, and both its callbacks and the messages in handleMessage end in view updates and the
 * pause/start button state. Status changes go through postDownloadStatus, which posts to the UI
 * thread and checks again that the view is attached. model is null until onCreate runs, so the
 * methods that use it rely on onCreate having run first.
 */
package unnamed;

import android.net.Uri;
import android.os.Bundle;
import android.os.Message;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.batch.model.CartoonDownloadingModel;
import com.torbedor.iReader.batch.model.DownloadData;
import com.torbedor.iReader.batch.model.DownloadingModel;
import com.torbedor.iReader.batch.model.VoiceDownloadingModel;
import com.torbedor.iReader.batch.ui.DownloadingFragment;
import com.torbedor.iReader.core.download.logic.BatchDownloaderManager;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.ui.presenter.FragmentPresenter;

import java.util.ArrayList;
import java.util.List;

public class DownloadingPresenter<T extends DownloadData> extends FragmentPresenter<DownloadingFragment> {
    public static final String TAG = DownloadingPresenter.class.getSimpleName();
    public DownloadingModel model;
    public String storageSpace;
    public int reqType;
    public String title;
    /**
     * Minimum gap in milliseconds between two forwarded updates while a download has status 1; see
     * updateDownloadStatus.
     */
    public static final int REFRESH_INTERVAL = 1000;
    /**
     * Shared by every item, so an update for one item can hold back another item's update within
     * the same interval.
     */
    public long lastUpdateTime = 0;
    public boolean animating;
    /**
     * Latest task started by message 201, kept so the progress dialog's cancel callback can reach
     * it.
     */
    public PaintDeleteThread batchTask;
    /**
     * Model callbacks; each one that touches the view checks isViewAttached, either directly or
     * through the helpers it calls.
     */
    public DownloadingModel.IDownloadingListener listener = new DownloadingModel.IDownloadingListener<T>() {
        @Override
        public void onLoadDownloadingList(List<T> list, int typeStyle) {
            if (!isViewAttached()) return;
            LOG.D(TAG, "onLoadDownloadingList " + list.size());
            if (!list.isEmpty()) {
                getView().showDownloadingView(list);
            } else {
                getView().showIngEmptyView();
            }
            // Runs after either branch, so the button follows isNoRunningTasks even when the list
            // is empty.
            getView().updatePauseOrStartButton(model.isNoRunningTasks());
        }

        @Override
        public void onAllFilesDeleted() {
            showIngEmptyView2();
        }

        @Override
        public void onLoadIngListFailed() {
            if (!isViewAttached()) return;
            LOG.D(TAG, "onLoadIngListFailed ");
        }

        @Override
        public void updateItem(int resourceId, int success, int error, int item_count, long size, int errorCode) {
            // resourceId becomes the album id string, success goes in the chapter-id slot and
            // error in the status slot, so error chooses the button branch in postDownloadStatus;
            // fromStart is false here.
            notifyItemStatus(resourceId, success, error);
        }
    };

    private void updateDownloadStatus(CartoonPageInfo vm) {
        if (vm == null || vm.mDOWNLOAD_INFO == null) return;
        // Throttle progress updates while a download is running
        if ((System.currentTimeMillis() - lastUpdateTime) < REFRESH_INTERVAL && vm.mDOWNLOAD_INFO.downloadStatus == 1)
            return;
        // Reached only when not throttled: status 1 arriving 400 ms after the last update returns
        // early, while any other status, or status 1 after 1000 ms, passes and resets the timer.
        lastUpdateTime = System.currentTimeMillis();
        // fromStart true lets status 1 set the button to false in postDownloadStatus.
        postDownloadStatus(vm.mCartoonId, vm.mPaintId, vm.mDOWNLOAD_INFO.downloadStatus, true);
    }

    private void showIngEmptyView2() {
        if (!isViewAttached()) return;
        getView().showIngEmptyView();
    }

    private void notifyItemStatus(final int bookid, final int success, final int error) {
        // bookid + "" turns the int id into the string key that the view expects.
        postDownloadStatus(bookid + "", success, error, false);
    }

    private void postDownloadStatus(final String albumId, final int chapterId, final int downloadStatus, final boolean fromStart) {
        if (!isViewAttached()) return;
        // View calls are posted to the UI thread, and attachment is checked again inside because
        // the fragment can detach before the runnable runs.
        getView().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isViewAttached()) return;
                LOG.D(TAG, "updateDownloadingStatus albumId " + albumId + " chapterId " + chapterId + " downloadStatus " + downloadStatus);
                getView().updateDownloadingStatus(albumId, chapterId, downloadStatus, 0);
                // For -1, 0, 2 and 4 the button is set to true only when nothing is running; -2
                // and 3 always set it to false; 1 sets it to false only when the call came from
                // updateDownloadStatus.
                switch (downloadStatus) {
                    case -1:
                    case 0:
                    case 2:
                        if (model.isNoRunningTasks()) {
                            getView().updatePauseOrStartButton(true);
                        }
                        break;
                    case -2:
                    case 3:
                        getView().updatePauseOrStartButton(false);
                        break;
                    case 1:
                        if (fromStart) {
                            getView().updatePauseOrStartButton(false);
                        }
                        break;
                    case 4:
                        if (model.isNoRunningTasks()) {
                            getView().updatePauseOrStartButton(true);
                        }
                        // Once the model has no unfinished tasks, the empty view replaces the
                        // list, and a cartoon model also saves an empty task list to file.
                        if (DownloadingPresenter.this.model.getNoneFinishTaskCount() == 0) {
                            getView().showIngEmptyView();
                            if (model instanceof CartoonDownloadingModel) {
                                ((CartoonDownloadingModel) model).saveEmptyTaskListToFile();
                            }
                        }
                        break;
                }
            }
        });
    }

    private void loadData() {
        model.loadDownloadingList();
    }

    public DownloadingPresenter(DownloadingFragment view) {
        super(view);
    }


    public void onClickDownload(DownloadData downloadData) {
        if (downloadData == null) {
            return;
        }
        // Taps that come within the quick-click window are ignored.
        if (PluginRely.inQuickClick()) {
            return;
        }
        // The batch manager's stop-all flag is reset for every status, including the ones the
        // switch ignores.
        BatchDownloaderManager.instance().setStopAll(false);
        // Mirrors postDownloadStatus: statuses that can set the button to true (-1, 0, 2) restart,
        // statuses that set it to false (1, 3, -2) stop, 8 loads the fee, and 4 or any other value
        // does nothing.
        switch (downloadData.downloadStatus) {
            case -1:
            case 2:
            case 0: {
                model.restartDownload(downloadData);
                break;
            }
            case 1:
            case 3:
            case -2: {
                model.stopDownload(downloadData);
                break;
            }
            case 8: {
                model.loadFee(downloadData);
                break;
            }
            default:
                break;
        }
    }

    /**
     * The empty-view check depends on the model type: a voice model asks BatchDownloaderManager
     * for its unfinished count, and a cartoon model asks DownloadManager2 for its unfinished list,
     * treating null the same as empty.
     */
    public void clearAllRunningTask() {
        model.clearAllRunningTasks();
        if (model instanceof VoiceDownloadingModel) {
            if (BatchDownloaderManager.instance().getNoneFinishTaskCount() == 0) {
                showIngEmptyView2();
            }
        } else if (model instanceof CartoonDownloadingModel) {
            if (DownloadManager2.getInstance().getNoneFinishTaskers() == null
                    || DownloadManager2.getInstance().getNoneFinishTaskers().isEmpty()) {
                showIngEmptyView2();
            }
        }
    }

    public void onClearDownload(DownloadData downloadData) {
        // Same empty-view rule as clearAllRunningTask, applied after one item is removed.
        model.onClearDownload(downloadData);
        if (model instanceof VoiceDownloadingModel) {
            if (BatchDownloaderManager.instance().getNoneFinishTaskCount() == 0) {
                showIngEmptyView2();
            }
        } else if (model instanceof CartoonDownloadingModel) {
            if (DownloadManager2.getInstance().getNoneFinishTaskers() == null
                    || DownloadManager2.getInstance().getNoneFinishTaskers().isEmpty()) {
                showIngEmptyView2();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read back in onActivityCreated.
        outState.putString("storagespace", storageSpace);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // result marks messages handled here; anything else goes on to the superclass handler.
        boolean result = false;
        switch (msg.what) {
            case 910003:
                result = true;
                CartoonPageInfo vm = (CartoonPageInfo) msg.obj;
                // The manager is told before the throttled view update, so it sees every finish
                // even when the view update is skipped.
                DownloadManager2.getInstance().onUIFinish(vm);
                updateDownloadStatus(vm);
                break;
            case 910004:
                result = true;
                vm = (CartoonPageInfo) msg.obj;
                DownloadManager2.getInstance().onUIError(vm);
                updateDownloadStatus(vm);
                break;
            case 910026:
                // Only cartoon models react here, but the message counts as handled either way.
                // When mobile data is not allowed, tasks remain, and the net type is neither -1
                // nor 3, a dialog offers to call onStartAll.
                if (model instanceof CartoonDownloadingModel) {
                    getView().updatePauseOrStartButton(model.isNoRunningTasks());
                    if (!DownloadManager2.mobileDataAllowed && DownloadManager2.getInstance().getNoneFinishTaskers().size() > 0) {
                        int netType = Device.getNetType();
                        if (netType != -1 && netType != 3) {
                            DownloadManager2.getInstance().showCartNetTypeDialog(new Runnable() {
                                @Override
                                public void run() {
                                    DownloadManager2.getInstance().onStartAll();
                                }
                            });
                        }
                    }
                }
                result = true;
                break;
            case 910005:
            case 910006:
            case 910007:
                result = true;
                vm = (CartoonPageInfo) msg.obj;
                updateDownloadStatus(vm);
                break;
            case 204:
                result = true;
                // msg.obj carries the id string and arg1 the number passed to cancel.
                DownloadManager2.getInstance().cancel((String) msg.obj, msg.arg1);
                break;
            case 202:
                if (isViewAttached() && getView() != null) {
                    getView().showLoadingView(false);
                }
                result = true;
                break;
            case 201:
                if (isViewAttached() && getView() != null) {
                    getView().showLoadingView(false);
                }
                // Cancelling the dialog cancels whichever batchTask is current at that moment.
                APP.showProgressDialog(APP.getString(R.string.dealing_tip), new APP.MessageCallback() {
                    @Override
                    public void onCancel(Object tag) {
                        if (batchTask != null) {
                            batchTask.cancel();
                        }
                    }
                }, null);
                // obj must be a Bundle holding a serializable list under "list" and an id under
                // "cartoonId"; the new task replaces batchTask without cancelling the previous
                // one.
                Bundle bundle = (Bundle) msg.obj;
                ArrayList list = (ArrayList) bundle.getSerializable("list");
                String cartoonId = bundle.getString("cartoonId");
                batchTask = new PaintDeleteThread(cartoonId, list);
                batchTask.start();
                result = true;
                break;
            default:
                break;
        }
        // Returns true when this method or the superclass handled the message, and false only when
        // both decline.
        if (!result && !super.handleMessage(msg)) {
            return false;
        }
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On first creation there is no saved state, so storageSpace keeps its current value.
        if (savedInstanceState == null) {
            return;
        }
        storageSpace = savedInstanceState.getString("storagespace");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        if (getView() != null && getView().getArguments() != null) {
            // Argument values take priority. The url's query only fills a blank title and, while
            // reqType is still 0, a reqType: ?reqType=28 with no reqType argument selects the
            // cartoon model.
            reqType = getView().getArguments().getInt("reqType");
            title = getView().getArguments().getString("title");
            String url = getView().getArguments().getString("url");
            if (!StringUtil.isEmptyNull(url)) {
                Uri uri = Uri.parse(url);
                if (StringUtil.isEmptyNull(title))
                    title = uri.getQueryParameter("name");
                if (reqType == 0) {
                    String req = uri.getQueryParameter("reqType");
                    if (!StringUtil.isEmptyNull(req)) {
                        try {
                            // An unparsable value is ignored, leaving reqType at 0.
                            reqType = Integer.parseInt(req);
                        } catch (NumberFormatException e) {
                        }
                    }
                }
            }
        }
        // Only reqType 28 gets the cartoon model; every other value, including 0, gets the voice
        // model.
        if (28 == reqType) {
            model = new CartoonDownloadingModel(listener);
        } else {
            model = new VoiceDownloadingModel(listener);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        model.onResume();
        // Reloads on every resume, after the model's own onResume.
        loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        model.onDestroy();
    }

    public void setTransAnimating(boolean animating) {
        this.animating = animating;
    }

    @Override
    public void onPause() {
        super.onPause();
        model.onPause();
    }

    /**
     * Synchronized on the presenter, so this method and onStartAllClicked never run at the same
     * time.
     */
    public synchronized void onPauseAllClicked() {
        model.onPauseAllTasks();
    }

    public synchronized void onStartAllClicked() {
        model.onStartAllTasks();
    }

    public String getTitle() {
        return title;
    }

    public int getReqType() {
        return reqType;
    }

    public RecyclerView getRecyclerView() {
        // Returns null when the view is detached, so callers must check the result.
        if (!isViewAttached()) return null;
        return getView().getRecyclerView();
    }
}
