/*
 * Lists the cartoons downloaded under path set 28 and keeps that list current. scanLocalBooks
 * walks one directory per numeric cartoon id and collects paint ids from the .epub file names. It
 * then loads each cartoon's chapters info, marks those paints downloaded and totals their file
 * sizes. loadBookList rebuilds the shared books list from that scan, and the two-argument overload
 * patches it after one block arrives; both post the list and a size text to the listener via the
 * application handler. updateTimeStamp rewrites a cartoon's paint list with the current time on
 * the thread pool.
 */
package com.torbedor.iReader.batch.model;

import android.os.Bundle;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.threadpool.ThreadPool;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

import unnamed.CartoonDownload;
import unnamed.CartoonPaintListThread;
import unnamed.CartoonUtil;
import unnamed.DownloadPathManager;
import unnamed.StringUtil;

public class CartoonDownloadedModel extends DownloadedModel<CartoonDownload> {

    /**
     * Reused across reloads: loadBookList clears and refills this same instance, and posted
     * runnables read the field when they run rather than a copy.
     */
    public List<CartoonDownload> books;
    /**
     * Id of the latest updateTimeStamp request, used to skip repeats; it is reset to null when the
     * paint list fails to parse, so the next call for that id runs again.
     */
    public String cartoonId;
    public IDownloadListener<CartoonDownload> listener;

    public CartoonDownloadedModel(IDownloadListener<CartoonDownload> listener) {
        this.listener = listener;
    }

    @Override
    public void deleteBook(CartoonDownload book) {
        // The cast needs getResourceIdList to return an ArrayList; the Bundle then carries every
        // paint id together with the cartoon id under message 201.
        ArrayList<Integer> list = (ArrayList<Integer>) DownloadPathManager.instance().createPath(28).getResourceIdList(book.mCartoonId);
        Bundle bundle = new Bundle();
        bundle.putSerializable("list", list);
        bundle.putString("cartoonId", book.mCartoonId);
        APP.sendMessage(201, bundle);
    }

    @Override
    public void deleteBookList(List<CartoonDownload> books) {
        // Null or empty input sends nothing; otherwise one message is sent per book.
        if (books == null || books.isEmpty()) return;
        for (CartoonDownload book : books) {
            ArrayList<Integer> list = (ArrayList<Integer>) DownloadPathManager.instance().createPath(28).getResourceIdList(book.mCartoonId);
            Bundle bundle = new Bundle();
            bundle.putSerializable("list", list);
            bundle.putString("cartoonId", book.mCartoonId);
            APP.sendMessage(201, bundle);
        }
    }

    @Override
    public void loadBookList() {
        if (books == null) {
            books = scanLocalBooks();
        } else {
            books.clear();
            books.addAll(scanLocalBooks());
        }
        long totalSize = 0;
        for (CartoonDownload book : books) {
            totalSize += book.storageSpace;
        }
        // The sort uses CartoonDownload's natural ordering and comes after the total, which does
        // not depend on order.
        Collections.sort(books);
        final String totalSizeText = Util.fastFileSizeToM(totalSize);
        IreaderApplication.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                listener.onLoadBookList(books, totalSizeText);
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (books != null) {
            // The cast holds while books comes from scanLocalBooks, which builds an ArrayList.
            ArrayList<CartoonDownload> arrayList = (ArrayList<CartoonDownload>) books;
            outState.putSerializable("data", arrayList);
        }
    }

    @Override
    public List<CartoonDownload> restoreData(Bundle savedInstanceState) {
        // Returns null both for a missing bundle and when nothing was saved under the key; it does
        // not assign the books field.
        if (savedInstanceState == null) {
            return null;
        }
        Serializable books = savedInstanceState.getSerializable("data");
        return (List<CartoonDownload>) books;
    }

    private CartoonDownload loadChapterInfo(String cartoonId) throws IOException, JSONException {
        String path = DownloadPathManager.instance().createPath(28).getChaptersInfoPath(cartoonId);
        String content = CartoonUtil.read(path);
        CartoonDownload book = CartoonUtil.onParserList(content);
        return book;
    }

