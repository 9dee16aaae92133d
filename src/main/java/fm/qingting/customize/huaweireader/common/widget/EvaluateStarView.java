/*
 * Shows a row of star views used either to pick a score or to display a fractional rating.
 * buildStars inflates starTotal copies of a star layout, sized from XML attributes, and records
 * each view with its zero-based index in starViews. Selecting and rating both walk that map and
 * switch each star between its full, half and empty child images. Picking a star stores the count
 * and reports it to the ScoreListener. showRating draws a read-only result and disables every star
 * it draws.
 */
package fm.qingting.customize.huaweireader.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.collection.ArrayMap;

import fm.qingting.customize.huaweireader.R;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import unnamed.DensityUtil;
import unnamed.StarClickListener;

public class EvaluateStarView extends LinearLayout {

    public ScoreListener listener;
    public int selectedCount;
    /**
     * Maps each inflated star to its index. ArrayMap iteration follows key hashes rather than
     * insertion order, so the loops decide each star from its stored index, not from the order of
     * the visit.
     */
    public ArrayMap<View, Integer> starViews;
    public int starTotal;
    public float starHeight;
    public float starRightMargin;
    public float starWidth;
    public LayoutInflater inflater;
    public int starStyle;

    public static void selectStarOn(EvaluateStarView instances, int position) {
        instances.selectStar(position);
    }

    /**
     * Half state: only the half-filled image stays visible. Each star layout must contain all
     * three image ids for these lookups to find them.
     */
    private void setStarBanSelect(View view) {
        View fulled = view.findViewById(R.id.iv_star_huang_status);
        View semilled = view.findViewById(R.id.iv_star_ban_status);
        View unfilled = view.findViewById(R.id.iv_star_hui_status);
        fulled.setVisibility(View.GONE);
        semilled.setVisibility(View.VISIBLE);
        unfilled.setVisibility(View.GONE);
    }

    private void setStarNoselect(View view) {
        View fulled = view.findViewById(R.id.iv_star_huang_status);
        View semilled = view.findViewById(R.id.iv_star_ban_status);
        View unfilled = view.findViewById(R.id.iv_star_hui_status);
        fulled.setVisibility(View.GONE);
        semilled.setVisibility(View.GONE);
        unfilled.setVisibility(View.VISIBLE);
    }

    private void setStarSelect(View view) {
        View fulled = view.findViewById(R.id.iv_star_huang_status);
        View semilled = view.findViewById(R.id.iv_star_ban_status);
        View unfilled = view.findViewById(R.id.iv_star_hui_status);
        fulled.setVisibility(View.VISIBLE);
        semilled.setVisibility(View.GONE);
        unfilled.setVisibility(View.GONE);
    }

    public EvaluateStarView(Context context) {
        this(context, null);
    }

    public EvaluateStarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EvaluateStarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(HORIZONTAL);
        starViews = new ArrayMap<>();
        inflater = LayoutInflater.from(context);
        TypedArray arrayTypes = context.obtainStyledAttributes(attrs, R.styleable.EvaluateStarView);
        // The defaults are five stars of 12dp by 12dp with no gap, using the single-star layout. A
        // custom star_style layout must contain the three star-state image ids.
        starTotal = arrayTypes.getInteger(R.styleable.EvaluateStarView_star_total, 5);
        starWidth = arrayTypes.getDimensionPixelOffset(R.styleable.EvaluateStarView_star_width, DensityUtil.dp2px(context, 12.0F));
        starHeight = arrayTypes.getDimensionPixelOffset(R.styleable.EvaluateStarView_star_height, DensityUtil.dp2px(context, 12.0F));
        starRightMargin = arrayTypes.getDimension(R.styleable.EvaluateStarView_star_right_margin, DensityUtil.dp2px(context, 0.0F));
        starStyle = arrayTypes.getResourceId(R.styleable.EvaluateStarView_star_style, R.layout.qt_evaluate_result_single_star);
        arrayTypes.recycle();
        buildStars();
    }

    public final void buildStars() {
        // A zero or negative total builds no stars, which leaves selection and rating with nothing
        // to update.
        if(starTotal<=0)return;
        LinearLayout.LayoutParams layoutParams;
        View view;
        for (int i = 0; i < starTotal; i++) {
            view = inflater.inflate(starStyle, null);
            layoutParams = new LayoutParams((int) starWidth, (int) starHeight);
            // Only the stars before the last get the right margin, so the row has no trailing gap.
            if (i != starTotal - 1) {
                layoutParams.rightMargin = (int) starRightMargin;
            }
            view.setLayoutParams(layoutParams);
            // The tag holds the same index as the map value.
            view.setTag(i);
            view.setOnClickListener(new StarClickListener(this,view));
            addView(view);
            starViews.put(view, i);
        }
    }

    public final void selectStar(int position) {
        Set<Map.Entry<View, Integer>> entrySet = starViews.entrySet();
        Iterator<Map.Entry<View, Integer>> iterator = entrySet.iterator();
        View key;
        Integer value;
        while (iterator.hasNext()) {
            Map.Entry<View, Integer> next = iterator.next();
            key = next.getKey();
            value = next.getValue();
            // Every star at or below the chosen index is filled. For example, position 2 fills
            // indices 0 to 2 and sets selectedCount to 3. If position is negative, nothing is
            // filled and selectedCount keeps its earlier value, which is still reported below.
            if (value <= position) {
                setStarSelect(key);
                selectedCount = position + 1;
                continue;
            }
            setStarNoselect(key);
        }
        if (listener != null)
            listener.onScoreChanged(selectedCount);

    }

    public int getStarCount() {
        return selectedCount;
    }

    public void showRating(float rating, int totalStars) {
        // Rescales the rating onto this view's star count, so 7 out of 10 on five stars gives 3.5.
        // Below 0.5 the method returns without touching or disabling any star.
        float i = rating * starTotal / totalStars;
        if(i<0.5)return;
        Set<Map.Entry<View, Integer>> entrySet = starViews.entrySet();
        Iterator<Map.Entry<View, Integer>> iterator = entrySet.iterator();
        View key;
        Integer value;
        while (iterator.hasNext()) {
            Map.Entry<View, Integer> next = iterator.next();
            value = next.getValue();
            key = next.getKey();
            // For i = 3.5, indices 0 to 2 are full, index 3 is half because 3 + 0.5 <= 3.5, and
            // index 4 is empty. A star is drawn as half when at least half of it is covered.
            if (value <= i - 1) {
                setStarSelect(key);
            } else if (value > i - 1) {
                if ((value + 0.5) <= i) {
                    setStarBanSelect(key);
                } else {
                    setStarNoselect(key);
                }
            } else {
                setStarNoselect(key);
            }
            // Disabling each star blocks its click listener, so taps cannot change a displayed
            // result.
            key.setEnabled(false);
        }

    }

    public interface ScoreListener {
        void onScoreChanged(int score);
    }

    public void setOnEvaluteListener(ScoreListener listener) {
        this.listener = listener;
    }
}
