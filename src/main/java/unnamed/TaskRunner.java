package unnamed;

import android.os.AsyncTask;

public class TaskRunner {

    /** Runs doInBackground off the main thread; on a failure onPostExecute receives null. */
    public static <T> void run(final RenameTask<T> task) {
        new AsyncTask<Void, Void, T>() {
            @Override
            protected void onPreExecute() {
                task.onPreExecute();
            }

            @Override
            protected T doInBackground(Void... params) {
                try {
                    return task.doInBackground();
                } catch (Exception e) {
                    Logger.log(e);
                    return null;
                }
            }

            @Override
            protected void onPostExecute(T result) {
                task.onPostExecute(result);
            }
        }.execute();
    }
}
