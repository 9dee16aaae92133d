/*
 * Base fee callback: subclasses must handle a ClubFeeBean, and jumpOrder allows the jump by
 * default.
 */
package unnamed;

import com.torbedor.iReader.voice.entity.ClubFeeBean;

public abstract class ClubFeeCallback implements ActionCancelCallback<FeeResult> {

    public boolean jumpOrder(String clubInfo) {
        return true;
    }

    public abstract boolean processResult(ClubFeeBean bean);
}
