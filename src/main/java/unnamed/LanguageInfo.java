/*
 * Serializable bean for one selectable language: display names, a default flag stored as an int,
 * language codes and an item alias, each with a getter and setter.
 */
package unnamed;

import java.io.Serializable;

public class LanguageInfo implements Serializable {
    /**
     * A fixed serialVersionUID keeps stored instances readable as long as the fields stay
     * compatible.
     */
    public static final long serialVersionUID = -4136548708253174370L;

    public String displayName;

    /**
     *  显示名称
     */
    public String displayShortName;

    public int  isDefault;

    public String langCodes;

    public String itemAlias;

    public String getDisplayName() {
        return displayName;
    }

    public String getDisplayShortName() {
        // Only this getter guards against null, returning an empty string; the other getters can
        // return null.
        return displayShortName == null ? "" : displayShortName;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public String getItemAlias() {
        return itemAlias;
    }

    public String getLangCodes() {
        return langCodes;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setDisplayShortName(String displayShortName) {
        this.displayShortName = displayShortName;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public void setItemAlias(String itemAlias) {
        this.itemAlias = itemAlias;
    }

    public void setLangCodes(String langCodes) {
        this.langCodes = langCodes;
    }
}
