package com.huawei.reader.common.player.model;

/**
 * Stream result code
 *
 */
public interface PlayerResultCode {
    /**
     * Space is not enough
     */
    int SPACE_NOT_ENOUGH = 1900001;

    /**
     * User cancelled
     */
    int USER_NET_CANECL = 1900002;

    /**
     * Keep codes in this block distinct; callers tell them apart by value.
     */
    int MAN_IN_THE_DISK = 1900003;
}
