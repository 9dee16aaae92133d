// Stand-in for the ByteDance PlayerKit event Config: how many recycled events each event class keeps in its Pool.
package com.bytedance.playerkit.utils.event;

public class Config {
    public static final int EVENT_POOL_SIZE = 10;
}
