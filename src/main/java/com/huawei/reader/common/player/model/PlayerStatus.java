package com.huawei.reader.common.player.model;

/**
 * Player status
 *
 */
public enum PlayerStatus {
    /**
     * Idle
     */
    IDLE,
    /**
     * Initial status
     */
    INITIALIZED,

    /**
     * Prepared
     */
    PREPARED,

    /**
     * Started
     */
    STARTED,

    /**
     * Paused status
     */
    PAUSED,

    /**
     * Error status
     */
    ERROR,

    /**
     * End status
     */
    END
}
