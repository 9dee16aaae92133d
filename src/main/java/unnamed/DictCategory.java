/*
 * Holds a numbered, named group of ResourceInfo entries in a raw list, appended in call order and
 * read back by index.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * 字典类，字典分类，可以有多个字典类
 *
 */
public class DictCategory {
    public int id = 0;
    public String name = "未命名";
    /**
     * The list is raw, so getDictByPosition casts each entry back to ResourceInfo.
     */
    public List dicts = new ArrayList();

    public void addDictBean(ResourceInfo dict) {
        dicts.add(dict);
    }

    public ResourceInfo getDictByPosition(int position) {
        // Only the upper bound is checked: position 3 with size 3 returns null, but a negative
        // position still reaches get and throws.
        if (position < dicts.size()) {
            return (ResourceInfo) dicts.get(position);
        }
        return null;
    }

    public int getID() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setID(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int size() {
        return dicts.size();
    }

}
