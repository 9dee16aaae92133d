/*
 * Opens a page described by the router's fields: targetClass, type (TYPE_ACTIVITY or
 * TYPE_FRAGMENT), pluginName and extras. Callers set these, then call a start method, which adds
 * caller info with Util.addFromInfoToBundle, sets BUNDLE_KEY_SKIP_START_ACTIVITY, and starts
 * targetClass, shows a fragment through the current ActivityBase's cover fragment manager, or
 * starts ActivityContainer with extras. extras is changed in place, so keys written by one call
 * remain for later calls on the same router.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.huawei.hwireader.R;
import com.huawei.transitionengine.anim.BoundsAnimCreator;
import com.huawei.transitionengine.node.ShareAnimNode;
import com.huawei.transitionengine.transition.HwTransition;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.crashcollect.CrashHandler;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.activity.ActivityContainer;
import com.torbedor.iReader.ui.activity.ActivityLightReadVideoList;
import com.torbedor.iReader.ui.activity.ActivityNotFullScreen;
import com.torbedor.iReader.ui.activity.ClubPlayerActivity;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;

/**
 * 此类负责打开 Activity 或 Fragment 页面
 *
 */
public class PageRouter2 {
	public Bundle extras;
	public Class targetClass;
	public int type;
	public String pluginName;
	public static final int TYPE_ACTIVITY = 0x01;
	public static final int TYPE_FRAGMENT = 0x02;
	
	/**
	 * Used only by the for-result path: when extras sets BUNDLE_KEY_NOT_FULLSCREEN, it starts
	 * ActivityNotFullScreen with the whole extras instead of targetClass and returns true;
	 * requestCode -1 starts it without expecting a result.
	 */
	public boolean interceptActivityNotFullScreen(Activity mA, int requestCode) {
		if(extras != null && extras.getBoolean("BUNDLE_KEY_NOT_FULLSCREEN", false)) {
			if(mA == null) return false;
			extras.putBoolean("BUNDLE_KEY_SKIP_START_ACTIVITY",true);
			extras = Util.addFromInfoToBundle(extras, mA);
			Intent intent = new Intent(mA, ActivityNotFullScreen.class);
			intent.putExtras(extras);
	        if (-1 == requestCode) {
	        	mA.startActivity(intent);
	        }else {
	        	mA.startActivityForResult(intent, requestCode);
	        }
	       
	        Util.overridePendingTransition(mA, R.anim.slide_in_bottom_500, 0);
	        return true;
		}
		return false;
	}
	
	/**
	 * Instantiates targetClass through its no-argument constructor and passes extras as arguments;
	 * any Throwable, such as a class that is not a BaseFragment, is passed to
	 * CrashHandler.throwCustomCrash and the method then returns null.
	 */
	public BaseFragment makeFragment() {
		if(type != TYPE_FRAGMENT) return null;
		// For the pluginweb_search plugin a PluginPlatform is put into the shared extras, so it
		// stays there after this call.
		if("pluginweb_search".equalsIgnoreCase(pluginName) && null != extras){
			extras.putSerializable("platForm", new PluginPlatform("pluginweb_search"));
		}
		try{
			BaseFragment f = (BaseFragment) targetClass.newInstance();
			f.setArguments(extras);
			return f;
		}catch (Throwable e) {
			CrashHandler.throwCustomCrash(e);
			return null;
		}
	}
	
	public Intent makeIntent(Activity mA) {
		if(type != TYPE_ACTIVITY) return null;
		if("pluginweb_search".equalsIgnoreCase(pluginName) && null != extras){
			extras.putSerializable("platForm", new PluginPlatform("pluginweb_search"));
		}
		// extras is copied into the intent here, so keys added afterwards do not reach the target;
		// callers therefore set their flags before calling makeIntent.
		Intent i = new Intent(mA, targetClass);
		if(extras != null)
			i.putExtras(extras);
		return i;
	}
	
	public boolean startActivityOrFragment(Activity mA) {
		if(mA == null) return false;
		extras = Util.addFromInfoToBundle(extras, mA);
		if(type == TYPE_ACTIVITY){
			extras.putBoolean("BUNDLE_KEY_SKIP_START_ACTIVITY", true);
			mA.startActivity(makeIntent(mA));
			if (targetClass == ClubPlayerActivity.class) {
				Util.overridePendingTransition(mA, R.anim.push_bottom_in, 0);
			} else {
				Util.overridePendingTransition(mA, R.anim.push_left_in, 0);
			}
		}else if(type == TYPE_FRAGMENT) {
			// The fragment opens in place only when mA is an ActivityBase and is the activity
			// APP.getCurrActivity returns; otherwise extras travel to ActivityContainer.
			if(mA instanceof ActivityBase && mA == APP.getCurrActivity()) {
				((ActivityBase)mA).getCoverFragmentManager().startDyncFragmentForResult(makeFragment(), 0);
			}else {
				extras.putBoolean("BUNDLE_KEY_SKIP_START_ACTIVITY", true);
				Intent intent = new Intent(mA, ActivityContainer.class);
				intent.putExtras(extras);
				mA.startActivity(intent);
				Util.overridePendingTransition(mA, R.anim.push_left_in, 0);
			}
		}else {
			return false;
		}
		return true;
	}


