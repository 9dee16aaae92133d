package fm.qingting.customize.huaweireader.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * State cover of the QingTing pages: a spinner while loading, a tappable message after a failure
 * (tapping it calls the reload listener, which is expected to set STATUS_LOADING and request
 * again), a message when there is nothing to show, and nothing at all once the content is there.
 */
public class LoadingLayout extends FrameLayout {
    /**
     * Content shown; the layout hides itself.
     */
    public static final int STATUS_SUCCESS = 0;

    public static final int STATUS_LOADING = 1;

    public static final int STATUS_ERROR = 2;

    public static final int STATUS_EMPTY = 3;

    public static final int STATUS_NO_NETWORK = 4;

    private static final int TEXT_SIZE_SP = 14;

    private static final int TEXT_COLOR = 0xFF999999;

    /**
     * Told when the user taps the error or no-network message.
     */
    public interface OnReLoadListener {
        void onReLoad();
    }

    private final LinearLayout loadingView;

    private final TextView loadingTextView;

    private final TextView messageView;

    private String errorText = "加载失败,点击重试";

    private String emptyText = "暂无数据";

    private String noNetworkText = "网络不可用,点击重试";

    private int status = STATUS_SUCCESS;

    private OnReLoadListener onReLoadListener;

    public LoadingLayout(Context context) {
        this(context, null);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadingView = new LinearLayout(context);
        loadingView.setOrientation(LinearLayout.VERTICAL);
        loadingView.setGravity(Gravity.CENTER);
        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        loadingView.addView(progressBar, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT));
        loadingTextView = createText(context);
        loadingTextView.setText("加载中...");
        loadingView.addView(loadingTextView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT));
        addView(loadingView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        messageView = createText(context);
        messageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((status == STATUS_ERROR || status == STATUS_NO_NETWORK) && onReLoadListener != null) {
                    onReLoadListener.onReLoad();
                }
            }
        });
        addView(messageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Until told otherwise the layout covers nothing.
        applyStatus();
    }

    private static TextView createText(Context context) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP);
        textView.setTextColor(TEXT_COLOR);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        return textView;
    }

    /**
     * One of the STATUS_* values; unknown values count as STATUS_SUCCESS.
     */
    public void setStatus(int status) {
        this.status = status;
        applyStatus();
    }

    public int getStatus() {
        return status;
    }

    public void setErrorText(String errorText) {
        this.errorText = errorText;
        applyStatus();
    }

    public void setEmptyText(String emptyText) {
        this.emptyText = emptyText;
        applyStatus();
    }

    public void setNoNetworkText(String noNetworkText) {
        this.noNetworkText = noNetworkText;
        applyStatus();
    }

    public void setLoadingText(String loadingText) {
        loadingTextView.setText(loadingText);
    }

    public void setOnReLoadListener(OnReLoadListener listener) {
        this.onReLoadListener = listener;
    }

    private void applyStatus() {
        switch (status) {
            case STATUS_LOADING:
                setVisibility(VISIBLE);
                loadingView.setVisibility(VISIBLE);
                messageView.setVisibility(GONE);
                break;
            case STATUS_ERROR:
                showMessage(errorText);
                break;
            case STATUS_EMPTY:
                showMessage(emptyText);
                break;
            case STATUS_NO_NETWORK:
                showMessage(noNetworkText);
                break;
            default:
                loadingView.setVisibility(GONE);
                messageView.setVisibility(GONE);
                setVisibility(GONE);
                break;
        }
    }

    private void showMessage(String text) {
        setVisibility(VISIBLE);
        loadingView.setVisibility(GONE);
        messageView.setText(text);
        messageView.setVisibility(VISIBLE);
    }
}
