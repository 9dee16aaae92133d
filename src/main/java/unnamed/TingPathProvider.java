/*
 * Builds the file layout for audio book data under a base directory resolved on first use as
 * "<work dir>ting/". Resources and caches go in files/<bookId>/, and metadata and play tasks go in
 * info/. Tokens sit under the database directory instead. The list methods scan these directories
 * and keep files by name suffix.
 */
package unnamed;

import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.plugin.PluginRely;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TingPathProvider implements PlayerPathProvider {
    public String basePath;

    @Override
    public String getBasePath() {
        // The base path is computed once from PluginRely.getWorkDir() and then cached. Every path
        // getter goes through here, so a non-empty basePath assigned beforehand is kept.
        if (StringUtil.isEmptyNull(basePath)) {
            basePath = PluginRely.getWorkDir() + "ting/";
        }
        return basePath;
    }

    @Override
    public String getUrlCachePath(String bookId, int resId) {
        return getBasePath() + "files/" + bookId + "/" + resId + ".online2";
    }

    @Override
    public String getFilesPath() {
        return getBasePath() + "files/";
    }

    @Override
    public String getTokenPath(String bookId, int resId) {
        // Unlike the other paths, tokens live under PATH.getDataBaseDir() rather than the base
        // path: bookId "7" with resId 3 gives "<db dir>ting/files/7/3.token".
        return PATH.getDataBaseDir() + "ting/files/"  + bookId + "/" + resId + ".token";
    }

    @Override
    public String getLegacyPlayTaskPath(int bookId) {
        return getBasePath() + "info/" + bookId + "_playtasker.info";
    }

    @Override
    public String getPlayTaskPath(String bookId) {
        // Current and legacy play task files differ only in suffix (".i" versus ".info") and in
        // the type of bookId.
        return getBasePath() + "info/" + bookId + "_playtasker.i";
    }

    @Override
    public String getBookInfoPath(String bookId) {
        return getBasePath() + "info/" + bookId + "_bk.a";
    }

    @Override
    public List<String> getBookInfoPathList() {
        List<String> list = new ArrayList<>();
        String basePath = getBasePath() + "info/";
        File dir = new File(basePath);
        // A missing info directory yields an empty list rather than an error.
        if (dir.isDirectory()) {
            for (File file : dir.listFiles()) {
                if (file.getName().endsWith("_bk.a")) {
                    list.add(file.getPath());
                }
            }
        }
        return list;
    }

    @Override
    public String getChaptersInfoPath(String bookId) {
        return getBasePath() + "info/" + bookId + "_cp.a";
    }

    @Override
    public String getResourcePath(String bookId, int resId) {
        return getBasePath() + "files/" + bookId + "/" + resId + ".abk";
    }

    @Override
    public String getResourceTempPath(String bookId, int resId) {
        // The temp file sits beside the final .abk file, with an extra .tmp suffix.
        return getBasePath() + "files/" + bookId + "/" + resId + ".abk.tmp";
    }

    @Override
    public List<Integer> getResourceIdList(String bookId) {
        List<Integer> list = new ArrayList<>();
        String basePath = getBasePath() + "files/" + bookId;
        File dir = new File(basePath);
        if (dir.isDirectory()) {
            for (File file : dir.listFiles()) {
                // Names ending in .abk.tmp do not match, because they end in .tmp.
                if (file.getName().endsWith(".abk")) {
                    // The id is the name before its last dot, so "12.abk" gives 12; the name must
                    // be numeric for parseInt.
                    list.add(Integer.parseInt(file.getName().substring(0, file.getName().lastIndexOf("."))));
                }
            }
        }
        return list;
    }

    @Override
    @Deprecated
    public List<String> getLegacyBookInfoPathList() {
        List<String> list = new ArrayList<>();
        String basePath = getBasePath() + "info/";
        File dir = new File(basePath);
        if (dir.isDirectory()) {
            for (File file : dir.listFiles()) {
                // Legacy lists match names ending in "_book.info" directly inside info/.
                if (file.getName().endsWith("_book.info")) {
                    list.add(file.getPath());
                }
            }
        }
        return list;
    }

    @Override
    @Deprecated
    public String getLegacyBookInfoPath(int bookId) {
        return getBasePath() + "info/" + bookId + "/book.info";
    }

    @Override
    @Deprecated
    public String getLegacyChaptersInfoPath(int bookId) {
        return getBasePath() + "info/" + bookId + "/chapters.info";
    }

    @Override
    @Deprecated
    public String getLegacyDownloadListPath() {
        return getBasePath() + "downlist.info";
    }
}
