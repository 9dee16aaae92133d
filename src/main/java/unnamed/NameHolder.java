/*
 * Mutable holder for one name string, set at construction and replaceable through setName.
 */
package unnamed;

public class NameHolder {
    public String name;

    public NameHolder(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
