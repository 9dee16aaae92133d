/*
 * Builds a loading screen in code and runs a looping bounce animation on it. initViews stacks a
 * book view, a shadow circle below it and a frame-animation view above the circle, with a title
 * and slogan beneath. startAnim lifts the book by 70 dp while the circle grows from 0.2 to full
 * size. At the end of each round, AnimationLoopListener increments animCount, starts the frame
 * animation and calls startAnim again, which switches the book to the next of four colours.
 * stopAnim sets the stopped flag, which the listener checks, and cancels the running set.
 */
package com.torbedor.iReader.ui.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.tools.Util;

import unnamed.CustomCubicInterpolator;
import unnamed.CustomEaseInterpolator;
import unnamed.ScaleXInterpolator;
import unnamed.SlideInterpolator;

public class LoadingLayout extends RelativeLayout {
	public static final int COLOR_ORANGLE = 0;
	public static final int COLOR_YELLOW = 1;
	public static final int COLOR_GREEN = 2;
	public static final int COLOR_BLUE = 3;
	public ImageView bottomCircle;
	public ImageView frameView;
	public TextView titleView;
	public TextView sloganView;
	public View bookView;
	public AnimationDrawable frameanimation;
	/**
	 * Start and end of the book's vertical translation: 0, then minus 70 dp in pixels, which moves
	 * the book upward.
	 */
	public float[] translateValues;
	/**
	 * Start and end scale of the shadow circle on both axes.
	 */
	public float[] scaleValues;
	/**
	 * Number of finished rounds; it picks the book colour and whether the opening or the repeating
	 * timing is used. stopAnim never resets it.
	 */
	public int animCount;
	/**
	 * Checked by the loop listener so that a stopped loop does not restart itself.
	 */
	public boolean stopped;
	public AnimatorSet animatorSet;
	public Animator.AnimatorListener animatorListener;
    public class AnimationLoopListener extends AnimatorListenerAdapter {
        @Override
        public void onAnimationEnd(Animator animation) {
        	// Animator.cancel also delivers onAnimationEnd, so without this check stopAnim would
        	// start a new round at once.
        	if(stopped){
        		return;
        	}
            
        	animCount ++;
        	playFrameAnim();
        	startAnim();
         }
    }
	
	private Animator scaleXAnimator(){
    	// X and Y use the same values but different interpolators, so the circle's width and
    	// height grow at different rates.
    	ObjectAnimator animator = ObjectAnimator.ofFloat(bottomCircle, "scaleX", scaleValues);
    	animator.setInterpolator(new ScaleXInterpolator());
    	return animator;
    }
    
    private Animator scaleYAnimator(){
    	ObjectAnimator animator = ObjectAnimator.ofFloat(bottomCircle, "scaleY", scaleValues);
    	animator.setInterpolator(new CustomCubicInterpolator());
    	return animator;
    }
    
    private void initListener() {
    	animatorListener = new AnimationLoopListener();
	}
    
    private void playFrameAnim(){
    	// The frame view starts invisible and is first shown here, at the end of the first round;
    	// the animation is started only when it is not already running.
    	if(null != frameanimation && !frameanimation.isRunning()){
    		frameView.setVisibility(View.VISIBLE);
    		frameanimation.start();
    	}
    }

	private void initValues() {
		translateValues = new float[2];
		translateValues[0] = 0;
		translateValues[1] = -Util.dipToPixel(APP.getAppContext(), 70);
		
		scaleValues = new float[2];
		scaleValues[0] = 0.2f;
		//缩放到原本的size
		scaleValues[1] = 1f;
	}

	public LoadingLayout(Context context) {
		this(context,null);
	}
	
