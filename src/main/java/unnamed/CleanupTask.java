package unnamed;

public class CleanupTask implements Runnable {

    /**
     * Every run deletes all SignDate data; nothing is kept between runs.
     */
    @Override
    public void run() {
        //清除SignDate数据
        SignDate.deleteAll();
    }

}
