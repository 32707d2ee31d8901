package app.photo.video.editor.pipscreenlock.fileuploadingoperation;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blocking HTTP GET: call UploadModuleInitializeGET off the main thread (the callers use an
 * AsyncTask), then read the body with finish().
 */
public class FileOperation {
    private String response;

    /**
     * The context is not needed for a plain GET; the callers pass one.
     */
    public FileOperation(Context context) {
    }

    /**
     * Fetches url and keeps its body. For HTTP 400 and above the error body is kept, so callers
     * can read an error reply such as {"cod":"400","message":"wrong latitude"}.
     */
    public void UploadModuleInitializeGET(String url) {
        // Cleared first, so a failed call never leaves an earlier body for finish().
        response = null;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Each limit is 15 s on its own: a stalled connect or a stalled read fails after 15 s.
            // This is not a limit on the whole download.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // getResponseCode() sends the request. getInputStream() throws for codes of 400 and
            // above, so the error stream is read instead.
            InputStream in = connection.getResponseCode() >= 400
                    ? connection.getErrorStream() : connection.getInputStream();
            // The body is decoded as UTF-8 whatever charset the server declares.
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            StringBuilder body = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine drops line ends, so every line, the last one too, gets '\n': a body
                // "{}" comes back as "{}\n".
                body.append(line).append('\n');
            }
            reader.close();
            response = body.toString();
        } catch (Exception e) {
            // No connection, a bad URL, or an error reply without a body: finish() gives null.
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * The body of the last GET, or null when it failed.
     */
    public String finish() {
        return response;
    }
}
