/*
 * JSON bean holding a list of language entries, read and replaced through its getter and setter;
 * the setter stores the list reference as given.
 */
package unnamed;

import java.util.List;

public class LanguageItemsHolder implements JsonBean {

    public List<LanguageInfo> languageItems;

    public List<LanguageInfo> getLanguageItems() {
        return languageItems;
    }

    public void setLanguageItems(List<LanguageInfo> languageItems) {
        this.languageItems = languageItems;
    }

}
