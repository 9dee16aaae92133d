package unnamed;

/**
 * Pairs a name with an EditTextParent element given at construction.
 */
public class ElementHolder extends NamedItem {
    public EditTextParent element;

    public ElementHolder(String name,EditTextParent element) {
        super(name);
        this.element = element;
    }

    public EditTextParent getElement() {
        return element;
    }
}
