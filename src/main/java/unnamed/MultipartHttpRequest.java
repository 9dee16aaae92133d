/*
 * Sends a multipart form POST over HttpURLConnection and returns the response body as one string.
 * The constructor prepares the connection and a gzip or plain body stream for the base class;
 * execute runs the base step, then checks the status and reads the reply.
 */
package unnamed;

import com.bytedance.apm.common.utility.NetworkUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MultipartHttpRequest extends BaseHttpRequest2 {
   public final HttpURLConnection connection;

   public MultipartHttpRequest(String url, String name, Map<String, String> headers, boolean gzip) throws IOException {
      super(url, name, headers, gzip);
      // openConnection does not connect yet, so the settings below still take effect.
      this.connection = (HttpURLConnection)(new URL(url)).openConnection();
      NetworkUtils.setupSSLFactory(this.connection);

      this.connection.setUseCaches(false);
      this.connection.setDoOutput(true);
      this.connection.setDoInput(true);
      this.connection.setRequestMethod("POST");
      this.connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + this.boundary);
      if (headers != null) {
         // Caller headers are set after Content-Type, so a header of the same name replaces it.
         for (Map.Entry<String, String> entry : headers.entrySet()) {
            this.connection.setRequestProperty(entry.getKey(), entry.getValue());
         }
      }

      if (gzip) {
         this.connection.setRequestProperty("Content-Encoding", "gzip");
         // The output stream is requested last because opening it connects, after which request
         // properties can no longer be set.
         this.gzipWriter = new GzipWriter(this.connection.getOutputStream());
      } else {
         this.dataOutputStream = new NoCloseDataOutputStream(this.connection.getOutputStream());
      }

   }

   @Override
   public String execute() throws IOException {
      super.execute();
      List<String> lines = new ArrayList<>();
      int status = this.connection.getResponseCode();
      // Any status other than 200, even another 2xx, disconnects and throws IOException.
      if (status != 200) {
         this.connection.disconnect();
         throw new IOException("Server returned non-OK status: " + status);
      } else {
         BufferedReader r = new BufferedReader(new InputStreamReader(this.connection.getInputStream()));

         String line;
         while((line = r.readLine()) != null) {
            lines.add(line);
         }

         r.close();
         this.connection.disconnect();
         StringBuilder sb = new StringBuilder();

         // Lines are joined with no separator, so a body of "a", newline, "b" comes back as "ab".
         for (String s : lines) {
            sb.append(s);
         }

         return sb.toString();
      }
   }
}
