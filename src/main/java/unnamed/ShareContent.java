/*
 * Serializable holder for a shared item's title, cover image and URL.
 */
package unnamed;

import java.io.Serializable;

public class ShareContent implements Serializable {

    /**
     * Title.
     */
    public String title;

    /**
     * Cover.
     */
    public String image;

    /**
     * Url.
     */
    public String url;
}
