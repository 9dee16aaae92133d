package unnamed;

import java.util.HashMap;

public class CounterMap{
	public static final String MAGIC_ID = "magicId";
	public HashMap<String, Integer> counts = null;
	public enum PackageType {
		EBK3, MAGIC,
	};
	public int total;
	public PackageType type;
	public int limit;
	/** The shelf book the counts belong to. */
	public int bookId;
	/** Newest chapter number known for the book. */
	public int chapterNum;
	
	/**
	 * A repeated bookid overwrites the earlier count.
	 */
	public void add(String bookid,Integer count){
		if (counts == null) {
			counts = new HashMap<String,Integer>();
		}
		counts.put(bookid, count);
	}
	
	/**
	 * Returns -1 when no count is stored for bookid, including when add was never called.
	 */
	public int get(String bookid){
		int res = -1;
		if (counts != null && !counts.isEmpty()) {
			Integer count = counts.get(bookid);
			if (count != null) {
				res = count;
			}
		}
		return res;
	}

}
