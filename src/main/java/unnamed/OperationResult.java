/*
 * Holds an operation's code, result, location, error message, exception and cost time, and prints
 * them as one labelled line each.
 */
package unnamed;

import java.util.Locale;

public class OperationResult {
    public String errorMessage;
    public Exception exception;
    public long costTime;
    public int code;
    public String location;
    public String result;

    @Override
    public String toString() {
        String str;
        Locale locale = Locale.getDefault();
        Object[] objArr = new Object[5];
        objArr[0] = Integer.valueOf(this.code);
        objArr[1] = this.result;
        objArr[2] = this.location;
        objArr[3] = this.errorMessage;
        Exception exc = this.exception;
        if (exc == null) {
            // A null exception prints as an empty string.
            str = "";
        } else {
            str = exc.getMessage();
        }
        objArr[4] = str;
        // costTime is not printed. The default locale decides how the code digits look.
        return String.format(locale, "code:%d\nresult:%s\nlocation:%s\nerrorMsg:%s\nexception:%s", objArr);
    }
}
