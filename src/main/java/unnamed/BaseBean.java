package unnamed;

import java.io.Serializable;

/**
 * Base of the plain data beans (server beans, play records, push data, DNS config): they carry their values as
 * fields with getters and setters and are stored or handed on in serialized form, so the base is Serializable.
 * Subclasses keep Object's equals/hashCode/toString unless they override them.
 */
public class BaseBean implements Serializable {
    public static final long serialVersionUID = 1L;
}
