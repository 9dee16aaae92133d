/*
 * Mutable holder for one bridge call: the caller's UrlEntry, the handler name and its security
 * level, with toString for logging.
 */
package unnamed;

public class InvokeContext {
    public UrlEntry callerInfo;
    public String handlerName;
    /**
     * Starts at Integer.MAX_VALUE until a real level is set.
     */
    public int handlerSecurity = 2147483647;

    public InvokeContext() {
    }

    public UrlEntry getCallerInfo() {
        return this.callerInfo;
    }

    public String getHandlerName() {
        return this.handlerName;
    }

    public int getHandlerSecurity() {
        return this.handlerSecurity;
    }

    public void setCallerInfo(UrlEntry callerInfo) {
        this.callerInfo = callerInfo;
    }

    public void setHandlerName(String handlerName) {
        this.handlerName = handlerName;
    }

    public void setHandlerSecurity(int handlerSecurity) {
        this.handlerSecurity = handlerSecurity;
    }

    @Override
    public String toString() {
        return "HyBridgeInvokeContext{handlerName='" + this.handlerName + '\'' + ", handlerSecurity=" + this.handlerSecurity + ", callerInfo=" + this.callerInfo + '}';
    }
}
