package unnamed;

/**
 * The listener that a zoom view (AbsZoomView) keeps for its zoom; the view calls no method of it.
 */
public interface OnZoomListener {
}
