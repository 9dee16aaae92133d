/*
 * Callback interface through which a caller asks for an activity update, chosen by an integer
 * type.
 */
package unnamed;

public interface ActivityUpdater
{
    void updateActivity(int type);
}
