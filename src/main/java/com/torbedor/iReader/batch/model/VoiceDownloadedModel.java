/*
 * Keeps the list of downloaded voice albums and their total storage, and deletes albums on
 * background threads. The no-argument loadBookList merges two album lists from Utils, sorts them
 * and stores the result in albumList. The three-argument overload updates that cached list in
 * place when one more resource arrives, or runs a full load if nothing is cached yet. Both post a
 * copy of the list and a formatted size total to the application handler, and onSaveInstanceState
 * saves albumList under the key data.
 */
package com.torbedor.iReader.batch.model;

import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.Utils;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.DownloadPathManager;
import unnamed.StringUtil;

public class VoiceDownloadedModel extends DownloadedModel<VoiceAlbumInfo> {

    public static final String TAG = "VoiceDownloadedModel";

    public IDownloadListener<VoiceAlbumInfo> listener;
    /**
     * Cache shared by both loadBookList overloads; it stays null until a full load succeeds.
     */
    public List<VoiceAlbumInfo> albumList;

    public VoiceDownloadedModel(IDownloadListener<VoiceAlbumInfo> listener){
        this.listener = listener;
    }

    /**
     * 加载已下载列表
     */
    @Override
    public void loadBookList(){
        try {
            // The two numeric arguments are passed as given. The second list is appended to the
            // first, so solPage itself becomes the merged list.
            List<VoiceAlbumInfo> solPage = Utils.loadAlbumList(27);
            List<VoiceAlbumInfo> autumnPage = Utils.loadAlbumList(26);
            solPage.addAll(autumnPage);

            // Sorting uses VoiceAlbumInfo's own ordering. The loop then resets each album's check
            // status and adds up storageSpace: albums of 1000 and 2500 bytes give 3500 before
            // formatting.
            Collections.sort(solPage);
            long totalSize = 0;
            for(VoiceAlbumInfo albumInfo:solPage){
                albumInfo.setCheckStatus(0);
                totalSize = totalSize + albumInfo.storageSpace;
            }
            albumList = solPage;
            // The posted copy keeps later in-place changes to albumList from altering the list the
            // listener already holds.
            final List<VoiceAlbumInfo> temp = new ArrayList<VoiceAlbumInfo>(solPage);
            final String totalSizeStr = Util.fastFileSizeToM(totalSize);
            IreaderApplication.getInstance().getHandler().post(new Runnable() {
                @Override
                public void run() {
                    listener.onLoadBookList(temp, totalSizeStr);
                }
            });
        }catch (final Exception e){
            LOG.e(e);
            // Unlike the success path, the failure callback runs directly on the calling thread,
            // not through the handler.
            listener.onLoadBookListFailed(e);
        }
    }

    /**
     * 增加专辑统计信息
     * @param bookIdStr
     * @param resourceId
     * @param type
     */
    public void loadBookList(String bookIdStr, int resourceId, int type){
        // A null or empty id returns with no callback.
        if(StringUtil.isEmptyNull(bookIdStr)){
            return;
        }

        VoiceAlbumInfo albumInfo = null;
        if(albumList != null){
            for(int i = 0; i < albumList.size(); i++){
                // Albums are matched by string equality of the book id.
                if(albumList.get(i).getBookId().equals(bookIdStr)){
                    albumInfo = albumList.get(i);
                    break;
                }
            }
            if(albumInfo == null){
                int bookId;
                try {
                    // A non-numeric id or a failed lookup is logged and leaves albumInfo null,
                    // which then returns with no callback.
                    bookId = Integer.parseInt(bookIdStr);
                    albumInfo = Utils.getBookInfo(bookId, type);
                }catch (Exception e){
                    LOG.e(e);
                }

                if(albumInfo == null){
                    return;
                }
                albumList.add(albumInfo);
            }

            String audioPath = DownloadPathManager.instance().createPath(type).getResourcePath(bookIdStr, resourceId);
            File file = new File(audioPath);
            // Adds one to the count and the file's length to storageSpace on the cached object
            // itself. The length is 0 if the file is missing.
            albumInfo.count = albumInfo.count + 1;
            albumInfo.storageSpace += file.length();
        }else{
            // On failure this leaves albumList null.
            loadBookList();
            if(albumList == null){
                return;
            }
        }

        long totalSize = 0;
        // Re-sorted because the changed storage or a new album may change the order; the total is
        // recomputed over the whole list, not adjusted by the new file alone.
        Collections.sort(albumList);
        for(VoiceAlbumInfo albumInfoTemp : albumList){
            albumInfoTemp.setCheckStatus(0);
            totalSize = totalSize + albumInfoTemp.storageSpace;
        }
        final String totalSizeStr = Util.fastFileSizeToM(totalSize);
        // Posts a copy of albumList, so later updates do not change the list the UI holds.
        final List<VoiceAlbumInfo> temp = new ArrayList<VoiceAlbumInfo>(albumList);
        IreaderApplication.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                listener.onLoadBookList(temp, totalSizeStr);
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState){
        if(albumList != null){
            // The cast requires albumList to be an ArrayList at runtime.
            outState.putSerializable("data", (ArrayList<VoiceAlbumInfo>)albumList);
        }
    }

    @Override
    public List<VoiceAlbumInfo> restoreData(Bundle savedInstanceState){
        if(savedInstanceState == null){
            return null;
        }
        // Returns the saved list without assigning it to albumList.
        return (List<VoiceAlbumInfo>)savedInstanceState.getSerializable("data");
    }

    @Override
    public void deleteBookList(final List<VoiceAlbumInfo> albums){
        if (albums == null || albums.isEmpty()) {
            return;
        }
        new Thread(new Runnable() {
            // Kept as a field of the Runnable so the loop can set it; it is read only after every
            // album has been tried.
            boolean error= false;
            @Override
            public void run(){
                for (VoiceAlbumInfo temp : albums) {
                    // An empty type, or any exception from parseInt or deleteBook, marks the batch
                    // as failed but the loop carries on. With three albums where the second has no
                    // type, the other two are deleted and deleteFailed is posted.
                    if (!TextUtils.isEmpty(temp.mAlbumType)) {
                        try {
                            DownloadPathManager.instance().createFileManager(Integer.parseInt(temp.mAlbumType)).deleteBook(temp.mVoiceAlbumId + "");
                        } catch (Exception e) {
                            error = true;
                        }
                    } else {
                        error = true;
                    }
                }

                IreaderApplication.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if(!error){
                            listener.deleteAllSuccessful();
                        }else{
                            listener.deleteFailed();
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    public void deleteBook(final VoiceAlbumInfo album){
        new Thread(new Runnable() {
            @Override
            public void run(){
                // An empty type or a throwing delete gives deleteFailed. Success reports the album
                // id as a string.
                if(!TextUtils.isEmpty(album.mAlbumType)) {
                    try {
                        DownloadPathManager.instance().createFileManager(Integer.parseInt(album.mAlbumType)).deleteBook(album.mVoiceAlbumId + "");
                        IreaderApplication.getInstance().getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                listener.deleteSuccessful(album.mVoiceAlbumId + "");
                            }
                        });
                    } catch (Exception e) {
                        IreaderApplication.getInstance().getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                listener.deleteFailed();
                            }
                        });
                    }
                }else{
                    IreaderApplication.getInstance().getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            listener.deleteFailed();
                        }
                    });
                }
            }
        }).start();
    }
}
