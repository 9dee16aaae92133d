/*
 * A Runnable that continues a task once the network is up. run() skips finished tasks, and retry()
 * continues at once when connected; otherwise it polls connectivity once a second for up to five
 * seconds, then reports a DownloadException.
 */
package unnamed;

import com.huawei.reader.common.download.sdk.DownloadException;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class RetryTask implements Runnable{
    /**
     * Shared by every RetryTask: once any task has polled five times without a network, later
     * retries without a network fail at once instead of waiting. Nothing here resets it.
     */
    public static final AtomicBoolean stopped=new AtomicBoolean(false);

    @Override
    public final void run(){
        if(isFinished())return;
        retry();
    }

    public abstract boolean isFinished();

    public abstract void onTaskContinue();

    public abstract void onException(DownloadException exception);

    public void retry(){
        if(!NetworkUtils3.isNetworkConnected()){
            DownloadException exception = new DownloadException(70090105, "no network and need not retry");
            if(stopped.get())
                onException(exception);
            else{
                // wait up to 5 seconds for the network to come back
                for(int i=0;i<5;i++){
                    if(stopped.get()){
                        onException(exception);
                        return;
                    }
                    try {
                        Thread.sleep(1000L);
                        if(NetworkUtils3.isNetworkConnected()) {
                            onTaskContinue();
                            return;
                        }
                        if(i == 4)
                            onException(exception);

                    } catch (Exception e) {
                        AppLog2.error5("ReaderCommon_RetryTask",e);
                        if(e instanceof InterruptedException){
                            // Restores the interrupt status that the sleep cleared.
                            Thread.currentThread().interrupt();
                            if(i == 4)
                                onException(exception);
                        }
                    }
                }
                stopped.set(true);
            }
        }else onTaskContinue();
    }
}
