/*
 * Single-method contract: implementations receive a ReportCollector to send.
 */
package unnamed;

public interface MessageSender {
    void send(ReportCollector collector);
}
