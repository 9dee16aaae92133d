/*
 * Builds the file and directory paths for stored album data under one base directory that is
 * chosen lazily. It also scans that directory for saved book-info files and downloaded resource
 * ids. A book's info, play task and chapter list sit in the "info/" subfolder, keyed by book id
 * with distinct suffixes, while its audio resources live in a per-book folder under "files/". The
 * legacy methods describe an older layout with one folder per numeric book id. Only getTokenPath
 * roots its path in the database directory instead of the base path.
 */
package unnamed;

import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.plugin.PluginRely;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AlbumPathProvider implements PlayerPathProvider {
    public String basePath;

    @Override
    public String getBasePath() {
        // The base path is computed on first use and then reused; setting basePath to null or
        // empty makes the next call recompute it from the plugin work directory.
        if(StringUtil.isEmptyNull(basePath)){
            basePath = PluginRely.getWorkDir() + "album/";
        }
        return basePath;
    }
    @Override
    public String getPlayTaskPath(String bookId){
        return getBasePath() + "info/" + bookId + "_playtasker.i";
    }
    @Override
    public String getBookInfoPath(String bookId) {
        return getBasePath()+ "info/" + bookId + "_bk.a";
    }
    @Override
    public String getChaptersInfoPath(String bookId) {
        return getBasePath()+ "info/" + bookId + "_cp.a";
    }

    @Override
    public String getResourcePath(String bookId, int fileId) {
        return getBasePath()+ "files/" + bookId + "/" + fileId + ".abk";
    }

    @Override
    public String getResourceTempPath(String bookId, int fileId) {
        return getBasePath()+ "files/" + bookId + "/" + fileId + ".abk.tmp";
    }

    @Override
    public String getTokenPath(String bookId, int fileId) {
        // This path does not go through getBasePath, so changing basePath does not move token
        // files.
        return PATH.getDataBaseDir()+ "album/files/" + bookId + "/" + fileId + ".token";
    }

    @Override
    public String getFilesPath() {
        return getBasePath()+ "files/";
    }
    @Override
    public String getUrlCachePath(String bookId,int cacheSource) {
        // cacheSource becomes the file name, so each cache source of a book gets its own ".online"
        // file beside the book's resources.
        return getBasePath() + "files/" + bookId + "/" + cacheSource + ".online";
    }

    @Override
    public List<String> getBookInfoPathList() {
        List<String> pathList = new ArrayList<>();
        String path = getBasePath() + "info/";
        File dir = new File(path);
        // A missing info folder yields an empty list instead of an error.
        if(!dir.isDirectory()){
            return pathList;
        }
        File[] files = dir.listFiles();
        for (File file : files) {
            // Only book-info files of the current layout, matched by the "_bk.a" suffix used in
            // getBookInfoPath, are collected; play-task and chapter files in the same folder are
            // skipped.
            if(!file.getName().endsWith("_bk.a")){
                continue;
            }
            pathList.add(file.getPath());
        }
        return pathList;
    }

    @Override
    @Deprecated
    public String getLegacyBookInfoPath(int bookId) {
        return getBasePath()+ "info/" + bookId + "/album.info";
    }
    @Override
    public String getLegacyPlayTaskPath(int bookId) {
        return getBasePath()+ "info/" + bookId + "/playtasker.info";
    }
    @Override
    @Deprecated
    public String getLegacyChaptersInfoPath(int bookId) {
        return getBasePath()+ "info/" + bookId + "/audios.info";
    }
    @Override
    @Deprecated
    public String getLegacyDownloadListPath() {
        return getBasePath()+ "downlist.info";
    }
    @Override
    @Deprecated
    public List<String> getLegacyBookInfoPathList() {
        List<String> pathList = new ArrayList<>();
        String path = getBasePath() + "info/";
        File dir = new File(path);
        if(!dir.isDirectory()){
            return pathList;
        }
        File[] files = dir.listFiles();
        for (File file : files) {
            File info = new File(file, "album.info");
            // In the old layout each book has its own folder, so only subfolders that hold an
            // "album.info" file count.
            if(!file.isDirectory() || !info.isFile()){
                continue;
            }
            pathList.add(info.getPath());
        }
        return pathList;
    }

    @Override
    public List<Integer> getResourceIdList(String bookId) {
        List<Integer> fileIdList = new ArrayList<>();
        String path = getBasePath() + "files/" + bookId;
        File dir = new File(path);
        if(!dir.isDirectory()){
            return fileIdList;
        }
        File[] files = dir.listFiles();
        for (File file : files) {
            if(!file.getName().endsWith(".abk")){
                continue;
            }
            // Strips the extension to recover the id, e.g. "42.abk" gives "42"; ".abk.tmp" files
            // were already excluded by the suffix check above.
            String fileName = file.getName().substring(0,file.getName().lastIndexOf("."));
            try{
                // File names that are not integers are skipped by the empty catch below.
                int fileId = Integer.parseInt(fileName);
                fileIdList.add(fileId);
            }catch (NumberFormatException e){
            }
        }
        return fileIdList;
    }
}
