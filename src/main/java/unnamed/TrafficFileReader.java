package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import com.huawei.reader.utils.base.CollectionUtils;

public class TrafficFileReader {
    private static final String TAG = "TrafficFileReaderUtils";

    /**
     * 读取txt 文件
     *
     *
     */
    public static ArrayList<String> readTxtFile(String trafficPath, String readableName, String readableSpecial) {
        // Returns fields 2, 6 and 8 of each line that has at least eight space-separated fields
        // and whose fourth field (the uid) is readableName, joined by readableSpecial. For example,
        // "a b c d e f g h" with "d" and "|" gives "b|f|h".
        ArrayList<String> ret = new ArrayList<>();

        // The path is made canonical first. A directory yields an empty list.
        File file = new File(FileUtils8.getCanonicalPath(new File(trafficPath)));
        if (file.isDirectory()) {
            AppLog2.error5(TAG, "readTxtFile: The File is not a directory");
            return ret;
        }

        FileInputStream fis = null;
        InputStreamReader isr = null;
        BufferedReader br = null;
        try {
            fis = new FileInputStream(file);
            isr = new InputStreamReader(fis, "UTF-8");
            br = new BufferedReader(isr);
            String lineContent;
            while ((lineContent = br.readLine()) != null) {
                // split(" ") turns consecutive spaces into empty fields, which shifts the indexes
                // used below.
                String[] s = lineContent.split(" ");
                if (!CollectionUtils.isEmpty(s)) {
                    if (s.length >= 8 && readableName.equals(s[3])) {
                        String transmitData = s[1] +
                                readableSpecial +
                                s[5] +
                                readableSpecial +
                                s[7];
                        ret.add(transmitData);
                    }
                }
            }
        } catch (IOException e) {
            // Lines matched before the error are still returned.
            AppLog2.error3(TAG, "readTxtFile has exception: e = ", e);
        } finally {
            CloseUtils.close(br);
            CloseUtils.close(isr);
            CloseUtils.close(fis);
        }

        return ret;
    }

}
