/*
 * Keeps editor drafts as JSON files in the draft directory, named from an id and a key, with a
 * separate paused copy marked onPause. saveDraft writes only the paused copy. getDraft promotes
 * that paused copy to the regular name, replacing the regular file, and parses it only if its key
 * matches. deleteDraft removes both forms.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.ui.view.widget.editor.bean.ParserResultInfo;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;

public class DraftManager {
    public static final String PAUSE_MARK = "onPause";

    /**
     * Example: id 7 and key abc give the draft directory followed by 7_abc.
     */
    public static String draftPath(int id, String key) {
        StringBuilder sb = new StringBuilder();
        sb.append(PATH.getEditorDraftDir());
        sb.append(id);
        sb.append("_");
        sb.append(key);
        return sb.toString();
    }

    /**
     * Example: id 7 and key abc give the draft directory followed by 7_onPause_abc.
     */
    public static String pausedDraftPath(int id, String key) {
        StringBuilder sb = new StringBuilder();
        sb.append(PATH.getEditorDraftDir());
        sb.append(id);
        sb.append("_");
        sb.append(PAUSE_MARK);
        sb.append("_");
        sb.append(key);
        return sb.toString();
    }

    public static void deleteDraft(int id, String key) {
        FILE.deleteFileSafe(pausedDraftPath(id, key));
        FILE.deleteFileSafe(draftPath(id, key));
    }

    public static ParserResultInfo getDraft(int id, String key) {
        FILE.createDir(PATH.getEditorDraftDir());
        final String prefix = id + "_";
        File[] listFiles = new File(PATH.getEditorDraftDir()).listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                if (name.startsWith(prefix)) {
                    return true;
                }
                return false;
            }
        });
        ParserResultInfo parserResultInfo = null;
        if (listFiles != null && listFiles.length > 0) {
            File draftFile = null;
            File pausedFile = null;
            // If several files match, the last paused and the last regular file in listing order
            // win, and File.listFiles guarantees no order.
            for (File current : listFiles) {
                StringBuilder sb = new StringBuilder();
                sb.append(prefix);
                sb.append(PAUSE_MARK);
                if (current.getName().startsWith(sb.toString())) {
                    pausedFile = current;
                } else {
                    draftFile = current;
                }
            }
            try {
                if (pausedFile != null) {
                    // The paused copy replaces the regular draft and is renamed to the regular name
                    FILE.deleteFileSafe(draftFile);
                    String canonicalPath = pausedFile.getCanonicalPath();
                    String name = pausedFile.getName();
                    StringBuilder newPathBuilder = new StringBuilder();
                    newPathBuilder.append(PATH.getEditorDraftDir());
                    newPathBuilder.append(prefix);
                    // Strips id_onPause_ to recover the key. For 7_onPause_abc, prefixLength is 9,
                    // so the substring from index 10 is abc, and the new path ends in 7_abc.
                    int prefixLength = (prefix + PAUSE_MARK).length();
                    int nameLength = name.length();
                    newPathBuilder.append(name.substring(prefixLength + 1, nameLength));
                    String newPath = newPathBuilder.toString();
                    FILE.rename(canonicalPath, newPath);
                    draftFile = new File(newPath);
                }
                // The file is parsed only if its name equals id_key. A draft saved under another
                // key for the same id gives null, although the promotion has already happened.
                if (draftFile != null && draftFile.getName().equals(prefix + key)) {
                    parserResultInfo = JSON.parseObject(FILE.read(draftFile.getCanonicalPath()), ParserResultInfo.class);
                }
            } catch (IOException e) {
            }
            // An IOException while resolving paths leaves this null.
            return parserResultInfo;
        }
        return null;
    }

    public static void saveDraft(int id, String key, ParserResultInfo parserResultInfo) {
        // Nothing is saved for a key StringUtil treats as empty, or for null info.
        if (StringUtil.isEmptyNull(key) || parserResultInfo == null) {
            return;
        }
        String pausedDraftPath = pausedDraftPath(id, key);
        // Only the paused path is written; the regular draft stays as it is until getDraft
        // promotes this copy.
        FILE.deleteFileSafe(pausedDraftPath);
        FILE.writeFile(JSON.toJSONString(parserResultInfo).getBytes(), pausedDraftPath);
    }
}
