/*
 * Enumerates six named stages of a login flow.
 */
package unnamed;

public enum LoginStage {
    LOGIN,
    CHANGE_PWD,
    BIND_PHONE,
    NEED_VERIFY,
    NEED_BIND,
    NEED_MERGE
}
