// Stand-in for the QingTing SDK bean ProgramEdition (its package name is cut to "audio" where the app
// imports it): one quality of a program's audio, its bit rate and the URLs it is served from (filled from
// the SDK's answer).
package audio;

import java.util.List;

public class ProgramEdition {
    private int bitrate;
    private List<String> urls;

    public ProgramEdition(int bitrate, List<String> urls) {
        this.bitrate = bitrate;
        this.urls = urls;
    }

    public int getBitrate() {
        return bitrate;
    }

    public List<String> getUrls() {
        return urls;
    }
}
