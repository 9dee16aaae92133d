/*
 * Shows a circular avatar with a decorative frame bitmap drawn over the whole view. The avatar
 * image and its border are inset on every side by mFrameBorderWidth, derived from the view's
 * width, leaving room for the frame around the picture. The frame starts as the default drawable;
 * when mIsSelfFrame is set, each setup loads the user's frame, shown first from cache and then
 * replaced by the network result. Loads are keyed through a view tag so that a response for an
 * older request is dropped.
 */
package com.torbedor.iReader.uploadicon;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.cache.ImageContainer;
import com.torbedor.iReader.cache.ImageListener;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.cache.base.ErrorVolley;
import com.torbedor.iReader.tools.Sha256Util;
import com.torbedor.iReader.ui.extension.view.CircleImageView;

import unnamed.BitmapUtil;
import unnamed.TempToken;
import unnamed.MineDataManager;

public class AvatartFrameView extends CircleImageView {
	/**
	 * Only the ratio of these two matters: the frame gap is 16/106 of the view's half-width.
	 */
	public static final float FRAME_HALF_WIDTH = 106f;
	public static final float FRAME_BORDER_WIDTH = 16f;// 圆框外切于头像的空隙
	public float mFrameBorderWidth;
	public Bitmap mFrameBitmap;
	public Rect mFrameRect;
	public Paint mPaint;
	public boolean mInited, mIsSelfFrame = true;

	public AvatartFrameView(Context context) {
		super(context);
	}
	
	public AvatartFrameView(Context context, boolean selfFrame) {
		super(context);
		mIsSelfFrame = selfFrame;
	}

	public AvatartFrameView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AvatartFrameView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, com.vellelor.iReaderFree.R.styleable.AvatartFrameView, 0, 0);
		// Attribute index 0; without it the view loads the user's own frame.
		mIsSelfFrame = a.getBoolean(0, true);
		a.recycle();
	}
	
	private void checkBorder() {
		// Zero means not yet computed, so the values are forced now.
		if (mFrameBorderWidth == 0) intFrameArgs(true);
	}
	
	private void intFrameArgs(boolean forceDo) {
		// Reads as (!mInited && isMeasured()) || forceDo; a forced run before measuring yields 0,
		// which checkBorder retries later.
		if (!mInited && isMeasured() || forceDo) {
			// For a 212-pixel view: 212 * 0.5 * 16 / 106 = 16, and the border stroke is 16 / 4 =
			// 4.
			mFrameBorderWidth = getWidth() * 0.5f * (FRAME_BORDER_WIDTH / FRAME_HALF_WIDTH);
			mBorderWidth = mFrameBorderWidth / 4f;
			mBorderColor = Color.WHITE;
			setBorderPaint();
			mInited = true;
		}
	}
	
	private boolean isMeasured() {
		return getWidth() != 0;
	}
	
	private void resetToDefaultFrame() {
		// postInvalidate may be called from any thread.
		mFrameBitmap = VolleyLoader.getInstance().get(getContext(), R.drawable.avatar_frame_default);
		postInvalidate();
	}
	
	private void setupFrame() {
		if (!isMeasured()) return;
		mFrameRect.set(0, 0, getWidth(), getHeight());
		if (mIsSelfFrame) setSelfFrame();
	}
	
	public void drawFrame(Canvas canvas) {
		// A null source rect draws the whole bitmap scaled into mFrameRect.
		if (mFrameBitmap != null) canvas.drawBitmap(mFrameBitmap, null, mFrameRect, mPaint);
	}
	
	@Override
	public void generateBorderRect() {
		if (!isMeasured()) return;
		checkBorder();
		// With a 212-pixel view and 16-pixel gap, both rects are 180 square; the border radius is
		// (180 - 4) / 2 = 88 and the drawable radius 90.
		mBorderRect.set(0, 0, getWidth() - 2 * mFrameBorderWidth, getHeight() - 2 * mFrameBorderWidth);
		mBorderRadius = Math.min((mBorderRect.height() - mBorderWidth) / 2f, (mBorderRect.width() - mBorderWidth) / 2f);

		mDrawableRect.set(0, 0, getWidth() - 2 * mFrameBorderWidth, getHeight() - 2 * mFrameBorderWidth);
		mDrawableRadius = Math.min(mDrawableRect.height() / 2f, mDrawableRect.width() / 2f);
	}
	
	@Override
	public void generateImageRect() {
		if (!isMeasured()) return;
		checkBorder();
		// For a 212-pixel view this is (16, 16, 196, 196).
		mRect.set(mFrameBorderWidth, mFrameBorderWidth, getWidth() - mFrameBorderWidth, getHeight() - mFrameBorderWidth);
	}
	
	@Override
	public boolean shouldDrawBorder() {
		return false;
	}

	@Override
	public void init() {
		super.init();
		resetToDefaultFrame();
		mFrameRect = new Rect();
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Drawn after the avatar so the frame sits on top.
		drawFrame(canvas);
	}
	
	@Override
	public void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		intFrameArgs(false);
	}
	
	public void setFrame(final String url) {
		resetToDefaultFrame();
		// Cache key: cache dir plus SHA-256 of the URL joined with the package name's hash;
		// setSelfFrame builds the same key to find this file.
		final String hashurl = PATH.getCacheDir() + Sha256Util.getSha256(url + APP.getPackageName().hashCode());
		setTag(R.id.bitmap_str_key, hashurl);
		VolleyLoader.getInstance().get(url,hashurl, new ImageListener() {
				
				@Override
				public void onErrorResponse(ErrorVolley error) {
					// A newer setFrame has replaced the tag, so this result is stale.
					if (!hashurl.equals(getTag(R.id.bitmap_str_key)))
						return;
					resetToDefaultFrame();
				}
				
				@Override
				public void onResponse(ImageContainer imageContainer,
						boolean arg1) {
					if (BitmapUtil.isRecycle(imageContainer.mBitmap) || 
							!imageContainer.mCacheKey.equals(getTag(R.id.bitmap_str_key)))
						return;
					mFrameBitmap = imageContainer.mBitmap;
					postInvalidate();
				}
			});
	}
	/**
	 * Loads the user's frame, from the cache first, then from the network;<br>
	 * 		without usable data the default frame is shown.
	 */
	public void setSelfFrame() {
		TempToken data = MineDataManager.getInstance().getData();
	    if (data != null && data.canUse()){
			String frameCachePath = PATH.getCacheDir() + Sha256Util.getSha256(data.type + APP.getPackageName().hashCode());
			Bitmap cache = VolleyLoader.getInstance().get(getContext(), frameCachePath);
			// setFrame first resets to the default, so the cached bitmap assigned just after
			// replaces it; a later successful load replaces that in turn.
			setFrame(data.type);
			if (cache != null) {
				mFrameBitmap = cache;
				postInvalidate();
			}
	    }else
	        resetToDefaultFrame();
	}
	
	@Override
	public void setup(Bitmap bitmap) {
		super.setup(bitmap);
		setupFrame();
	}
}
