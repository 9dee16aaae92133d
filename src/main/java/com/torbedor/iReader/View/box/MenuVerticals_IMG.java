/*
 * Builds a vertical list with one Line_Aliquots row per Aliquot, each using full width and the
 * given gravity. A null list adds nothing, and repeated builds append more rows. The spacing and
 * listener are read during build, so they must be set before it to reach the new rows.
 */
package com.torbedor.iReader.View.box;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;

import unnamed.AliquotListener;

public class MenuVerticals_IMG extends ABSPluginView {

    public AliquotListener listener;
    public int space;

    public MenuVerticals_IMG(Context context) {
        this(context, null);
    }

    public MenuVerticals_IMG(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void build(ArrayList<Aliquot> aliquots, int gravity) {
        int size = aliquots == null ? 0 : aliquots.size();
        LinearLayout.LayoutParams lp;
        Line_Aliquots line;
        Aliquot aliquot;
        for (int i = 0; i < size; i++) {
            aliquot = aliquots.get(i);
            lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // The same gravity positions the row in this layout and is also passed to the row's
            // own build.
            lp.gravity = gravity;
            line = new Line_Aliquots(getContext());
            // A space of 0 skips the call and leaves the row's own default spacing.
            if (space != 0)
                line.setSpace(space);
            line.build(aliquot, true, gravity);
            line.setListenerAliquot(listener);
            addView(line, lp);
        }
    }

    @Override
    public void init(Context context, AttributeSet attrs, int defaultStyle) {
        super.init(context, attrs, defaultStyle);
        setOrientation(LinearLayout.VERTICAL);
    }

    public void setListenerAliquot(AliquotListener listener) {
        this.listener = listener;
    }

    public void setSpace(int space) {
        this.space = space;
    }
}
