package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.Locale;
import org.junit.Test;

/** Sizes shown for downloads and traffic: unit by powers of 1024, one decimal; MB with two. */
public class FileSizeFormatterTest {
    @Test
    public void picksUnitByPowersOf1024() {
        Locale saved = Locale.getDefault();
        Locale.setDefault(Locale.US);
        try {
            assertEquals("0B", FileSizeFormatter.parseFileSizeWithDefault(0));
            assertEquals("1,023B", FileSizeFormatter.parseFileSizeWithDefault(1023));
            assertEquals("1.5KB", FileSizeFormatter.parseFileSizeWithDefault(1536));
            assertEquals("3GB", FileSizeFormatter.parseFileSizeWithDefault(3L << 30));
            assertEquals("1.5MB", FileSizeFormatter.parseFileSizeWithMB(1572864));
        } finally {
            Locale.setDefault(saved);
        }
    }
}
