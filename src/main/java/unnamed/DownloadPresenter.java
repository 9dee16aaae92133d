package unnamed;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.torbedor.iReader.batch.model.CartoonDownloadedModel;
import com.torbedor.iReader.batch.model.CartoonDownloadingModel;
import com.torbedor.iReader.batch.model.DownloadData;
import com.torbedor.iReader.batch.model.DownloadedModel;
import com.torbedor.iReader.batch.model.DownloadingModel;
import com.torbedor.iReader.batch.model.VoiceDownloadedModel;
import com.torbedor.iReader.batch.model.VoiceDownloadingModel;
import com.torbedor.iReader.batch.ui.DownloadDetailFragment;
import com.torbedor.iReader.batch.ui.DownloadFragment;
import com.torbedor.iReader.batch.ui.DownloadingFragment;
import com.torbedor.iReader.ui.presenter.FragmentPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * The "my downloads" page of cartoons (reqType 28) or audio books (other types): the downloaded
 * books with multi-select delete, and the bar of the downloads still running, which opens the
 * downloading page.
 */
public class DownloadPresenter extends FragmentPresenter<DownloadFragment> implements DownloadedAdapterListener {

    public static final String TAG = DownloadPresenter.class.getSimpleName();

    /** Cartoon downloads; every other type is audio. */
    public static final int REQ_TYPE_CARTOON = 28;

    private static final long REFRESH_INTERVAL = 1000L;

    public int reqType;

    public boolean transAnimating;

    public DownloadedModel downloadedModel;

    public DownloadingModel downloadingModel;

    private long lastDownloadingRefresh;

    public DownloadedModel.IDownloadListener<DownloadData> downloadedListener =
            new DownloadedModel.IDownloadListener<DownloadData>() {
        @Override
        public void onLoadBookList(final List<DownloadData> bookInfoList, final String storageInfo) {
            runOnUi(new Runnable() {
                @Override
                public void run() {
                    if (bookInfoList == null || bookInfoList.isEmpty()) {
                        getView().showDownloadedEmptyView();
                    } else {
                        getView().showDownloadedView(bookInfoList, storageInfo);
                    }
                }
            });
        }

        @Override
        public void onLoadBookListFailed(Exception exception) {
            runOnUi(new Runnable() {
                @Override
                public void run() {
                    getView().showDownloadedEmptyView();
                }
            });
        }

        @Override
        public void deleteSuccessful(final String chapters) {
            runOnUi(new Runnable() {
                @Override
                public void run() {
                    getView().showLoadingView(false);
                    getView().notifyDeleteSuccess(false, chapters);
                    downloadedModel.loadBookList();
                }
            });
        }

        @Override
        public void deleteFailed() {
            runOnUi(new Runnable() {
                @Override
                public void run() {
                    getView().showLoadingView(false);
                }
            });
        }

        @Override
        public void deleteAllSuccessful() {
            runOnUi(new Runnable() {
                @Override
                public void run() {
                    getView().showLoadingView(false);
                    getView().notifyDeleteSuccess(true, null);
                    getView().showDownloadedEmptyView();
                }
            });
        }
    };

    public DownloadingModel.IDownloadingListener<DownloadData> downloadingListener =
            new DownloadingModel.IDownloadingListener<DownloadData>() {
        @Override
        public void onLoadDownloadingList(final List<DownloadData> bookInfoList, int limit) {
            runOnUi(new Runnable() {
                @Override
                public void run() {
                    if (bookInfoList == null || bookInfoList.isEmpty()) {
                        getView().showIngEmptyView();
                    } else {
                        getView().showDownloadingView(bookInfoList);
                    }
                }
            });
        }

        @Override
        public void onLoadIngListFailed() {
            runOnUi(new Runnable() {
                @Override
                public void run() {
                    getView().showIngEmptyView();
                }
            });
        }

        @Override
        public void updateItem(int type, int bookId, int chapterId, int status, long received, int errorCode) {
            // A finished chapter moves from the running bar to the downloaded list.
            if (status == 4) {
                downloadedModel.loadBookList();
                downloadingModel.loadDownloadingList();
                return;
            }
            long now = System.currentTimeMillis();
            if (now - lastDownloadingRefresh >= REFRESH_INTERVAL) {
                lastDownloadingRefresh = now;
                downloadingModel.loadDownloadingList();
            }
        }

        @Override
        public void onAllFilesDeleted() {
            runOnUi(new Runnable() {
                @Override
                public void run() {
                    getView().showIngEmptyView();
                }
            });
        }
    };

