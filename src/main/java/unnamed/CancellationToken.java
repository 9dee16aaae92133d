package unnamed;

/**
 * register returns a CancellationToken, so calls can be chained.
 */
public abstract class CancellationToken {
  /**
   * Gets a value indicating whether cancellation has been requested for this token.
   * Returns true if cancellation has been requested for this token.
   */
  
  public abstract boolean isCancellationRequested();

  /**
   * Registers a Runnable to run when this CancellationToken is canceled.
   *
   * @param callback The Runnable to run when this CancellationToken is canceled.
   */
  
  public abstract CancellationToken register(Runnable callback);

}
