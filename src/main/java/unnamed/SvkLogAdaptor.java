/*
 * Provides one shared LogAdaptor instance built with the tag "SVK" and the value 1.
 */
package unnamed;

import com.huawei.appgallery.log.LogAdaptor;

public class SvkLogAdaptor extends LogAdaptor {
    public static final SvkLogAdaptor INSTANCE = new SvkLogAdaptor();

    public SvkLogAdaptor() {
        super("SVK", 1);
    }
}
