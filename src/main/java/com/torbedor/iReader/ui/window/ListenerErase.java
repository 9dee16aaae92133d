/*
 * Callback interface reporting a change of erase type as an int.
 */
package com.torbedor.iReader.ui.window;

/**
 * erase listener
 * 
 */
public interface ListenerErase {
	void onEraseChange(int eraseType);
}
