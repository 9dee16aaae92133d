/*
 * Builds the bookshelf edit bar as a row of module buttons taken from the menu definition. The row
 * is registered with ObserverRegistry so it receives data-set change notifications. Callers report
 * selection counts through updateSize, which rewrites the labels of modules 1 and 3. The window
 * claims no touch area of its own.
 */
package com.torbedor.iReader.ui.window;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.huawei.hwireader.R;
import com.torbedor.iReader.View.box.AliquotLinearLayout_EX;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.ui.IMenu;

import unnamed.ObserverRegistry;
import unnamed.ModuleClickListener;
import unnamed.TextLayoutInfo;

/**
 * 编辑书架
 */
public class WindowShelfEdit extends WindowBase {
    public AliquotLinearLayout_EX aliquotLayout;

    public WindowShelfEdit(Context context) {
        super(context);
    }

    @Override
    public void build(int curOrientation) {
        super.build(curOrientation);
        enableAnimation();
        aliquotLayout = new AliquotLinearLayout_EX(getContext());
        // Creates the button row from the shelf-edit module list, each button using the pop bottom
        // background.
        aliquotLayout.initModulesButton(IMenu.initModuleBookShelfEidt(), R.drawable.pop_buttom_bg, true);
        ObserverRegistry.getInstance().registerDataSetObserver(aliquotLayout);
        addButtom(aliquotLayout);
        // Returning false lets every touch pass through without being consumed by this window.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
    }

    /**
     * Always false, so no point is treated as inside this window.
     */
    @Override
    public boolean contains(float x, float y) {
        return false;
    }

    public AliquotLinearLayout_EX getAliquot() {
        return aliquotLayout;
    }

    public void setListener_Module(ModuleClickListener listener) {
        if (aliquotLayout != null) {
            aliquotLayout.setListener_Module(listener);
        }
    }

    /**
     * Requires build first, because aliquotLayout is used without a null check. With 5 selected
     * out of 5, module 3 reads "cancel select all". With 0 of 0, it reads "select all" and that
     * button is disabled.
     */
    public void updateSize(int selectCount, int fileCount) {
        TextLayoutInfo item1 = aliquotLayout.getModule(1);
        item1.text = IMenu.file2ShelfHTML(APP.getString(R.string.Classification_move), fileCount);

        TextLayoutInfo item3 = aliquotLayout.getModule(3);
        item3.text = selectCount == fileCount && selectCount != 0 ? APP.getString(R.string.public_cancel_select_all) : APP.getString(R.string.public_select_all);

        if (fileCount == 0) {
            aliquotLayout.disableButton(item3.endIndex);//不能全选
        }
        aliquotLayout.updateModuleButton_TH(item1);
        aliquotLayout.updateModuleButton_TH(item3);
    }
}
