package unnamed;

/**
 * The user module's start task (BaseUserComponent2.onActive, on a start after the first): it
 * settles the downloads that the last run left. No download runs yet, so chapters still marked
 * waiting or downloading (the app ended before its quit event paused them) become paused, and
 * unfinished ePub header downloads are dropped so that they are fetched again. Runs on a worker
 * thread, as the download database wants.
 */
public class UserStartupTask implements Runnable {
    private static final String TAG = "User_UserStartupTask";

    public void execute() {
        ThreadPoolUtil.submit(this);
    }

    @Override
    public void run() {
        AppLog2.i(TAG, "run");
        ChapterDBManager.updateAllToPaused();
        ChapterDBManager.getInstance().deleteUnCompleteEPubHeader();
    }
}
