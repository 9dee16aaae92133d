// Stand-in for the QingTing SDK bean QTEdition: one encoding of a program (bitrate and URLs).
package fm.qingting.qtsdk;

import java.util.List;

public class QTEdition {
    private Integer bitrate;

    private List<String> url;

    public Integer getBitrate() {
        return bitrate;
    }

    public List<String> getUrl() {
        return url;
    }
}
