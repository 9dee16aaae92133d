/*
 * Holds one shared error record. getInstance lazily creates a single instance, set overwrites its
 * code, class name, method name and message together, and toString formats them for logging.
 */
package unnamed;

import android.annotation.SuppressLint;

public class ErrorInfo3 {

    public static final int STATUS_OK = 0;
    public static final int STATUS_ERROR = 1;


    /**
     * Fields start as empty strings, so toString prints blanks rather than null before the first
     * set.
     */
    public String message = new String("");
    public String className = new String("");
    public String methodName = new String("");
    public int code = 0;


    public static ErrorInfo3 instance;

    public static ErrorInfo3 getInstance() {
        if (instance == null) {
            instance = new ErrorInfo3();
        }
        return instance;
    }


    public String getClassName() {
        return className;
    }


    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getMethodName() {
        return methodName;
    }

    /**
     * Each call replaces all four values, so a later error erases the earlier one.
     */
    public void set(int code, String className, String methodName, String message) {
        this.code = code;
        this.message = message;
        this.className = className;
        this.methodName = methodName;
    }


    @Override
    @SuppressLint("DefaultLocale")
    public String toString() {
        // For example, code 1 from method read of class Loader with message timeout gives "Code:1,
        // ClassName:Loader, MethodName:read, message:timeout".
        return (String.format("Code:%d, ClassName:%s, MethodName:%s, message:%s", this.code, this.className, this.methodName, this.message));
    }

}
