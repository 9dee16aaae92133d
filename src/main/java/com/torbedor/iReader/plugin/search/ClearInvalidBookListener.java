package com.torbedor.iReader.plugin.search;

/**
 * Handed in by a plugin when it asks the app to open a shelf book (openLocalBook); the plugin
 * clears the entry when the book can no longer be opened.
 */
public interface ClearInvalidBookListener {
}
