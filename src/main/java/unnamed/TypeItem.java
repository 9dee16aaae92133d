/*
 * Plain JsonBean holding a type entry's display name, int display order and long type id. Each has
 * a getter and setter that store and return the value unchanged, with no validation.
 */
package unnamed;

public class TypeItem implements JsonBean
{
    public String displayName;
    public int displayOrder;
    public long typeId;

    public String getDisplayName()
    {
        return this.displayName;
    }

    public int getDisplayOrder()
    {
        return this.displayOrder;
    }

    public long getTypeId()
    {
        return this.typeId;
    }

    public void setDisplayName(String displayName)
    {
        this.displayName = displayName;
    }

    public void setDisplayOrder(int displayOrder)
    {
        this.displayOrder = displayOrder;
    }

    public void setTypeId(long typeId)
    {
        this.typeId = typeId;
    }
}
