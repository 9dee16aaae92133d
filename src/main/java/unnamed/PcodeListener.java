/*
 * Callback receiving a pcode string and an integer confirm flag.
 */
package unnamed;

/**
 *获取pcode的监听
 *
 */
public interface PcodeListener {
    void onGetPcode(String Pcode,int confirmFlag);
}
