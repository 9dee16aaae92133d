/*
 * Declares one method that takes no arguments and returns nothing.
 */
package unnamed;

public interface ActionParameterAppender {
	
	void addCommonActionParameter();

}
