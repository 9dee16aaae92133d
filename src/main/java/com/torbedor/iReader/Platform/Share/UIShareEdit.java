/*
 * Shows a full-screen bottom dialog where the user writes a remark on a book passage before
 * sharing it. A Bundle built by initBundle carries the title, passage, summary, image path, book
 * name, screenshot flag and a starting remark. onCreate reads that Bundle through the get* helpers
 * to fill both the edit area and a preview inside scrollLayout, while a TextWatcher copies the
 * typed remark into the preview. Picking the first bottom button dismisses the dialog and passes
 * the remark, plus an optional screenshot of scrollLayout, to the IShareEdit callback. Key, touch
 * and trackball events are also reported to the owning Activity.
 */
package com.torbedor.iReader.Platform.Share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.app.SystemBarUtil;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.read.ui.Activity_BookBrowser_TXT;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.extension.view.GroupButtonUnSelected;
import com.torbedor.iReader.ui.extension.view.ZYTitleBar;

import unnamed.BitmapUtil;
import unnamed.CompoundChangeListener;
import unnamed.StringUtil;
import unnamed.GrayStyleHelper;

/**
 * 图文分享弹出框
 */
public class UIShareEdit extends Dialog
{
    public GroupButtonUnSelected groupButton;
    public EditText              noteEdit; // 笔记编辑框
    public TextView              contentText; // 书籍内容textview
    public TextView              bookNameText; // 书籍名字
    public ImageView             contentImage; // 书籍内容图片
    public TextView              summaryText; // 内容摘要
    public ImageView             screenImage; // 分享配图
    public ZYTitleBar            titleBar;// title
    public FrameLayout           scrollLayout;// 包裹滚动布局
    public LinearLayout          summaryLayout;// 摘要布局
    public TextView               speakText; // 评论
    public TextView               noteText;// 图片上摘要
    /**
     * Index of the bottom tab shown as selected; onCreate passes it to groupButton.show, so it has
     * to be set before the dialog is first shown.
     */
    public int                   selectIndex;

    /**
     * 分享说说回调
     */
    public IShareEdit            shareEditCallback;
    public Activity              activity;

    /**
     * Used by show() only while the dialog is not showing, so a change takes effect at the next
     * show() made while the dialog is hidden.
     */
    public int                  gravity    = Gravity.BOTTOM;

    /**
     * Window animation for the dialog; 0 skips setWindowAnimations and keeps the theme's
     * animation.
     */
    public int                  animStyle  = R.style.Animation_menuAnim;
    /**
     * Read by onCreate and editListener; when it is null every getter returns its default, so the
     * dialog hides the summary and passage and never writes a screenshot.
     */
    public Bundle               shareBundle;

    /**
     * @param context   在哪个界面显示
     * @param index     默认选择底部tab
     * @param share     编辑完成回调
     * @param bundle    包含要分享的内容
     */
    public UIShareEdit(Activity context, int index, IShareEdit share, Bundle bundle)
    {
        super(context, R.style.DialogYesDimEnabled);

        activity = context;
        selectIndex = index;
        shareEditCallback = share;
        shareBundle = bundle;
        // Views are inflated here rather than in onCreate, so the view fields are usable right
        // after construction, for example by setIconSummaryText before show().
        initViews(activity);
    }

    /**
     * Builds the Bundle under the keys the get* methods read, storing "" for any string reported
     * empty, so readers get "" rather than null; bookName goes under "Other" and code, the
     * starting remark, under "EditText". For example initBundle(null, "passage", null, null,
     * "Book", null, true) stores Title "", Content "passage", Other "Book" and ScreenImage true.
     */
    public static Bundle initBundle(
                                    String title,
                                    String content,
                                    String summary,
                                    String contentImagePath,
                                    String bookName,
                                    String code,
                                    boolean isScreen)
    {
        Bundle b = new Bundle();
        b.putString("Title", StringUtil.isEmptyNull(title) ? "" : title);
        b.putString("Content", StringUtil.isEmptyNull(content) ? "" : content);

        b.putString("Summary", StringUtil.isEmptyNull(summary) ? "" : summary);// 摘要
        b.putString("ImagePath", StringUtil.isEmptyNull(contentImagePath) ? "" : contentImagePath);
        b.putString("Other", StringUtil.isEmptyNull(bookName) ? "" : bookName);//书名
        b.putBoolean("ScreenImage", isScreen);//是否生成分享截图
        b.putString("EditText", TextUtils.isEmpty(code) ? "" : code);//评论内容
        return b;
    }

