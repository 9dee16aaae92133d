/*
 * Plain holder of seven public fields, with no behaviour or checks.
 */
package unnamed;

public class ParamBundle {
        public String name;
        public String value;
        public String label;
        public boolean enabled;
        public String path;
        public String extra;
        public String url;
    }