    public DownloadPresenter(DownloadFragment view) {
        super(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The argument wins; a page url may carry reqType as a query parameter.
        if (getView() != null && getView().getArguments() != null) {
            Bundle args = getView().getArguments();
            reqType = args.getInt("reqType");
            String url = args.getString("url");
            if (reqType == 0 && !TextUtils.isEmpty(url)) {
                String req = Uri.parse(url).getQueryParameter("reqType");
                if (!TextUtils.isEmpty(req)) {
                    try {
                        reqType = Integer.parseInt(req);
                    } catch (NumberFormatException e) {
                        AppLog.w(TAG, "reqType is not a number: " + req);
                    }
                }
            }
        }
        if (reqType == REQ_TYPE_CARTOON) {
            downloadedModel = new CartoonDownloadedModel((DownloadedModel.IDownloadListener) downloadedListener);
            downloadingModel = new CartoonDownloadingModel(downloadingListener);
        } else {
            downloadedModel = new VoiceDownloadedModel((DownloadedModel.IDownloadListener) downloadedListener);
            downloadingModel = new VoiceDownloadingModel(downloadingListener);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        refresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (downloadingModel != null) {
            downloadingModel.onDestroy();
        }
    }

    /** Reloads the downloaded list and the running bar. */
    public void refresh() {
        if (downloadedModel != null) {
            downloadedModel.loadBookList();
        }
        if (downloadingModel != null) {
            downloadingModel.loadDownloadingList();
        }
    }

    public int getReqType() {
        return reqType;
    }

    public void setTransAnimating(boolean animating) {
        transAnimating = animating;
    }

    /**
     * Deletes the checked entries of the adapter's list (check status 1); the whole list when all
     * are checked.
     */
    @SuppressWarnings("unchecked")
    public void deleteBookList(List<? extends DownloadData> list) {
        if (!isViewAttached() || list == null || list.isEmpty() || downloadedModel == null) {
            return;
        }
        List<DownloadData> selected = new ArrayList<DownloadData>();
        for (DownloadData data : list) {
            if (data != null && data.getCheckedStatus() == 1) {
                selected.add(data);
            }
        }
        if (selected.isEmpty()) {
            return;
        }
        getView().showLoadingView(true);
        downloadedModel.deleteBookList(selected);
    }

    /** Opens the page of the running downloads, unless a page transition is running. */
    public void jumpDownloadingFragment() {
        if (!isViewAttached() || transAnimating) {
            return;
        }
        DownloadingFragment fragment = new DownloadingFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("reqType", reqType);
        fragment.setArguments(bundle);
        getView().getCoverFragmentManager().startFragment(fragment);
    }

    @Override
    public void updateDelCount(int delCount) {
        if (isViewAttached()) {
            getView().updateDownloadedDelCount(delCount);
        }
    }

    @Override
    public RecyclerView getRecyclerView() {
        return isViewAttached() ? getView().getRecyclerView() : null;
    }

    @Override
    public void updateSelectAllButton(boolean isSelectAll) {
        if (isViewAttached()) {
            getView().updateDownloadedSelectAll(isSelectAll);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void deleteBook(DownloadData data) {
        if (!isViewAttached() || data == null || downloadedModel == null) {
            return;
        }
        getView().showLoadingView(true);
        downloadedModel.deleteBook(data);
    }

    @Override
    public void jumpAlbumDetailFragment(String id, String name, int type, boolean fromDownloading) {
        if (!isViewAttached() || transAnimating || StringUtil.isEmptyNull(id)) {
            return;
        }
        // DownloadDetailPresenter reads id, title and reqType.
        DownloadDetailFragment fragment = new DownloadDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("title", name);
        bundle.putInt("reqType", type);
        bundle.putBoolean("fromDownloading", fromDownloading);
        fragment.setArguments(bundle);
        getView().getCoverFragmentManager().startFragment(fragment);
    }

    /** Models report on their own threads; the view is touched on the UI thread while attached. */
    private void runOnUi(final Runnable action) {
        if (!isViewAttached() || getView().getActivity() == null) {
            return;
        }
        getView().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isViewAttached()) {
                    action.run();
                }
            }
        });
    }
}
