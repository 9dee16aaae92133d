/*
 * Three plain view modes, MAIN, SINGLE and CURRENT, with no attached data.
 */
package unnamed;

public enum ViewMode {
	MAIN,
	SINGLE,
	CURRENT;
}
