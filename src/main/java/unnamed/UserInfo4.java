package unnamed;

import java.io.Serializable;

public class UserInfo4 implements Serializable {
    /**
     * 头像
     */
    public String mAvatar;// 头像

    public boolean mIsVIP;// 会员

    public boolean mIsSVIP; // 超级会员

    public String mLv; // 等级

    public String mTitle; // 头衔

    public int mTimeTody;// 今日阅读时间

    public int mTimeTotal;// 总阅读时间

    public int mBookCount;// 书籍数

    public boolean mIsVerification;// 是否认证

    /**
     * True if either flag is set. mIsSVIP alone is enough, without mIsVIP.
     */
    public boolean isMember() {
        return mIsSVIP || mIsVIP;
    }
}
