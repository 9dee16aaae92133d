/*
 * Declares uploads that send one file, several files or file parts together with form fields to a
 * URL, plus attaching files under a path and reading or saving text, optionally by appending.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.Map;

public interface FileUploader2 {
    void uploadFile(String url, File file, Map<String, String> fieldMap) throws IOException;

    void uploadFiles(String url, Map<String, String> fieldMap, File... files) throws IOException;

    void uploadParts(String url, Map<String, String> fieldMap, FileUtils6.FilePart... parts) throws IOException;

    void attachFiles(String path, File... file) throws IOException;

    String readText() throws IOException;

    void saveText(String path, String text);

    void saveTextWithMode(String path, String text, boolean isAppend);
}
