/*
 * Maps a resource id to a variant whose entry name carries a suffix chosen by the static uiMode.
 * Mode 1 adds _vip_dark, mode 2 adds _vip_white, and any other mode returns the id unchanged. The
 * variant is looked up by name with Resources.getIdentifier, for the given resource type in the
 * app's package.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;

import java.util.HashMap;
import java.util.Map;

/**
 * VIP资源
 */
public class VipResources {

	//VIP DARK WHITE
		public static Map<Integer, String> VIP_SUFFIX_MAP = new HashMap<Integer, String>() {

			{
				put(1, "_vip_dark");
				put(2, "_vip_white");
				
			}

		};
		/**
		 * Shared by all callers and starts at 0, which has no entry in VIP_SUFFIX_MAP, so resource
		 * ids stay unchanged until setUiMode picks 1 or 2.
		 */
		public static  int uiMode;
		/**
		 * VIP切换 UI模式
		 */
		public static void setUiMode(int uiMode) {
			VipResources.uiMode = uiMode;
		}
		/**
		 * 获取当前UI
		 */
		public static Integer getUiMode(){
			return uiMode;
		}
		/**
		 * 拼接后缀
		 * @param sourceID 原始资源ID
		 * @param typeName 资源类型
		 */
		public static int getVipResourceId(int sourceID,String typeName) {
			Resources resources = null;
			int nativeID = sourceID;
			// Example: with uiMode 2 and a color whose entry name is "title", the lookup is for
			// "title_vip_white" of type color. If there is no context or no Resources, the
			// original id is returned.
			if (VIP_SUFFIX_MAP.containsKey(uiMode)) {
				Context context = AppContext2.getContext();
				if (context != null) {
					resources = context.getResources();
				}
				if (resources != null) {
					String name = resources.getResourceEntryName(sourceID) + VIP_SUFFIX_MAP.get(uiMode);
					nativeID = resources.getIdentifier(name, typeName,PackageUtils.getPackageName());
				}
			}
			return nativeID;
		}

		/**
		 * 获取VIPcolor
		 */
		public static int getVipColorRes(@ColorRes int color) {
			return getVipResourceId(color, "color");
		}

		/**
		 * 获取VIPdrawable
		 */
		public static int getVipDrawableRes(@DrawableRes int drawable) {
			return getVipResourceId(drawable, "drawable");
		}

		/**
		 * 获取VIPlayout
		 */
		public static int getVipLayoutRes(@LayoutRes int layout) {
			return getVipResourceId(layout, "layout");
		}

}
