package unnamed;

import com.huawei.reader.common.personalize.db.PersonalizeBean;

/**
 * <p>
 * 个性化推荐回调
 */
public interface PersonalizeCallback {

    /**
     * 请求成功
     *
     * @param personalizeBean 返回个性化推荐信息
     */
    void onSuccess(PersonalizeBean personalizeBean);

    /**
     * 请求失败
     *
     * @param message 失败信息
     */
    void onError(String message);
}
