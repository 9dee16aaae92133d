package unnamed;

import com.huawei.reader.common.player.model.PlayerItem;

/**
 * 播放器状态回调接口
 *
 */
public interface PlayerItemCallback extends CommonPlayerListener<PlayerItem> {
}
