// Stand-in for the HMS safety detect bean RiskTokenResponse: a risk token (never issued here).
package com.huawei.hms.support.api.entity.safetydetect;

public class RiskTokenResponse {
    private String riskToken;

    public String getRiskToken() { return riskToken; }
    public void setRiskToken(String riskToken) { this.riskToken = riskToken; }
}
