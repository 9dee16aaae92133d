// Stand-in for the HVI ability SDK class TrafficFileReaderUtils: reads the kernel's per-uid traffic
// table (xt_qtaguid stats) and gives "interface<sep>rxBytes<sep>txBytes" for each row of the uid.
package com.huawei.hvi.ability.util;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public final class TrafficFileReaderUtils {
    private static final int IFACE = 1;
    private static final int UID = 3;
    private static final int RX_BYTES = 5;
    private static final int TX_BYTES = 7;

    private TrafficFileReaderUtils() {
    }

    public static ArrayList<String> readTxtFile(String path, String uid, String splitter) {
        ArrayList<String> result = new ArrayList<>();
        if (path == null || uid == null) {
            return result;
        }
        try (BufferedReader reader = new BufferedReader(
            new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] cols = line.trim().split("\\s+");
                if (cols.length > TX_BYTES && uid.equals(cols[UID])) {
                    result.add(cols[IFACE] + splitter + cols[RX_BYTES] + splitter + cols[TX_BYTES]);
                }
            }
        } catch (IOException e) {
            return result;
        }
        return result;
    }
}
