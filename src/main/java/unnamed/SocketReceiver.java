package unnamed;

import com.torbedor.iReader.tools.LOG;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.Socket;

/**
 * Reads the SOAP-framed messages that the other end of a wifi-transfer socket channel sends. When the other end
 * leaves (a client or server exit message) or the connection ends, this end's sender is ended and the socket
 * closed; a server also forgets the client's sender, a client shuts down.
 */
public class SocketReceiver implements Runnable {
    private static final String TAG = "SocketReceiver";

    public final Socket socket;

    public final SoapSender sender;

    public final SocketChannel channel;

    public SocketReceiver(Socket socket, SoapSender sender, SocketChannel channel) {
        this.socket = socket;
        this.sender = sender;
        this.channel = channel;
    }

    @Override
    public void run() {
        if (socket == null) {
            return;
        }
        try {
            Reader reader = new InputStreamReader(socket.getInputStream(), "UTF-8");
            StringBuilder buffer = new StringBuilder();
            char[] chars = new char[1024];
            int count;
            while ((count = reader.read(chars)) != -1) {
                buffer.append(chars, 0, count);
                int end;
                while ((end = buffer.indexOf(SoapMarkers.SOAP_END)) >= 0) {
                    String message = SoapProcessor.unwrap(buffer.substring(0, end + SoapMarkers.SOAP_END.length()));
                    buffer.delete(0, end + SoapMarkers.SOAP_END.length());
                    LOG.I(TAG, "received: " + message);
                    if (SoapProcessor.isExit(message)) {
                        return;
                    }
                }
            }
        } catch (IOException e) {
            LOG.e(e);
        } finally {
            close();
        }
    }

    private void close() {
        if (sender != null) {
            sender.exit();
        }
        if (channel instanceof SocketServer) {
            ((SocketServer) channel).clients.remove(socket.getInetAddress().toString());
        } else if (channel != null) {
            // a client has nothing left to do once its server is gone
            channel.shutDown();
        }
        try {
            socket.close();
        } catch (IOException e) {
            LOG.e(e);
        }
    }
}
