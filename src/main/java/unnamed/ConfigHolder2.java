/*
 * Interface that only nests a mutable class of public configuration fields, with no behaviour.
 */
package unnamed;

public interface ConfigHolder2 {

    class ConfigItem {
        public int code;
        public int count;
        public boolean enabled;
        public int size;
        public float ratio;
        public String name;
    }
}
