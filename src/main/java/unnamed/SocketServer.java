/*
 * Broadcast TCP server. start() submits an accept loop that binds a ServerSocket on the port. For
 * each connection it submits a SocketReceiver and a SoapSender to one cached pool and registers
 * the sender in clients. sendMessage writes a string to every registered sender. The "server_exit"
 * message also stops new pool work and, 500 ms later on mainHandler, exits all senders, clears the
 * map and closes the server socket; stop() simply sends that message.
 */
package unnamed;

import android.os.Handler;

import com.torbedor.iReader.tools.LOG;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.Enumeration;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SocketServer implements SocketChannel {

    /**
     * Keyed by the remote address string, so a second connection from the same address replaces
     * the earlier sender in the map.
     */
    public ConcurrentHashMap<String, SoapSender> clients = new ConcurrentHashMap<String, SoapSender>();

    /**
     * Written on the accept-loop thread and closed from the handler's thread, hence volatile.
     */
    public volatile ServerSocket serverSocket;

    /**
     * The accept loop takes one thread and each client takes two (receiver and sender). The pool
     * grows as needed, so no client's tasks wait in the queue.
     */
    public ExecutorService threadPool = Executors.newCachedThreadPool();

    public int port; // 端口号
    /**
     * A no-argument Handler binds to the constructing thread's Looper, so the constructor must run
     * on a thread that has one.
     */
    public Handler mainHandler; // 用于延迟关闭
    /**
     * Checked only between accepts. A blocked accept() returns only when a client connects or the
     * server socket is closed.
     */
    public volatile boolean isShutDownFlag; // 判断是否中断

    public SocketServer(int port) {
        this.port = port;
        mainHandler = new Handler();
    }

    @Override
    public void sendMessage(String message) {
        // The ConcurrentHashMap enumeration is weakly consistent, so clients added during a
        // broadcast cause no exception and may or may not receive it.
        Enumeration<SoapSender> sends = clients.elements(); // 得到全部
        while (sends.hasMoreElements()) {
            SoapSender send = sends.nextElement();
            send.sendMessage(message); // 发送消息

        }

        // The exit message is already queued to every sender by the loop above before shutdown
        // begins.
        if ("server_exit".equals(message)) {
            shutDown(); // 服务器中断
            // 延迟500ms后关闭所有连接
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        Enumeration<SoapSender> sends = clients.elements();
                        while (sends.hasMoreElements()) { // 负责中断
                            SoapSender send = sends.nextElement();
                            send.exit(); // 消息发送对象中断

                        }

                        // 将全部元素清操。
                        clients.clear();
                        // Closing the socket makes a blocked accept() throw; the accept loop
                        // catches and logs that and ends.
                        serverSocket.close(); // 服务器关闭
                        threadPool.shutdown(); // 关闭线程池
                    } catch (Exception e) {
                        LOG.e(e);
                    }
                }
            }, 500);
        }
    }

    @Override
    public void shutDown() {
        // After ExecutorService.shutdown the running tasks keep going, but the next submit in the
        // accept loop throws RejectedExecutionException, which ends the loop.
        isShutDownFlag = true;
        threadPool.shutdown(); // 线程池关闭
    }

    public void start() {
        threadPool.submit(new AcceptLoop());
    }

    public void stop() {
        sendMessage("server_exit");
    }

    public class AcceptLoop implements Runnable {
        @Override
        public void run() {

            try {
                // Binding happens on a pool thread; a bind failure is only logged, and the server
                // then never accepts.
                serverSocket = new ServerSocket(port);

                while (!isShutDownFlag) {

                    Socket socket = serverSocket.accept(); // 接受Socket对象
                    SoapSender send = new SoapSender(socket); // 定义消息发送对象
                    SocketReceiver receiver = new SocketReceiver(socket, send, SocketServer.this); // 接收对象

                    // Each connection's receiver and sender run as separate pool tasks; the
                    // receiver also gets this server as its SocketChannel.
                    threadPool.submit(receiver);
                    threadPool.submit(send);

                    // The sender joins the broadcast map only after its task is submitted, so a
                    // broadcast in that gap skips it.
                    clients.put(socket.getInetAddress().toString(), send); // 加入属性元素

                }
            } catch (Exception e) {
                LOG.e(e);
            }
        }
    }

}
