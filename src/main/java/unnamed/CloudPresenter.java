/*
 * Presents a cloud bookshelf fragment with three tabs: index 0 for cloud books, 1 for bought
 * albums and 2 for reserved books. Loading, sorting and searching are delegated to a
 * CloudBookLoader, and the results are pushed back into the view. Each request increments a
 * per-tab request id held on the view and gives it to a listener, which passes it back with the
 * results to the view's bind methods. Listeners hold the presenter weakly and drop results once
 * the presenter or its view is gone. A static keyword records the last search term.
 */
package unnamed;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;

import com.torbedor.iReader.cloud3.ui.CloudFragment;
import com.torbedor.iReader.plugin.PluginFactory;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.ui.presenter.FragmentPresenter;

import java.lang.ref.WeakReference;
import java.util.List;

public class CloudPresenter extends FragmentPresenter<CloudFragment> {
    public static final String TAG = "CloudPresenter";

    /**
     * Static and volatile, so it is shared by every presenter instance and its writes are visible
     * across threads. search() sets it and onClickSort() resets it to empty.
     */
    public static volatile String keyword;

    public CloudBookLoader cloudBookManager = new CloudBookLoader();

    public CloudPresenter(CloudFragment uiView) {
        super(uiView);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cloudBookManager.onDestroy();
    }

    public void onClickNoSearchResult(String clickStr) {
        Bundle bundle = new Bundle();
        bundle.putString("keyWord", clickStr);
        // Passes the clicked text to the search plugin under the key keyWord.
        PluginFactory.launchSearchPlugin(getView().getActivity(), bundle, 3);
    }
    


