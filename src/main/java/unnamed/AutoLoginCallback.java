package unnamed;

import com.huawei.reader.common.account.LoginManager;

import android.app.Activity;

import com.huawei.reader.common.account.constant.LoginType;
import com.huawei.reader.common.account.model.LoginRequest;
import com.huawei.reader.common.account.model.Params;

/**
 * Login request used by the pages that start a (silent or UI) login through
 * {@code LoginManager.getInstance().autoLogin(...)} / {@code login(...)}.
 * <p>
 * It is a {@link LoginRequest} (the manager marks it silent or not by the call it is given to):
 * {@code new AutoLoginCallback()} uses the default login type; the {@link Builder} adds the activity
 * that hosts the login UI and the message tag by which the result is recognised.
 */
public class AutoLoginCallback extends LoginRequest {

    /**
     * Builder of an {@link AutoLoginCallback}; same settings as {@link LoginRequest.Builder}.
     */
    public static class Builder extends LoginRequest.Builder {

        @Override
        public AutoLoginCallback build() {
            AutoLoginCallback request = new AutoLoginCallback();
            request.setActivity(activity);
            request.setReqParams(reqParams);
            request.setTag(msgTag);
            request.setLoginType(loginType);
            return request;
        }

        @Override
        public Builder setActivity(Activity act) {
            super.setActivity(act);
            return this;
        }

        @Override
        public Builder setLoginType(LoginType type) {
            super.setLoginType(type);
            return this;
        }

        @Override
        public Builder setReqParams(Params params) {
            super.setReqParams(params);
            return this;
        }

        @Override
        public Builder setTag(String tag) {
            super.setTag(tag);
            return this;
        }
    }
}
