package unnamed;

/**
 * 播放队列排序。
 */

public interface PlaylistReorderer {

    /**
     * 移至队列头部
     * @param uid 移动的 audio uid
     * @return 排序器本身
     */
    PlaylistReorderer moveToHead(String uid);

    /**
     * 移至 {@code locatorAudioUid} 的位置前。
     * @param audioUid      移动的 audio uid
     * @param locatorAudioUid 位置锚定
     * @return 排序器本身
     */
    PlaylistReorderer moveBefore(String audioUid, String locatorAudioUid);

    // 移至 locatorAudioUid 的位置后
    PlaylistReorderer moveAfter(String audioUid, String locatorAudioUid);


}
