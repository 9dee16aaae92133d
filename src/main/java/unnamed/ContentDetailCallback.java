package unnamed;

import com.huawei.reader.common.player.listener.IPlayerNoteListener;
import com.huawei.reader.common.player.listener.IPlayerOrderListener;

/**
 * A content page (book detail, column list, category, search, player, main tabs) that tells the
 * player what it may show over it while audio plays: the player helpers check the top activity for
 * these interfaces before they pop the default order dialog
 * ({@link IPlayerOrderListener#enableShowOrderDialog()}, also read through {@link OrderDialogSwitch})
 * or the mobile-network note ({@link IPlayerNoteListener#enableShowNetNote()}).
 */
public interface ContentDetailCallback extends IPlayerOrderListener, IPlayerNoteListener, OrderDialogSwitch {

    /**
     * @return true to let the player pop its default order dialog, false when the page shows its own
     */
    @Override
    boolean enableShowOrderDialog();

    /**
     * @return whether the player may show the mobile-network note over this page
     */
    @Override
    boolean enableShowNetNote();
}
