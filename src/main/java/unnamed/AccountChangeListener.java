/*
 * Callback told of an account change as a login, logout or update code.
 */
package unnamed;

public interface AccountChangeListener {
   int CHANGE_LOGIN = 1;
   int CHANGE_LOGOUT = 2;
   int CHANGE_UPDATE = 3;

   void onAccountChange(int changeType);
}
