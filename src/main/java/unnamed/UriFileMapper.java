/*
 * Two-way mapping contract between Uri values and File objects.
 */
package unnamed;

import android.net.Uri;

import java.io.File;

public interface UriFileMapper {
    public File getFileForUri(Uri uri);

    public Uri getUriForFile(File file);
}
