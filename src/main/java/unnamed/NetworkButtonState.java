/*
 * Integer states 0 to 2 for a button grayed out without network, stored under stateKey.
 */
package unnamed;

/**
 * 无网置灰按钮的状态
 */
public interface NetworkButtonState {

    /**
     * 状态key
     */
    String stateKey = "no_network_btn_state";

    int stateNone = 0;

    int stateOne = 1;

    int stateTwo = 2;
}
