/*
 * Receives a found item through onFind and the end of a search through onSearchEnd, with a type
 * constant for each.
 */
package unnamed;

public interface SearchListener
{
	public static final int TYPE_SEARCH_END=2;
	public static final int TYPE_FIND=1;
	
	public void onFind(int type,Object find);
	public void onSearchEnd(int type,Object rect);
}
