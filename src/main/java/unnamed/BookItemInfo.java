/*
 * A serializable record of one book entry's display data: its id, icon image, icon size, text
 * fields, a type code and raw icon bytes.
 */
package unnamed;

import com.torbedor.iReader.cache.ImageContainer;

import java.io.Serializable;

public class BookItemInfo implements Serializable {

    public long id;

    public ImageContainer imageContainer;

    public int iconW;

    public int iconH;

    public String title;

    public String auther;

    public String summary;

    public String extraData;

    public int type;

    public String more;

    public String iconUrl;

    public byte[] iconBytes;
}
