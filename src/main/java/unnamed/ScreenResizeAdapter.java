package unnamed;

/**
 * The ScreenResizeListener of the sub-adapters of the older catalog list
 * (content.impl.cataloglist.impl): CatalogInfoFragment calls onScreenResize on each of them when
 * the screen size changes.
 */
public interface ScreenResizeAdapter extends ScreenResizeListener {
}
