/*
 * Single listen-history entry with program and channel ids, display text and playback position.
 */
package fm.qingting.customize.huaweireader.common.model.playrecord;

import androidx.annotation.Keep;

import fm.qingting.customize.huaweireader.common.http.model.BaseModel;

@Keep
public class UserListenHistory extends BaseModel {

    public String title;
    public String play_time;
    public String type;
    public int program_id;
    public String thumb;
    public int channel_id;
    public String program_name;

    public String description;

    public String playcount;

    public long duration;
    /**
     * position is a float and duration a long, so mixing them in arithmetic promotes to float.
     */
    public float position;
}
