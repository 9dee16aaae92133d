package unnamed;

/**
 * Log tags; each is "Diagnosis." followed by the area name.
 */
public interface DiagnosisTags {
    /**
     * Tag for the task queue thread
     */
    String TASK_QUEUE_THREAD_TAG = "Diagnosis.TaskQueueThread";

    /**
     * Tag for deep link requests
     */
    String DEEP_LINK_REQUEST_TAG = "Diagnosis.DeepLinkRequest";
}
