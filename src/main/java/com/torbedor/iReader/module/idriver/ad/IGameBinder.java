/*
 * Marks the game module's binder type; it adds no methods beyond IBinder.
 */
package com.torbedor.iReader.module.idriver.ad;

import com.torbedor.iReader.module.idriver.IBinder;

public interface IGameBinder extends IBinder {
}
