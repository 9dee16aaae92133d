/*
 * Groups report constants: size limits, URL scheme names, numeric codes and an IDLE or STARTED
 * state.
 */
package unnamed;

public interface ReportConstants {
  interface ReportLimits {
    int readBufferBytes = 8192;

    /**
     * Equal to the long below, 163840 bytes, kept as an int.
     */
    int maxCacheBytes = 160 * 1024;

    long maxCacheBytesLong = 160 * 1024;

    /**
     * 600 * 1024 * 1024 = 629145600, which fits in int before widening to long.
     */
    long maxDiskBytes = 600 * 1024 * 1024;

    long minDiskBytes = 50 * 1024 * 1024;

    int bufferBytes = 8192;

    int maxRetryCount = 100;
  }

  interface ReportSchemes {
    String httpsScheme = "https";

    String httpScheme = "http";
  }

  interface ReportCodes {
    int reportPort = 27;
    int timeoutSeconds = 4;
    int flushIntervalSeconds = 12;
    int retryLimit = 5;
    int maxEventCount = 11;
  }

  enum ReportState {
    IDLE,
    STARTED;
  }
}
