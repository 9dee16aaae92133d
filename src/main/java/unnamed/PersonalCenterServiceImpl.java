/*
 * Opens personal-centre screens for the service interface. launchPersonalCenterActivity reads a
 * flag from the app info held by AppContext3 and opens either a wear personal centre or the app's
 * own page. launchPersonalComments opens the commented-books screen, and both methods log their
 * call first.
 */
package unnamed;

import android.content.Context;

import com.huawei.reader.user.api.IPersonalCenterService;
import com.huawei.reader.user.api.IUserWearService;
import com.huawei.reader.user.impl.comments.MyCommentedBookActivity;
import com.huawei.reader.user.impl.listensdk.personal.PersonalCenterActivity;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.common.listen.bean.HwAppInfo;

/**
 * 个人中心服务类
 *
 */
public class PersonalCenterServiceImpl implements IPersonalCenterService {
    /**
     * Log tag for both launch methods.
     */
    public static final String TAG = "User_PersonalCenterServiceImpl";

    @Override
    public void launchPersonalCenterActivity(Context context) {
        Logger.i(TAG, "launch PersonalCenterActivity");

        // When the app info is missing, or the flag is anything other than 2, control falls
        // through to the default page.
        HwAppInfo hwAppInfo = AppContext3.getInstance().getHwAppInfo();
        if (hwAppInfo != null) {
            int showPersonalButtonOnTitleBar = hwAppInfo.getShowPersonalButtonOnTitleBar();
            Logger.i(TAG, "launchPersonalCenterActivity showPersonalButtonOnTitleBar = " + showPersonalButtonOnTitleBar);

            // 服务头部—>个人（2：打开手表）
            if (showPersonalButtonOnTitleBar == 2) {
                IUserWearService userWearService = ComponentManager.getService(IUserWearService.class);
                // If the wear service cannot be found, nothing opens, because the method still
                // returns without falling back.
                if (userWearService != null) {
                    userWearService.launchWearPersonalCenterActivity(context);
                }
                return;
            }
        }
        // 不打开手表的话，默认就打开自己的个人中心页面
        PersonalCenterActivity.launch(context);
    }

    @Override
    public void launchPersonalComments(Context context) {
        Logger.i(TAG, "launch PersonalComments");
        MyCommentedBookActivity.launchMyCommentedBookActivity(context);
    }
}
