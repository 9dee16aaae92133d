/*
 * Describes one channel window group: a type string, for which the two constants give the
 * floating-window and pop-up values, plus a name, a show-count cap starting at 0, a duration and
 * its items.
 */
package fm.qingting.customize.huaweireader.module.advertise.model;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class ChannelWindowsBean {
    public static final String ChannelType_Float = "float";                                          //浮窗
    public static final String ChannelType_Pop = "pop-up";                                           //弹窗

    public String type;
    public String name;
    public int max_show_times = 0;
    public int duration;
    public List<ChannelWindowItem> items;
}
