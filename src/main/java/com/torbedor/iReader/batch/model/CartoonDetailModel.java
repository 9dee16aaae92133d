/*
 * Builds the detail data for one downloaded cartoon and forwards delete requests.
 * loadChapterListById reads the cartoon's chapters info file and keeps only the paints whose
 * resource ids are present on disk. It sums their file sizes and posts either the chapter list or
 * a failure to the listener through the application handler. The two delete methods only send
 * message 201 carrying paint ids.
 */
package com.torbedor.iReader.batch.model;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import unnamed.CartoonPaintDownloadData;
import unnamed.CartoonDownload;
import unnamed.CartoonUtil;
import unnamed.DownloadPathManager;

public class CartoonDetailModel extends DownloadDetailModel<CartoonPaintDownloadData> {
    public static final String TAG = "CartoonDetailModel";
    /**
     * Checked for null inside each posted runnable, so clearing it before the runnable runs drops
     * that result.
     */
    public IDownloadDetailListener listener;

    public CartoonDetailModel(IDownloadDetailListener listener) {
        this.listener = listener;
    }

    /**
     * Every outcome reaches the listener only through a runnable posted to the application
     * handler, never by a direct call, and that includes thrown exceptions.
     */
    @Override
    public void loadChapterListById(final String cartoonId, int channelId) {
        String path = DownloadPathManager.instance().createPath(channelId).getChaptersInfoPath(cartoonId);

        try {
            if (!FILE.isExist(path)) {
                IreaderApplication.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onLoadChapterListFailed(new Exception(String.format(Locale.CHINESE, "专辑%s的chaptersInfo路径不存在", cartoonId)));
                        }
                    }
                });
                return;
            }
            CartoonDownload cartoonDownload = CartoonUtil.onParserList(CartoonUtil.read(path));
            // A file that parses but has a null or empty paint list is reported as a failure
            // rather than as an empty success.
            if (cartoonDownload.getPaints() == null || cartoonDownload.getPaints().isEmpty()) {
                IreaderApplication.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onLoadChapterListFailed(new Exception(String.format(Locale.CHINESE, "专辑%s的chapters列表不存在", cartoonId)));
                        }
                    }
                });
                return;
            }
            List<Integer> idList = DownloadPathManager.instance().createPath(channelId).getResourceIdList(cartoonId);

            // A one-element array lets the loop add to a total that the posted runnable, which
            // needs an effectively final variable, can still read.
            final long totalSize[] = {0};
            final List<CartoonPaintDownloadData> chapters = new ArrayList<>();
            for (CartoonPaintDownloadData data : cartoonDownload.getPaints()) {
                // The break keeps each paint to one entry even if its id repeats in idList, and
                // the output order follows the paint list. Example: paints 1,2,3 with ids [3,2] on
                // disk, sized 200 and 100 bytes, give chapters [2,3] and a total of 300 bytes.
                for (int id : idList) {
                    if (id == data.mPaintId) {
                        File f = new File(DownloadPathManager.instance().createPath(channelId).getResourcePath(cartoonId, id));
                        // The paint keeps the length narrowed to int, while the running total adds
                        // the full long length.
                        data.mPaintSize = (int) f.length();
                        totalSize[0] += f.length();
                        data.setCheckStatus(0);
                        chapters.add(data);
                        break;
                    }
                }
            }
            IreaderApplication.getInstance().getHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onLoadChapterList(chapters, chapters.size(), Util.fastFileSizeToM(totalSize[0]));
                    }
                }
            });
        } catch (final Exception e) {
            LOG.e(e);
            IreaderApplication.getInstance().getHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onLoadChapterListFailed(e);
                    }
                }
            });
        }
    }

    @Override
    public void deleteChapter(CartoonPaintDownloadData chapter) {
        ArrayList<Integer> list = new ArrayList<>();
        // A single id still goes in a list, the same payload shape that deleteChapterList sends.
        list.add(chapter.mPaintId);
        APP.sendMessage(201, list);
    }

    @Override
    public void recycle() {
    }

    @Override
    public void deleteChapterList(List<CartoonPaintDownloadData> chapters) {
        ArrayList<Integer> list = new ArrayList<>();
        for (CartoonPaintDownloadData chapter : chapters) {
            list.add(chapter.mPaintId);
        }
        // An empty input list still sends the message, with an empty id list.
        APP.sendMessage(201, list);
    }
}
