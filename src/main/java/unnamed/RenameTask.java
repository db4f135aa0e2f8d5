package unnamed;

public abstract class RenameTask<T> {

    public void onPreExecute() {
    }

    public abstract T doInBackground() throws Exception;

    public void onPostExecute(T result) {
    }
}
