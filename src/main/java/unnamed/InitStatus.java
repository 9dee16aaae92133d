/*
 * Eagerly created process-wide flag recording whether initialization succeeded; it reads false
 * until setIsInitSuccess(true) is called.
 */
package unnamed;

public class InitStatus {

    public boolean initSuccess = false;

    public static final InitStatus INSTANCE = new InitStatus();

    public static InitStatus getInstance() {
        return INSTANCE;
    }

    public boolean isInitSuccess() {
        return initSuccess;
    }

    public void setIsInitSuccess(boolean initSuccess) {
        this.initSuccess = initSuccess;
    }
}
