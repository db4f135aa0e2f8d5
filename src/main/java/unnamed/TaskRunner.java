/*
 * Executes a task with AsyncTask's default executor; each task instance can be executed only once.
 */
package unnamed;

public class TaskRunner {

    public static <T> void run(RenameTask<T> task) {
        task.execute();
    }
}
