/*
 * Dialog-style window for editing either a book list's name and introduction or only a book's
 * description, as chosen by currentType. The constructors call init, which inflates the edit
 * layout into the root, caches its views and attaches text watchers and footer clicks. The
 * watchers keep the remaining-character counters current and hide the filter prompts once the user
 * types. The right footer packs the trimmed text into a Content or BookListContent for the
 * IBookListClickListener and logs an event; the left footer cancels. Enter and close run
 * ZyAnimation, which updates mInterpolatedTime and redraws, and onDraw uses that value to slide
 * the window up and darken behind it.
 */
package com.torbedor.iReader.ui.window;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.ui.IMenu;
import com.torbedor.iReader.tools.UiUtil;

import java.util.HashMap;

/**
 * 描述: 编辑书单窗口  编辑书籍描述窗口
 */
public class WindowBookListEdit extends WindowBase {

    public static final int TYPE_BOOK_LIST = 1; // 编辑书单
    public static final int TYPE_BOOK = 2; // 编辑书籍描述
    public static final int MAX_NAME_LENGTH = 15;
    public static final int MAX_INTRO_LENGTH = 240;
    public static final int ANIMATION_DURATION = 300;

    // 书单标题
    public EditText nameEditText;
    public EditText introduceEditText;
    public TextView titleView;
    public TextView nameNumberView;
    public TextView descriptionNumberView;
    public TextView footerRightView;
    public TextView footerLeftView;
    public LinearLayout contentTopLayout;
    public IBookListClickListener bookListClickListener;
    /**
     * Shared by enter and close; its forward flag picks the direction mInterpolatedTime moves in.
     */
    public ZyAnimation animation = new ZyAnimation();
    /**
     * 0 means hidden below and undimmed, 1 means fully in place; written by ZyAnimation and read
     * by onDraw.
     */
    public float mInterpolatedTime;
    public TextView titleFilterPromptView;
    public TextView contentFilterPromptView;

    /**
     * Selects which fields are edited and which Content type is returned; defaults to editing a
     * book list.
     */
    public int currentType = TYPE_BOOK_LIST;

    public WindowBookListEdit(Context context) {
        super(context);
        init(context);
    }

