/*
 * Callback that receives a view together with its Aliquot object.
 */
package unnamed;

import android.view.View;

import com.torbedor.iReader.View.box.Aliquot;

public interface AliquotListener {
    void onAliquot(View view, Aliquot aliquot);
}
