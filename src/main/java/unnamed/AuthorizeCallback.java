package unnamed;

/**
 * Result of BookshelfHelper.authorize: the play right (and, for DRM books, the licence) was
 * granted, or it failed with one of the codes that authorize documents: ResultCallback17 under the
 * name that its callers use.
 */
public interface AuthorizeCallback extends ResultCallback17 {
}
