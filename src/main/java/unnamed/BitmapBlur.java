/*
 * Produces blurred, darkened bitmaps with RenderScript's intrinsic Gaussian blur. blurBitmap does
 * the blur and recycles its input, so the bitmap passed in must not be used afterwards; both
 * callers here hand it a bitmap they created themselves. The doBlur overloads scale the source to
 * the requested size, draw it over opaque black, blur and then tint it. doBlurJniBitMapPath
 * decodes a file at reduced size, blurs it and draws the result under a translucent black layer on
 * a fresh bitmap.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import com.torbedor.iReader.app.APP;

public class BitmapBlur {

    public static int sampleSize = 16;
    public static BitmapFactory.Options decodeOptions = new BitmapFactory.Options();

    static {
        // An inSampleSize of 16 decodes every 16th pixel per side, so a 1600x1200 image decodes to
        // about 100x75.
        decodeOptions.inSampleSize = sampleSize;
    }

    public static Bitmap blurBitmap(Bitmap bitmap, int radius) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        RenderScript rs = RenderScript.create(APP.getAppContext());
        ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        Allocation inAlloc = Allocation.createFromBitmap(rs, bitmap);
        Allocation outAlloc = Allocation.createFromBitmap(rs, output);
        // ScriptIntrinsicBlur accepts radii up to 25; larger values are clamped, so 40 becomes 25.
        if (radius > 25) {
            radius = 25;
        }
        blurScript.setRadius(radius); //不能大于25
        blurScript.setInput(inAlloc);
        blurScript.forEach(outAlloc);
        outAlloc.copyTo(output);
        bitmap.recycle();
        rs.destroy();
        inAlloc.destroy();
        outAlloc.destroy();
        blurScript.destroy();
        return output;
    }

    public static Bitmap doBlur(Bitmap bitmap, int size, int radius) {
        return doBlur(bitmap, size, size, radius);
    }

    public static Bitmap doBlurJniBitMapPath(Context context, String decodePath, int radius) {
        Bitmap bitmap;
        // Radii below 1 yield null without decoding.
        if (radius < 1) {
            return null;
        }
        bitmap = BitmapUtils.getInstance().decodeBitmap(decodePath, decodeOptions);
        bitmap = blurBitmap(bitmap, radius);
        Bitmap bitmapNew = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmapNew);
        canvas.drawBitmap(bitmap, 0, 0, null);
        canvas.drawColor(Color.parseColor("#33000000"));
        return bitmapNew;
    }

    public static Bitmap doBlur(Bitmap bitmap, int width, int height, int radius) {
        Bitmap newBitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);
        Bitmap newBitmapOrigin = Bitmap.createBitmap(newBitmap.getWidth(), newBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas originCanvas = new Canvas(newBitmapOrigin);
        // Filling with black first gives transparent source pixels an opaque backdrop before
        // blurring.
        originCanvas.drawColor(0xFF000000);
        originCanvas.drawBitmap(newBitmap, 0, 0, null);
        Bitmap blurBitmap = blurBitmap(newBitmapOrigin, radius);
        Canvas blurCanvas = new Canvas(blurBitmap);
        blurCanvas.drawColor(Color.parseColor("#44000000"));
        return blurBitmap;
    }

}
