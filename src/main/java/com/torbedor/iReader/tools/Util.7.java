package com.torbedor.iReader.tools;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import com.huawei.hwireader.R;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.Permission.PermissionUtils;
import com.torbedor.iReader.Platform.Collection.behavior.EventMapData;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.batch.ui.view.CoverView;
import com.torbedor.iReader.cache.ImageContainer;
import com.torbedor.iReader.cache.ImageListener;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.cache.base.ErrorVolley;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.service.ScreenFilterService;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

import unnamed.TopicReply;
import unnamed.StorageUtil;
import unnamed.ToastUtil;
import unnamed.StringUtil;

public class Util {
    public static Boolean sUpdate;
	public static void setActionBarBackGround(final Context context, View arrowImageButton) {
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				TypedValue typedValue = new TypedValue();
				if (context != null) {
					Resources.Theme theme = context.getTheme();
					if (theme != null) {
						theme.resolveAttribute(android.R.attr.actionBarItemBackground,
								typedValue, true);
						arrowImageButton.setBackgroundResource(typedValue.resourceId);
					}
				}
			} 
		} catch (Exception e) {
			// Throwable is also caught, so errors while resolving the theme attribute cannot
			// escape this call.
			LOG.e(e);
		} catch (Throwable e) {
			LOG.e(e);
		}
	}

	public static void setActivityPanelTransition(Activity act) {
		overridePendingTransition(act, R.anim.options_panel_enter, R.anim.options_panel_out);
	}
	
	/**
	 * 设置ContextDesc(无障碍)
	 * @param v
	 * @param value
	 */
	public static void setContentDesc(View v, CharSequence value) {
		if (v != null) {
			v.setContentDescription(value);
		}
	}
	
	/**
	 * 为封面设置图片，有缓存则直接使用，否则通过volley加载
	 */
	public static void setCover(final CoverView coverView, final String iconUrl) {
		if (coverView == null)
			return;
		coverView.resetCover();
		if (!TextUtils.isEmpty(iconUrl)) {
			final String key = PluginRely.getDownloadFullIconPathHashCode(iconUrl);
			// The tag holds the cache key of the latest request. Both callbacks compare it with
			// the response key, so a recycled view never shows the image of an earlier url.
			coverView.setTag(key);
			Bitmap cachedBitmap = VolleyLoader.getInstance().getCachedBitmap(key);
			if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
				coverView.setImageBitmap(cachedBitmap, false);
			} else {
				PluginRely.volleyGetWh(new ImageListener() {

					@Override
					public void onErrorResponse(ErrorVolley error) {
						Object cov = coverView.getTag();
						if (cov != null && cov instanceof String) {
							final String urlKey = (String) cov;
							if (error != null && error.mCacheKey.equals(urlKey)) {
								coverView.setCoverDefault();
							}
						}
					}

					@Override
					public void onResponse(ImageContainer image, boolean arg1) {
						Object cov = coverView.getTag();
						if (null != cov && cov instanceof String) {
							final String urlKey = (String) cov;

							final Bitmap imageBitmap = image.mBitmap;
							if (imageBitmap != null && !imageBitmap.isRecycled()) {

								if (image.mCacheKey.equals(urlKey)) {
									coverView.setImageBitmap(image.mBitmap, true);
								}
							}
						}
					}
					
				}, iconUrl, key, 0, 0);
			}
		} else {
			coverView.setTag("");
			coverView.setCoverDefault();
		}
    }

	/**
	 * 设置光标颜色
	 * @param editText 编辑框组件
	 * @param color 颜色
	 */
	public static void setCursorColor(EditText editText,@ColorInt int color) {
		try {
			// Reads hidden TextView and Editor fields by reflection. If any field is missing on
			// this platform version, the exception is swallowed and the cursor keeps its old
			// drawable.
			Field cursorResField = TextView.class.getDeclaredField("mCursorDrawableRes");
			cursorResField.setAccessible(true);
			int mCursorResId = cursorResField.getInt(editText);

			Field mEditorField = TextView.class.getDeclaredField("mEditor");
			mEditorField.setAccessible(true);
			Object mEditor = mEditorField.get(editText);

			Drawable drawable = ContextCompat.getDrawable(editText.getContext(), mCursorResId);
			drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
			// Editor's mCursorDrawable is set to a two-element array, and the same tinted drawable
			// fills both slots.
			Drawable[] drawables = {drawable, drawable};

			Field cursorDrawableField = mEditor.getClass().getDeclaredField("mCursorDrawable");
			cursorDrawableField.setAccessible(true);
			cursorDrawableField.set(mEditor, drawables);
		} catch (Exception e) {}
	}

	/**
	 * 安全方式设置xml解析参数
	 */

	public static void setDocumentBuilderFactoryFeature(DocumentBuilderFactory factory) throws ParserConfigurationException {
		// The feature names come from string resources, so the parser setup depends on those
		// entries.
		factory.setFeature(APP.getString(R.string.namespaces), true);
		factory.setFeature(APP.getString(R.string.validation), false);     //不对DTD进行校验
		//不扩展外部实体引用
		factory.setExpandEntityReferences(false);
	}

	/**
	* 修改某个对象字段的值。被修改的对象必须是一个普通的类，里面包含该Field
	*
	* @param obj       被修改的对象
	* @param fieldName 字段名称
	* @param value     需要设置的值
	* @return true: 修改成功。false:修改失败
	*/
	public static boolean setField(Object obj, String fieldName, Object value) {
		if (obj == null || TextUtils.isEmpty(fieldName)) {
			return false;
		}
		Field field = null;
		Class<?> clazz = obj.getClass();
		boolean result = false;
		// getDeclaredField does not see inherited fields, so the loop walks up the superclasses.
		// It stops at the first class that declares the name, and only that field is set.
		while (field == null && clazz != null) {
			try {
				field = clazz.getDeclaredField(fieldName);
				if (field != null) {
					field.setAccessible(true);
				}
			} catch (Throwable e) {
				LOG.E("log", e.getMessage());
			}
			if (field == null) {
				clazz = clazz.getSuperclass();
			}
		}
		if (field != null) {
			try {
				field.set(obj, value);
				result = true;
			} catch (Throwable e) {
				LOG.E("log", e.getMessage());
			}
		}
		return result;
	}

	public static void setFieldAllClass(Object obj, String fieldName, Object value) { 
		if (obj == null || TextUtils.isEmpty(fieldName)) return;
		Class<?> clazz = obj.getClass();
		// Unlike setField, this keeps climbing after a match. Every class in the chain that
		// declares a field of this name gets the value, shadowed fields included. Failures are
		// ignored level by level.
		while (clazz != null) {
			Field field = null;
			try {
				field = clazz.getDeclaredField(fieldName);
				if (field != null) {
					field.setAccessible(true);
					field.set(obj, value);
				}
			} catch (Throwable e) {
			}
			clazz = clazz.getSuperclass();
		}
    }

	public static void setFinishActivitTransition(Activity act) {
		overridePendingTransition(act, 0, R.anim.push_right_out);
	}

	/**
     * 通过反射为FragmentManager的mNonConfig设置新建的FragmentManagerViewModel实例
     */
    public static void setFragmentManagerViewModel(FragmentManager mFragmentManager) {
        if (mFragmentManager != null) {
            try {
                Class<?> fragmentManagerViewModelClass = Class.forName("androidx.fragment.app.FragmentManagerViewModel");
                Constructor<?> fragmentToRemoveConstructorMethod = fragmentManagerViewModelClass.getDeclaredConstructor(Boolean.TYPE);   // 获取构造方法类对象
                fragmentToRemoveConstructorMethod.setAccessible(true);
                Object fragmentManagerViewModelInstance = fragmentToRemoveConstructorMethod.newInstance(false);   // 获取实例对象
                // mNonConfig is looked up on the superclass of the runtime FragmentManager class,
                // not on the runtime class itself.
                Field editorField = mFragmentManager.getClass().getSuperclass().getDeclaredField("mNonConfig");   // 获取字段类对象
                editorField.setAccessible(true);
                editorField.set(mFragmentManager, fragmentManagerViewModelInstance);   // 将成员变量mNonConfig修改为自定义的实例对象
            } catch (Exception e) {
                LOG.e(e);
            }
        }
    }

	public static void setIsGotoThird(Intent intent) {
		try {
			if ((intent != null)
					&& (intent.getExtras() != null)
					&& (intent.getExtras().getBoolean(
					"bundle_key_goto_third", false))) {
				Activity activity = APP.getCurrActivity();
				if (activity != null) {
					((ActivityBase) activity).setGotoThird(true);
				}
			}
		} catch (Throwable e) {
			LOG.e(e);
		}
	}

	/**
	 * 在 5.0 的非MIUI设备上，通过反射设置 PopupWindow 的窗口类型
	 *
	 * @param window
	 * @param FLAG
	 */
	public static void setPopupWindowLayoutType(Object window, int FLAG) {
		// Only runs on API 21 exactly and only when the device is not MIUI. Every other
		// combination returns without touching the window.
		if (Build.VERSION.SDK_INT != Build.VERSION_CODES.LOLLIPOP || Util.isMIUI()) {
			return;
		}
		try {
			Method setWindowLayoutType = PopupWindow.class.getDeclaredMethod("setWindowLayoutType", int.class);
			if (setWindowLayoutType != null) {
				setWindowLayoutType.setAccessible(true);
				setWindowLayoutType.invoke(window, FLAG);
			}
		} catch (Throwable e) {
			LOG.E("setPopupWindowLayoutType", "setPopupWindowLayoutType", e);
		}
	}

	/**
	 * 安全方式设置xml解析参数
	 */

	public static void setSAXParserFactoryFeature(SAXParserFactory factory) throws SAXNotSupportedException,
			SAXNotRecognizedException, ParserConfigurationException {
		factory.setFeature(APP.getString(R.string.namespaces), true);				//允许XML元素关联命名空间
		factory.setFeature(APP.getString(R.string.namespace_prefixes), false);      //不传递命名空间的prefix
		factory.setFeature(APP.getString(R.string.validation), false);				//不对DTD进行校验
		//不加载外部entity
		factory.setFeature(APP.getString(R.string.external_general_entities), false);
		factory.setFeature(APP.getString(R.string.external_parameter_entities), false);
		factory.setFeature(APP.getString(R.string.string_interning), true);			//指定解析器使用java.lang.string的intern()实现
	}

	/**
	 * 服务器时间
	 * 
	 * @param time
	 */
	public static void setServerTime(long time) {
		SPHelperTemp.getInstance().setLong("server_time", time);
		// Stores the elapsed-realtime tick together with the server time. Later code can then add
		// the elapsed difference to server_time without relying on the device wall clock, which
		// the user can change.
		SPHelperTemp.getInstance().setLong("server_time_elapsed", SystemClock.elapsedRealtime());
	}

	public static void setServerTimeFromHeader(Object mHead) {
    	if (mHead != null && mHead instanceof Map) {
    		Map<String, String> mHeader = (Map<String, String>)mHead;
    		if (!mHeader.isEmpty()) {
                // The map lookup is case-sensitive, so only a lowercase "date" key is picked up.
                // Any parse failure leaves the stored server time unchanged.
                String date = mHeader.get("date");
                if (!StringUtil.isEmpty(date)) {
                	try {
                		Date t = new Date(date);
                        Util.setServerTime(t.getTime());
					} catch (Throwable e) {
						LOG.E("log", e.getMessage());
					}
                }
    		}
    	}
    }

	@SuppressLint("ApplySharedPref")
	public static final void setSetting(SharedPreferences sp, String key, int value) {
		if (sp != null) {
			SharedPreferences.Editor editor  = sp.edit();
			editor.putInt(key, value);
			// commit writes synchronously on the calling thread, which is why the lint warning is
			// suppressed.
			editor.commit();
		}
	}

	public static void setStartActivitSymmetryTransition(Activity act) {
		overridePendingTransition(act, R.anim.push_left_in, R.anim.anim_none);
	}

	public static void setStartActivitTransition(Activity act) {
		overridePendingTransition(act, R.anim.push_left_in, 0);
	}
	
	public static void setText(TextView textView, String str) {
		// String.equals against a non-String CharSequence is always false, so styled text is
		// always replaced.
		if (str == null) {
			if (!TextUtils.isEmpty(textView.getText())) {
				textView.setText(str);
			}
		} else if (!str.equals(textView.getText())) {
			textView.setText(str);
		}
	}

	/**
	 * 设置view动画
	 * @param viewName view名字
	 * @param state 设置状态
	 * @param tag 标识
	 */
	public static void setViewAnimationState(String viewName, int state, String tag) {
		try {
			Class clazz = Class.forName("com.huawei.hwaps.HwApsManagerEx");
			Method setViewAnimationState = clazz.getMethod("setViewAnimationState", String.class, String.class, int.class);
			setViewAnimationState.invoke(null, tag, viewName, state);
			LOG.I("Util", String.format(Locale.ENGLISH, "setViewAnimationState, scene = %s state = %d", viewName, state));
		} catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
			LOG.E("Util", "setViewAnimationState, invoke exception");
		} catch (Exception e) {
			LOG.E("Util", "setViewAnimationState, exception");
		}
	}

	public static void showEvent(EventMapData data) {
		showEvent(data, true);
	}

	public static void showInputMethodManagerKeyStore(final View view, final boolean isFromLandPad) {
		final InputMethodManager imm = (InputMethodManager) APP.getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm == null || view == null) {// 防止InputMethodManager为null的crash。
			return;
		}
		try {
			boolean isSuccess = imm.showSoftInput(view, 0);
			// The retry happens only for the landscape pad case after a failed first attempt. It
			// runs once after 200 ms, and its result is ignored.
			if (isFromLandPad && !isSuccess) {
				view.postDelayed(new Runnable() {
					@Override
					public void run() {
						imm.showSoftInput(view, 0);
					}
				}, 200);

			}
		} catch (RuntimeException e) {
		}

	}

	public static void sortServerIdeaBeanList(ArrayList<TopicReply> mTopicReplys) {
		Collections.sort(mTopicReplys, new Comparator<TopicReply>() {
			@Override
			public int compare(TopicReply lhs, TopicReply rhs) {
				if (TextUtils.isEmpty(lhs.topic_id) || TextUtils.isEmpty(rhs.topic_id)) {
					// Orders larger numeric topic_id values first. This comparator never returns
					// 0, and a topic_id that is not an integer makes parseInt throw out of the
					// sort.
					return -1;
				} else if (Integer.parseInt(lhs.topic_id) < Integer.parseInt(rhs.topic_id)) {
					return 1;
				}
				return -1;
			}
		});
	}

	/**
	* 将sp值转换为px值，保证文字大小不变
	*
	*/
	public static int sp2px(Context context, float spValue) {
		final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		// Adding 0.5 rounds to the nearest pixel. For example, 14 sp at scaledDensity 2.75 gives
		// 38.5, which becomes 39.
		return (int) (spValue * fontScale + 0.5f);
	}

	/**
	 * 将sp值转换成pix(像素) *
	 * 其中 sp 为源数值， TypedValue.COMPLEX_UNIT_SP 代表Type类型为 类型为sp *
	 * 返回值为float类型，所以后面加上1为了进一取整。
	 */
	public static final int spToPixel(Context context, int sp) {
		// Always adds one pixel, even when the result is already whole. For example, 14 sp at
		// scale 3.0 gives 42, which becomes 43.
		return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources()
				.getDisplayMetrics()) + 1);
	}

	/**
	 * 根据formatter定义的格式,将dateStr转换成Date date
	 * @param dateStr
	 * @param formatter
	 * @return mDateTime
	 */
	public static Date stringToDate(final String dateStr, final String formatter) {
		Date mDateTime = null;
		try {
			if (!TextUtils.isEmpty(dateStr)) {
				// Uses the default locale. A parse failure is logged and null is returned, and an
				// empty dateStr also gives null.
				final SimpleDateFormat sdf = new SimpleDateFormat(formatter);
				mDateTime = sdf.parse(dateStr);
			}
		} catch (Exception e) {
			LOG.e(e);
		}
		return mDateTime;
	}

	public static final void switchScene(boolean hasFocus) {
		switchScene(APP.getCurrActivity(), hasFocus);
	}

	public static final void switchSceneSpecial() {

		if (DeviceInfor.isSupportScene()
				&& APP.getAppContext().getSharedPreferences("ReadSetting", APP.getPreferenceMode()).getBoolean("KEY_PROTECT_EYES_MODE", false) // 设置页面开启此开关
				&& !SPHelper.getInstance().getBoolean("key_eye_protect_all_app", false) // 没开启全局护眼
		) {
			// In multi-window mode the scene switch is skipped even when eye protection is on.
			if (APP.isInMultiWindowMode) {
				return;
			}
			DeviceInfor.switchScene(true);
		}
	}

	/**
	 * 测试文件写入
	 * @return
	 */
	public static String testWriteFile() {
		String basePath = "";
		try {
			// getExternalCacheDir can be null when external storage is unavailable. The exception
			// then falls back to the fixed sdcard path.
			basePath = APP.getAppContext().getExternalCacheDir().getCanonicalPath() + File.separator + "download/";
		} catch (Throwable e) {
			basePath = "/sdcard/Android/data/" + APP.getAppContext().getPackageName() + "/cache/" + "download/";
		}
		FILE.createDir(basePath);
		basePath += "testWriteFile";
		String error = FILE.writeFileReturnError("test".getBytes(), basePath);
		return "testWriteFile=" + error;
	}

	/**
	 * 将json转化成map
	 * 
	 * @param jsonObject
	 * @return 转换后的map
	 * @throws JSONException
	 */
	public static Map<String, String> toMap(JSONObject jsonObject) throws JSONException {
		if (jsonObject == null)
			return null;
		Map<String, String> result = new HashMap<>();
		Iterator<?> iterator = jsonObject.keys();
		String key;
		String value;
		while (iterator.hasNext()) {
			key = iterator.next().toString();
			// Every value is stored as its toString(). Nested objects and arrays become JSON text.
			value = jsonObject.get(key).toString();
			result.put(key, value);
		}
		return result;
	}

	public static void toNotificSettingAct(Context context) {
		try {
			Intent intent = new Intent();
			// 根据sdk版本 跳转到通知设置界面
			intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// From O onward the settings screen reads the android.provider extras, and older
			// versions read app_package and app_uid. If starting the activity fails, the app
			// details screen is opened instead.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				intent.putExtra("android.provider.extra.APP_PACKAGE", context.getApplicationInfo().packageName);
				intent.putExtra("android.provider.extra.CHANNEL_ID", context.getApplicationInfo().uid);
			} else {
				intent.putExtra("app_package", context.getApplicationInfo().packageName);
				intent.putExtra("app_uid", context.getApplicationInfo().uid);
			}
			context.startActivity(intent);
		} catch (Exception e) {
			// 出现异常则跳转到应用设置界面
			Uri uri = Uri.parse("package:" + context.getApplicationInfo().packageName);
			Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", uri);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	/**
	 * 检测sd卡是否可用
	 */
	public static boolean toastSdcard() {
		// Returns true when a toast was shown because storage is unusable, and false when storage
		// is fine.
		boolean r = true;
		if (!StorageUtil.hasSdcard()) {
			ToastUtil.Toast(R.string.tip_sdcard_error);
		} else if (!StorageUtil.hasFreeSpace()) {
			ToastUtil.Toast(R.string.storage_not_min_freeSpcae);
		} else {
			r = false;
		}
		return r;
	}

	public static Date transferLongToDate(String dateFormat, Long millSec) {
		new SimpleDateFormat(dateFormat);
		return new Date(millSec);
	}

	/**
	 * 解压zip
	 * 
	 * @param in
	 * @param dataLength
	 * @return byte[]
	 */
	public static byte[] unZip(byte[] in, int dataLength) {
		Inflater decompresser = new Inflater();
		decompresser.setInput(in, 0, dataLength);
		byte[] bs_rtn = new byte[256];
		ByteArrayOutputStream bs = new ByteArrayOutputStream();
		int recv_length = 0;
		try {
			while (!decompresser.finished()) {
				// Inflates in chunks of at most 256 bytes. Only the first dataLength bytes of in
				// are fed in. A return of 0 means the inflater needs more input or a dictionary,
				// so the loop stops instead of spinning.
				recv_length = decompresser.inflate(bs_rtn, 0, bs_rtn.length);
				if (recv_length <= 0) {
					break;
				}
				bs.write(bs_rtn, 0, recv_length);
			}
			decompresser.end();
			bs_rtn = bs.toByteArray();
		} catch (DataFormatException e) {
			LOG.E("log", e.getMessage());
		} finally {
			try {
				bs.close();
			} catch (Exception e) {
			}
		}
		return bs_rtn;
	}

	/**
	 * 检查byte[]中的unicode文本长度
	 * 
	 * @param mBuffer
	 * @param offset
	 * @return valid length
	 */
	public static final int unicodeFromByte(byte[] mBuffer, int offset) {

		if (mBuffer == null) {
			return 0;
		}
		int len = mBuffer.length;
		int i = 0;
		i += offset;
		while (i < len) {
			// Scans two bytes per step for a 0x00 0x00 pair and returns the byte count, not the
			// character count. With offset 4 and the pair at index 10, the result is 6. With no
			// pair, the scan runs to the end of the buffer.
			if (mBuffer[i] == 0 && mBuffer[i + 1] == 0) {
				break;
			} else {
				i += 2;
			}
		}
		return i - offset;

	}

	public static boolean update() {
		// The result is cached after the first successful lookup. It is true when the last update
		// time differs from the first install time.
		if (sUpdate == null) {
			try {
				String pkgname = APP.getAppContext().getPackageName();
				sUpdate = APP.getAppContext().getPackageManager().getPackageInfo(pkgname, 0).firstInstallTime != APP.getAppContext().getPackageManager().getPackageInfo(pkgname, 0).lastUpdateTime;
			} catch (Exception e) {
				LOG.e(e);
			}
		}
		return sUpdate;
	}

	/**
	 * 设置护眼模式改变产生的动作
	 */
	public static final void updateProtectEyes(Context context, boolean open, boolean isShowScreenFilter, Runnable runnable, Runnable cancelRunnable) {
		if (open) {
			// Opening needs the overlay permission. If the check fails, nothing is changed here.
			if (!PermissionUtils.checkPermissionOverLay(context, runnable, cancelRunnable)) {
				return;
			}
		}
		changeProtectEyes(open, isShowScreenFilter);
	}
	
	public static final String urlDecode(String s) {
		if (s == null) {
			return s;
		}
		try {
			// If the charset is rejected, the input is returned unchanged. Malformed escapes throw
			// out of this method, because only UnsupportedEncodingException is caught.
			s = URLDecoder.decode(s, "utf-8");
		} catch (UnsupportedEncodingException e) {
		}
		return s;
	}

	public static final String urlEncode(String s) {
		if (s == null) {
			return s;
		}
		try {
			s = URLEncoder.encode(s, "utf-8");
		} catch (UnsupportedEncodingException e) {
		}
		return s;
	}

	public static boolean writeString(final String path, final String str) {
		boolean result = false;
		File file = new File(path);
		File dir = file.getParentFile();
		if (!dir.exists())
			dir.mkdirs();
		FileOutputStream output = null;
		try {
			if (!file.exists())
				file.createNewFile();
			// Overwrites any existing content. The bytes use the platform default charset.
			output = new FileOutputStream(file);
			output.write(str.getBytes());
			result = true;
		} catch (Exception e) {
		} finally {
			if (output != null) {
				try {
					output.close();
				} catch (IOException e) {
				}
				output = null;
			}
		}
		return result;
	}

	public static String addFromEventUrl(String url, String from_page, String from_page_type, String from_page_key, boolean from_webContent) {
		if (TextUtils.isEmpty(url)) {
			return url;
		}
		url = url.replace(" ", "");
		// Empty page and type fall back to "none". from_page_key is appended as given.
		if (TextUtils.isEmpty(from_page)) {
			from_page = "none";
		}
		if (TextUtils.isEmpty(from_page_type)) {
			from_page_type = "none";
		}
		// Picks the separator from whether the url already has a query. For example, "a?x=1"
		// becomes "a?x=1&from_page=...". Spaces are stripped first, and values are appended
		// without encoding.
		StringBuffer sb = new StringBuffer(url.indexOf('?') >= 0 ? "&" : "?");
		sb.append("from_page").append("=").append(from_page).append("&").append("from_page_type").append("=").append(from_page_type).append("&").
		append("from_page_key").append("=").append(from_page_key);
		if (from_webContent) {
			sb.append("&").append("useUrlFrom").append("=").append(from_webContent);
		}
		return url + sb.toString();
	}

	/**
	 * 设置护眼模式
	 * 
	 * @param open
	 *            是否开启
	 */
	public static final void changeProtectEyes(boolean open, boolean isShowScreenFilter) {
		// The filter service is started or stopped only when the state actually changes. When
		// opening while in multi-window mode, the service is stopped, but the read config below
		// still records the new value.
		if (open != ConfigMgr.getInstance().getReadConfig().mProtectEyes) {
			if (open && !MultiWindowUtil.isInMultiWindowMode) {
				// 变为开启状态 启动过滤蓝光滤镜
				ScreenFilterService.startService(APP.getAppContext());
			} else {
				// 变为关闭状态 关闭过滤蓝光滤镜
				ScreenFilterService.stopService(APP.getAppContext());
			}
		}
		ConfigMgr.getInstance().getReadConfig().changeProtectEyes(open);
	}

	/***
	 * 动态切换护眼模式 在部分MIUI机型上单独处理
	 * 
	 * @param open
	 * @param runnable
	 */
	public static final void changeProtectEyesMIUI(boolean open, Runnable runnable, Runnable cancelRunnable) {
		// MIUI and Flyme both go to the same inner handler with their own title and text. Only
		// other devices reach the permission-checked path on M and later.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && isMIUI()) {
			String title = APP.getString(R.string.setting_miui_open_protect_eyes_title);
			String text = APP.getString(R.string.setting_miui_open_protect_eyes_text);
			changeProtectEyesMIUIInner(open, title, text);
			return;
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && isFlyme()) {
			String title = APP.getString(R.string.setting_flyme_open_protect_eyes_title);
			String text = APP.getString(R.string.setting_flyme_open_protect_eyes_text);
			changeProtectEyesMIUIInner(open, title, text);
			return;
		}
		if (PermissionUtils.isMNC()) {
			updateProtectEyes(APP.getCurrActivity(), open, true, runnable, cancelRunnable);
			return;
		}
		changeProtectEyes(open);

	}

	/**
	 * 单位转换dip-px
	 *
	 * @return
	 */
	public static final int dipToPixel2(Context context, int dip) {
		// With no resources or display metrics, density stays 0 and every input yields 0. For
		// example, 10 dip at density 1.5 gives 15.5, which truncates to 15.
		float density = 0;
		if (context.getResources() != null && context.getResources().getDisplayMetrics() != null) {
			density = context.getResources().getDisplayMetrics().density;
		}
		return (int) ((dip) * density + 0.5f);
	}
}
