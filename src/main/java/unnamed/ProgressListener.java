package unnamed;

/**
 * Receives task progress; completed tells whether the task has finished.
 */
public interface ProgressListener {
    /**
     *
     * @param taskInfoHolder task的基本信息
     * @param completed 任务是否完成
     */
    void onEventProgress(TaskInfoHolder taskInfoHolder, boolean completed);

}
