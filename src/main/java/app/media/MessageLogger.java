/*
 * Callback contract for logging a typed message tagged with a thread name and a task ID.
 */
package app.media;

public interface MessageLogger {
     void log(int type, String threadName,  int task_id, Object... msg);

}
