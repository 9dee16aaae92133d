/*
 * Presenter for the downloaded-chapters detail screen. onCreate reads the title, book id and
 * request type from the fragment arguments, filling gaps from an optional URL. It then chooses a
 * cartoon or voice DownloadDetailModel, which all other methods use. The model reports loads and
 * deletes through listener, and listener updates the fragment or reloads the list. detailModel is
 * only set in onCreate, so onCreate must run before onActivityCreated, handleMessage or any
 * delete, jump or refresh call.
 */
package unnamed;

import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.torbedor.iReader.batch.model.CartoonDetailModel;
import com.torbedor.iReader.batch.model.DownloadData;
import com.torbedor.iReader.batch.model.DownloadDetailModel;
import com.torbedor.iReader.batch.model.VoiceDetailModel;
import com.torbedor.iReader.batch.ui.DownloadDetailFragment;
import com.torbedor.iReader.ui.presenter.FragmentPresenter;

import java.util.List;

public class DownloadDetailPresenter extends FragmentPresenter<DownloadDetailFragment> {

    public static final String TAG = DownloadDetailPresenter.class.getSimpleName();

    /**
     * Taken from the "id" argument, or from the URL's "id" query parameter when the argument is
     * empty.
     */
    public String bookId;

    public String title;

    /**
     * Taken from "reqType". A value of 0 counts as not given and can be replaced from the URL.
     */
    public int type;

    /**
     * While this is true, jumpCartoonPage does nothing.
     */
    public boolean transAnimating;

    public DownloadDetailModel detailModel;

