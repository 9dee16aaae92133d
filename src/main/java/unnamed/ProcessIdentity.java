/*
 * Plain holder for a caller's uid and pid; the no-argument constructor leaves both at 0.
 */
package unnamed;

/**
 * Caller's info.
 */
public class ProcessIdentity {
    public int uid;
    public int pid;

    public ProcessIdentity() {
    }

    public ProcessIdentity(int uid, int pid) {
        this.uid = uid;
        this.pid = pid;
    }

    public int getPid() {
        return pid;
    }

    public int getUid() {
        return uid;
    }
}
