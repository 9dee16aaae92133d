/*
 * Callback with one method that receives a boolean checked state on click.
 */
package unnamed;

public interface ToggleClickListener {
    void onClickListener(boolean isChecked);
}
