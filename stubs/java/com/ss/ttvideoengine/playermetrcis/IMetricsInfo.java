// Stand-in for the VolcEngine TTVideoEngine SDK's IMetricsInfo: a source of player metrics. Only the type is used here.
package com.ss.ttvideoengine.playermetrcis;

public interface IMetricsInfo {
}
