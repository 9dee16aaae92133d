package unnamed;

/**
 * The free-mode state of the reading core under the name that part of its callers use: the one
 * FreeModeController (FreeModeManager2.getInstance() is FreeModeController.getInstance()).
 */
public final class FreeModeManager2 extends FreeModeController {
    private FreeModeManager2() {
    }
}
