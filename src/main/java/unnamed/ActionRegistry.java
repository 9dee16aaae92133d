/*
 * Chainable registry: addAction and register return an ActionRegistry, and unregister ends it.
 */
package unnamed;

/**
 * 注册器
 */
public interface ActionRegistry {
    ActionRegistry addAction(String action);
    ActionRegistry register();
    void unregister();
}
