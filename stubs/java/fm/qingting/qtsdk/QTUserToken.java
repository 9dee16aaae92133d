// Stand-in for the QingTing SDK bean QTUserToken: the signed-in user's token expiry.
package fm.qingting.qtsdk;

public class QTUserToken {
    private Long expiresTime;

    public Long getExpiresTime() {
        return expiresTime;
    }
}
