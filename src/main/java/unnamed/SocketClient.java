/*
 * Connects to a host and port on a ten-thread pool, then runs a SoapSender and a SocketReceiver
 * over that one socket on the same pool. start launches the connect, messages go through the
 * sender once it exists, and sending "client_exit", which stop does, also shuts the pool down.
 */
package unnamed;

import android.os.Handler;

import com.torbedor.iReader.tools.LOG;

import java.io.IOException;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SocketClient implements SocketChannel {
  public SoapSender connection;
  public SocketReceiver receiver;
  public String host;
  public int port;
  public ExecutorService executor;
  public Handler handler;


  public SocketClient(String host, int port){
    this.host = host;
    this.port = port;
    this.executor = Executors.newFixedThreadPool(10);
    // A Handler built without a Looper binds to the constructing thread's Looper, so the delayed
    // "enter" runs on that thread.
    this.handler = new Handler();
  }
  
  @Override
  public void sendMessage(String msg) {
    if(this.connection != null){
      this.connection.sendMessage(msg);
      // shutdown refuses new tasks but lets the running sender and receiver keep going.
      if("client_exit".equals(msg)){
        this.shutDown();
      }
    }
  }

  @Override
  public void shutDown() {
    this.executor.shutdown();
  }

  public void start(){
    this.executor.submit(new ConnectTask());
  }

  public void stop(){
    this.sendMessage("client_exit");
  }
  
  public class ConnectTask implements Runnable{
    public ConnectTask(){
    }

    @Override
    public void run(){
      Socket socket = null;
      try {
        socket = new Socket(host, port);
      } catch (IOException e) {
        LOG.e(e);
        // connection then stays null, so sendMessage does nothing.
        return;
      }
      connection = new SoapSender(socket);
      receiver = new SocketReceiver(socket, connection, SocketClient.this);
      executor.submit(connection);
      executor.submit(receiver);
      // 100 ms after the connection exists, once the sender waits, "enter" is sent on the handler's thread.
      handler.postDelayed(new Runnable() {

        @Override
        public void run() {
          if(connection != null)connection.sendMessage("enter");

        }
      }, 100L);
    }
    
  }
}
