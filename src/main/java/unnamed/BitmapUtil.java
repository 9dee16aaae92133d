/*
 * Static helpers that decode, scale, crop, mask, compress and release Android bitmaps, plus
 * lookups from book type codes to cover images and labels. Decoding runs in two passes: a
 * bounds-only pass fills BitmapFactory.Options, then calculateInSampleSize or extractThumbNail
 * picks an integer sample size, and a second pass decodes with it, so streams are reopened between
 * passes. Paths may name a plain file, a /res/raw/ classpath resource or an /assets/ entry, and
 * readBMStream and decode(String, Options) resolve them. Page backgrounds are composed on a Canvas
 * with nine-patch side images and can be stored in the VolleyLoader memory cache under formatted
 * keys. Many of the decoding and drawing methods turn OutOfMemoryError and I/O failures into null
 * or an empty string instead of throwing.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader.TileMode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;

import com.huawei.hwireader.R;
import com.torbedor.component.ui.resource.IdentifierUtil;
import com.torbedor.iReader.Platform.Share.ShareLayout;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

/**
 * 根据文件路径等创建优化过的bitmap，并返回，请在使用完毕后执行recycle操作<br/>
 * 可指定尺寸等
 */
public class BitmapUtil
{
	/**
	 * Side flags are bits: SIDE_LEFT is 1, SIDE_RIGHT is 2 and SIDE_BOTH is their OR, 3. The
	 * create_BgGL methods compare the side argument with ==, so each value selects exactly one
	 * drawing branch, and SIDE_NONE or any other value draws no side images.
	 */
	public final static int 	SIDE_NONE = 0;
	public final static int 	SIDE_LEFT = 1;
	public final static int 	SIDE_RIGHT = 1 << 1;
	public final static int 	SIDE_BOTH = SIDE_LEFT | SIDE_RIGHT;

	/**
	 * readBMStream looks paths with this prefix up on the Java classpath first and, when that
	 * returns null, opens them from assets with the prefix stripped.
	 */
	public static final String RES_RAW_PREFIX = "/res/raw/";
	public static final String ASSETS_PREFIX = "/assets/";
	/**
	 * The %s part is the path with the file's lastModified time appended, so replacing the file
	 * yields a new key and a fresh render instead of the old cached bitmap; width, height and side
	 * follow.
	 */
	public static final String PAGE_BG_KEY_FORMAT = "BG_GL_P%s_W%d_H%d_S%d";
	/**
	 * Keyed by colour, width, height and side, e.g. colour -1 at 720x1280 with side 3 gives
	 * BG_GL_C-1_W720_H1280_S3.
	 */
	public static final String COLOR_BG_KEY_FORMAT = "BG_GL_C%d_W%d_H%d_S%d";
	/**
	 * Equals 2,764,800 pixels; extractThumbNail keeps raising its sample size until the sampled
	 * image is no larger than this.
	 */
	public static final int MAX_PIXEL_COUNT = 720 * 1280 * 3;// 像素上限 防止内存溢出

	/**
	 * Bitmap对象转字节数组
	 * 
	 * @param bitmap Bitmap对象
	 * @param isRecycle 是否释放对象
	 * @return 字节数组
	 */
	public static byte[] bmpToByteArray(final Bitmap bitmap, final boolean isRecycle)
	{
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// PNG is lossless, so the quality of 100 has no effect; recycling right after compress
		// loses nothing because the encoded bytes already sit in the stream.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
		if(isRecycle)
		{
			bitmap.recycle();
		}
		byte[] result = output.toByteArray();
		try
		{
			output.close();
		}
		catch(Exception e)
		{
			LOG.e(e);
		}
		finally
		{
			FILE.close(output);
		}
		return result;
	}