    /**
     * Does nothing without a view, or for a tab whose data has not loaded successfully. A tab
     * index outside 0 to 2 matches no case, so it still scrolls and shows loading but starts no
     * sort.
     */
    public void onClickSort(final int tabIndex, final int sortType) {
        if (getView() == null) {
            return;
        }
        // Reset before the tab check, so the keyword is cleared even when the sort is then
        // skipped.
        keyword = "";
        switch (tabIndex) {
            case 0:
                if (!cloudBookManager.isLoadCloudSuccess()) {
                    return;
                }
                break;
            case 1:
                if (!cloudBookManager.isLoadAlbumSuccess()) {
                    return;
                }
                break;
            case 2:
                if (!cloudBookManager.isLoadReserveSuccess()) {
                    return;
                }
                break;
        }
        getView().scrollToTop(tabIndex);
        // Posted to the view's handler, so showing the loading state and starting the sort run
        // after the scroll, on that handler's thread.
        getView().getHandler().post(new Runnable() {
            @Override
            public void run() {
                CloudPresenter.this.mView.showLoading(tabIndex);
                switch (tabIndex) {
                    case 0:
                        CloudBookListener cloudBookListener = new CloudBookListener(CloudPresenter.this);
                        // Increments the view's counter before sorting so this listener carries a
                        // new id. For example, if cloudBookRequestId was 4, this sort carries 5
                        // while any earlier request still carries 4.
                        cloudBookListener.requestId = ++CloudPresenter.this
                                .getView().cloudBookRequestId;
                        CloudPresenter.this.cloudBookManager.sortCloudBook(sortType, cloudBookListener);
                        break;
                    case 1:
                        BuyedAlbumListener buyedAlbumListener = new BuyedAlbumListener(CloudPresenter.this);
                        buyedAlbumListener.requestId = ++CloudPresenter.this.getView().albumRequestId;
                        CloudPresenter.this.cloudBookManager.sortAlbum(sortType, buyedAlbumListener);
                        break;
                    case 2:
                        // 点击排序
                        CloudPresenter.this.getView().getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                CloudPresenter.this.getView().bindReserveBookList(CloudPresenter.this.cloudBookManager.sortReserveBook(sortType),
                                        CloudPresenter.this.cloudBookManager.isLoadReserveSuccess());
                            }
                        });
                        break;
                }

            }
        });
    }

    public void loadReserveBook() {
        cloudBookManager.loadReserveData(this);
    }

    public void checkBookAsset(BookItem2 item) {
        cloudBookManager.checkBookAsset(this, item);
    }


    public void jumpBookClub(final int reqType, final int albumId) {
        Bundle bundle = new Bundle();
        bundle.putInt("reqType", reqType);
        bundle.putInt("albumId", albumId);
        bundle.putBoolean("isPlay", true);
        PluginRely.startActivityOrFragment(mView.getActivity(), "page://main/ClubPlayerActivity", bundle);
    }


    public void loadCloudBook() {
        LOG.E("cloudfragment_log", "start ... ");
        CloudBookListener cloudBookListener = new CloudBookListener(this);
        cloudBookListener.requestId = ++CloudPresenter.this.getView().cloudBookRequestId;
        cloudBookManager.loadCloudBook(this, cloudBookListener);
    }

    public void loadBookClubBuyed(boolean isShowEmptyUI) {
        BuyedAlbumListener buyedAlbumListener = new BuyedAlbumListener(this);
        buyedAlbumListener.requestId = ++CloudPresenter.this.getView().albumRequestId;
        cloudBookManager.loadBookClubBuyed(this, buyedAlbumListener, isShowEmptyUI);

    }

    public void loadData() {
        // Starts all three tab loads in order: albums first with isShowEmptyUI false, then cloud
        // books, then reserved books.
        loadBookClubBuyed(false);
        loadCloudBook();
        loadReserveBook();

    }

    /**
     * Searches only the tabs whose initial load succeeded, each with a new request id and that
     * tab's current sort type from the view. The keyword is stored even when there is no view or
     * no tab qualifies.
     */
    public void search(String name) {
        keyword = name;
        if (getView() != null) {
            if (cloudBookManager.isLoadCloudSuccess()) {
                CloudPresenter.this.getView().showLoading(0);
                cloudBookManager.searchCloudBook(name, CloudPresenter.this, ++CloudPresenter.this
                        .getView().cloudBookRequestId, CloudPresenter.this.getView().getSortTypeCloudBook());
            }
            if (cloudBookManager.isLoadAlbumSuccess()) {
                CloudPresenter.this.getView().showLoading(1);
                cloudBookManager.searchAlbum(name, CloudPresenter.this, ++CloudPresenter.this
                        .getView().albumRequestId, CloudPresenter.this.getView().getSortTypeAlbum());
            }

            if (cloudBookManager.isLoadReserveSuccess()) {
                CloudPresenter.this.getView().showLoading(2);
                cloudBookManager.searchReserve(name, CloudPresenter.this, ++CloudPresenter.this
                        .getView().reserveRequestId, CloudPresenter.this.getView().getSortTypeReserve());
            }


        }
    }


    public void removeItemReserve(BookListResult.BookListItem bookItem) {
        cloudBookManager.removeItemReserve(bookItem);
    }

    /**
     * Sends cloud-book results to the view, tagged with the request id assigned when the listener
     * was created. A failure binds null data with the success flag false.
     */
    public static class CloudBookListener implements CloudBookLoader.CloudBookCallback {

        public int requestId;

        public WeakReference<CloudPresenter> presenterRef;

        public CloudBookListener(CloudPresenter presenter) {
            presenterRef = new WeakReference<CloudPresenter>(presenter);
        }

        @Override
        public void onFail() {
            LOG.E("cloudfragment_log", "LoadCloudBookListener : onFail start ...");
            // By the time the loader calls back, the presenter may have been collected or its view
            // detached; in that case the result is dropped.
            if (presenterRef == null || presenterRef.get() == null || presenterRef
                    .get().getView() == null) {

                return;
            }
            LOG.E(TAG, "onFail : ");

            LogUtils.v(TAG, "cloud data receive fail - onFail");

            presenterRef.get().getView().bindCloudBookList(
                    null, null, false, requestId);
        }

        @Override
        public void onSuccess(Cursor c, List<String> cloudMd5s) {
            LOG.E("cloudfragment_log", "LoadCloudBookListener : onSuccess with cursor start ...");
            if (presenterRef == null || presenterRef.get() == null || presenterRef
                    .get().getView() == null) {
                LOG.E("cloudfragment_log", "LoadCloudBookListener : onSuccess fail ...");
                return;
            }
            LOG.E(TAG, "onSuccess :  cursor list ");
            LOG.E("cloudfragment_log", "LoadCloudBookListener : onSuccess success ...");
            presenterRef.get().getView().bindCloudBookList(c, cloudMd5s, true, requestId);
        }

        @Override
        public void onSuccess(List<CloudBook> datas) {
            LOG.E("cloudfragment_log", "LoadCloudBookListener : onSuccess start ...");
            if (presenterRef == null || presenterRef.get() == null || presenterRef
                    .get().getView() == null) {
                LOG.E("cloudfragment_log", "LoadCloudBookListener : onSuccess fail ...");
                return;
            }
            LOG.E(TAG, "onSuccess :  list ");
            LOG.E("cloudfragment_log", "LoadCloudBookListener : onSuccess success ...");
            presenterRef.get().getView().bindCloudBookList(null, datas, true, requestId);
        }
    }

    /**
     * Uses the same weak-reference guard for bought albums. Success forwards the club subscription
     * flag; failure binds null with both flags false.
     */
    public static class BuyedAlbumListener implements CloudBookLoader.BuyedAlbumCallback {
        public int requestId;

        public WeakReference<CloudPresenter> presenterRef;

        public BuyedAlbumListener(CloudPresenter presenter) {
            presenterRef = new WeakReference<>(presenter);
        }

        @Override
        public void onSuccess(List<BookItem2> books, boolean isClubSubscribe) {
            if (presenterRef == null || presenterRef.get() == null || presenterRef
                    .get().getView() == null) {
                return;
            }
            presenterRef.get().getView().bindBuyedAlbumList(books, true, isClubSubscribe, requestId);
        }

        @Override
        public void onFial() {
            if (presenterRef == null || presenterRef.get() == null || presenterRef
                    .get().getView() == null) {

                return;
            }
            LogUtils.v(TAG, "cloud data receive fail - bindBuyedAlbumList");
            presenterRef.get().getView().bindBuyedAlbumList(null, false, false, requestId);
        }
    }
}
