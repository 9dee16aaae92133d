/*
 * Chain node that passes attributes and records on to the next node, when one is linked.
 * setAttribute drops null records without forwarding them. Each other record goes through logEntry
 * first and is then passed on.
 */
package unnamed;

public final class DelegatingLogger extends ChainNode {

    public static AttributeWriter create() {
        return new DelegatingLogger();
    }

    private void logEntry(String logName, int code, String msg) {
    }

    @Override
    public AttributeWriter addAttribute(String key, String value) {
        if (next != null) {
            next.addAttribute(key, value);
        }
        return this;
    }

    @Override
    public void setAttribute(AttributeTarget record, int code, String msg) {
        if (record == null) {
            return;
        }
        logEntry(record.getName(), code, msg);

        if (next != null) {
            next.setAttribute(record, code, msg);
        }
    }
}
