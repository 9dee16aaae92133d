// Stand-in for the VolcEngine TTVideoEngine SDK's DirectUrlSource: the source of direct URLs. Only the type and its nested type are used here.
package com.ss.ttvideoengine.source;

public class DirectUrlSource {
    /** One URL of a direct-URL source. */
    public static class UrlItem {
    }
}
