/*
 * Exchanges a Vimeo OAuth authorization code for an access token and then uploads a video file
 * with it, all in one background task that reports success or failure in a toast. The API base
 * comes from the vimeo.api system property; both requests go through post(), which sends a raw
 * body and returns the whole response as a string.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.widget.Toast;

import com.dalderel.ashm.R;

import org.json.JSONObject;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

public class VimeoAuth {

    /** The system property vimeo.api. */
    public static String getApiUrl() {
        return System.getProperty("vimeo.api", "https://api.vimeo.com");
    }

    public static void handleAuthCode(final Context context, final File file, final String code, final String redirectUri) {
        TaskRunner.run(new RenameTask<Boolean>() {
            @Override
            public Boolean doInBackground() throws Exception {
                // Both values are URL-encoded so a code or URI containing & or = cannot split the
                // form fields.
                String form = "grant_type=authorization_code&code=" + Uri.encode(code) + "&redirect_uri=" + Uri.encode(redirectUri);
                String token = new JSONObject(post("/oauth/access_token", null, form.getBytes("UTF-8"))).getString("access_token");
                byte[] video = new byte[(int) file.length()];
                try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
                    in.readFully(video);
                }
                post("/me/videos", token, video);
                return true;
            }

            @Override
            public void onPostExecute(Boolean result) {
                // A failure in either request makes doInBackground return null, which selects the
                // failure message.
                Toast.makeText(context, result == null ? R.string.vimeo_failed : R.string.vimeo_uploaded, Toast.LENGTH_LONG).show();
            }
        });
    }

    private static String post(String path, String token, byte[] body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(getApiUrl() + path).openConnection();
        connection.setDoOutput(true);
        if (token != null) {
            connection.setRequestProperty("Authorization", "bearer " + token);
        }
        connection.getOutputStream().write(body);
        // \\A matches only at the start of input, so next() returns the whole response body as one
        // token.
        return new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }
}
