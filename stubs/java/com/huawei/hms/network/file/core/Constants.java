// Stand-in for the HMS network kit file transfer constants: result codes.
package com.huawei.hms.network.file.core;

public final class Constants {
    private Constants() {
    }

    public enum ErrorCode {
        SUCCESS(0, "success"),
        FAILURE(-1, "failure");

        private final int errorCode;
        private final String errorMessage;

        ErrorCode(int errorCode, String errorMessage) {
            this.errorCode = errorCode;
            this.errorMessage = errorMessage;
        }

        public int getErrorCode() {
            return errorCode;
        }

        public String getErrorMessage() {
            return errorMessage;
        }
    }
}