	/**
	 * 获取图片的尺寸与指定尺寸匹配的最接近大小
	 * 
	 * @param options 图片的信息
	 * @param reqWidth 指定尺寸的宽
	 * @param reqHeight 指定尺寸的高
	 * @return 返回取样大小
	 */
	public static final int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight)
	{
		// 原始的大小
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		// Only images larger than the request in either dimension are sampled; anything within
		// bounds keeps 1, a full-size decode.
		if(height > reqHeight || width > reqWidth)
		{
			// 宽比较大时，按高计算
			if(width > height)
			{
				// The first guess divides the shorter source side by the matching requested side
				// and rounds to nearest, so it is 0 when that side is under half the request; a 0
				// makes the division below infinite and the loop lifts it to 1.
				inSampleSize = Math.round((float)height / (float)reqHeight);
			}
			// 反之按宽计算
			else
			{
				inSampleSize = Math.round((float)width / (float)reqWidth);
			}
			// The sampled pixel count must also stay within twice the requested area. Example: a
			// 2000x1000 image for 400x300 first gets round(1000/300) = 3; 2,000,000 / 9 is about
			// 222,222, under 240,000, so 3 is returned. BitmapFactory rounds sample sizes down to
			// a power of two, so the decode can come out larger than this estimate.
			float limit = reqWidth * reqHeight * 2;
			float square = width * height;
			while(square / (inSampleSize * inSampleSize) > limit)
			{
				inSampleSize++;
			}
		}
		return inSampleSize;
	}

	/**
	 * 压缩Bitmap
	 * 
	 * @param bitmap
	 * @param compressFilePath
	 * @return
	 */
	public static final String compress(Bitmap bitmap, String compressFilePath)
	{
		// Delegates with JPEG quality 100.
		return compress(bitmap, compressFilePath, 100);
	}

	/**
	 * Bitmap对象保存到文件
	 * 
	 * @param bitmap Bitmap对象
	 * @param compressFilePath 保存路径
	 * @param quality 压缩质量(0~100)
	 * @return
	 */
	public static final String compress(Bitmap bitmap, String compressFilePath, int quality)
	{
		// Null or recycled bitmaps and any failure while creating or writing the file return an
		// empty string, so callers test the result instead of catching; on success the given path
		// is returned unchanged.
		if(isRecycle(bitmap) == true)
		{
			return "";
		}
		BufferedOutputStream cout = null;
		try
		{
			FILE.createEmptyFile(compressFilePath);
			cout = new BufferedOutputStream(new FileOutputStream(compressFilePath));
			// Always JPEG, which has no alpha channel, so transparency is not kept in the saved
			// file.
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, cout);
		}
		catch(Exception e)
		{
			return "";
		}
		finally
		{
			FILE.close(cout);
		}
		return compressFilePath;
	}

	/**
	 * 根据尺寸取模 创建读取栏背景
	 * 
	 * @param mainActivity
	 * @param sourcePath 源文件路径
	 * @param takeFilePath 保存文件路径
	 * @param height 指定高
	 * @param width 指定宽
	 * @return
	 * @throws IOException
	 */
	public static final String createReadBG(Context mainActivity, String sourcePath, String takeFilePath, int height, int width)
			throws IOException
	{
		// The bounds-only pass below fills outWidth and outHeight from the file, replacing the
		// outHeight set here, and the second pass decodes with the computed sample size.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.outHeight = height;
		options.inJustDecodeBounds = true;
		Bitmap sourceBitmap = null;
		try
		{
			BitmapFactory.decodeFile(sourcePath, options);// 优化 通过dinfo获取大小
			options.inJustDecodeBounds = false;
			// Width goes in as reqWidth and height as reqHeight, even though this method's own
			// parameters list height first.
			options.inSampleSize = calculateInSampleSize(options, width, height);
			// 将图片转换成Bitmap对象
			sourceBitmap = decode(sourcePath, options);
			// 保存到文件
			if(sourceBitmap == null)
			{
				throw new IOException();
			}
			else
			{
				try
				{
					// 保存到文件夹
					File file = new File(takeFilePath);
					// The old target is deleted so the stream writes a new file; the image is
					// encoded as JPEG at quality 60.
					file.delete();
					FileOutputStream fout = new FileOutputStream(takeFilePath);
					sourceBitmap.compress(CompressFormat.JPEG, 60, fout);
					fout.close();
				}
				catch(IOException e)
				{
					LOG.e(e);
					return "";
				}
				finally
				{
					// Runs after both a successful and a failed write, since only the saved file
					// is handed back to the caller.
					if(sourceBitmap.isRecycled() == false)
					{
						sourceBitmap.recycle();
					}
				}
				return takeFilePath;
			}
		}
		catch(OutOfMemoryError e)
		{
			// On OutOfMemoryError "" is returned, since no complete file was written. A failed
			// decode throws IOException instead, and a failed write returns "".
			return "";
		}
	}

	/**
	 * 截取封面
	 * 
	 * @param sourceFilePath 源文件路径
	 * @param takeFilePath 保存路径
	 * @return
	 * @throws Exception
	 */
	public static final void createThumnail(String sourceFilePath, String takeFilePath) throws Exception
	{
		// The default cover bitmap's width and height serve as the target size for sampling, so
		// thumbnails come out close to the default cover's size.
		BitmapFactory.Options options = new BitmapFactory.Options();
		Bitmap sourceBitmap = null;
		FileInputStream foutStream = new FileInputStream(new File(sourceFilePath));
		Bitmap bmpDefaultCover = VolleyLoader.getInstance().get(APP.getAppContext(), R.drawable.cover_default_new);
		int width = bmpDefaultCover.getWidth();
		int height = bmpDefaultCover.getHeight();
		options.outHeight = height;
		options.inJustDecodeBounds = true;
		try
		{
			// An OutOfMemoryError in this bounds pass is swallowed, and the sample size is then
			// computed from whatever the options still hold.
			BitmapFactory.decodeStream(foutStream, null, options);// 优化 通过dinfo获取大小
		}
		catch(OutOfMemoryError e)
		{
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = calculateInSampleSize(options, width, height);
		// The bounds pass has consumed the stream, so it is closed and reopened for the real
		// decode; decode(InputStream, Options) closes this second stream itself.
		FILE.close(foutStream);
		foutStream = new FileInputStream(new File(sourceFilePath));
		// 图片大小应该和默认力图保持一致
		sourceBitmap = decode(foutStream, options);
		// A failed decode returns quietly and writes nothing; a missing source file instead throws
		// from the FileInputStream constructor to the caller.
		if(sourceBitmap == null || sourceBitmap.isRecycled())
		{
			return;
		}
		// 存内存
		VolleyLoader.getInstance().addCache(takeFilePath, sourceBitmap);
		// The bitmap was added to the memory cache under takeFilePath just above and is not
		// recycled afterwards.
		try
		{
			// 保存到文件夹
			File file = new File(takeFilePath);
			file.delete();
			FileOutputStream fout = new FileOutputStream(takeFilePath);
			// Images with an alpha channel are kept as PNG, opaque ones are written as JPEG at
			// quality 100.
			if(sourceBitmap.hasAlpha())
			{
				// 原图是带alpha通道的，转换为png
				sourceBitmap.compress(CompressFormat.PNG, 100, fout);
			}
			else
			{
				sourceBitmap.compress(CompressFormat.JPEG, 100, fout);
			}
			fout.close();
		}
		catch(IOException e)
		{
			// Write failures are only logged; the cached copy added above stays in memory whether
			// or not the file was fully written.
			LOG.e(e);
		}
	}

	/**
	 * 生成默认大图
	 * 
	 * @param vwidth
	 * @param vheight
	 * @param cachedFile
	 * @param si
	 * @param lrect
	 * @param rcOffSet
	 * @param rrect
	 * @return
	 */
	public final static Bitmap create_BgGL(int vwidth, int vheight, String cachedFile, int si, RectF lrect, RectF rcOffSet, RectF rrect)
	{
		// Renders a page-sized background from an image file, tiled or stretched, draws the
		// nine-patch side images chosen by si on top, and caches the result.
		if(TextUtils.isEmpty(cachedFile))
		{
			return null;
		}
		String cacheKey = String.format(PAGE_BG_KEY_FORMAT, cachedFile + new File(cachedFile).lastModified(), vwidth, vheight, si);
		Bitmap cacheBitmap = VolleyLoader.getInstance().get(cacheKey, 0, 0);
		// A cache hit returns the same bitmap instance the cache holds, without any copy.
		if(!isRecycle(cacheBitmap))
		{
			return cacheBitmap;
		}
		BitmapFactory.Options op = new BitmapFactory.Options();
		int calWidth = 0;
		Bitmap tempbmp = null;
		InputStream input = null;
		try
		{
			// If readBMStream cannot open the path it returns null, the close call then throws,
			// and the catch below logs it so the method returns null.
			input = readBMStream(cachedFile);
			op.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(input, null, op);
			input.close();
			// The source's real width decides the drawing mode: under 400 pixels the image is
			// tiled, otherwise it is stretched over the whole page.
			calWidth = op.outWidth;
			op.inSampleSize = BitmapUtil.calculateInSampleSize(op, vwidth, vheight);
			op.inJustDecodeBounds = false;
			op.inPreferredConfig = Bitmap.Config.ARGB_8888;
			op.inPurgeable = true;
			InputStream input0 = BitmapUtil.readBMStream(cachedFile);
			Bitmap bmp;
			Bitmap bitmap;
			try
			{
				// The page bitmap is always exactly vwidth x vheight; the sampled source is only
				// scaled or tiled into it.
				bmp = Bitmap.createBitmap(vwidth, vheight, Config.ARGB_8888);// 根据屏幕计算大小
				bitmap = BitmapFactory.decodeStream(input0, null, op);
			}
			finally
			{
				input0.close();
			}
			Canvas cas = new Canvas(bmp);
			if(bmp != null)
			{
				BitmapDrawable drawable = new BitmapDrawable(bitmap);
				if(calWidth < 400)
				{
					drawable.setTileModeXY(TileMode.REPEAT, TileMode.REPEAT);
				}
				drawable.setBounds(new Rect(0, 0, vwidth, vheight));
				drawable.draw(cas);
				// 侧边之间的区域再铺一次背景
				if(si == SIDE_RIGHT)
				{
					// SIDE_RIGHT draws the background again over the strip between the side
					// rectangles, from lrect's width to vwidth minus rrect's width; SIDE_LEFT
					// covers from 0 to that same right edge.
					drawable.setBounds(new Rect((int)lrect.width(), 0, (int)(vwidth - rrect.width()), vheight));
					drawable.draw(cas);
				}
				else if(si == SIDE_LEFT)
				{
					drawable.setBounds(new Rect(0, 0, (int)(vwidth - rrect.width()), vheight));
					drawable.draw(cas);
				}
				// 绘制侧边
				if(si == SIDE_BOTH)
				{
					bitmap = VolleyLoader.getInstance().get(APP.getAppContext(), R.drawable.right_side);
					NinePatch patch = new NinePatch(bitmap, bitmap.getNinePatchChunk(), null);
					cas.save();
					Matrix matrix = new Matrix();
					// The matrix maps x to lrect.right - x, a horizontal mirror, so right_side is
					// drawn flipped; when lrect.left is 0 the mirrored area is exactly lrect, e.g.
					// [0,20] maps onto [20,0]. setMatrix replaces the whole canvas matrix, which
					// is why save and restore bracket it.
					matrix.setValues(new float[] { -1, 0, lrect.right, 0, 1, 0, 0, 0, 1 });
					cas.setMatrix(matrix);
					patch.draw(cas, lrect);
					cas.restore();
					bitmap = VolleyLoader.getInstance().get(APP.getAppContext(), R.drawable.left_side);
					NinePatch patch1 = new NinePatch(bitmap, bitmap.getNinePatchChunk(), null);
					cas.save();
					Matrix matrix1 = new Matrix();
					// Mirroring about rrect.left + rrect.right keeps rrect in place: with left 700
					// and right 720, x = 700 maps to 720 and x = 720 to 700, so left_side appears
					// flipped inside rrect.
					matrix1.setValues(new float[] { -1, 0, rrect.right + rrect.left, 0, 1, 0, 0, 0, 1 });
					cas.setMatrix(matrix1);
					patch1.draw(cas, rrect);
					cas.restore();
				}
				else if(si == SIDE_LEFT)
				{
					// SIDE_LEFT draws both images unflipped, left_side in lrect and right_side in
					// rrect.
					bitmap = VolleyLoader.getInstance().get(APP.getAppContext(), R.drawable.left_side);
					NinePatch patch = new NinePatch(bitmap, bitmap.getNinePatchChunk(), null);
					patch.draw(cas, lrect);

					bitmap = VolleyLoader.getInstance().get(APP.getAppContext(), R.drawable.right_side);
					NinePatch patch1 = new NinePatch(bitmap, bitmap.getNinePatchChunk(), null);
					patch1.draw(cas, rrect);
				}
				else if(si == SIDE_RIGHT)
				{
					bitmap = VolleyLoader.getInstance().get(APP.getAppContext(), R.drawable.right_side);
					NinePatch patch = new NinePatch(bitmap, bitmap.getNinePatchChunk(), null);
					cas.save();
					Matrix matrix = new Matrix();
					matrix.setValues(new float[] { -1, 0, lrect.right, 0, 1, 0, 0, 0, 1 });
					cas.setMatrix(matrix);
					patch.draw(cas, lrect);
					cas.restore();
					// SIDE_RIGHT adds book_spine in rcOffSet after the mirrored left image;
					// right_side in rrect is drawn last and so paints over any overlap.
					bitmap = VolleyLoader.getInstance().get(APP.getAppContext(), R.drawable.book_spine);
					NinePatch patch1 = new NinePatch(bitmap, bitmap.getNinePatchChunk(), null);
					patch1.draw(cas, rcOffSet);

					bitmap = VolleyLoader.getInstance().get(APP.getAppContext(), R.drawable.right_side);
					NinePatch patch2 = new NinePatch(bitmap, bitmap.getNinePatchChunk(), null);
					patch2.draw(cas, rrect);
				}
				tempbmp = bmp;
				// Only a completed render reaches the cache; every failure path below returns null
				// and stores nothing.
				VolleyLoader.getInstance().addCache(cacheKey, tempbmp);
				return tempbmp;
			}
		}
		catch(Exception e)
		{
			LOG.e(e.getMessage());
		}
		catch(OutOfMemoryError out)
		{
		}
		// Reached after a logged exception or a silently swallowed OutOfMemoryError.
		tempbmp = null;
		return tempbmp;
	}

	/**
	 * 生成图片对象
	 * 
	 * @param r Resources对象
	 * @param id 图片ID
	 * @return
	 */
	public static Bitmap decode(Resources r, int id)
	{
		try
		{
			// Any decode failure, OutOfMemoryError included, gives null instead of an exception.
			return BitmapFactory.decodeResource(r, id);
		}
		catch(OutOfMemoryError e)
		{
			return null;
		}
		catch(Exception e)
		{
			return null;
		}
	}

	/**
	 * 从远端解码
	 * 
	 * @param location url地址
	 * @return
	 */
	public static final Bitmap decodeStreamURL(String location)
	{
		try
		{
			// The URL is opened and read on the calling thread, which blocks until the download
			// ends; malformed URLs, I/O errors and OutOfMemoryError all end in null.
			URL url = new URL(location);
			InputStream urlStream = url.openStream();
			try
			{
				return BitmapFactory.decodeStream(urlStream);
			}
			finally
			{
				FILE.close(urlStream);
			}
		}
		catch(MalformedURLException e)
		{
			LOG.e(e);
		}
		catch(OutOfMemoryError e)
		{
		}
		catch(IOException e)
		{
			LOG.e(e);
		}
		return null;
	}

	/**
	 * Drawable对象转Bitmap对象
	 * 
	 * @param d Drawable对象
	 * @return
	 */
	public static Bitmap drawableToBitmap(Drawable d)
	{
		// Size comes from the drawable's intrinsic size; a drawable without one reports -1, and
		// createBitmap then throws, with no catch here. Non-opaque drawables get ARGB_8888, opaque
		// ones the smaller RGB_565.
		Bitmap bitmap = Bitmap.createBitmap(d.getIntrinsicWidth(), d.getIntrinsicHeight(),
				d.getOpacity() != PixelFormat.OPAQUE ? Config.ARGB_8888 : Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		// setBounds changes the drawable's own bounds, and they stay changed after this call.
		d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		d.draw(canvas);
		return bitmap;
	}

	/**
	 * 获取图片的缩略图
	 * 
	 * @param imagePath
	 * @param width
	 * @param height
	 * @param crop
	 * @return
	 */
	public static Bitmap extractThumbNail(final String imagePath, final int width, final int height, final boolean crop)
	{
		Bitmap sendBitmap = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		try
		{
			options.inJustDecodeBounds = true;
			sendBitmap = BitmapFactory.decodeFile(imagePath, options);
			if(sendBitmap != null)
			{
				sendBitmap.recycle();
			}
			// beWidth divides the source height by width and beHeight the source width by height;
			// with crop the smaller ratio is taken, without it the larger. Example: a 1000x800
			// source with width 200, height 100 and crop gives beWidth 4.0, beHeight 10.0, so be
			// is 4.
			double beWidth = options.outHeight * 1.0 / width;
			double beHeight = options.outWidth * 1.0 / height;
			double be = crop ? beWidth > beHeight ? beHeight : beWidth : beWidth < beHeight ? beHeight : beWidth;
			// Truncated to an int and floored at 1; the loop then raises it until the sampled
			// pixel count fits MAX_PIXEL_COUNT, e.g. 800,000 / 16 = 50,000, so 4 stays.
			options.inSampleSize = (int)be;
			if(options.inSampleSize <= 1)
			{
				options.inSampleSize = 1;
			}
			// z缩放后图片 尺寸不能超过 maxpixel 防止内存溢出
			while(options.outHeight * options.outWidth / (options.inSampleSize * options.inSampleSize) > MAX_PIXEL_COUNT)
			{
				options.inSampleSize++;
			}
			// Continuing the example, crop with beWidth not above beHeight: newHeight = (int)(200
			// * 1000 / 800) = 250 and newWidth = width = 200.
			int newHeight = crop ? beWidth > beHeight ? height : (int)(width * 1.0 * options.outWidth / options.outHeight) : beWidth < beHeight ? height : (int)(width * 1.0 * options.outWidth / options.outHeight);
			int newWidth = crop ? beWidth > beHeight ? (int)(height * 1.0 * options.outHeight / options.outWidth) : width : beWidth < beHeight ? (int)(height * 1.0 * options.outHeight / options.outWidth) : width;
			options.inJustDecodeBounds = false;
			sendBitmap = BitmapFactory.decodeFile(imagePath, options);
			if(sendBitmap == null)
			{
				return null;
			}
			// newHeight is passed as the new width and newWidth as the new height, so the
			// example's sampled 250x200 bitmap becomes 250 wide and 200 tall.
			Bitmap sendBitmap0 = Bitmap.createScaledBitmap(sendBitmap, newHeight, newWidth, true);
			if(sendBitmap0 != null)
			{
				sendBitmap.recycle();
				sendBitmap = sendBitmap0;
			}
			if(crop)
			{
				// Shift binds looser than minus, so the offsets are (bitmapWidth - height) / 2 and
				// (bitmapHeight - width) / 2; the example crops at x = 75, y = 0 and yields a
				// bitmap height pixels wide and width pixels tall, 100x200.
				Bitmap newBitmap = Bitmap.createBitmap(sendBitmap, sendBitmap.getWidth() - height >> 1, sendBitmap.getHeight() - width >> 1, height, width);
				if(newBitmap != null)
				{
					sendBitmap.recycle();
					sendBitmap = newBitmap;
				}
			}
		}
		catch(OutOfMemoryError e)
		{
			// OutOfMemoryError at any stage yields null.
			return null;
		}
		return sendBitmap;
	}

	/**
	 * 获取bitmap
	 * 
	 * @param bmp
	 * @param newWidth
	 * @param newHeight
	 * @return
	 */
	public static Bitmap getBitmap(Bitmap bmp, float newWidth, float newHeight)
	{
		try
		{
			// Unfiltered scale; float sizes are truncated, and any Throwable, such as a size that
			// truncates to 0, is logged and yields null.
			return Bitmap.createScaledBitmap(bmp, (int)newWidth, (int)newHeight, false);
		}
		catch(Throwable e)
		{
			LOG.e(e);
		}
		return null;
	}

	/**
	 * 获取圆形bitmap
	 * 
	 * @param bitmap
	 * @return
	 */
	public static Bitmap getOvalBitmap(Bitmap bitmap)
	{
		// The diameter is the shorter side and the bitmap is drawn at the origin, so a 300x200
		// source keeps its left 200x200 square, cut to a circle.
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		float radius = size / 2f;
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(0xffffffff);
		try
		{
			Bitmap dest = Bitmap.createBitmap(size, size, Config.ARGB_8888);
			Canvas canvas = new Canvas(dest);
			canvas.drawCircle(radius, radius, radius, paint);
			// SRC_IN keeps the bitmap's pixels only where the white circle was already drawn;
			// everything outside stays transparent.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			canvas.drawBitmap(bitmap, 0, 0, paint);
			return dest;
		}
		catch(OutOfMemoryError e)
		{
			return null;
		}
	}

	/**
	 * 获取圆形边框bitmap
	 * 
	 * @param bitmap
	 * @param borderWidth
	 * @return
	 */
	public static Bitmap getOvalBitmapWithCircle(Bitmap bitmap, final int borderWidth, final int color)
	{
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		// The output grows by the border on each side, e.g. a 100-pixel side with borderWidth 4
		// gives 108. The bitmap is then drawn over the filled circle without a mask, its square
		// corners included.
		size = size + (borderWidth << 1);
		float radius = size / 2f;
		Bitmap dest = Bitmap.createBitmap(size, size, Config.ARGB_8888);
		Canvas canvas = new Canvas(dest);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(color);
		canvas.drawCircle(radius, radius, radius, paint);
		canvas.drawBitmap(bitmap, borderWidth, borderWidth, null);
		return dest;
	}

	/*
	 * 获取bitmap
	 * 
	 * @return
	 */
	public static Bitmap getPicture(View view)
	{
		Bitmap mBitmap = null;
		if(view == null)
		{
			return null;
		}
		try
		{
			// An unmeasured view gets new fill-parent/wrap-content params, replacing its own, and
			// is measured at exactly the display width with unbounded height and then laid out, so
			// a view never attached to a window can still be captured.
			if(view.getMeasuredWidth() == 0 || view.getMeasuredHeight() == 0)
			{
				view.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
				int width = MeasureSpec.makeMeasureSpec(PluginRely.getDisplayWidth(), MeasureSpec.EXACTLY);
				int height = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
				view.measure(width, height);
				view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
			}

			mBitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Config.ARGB_8888);
			Canvas canvas = new Canvas(mBitmap);

			try
			{
				// Drawing order is the background drawable, then ShareLayout's extra content, then
				// the view itself; errors while drawing are logged and the partly drawn bitmap is
				// still returned.
				Drawable bgDrawable = view.getBackground();
				if(bgDrawable != null)
				{
					bgDrawable.draw(canvas);
				}
				if(view instanceof ShareLayout)
				{
					((ShareLayout)view).drawContent(canvas);
				}
				view.draw(canvas);
			}
			catch(Throwable e)
			{
				LOG.e(e);
			}
		}
		catch(OutOfMemoryError e)
		{
			// Failure before the bitmap exists leaves mBitmap null, so null is returned; System.gc
			// only asks the VM to collect.
			LOG.e(e);
			System.gc();
		}
		catch(Throwable e)
		{
			LOG.e(e);
		}
		return mBitmap;
	}

	/**
	 * 根据相应的高生成bitmap
	 * 
	 * @param bmp
	 * @param newHeight
	 * @return
	 */
	public static Bitmap getScaledBitmapForHeight(Bitmap bmp, float newHeight)
	{
		// Keeps the aspect ratio: a 400x200 bitmap scaled to height 100 gets factor 0.5 and
		// becomes 200x100.
		float scaleFactor = newHeight / bmp.getHeight();

		try
		{
			return Bitmap.createScaledBitmap(bmp, (int)(scaleFactor * bmp.getWidth()), (int)(scaleFactor * bmp.getHeight()), false);
		}
		catch(Throwable e)
		{
			LOG.e(e);
		}
		return null;
	}

	/**
	 * 是否已经回收
	 * 
	 * @param bitmap
	 * @return
	 */
	public final static boolean isRecycle(Bitmap bitmap)
	{
		// Null counts as recycled, so a possibly missing cache result is checked with one call.
		return bitmap == null || bitmap.isRecycled() == true;
	}

	/**
	 * 根据后缀名判断类型
	 * 
	 * @param fileName
	 * @return
	 */
	public static int loadBookType(String fileName)
	{
		// 未知后缀按ebk类型处理
		int iType = 9;
		// Matching is case-insensitive; ebk2, ebk3 and any extension not listed all yield 9. These
		// are the same codes that loadCoverType and loadCoverTypeStr switch on, e.g. 5 for epub.
		String ext = FILE.getExt(fileName).toLowerCase();
		if(ext.equals("ebk2") || ext.equals("ebk3"))
		{
			iType = 9;
		}
		else if(ext.equals("epub"))
		{
			iType = 5;
		}
		else if(ext.equals("chm"))
		{
			iType = 3;
		}
		else if(ext.equals("umd"))
		{
			iType = 2;
		}
		else if(ext.equals("htm"))
		{
			iType = 4;
		}
		else if(ext.equals("txt"))
		{
			iType = 1;
		}
		else if(ext.equals("pdf"))
		{
			iType = 12;
		}
		return iType;
	}

	/**
	 * 加载默认封面，类型13为网络默认封面
	 * 
	 * @return
	 */
	public static Bitmap loadCover(int coverType)
	{
		// Type 13 reads the network cover straight from resources, choosing the dark variant in
		// dark mode; every other type gets the day or night default cover through the VolleyLoader
		// resource cache.
		if(coverType == 13)
		{
			int netCoverId = R.drawable.cover_net;
			if(Util.isDarkMode())
			{
				netCoverId = R.drawable.cover_net_dark;
			}
			BitmapDrawable drawable = (BitmapDrawable)IreaderApplication.getInstance().getResources().getDrawable(netCoverId);
			if(drawable != null)
			{
				return drawable.getBitmap();
			}
			return null;
		}

		int id = Util.isDarkMode() ? R.drawable.cover_default_new_night : R.drawable.cover_default_new;
		if(id == 0)
		{
			id = Util.isDarkMode() ? R.drawable.cover_default_new_night : R.drawable.cover_default_new;
		}
		return VolleyLoader.getInstance().get(APP.getAppContext(), id);
	}

	/**
	 * 加载各种类型的默认封面
	 * 
	 * @param type
	 * @return
	 */
	public static Bitmap loadCoverType(int type)
	{
		// Types 3 and 4 share the chm image and 8, 9 and 10 the ebk image; unlisted codes, 13
		// among them, get the transparent drawable, so the switch always replaces this initial
		// value.
		int cover = R.drawable.cover_type_chm;

		switch(type)
		{
			case 1:
				cover = R.drawable.cover_type_txt;
				break;
			case 2:
				cover = R.drawable.cover_type_umd;
				break;
			case 3:
			case 4:
				cover = R.drawable.cover_type_chm;
				break;
			case 5:
				cover = R.drawable.cover_type_epub;
				break;
			case 8:
			case 9:
			case 10:
				cover = R.drawable.cover_type_ebk;
				break;

			case 12:
				cover = R.drawable.cover_type_pdf;
				break;

			case 14:
				cover = R.drawable.cover_type_doc;
				break;

			case 15:
				cover = R.drawable.cover_type_docx;
				break;

			case 16:
				cover = R.drawable.cover_type_wps;
				break;

			case 17:
				cover = R.drawable.cover_type_xls;
				break;

			case 18:
				cover = R.drawable.cover_type_xlsx;
				break;

			case 19:
				cover = R.drawable.cover_type_et;
				break;

			case 20:
				cover = R.drawable.cover_type_ppt;
				break;

			case 21:
				cover = R.drawable.cover_type_pptx;
				break;

			case 22:
				cover = R.drawable.cover_type_dps;
				break;

			case 25:
				cover = R.drawable.cover_type_mobi;
				break;
			default:
				cover = R.drawable.transparent;
				break;
		}

		return VolleyLoader.getInstance().get(APP.getAppContext(), cover);
	}

	/**
	 * 载入封面类型
	 * 
	 * @param coverType
	 * @return
	 */
	public static String loadCoverTypeStr(int coverType, String path)
	{
		// Codes 5 and 24 both read EPUB and 26 and 27 the audio label; unlisted codes, 4 among
		// them, fall to the localized unknown string.
		String typeName = "TXT";

		switch(coverType)
		{
			case 1:
				// For plain text the file's own extension is shown upper-cased when it has at most
				// 5 characters: an extension of log gives LOG, while markdown, 8 characters, or no
				// extension gives TXT.
				String ext = FILE.getExt(path);
				if(!(TextUtils.isEmpty(ext)))
				{
					ext = ext.toUpperCase();
					if(ext.length() > 5)
					{
						typeName = "TXT";
					}
					else
					{
						typeName = ext;
					}
				}
				else
				{
					typeName = "TXT";
				}
				break;
			case 2:
				typeName = "UMD";
				break;
			case 3:
				typeName = "CHM";
				break;
			case 5:
			case 24:
				typeName = "EPUB";
				break;
			case 8:
			case 9:
			case 10:
				typeName = "EBK";
				break;
			case 12:
				typeName = "PDF";
				break;
			case 14:
				typeName = "DOC";
				break;
			case 15:
				typeName = "DOCX";
				break;
			case 16:
				typeName = "WPS";
				break;
			case 17:
				typeName = "XLS";
				break;
			case 18:
				typeName = "XLSX";
				break;
			case 19:
				typeName = "ET";
				break;
			case 20:
				typeName = "PPT";
				break;
			case 21:
				typeName = "PPTX";
				break;
			case 22:
				typeName = "DPS";
				break;
			case 25:
				typeName = "MOBI";
				break;
			case 26:
			case 27:
				typeName = "有声";
				break;
			default:
				typeName = APP.getResources().getString(R.string.book_detail_unknow_info);
				break;
		}
		return typeName;
	}

	/**
	 * 读取图片流
	 * 
	 * @param path
	 * @return
	 */
	public static final InputStream readBMStream(String path)
	{
		InputStream input = null;
		try
		{
			// /res/raw/ paths try the classpath and then assets under the remainder, /assets/
			// paths go to assets, anything else opens as a file. Any failure, a null path
			// included, returns null; the caller closes the returned stream.
			if(path.startsWith(RES_RAW_PREFIX))
			{
				input = BitmapUtil.class.getResourceAsStream(path);
				if(input == null)
				{
					input = APP.getAppContext().getAssets().open(path.substring(RES_RAW_PREFIX.length()));
				}
			}
			else if(path.startsWith(ASSETS_PREFIX))
			{
				input = APP.getAppContext().getAssets().open(path.substring(ASSETS_PREFIX.length()));
			}
			else
			{
				input = new FileInputStream(path);
			}
		}
		catch(Exception e)
		{
			input = null;
		}
		return input;
	}

	/**
	 * 回收bitmap
	 * 
	 * @param bm
	 */
	public final static void recycle(Bitmap bm)
	{
		// Null and already-recycled bitmaps are skipped, so calling it twice does nothing more.
		if(bm != null && !bm.isRecycled())
		{
			bm.recycle();
		}
	}

	/**
	 * 释放Bitmap对象
	 * 
	 * @param d Drawable对象
	 */
	public static void recycleDrawable(Drawable d)
	{
		if(d != null && d instanceof BitmapDrawable)
		{
			// Only BitmapDrawables are handled; recycling their bitmap affects every holder of
			// that same Bitmap object. Without a bitmap only the callback is cleared.
			Bitmap b = ((BitmapDrawable)d).getBitmap();
			if(b != null)
			{
				b.recycle();
			}
			else
			{
				d.setCallback(null);
			}
		}
	}

	/**
	 * 释放ImageView的资源
	 * 
	 * @param view ImageView
	 */
	public static void recycleImageView(ImageView view)
	{
		if(view != null)
		{
			Drawable temp = view.getDrawable();
			// The drawable is detached first so the view no longer draws the bitmap that is
			// recycled next.
			view.setImageDrawable(null);
			recycleDrawable(temp);
		}
	}

	public static Bitmap screenPicture(View view)
	{
		Bitmap mBitmap = null;
		try
		{
			// No measuring step here, unlike getPicture: an unmeasured view has size 0,
			// createBitmap throws, and null is returned. The canvas is filled with the white_pure
			// colour before anything else is drawn.
			mBitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Config.ARGB_8888);
			Canvas canvas = new Canvas(mBitmap);
			canvas.drawColor(IdentifierUtil.getColor("white_pure"));
			try
			{
				Drawable bgDrawable = view.getBackground();
				if(bgDrawable != null)
				{
					bgDrawable.draw(canvas);
				}
				if(view instanceof ShareLayout)
				{
					((ShareLayout)view).drawContent(canvas);
				}
				view.draw(canvas);
			}
			catch(Throwable e)
			{
				LOG.e(e);
			}
		}
		catch(OutOfMemoryError e)
		{
			LOG.e(e);
			System.gc();
		}
		catch(Throwable e)
		{
			LOG.e(e);
		}
		return mBitmap;
	}

	/**
	 * 把指定文本生成为Bitmap
	 * 
	 * @param text 文本内容
	 * @param tp TextPaint对象
	 * @param bgColor 背景色
	 * @param count 展示行数
	 * @param width 宽度
	 * @return
	 */
	public static final Bitmap text2Bitmap(String text, TextPaint tp, int bgColor, int count, int width)
	{
		// Lines come from StringUtil.parser, wrapped to width minus one 10dp margin; a positive
		// count caps the line total, zero or negative shows all lines, and no lines gives null.
		if(tp == null || StringUtil.isEmptyNull(text))
		{
			return null;
		}
		int margin = Util.dipToPixel(APP.getAppContext(), 10);
		ArrayList<String> args = StringUtil.parser(tp, text, width - margin);
		int lineCount = args == null ? 0 : args.size();
		if(count > 0)
		{
			lineCount = count > lineCount ? lineCount : count;
		}
		if(lineCount == 0)
		{
			return null;
		}
		Paint.FontMetricsInt fontMetrics = tp.getFontMetricsInt();
		int intervalPixels = 10;
		// Each line takes the font's full top-to-bottom extent plus 10 pixels. Example: top -20,
		// bottom 5, three lines and a 20-pixel margin give textHeight 35 and a bitmap 3 * 35 + 40
		// = 145 pixels tall.
		int textHeight = fontMetrics.bottom - fontMetrics.top + intervalPixels;
		Bitmap mBitmap = Bitmap.createBitmap(width, lineCount * textHeight + (margin << 1), Config.ARGB_8888);
		Canvas canvas = new Canvas(mBitmap);
		canvas.drawColor(bgColor);
		for(int i = 0; i < lineCount; i++)
		{
			// fontMetrics.top is negative, so subtracting it moves the baseline down far enough for
			// the tallest glyph to fit inside line i.
			canvas.drawText(args.get(i), margin, margin + i * textHeight - fontMetrics.top, tp);
		}

		return mBitmap;
	}

	/**
	 * Bitmap转byte[]
	 * 
	 * @param bitmap
	 * @return
	 */
	public static byte[] toByteArray(Bitmap bitmap)
	{
		ByteArrayOutputStream byaos = new ByteArrayOutputStream();
		// Unlike bmpToByteArray, the source bitmap is always recycled here, so it cannot be drawn
		// after this call.
		bitmap.compress(CompressFormat.PNG, 100, byaos);
		bitmap.recycle();
		return byaos.toByteArray();
	}

	/**
	 * 获取bitmap
	 * 
	 * @param bitmap
	 * @param pixels
	 * @return
	 */
	public static Bitmap toRoundCorner(Bitmap bitmap, int pixels)
	{
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final int color = 0xffffffff;
		final Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(color);
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF rectF = new RectF(rect);
		final float roundPx = pixels;

		// The output starts fully transparent; the white rounded rectangle with corner radius
		// pixels acts as the mask, and SRC_IN keeps the source only inside it.
		canvas.drawARGB(0, 0, 0, 0);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);

		return output;
	}

	/**
	 * 获取缩放bitmap
	 * 
	 * @param bitmap
	 * @param scole
	 * @return
	 */
	public static Bitmap zoom(Bitmap bitmap, float scole)
	{
		Matrix m = new Matrix();
		// Uniform filtered scale, e.g. 200x100 at 0.5 gives 100x50.
		m.postScale(scole, scole);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
	}

	/**
	 * 指定大小 解码
	 * 
	 * @param inputStream 图片流
	 * @param options 缩放参数信息
	 * @return
	 */
	public static final Bitmap decode(InputStream inputStream, BitmapFactory.Options options)
	{
		Bitmap bitmap = null;// 缓存
		try
		{
			// The stream is closed in every case, so it cannot be reused; OutOfMemoryError is
			// swallowed and other exceptions logged, both giving null.
			bitmap = BitmapFactory.decodeStream(inputStream, null, options);
		}
		catch(OutOfMemoryError e1)
		{
		}
		catch(Exception e)
		{
			LOG.e(e.getMessage());
		}
		finally
		{
			FILE.close(inputStream);
		}
		return bitmap;
	}

	/**
	 * Resources 解码 带参数
	 * 
	 * @param r Resources
	 * @param id 图片ID
	 * @return
	 */
	public static Bitmap decode(Resources r, int id, BitmapFactory.Options options)
	{
		try
		{
			// Same null-on-failure behaviour as decode(Resources, int), but sampling and config
			// come from options.
			return BitmapFactory.decodeResource(r, id, options);
		}
		catch(OutOfMemoryError e)
		{
			return null;
		}
		catch(Exception e)
		{
			return null;
		}
	}

	/**
	 * 按宽高 缩放
	 * 
	 * @param bitmap Bitmap
	 * @param screenHeight 宽
	 * @param heigth 高
	 * @return
	 */
	public static Bitmap zoom(Bitmap bitmap, float screenHeight, float heigth)
	{
		Matrix m = new Matrix();
		// The first factor scales x and the second y, e.g. 2 and 0.5 turn 100x100 into 200x50.
		m.postScale(screenHeight, heigth);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
	}

	/**
	 * 指定大小 解码
	 * 
	 * @param s 图片源
	 * @param options 缩放参数信息
	 * @return
	 */
	public static final Bitmap decode(String s, BitmapFactory.Options options)
	{
		if(StringUtil.isEmptyNull(s))
		{
			return null;
		}
		Bitmap bitmap = null;// 缓存
		InputStream dinfoStream = null;
		try
		{
			// An existing file wins over the prefixes. There is no assets fallback for /res/raw/
			// here, and a path matching neither prefix leaves the stream null, which BitmapFactory
			// decodes to null.
			if(FILE.isExist(s))
			{
				dinfoStream = new BufferedInputStream(new FileInputStream(s));// 打开文件
				bitmap = decode(dinfoStream, options);
			}
			else
			{
				if(s.startsWith(ASSETS_PREFIX))
				{
					dinfoStream = APP.getResources().getAssets().open(s.substring(ASSETS_PREFIX.length()));
				}
				else if(s.startsWith(RES_RAW_PREFIX))
				{
					dinfoStream = BitmapUtil.class.getResourceAsStream(s);
				}
				bitmap = decode(dinfoStream, options);
			}
		}
		catch(Exception e)
		{
		}
		finally
		{
			FILE.close(dinfoStream);
		}
		return bitmap;
	}

	/**
	 * 将文字转换为bitmap
	 * 
	 * @param text 字符串
	 * @return
	 */
	public static final Bitmap text2Bitmap(String text, int width)
	{
		// Black 18-pixel text on white, with count -1 so every wrapped line is shown.
		TextPaint p = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		p.setColor(Color.BLACK);
		p.setTextSize(18);
		p.setTextAlign(Paint.Align.LEFT);
		p.setAntiAlias(true);
		return text2Bitmap(text, p, Color.WHITE, -1, width);
	}

	/**
	 * 将文字转换为bitmap
	 * 
	 * @param text 字符串
	 * @param lineCount 如果值为负数则显示实际行数量
	 * @return
	 */
	public static final Bitmap text2Bitmap(String text, int bgColor, int color, int textSize, int lineCount, int width)
	{
		// Builds a left-aligned anti-aliased paint from the given colour and size; a lineCount of
		// zero or below shows every wrapped line.
		TextPaint p = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		p.setColor(color);
		p.setTextSize(textSize);
		p.setTextAlign(Paint.Align.LEFT);
		p.setAntiAlias(true);
		return text2Bitmap(text, p, bgColor, lineCount, width);
	}

	/**
	 * 生成背景图
	 * 
	 * @param vwidth
	 * @param vheight
	 * @param color
	 * @param si
	 * @param lrect
	 * @param rcOffSet
	 * @param rrect
	 * @return
	 */
	public final static Bitmap create_BgGL(int vwidth, int vheight, int color, int si, RectF lrect, RectF rcOffSet, RectF rrect)
	{
		// Colour variant of create_BgGL: the page is filled with color and gets the same side
		// images, keyed by colour instead of path. On any Throwable after creation the partly
		// drawn page is returned, or null if creation itself failed.
		String cacheKey = String.format(COLOR_BG_KEY_FORMAT, color, vwidth, vheight, si);
		Bitmap cachedBitmap = VolleyLoader.getInstance().get(cacheKey, 0, 0);
		if(!isRecycle(cachedBitmap))
		{
			return cachedBitmap;
		}
		Bitmap bmp = null;
		try
		{
			bmp = Bitmap.createBitmap(vwidth, vheight, Config.ARGB_8888);
			if(bmp != null)
			{
				bmp.eraseColor(color);
				Canvas cas = new Canvas(bmp);
				Bitmap bitmap = null;
				if(si == SIDE_BOTH)
				{
					bitmap = VolleyLoader.getInstance().get(APP.getAppContext(), R.drawable.right_side);
					NinePatch patch = new NinePatch(bitmap, bitmap.getNinePatchChunk(), null);
					cas.save();
					Matrix matrix = new Matrix();
					matrix.setValues(new float[] { -1, 0, lrect.right, 0, 1, 0, 0, 0, 1 });
					cas.setMatrix(matrix);
					patch.draw(cas, lrect);
					cas.restore();
					bitmap = VolleyLoader.getInstance().get(APP.getAppContext(), R.drawable.left_side);
					NinePatch patch1 = new NinePatch(bitmap, bitmap.getNinePatchChunk(), null);
					cas.save();
					Matrix matrix1 = new Matrix();
					matrix1.setValues(new float[] { -1, 0, rrect.right + rrect.left, 0, 1, 0, 0, 0, 1 });
					cas.setMatrix(matrix1);
					patch1.draw(cas, rrect);
					cas.restore();
				}
				else if(si == SIDE_LEFT)
				{
					bitmap = VolleyLoader.getInstance().get(APP.getAppContext(), R.drawable.left_side);
					NinePatch patch = new NinePatch(bitmap, bitmap.getNinePatchChunk(), null);
					patch.draw(cas, lrect);

					bitmap = VolleyLoader.getInstance().get(APP.getAppContext(), R.drawable.right_side);
					NinePatch patch1 = new NinePatch(bitmap, bitmap.getNinePatchChunk(), null);
					patch1.draw(cas, rrect);
				}
				else if(si == SIDE_RIGHT)
				{
					bitmap = VolleyLoader.getInstance().get(APP.getAppContext(), R.drawable.right_side);
					NinePatch patch = new NinePatch(bitmap, bitmap.getNinePatchChunk(), null);
					cas.save();
					Matrix matrix = new Matrix();
					matrix.setValues(new float[] { -1, 0, lrect.right, 0, 1, 0, 0, 0, 1 });
					cas.setMatrix(matrix);
					patch.draw(cas, lrect);
					cas.restore();
					bitmap = VolleyLoader.getInstance().get(APP.getAppContext(), R.drawable.book_spine);
					NinePatch patch1 = new NinePatch(bitmap, bitmap.getNinePatchChunk(), null);
					patch1.draw(cas, rcOffSet);

					bitmap = VolleyLoader.getInstance().get(APP.getAppContext(), R.drawable.right_side);
					NinePatch patch2 = new NinePatch(bitmap, bitmap.getNinePatchChunk(), null);
					patch2.draw(cas, rrect);
				}
				return bmp;
			}
		}
		catch(Throwable e)
		{
			LOG.e(e);
		}
		return bmp;
	}
}
