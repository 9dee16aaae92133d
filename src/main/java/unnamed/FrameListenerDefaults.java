/*
 * Gives empty static bodies for four FrameMetadataListener callbacks, each taking the listener as
 * its first argument. Calling any of them does nothing, so SEI data, ABR reports, render notices
 * and packet events are ignored.
 */
package unnamed;

import com.ss.ttm.player.FrameMetadataListener;

import java.nio.ByteBuffer;
import java.util.Map;

public final /* synthetic */ class FrameListenerDefaults {
    public static void receiveBinarySei(FrameMetadataListener frameMetadataListener, ByteBuffer data) {
    }

    public static void onAbrDecisionInfo(FrameMetadataListener frameMetadataListener, long index, String report) {
    }

    public static void willRenderFrame(FrameMetadataListener frameMetadataListener, int frameIndex, long pts, long unused, String type) {
    }

    public static void didReceivePacket(FrameMetadataListener frameMetadataListener, int type, long pts, long dts, Map duration) {
    }
}
