/*
 * Extends the OM102 record with a CDN URL, written under cdnUrl since it has no SerializedName.
 * The no-argument constructor takes model and user id from the base lookup.
 */
package com.huawei.reader.common.analysis.maintenance.om102;

public final class OM102ReadEvent extends OM102BaseEvent {
    public String cdnUrl;

    public OM102ReadEvent(String aModel, String aIfType, String aUserAccountId, String aUrl, String aStartTs,
            String aEndTs, String aErrorCode, String aCdnUrl) {
        super(aModel, aIfType, aUserAccountId, aUrl, aStartTs, aEndTs, aErrorCode);
        this.cdnUrl = aCdnUrl;
    }

    public String getCdnUrl() {
        return cdnUrl;
    }

    public void setCdnUrl(String cdnUrl) {
        this.cdnUrl = cdnUrl;
    }

    public OM102ReadEvent() {
    }
}
