package unnamed;

import android.view.View;

import fm.qingting.customize.huaweireader.common.widget.EvaluateStarView;

/**
 * A star of an EvaluateStarView: a tap selects the score up to this star (its index is the view's tag).
 */
public class StarClickListener implements View.OnClickListener {
    private final EvaluateStarView starView;

    private final View star;

    public StarClickListener(EvaluateStarView starView, View star) {
        this.starView = starView;
        this.star = star;
    }

    @Override
    public void onClick(View view) {
        EvaluateStarView.selectStarOn(starView, (Integer) star.getTag());
    }
}
