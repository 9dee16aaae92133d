/*
 * Validator stub whose isValid check accepts everything by returning true.
 */
package unnamed;

public class DefaultValidator {

    public boolean isValid () {
        return true;
    }

}
