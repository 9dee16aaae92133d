package unnamed;

/**
 * view show listener
 */
public interface ViewVisibilityListener {
	/**
	 * view appear
	 */
	int VISIBLE = 1;
	
	/**
	 * view disappear
	 */
	int INVISIBLE = 2;
	
	/**
	 * notify view visible or invisible
	 * @param showStatus 
	 */
	void onStartViewVisibleChange(int showStatus);
}
