/*
 * Constant action names for visiting a page and committing an exchange.
 */
package unnamed;

public interface PageActions {

    String VISIT_PAGE_ACTION = "visit page";

    String COMMIT_EXCHANGE_ACTION = "commit exchange";
}
