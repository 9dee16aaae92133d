package com.torbedor.iReader.read.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.huawei.hwireader.R;
import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.JNI.runtime.BookHighLight;
import com.torbedor.iReader.JNI.runtime.LayoutCore;
import com.torbedor.iReader.JNI.ui.JNIEventCallback;
import com.torbedor.iReader.JNI.ui.JNITokenLoader;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.GlobalObserver;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.module.idriver.ad.VideoDrawingCacheEntity;
import com.torbedor.iReader.online.ui.ActivityOnline;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.read.HighLine.ViewHighLight;
import com.torbedor.iReader.tools.DiffShapeScreenUtil;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.view.widget.IdeaListView;
import com.torbedor.iReader.ui.window.AbsWindow;
import com.torbedor.iReader.ui.window.ListenerWindowStatus;
import com.torbedor.iReader.ui.window.PenAnnotationMenu;
import com.torbedor.iReader.ui.window.WindowIdea;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import unnamed.AdViewListener;
import unnamed.BookBrowserFeePresenter;
import unnamed.BookController;
import unnamed.ClickGuard;
import unnamed.CommentItem2;
import unnamed.JsBridge2;
import unnamed.LogUtils;
import unnamed.NoteManager;
import unnamed.PenStylusListener;
import unnamed.ReaderThemeColors;