	public LoadingLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LoadingLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
		initValues();
		initListener();
	}

	/**
	 * 包含书、底部阴影、标题、标语
	 * @param context
	 */
	private void initViews(Context context) {
		float density = getResources().getDisplayMetrics().density;
		// Rounded to the nearest pixel: at density 2 the book is 114 by 142 px.
		int bookW = (int) (57 * density + 0.5f);
		int bookH = (int) (71 * density + 0.5f);
		bookView = new View(context);
		LayoutParams bookLp = new LayoutParams(bookW,bookH);
		bookLp.addRule(RelativeLayout.CENTER_HORIZONTAL, TRUE);
		bookView.setLayoutParams(bookLp);
		bookView.setBackgroundResource(R.drawable.loading_book_orangle);
		// The circle and the title use this id to place themselves below the book.
		bookView.setId(R.id.loading_book_id);
		
		bottomCircle = new ImageView(context);
		LayoutParams circleLp = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		circleLp.addRule(RelativeLayout.CENTER_HORIZONTAL, TRUE);
		circleLp.addRule(RelativeLayout.BELOW, R.id.loading_book_id);
		bottomCircle.setLayoutParams(circleLp);
		bottomCircle.setBackgroundResource(R.drawable.loading_bottom_circle);
		bottomCircle.setId(R.id.loading_circle_id);
		
		frameView = new ImageView(context);
		frameView.setVisibility(View.INVISIBLE);
		LayoutParams frameLp = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		frameLp.addRule(RelativeLayout.CENTER_HORIZONTAL, TRUE);
		frameLp.addRule(RelativeLayout.ABOVE, R.id.loading_circle_id);
		frameView.setLayoutParams(frameLp);
		Drawable frameDrawable = context.getResources().getDrawable(R.drawable.select_book_loading_frame);
		frameView.setBackgroundDrawable(frameDrawable);
		// The cast requires select_book_loading_frame to be an animation-list drawable; any other
		// drawable type would throw here.
		frameanimation = (AnimationDrawable)frameView.getBackground();
		
		titleView = new TextView(context);
		LayoutParams titleLp = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		titleLp.addRule(RelativeLayout.CENTER_HORIZONTAL, TRUE);
		// The title uses the same rule as the circle, directly below the book; its top padding
		// pushes the text further down.
		titleLp.addRule(RelativeLayout.BELOW, R.id.loading_book_id);
		titleView.setLayoutParams(titleLp);
		titleView.setText(com.apm.applog.R.string.app_name);
		titleView.setTextColor(context.getResources().getColor(R.color.font_black222));
		titleView.setTextSize(24f);
		titleView.setPadding(0, Util.dipToPixel(APP.getAppContext(),24), 0, 0);
		titleView.setId(R.id.loading_title_id);
		
		sloganView = new TextView(context);
		LayoutParams sloganLp = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		sloganLp.addRule(RelativeLayout.CENTER_HORIZONTAL, TRUE);
		sloganLp.addRule(RelativeLayout.BELOW, R.id.loading_title_id);
		sloganView.setLayoutParams(sloganLp);
		sloganView.setText(R.string.app_slogn);
		sloganView.setTextSize(16f);
		sloganView.setTextColor(context.getResources().getColor(R.color.font_black222));
		sloganView.setPadding(0, Util.dipToPixel(APP.getAppContext(),14), 0, 0);
		
		// Centres the whole stack inside this layout.
		this.setGravity(Gravity.CENTER);
		this.addView(bookView);
		this.addView(bottomCircle);
		this.addView(frameView);
		this.addView(titleView);
		this.addView(sloganView);
	}
	
	private Animator translateAnimator(View v){
    	ObjectAnimator animator = ObjectAnimator.ofFloat(v, View.TRANSLATION_Y, translateValues);
    	// The first round uses CustomEaseInterpolator and every later round uses
    	// SlideInterpolator.
    	if(animCount == 0 ){
    		animator.setInterpolator(new CustomEaseInterpolator());
    	}else{
    		animator.setInterpolator(new SlideInterpolator());
    	}
    	return animator;
	}

	public void startAnim() {
		stopped = false;
		// Cycles orange, yellow, green, blue; for example, animCount 5 gives 1, the yellow book.
		int color = animCount % 4;
    	switch (color) {
		case COLOR_ORANGLE:
			bookView.setBackgroundResource(R.drawable.loading_book_orangle);
			break;
		case COLOR_YELLOW:
			bookView.setBackgroundResource(R.drawable.loading_book_yellow);
			break;
		case COLOR_GREEN:
			bookView.setBackgroundResource(R.drawable.loading_book_green);
			break;
		case COLOR_BLUE:
			bookView.setBackgroundResource(R.drawable.loading_book_blue);
			break;
		}
    	// A new set is built for every round and replaces the previous reference, so stopAnim
    	// reaches only the latest set.
    	animatorSet = new AnimatorSet();
    	if(animCount == 0){
    		// The first round lasts 480 ms and every later one 640 ms; both branches play the same
    		// animators.
    		animatorSet.setDuration(480);
    		animatorSet.playTogether(translateAnimator(bookView),scaleXAnimator(),scaleYAnimator());
    	}else{
    		animatorSet.setDuration(640);
    		animatorSet.playTogether(translateAnimator(bookView),scaleXAnimator(),scaleYAnimator());
    	}
		animatorSet.start();
		// Adding the listener after start still catches the end, because the set runs for hundreds
		// of milliseconds before ending.
		animatorSet.addListener(animatorListener);
	}
	
	public void stopAnim(){
		stopped = true;
		if(null != animatorSet){
			// stopped is set before cancel because cancel fires the end callback straight away;
			// the listeners are removed afterwards.
			animatorSet.cancel();
			animatorSet.removeAllListeners();
		}
		if(null != frameanimation){
			// animCount is kept, so a later startAnim continues the colour sequence and uses the
			// 640 ms timing.
			frameanimation.stop();
		}
	}
}
