import java.io.*;
import java.nio.file.*;
import java.util.*;
import org.jetbrains.kotlin.cli.common.ExitCode;
import org.jetbrains.kotlin.cli.jvm.K2JVMCompiler;

/**
 * Keeps one kotlinc warm for scripts/compile-set, which compiles the same files many times: each line read
 * is "ARGFILE LOGFILE"; kotlinc's messages go to LOGFILE and its exit code is written back as one line.
 */
public class KotlincServer {
    public static void main(String[] a) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            String[] parts = line.split("\t");
            try (PrintStream log = new PrintStream(new FileOutputStream(parts[1]), true, "UTF-8")) {
                ExitCode rc = new K2JVMCompiler().exec(log, "@" + parts[0]);
                System.out.println(rc.getCode());
            } catch (Throwable t) {
                System.out.println(99);
            }
            System.out.flush();
        }
    }
}
