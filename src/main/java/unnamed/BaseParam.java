package unnamed;

/**
 * Common base of the parameter holders passed between modules (OpenBookParam). It adds no members
 * of its own.
 */
public class BaseParam {
}
