package unnamed;

/**
 * Default callback bodies for Task2: onPreExecute returns true, the other two do nothing.
 */
final public class TaskCallbackDefaults{
    public static boolean $default$onPreExecute(Task2 self) {
        return true;
    }
    public static void $default$onPostExecute(Task2 self) {
    }
    public static void $default$onError(Task2 self, Throwable t) {
    }
}