	/**
	 *
	 * @param mA
	 * @param requestCode
	 * @return 如果操作有处理返回true，无处理返回false
	 */
	public boolean startActivityOrFragmentForResoult(Activity mA, int requestCode) {
		return startActivityOrFragmentForResoult(true,mA,requestCode);
	}
	/**
	 * 
	 * @param mA
	 * @param requestCode
	 * @return 如果操作有处理返回true，无处理返回false
	 */
	public boolean startActivityOrFragmentForResoult(boolean isAddToBackStack,Activity mA, int requestCode) {
		if(mA == null) return false;
		// The not-full-screen check runs first; when it starts a page, the normal activity or
		// fragment handling is skipped.
		if(interceptActivityNotFullScreen(mA, requestCode)) {
			return true;
		}
		
		extras = Util.addFromInfoToBundle(extras, mA);
		if (type == TYPE_ACTIVITY) {
			extras.putBoolean("BUNDLE_KEY_SKIP_START_ACTIVITY",true);
			mA.startActivityForResult(makeIntent(mA), requestCode);
			// targetClass is matched by simple name here; ClubPlayerActivity slides in from the
			// bottom, any other target from the left.
			if (targetClass.getSimpleName().equals("SearchActivity")) {
				Util.overridePendingTransition(mA, 0, 0); // 跳转搜索页不使用动画
			}else if (targetClass == ClubPlayerActivity.class) {
				Util.overridePendingTransition(mA, R.anim.push_bottom_in, R.anim.anim_none);
			} else {
				Util.overridePendingTransition(mA, R.anim.push_left_in, R.anim.anim_none);
			}
		} else if (type == TYPE_FRAGMENT) {
			// newActivity set to true forces the ActivityContainer path even when mA could host
			// the fragment.
			boolean isNewActivity = false;
			if(extras != null
					&& extras.getBoolean("newActivity", false)) {
				isNewActivity = true;
			}
			if (mA instanceof ActivityBase &&
					mA == APP.getCurrActivity() && !isNewActivity) {
				// With from_mine_account set, extras is also handed to the cover fragment manager.
				if(extras.getBoolean("from_mine_account",false)){
					((ActivityBase) mA).getCoverFragmentManager()
							.startDyncFragmentForResult(isAddToBackStack,makeFragment(), requestCode,extras);
				}else {
					((ActivityBase) mA).getCoverFragmentManager()
							.startDyncFragmentForResult(isAddToBackStack,makeFragment(), requestCode);
				}

			} else {
				String url = extras.getString("url", "");
				Intent intent;

				// Example: "page/LightGlanceVideoListFragment" opens ActivityLightReadVideoList on
				// API level 26; elsewhere it opens ActivityContainer with the url rewritten to end
				// in "?enableGesture=false", or "&enableGesture=false" when a query exists.
				if(!TextUtils.isEmpty(url) && url.contains("LightGlanceVideoListFragment")
						&& Build.VERSION.SDK_INT == 26) {
					intent = new Intent(mA, ActivityLightReadVideoList.class);
				} else {
					intent = new Intent(mA, ActivityContainer.class);
					if(!TextUtils.isEmpty(url) && url.contains("LightGlanceVideoListFragment")) {
						StringBuilder sb = new StringBuilder(url);
						if(!url.contains("?")) {
							sb.append("?enableGesture=false");
						}else {
							sb.append("&enableGesture=false");
						}
						url = sb.toString();
						extras.putString("url", url);
					}

				}
				extras.putBoolean("BUNDLE_KEY_SKIP_START_ACTIVITY", true);
				intent.putExtras(extras);
				// isFromLogin is true unless extras sets newActivity to true.
				intent.putExtra("isFromLogin", extras == null || !extras.getBoolean("newActivity"));
				mA.startActivityForResult(intent, requestCode);
				Util.overridePendingTransition(mA, R.anim.push_left_in, 0);
			}
		} else {
			return false;
		}
		return true;
	}
	 


	/**
	 * Starts ActivityContainer with a 500 ms shared-element bounds animation from view; extras and
	 * mBundle must be non-null, and only mBundle's bitmappath entry is copied into extras.
	 */
	public boolean startDetailFragmentWithTrans(Activity mA, String fragmentTag,Bundle mBundle,View view) {
		if(mA == null) return false;
		Intent intent = new Intent(mA, ActivityContainer.class);
		extras.putBoolean("BUNDLE_KEY_SKIP_START_ACTIVITY", true);
		if(mBundle.containsKey("bitmappath")){
			extras.putString("bitmappath", mBundle.getString("bitmappath"));
		}
		extras.putBoolean("bookdetailTranstion",true);
		extras = Util.addFromInfoToBundle(extras, mA);
		//过渡动效节点
		ShareAnimNode enterNode = ShareAnimNode.create()
				.fromView(view)
				.addAnimCreator(new BoundsAnimCreator()
						.setInterpolator(AnimationUtils.loadInterpolator(mA,R.anim.cubic_bezier_interpolator_type_20_80)));
		intent.putExtras(extras);
		mA.startActivity(intent, HwTransition.createActivityTransition(
				"bookdetailTranstion")
				.duration(500L)
				.addShareAnimNode(enterNode)
				.getBundle(mA,view));
		return true;
	}
}
