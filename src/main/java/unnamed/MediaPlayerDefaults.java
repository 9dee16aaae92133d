/*
 * Each method takes the MediaPlayer it applies to followed by one call's arguments and has an
 * empty body, so calling any of them changes no state and ignores its arguments.
 */
package unnamed;

import android.media.ImageReader;
import android.os.Handler;
import android.view.Surface;

import com.ss.ttm.player.MediaPlayer;
import com.ss.ttm.player.TraitObject;

/**
 * Contains default implementations for MediaPlayer API calls and their parameters
 */
public final class MediaPlayerDefaults {

    /**
     * The id and value arrays are ignored, so their lengths are never compared.
     */
    public static void $default$setIntOptionArray(MediaPlayer instance, int[] id, int[] value){

    }

    public static void $default$setFloatOptionArray(MediaPlayer instance, int[] id, float[] value){

    }

    public static void $default$setLongOptionArray(MediaPlayer instance, int[] id, long[] value){

    }

    public static void $default$setStringOptionArray(MediaPlayer instance, int[] id, String[] value){

    }

    /**
     * The timeout is ignored; nothing waits on the surface.
     */
    public static void $default$setSurfaceTimeOut(MediaPlayer instance, Surface surface, int timeout) {
    }

    public static void $default$setOnImageAvailableListener(MediaPlayer instance, ImageReader.OnImageAvailableListener listener, Handler handler) {

    }

    public static void $default$preDemux(MediaPlayer instance) {

    }

    public static void $default$setTraitObject(MediaPlayer instance, int key, TraitObject traitObject) {
    }
}
