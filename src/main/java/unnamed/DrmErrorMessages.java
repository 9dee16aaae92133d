/*
 * Fixed message texts for DRM client failures: init, null response, exception, null request
 * params, file head parsing, slice decryption, zero block size, network and license id errors.
 */
package unnamed;

public interface DrmErrorMessages {
    String drmInitFailMessage = "drmClient init fail";
    String drmResponseNullMessage = "drmClient response is null";
    String drmExceptionMessage = "drmClient exception";
    String requestParamNullMessage = "request param is null";
    String parseFileHeadFailMessage = "parse file head fail";
    String decryptSliceFailMessage = "decrypt slice fail";
    String blockSizeZeroMessage = "block size is zero";
    String networkRequestFailedMessage = "network request failed";
    String licenseIdInvalidMessage = "license id is invalid";
}
