/*
 * Adds a loading state, value 5, to the inherited player states.
 */
package unnamed;

import com.torbedor.iReader.voice.media.PlayerState;

/**
 * 客户端声音扩展类
 */
public class VoicePlayerStatus extends PlayerState
{
    public static final int STATE_LOADING = 5;
}
