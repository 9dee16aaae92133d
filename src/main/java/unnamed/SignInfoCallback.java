package unnamed;

public interface SignInfoCallback {

    /**
     * 回调
     *
     * @param signatureInfo 签名信息
     */
    void signInfoCallback(SignatureInfo signatureInfo);
}
