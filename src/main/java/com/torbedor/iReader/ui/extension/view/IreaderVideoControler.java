/*
 * Video control bar that inflates its own layout of play button, full-screen toggle, seek bar and
 * time labels. Its setters forward text, progress and the seek listener to those children.
 * setIsFull switches between compact and full mode by showing or hiding the seek row and swapping
 * the toggle icon.
 */
package com.torbedor.iReader.ui.extension.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.huawei.hwireader.R;
import com.torbedor.Hw.HwPadHelper;
import com.torbedor.iReader.app.DeviceInfor;

/**
 * 视频控制条
 */
public class IreaderVideoControler extends LinearLayout {

	public TextView durationText = null;
	public ImageView videoPlayButton = null;
	public ImageView videoFixButton = null;
	public SeekBar videoSeekbar = null;
	public TextView playedTimeText = null;
	/**
	 * Only records what setIsFull last set; it resizes nothing by itself.
	 */
	public boolean isFull = false;
	public View seekLayout = null;
	
	public IreaderVideoControler(Context context){
		super(context);
		initView(context);
	}
	
	public IreaderVideoControler(Context context, AttributeSet attrs){
		super(context,attrs);
		initView(context);
	}
	
	public IreaderVideoControler(Context context, AttributeSet attrs,int defStyle){
		super(context,attrs,defStyle);
		initView(context);
	}
	
	private void initView(Context context){
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.book_video_controler_layout, this);
		// On tablets that are not foldables, both sides are padded by the navigation bar height so
		// the controls clear it; every other device gets zero padding.
		if (HwPadHelper.IS_PAD && !HwPadHelper.isFoldScreen()) {
			this.setPadding(DeviceInfor.getNavigationBarHeight(context), 0, DeviceInfor.getNavigationBarHeight(context), 0);
		} else {
			this.setPadding(0, 0, 0, 0);
		}
		// The child views are looked up once here, and the setters below use these fields
		// directly, so each id must exist in the inflated layout or the setter hits a null field.
		this.durationText = (TextView)this.findViewById(R.id.book_video_controler_duration_time);
		this.playedTimeText = (TextView)this.findViewById(R.id.book_video_controler_played_time);
		this.videoFixButton = (ImageView)this.findViewById(R.id.book_video_controler_full);
			
		this.videoSeekbar = (SeekBar)this.findViewById(R.id.book_video_controler_seekbar);
		this.videoPlayButton = (ImageView)this.findViewById(R.id.book_video_controler_play);
		this.seekLayout = this.findViewById(R.id.book_video_seek_layout);
	}
	
	public boolean getIsFull() {
		return this.isFull;
	}
	
	public void setDurationTime(String s) {
		this.durationText.setText(s);
	}
	
	/**
	 * Full mode shows the seek row and the minimize icon; otherwise the row is removed from layout
	 * with GONE and the maximize icon is shown.
	 */
	public void setIsFull(boolean b) {
		this.isFull = b;
		if(isFull){
			seekLayout.setVisibility(View.VISIBLE);
			videoFixButton.setImageResource(R.drawable.book_video_controler_min);
		}else{
			seekLayout.setVisibility(View.GONE);
			videoFixButton.setImageResource(R.drawable.book_video_controler_max);
		}
	}
	
	public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener) {
		this.videoSeekbar.setOnSeekBarChangeListener(listener);
	}
	
	public void setPlayedTime(String s) {
		this.playedTimeText.setText(s);
	}
	
	public void setProgress(int progress) {
		this.videoSeekbar.setProgress(progress);
	}
}
