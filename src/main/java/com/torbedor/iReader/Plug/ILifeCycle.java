package com.torbedor.iReader.Plug;

/**
 * Lifecycle hooks a plugin (e.g. the common web plugin) gets from the host pages: each call
 * receives the host page (a fragment or activity) whose lifecycle step it is.
 * ("onDestory" is the name the plugins implement.)
 */
public interface ILifeCycle {
    void onCreate(Object host);

    void onStart(Object host);

    void onResume(Object host);

    void onPause(Object host);

    void onStop(Object host);

    void onDestory(Object host);
}
