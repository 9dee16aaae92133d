/*
 * Holds a public, mutable list of strings and has no behavior.
 */
package unnamed;

import java.util.List;

public class StringListHolder {
	public List<String> values;
}
