/*
 * Name/value pair with value equality and ordering by name, then by value. asUrlEncodedPair
 * percent-encodes the name and the value separately and joins them with "=".
 */
package unnamed;

/**
 * Name/value pair that can be written in URL-encoded form
 */
public class UrlEncodedPair implements Comparable<UrlEncodedPair> {
    public final String name;
    public final String value;

    public UrlEncodedPair(String n, String v) {
        this.name = n;
        this.value = v;
    }

    public String asUrlEncodedPair() {
        return PercentEncoder.encode(name).concat("=").concat(PercentEncoder.encode(value));
    }

    @Override
    public boolean equals(Object o) {
        if (null == o) {
            return false;
        }
        if (o == this) {
            return true;
        }
        if (!(o instanceof UrlEncodedPair)) {
            return false;
        }

        UrlEncodedPair other = (UrlEncodedPair) o;

        return (other.name.equals(this.name) && other.value.equals(this.value));
    }

    @Override
    public int hashCode() {
        // Summing the two hashes keeps equal pairs at equal hashes. It also means a pair and its
        // swapped form, such as ("a","b") and ("b","a"), share one hash.
        return this.name.hashCode() + this.value.hashCode();
    }

    @Override
    public int compareTo(UrlEncodedPair other) {
        // Names are compared first and the value only breaks ties, so ("a","z") sorts before
        // ("b","a").
        int result = this.name.compareTo(other.name);
        if (result == 0) {
            result = this.value.compareTo(other.value);
        }
        return result;
    }
}
