/*
 * Wipes all download data on a ThreadPoolUtil thread, with startTask as the entry point. run
 * clears the EBook cache records and reads every album row. It then deletes the album and chapter
 * tables, the download and ebook folders, the cache links and the download database, and resets
 * the task count to zero. Finally it clears each album's chapters and broadcasts three refresh
 * messages.
 */
package com.huawei.reader.user.impl.download.database;

import android.os.Bundle;

import java.util.List;

import unnamed.AlbumDownloadDao;
import unnamed.AppLog2;
import unnamed.ChapterDBManager;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.DownloadBatchUtils;
import unnamed.DownloadCacheHelper;
import com.huawei.reader.common.download.HRDownloadManagerUtil;
import unnamed.EBookCacheInfoDbManager;
import unnamed.HrFileUtils;
import unnamed.PluginManager2;
import unnamed.ThreadPoolUtil;

/**
 * @description 删除所有下载任务
 */
public class DeleteAllDownloadBookTask implements Runnable {

    /**
     * 删除书籍的所有章节并发送刷新消息
     */
    private void deleteAlbums(List<DownLoadAlbum> downLoadAlbumList) {
        // A null or empty list skips the loop, but the three messages below are still sent.
        if (CollectionUtils.isNotEmpty(downLoadAlbumList)) {
            for (DownLoadAlbum downLoadAlbum : downLoadAlbumList) {
                if (downLoadAlbum == null) {
                    AppLog2.error5("User_DeleteAllDownloadBookTask", "downLoadAlbum is null");
                    continue;
                }
                //删除章节
                DownloadBatchUtils.deleteBookAllChapters(downLoadAlbum.getAlbumId());
            }
        }
        Bundle extra = new Bundle();
        // Each message uses code 4105 and the same empty Bundle; only the action string differs.
        PluginManager2.getInstance().sendMessage(4105, "com.huawei.reader.user.download.action.album", extra);
        PluginManager2.getInstance().sendMessage(4105, "com.huawei.reader.user.download.action.chapter", extra);
        PluginManager2.getInstance().sendMessage(4105, "com.huawei.reader.user.download.action.album.refresh", extra);
    }

    /**
     * 清除数据库、下载文件夹等数据
     */
    private void clearAllDownloadData() {
        //删除专辑信息
        AlbumDownloadDao.getInstance().deleteAll("deleteAllAlbums");
        //删除章节信息
        ChapterDBManager.getInstance().deleteAll("deleteAllChapters");
        //下载目录
        HrFileUtils.delete(HrFileUtils.getDownLoadFolder());
        //清除缓存
        HrFileUtils.delete(HrFileUtils.EBOOKS_DIR);
        //重置任务数
        HRDownloadManagerUtil.getInstance().initTaskRecordCountInDB(0);
        //清除缓存连接
        DownloadCacheHelper.getInstance().removeAllCache();
        //删除下载数据库
        HRDownloadManagerUtil.getInstance().deleteDownloadDatabase();
    }

    @Override
    public void run() {
        AppLog2.info3("User_DeleteAllDownloadBookTask", "deleteAllDownloadBookTask run");
        //清除数据库中所有与EBook缓存数据
        EBookCacheInfoDbManager.getManager().deleteAll();
        //查询所有下载的书籍
        List<DownLoadAlbum> downLoadAlbumList = AlbumDownloadDao.getInstance().queryAllSync();
        //清除数据库、文件夹数据
        clearAllDownloadData();
        //删除书籍章节并发送刷新消息
        deleteAlbums(downLoadAlbumList);
    }

    /**
     * 删除所有下载数据
     */
    public void startTask() {
        AppLog2.info3("User_DeleteAllDownloadBookTask", "startTask");
        ThreadPoolUtil.submit(this);
    }
}
