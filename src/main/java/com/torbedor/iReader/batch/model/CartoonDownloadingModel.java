/*
 * Shows unfinished cartoon paint downloads and forwards task controls to DownloadManager2.
 * loadDownloadingList turns each unfinished controller into a CartoonPaintDownloadData row. It
 * takes the cartoon name and paint name from the cartoon's chapters info file and posts the rows
 * to the listener together with the value 28. The other methods delegate straight to the manager.
 */
package com.torbedor.iReader.batch.model;

import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.tools.LOG;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.CartoonDownload;
import unnamed.CartoonPaintDownloadData;
import unnamed.CartoonUtil;
import unnamed.DownloadManager2;
import unnamed.DownloadPathManager;
import unnamed.PaintDownloadController;

public class CartoonDownloadingModel extends DownloadingModel<CartoonPaintDownloadData> {
    public static final String TAG = "CartoonDownloadingModel";
    public IDownloadingListener listener;

    public CartoonDownloadingModel(IDownloadingListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadDownloadingList() {
        try {
            ArrayList<PaintDownloadController> list = DownloadManager2.getInstance().getNoneFinishTaskers();
            // Keyed by chapters info path, so a cartoon with several unfinished paints is read and
            // parsed only once per call.
            HashMap<String, CartoonDownload> map = new HashMap<>(); // 缓存章节信息文件
            final List<CartoonPaintDownloadData> books = new ArrayList<>();
            for (PaintDownloadController item : list) {
                String strPath = DownloadPathManager.instance().createPath(28).getChaptersInfoPath(item.bookId);
                CartoonDownload cartoon = map.get(strPath);
                if (cartoon == null) {
                    cartoon = CartoonUtil.onParserList(CartoonUtil.read(strPath));
                    map.put(strPath, cartoon);
                }
                // This writes onto the controller object itself, so the name stays set on that
                // task after this call.
                item.chapterKey = cartoon.mCartoonName;
                if (cartoon.getPaints() != null) {
                    for (CartoonPaintDownloadData data : cartoon.getPaints()) {
                        // If the paint list is null or has no match, chapterName keeps whatever
                        // the controller already held.
                        if (item.bookId.equals(data.mCartoonId) && item.paintId == data.mPaintId) {
                            item.chapterName = data.mPaintName;
                            break;
                        }
                    }
                }

                // The row's size is the download's total file size, and its status is copied from
                // the download.
                CartoonPaintDownloadData mData = new CartoonPaintDownloadData(item.bookId, item.paintId, item.chapterName, item.getDownload().fileTotalSize);
                mData.downloadStatus = item.getDownload().downloadStatus;
                mData.mCartoonName = item.chapterKey;
                books.add(mData);
            }
            IreaderApplication.getInstance().getHandler().post(new Runnable() {
                @Override
                public void run() {
                    listener.onLoadDownloadingList(books, 28);
                }
            });
        } catch (Exception e) {
            LOG.e(e);
            // On failure the listener is called directly on the current thread rather than posted,
            // and no partial rows are sent.
            listener.onLoadIngListFailed();
        }
    }

    @Override
    public void loadFee(CartoonPaintDownloadData book) {
    }

    @Override
    public void onClearDownload(CartoonPaintDownloadData book) {
        // Clears the task first, then asks the manager to start the next task for the same
        // cartoon.
        DownloadManager2.getInstance().clear(book.mCartoonId, book.mPaintId);
        DownloadManager2.getInstance().startNext(book.mCartoonId);
    }

    @Override
    public void restartDownload(CartoonPaintDownloadData book) {
        // Makes the same call with the same arguments as stopDownload; the direction of the change
        // is decided inside changeStatus.
        DownloadManager2.getInstance().changeStatus(book.mCartoonId, book.mPaintId);
    }

    @Override
    public void stopDownload(CartoonPaintDownloadData book) {
        DownloadManager2.getInstance().changeStatus(book.mCartoonId, book.mPaintId);
    }

    @Override
    public void onStartAllTasks() {
        DownloadManager2.getInstance().onStartAll();
    }

    @Override
    public void onPauseAllTasks() {
        DownloadManager2.getInstance().onPauseAll();
    }

    @Override
    public void clearAllRunningTasks() {
        DownloadManager2.getInstance().onCancelAll();
    }

    @Override
    public boolean isNoRunningTasks() {
        return DownloadManager2.getInstance().getRunningTaskersCount() == 0;

    }

    @Override
    public int getNoneFinishTaskCount() {
        return DownloadManager2.getInstance().getNoneFinishTaskers().size();
    }

    /**
     * Performs the same cancel-all call as clearAllRunningTasks; nothing here writes a file
     * directly.
     */
    public void saveEmptyTaskListToFile() {
        DownloadManager2.getInstance().onCancelAll();
    }
}
