/*
 * Mutable holder pairing a numeric error code with a message; the no-argument constructor leaves
 * them 0 and null.
 */
package unnamed;

public class ErrorInfo2 {
    public int errorCode;
    public String errorMessage;

    public ErrorInfo2(){}

    public ErrorInfo2(int errorCode, String errorMessage){
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
