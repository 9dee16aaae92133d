package unnamed;

import android.util.SparseArray;

import com.alibaba.fastjson.JSON;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Hands out, by book type, where downloaded audio and comics lie (PlayerPathProvider) and the store
 * that keeps them (AlbumDownloadStore): listen books (26) under "ting/", albums (27) under
 * "album/", comics (28) in the comic folders of PATH. One instance of each per type.
 */
public final class DownloadPathManager {
    /**
     * Book type of a comic.
     */
    public static final int TYPE_CARTOON = 28;

    private static final DownloadPathManager INSTANCE = new DownloadPathManager();

    private final SparseArray<PlayerPathProvider> pathProviders = new SparseArray<>();

    private final SparseArray<AlbumDownloadStore> fileManagers = new SparseArray<>();

    private DownloadPathManager() {
    }

    public static DownloadPathManager instance() {
        return INSTANCE;
    }

    public synchronized PlayerPathProvider createPath(int type) {
        PlayerPathProvider provider = pathProviders.get(type);
        if (provider == null) {
            if (type == PluginRely.BOOKTYPE_VOICE2) {
                provider = new AlbumPathProvider();
            } else if (type == TYPE_CARTOON) {
                provider = new CartoonPathProvider();
            } else {
                provider = new TingPathProvider();
            }
            pathProviders.put(type, provider);
        }
        return provider;
    }

    public synchronized AlbumDownloadStore createFileManager(int type) {
        AlbumDownloadStore store = fileManagers.get(type);
        if (store == null) {
            store = type == PluginRely.BOOKTYPE_VOICE2 ? new VoiceDownloadManager() : new AudioOfflineStore();
            fileManagers.put(type, store);
        }
        return store;
    }

    /**
     * Moves the legacy download lists (downlist.info of listen books and of albums) into the batch
     * download table, which BatchDownloaderManager.init reads next, and deletes them whether or not
     * they were read. They are read as the JSON of the tasks, as the other legacy files here are JSON.
     */
    @Deprecated
    public void migrateData() {
        int[] types = {26, PluginRely.BOOKTYPE_VOICE2};
        for (int type : types) {
            String path = createPath(type).getLegacyDownloadListPath();
            if (!FILE.isExist(path)) {
                continue;
            }
            try {
                List<VoiceDownloadTask> tasks = JSON.parseArray(FILE.read(path), VoiceDownloadTask.class);
                if (tasks != null && !tasks.isEmpty()) {
                    BatchDownloadDao.getInstance().insert(new ArrayList<>(tasks));
                }
            } catch (Exception e) {
                LOG.e(e);
            }
            FILE.delete(path);
        }
    }

    /**
     * Comics: one folder per comic (PATH.getCartoonDir), a chapter is "<id>_<chapter>.zyc", the
     * chapter list is "paint_list".
     */
    private static final class CartoonPathProvider implements PlayerPathProvider {
        private static final String CHAPTER_SUFFIX = ".zyc";

        @Override
        public String getBasePath() {
            return PATH.getBookCartoonDir();
        }

        @Override
        public String getFilesPath() {
            return PATH.getBookCartoonDir();
        }

        @Override
        public String getBookInfoPath(String bookId) {
            return PATH.getPaintListPath(bookId);
        }

        @Override
        public String getChaptersInfoPath(String bookId) {
            return PATH.getPaintListPath(bookId);
        }

        @Override
        public String getPlayTaskPath(String bookId) {
            return PATH.getCartoonDir(bookId) + "task";
        }

        @Override
        public String getUrlCachePath(String bookId, int resId) {
            return PATH.getCartoonCacheDir() + PATH.getCartoonDirNameStart(bookId) + resId;
        }

        @Override
        public String getTokenPath(String bookId, int resId) {
            return PATH.getCartoonDir(bookId) + PATH.getCartoonDirNameStart(bookId) + resId + ".token";
        }

        @Override
        public List<String> getBookInfoPathList() {
            List<String> list = new ArrayList<>();
            File[] dirs = new File(getFilesPath()).listFiles();
            if (dirs != null) {
                for (File dir : dirs) {
                    if (dir.isDirectory()) {
                        list.add(getBookInfoPath(dir.getName()));
                    }
                }
            }
            return list;
        }

        @Override
        public List<String> getLegacyBookInfoPathList() {
            return Collections.emptyList();
        }

        @Override
        public String getLegacyBookInfoPath(int bookId) {
            return getBookInfoPath(String.valueOf(bookId));
        }

        @Override
        public String getLegacyChaptersInfoPath(int bookId) {
            return getChaptersInfoPath(String.valueOf(bookId));
        }

        @Override
        public String getLegacyPlayTaskPath(int bookId) {
            return getPlayTaskPath(String.valueOf(bookId));
        }

        @Override
        public String getLegacyDownloadListPath() {
            return getFilesPath() + "download_list";
        }

        /**
         * The chapter ids whose files are in the comic's folder, as an ArrayList.
         */
        @Override
        public List<Integer> getResourceIdList(String bookId) {
            ArrayList<Integer> list = new ArrayList<>();
            String start = PATH.getCartoonDirNameStart(bookId);
            File[] files = new File(PATH.getCartoonDir(bookId)).listFiles();
            if (files == null) {
                return list;
            }
            for (File file : files) {
                String name = file.getName();
                if (name.startsWith(start) && name.endsWith(CHAPTER_SUFFIX)) {
                    try {
                        list.add(Integer.parseInt(name.substring(start.length(), name.length() - CHAPTER_SUFFIX.length())));
                    } catch (NumberFormatException e) {
                        LOG.e(e);
                    }
                }
            }
            return list;
        }

        @Override
        public String getResourcePath(String bookId, int resId) {
            return PATH.getPaintPath(bookId, String.valueOf(resId));
        }

        @Override
        public String getResourceTempPath(String bookId, int resId) {
            return getResourcePath(bookId, resId) + ".tmp";
        }
    }
}
