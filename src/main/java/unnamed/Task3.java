/*
 * Contract for a task that reports whether it is valid and can start a new task.
 */
package unnamed;

public interface Task3 {
    boolean isVaild();
    void newTask();
}
