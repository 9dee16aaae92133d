/*
 * Runs the system ping command against a host a fixed number of times and returns the output as
 * one string. When the output has no reply line for the first sequence, it returns a short
 * cannot-resolve message instead.
 */
package unnamed;

import com.torbedor.iReader.tools.LOG;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PingHelper {
    /**
     * Matches the text between "from " and ": icmp_seq=1 ttl=", so a result counts as answered
     * only if the first echo got a reply.
     */
    public static final String LATENCY_REGEX = "(?<=from ).*(?=: icmp_seq=1 ttl=)";

    /**
     * Passed to ping as the -c count.
     */
    public final int count;

    public PingHelper(int count) {
        this.count = count;
    }


    public String exec(String ip) {
        String result;
        StringBuilder builder = new StringBuilder(500);
        result = runPing(ip);
        Matcher m = Pattern.compile(LATENCY_REGEX).matcher(result);
        if (m.find()) {
            builder.append(result);
        } else {
            // Empty output is reported as an unknown host. Any other output without a match is
            // reported as a timeout.
            if (result.length() == 0) {
                builder.append("ping: cannot resolve " + ip + ": Unknown host");
            } else {
                builder.append("ping: cannot resolve " + ip + ": Timeout");
            }
        }
        return builder.toString();
    }

    private String runPing(String ip) {
        String result = "";
        Process process = null;
        BufferedReader reader = null;
        try {
            // host passed as a single argument so it cannot add further options
            process = Runtime.getRuntime().exec(new String[]{"ping", "-c", String.valueOf(count), String.valueOf(ip)});
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            //read  content
            while ((line = reader.readLine()) != null) {
                // Lines are joined with no separator, so the returned text has no line breaks.
                result += line;
            }
            reader.close();
            process.waitFor();
        } catch (IOException e) {
            LOG.e(e);
        } catch (InterruptedException e) {
            LOG.e(e);
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
                process.destroy();
            } catch (Exception e) {
            }
        }

        return result;
    }
}
