// Stand-in for the HarmonyOS ability framework's message item (its package name is cut to app.bookshelf.model
// where the app imports it): what a reader panel hands to the ability manager (ReaderController.AbilityManager
// dispatch); no member of it is used.
package app.bookshelf.model;

public class MessageItem {
}
