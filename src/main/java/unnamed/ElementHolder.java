/*
 * Pairs a fixed name, returned through NamedItem's getName, with an EditTextParent element that
 * stays publicly replaceable.
 */
package unnamed;

public class ElementHolder implements NamedItem {
    public final String name;
    public EditTextParent element;

    public ElementHolder(String name,EditTextParent element) {
        this.name = name;
        this.element = element;
    }

    @Override
    public String getName() {
        return name;
    }

    public EditTextParent getElement() {
        return element;
    }
}
