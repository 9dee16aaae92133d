package unnamed;

/**
 * The OnShareListener of the share pages that web content opens (ShareJsonHandler).
 */
public interface ShareListener extends OnShareListener {
}
