/*
 * Callback contract that receives an identifier together with its new string value.
 */
package unnamed;

public interface ChangeListener2 {

	void onChange(String id, String value);

}
