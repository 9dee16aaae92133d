/*
 * Per-channel settings: client id and secret, app id, the icon resource and name for the service
 * notification, and a nested block of sharing credentials. String fields start as empty strings
 * rather than null, the icon starts at 0, and shareConfig stays null until assigned.
 */
package fm.qingting.customize.huaweireader.module.channel.model;

import androidx.annotation.Keep;

@Keep
public class ChannelConfig {

    public String QT_CLINET_ID = "";
    public String QT_CLINET_SECRET = "";
    public String APP_ID = "";
    public int SERVICE_NOTIFY_ICON;
    public String SERVICE_NOTIFY_NAME = "";
    public ChannelShareConfig shareConfig;

    @Keep
    public static class ChannelShareConfig {

        public String WB_APP_ID = "";
        public String WB_APP_SECRET = "";
        /**
         * The default scope is one comma-separated string built by concatenation, so each piece
         * must keep its trailing comma or two scope names run together.
         */
        public String WB_SCOPE = "email,direct_messages_read,direct_messages_write," +
                "friendships_groups_read,friendships_groups_write,statuses_to_me_read," +
                "follow_app_official_microblog," + "invitation_write";
        public String WB_REDIRECT_URL = "http://www.sina.com";
        public String WX_APP_ID = "";
        public String WX_APP_SECRET = "";
        public String WX_SCOPE = "";
        public String QQ_APP_ID = "";
    }
}
