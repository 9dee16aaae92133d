/*
 * Shows an AdapterAZFast in a GridView inside a dialog, with 7 columns in landscape and 4 in
 * portrait. onCreate is the only place that reads the adapter and click listener from their
 * fields. setGridAdapter must therefore be called before the first show for the grid to receive
 * the adapter. show re-applies the column count each time, so the grid matches the current
 * orientation.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.AdapterView;
import android.widget.GridView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.local.fileindex.AdapterAZFast;
import com.torbedor.iReader.tools.Util;

public class FileGridDialog extends Dialog {
    public Context context;
    public int spacing;
    public GridView gridView;

    public AdapterAZFast gridAdapter;

    public AdapterView.OnItemClickListener itemClickListener;

    /**
     * This constructor leaves the listener null and keeps spacing at 5 raw pixels without
     * dp conversion.
     */
    public FileGridDialog(Context context, int i) {
        super(context, i);
        this.spacing = 5;
        this.context = context;
    }

    /**
     * Uses the labelDialog style and passes the 5 through Util.dipToPixel, so the grid spacing
     * here scales with screen density.
     */
    public FileGridDialog(Context context, AdapterView.OnItemClickListener onItemClickListener) {
        super(context, R.style.labelDialog);
        this.spacing = 5;
        this.context = context;
        this.itemClickListener = onItemClickListener;
        this.spacing = Util.dipToPixel(getContext(), this.spacing);
    }

    public AdapterAZFast getGridViewAdapter() {
        return this.gridAdapter;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.file_grid_fast);
        GridView gridView = (GridView) findViewById(R.id.gridview_label);
        this.gridView = gridView;
        gridView.setVerticalSpacing(this.spacing);
        this.gridView.setHorizontalSpacing(this.spacing);
        this.gridView.setGravity(Gravity.CENTER);
        this.gridView.setVerticalScrollBarEnabled(false);
        this.gridView.setOnItemClickListener(this.itemClickListener);
        this.gridView.setAdapter(this.gridAdapter);
        // On the first show the grid is still null when show calls setColnums, so onCreate sets
        // the columns itself.
        setColnums();
        setCanceledOnTouchOutside(true);
    }

    public void setColnums() {
        if (this.gridView != null) {
            // 2 and 1 are Configuration.ORIENTATION_LANDSCAPE and ORIENTATION_PORTRAIT. Any other
            // value leaves the column count unchanged.
            if (this.context.getResources().getConfiguration().orientation == 2) {
                this.gridView.setNumColumns(7);
            } else if (this.context.getResources().getConfiguration().orientation == 1) {
                this.gridView.setNumColumns(4);
            }
        }
    }

    public void setGridAdapter(AdapterAZFast adapterAZFast) {
        this.gridAdapter = adapterAZFast;
    }

    @Override
    public void show() {
        setColnums();
        super.show();
    }
}
