// Stand-in for the JDK class java.security.acl.NotOwnerException (removed from the JDK in 14, kept by
// Android): thrown when only an ACL's owner may change it.
package java.security.acl;

public class NotOwnerException extends Exception {
    private static final long serialVersionUID = -5555597911163362399L;

    public NotOwnerException() {
    }
}
