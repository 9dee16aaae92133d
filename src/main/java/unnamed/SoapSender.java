/*
 * Runs a background loop that waits to be woken, writes the current framed message to the socket
 * and hands it to SoapProcessor.processSend. The loop stops once processSend returns true, or when
 * it wakes after exit() has been called. sendMessage stores the text and wakes the loop. message
 * holds a single value, so a later sendMessage overwrites text that has not yet been written.
 */
package unnamed;

import com.torbedor.iReader.tools.LOG;

import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;

public class SoapSender implements Runnable {
    public volatile boolean exited;
    public volatile String message;
    public Socket socket;

    public SoapSender(Socket s) {
        this.socket = s;
    }

    public void exit() {
        exited = true;
        synchronized (this) {
            this.notify();
        }
    }

    @Override
    public void run() {
        while (true) {
            try {
                synchronized (this) {
                    wait();
                }

                if (exited) {
                    return;
                }
                PrintWriter ow = new PrintWriter(new OutputStreamWriter(socket.getOutputStream()));
                ow.write(message);
                ow.flush();
                boolean b = SoapProcessor.processSend(message);
                if (b)
                    break;

            } catch (Exception e) {
                LOG.e(e);
            }
        }
    }

    public void sendMessage(String message) {
        // The text is framed between begin and end markers before the loop writes it.
        this.message = "<SOAP-BEGIN>" + message + "</SOAP-END>";

        synchronized (this) {
            notify();
        }
    }
}
