/*
 * Lookups over a map the subclass supplies. toPinyin returns one ideograph's readings and words
 * returns the map's keys; both return null when mapping() is null.
 */
package unnamed;

import java.util.Map;
import java.util.Set;

public abstract class PinyinDictionary implements PinyinSource

{
	public abstract Map<String, String[]> mapping();

	@Override
	public String[] toPinyin(String ideograph)
	{
		return mapping() != null ? mapping().get(ideograph) : null;
	}

	@Override
	public Set<String> words() {
		return mapping()!=null? mapping().keySet(): null;
	}

}
