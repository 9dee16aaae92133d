// Stand-in for the HMS network kit class Headers: an ordered list of request headers.
package com.huawei.hms.framework.network.restclient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Headers {
    private final List<String[]> pairs;

    private Headers(List<String[]> pairs) {
        this.pairs = Collections.unmodifiableList(new ArrayList<>(pairs));
    }

    public int size() {
        return pairs.size();
    }

    public String name(int index) {
        return pairs.get(index)[0];
    }

    public String value(int index) {
        return pairs.get(index)[1];
    }

    /** The last value of that header (names compared without case), or null. */
    public String get(String name) {
        for (int i = pairs.size() - 1; i >= 0; i--) {
            if (pairs.get(i)[0].equalsIgnoreCase(name)) {
                return pairs.get(i)[1];
            }
        }
        return null;
    }

    public static final class Builder {
        private final List<String[]> pairs = new ArrayList<>();

        public Builder add(String name, String value) {
            if (name != null && value != null) {
                pairs.add(new String[] {name, value});
            }
            return this;
        }

        public Headers build() {
            return new Headers(pairs);
        }
    }
}
