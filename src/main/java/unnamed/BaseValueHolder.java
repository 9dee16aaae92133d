package unnamed;

import com.huawei.hvi.ability.stats.data.TypeBase;

/**
 * Holds one value of a report field (a number, a JSON object or array, or a string map), read
 * through getVal: TypeBase under the name that its callers use.
 */
public abstract class BaseValueHolder extends TypeBase {
}
