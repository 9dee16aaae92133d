/*
 * Extends BaseResponse with three signature-related strings for a pay-result report reply, plus
 * constructors that pass their arguments up to BaseResponse's matching constructors.
 */
package com.huawei.hms.iapfull.network.model;

public class ReportPayResultResponse extends BaseResponse {
    public ReportPayResultResponse() {
        super();
    }

    /**
     * Forwards returnCode to BaseResponse unchanged; the three fields below stay null until set.
     */
    public ReportPayResultResponse(String returnCode) {
        super(returnCode);
    }

    public ReportPayResultResponse(String returnCode, String customReturnDesc) {
        super(returnCode, customReturnDesc);
    }

    /**
     * Independent of returnDevSign; setting one leaves the other as it was.
     */
    public String newSign;

    public String returnDevSign;

    public String signatureAlgorithm;

    public String getNewSign() {
        return newSign;
    }

    public String getReturnDevSign() {
        return returnDevSign;
    }

    public String getSignatureAlgorithm() {
        return signatureAlgorithm;
    }

    public void setNewSign(String newSign) {
        this.newSign = newSign;
    }

    public void setReturnDevSign(String returnDevSign) {
        this.returnDevSign = returnDevSign;
    }

    public void setSignatureAlgorithm(String signatureAlgorithm) {
        this.signatureAlgorithm = signatureAlgorithm;
    }
}
