/*
 * Callback given the share channel picked from a fixed set of six.
 */
package unnamed;

public interface ShareClickListener {

    void onClick(ShareChannel channel);

    enum ShareChannel {
        qq, sina, torbedor, weixin, sms, huawei
    }
}