    public WindowBookListEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WindowBookListEdit(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public TextWatcher nameTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable arg0) {
            // Above MAX_NAME_LENGTH the counter keeps its last text; e.g. a 10-character name
            // shows 5 remaining.
            if (nameEditText.getText().toString().length() <= MAX_NAME_LENGTH) {
                int overPlus = MAX_NAME_LENGTH - nameEditText.getText().toString().length();
                nameNumberView.setText(IMenu.file2ShelfHTML(APP.getString(R.string.booklist_detail_last_name_number), overPlus));
                // Typing hides the title filter prompt if it is showing.
                if (titleFilterPromptView != null) {
                    if (titleFilterPromptView.getVisibility() == View.VISIBLE) {
                        titleFilterPromptView.setVisibility(View.GONE);
                    }
                }
            }
        }
    };

    public TextWatcher introduceTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable arg0) {

            // Same rule against MAX_INTRO_LENGTH; e.g. 200 characters leave 40.
            if (introduceEditText.getText().toString().length() <= MAX_INTRO_LENGTH) {
                int overPlus = MAX_INTRO_LENGTH - introduceEditText.getText().toString().length();
                descriptionNumberView.setText(IMenu.file2ShelfHTML(APP.getString(R.string.booklist_detail_last_name_number), overPlus));
                if (contentFilterPromptView != null) {
                    if (contentFilterPromptView.getVisibility() == View.VISIBLE) {
                        contentFilterPromptView.setVisibility(View.GONE);
                    }
                }
            }
        }
    };

    public void onThemeChanged() {

    }

    /* (non-Javadoc)
     * @see android.view.View#onDraw(android.graphics.Canvas)
     */
    @Override
    public void onDraw(Canvas canvas) {
        // Shifts the content down by the hidden fraction of the height and paints black up to
        // alpha 70; e.g. at 0.5 the offset is half the height and the alpha is 35.
        canvas.translate(0, getHeight() * (1 - this.mInterpolatedTime));
        canvas.drawARGB((int) (this.mInterpolatedTime * 70), 0, 0, 0);
        super.onDraw(canvas);
    }

    private void bindListeners() {

        // When the constructors call init, currentType is still TYPE_BOOK_LIST, so the name
        // watcher and IME handler are attached then; a later setCurrentType does not rebind them.
        if (currentType == TYPE_BOOK_LIST) {
            nameEditText.addTextChangedListener(nameTextWatcher);
            nameEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId,
                                              KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_NEXT) {
                        // 焦点切换到简介输入框
                        nameEditText.clearFocus();
                        introduceEditText.requestFocus();
                    }
                    // Returns true for every action, so the editor action is consumed even when it
                    // is not NEXT.
                    return true;
                }
            });
        }

        introduceEditText.addTextChangedListener(introduceTextWatcher);
        footerRightView.setOnClickListener(onClickListener);
        footerLeftView.setOnClickListener(onClickListener);
    }


    public OnClickListener onClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {

            if (v == footerRightView) {
                // Hides the keyboard first; with no listener set, that is all the click does.
                UiUtil.hideVirtualKeyboard(getContext(), footerRightView);
                if (bookListClickListener != null) {
                    HashMap<String, String> hashMap = new HashMap<String, String>();
                    // pos 1 marks a book-list submit with name and description, pos 2 a
                    // description-only submit; the event is logged after the listener call.
                    if (currentType == TYPE_BOOK_LIST) {
                        hashMap.put("pos", "1");
                        BookListContent bookListContent = new BookListContent();
                        bookListContent.description = introduceEditText.getText().toString().trim();
                        bookListContent.name = nameEditText.getText().toString().trim();
                        bookListClickListener.onClickComplete(bookListContent);
                    } else {
                        hashMap.put("pos", "2");
                        Content content = new Content();
                        content.description = introduceEditText.getText().toString().trim();
                        bookListClickListener.onClickComplete(content);
                    }
                    BEvent.event("bklist_editSubmit", hashMap);

                }
            } else if (v == footerLeftView) {
                UiUtil.hideVirtualKeyboard(getContext(), footerLeftView);
                if (bookListClickListener != null) {
                    bookListClickListener.onClickCancel();
                }
            }
        }
    };

    @Override
    public void init(Context context) {
        super.init(context);
        enableAnimation();
        LinearLayout layout = (LinearLayout) mInflater.inflate(R.layout.booklist_detail_edit_window, null);
        // The inflated layout fills the whole window through addRoot; the views below are then
        // looked up inside it.
        addRoot(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        contentTopLayout = (LinearLayout) layout.findViewById(R.id.content_top_ll);
        nameEditText = (EditText) layout.findViewById(R.id.booklist_name_etv);
        nameNumberView = (TextView) layout.findViewById(R.id.booklist_overplus_name_number);
        titleView = (TextView) layout.findViewById(R.id.title_tv);
        introduceEditText = (EditText) layout.findViewById(R.id.booklist_intruduce_etv);
        descriptionNumberView = (TextView) layout.findViewById(R.id.booklist_overplus_description_number);
        footerRightView = (TextView) layout.findViewById(R.id.zy_dialog_footer_right);
        footerLeftView = (TextView) layout.findViewById(R.id.zy_dialog_footer_left);
        View footerMiddleView = layout.findViewById(R.id.zy_dialog_footer_middle);
        // Only two footer buttons are used, so the middle one is hidden.
        footerMiddleView.setVisibility(View.GONE);
        //过滤提示 title
        titleFilterPromptView = (TextView) layout.findViewById(R.id.booklist_filter_prompt_title);
        //过滤提示 content
        contentFilterPromptView = (TextView) layout.findViewById(R.id.booklist_filter_prompt_content);
        bindListeners();
    }


    @Override
    public boolean contains(float x, float y) {
        // Every point counts as inside this window, unlike the bars-only test in WindowBase.
        return true;
    }

    @Override
    public void onCloseAnimation() {
        // Closing runs backwards from 1 to 0 and reports its end through the inherited
        // mAnimationListener.
        animation.setAnimationListener(mAnimationListener);
        animation.setDuration(ANIMATION_DURATION);
        animation.forward = false;
        onCloseAnimation(this, animation);
    }

    @Override
    public void onEnterAnimation() {
        animation.setDuration(ANIMATION_DURATION);
        animation.forward = true;
        onOpenAnimation(this, animation);
    }

    public void setBookListName(String bookListName) {
        nameEditText.setText(bookListName);
    }

    public void setIntruduce(String intruduce) {
        introduceEditText.setText(intruduce);
    }

    public class ZyAnimation extends Animation {

        public boolean forward = true;

        private ZyAnimation() {
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            // Duration is set again on each initialize so it stays at ANIMATION_DURATION.
            this.setDuration(ANIMATION_DURATION);
        }

        @Override
        public void applyTransformation(float interpolatedTime, Transformation transformation) {
            // Forward copies the interpolated time; reverse uses 1 minus it, e.g. 0.25 into the
            // close gives 0.75.
            if (this.forward) {
                mInterpolatedTime = interpolatedTime;
            } else {
                mInterpolatedTime = 1 - interpolatedTime;

            }
            // postInvalidate schedules onDraw so the new offset and dim are painted.
            WindowBookListEdit.this.postInvalidate();
        }

    }

    public void setIBookListClickListener(IBookListClickListener bookListClickListener) {
        this.bookListClickListener = bookListClickListener;
    }

    public interface IBookListClickListener {
        public void onClickComplete(Content content);

        public void onClickCancel();
    }

    /**
     * Inner classes, so each instance holds a reference to this window; BookListContent adds the
     * name for book-list edits.
     */
    public class Content {
        public String description;
    }

    public class BookListContent extends Content {
        public String name;
    }

    public void setCurrentType(int type) {
        this.currentType = type;
        // The book-list branch only shows the top section; the book branch changes the title and
        // hint and leaves that section as the layout set it.
        if (currentType == TYPE_BOOK_LIST) {
            //编辑书单  不设置 textview title 和hint
            contentTopLayout.setVisibility(View.VISIBLE);
        } else {
            titleView.setText(APP.getString(R.string.booklist_detail_book_des));
            introduceEditText.setHint(APP.getString(R.string.booklist_detail_input_book_des));
        }
    }

    public int getCurrentType() {
        return currentType;
    }

    public TextView getTitlefilterPromptTv() {
        return titleFilterPromptView;
    }

    public TextView getContentfilterPromptTv() {
        return contentFilterPromptView;
    }

    @Override
    public void build(int position) {
        super.build(position);
    }
}
