package unnamed;

/**
 * The message context a channel is built with (MessageChannelBase, HttpMessageSender): a plain
 * HttpContext with no members of its own.
 */
public class EmptyAoSubclass extends HttpContext {
}
