/*
 * Holds endpoint strings for the user-center pages. Each is formed, when the class initializes, by
 * appending a path to URL.URL_BASE_PHP, most with a ca query parameter naming the page.
 * RED_POINT_KEY is the exception: a plain key string rather than a URL.
 */
package unnamed;

import com.torbedor.iReader.app.URL;

public class UserCenterUrls {
    public static final String MY_TAB_URL = URL.URL_BASE_PHP + "/zyapi/bookstore/user/mytab";
    public static final String RED_POINT_KEY = "me_red_point";
    public static final String HUAWEI_MY_TAB_URL = URL.URL_BASE_PHP + "/zyapi/bookstore/user/huaweimytab";
    public static final String ASSETS_URL = URL.URL_BASE_PHP + "/zybook3/app/app.php?ca=User.Assets";
    public static final String GIFT_CENTER_URL = URL.URL_BASE_PHP + "/zybook3/app/app.php?ca=User_GiftCenter.Index";
    public static final String VIP_URL = URL.URL_BASE_PHP + "/zybook3/app/app.php?ca=Vip.Index";
    public static final String RECHARGE_URL = URL.URL_BASE_PHP + "/zytc/public/index.php?ca=Recharge.Index";
    public static final String PREFER_URL = URL.URL_BASE_PHP + "/zybook3/app/app.php?ca=Personality.Prefer";
    public static final String POINTS_TO_GRADING_URL =
            URL.URL_BASE_PHP + "/zybook3/app/app.php?ca=User_Grading.PointsToGrading";
    public static final String CHECK_TARGET_USER_URL = URL.URL_BASE_PHP + "/usercenter/user/check_target_user";
}
