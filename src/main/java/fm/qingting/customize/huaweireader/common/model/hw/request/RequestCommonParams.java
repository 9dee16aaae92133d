/*
 * Base of the request bodies in this package. On construction it fills in the user's access token,
 * the app version code as a string, and a fixed category of "2", so every subclass instance starts
 * with them.
 */
package fm.qingting.customize.huaweireader.common.model.hw.request;

import androidx.annotation.Keep;

import fm.qingting.customize.huaweireader.common.utils.UserTokenUtil;

import unnamed.VersionInfo2;

/**
 * 共用的请求参数
 */
@Keep
public class RequestCommonParams {
  public String accessToken;
  public String lastVersion;
  public String category;

  /**
   * These values are read once, when the object is built. A token that changes later in
   * UserTokenUtil is not picked up unless setAccessToken is called.
   */
  public RequestCommonParams() {
    accessToken = UserTokenUtil.instance().getHw_at();
    lastVersion = String.valueOf(VersionInfo2.getInstance().getVersionCode());
    category = "2";
  }
  public String getAccessToken() {
    return accessToken;
  }

  public String getLastVersion() {
    return lastVersion;
  }


  public void setAccessToken(String accessToken) {
    this.accessToken = accessToken;
  }

  public void setLastVersion(String lastVersion) {
    this.lastVersion = lastVersion;
  }

}
