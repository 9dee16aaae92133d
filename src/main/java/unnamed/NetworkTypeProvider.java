/*
 * Declares one source of an integer network type, read through getNetWorkType.
 */
package unnamed;

public interface NetworkTypeProvider {

    int getNetWorkType();

}
