package unnamed;

/**
 * What a third-party sign-in (qq, weixin, weibo, alipay) gave: the user's id on the platform, the
 * access token and its lifetime, or (WeChat) the authorisation code the server exchanges.
 */
public class AuthorInfo {
    public final String platform;
    public String uid;
    public String accessToken;
    public long expiresIn;
    public String code;

    public AuthorInfo(String platform) {
        this.platform = platform;
    }
}
