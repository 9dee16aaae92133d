/*
 * Fluent contract in which chain and addAttribute each return a writer, and setAttribute applies
 * to an AttributeTarget.
 */
package unnamed;

public interface AttributeWriter {

	AttributeWriter chain(AttributeWriter other);

	AttributeWriter addAttribute(String name, String value);

	void setAttribute(AttributeTarget component, int x, String channel);
}
