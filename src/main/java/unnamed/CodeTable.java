/*
 * Static map from code strings to integers; lookup returns null for unknown codes.
 */
package unnamed;

import java.util.HashMap;

public final class CodeTable {
	public static HashMap<String,Integer> codeTable;
	static {
		codeTable = new HashMap<String,Integer>();
		codeTable.put("xx",  12334);
	}
	public static Integer lookup(String code) {
		return codeTable.get(code);
	}
}
