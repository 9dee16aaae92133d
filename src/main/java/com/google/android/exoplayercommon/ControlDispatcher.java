package com.google.android.exoplayercommon;

/**
 * Controls the dispatch of operations to a {@link Player}.
 */
public interface ControlDispatcher {

  /**
   * Dispatches a seek operation.
   *
   * @param player The player to which the operation should be dispatched.
   * @param windowIndex The index of the window.
   * @param positionMs The seek position in the specified window.
   * @return True if the operation was dispatched. False if suppressed.
   */
  boolean dispatchSeekTo(Player player, int windowIndex, long positionMs);

  /**
   * Dispatches a set shuffle mode enabled operation.
   *
   * @param player The player to which the operation should be dispatched.
   * @param shuffleModeEnabled Whether shuffling mode is enabled.
   * @return True if the operation was dispatched. False if suppressed.
   */
  boolean dispatchSetShuffleModeEnabled(Player player, boolean shuffleModeEnabled);

  /**
   * Dispatches a stop operation.
   *
   * @param player The player to which the operation should be dispatched.
   * @param reset Whether the player should be reset.
   * @return True if the operation was dispatched. False if suppressed.
   */
  boolean dispatchStop(Player player, boolean reset);

  /**
   * Dispatches a set playWhenReady operation.
   *
   * @param player The player to which the operation should be dispatched.
   * @param playWhenReady Whether playback should proceed when ready.
   * @return True if the operation was dispatched. False if suppressed.
   */
  boolean dispatchSetPlayWhenReady(Player player, boolean playWhenReady);

  /**
   * Dispatches a set repeat mode operation.
   *
   * @param player The player to which the operation should be dispatched.
   * @param repeatMode The repeat mode.
   * @return True if the operation was dispatched. False if suppressed.
   */
  boolean dispatchSetRepeatMode(Player player, int repeatMode);

}
