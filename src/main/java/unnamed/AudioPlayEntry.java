/*
 * Holds a mutable description of one playback entry: a type code, a playing flag, and optional
 * details (index, extra, a Bundle, or a source and tag). Each setter first calls reset() and then
 * fills only its own fields. The is…Type checks compare the stored code with the three constants.
 */
package unnamed;

import android.os.Bundle;

public class AudioPlayEntry
{
    public static final int TYPE_AUDIO = 0;
    public static final int TYPE_DFFM = 98;
    public static final int TYPE_SUBSCRIBE = 99;

    public int type;
    public boolean playing;
    public int index;
    public int extra;
    public Bundle extras;

    public String source;
    public String tag;
    
    /**
     * Type -1 matches none of the three constants, so every is…Type check returns false
     * afterwards. Source and tag are not cleared here.
     */
    public void reset()
    {
        type = -1;
        playing = false;
        index = -1;
        extra = -1;
        extras = null;
    }

    public void setAudioPlayEntry(boolean playing, int type)
    {
        reset();
        this.type = type;
        this.playing = playing;
    }
    
    public void setAudioPlayEntry(boolean playing, int type, int index)
    {
        reset();
        this.type = type;
        this.playing = playing;
        this.index = index;
    }

    /**
     * Only this setter writes source and tag. Index and extra stay at -1 and extras at null.
     */
    public void setAudioPlay2Entry(boolean playing, int type, String source, String tag)
    {
        reset();
        this.type = type;
        this.playing = playing;
        this.source = source;
        this.tag = tag;
    }

    public void setAudioPlayEntry(boolean playing, int type, int index, int extra)
    {
        reset();
        this.type = type;
        this.playing = playing;
        this.index = index;
        this.extra = extra;
    }


    public void setAudioPlayEntry(boolean playing, int type, Bundle extras) {
        reset();
        this.type = type;
        this.playing = playing;
        this.extras = extras;
    }
    
    /**
     * Changes only the flag and leaves type and the other details as they were.
     */
    public void setPlaying(boolean playing)
    {
        this.playing = playing;
    }
    
    public boolean isPlaying()
    {
        return playing;
    }
    
    public boolean isAudioType()
    {
        return type == TYPE_AUDIO;
    }
    
    public boolean isDFFMType()
    {
        return type == TYPE_DFFM;
    }
    
    public boolean isSubscribeType()
    {
        return type == TYPE_SUBSCRIBE;
    }

}
