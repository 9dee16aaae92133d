/*
 * Repeating send task that posts a verify request for one event key about once a second and counts
 * failures in a row. After more than three consecutive failures it turns event verify off for that
 * key. The switch it changes lives in the EncryptConfig found by the send context's app id.
 */
package unnamed;

public class EventVerifyTask extends SendBaseTask {
    public int failCount = 0;
    public final String eventKey;

    public final SendContext task;
    public final EncryptConfig verifyManager;
    public EventVerifyTask( SendContext task, String eventKey) {
        super(task);
        this.eventKey = eventKey;
        this.task = task;
        // The config is looked up once, when the task is built, using the context's app id.
        this.verifyManager = EncryptConfig.getInstance(task.config.getAid());
    }

    @Override
    public long getInterval() {
        return 1000;
    }

    @Override
    public String getName() {
        return "RangersEventVerify";
    }

    @Override
    public long[] getRetryIntervals() {
        return new long[]{1000};
    }

    @Override
    public boolean doWork() {
        boolean verifyResult = HttpUtils.sendEventVerify(task, null, this.eventKey);
        if (verifyResult) {
            failCount = 0;
        } else {
            // A success resets the count, so only consecutive failures add up. The fourth failure
            // in a row brings the count to 4 and disables verify for the key; each later failure
            // disables it again.
            failCount++;
        }
        if (failCount > 3) {
            verifyManager.setRangersEventVerifyEnable(false, eventKey);
        }
        // Returns true whatever the request outcome; a failure shows only through failCount.
        return true;
    }

    @Override
    public boolean isRepeatable() {
        return true;
    }
}
