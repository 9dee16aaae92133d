package unnamed;

/**
 * The reading position that a one-hop launch (ChannelSource.ONE_HOP: a book handed over from the PC assistant)
 * resumes from; PlayTtsJumper starts the read-aloud player at it. Nothing in this build receives such a hand-over
 * (the one-hop service, IOneHopService, has no implementation), so there is none: null.
 */
public final class JumpInfoManager {
    private static final JumpInfoManager INSTANCE = new JumpInfoManager();

    private ReadPosition oneHopJumpInfo;

    private JumpInfoManager() {
    }

    public static JumpInfoManager getInstance() {
        return INSTANCE;
    }

    public ReadPosition getOneHopJumpInfo() {
        return oneHopJumpInfo;
    }
}