public class BookBrowserFragment extends BaseFragment<BookBrowserFeePresenter> 
		implements 
			GlobalObserver.EpubFontSwitchObserver,
			JNIEventCallback ,
			JNITokenLoader , 
			AdViewListener ,
			PenStylusListener.PenLoadedCallback ,
			PenAnnotationMenu.PenListener{

	public boolean adEnabled2 = true;
	public boolean adLoadFailed;
	public boolean ideaLoadPending;
	public boolean ideaWindowClosed = false;
	public boolean statusFlag;
	public MotionEvent lastMotionEvent = null;
	public int ideaPageIndex = 1;
	
	public NoteManager ideaManager; // 想法
	public Paint mPaint;
	public final PaintFlagsDrawFilter mFilter = new PaintFlagsDrawFilter(0,
			Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);

	public LayoutCore mBook;
	public BookController bookProvider;
	public BookView bookView;
	public ViewHighLight viewHighLight;
	public VideoDrawingCacheEntity videoCacheEntity;  // 视频对象引用
	public AbsWindow currentWindow; // 当前页面的窗口

	public boolean bottomViewOffsetEnabled;


	private final void showIdeaList(final Rect rect, final boolean isParagraph, final int globalIndex, final int chapterIndex, final int type) { // 显示想法列表
		LogUtils.v("BookBrowserFragment", "showIdeaListView");

		// 防止快速点击
		if (ClickGuard.avoidQuickClick("idealistonclick", 1000L)){
			return;
		}
		// On a preview page the tap turns the page instead of showing ideas.
		if (mBook != null && mBook.isPatchPageCur()) {// 是否预览页
			turnToNextPage();
			return;
		}
		// Paging restarts from 1 for every newly opened popup.
		ideaPageIndex = 1;
		
		ArrayList<CommentItem2> list = null;
		int count = 0;
		double groupId;
		int minChapterIndex;
		int maxChapterIndex;
		float minPercent;
		float maxPercent;
		if (!isParagraph){ // 整页想法
			if ((ideaManager != null) && mBook != null) {
				// Chapter indices from mBook are increased by one before being passed to
				// ideaManager.
				minChapterIndex = mBook.getPageMinChapterIndex() + 1;
				maxChapterIndex = mBook.getPageMaxChapterIndex() + 1;
				minPercent = mBook.getPageMinPercentInChapter();
				maxPercent = mBook.getPageMaxPercentInChapter();
				// When the page spans two chapters, only the first chapter is queried, from
				// minPercent to its end (1.0); ideas in the later chapter on the same page are not
				// counted.
				if (maxChapterIndex != minChapterIndex) {
					maxPercent = 1.0f;
				}
				// count is only filled when the bottom info bar is enabled or the book is a fine
				// book. Otherwise it stays 0 and the method returns at the count check, even
				// though the list is still queried.
				if (ConfigMgr.getInstance().getReadConfig().mEnableShowBottomInfobar 
						|| bookProvider.isFineBook()) {
					count = ideaManager.getPercentIdeaNum(minChapterIndex, minPercent, maxPercent);
				}
				list = ideaManager.getPercentIdeaList(minChapterIndex, minPercent, maxPercent);
			}
		}else{ // 划线文想法列表
			if (type == 1) { // 划线
				BookHighLight hightLight = DBAdapter.getInstance().queryHighLightByKeyID(globalIndex);
				// groupId is -1 when no highlight matches globalIndex.
				groupId = (hightLight == null ? -1:hightLight.getGroupId());

				count = ideaManager.getParagraphIdeaNum(chapterIndex, groupId, hightLight);
				list = ideaManager.getParagraphIdeaList(chapterIndex,groupId,hightLight);

			} else if (type == -3) {
				// Ideas are only loaded for this paragraph when isExistsParagraphIdea is false.
				// Otherwise count stays 0 and no popup is shown.
				if( !ideaManager.isExistsParagraphIdea(chapterIndex, globalIndex) ){
					groupId = globalIndex ;
					count = ideaManager.getParagraphIdeaNum(chapterIndex, groupId,null);
					list = ideaManager.getParagraphIdeaList(chapterIndex,groupId,null);
				}
			}
		}
		
		// No popup for zero ideas. This also covers an unknown type, and a whole-page call without
		// ideaManager or mBook.
		if( count == 0 ){
			return;
		}
		
		// A null list counts as empty.
		final int listSize = list == null ? 0 : list.size();
		
		final int bottomMargin;
		final int height;
		int PopWindowWdith;

		int arrowHeight = 0;
		int arrowWidth = 0;
		int arrowMarging = 0;
		
		height = bookView.getMeasuredHeight();
		// Adds the first screen padding value on top of the 15 margin dimension.
		bottomMargin = getResources().getDimensionPixelSize(R.dimen.padding_margin_15) + DiffShapeScreenUtil.getPaddingArray()[0];
		
		final int windowMarging = getResources().getDimensionPixelSize(R.dimen.padding_margin_10);
		// The popup is inset by bottomMargin on both sides. E.g. width 1080, margin 45 gives 990.
		// The same margin is the window's x position.
		PopWindowWdith = (bookView.getMeasuredWidth() - bottomMargin*2);
		
		int emptyHeight = Util.dipToPixel(getActivity(), 54);
		int bottomHeight = Util.dipToPixel(getActivity(), 50);
		int bottomTxtHeight = Util.dipToPixel(getActivity(), 24);
		
		final boolean isNight = ConfigMgr.getInstance().getGeneralConfig().isEnableNight(getActivity());

        final IdeaListView infoListView;
        final View mFooterView;
        final IdeaAdapter listAdapter;

        LayoutInflater mLayoutInflater = LayoutInflater.from(getActivity());
        infoListView = new IdeaListView(getActivity());
		mFooterView = mLayoutInflater.inflate(R.layout.dialog_idea_list_view_foot_layout, null);
		
		infoListView.setId(R.id.idea_dialog_listView);
		infoListView.setDividerHeight(0);
		infoListView.setCacheColorHint(Color.TRANSPARENT);
		infoListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		infoListView.setVerticalScrollBarEnabled(false);
		infoListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		infoListView.addFooterView(mFooterView);
		listAdapter = new IdeaAdapter(list, isNight, isParagraph);
		infoListView.setAdapter(listAdapter);
		// The footer loading view is only started when local ideas exist.
		if(listSize > 0){
			showFooterLoading(infoListView, mFooterView);
		}
        Bitmap bitmap = VolleyLoader.getInstance().get(getActivity(), R.drawable.idea_triangle_on);
        Bitmap bitmapDown = VolleyLoader.getInstance().get(getActivity(), R.drawable.idea_triangle_down);
		int bHeight = bitmap==null?0:bitmap.getHeight();
		int bWidth = bitmap==null?0:bitmap.getWidth();
		int bDownHeight = bitmapDown == null ? 0 : bitmapDown.getHeight();
		int bDownWidth = bitmapDown == null ? 0 : bitmapDown.getWidth();
		// Arrow sizes are fixed fractions of the up-triangle bitmap height, using integer
		// division. E.g. bHeight 46 gives arrowHeight 20 (10/23) and arrowSpace 6 (3/23). A
		// missing bitmap makes both 0.
		arrowHeight = 10 * bHeight / 23;
		
		StringBuilder values = new StringBuilder();
		// Only the user's own ideas are examined. Private ones are subtracted from count, and
		// public ones have their unique ids joined into a comma list that is passed to every
		// loadMoreIdeaData call. count can drop to 0 here without the popup being cancelled; it
		// then only hides the "all ideas" button.
		for (int i = 0; i < listSize; i++) {
			CommentItem2 idea = list.get(i);
			if(!idea.isOrthersIdea()){//只记录自己的想法数据
				if (idea.isPrivate()) {
					count--;
				}else {
					values.append(idea.getUnique());
					values.append(",");
				}
			}
		}
		
		// Drops the trailing comma; an empty builder is left as is.
		if(values.length()>0)values.deleteCharAt(values.length()-1);

		boolean isEmpty = listSize <= 0;
		
		// An empty list gets a fixed 54dp placeholder height instead of a measured one.
		int listHeight = isEmpty ? emptyHeight : JsBridge2.getIdeaLimitListViewHeight(infoListView, listAdapter,3,PopWindowWdith);

		int arrowSpace = bHeight * 3 / 23;
		int popHeight = listHeight + windowMarging + bDownHeight + arrowSpace + bottomHeight;
		// 顶文字
		final TextView dialogTop = new TextView(getActivity());
		dialogTop.setGravity(Gravity.CENTER);
		dialogTop.setTextSize(13.5f);
		if(isNight){
			dialogTop.setTextColor(APP.getResources().getColor(R.color.color_dark_text_primary));
		}else{
			dialogTop.setTextColor(APP.getResources().getColor(R.color.color_common_text_primary));
		}
		
		final RelativeLayout popContainer = new RelativeLayout(getActivity());
		RelativeLayout popContentContainer = new RelativeLayout(getActivity());
		popContentContainer.setId(R.id.idea_dialog_bg_context_view);
		//箭头
		ImageView arrow = new ImageView(getActivity());
		arrow.setId(R.id.idea_dialog_arrow_icon);
		RelativeLayout bottomContainer = new RelativeLayout(getActivity());
		View line = new View(getActivity());
		line.setBackgroundColor(getResources().getColor(R.color.color_common_text_tertiary));
		RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, 1);
		bottomContainer.addView(line, lineParams);
		
		final TextView bottomView = new TextView(getActivity());
		bottomView.setTextSize(14.f);
		bottomView.setSingleLine();
		bottomView.setGravity(Gravity.CENTER_VERTICAL);
		final String  bottomViewMsg = getResources().getString(R.string.idea_list_bottom_tip);
		bottomView.setText(bottomViewMsg);
		
		bottomView.setTextColor(APP.getResources().getColor(isNight?R.color.bookshelf_idea_night_click_color:R.color.color_common_text_tertiary));
		
        RelativeLayout.LayoutParams bottomViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, bottomHeight);
		bottomViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
		bottomViewParams.leftMargin = Util.dipToPixel(getActivity(), 12);
		bottomViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		bottomContainer.addView(bottomView, bottomViewParams);
		final ArrayList<CommentItem2> ideaList = list;
		bottomView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				BookBrowserFragment.appendItemList(BookBrowserFragment.this, ideaList, isParagraph, bottomViewMsg, globalIndex, type);
			}
		});
		
		// The "all ideas" entry is only for paragraph ideas with a positive count. Up to 15 it
		// shows a generic label, above that the formatted count.
		if(count > 0&& isParagraph){
			LinearLayout bottomRightView = new LinearLayout(getActivity());
			bottomRightView.setPadding(Util.dipToPixel2(getActivity(), 15), 0, Util.dipToPixel2(getActivity(), 15), 0);
            bottomRightView.setId(R.id.idea_dialog_bottom_all_idea);
			bottomRightView.setGravity(Gravity.CENTER);

            TextView mAllIdeaTextView = new TextView(getActivity());

			mAllIdeaTextView.setTextSize(14f);
			mAllIdeaTextView.setSingleLine();
			mAllIdeaTextView.setGravity(Gravity.CENTER_VERTICAL);
			mAllIdeaTextView.setPadding(Util.dipToPixel(getActivity(), 6), 0, 0, 0);

			mAllIdeaTextView.setTextColor(getResources().getColor(R.color.color_common_text_secondary));
			if (count <= 15){
				mAllIdeaTextView.setText(getResources().getString(R.string.idea_list_bottom_all_text ));
			}else{
				mAllIdeaTextView.setText(String.format(getResources().getString(R.string.idea_list_bottom_text ), Util.getFormatNum(count)));
			}
			bottomRightView.addView(mAllIdeaTextView);
			RelativeLayout.LayoutParams llParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, bottomHeight);
			llParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			bottomContainer.addView(bottomRightView, llParams);
			bottomRightView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Ignores repeated taps that Util.inQuickClick reports as too quick.
					if(Util.inQuickClick()){
						return;
					}
					String groupId="";
					if(isParagraph){
						if(type == 1){
							BookHighLight hightLight = DBAdapter.getInstance().queryHighLightByKeyID(globalIndex);
							if(hightLight!= null){
								// BigDecimal avoids the ".0" and exponent forms of
								// Double.toString. E.g. 1.2345678E7 becomes "12345678". When the
								// highlight is gone, the group id of the first loaded idea is used
								// instead.
								BigDecimal b = new BigDecimal(hightLight.getGroupId());
								groupId = String.valueOf(b);
							}else{
								
								if(ideaList != null && ideaList.size() > 0){
										
									BigDecimal b = new BigDecimal(ideaList.get(0).getGroupId());
									groupId = String.valueOf(b);
									
								}
							}
						}else if(type == -3){
							BigDecimal b = new BigDecimal(globalIndex);
							groupId = String.valueOf(b);
						}
					}
					
					// An empty groupId skips opening the note list, but the dialog is still
					// dismissed and the click is still logged.
					if(!TextUtils.isEmpty(groupId)) {
						Intent intent = new Intent(getActivity(),
								ActivityOnline.class);
						intent.putExtra("url",
								URL.appendURLParam(String.format(
										URL.URL_IDEA_NOTE_LIST,
										bookProvider.getBookItem().mBookID,
										chapterIndex, groupId)));
						startActivityForResult(intent, 4099);
						Util.overridePendingTransition(getActivity(),
								R.anim.push_left_in, R.anim.push_left_out);
					}
					// Uses the same dialog id as mControl.show below.
					BookBrowserFragment.getDialogControl2(BookBrowserFragment.this).dissmiss(900000002);
					
					HashMap<String, String> ext = new HashMap<>();
					ext.put("page_type", "reading");
					ext.put("page_name", "书籍阅读页");
					ext.put("page_key",
							String.valueOf(bookProvider.getBookItem().mBookID));
					ext.put("cli_res_type", "total_note");
					ext.put("cli_res_name", "全部想法");
					ext.put("block_name", "想法弹窗");
					ext.put("block_type", "window");
					BEvent.clickEvent(ext, true, null);
				}
			});
			
			View mLineImage = new View(getActivity());
			mLineImage.setBackgroundColor(ReaderThemeColors.getAlphaColor(getResources().getColor(com.apm.applog.R.color.colorPrimaryDark), 0.15f));
			// The divider is at most 2 px wide, whatever the density.
			RelativeLayout.LayoutParams lineParams2 = new RelativeLayout.LayoutParams(Math.min(2,Util.dipToPixel(getActivity(), 1)), RelativeLayout.LayoutParams.MATCH_PARENT);
			lineParams2.topMargin = lineParams2.bottomMargin = Util.dipToPixel(getActivity(), 8);
			lineParams2.addRule(RelativeLayout.LEFT_OF,bottomRightView.getId());
			bottomContainer.addView(mLineImage,lineParams2);
		}
		int recHeight;
		int popY;
		float mScale, pivotX;
		final boolean isUp;
		RelativeLayout.LayoutParams params;
		RelativeLayout.LayoutParams arrowParams;
		// 下方空间更大时弹窗显示在文字下方，否则显示在上方
		if (rect.top - windowMarging < height - rect.bottom - windowMarging) {
			recHeight = listHeight + windowMarging + bHeight + arrowHeight + bottomHeight;
			// Height below is capped by the space between rect.bottom and the view bottom, less
			// the margin.
			int maxHeight = height - rect.bottom - windowMarging;
			popY = rect.bottom;
			if (maxHeight > recHeight) {
				maxHeight = recHeight;
			}
			popY += 0 ;
			if (isNight) {
				arrow.setImageResource(R.drawable.idea_triangle_night_on);
			} else {
				arrow.setImageResource(R.drawable.idea_triangle_on);
			}
			arrowWidth = bWidth;
			arrowParams = new RelativeLayout.LayoutParams(arrowWidth,
					bHeight);

			arrowParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

			int x = Util.dipToPixel(getActivity(), 4);
			int halfPopWindowWdith = (rect.left + (rect.right - rect.left) / 2);
			// Clamps the arrow between 4dp from either edge of the popup. bottomMargin is
			// subtracted because the window itself starts at x = bottomMargin. E.g. rect centre
			// 500, arrow width 40, margin 45 gives 500 - 20 - 45 = 435.
			arrowParams.leftMargin = Math.min(Math.max(x, halfPopWindowWdith - arrowWidth / 2 - bottomMargin),PopWindowWdith - arrowWidth - Util.dipToPixel(getActivity(), 4)) ;
			arrowParams.topMargin = arrowMarging;
			popContentContainer.addView(arrow, arrowParams);

			params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					maxHeight - windowMarging - bottomHeight - arrowHeight - bHeight);
			params.setMargins(0, bHeight + arrowMarging + 0,0, 0);
			popContentContainer.addView(infoListView, params);
			RelativeLayout containerDon = new RelativeLayout(getActivity());
			containerDon.setId(R.id.idea_dialog_bottom_click_layout_up);
			RelativeLayout.LayoutParams lineParamsDon = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, bottomHeight);
			lineParamsDon.leftMargin = Util.dipToPixel(getActivity(), 3);
			lineParamsDon.rightMargin = Util.dipToPixel(getActivity(), 3);
			lineParamsDon.bottomMargin = arrowHeight + 0;
			lineParamsDon.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			containerDon.addView(bottomContainer, lineParamsDon);
			int mBottomLayerHeight = getResources().getDimensionPixelSize(R.dimen.item_idea_bottom_margin) + bottomHeight + 0;
			params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, mBottomLayerHeight);
			// Places the bottom bar layer at the end of the capped popup height.
			params.topMargin = (maxHeight - bottomHeight - 
					getResources().getDimensionPixelSize(R.dimen.item_idea_bottom_margin) - windowMarging) + 0;
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			popContentContainer.addView(containerDon, params);
			
			View bottomlayer = new View(getActivity());
			bottomlayer.setBackgroundResource(isNight? R.drawable.idea_night_top_layer:R.drawable.idea_day_top_layer);
			params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					getResources().getDimensionPixelSize(R.dimen.item_idea_top_margin));
			params.topMargin = bHeight + arrowMarging + 0;
			params.leftMargin = getResources().getDimensionPixelSize(R.dimen.item_idea_content_padding);
			params.rightMargin = getResources().getDimensionPixelSize(R.dimen.item_idea_content_padding);
			popContentContainer.addView(bottomlayer,params);
			params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, bottomTxtHeight);
			// Centres the top tip text over the list area, shifted by half the arrow height.
			params.topMargin = bHeight / 2 + (maxHeight - windowMarging - bottomHeight - 0) / 2 - params.height / 2;
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			
			popContentContainer.addView(dialogTop, params);
			if (isNight) {
				popContentContainer.setBackgroundResource(R.drawable.idea_content_night_on);
			} else {
				popContentContainer.setBackgroundResource(R.drawable.idea_content_on);
			}
			params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, maxHeight - windowMarging + 0);
			params.bottomMargin = windowMarging;
			popContainer.addView(popContentContainer, params);
			// With no ideas, the bottom bar gets its own background.
			if (listSize == 0) {
				bottomContainer.setBackgroundResource(isNight? R.drawable.shape_bookshelf_idealist_bottom_bg_night :R.drawable.shape_bookshelf_idealist_bottom_bg);
			}

			// isUp means the arrow is at the top. mScale is passed as the pivot Y: 0 for the top
			// edge, 1 for the bottom edge, so the pivot lies on the arrow's side.
			isUp = true;
			mScale = 0.0f;
			recHeight = maxHeight;

		} else {
			// Height above is capped by the space over rect.top. popY is chosen so the popup's
			// bottom edge sits at rect.top.
			recHeight = rect.top - windowMarging;
			if (recHeight > popHeight) {
				recHeight = popHeight;
			}
			popY = rect.top - recHeight;

			RelativeLayout containerDon2 = new RelativeLayout(getActivity());
			containerDon2.setId(R.id.idea_dialog_out_list_control);
			params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					recHeight - windowMarging - bottomHeight - bDownHeight
							+ 0);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			params.topMargin = arrowSpace + 0;

			containerDon2.addView(infoListView, params);
			popContentContainer.addView(containerDon2,
					new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT,
							recHeight - windowMarging - bottomHeight - bDownHeight));
			RelativeLayout containerDon = new RelativeLayout(getActivity());
			containerDon.setId(R.id.idea_dialog_bottom_click_layout_down);
			RelativeLayout.LayoutParams lineParamsDon = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, bottomHeight);
			lineParamsDon.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			lineParamsDon.bottomMargin = bDownHeight + 0;
			lineParamsDon.leftMargin = Util.dipToPixel(getActivity(), 3);

			if (isNight) {
				lineParamsDon.rightMargin = Util.dipToPixel(getActivity(), 3) - 0;
			} else {
				lineParamsDon.rightMargin = Util.dipToPixel(getActivity(), 3);
			}

			containerDon.addView(bottomContainer, lineParamsDon);
			
			if (isNight) {
				arrow.setImageResource(R.drawable.idea_triangle_night_down);
			} else {
				arrow.setImageResource(R.drawable.idea_triangle_down);
			}
			arrowWidth = bDownWidth;
			arrowParams = new RelativeLayout.LayoutParams(arrowWidth,
					bDownHeight);

			arrowParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			int x = Util.dipToPixel(getActivity(), 4);
			int halfPopWindowWdith = (rect.left + (rect.right - rect.left) / 2);
			arrowParams.leftMargin = Math.min(Math.max(x,halfPopWindowWdith - arrowWidth / 2 - bottomMargin),PopWindowWdith - arrowWidth - Util.dipToPixel(getActivity(), 4)) ;
			
			containerDon.addView(arrow, arrowParams);
			
			params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					getResources().getDimensionPixelSize(R.dimen.item_idea_bottom_margin) + bottomHeight + bDownHeight + 0);
			// Places the bottom bar and down arrow at the end of recHeight, above the window
			// margin.
			params.topMargin = (recHeight - params.height ) - windowMarging ;
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			popContentContainer.addView(containerDon, params);
			
			View bottomlayer = new View(getActivity());
			bottomlayer.setBackgroundResource(isNight? R.drawable.idea_night_top_layer:R.drawable.idea_day_top_layer);
			params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					getResources().getDimensionPixelSize(R.dimen.item_idea_top_margin));
			params.addRule(RelativeLayout.ALIGN_TOP, R.id.idea_dialog_listView);
			params.topMargin = arrowSpace + 0;
			params.leftMargin = getResources().getDimensionPixelSize(R.dimen.item_idea_content_padding);
			params.rightMargin = getResources().getDimensionPixelSize(R.dimen.item_idea_content_padding);
			popContentContainer.addView(bottomlayer,params);
			
			params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, bottomTxtHeight);
			// Centres the top tip text in the list area above the bottom bar and arrow.
			params.topMargin = (recHeight - windowMarging - bottomHeight
					- bDownHeight) / 2 - params.height / 2 - 0;
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			popContentContainer.addView(dialogTop, params);
			if (isNight) {
				popContentContainer.setBackgroundResource(R.drawable.idea_content_night_down);
			} else {
				popContentContainer.setBackgroundResource(R.drawable.idea_content_down);
			}
			params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					recHeight - windowMarging);
			params.topMargin = windowMarging;
			popContainer.addView(popContentContainer, params);
			isUp = false;
			mScale = 1f;
		}
		// Pivot X is the arrow centre as a fraction of the popup width. E.g. (435 + 20) / 990 ≈
		// 0.46.
		pivotX = (arrowParams.leftMargin + arrowWidth / 2) * 1.0f / (PopWindowWdith);
		
		dialogTop.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Clears the text when rows already exist, so only an empty list shows the loading
				// tip.
				BookBrowserFragment.setIdeaLoadingState(BookBrowserFragment.this, 1);
				dialogTop.setEnabled(false);
				if(infoListView.getAdapter().getCount()>0){
					dialogTop.setText("");
				}else{
					dialogTop.setText(getResources().getString(R.string.idea_loading_tip));
				}
				loadMoreIdeaData(infoListView, dialogTop, isParagraph, globalIndex, chapterIndex, type, values.toString(), isUp, mFooterView);
			}
		});
		// The first load starts at once. dialogTop stays disabled until something re-enables it;
		// tapping it later reloads and sets the loading state to 1.
		dialogTop.setEnabled(false);
		if(listSize == 0){
			dialogTop.setText(getResources().getString(R.string.idea_loading_tip));
		}
		loadMoreIdeaData(infoListView, dialogTop, isParagraph, globalIndex, chapterIndex, type, values.toString(), isUp, mFooterView);
		WindowIdea ideaWindow;
		// An empty list uses the constructor with an extra false argument.
		if(isEmpty){
			ideaWindow = new WindowIdea(getActivity().getApplicationContext(),
					bottomMargin, popY, PopWindowWdith, recHeight,false);
		}else{
			ideaWindow = new WindowIdea(getActivity().getApplicationContext(),
					bottomMargin, popY, PopWindowWdith, recHeight);
		}
		// The window is tracked as current until onClosed resets it to null.
		currentWindow = ideaWindow;
		// Only the whole-page popup enables the bottom view offset.
		bottomViewOffsetEnabled = !isParagraph;
		ideaWindow.noPaddingTop = true;
		ideaWindow.setWindowPivotY(mScale, pivotX);
		ideaWindow.setBodyView(popContainer);
		ideaWindow.setListenerWindowStatus(new ListenerWindowStatus() {

			@Override
			public void onOpened(int id) {

			}

			@Override
			public void onClosed(int id) {

				// On close, page flipping is re-enabled, the page state is refreshed, and any
				// pending list load in the menu helper is cancelled.
				BookBrowserFragment.setFlipping(BookBrowserFragment.this, true);
				BookBrowserFragment.updatePageState(BookBrowserFragment.this);
				if (BookBrowserFragment.getMenuHelper(BookBrowserFragment.this) != null) {
					BookBrowserFragment.getMenuHelper(BookBrowserFragment.this).cancelLoadList(!isParagraph);
				}
				BookBrowserFragment.setCurrentWindow(BookBrowserFragment.this, null);
				BookBrowserFragment.setM1Flag(BookBrowserFragment.this, false);
			}
		});
		// Same id that the "all ideas" click dismisses.
		mControl.show(900000002, ideaWindow);
		infoListView.setOnScrollListener(new AbsListView.OnScrollListener() { // 滚动
					@Override
					public void onScrollStateChanged(AbsListView view, int scrollState) {

					}
					@Override
					public void onScroll(AbsListView view, int firstVisibleItem,
							int visibleItemCount, int totalItemCount) {
						// Loads the next page of ideas when the last visible row is within 3 of
						// the end. This is skipped in pen mode and while the footer's root view is
						// hidden.
						if(!BookBrowserFragment.isPenModeEnabled(BookBrowserFragment.this)&&(firstVisibleItem + visibleItemCount >= totalItemCount - 3) && infoListView.getFooterViewsCount() > 0  && mFooterView.findViewById(R.id.root_view).getVisibility() == View.VISIBLE){
							loadMoreIdeaData(infoListView, dialogTop, isParagraph, globalIndex, chapterIndex, type, values.toString(), isUp, mFooterView);
						}
					}
				});
		
		// Analytics: note_type "number" for paragraph ideas and "bottom" for whole-page ideas,
		// each with its own visit event.
		if(isParagraph){
			HashMap<String, String> ext = new HashMap<>();
			ext.put("page_type", "reading");
			ext.put("page_name", "书籍阅读页");
			ext.put("page_key",
					String.valueOf(bookProvider.getBookItem().mBookID));
			ext.put("cli_res_type", "entre_note");
			ext.put("cli_res_name", "想法入口");
			ext.put("note_type", "number");
			BEvent.clickEvent(ext, true, null);
			
			BEvent.event("visitCtt_d");
		}else{
			HashMap<String, String> ext = new HashMap<>();
			ext.put("page_type", "reading");
			ext.put("page_name", "书籍阅读页");
			ext.put("page_key",
					String.valueOf(bookProvider.getBookItem().mBookID));
			ext.put("cli_res_type", "entre_note");
			ext.put("cli_res_name", "想法入口");
			ext.put("note_type", "bottom");
			BEvent.clickEvent(ext, true, null);
			
			BEvent.event("visitCtt_b");
		}
	}
}
