/*
 * Single-method interface that runs a dialog's dismiss action.
 */
package unnamed;

/**
 * 统一接口，执行具体dialog的doDimiss操作
 */
public interface DialogDismissible {

    void doDimiss();

}