    /**
     * Each callback first checks isViewAttached, because the model can report after the fragment
     * has gone.
     */
    public DownloadDetailModel.IDownloadDetailListener<CartoonPaintDownloadData> listener = new DownloadDetailModel.IDownloadDetailListener<CartoonPaintDownloadData>() {
        @Override
        public void onLoadChapterList(List<CartoonPaintDownloadData> downloadList, int totalMemory, final String free) {
            if (!isViewAttached()) {
                return;
            }
            // A non-empty list refreshes the downloaded view with the total memory and free-space
            // values. An empty list shows the empty view.
            if (!downloadList.isEmpty()) {
                ((DownloadDetailFragment) getView()).updateDownloadedView(downloadList, totalMemory, free);
            } else {
                getView().showEmptyView();
            }
        }

        @Override
        public void onLoadChapterListFailed(Exception e) {
            if (!isViewAttached()) {
                return;
            }
            getView().onLoadFailed(e);
        }

        @Override
        public void deleteFailed() {
            if (!isViewAttached()) {
                return;
            }
            getView().showLoadingView(false);
        }

        @Override
        public void deleteSuccessful() {
            if (!isViewAttached()) {
                return;
            }
            // After a delete, the list is reloaded so it reflects the removal, and then the
            // loading view is hidden.
            detailModel.loadChapterListById(bookId, type);
            getView().showLoadingView(false);

        }

        @Override
        public void refreshView() {
            if (!isViewAttached()) {
                return;
            }
            // The reload is posted to the UI thread, and attachment is checked again inside run
            // because the view may detach before the runnable executes.
            getView().getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isViewAttached()) {
                        return;
                    }
                    detailModel.loadChapterListById(bookId, type);
                }
            });
        }
    };

    public DownloadDetailPresenter(DownloadDetailFragment view) {
        super(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getView() != null && getView().getArguments() != null) {
            title = getView().getArguments().getString("title");
            bookId = getView().getArguments().getString("id");
            type = getView().getArguments().getInt("reqType");
            String url = getView().getArguments().getString("url");
            // The URL only fills values the arguments left empty. For example, with no title
            // argument and a URL ending "?name=Abc&id=5&reqType=28", the result is title "Abc",
            // bookId "5" and type 28.
            if(!TextUtils.isEmpty(url)){
                Uri uri = Uri.parse(url);
                if(TextUtils.isEmpty(title)){
                    title = uri.getQueryParameter("name");
                }
                if(StringUtil.isEmptyNull(bookId)){
                    bookId = uri.getQueryParameter("id");
                }
                if(type == 0){
                    String reqType = uri.getQueryParameter("reqType");
                    if(!TextUtils.isEmpty(reqType)){
                        try {
                            // A reqType that is not numeric is ignored, and type stays 0.
                            type = Integer.parseInt(reqType);
                        }catch (NumberFormatException e){}
                    }
                }
            }
        }
        // 28 为漫画下载类型
        if (28 == type) {
            detailModel = new CartoonDetailModel(listener);
            DownloadTracker.showCartDownloadedChap(bookId);
        } else {
            // Every type other than 28 uses the voice model.
            detailModel = new VoiceDetailModel(listener);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        boolean handled = false;
        switch (msg.what) {
            // This message carries a CartoonPageInfo. It is passed to DownloadManager2.onUIFinish,
            // and then the chapter list is reloaded.
            case 910003:
                CartoonPageInfo cartoonPageInfo = (CartoonPageInfo) msg.obj;
                DownloadManager2.getInstance().onUIFinish(cartoonPageInfo);
                detailModel.loadChapterListById(bookId, type);
                handled = true;
                break;
        }
        // Messages not handled here go to the superclass.
        if (handled || super.handleMessage(msg)) {
            return true;
        }
        return false;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // The first load of the chapter list happens here, after the activity exists.
        detailModel.loadChapterListById(bookId, type);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the model when the presenter is destroyed.
        detailModel.recycle();
    }

    public void deleteChapter(DownloadData downloadData) {
        if (downloadData == null) {
            return;
        }
       // Only opens the confirmation dialog. The deletion itself runs in doDeleteChapter.
       getView().showConfirmDeleteChapterDialog(downloadData);
    }

    public void doDeleteChapter(DownloadData downloadData) {
        if (!isViewAttached()) {
            return;
        }

        if (downloadData == null) {
            return;
        }
        getView().showLoadingView(true);
        detailModel.deleteChapter(downloadData);
        ((DownloadDetailFragment) getView()).notifyDeleteSuccess(false, downloadData);
    }

    public void doDeleteChapterList(List<DownloadData> downloadDataArrayList) {
        if (!isViewAttached()) {
            return;
        }
        // An empty list returns without showing the loading view.
        if (downloadDataArrayList.isEmpty()) {
            return;
        }
        getView().showLoadingView(true);
        detailModel.deleteChapterList(downloadDataArrayList);
        ((DownloadDetailFragment) getView()).notifyDeleteSuccess(true, null);
    }


    public void jumpCartoonPage(int chapId, int chapIndex, int nPaintingId) {
        if (!isViewAttached()) {
            return;
        }
        if (!transAnimating) {
            CartoonUtil.openCartoon(chapId, chapIndex, nPaintingId, true);
        }
    }

    public void jumpPlayerFragment(int audioId,String downloadIdList) {
        // The click is tracked before the bookId check, so it is recorded even when navigation is
        // skipped.
        DownloadTracker.downloadedAlbumClick(type, bookId, title);
        if (StringUtil.isEmptyNull(bookId)) {
            return;
        }
        Bundle args = new Bundle();
        args.putInt("reqType", type);

        try{
            // A bookId that is not numeric leaves albumId out of the bundle, but navigation still
            // goes ahead.
            args.putInt("albumId", Integer.parseInt(bookId));
        }catch (NumberFormatException e){
        }

        args.putInt("audioId", audioId);
        args.putBoolean("isPlay", true);
        args.putString("downloadIdList", downloadIdList);

        // Opens ClubPlayerFragment in the bookstore plugin with the type, album, audio and
        // download id list.
        PageRouter.startActivityOrFragment(getView().getActivity(), PageRouter.makePluginUrl("pluginwebdiff_bookstore") + "/ClubPlayerFragment", args);
    }

    public void updateDelCount(int delCount) {
        getView().updateDownloadedDelCount(delCount);
    }

    public void updateSelectAllButton(boolean isSelectAllStatus) {
        getView().updateDownloadedSelectAll( isSelectAllStatus);
    }




    public String getTitle() {
        return title;
    }

    public String getBookId() {
        return bookId;
    }

    public int getType() {
        return type;
    }

    public void setTransAnimating(boolean animating) {
        transAnimating = animating;
    }

    public void refreshView() {
        // Reloads directly on the calling thread, unlike listener.refreshView, which posts to the
        // UI thread.
        detailModel.loadChapterListById(bookId, type);
    }

    public RecyclerView getRecyclerView() {
        // Returns null when the fragment is not attached.
        if (!isViewAttached()) {
            return null;
        }

        return getView().getRecyclerView();
    }
}
