package unnamed;

/**
 * Default callback bodies for Task: onPreExecute returns true, the other two do nothing.
 */
final public class TaskCallbackDefaults{
    public static boolean $default$onPreExecute(Task self) {
        return true;
    }
    public static void $default$onPostExecute(Task self) {
    }
    public static void $default$onError(Task self, Throwable t) {
    }
}