    private void initViews(Context context)
    {
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflated without a parent, so the root's layout_ attributes are not applied here; the
        // window size is set later in show().
        ViewGroup contatiner = (ViewGroup) inflater.inflate(R.layout.share_edit, null);
        setContentView(contatiner);
        groupButton = (GroupButtonUnSelected) contatiner.findViewById(R.id.buttom_unselected);
        noteEdit = (EditText) contatiner.findViewById(R.id.share_edit_note);
        contentText = (TextView) contatiner.findViewById(R.id.share_edit_content);
        summaryText = (TextView) contatiner.findViewById(R.id.share_edit_summary);
        titleBar = (ZYTitleBar) contatiner.findViewById(R.id.share_titleBar);
        bookNameText = (TextView) contatiner.findViewById(R.id.share_out_bookName);
        screenImage = (ImageView) contatiner.findViewById(R.id.share_out_image);
        contentImage = (ImageView) contatiner.findViewById(R.id.share_out_Content_Image);
        scrollLayout = (FrameLayout) contatiner.findViewById(R.id.share_out_scroll);
        summaryLayout = (LinearLayout) contatiner.findViewById(R.id.edit_layout_summary);
        speakText = (TextView) contatiner.findViewById(R.id.share_speak_tv);
        noteText = (TextView) contatiner.findViewById(R.id.share_note_tv);

        //分享话说输入框监听实时发布
        noteEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                String note = noteEdit.getText().toString();
                if (!StringUtil.isEmptyNull(note)){
                    ((View)speakText.getParent()).setVisibility(View.VISIBLE);
                    speakText.setText(note);
                } else {
                    speakText.setText("");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }
        });
    }

    private void notifyUserInteraction()
    {
        // Dialog input does not pass through the Activity's dispatch methods, so each dispatch
        // override forwards it here, letting the Activity's onUserInteraction run.
        activity.onUserInteraction();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent key)
    {
        notifyUserInteraction();
        return super.dispatchKeyEvent(key);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent key)
    {
        notifyUserInteraction();
        return super.dispatchTouchEvent(key);
    }

    @Override
    public boolean dispatchTrackballEvent(MotionEvent key)
    {
        notifyUserInteraction();
        return super.dispatchTrackballEvent(key);
    }

    /**
     * Each get* method returns the value initBundle stored under its key, or "" (false for the
     * flag) only when the bundle itself is null; a bundle that lacks the key gives null for a
     * string.
     */
    public String getContent(Bundle bundle)
    {
        if (bundle != null)
        {
            String Content = bundle.getString("Content");
            return Content;
        }
        return "";
    }
    /**
     * 评论
     */
    public String getEditText(Bundle bundle)
    {
        if (bundle != null)
        {
            String editText = bundle.getString("EditText");
            return editText;
        }
        return "";
    }
    public String getImagePath(Bundle bundle)
    {
        if (bundle != null)
        {
            String imgPath = bundle.getString("ImagePath");
            return imgPath;
        }
        return "";
    }

    public String getOther(Bundle bundle)
    {
        if (bundle != null)
        {
            String other = bundle.getString("Other");
            return other;
        }
        return "";
    }

    public boolean getScreenImage(Bundle bundle)
    {
        if (bundle != null)
        {
            // A bundle without the "ScreenImage" key reads as false, so no screenshot is made.
            boolean isScreenImage = bundle.getBoolean("ScreenImage", false);
            return isScreenImage;
        }
        return false;
    }

    public String getSummary(Bundle bundle)
    {
        if (bundle != null)
        {
            String content = bundle.getString("Summary");
            return content;
        }
        return "";
    }

    public String getTitle(Bundle bundle)
    {
        if (bundle != null)
        {
            String title = bundle.getString("Title");
            return title;
        }
        return "";
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The listener is attached only after show(selectIndex, true), so the initial selection
        // cannot reach editListener.
        groupButton.setColorRight(activity.getResources().getColor(R.color.color_common_text_secondary));
        groupButton.setColorLeft(activity.getResources().getColor(com.apm.applog.R.color.white));
        groupButton.setBackgroundID(R.drawable.select_btn_selector, R.drawable.share_left_selector,
                R.drawable.share_left_selector);
        groupButton.show(selectIndex, true);
        groupButton.setCompoundChangeListener(editListener);
        // Default title, replaced below when the bundle holds a non-empty Title.
        titleBar.setTitleText(R.string.share_note_remark);
        titleBar.setIcon(R.drawable.online_selector_return_button);
        // An exception anywhere in this block stops the filling at that point; views set before it
        // keep their values.
        try
        {

            String title = getTitle(shareBundle);
            String summaryContent = getSummary(shareBundle);
            String content = getContent(shareBundle);
            if (!StringUtil.isEmptyNull(title))
            {
                titleBar.setTitleText(title);
            }
            // Without a summary, both the summary block in the edit area and the preview's summary
            // line are hidden. Otherwise child 1 of summaryLayout gets the text; child 0 is the
            // label written by setIconSummaryText.
            if (StringUtil.isEmptyNull(summaryContent))
            {
                summaryLayout.setVisibility(View.GONE);
                ((View)noteText.getParent()).setVisibility(View.GONE);
            } else
            {
                ((TextView) summaryLayout.getChildAt(1)).setText(summaryContent);
                noteText.setText(summaryContent);
            }
            if (StringUtil.isEmptyNull(content))
            {
                contentText.setVisibility(View.GONE);
            } else
            {
                contentText.setText(content);
            }
            String imagePath = getImagePath(shareBundle);
            if (!StringUtil.isEmptyNull(imagePath))
            {
                // A bitmap that BitmapUtil.isRecycle reports as recycled is skipped, leaving
                // screenImage as the layout defined it.
                Bitmap bitmap = VolleyLoader.getInstance().get(imagePath, 0, 0);
                if (!BitmapUtil.isRecycle(bitmap))
                {
                    BitmapDrawable bookImage = new BitmapDrawable(bitmap);
                    screenImage.setImageDrawable(bookImage);
                }
            }
            if (!StringUtil.isEmptyNull(content))
            {
                // Screen width minus twice 10dp, since the shift by 1 doubles the value. For
                // example, at 1080px wide with 10dp = 30px this gives 1080 - 60 = 1020px. The
                // passage is then drawn as black text at that width into contentImage.
                int picWidth = DeviceInfor.DisplayWidth(getContext()) - (Util.dipToPixel(getContext(), 10) << 1);
                Bitmap textImage = BitmapUtil.text2Bitmap(content, -1, activity.getResources().getColor(android.R.color.black), activity.getResources()
                        .getDimensionPixelSize(R.dimen.font_size_large__), -1, picWidth);
                contentImage.setImageBitmap(textImage);
            }
            String other = getOther(shareBundle);
            if (!StringUtil.isEmptyNull(other))
            {
                bookNameText.setText(other);
            }
            String editText = getEditText(shareBundle);
            if (!TextUtils.isEmpty(editText))
            {
                // setText fires the TextWatcher, so the preview shows the starting remark at once;
                // the cursor is then placed at its end.
                noteEdit.setText(editText);
                noteEdit.setSelection(editText.length());
            }
            titleBar.setIconOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    dismiss();
                    // The back icon also calls Share.getInstance().recycle(), which editListener
                    // does not do.
                    Share.getInstance().recycle();
                }
            });
        } catch (Exception e)
        {

        }

    }

    /**
     * 底部按钮组监听
     */
    public CompoundChangeListener editListener = new CompoundChangeListener()
    {
        @Override
        public void onCompoundChangeListener(View view, CharSequence string, int type, Object state)
        {
            dismiss();
            if (type == 0)
            {
                String filePath = "";
                if (getScreenImage(shareBundle)) // 生成的图片作为截图回调
                {
                    // The file name comes from the cache dir plus the hash code of this listener
                    // object, so every capture from one dialog goes to the same file and
                    // overwrites the last one. The capture runs after dismiss() and uses
                    // scrollLayout's last laid-out size. When the flag is false, filePath stays
                    // "".
                    filePath = PATH.getCacheDir() + "screen_" + this.hashCode();
                    BitmapUtil.compress(captureView(scrollLayout, scrollLayout.getWidth(), scrollLayout.getHeight()), filePath);
                }
                shareEditCallback.onEdit(noteEdit.getText().toString(), filePath);
            }
        }
    };

    /**
     * Writes child 0 of summaryLayout; the text is not seen when onCreate hid that layout for an
     * empty summary.
     */
    public void setIconSummaryText(String text){
        ((TextView) summaryLayout.getChildAt(0)).setText(text); 
    }

    @Override
    public void show()
    {

        // Runs on every show; when there is no window it is passed null.
        GrayStyleHelper.executeGrayStyle(getWindow() != null ? getWindow().getDecorView() : null);

        // Full-screen size, gravity and animation are applied only when the dialog is not already
        // showing.
        if (!isShowing())
        {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.gravity = gravity;
            getWindow().setAttributes(params);
            if (animStyle != 0)
            {
                getWindow().setWindowAnimations(animStyle);
            }
        }
        // Both listeners are replaced on each show. For the TXT reader activity they close the
        // navigation bar again. A cancel also leads to a dismiss, so that call can run twice.
        setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface paramDialogInterface) {
                if (activity != null && activity instanceof Activity_BookBrowser_TXT) {
                    SystemBarUtil.closeNavigationBar(activity);
                }
            }
        });
        setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface paramDialogInterface) {
                if (activity != null && activity instanceof Activity_BookBrowser_TXT) {
                    SystemBarUtil.closeNavigationBar(activity);
                }
            }
        });
        super.show();
    }

    /**
     * Draws the view into a new ARGB_8888 bitmap, which takes 4 bytes per pixel, so 1020x2000
     * needs about 8MB. The view is laid out again at its current bounds before drawing. It returns
     * null when allocation fails, including for a zero width or height. If drawing throws, it
     * returns the partly drawn bitmap.
     */
    private Bitmap captureView(View view, int width, int height)
    {
        Bitmap bitmap = null;
        try
        {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
            view.draw(canvas);
        } catch (OutOfMemoryError e)
        {
            LOG.e(e);
            System.gc();
        } catch (Exception e)
        {
            LOG.e(e);
        }
        return bitmap;
    }
}
