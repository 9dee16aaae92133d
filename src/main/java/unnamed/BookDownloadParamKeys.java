/*
 * String keys for the parameter map passed when a book download starts; the cloud-book task fills
 * the DRM, book version and catalog resource entries.
 */
package unnamed;

public class BookDownloadParamKeys {


    public static final String drmAuthKey = "getDRMAuth";
    public static final String resourceNameKey = "resourceName";
    public static final String resourceIdKey = "resourceId";
    public static final String resourceTypeKey = "resourceType";
    public static final String resourceVersionKey = "resourceVersion";
    public  static final String bookVersionKey="bookVersion";
    public  static final String notShowToastKey="notShowToast";
    public  static final String bookSrcKey="bookSrc";
}
