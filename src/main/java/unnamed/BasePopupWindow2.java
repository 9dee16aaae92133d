/*
 * Base popup that puts a key listener and a touch listener on its content view. Key presses go to
 * onKeyWindow, which dismisses on back, menu or search. Every touch goes to the subclass's
 * dismissWindow. Each show method and update sets the popup focusable again, so key events keep
 * reaching the content view.
 */
package unnamed;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

public abstract class BasePopupWindow2 extends PopupWindow implements View.OnClickListener {
    public View.OnKeyListener keyListener;
    public View.OnTouchListener touchListener;

    public abstract void dismissWindow(View view, MotionEvent motionEvent);

    public abstract void onCreate(View view);

    public abstract void setTheme();

    public BasePopupWindow2(View view) {
        // -1 and -2 are the layout constants for matching the parent width and wrapping the
        // content height.
        this(view, -1, -2, true);
    }

    public BasePopupWindow2(View view, int width, int height) {
        this(view, width, height, true);
    }

    public BasePopupWindow2(View view, int width, int height, boolean focusable) {
        super(view, width, height, focusable);
        // Returns true for every key, so all key events are used here, including keys that do not
        // dismiss the popup.
        this.keyListener = new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                BasePopupWindow2.this.onKeyWindow(keyCode, keyEvent);
                return true;
            }
        };
        // Every touch on the content view goes to the subclass and is marked as handled.
        this.touchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                BasePopupWindow2.this.dismissWindow(view, motionEvent);
                return true;
            }
        };
        // Runs after both listeners are created, because initView puts them on the view.
        initView(view);
    }

    private void initView(View view) {
        setFocusable(true);
        setOutsideTouchable(true);
        view.setOnKeyListener(this.keyListener);
        view.setOnTouchListener(this.touchListener);
        update();
    }

    public static View getLayout(Context context, int layoutId) {
        // Inflated with no parent, so the returned view is not attached to any layout.
        return ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(layoutId, null);
    }

    public boolean isTouchOut(int coordinate) {
        // Any negative coordinate counts as a touch outside the popup.
        return coordinate < 0;
    }

    public int getContentHeight() {
        return getContentView().getHeight();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public void onKeyWindow(int keyCode, KeyEvent keyEvent) {
        // Back dismisses on release, menu and search on press.
        int action = keyEvent.getAction();
        if (action != KeyEvent.ACTION_DOWN) {
            if (action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                dismiss();
            }
        } else if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_SEARCH) {
            dismiss();
        }
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void showAsDropDown(View anchor, int xOffset, int yOffset) {
        // Focus is set before showing because a PopupWindow applies its focusable flag when it is
        // shown or updated.
        setFocusable(true);
        super.showAsDropDown(anchor, xOffset, yOffset);
    }

    @Override
    public void showAsDropDown(View anchor) {
        setFocusable(true);
        super.showAsDropDown(anchor);
    }

    public void showWindow(View view) {
        setFocusable(true);
        // Gravity 81 is bottom (80) plus horizontal centre (1), so the popup sits at the bottom
        // centre with no offset.
        super.showAtLocation(view, 81, 0, 0);
    }

    public void showWindow(View view, int y) {
        setFocusable(true);
        // Gravity 0 puts the popup at the top-left, so y is a plain vertical offset from the top.
        super.showAtLocation(view, 0, 0, y);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        setFocusable(true);
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void update() {
        setFocusable(true);
        // Lets the content view take focus even in touch mode, so its key listener still gets back
        // and menu keys.
        getContentView().setFocusableInTouchMode(true);
        getContentView().setFocusable(true);
    }
}
