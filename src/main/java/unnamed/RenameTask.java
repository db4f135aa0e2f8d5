/*
 * Adapts AsyncTask to a no-argument doInBackground that may throw, and makes the pre and post
 * hooks public no-ops for subclasses to override.
 */
package unnamed;

import android.os.AsyncTask;

/** When doInBackground() fails, it is logged and onPostExecute receives null. */
public abstract class RenameTask<T> extends AsyncTask<Void, Void, T> {

    public abstract T doInBackground() throws Exception;

    @Override
    protected T doInBackground(Void... params) {
        try {
            return doInBackground();
        } catch (Exception e) {
            Logger.log(e);
            return null;
        }
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public void onPostExecute(T result) {
    }
}
