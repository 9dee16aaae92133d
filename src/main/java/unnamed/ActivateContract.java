/*
 * Groups two nested interfaces that extend VipRightContract types; one adds enable and disable
 * calls for the activate button.
 */
package unnamed;

public interface ActivateContract {
    interface ActivateBaseView extends VipRightContract.Presenter {
    }

    interface ActivateButtonContract extends VipRightContract.View2 {
        void disableActivateButton();

        void enableActivateButton();
    }
}
