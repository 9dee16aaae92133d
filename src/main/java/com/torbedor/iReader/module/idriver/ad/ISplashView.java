package com.torbedor.iReader.module.idriver.ad;

/**
 * The splash ad view that the ad module (IBAdBinder.getSplashView) makes.
 */
public interface ISplashView {
}
