package unnamed;

/**
 * Base of the account requests of the reading core under the name some callers use: request
 * signing (addSignParam, addUserSignParam) and the task stamp that drops stale answers are those of
 * {@link AbstractAccountHandler}.
 */
public abstract class AccountRequestBase extends AbstractAccountHandler {
}
