/*
 * Constants for the ad complaint flow: the scene ids and the Bundle key that FeedbackWindowView
 * uses when it opens feedback. FEED_BACK_URL is read from a string resource once, when this class
 * is initialized.
 */
package com.huawei.ad.wrapper;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.reject.VersionCode;

@VersionCode(803)
public class FeedBackConst {

    public static final String APP_ID = "50048";
    public static final String SCENE_ID = "2";
    public static final String SUB_SCENE_ID = "6";

    public static final String FEED_BACK_URL = APP.getString(R.string.pps_feed_back_url);

    public static final String KEY_COMPLAIN_INFO = "adComplainInfo";

    public static final int NEGATIVE = 1;
    public static final int POSITIVE = 2;
    public static final int COMPLAIN = 3;
}
