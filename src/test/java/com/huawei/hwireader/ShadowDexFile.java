package com.huawei.hwireader;

import dalvik.system.DexFile;
import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the device's dex reader (robolectric.properties): under Robolectric the app's code is not in its apk
 * but in the class folders of the class path (target/classes: the app's and its libraries' classes), so a dex file
 * lists theirs. ARouter.init lists the app's dex this way to find the route tables that the build generates.
 */
@Implements(DexFile.class)
public class ShadowDexFile {
    @Implementation
    protected static String[] getClassNameList(Object cookie) throws IOException, URISyntaxException {
        List<String> names = new ArrayList<>();
        for (URL url : Collections.list(ShadowDexFile.class.getClassLoader().getResources(""))) {
            if ("file".equals(url.getProtocol())) {
                Path root = new File(url.toURI()).toPath();
                try (Stream<Path> files = Files.walk(root)) {
                    files.map(f -> root.relativize(f).toString()).filter(f -> f.endsWith(".class"))
                            .forEach(f -> names.add(f.substring(0, f.length() - 6).replace(File.separatorChar, '.')));
                }
            }
        }
        return names.toArray(new String[0]);
    }
}
