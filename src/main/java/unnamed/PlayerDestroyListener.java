/*
 * Single callback for code that reacts once a player has been destroyed.
 */
package unnamed;

public interface PlayerDestroyListener {

    /**
     * 功能描述：播放器销毁后
     */
    void onPlayerPostDestroy();

}
