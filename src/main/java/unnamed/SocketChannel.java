package unnamed;

/**
 * One end of the wifi-transfer socket channel (SocketServer on the sending device, SocketClient on the receiving
 * one): messages go to the other end framed as SOAP messages (SoapSender); shutDown stops taking new work.
 */
public interface SocketChannel {
    void sendMessage(String message);

    void shutDown();
}
