/*
 * Mutable description of one request: the id is fixed at construction, and name, url, target path,
 * md5 and a BaseEvent are set through setters. tag has a getter but no setter, so it stays null
 * unless the public field is assigned directly. Every field is public, so the setters are not the
 * only way to change them.
 */
package unnamed;

import com.huawei.reader.pen.impl.http.base.BaseEvent;

public class RequestInfo
{
    public String id;
    public String name;
    public String url;
    public String path;
    public String md5;
    public BaseEvent event;
    public String tag;

    public RequestInfo(String id)
    {
        this.id = id;
    }

    public String getName()
    {
        return this.name;
    }

    public String getUrl()
    {
        return this.url;
    }

    public String getPath()
    {
        return this.path;
    }

    public String getMd5()
    {
        return this.md5;
    }

    public BaseEvent getEvent()
    {
        return this.event;
    }

    public String getTag()
    {
        return this.tag;
    }

    public String getId()
    {
        return this.id;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

    public void setPath(String path)
    {
        this.path = path;
    }

    public void setMd5(String md5)
    {
        this.md5 = md5;
    }

    public void setEvent(BaseEvent event)
    {
        this.event = event;
    }
}
