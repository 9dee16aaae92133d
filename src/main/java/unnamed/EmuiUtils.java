package unnamed;

/**
 * The EMUI version of this device, from EmuiInfo (read once from the system properties).
 */
public final class EmuiUtils {
    private EmuiUtils() {
    }

    public static final class Version {
        /** EMUI API level; 0 when the device gives none. */
        public static final int apiLevel = EmuiInfo.getInstance().getApiLevel();

        /** Version number such as "10.1.0"; "" when the device gives none. */
        public static final String versionName = EmuiInfo.getInstance().getEmuiVersion();

        /** Leading number of versionName (10 for "10.1.0"); 0 when there is none. */
        public static final int majorVersion = parseMajor(versionName);

        private Version() {
        }

        private static int parseMajor(String name) {
            int end = 0;
            while (end < name.length() && Character.isDigit(name.charAt(end))) {
                end++;
            }
            return end == 0 ? 0 : Integer.parseInt(name.substring(0, Math.min(end, 9)));
        }
    }
}
