/*
 * Holds the field name, content type, form-field flag and file name of one request part, along
 * with a stored File, headers and raw value, and derives a bare file name on demand.
 */
package unnamed;

import android.text.TextUtils;

import com.torbedor.iReader.tools.LOG;

import java.io.File;

public class FileItem {

    public final boolean isFormFieldFlag;
    public final String fieldName;
    public final String contentType;
    public final String fileName;
    public File file;
    public boolean formField;
    public HttpHeaderMap headers;
    public String rawValue;
    public String name;
    public String altName;
    /** Extension of the uploaded file's name, with the dot (".txt"), set when the upload is stored. */
    public String fileSuffix = "";

    public FileItem(String fieldName, String contentType, boolean isFormFieldFlag, String fileName) {
        this.fieldName = fieldName;
        this.contentType = contentType;
        this.isFormFieldFlag = isFormFieldFlag;
        this.fileName = fileName;
    }

    /**
     * Fills name from StreamUtils.checkFileName(fileName) when it is empty, then keeps only the
     * last path element; for example, "dir/a.txt" becomes "a.txt". The result is cached, and a
     * failure is logged while the earlier value is returned.
     */
    public String getName() {
        if (TextUtils.isEmpty(name)) {
            name = StreamUtils.checkFileName(fileName);
        }
        try {
            name = new File(name).getName();
        } catch (Exception e) {
            LOG.e(e);
        }
        return name;
    }

    /**
     * Reads the mutable formField, not the constructor's isFormFieldFlag; the two are set
     * independently.
     */
    public boolean isFormField() {
        return formField;
    }

    public void setHeaders(HttpHeaderMap httpHeaderMap) {
        headers = httpHeaderMap;
    }

    public void delete() {
    }
}
