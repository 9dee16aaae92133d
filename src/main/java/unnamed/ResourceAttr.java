/*
 * Holds one view attribute bound to a named app resource, including its name, flags, id, resource
 * name and resource type, where the TYPE_ constants give resource type names. Subclasses implement
 * apply to set that resource onto a View, and isDyncAttr returns false unless overridden.
 */
package unnamed;

import android.view.View;

public abstract class ResourceAttr {
    public static final String TYPE_BOOL = "bool";
    public static final String TYPE_COLOR = "color";
    public static final String TYPE_DIMEN = "dimen";
    public static final String TYPE_DRAWABLE = "drawable";
    public static final String TYPE_INTEGER = "integer";
    public static final String TYPE_STRING = "string";
    public String attrName;
    public int attrFlags;
    public int attrId;
    public String resourceName;
    public String resourceType;

    public boolean isDyncAttr() {
        return false;
    }

    public abstract void apply(View view, boolean forceApply);
}
