/*
 * Abstract callback that is handed a ChainAction through onAction.
 */
package unnamed;

public abstract class ActionCallback4 {
    public abstract void onAction(ChainAction action);
}
