/*
 * Plain holder pairing an integer status code with a message.
 */
package unnamed;

public class StatusInfo {

    public int code;

    public String message;
}
