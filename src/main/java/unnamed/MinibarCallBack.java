package unnamed;

/**
 * What the mini player bar asks of its host: signing in, when a program may not be played signed out.
 */
public interface MinibarCallBack {
    void requireLogin(boolean force);
}
