package com.torbedor.iReader.module.idriver;

/**
 * The interface that a module (IModule) gives its users; the ad, net, main and account binders
 * extend it.
 */
public interface IBinder {
}
