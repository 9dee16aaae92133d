package unnamed;

/**
 * Click on an item of the shelf's bottom edit menu; the same contract as {@link BottomClickListener},
 * under the name the shelf menu helper keeps.
 */
public interface IBottomClickListener extends BottomClickListener {
}
