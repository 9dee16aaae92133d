package unnamed;

/**
 * Sign-in from the iReader screens under the name the message and cloud-note pages use; it is that of
 * {@link LoginManager4} (login(activity, runnable) signs in and runs the runnable once signed in).
 */
public class LoginHelper extends LoginManager4 {
}
