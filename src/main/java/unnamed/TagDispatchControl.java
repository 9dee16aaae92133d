/*
 * Accepts a dispatch only when the list contains this tag, using "loginDefaultTag" in its place
 * when the tag is blank.
 */
package unnamed;

import com.huawei.reader.common.dispatch.IDispatchControl;

import java.util.List;

/** 根据标签派遣 */
public class TagDispatchControl implements IDispatchControl {
    public String tag;

    public TagDispatchControl(String tag) {
        this.tag = tag;
    }

    @Override
    public boolean accept(List<String> list) {
        return ListUtils2.contains(list, StringUtils4.isBlank(tag) ? "loginDefaultTag" : tag);
    }

}
