import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.zip.*;
import org.objectweb.asm.*;
import org.objectweb.asm.commons.*;

/**
 * Rewrites a library jar built on the old support library to androidx (the jetifier type map, one
 * "from to" pair a line, internal names). Usage: java -cp asm:asm-commons Jetify.java MAP IN.jar OUT.jar
 */
public class Jetify {
    public static void main(String[] args) throws IOException {
        Map<String, String> types = new HashMap<>();
        for (String line : Files.readAllLines(Paths.get(args[0]))) {
            String[] kv = line.trim().split(" ");
            if (kv.length == 2) types.put(kv[0], kv[1]);
        }
        Remapper remapper = new Remapper() {
            @Override
            public String map(String name) {
                int cut = name.indexOf('$');
                String outer = cut < 0 ? name : name.substring(0, cut);
                String to = types.get(outer);
                return to == null ? name : to + name.substring(outer.length());
            }

            @Override
            public Object mapValue(Object value) {
                // a support type named in a string (an annotation processor looks its types up by name)
                if (value instanceof String s && s.startsWith("android.support.")) {
                    return map(s.replace('.', '/')).replace('/', '.');
                }
                return super.mapValue(value);
            }
        };
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(args[1]));
             ZipOutputStream out = new ZipOutputStream(new FileOutputStream(args[2]))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                byte[] data = in.readAllBytes();
                String name = e.getName();
                if (name.endsWith(".class")) {
                    ClassReader reader = new ClassReader(data);
                    ClassWriter writer = new ClassWriter(0);
                    reader.accept(new ClassRemapper(writer, remapper), 0);
                    data = writer.toByteArray();
                    name = remapper.map(name.substring(0, name.length() - 6)) + ".class";
                }
                out.putNextEntry(new ZipEntry(name));
                out.write(data);
            }
        }
    }
}
