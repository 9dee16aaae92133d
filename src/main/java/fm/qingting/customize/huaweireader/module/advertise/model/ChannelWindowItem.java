/*
 * Plain @Keep data holder for one entry of a channel window, carrying identity, display text,
 * link, picture, priority, display delay and report id.
 */
package fm.qingting.customize.huaweireader.module.advertise.model;

import androidx.annotation.Keep;

@Keep
public class ChannelWindowItem {
    public String id;
    public String title;
    public String type;
    public String url;
    public String pic;
    public String name;
    public int priority;
    public int delayTime;
    public String reportId;
}
