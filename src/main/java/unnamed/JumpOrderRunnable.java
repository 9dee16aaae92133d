/*
 * Posted to the UI thread by OrderUrlHttpListener; passes the task's action, the order URL and the
 * response string to ClubFeeHelper.jumpOrder.
 */
package unnamed;

public class JumpOrderRunnable implements Runnable{
    public final OrderUrlHttpListener listener;
    public final Object data;

    public JumpOrderRunnable(OrderUrlHttpListener listener, Object data) {
        this.listener = listener;
        this.data = data;
    }

    @Override
    public void run() {
        ClubFeeHelper.getInstance().jumpOrder(listener.task.action, listener.url, (String) data);
    }
}