    /**
     * 扫描本地文件下的图片资源
     */
    private List<CartoonDownload> scanLocalBooks() {
        List<CartoonDownload> books = new ArrayList<>();
        String rootPath = DownloadPathManager.instance().createPath(28).getFilesPath();
        // A missing root directory yields an empty list, not an error.
        if (!FILE.isDirExist(rootPath)) {
            return books;
        }
        File root = new File(rootPath);
        File[] cartoons = root.listFiles();
        Map<Integer, List<Integer>> maps = new LinkedHashMap<>();
        for (File cartoon : cartoons) {
            try {
                // Only non-hidden directories are scanned, and an entry whose canonical path can't
                // be resolved is skipped.
                if (!FILE.isDirExist(cartoon.getCanonicalPath())) {
                    continue;
                }
                if (cartoon.getName().startsWith(".")) {
                    continue;
                }
            } catch (IOException e) {
                continue;
            }
            // 图片id
            List<Integer> data = new ArrayList<>();
            File[] items = cartoon.listFiles();
            for (File file : items) {
                try {
                    if (!FILE.isExist(file.getCanonicalPath())) {
                        continue;
                    }
                    if (StringUtil.isEmptyNull(file.getName())) {
                        continue;
                    }
                    if (!file.getName().endsWith(".epub")) {
                        continue;
                    }
                } catch (IOException e) {
                    continue;
                }
                String name = file.getName();
                // The paint id is the second underscore-separated part of the name without its
                // extension. For example, x_17.epub yields 17, and x_17_b.epub also yields 17.
                name = name.substring(0, name.lastIndexOf("."));
                String[] sArr = name.split("_");
                data.add(Integer.parseInt(sArr[1]));
            }
            // Directories without matching .epub files are left out, and the directory name itself
            // becomes the integer cartoon id key.
            if (!StringUtil.isEmptyNull(cartoon.getName()) && !data.isEmpty()) {
                maps.put(Integer.parseInt(cartoon.getName()), data);
            }
        }
        if (maps.isEmpty()) {
            return books;
        }
        for (Map.Entry<Integer, List<Integer>> map : maps.entrySet()) {
            CartoonDownload cartoonDownload = null;
            try {
                // A cartoon whose chapters info can't be read or parsed is logged and skipped, not
                // reported to the listener.
                cartoonDownload = loadChapterInfo(map.getKey() + "");
            } catch (IOException | JSONException e) {
                LOG.e(e);
            }
            if (cartoonDownload == null) {
                continue;
            }
            long totalSize = 0;
            // A listed file that has since vanished adds 0 bytes, as File.length returns 0 for it,
            // but it is still marked downloaded and counted.
            for (int paintId : map.getValue()) {
                File f = new File(DownloadPathManager.instance().createPath(28).getResourcePath(String.valueOf(map.getKey()), paintId));
                totalSize += f.length();
                cartoonDownload.markAsDownloaded(paintId);
            }
            cartoonDownload.count = map.getValue().size();
            cartoonDownload.storageSpace = totalSize;
            books.add(cartoonDownload);
        }
        return books;
    }

    /**
     * Updates the cached list after block blockId of bookId finishes. The book moves to the front,
     * or if absent it is loaded from its chapters info and inserted there, and then its count and
     * storage are recomputed. With no cache yet it falls back to a full scan. Exceptions are only
     * logged, so the listener hears nothing on failure.
     */
    public void loadBookList(String bookId, int blockId) {
        if (StringUtil.isEmptyNull(bookId))
            return;
        try {
            if (books != null) {
                Collections.sort(books);
                CartoonDownload book = null;
                int i = 0;
                for (; i < books.size(); ++i) {
                    if (books.get(i).getBookId().equals(bookId)) {
                        book = books.get(i);
                        break;
                    }
                }
                // The loop leaves i equal to the size when nothing matched, and -1 marks that
                // case. Example: with [A,B,C] and the id of C, i is 2 and the list becomes
                // [C,A,B].
                if (i >= books.size()) {
                    i = -1;
                }
                if (i != -1) {
                    book = books.remove(i);
                    books.add(0, book);
                }
                if (book == null) {
                    book = loadChapterInfo(bookId);
                    books.add(0, book);
                }
                book.markAsDownloaded(blockId);
                book.count = book.getDownloadedSize();
                book.storageSpace = book.getDownloadedStorageSpace();
            } else {
                books = scanLocalBooks();
            }
            long totalSize = 0;
            for (CartoonDownload book : books) {
                totalSize += book.storageSpace;
            }
            final String totalSizeText = Util.fastFileSizeToM(totalSize);
            IreaderApplication.getInstance().getHandler().post(new Runnable() {
                @Override
                public void run() {
                    listener.onLoadBookList(books, totalSizeText);
                }
            });
        } catch (Exception e) {
            LOG.e(e);
        }
    }

    public void updateTimeStamp(final String cartoonId) {
        // A repeat call for the id already recorded returns at once, whether or not the earlier
        // write has finished.
        if (!StringUtil.isEmptyNull(this.cartoonId)) {
            if (this.cartoonId.equals(cartoonId)) {
                return;
            }
        }
        // The id is recorded before the background task runs, so a second call for the same id
        // while the first is still pending is also skipped.
        this.cartoonId = cartoonId;
        ThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                // This uses the argument, so a later call cannot change which file is rewritten.
                String path = PATH.getPaintListPath(cartoonId);
                try {
                    CartoonDownload list = CartoonUtil.onParserList(CartoonUtil.read(path));
                    if (list == null) {
                        CartoonDownloadedModel.this.cartoonId = null;
                        return;
                    }
                    // Only timeStamp changes; the rest of the parsed list is serialized back as it
                    // was read.
                    list.timeStamp = System.currentTimeMillis();
                    // The new content goes to a temporary file first. Only once that is written is the
                    // original replaced.
                    FILE.writePathContent2(path, CartoonPaintListThread.onParser(list));
                } catch (Exception e) {
                    LOG.e(e);
                }
            }
        });
    }

}
