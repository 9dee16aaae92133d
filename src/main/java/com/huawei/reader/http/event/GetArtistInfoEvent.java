/*
 * Carries an artist id plus count and offset for paging that artist's data. count and offset are
 * primitives that start at 0, so an unset count reads back as 0.
 */
package com.huawei.reader.http.event;

import com.huawei.reader.http.base.BaseInnerEvent;

public class GetArtistInfoEvent extends BaseInnerEvent {
    public String artistId;

    public int count;

    public int offset;

    public String getArtistId() {
        return artistId;
    }

    public int getCount() {
        return count;
    }

    public int getOffset() {
        return offset;
    }

    public void setArtistId(String artistId) {
        this.artistId = artistId;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }
}
