/*
 * Supplies the fixed provider name "apmplus" to BaseProvider and adds nothing else.
 */
package unnamed;

public class ApmPlusProvider extends BaseProvider {
    @Override
    public String getProviderName() {
        return "apmplus";
    }
}
