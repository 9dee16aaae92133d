/*
 * Extends BaseCallback with pause() and a seekTo(long, boolean) call.
 */
package unnamed;

public interface PlaybackController2 extends BaseCallback {
    void pause();

    void seekTo(long td, boolean b);
}
