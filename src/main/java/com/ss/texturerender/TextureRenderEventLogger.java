/*
 * Gathers diagnostics from the texture render pipeline of one view as mutable fields, each written
 * by its own setter while rendering runs, and then flattens them into a String-keyed map in
 * getAllEvents for reporting. The map keys are the short EVENT_ constants. Grouped values such as
 * sizes, viewport and crop go into arrays, and effect data goes into org.json arrays and objects.
 * The constructor calls resetAllEvents, which returns every field to its starting value. The two
 * effect error maps are created once and only cleared, never replaced.
 */
package com.ss.texturerender;

import com.ss.texturerender.effect.EffectConfig;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TextureRenderEventLogger {

    /**
     * Map keys used by getAllEvents. Some keys carry several fields at once, such as
     * EVENT_SURFACE_SIZE, which holds both surface width and height.
     */
    public static final String EVENT_ERROR_CODE = "tr_erroc";
    public static final String EVENT_SOURCE_TYPE = "tr_sorty";
    public static final String EVENT_ON_FRAME_RECEIVED = "tr_on_frre";
    public static final String EVENT_RENDER_IN_CALLBACK = "tr_rendercb";
    public static final String EVENT_FIRST_FRAME_RENDERED = "tr_sdfirfra";
    public static final String EVENT_SAVE_FRAME_COUNT = "tr_safra";
    public static final String EVENT_SURFACE_VALID = "tr_sfva";
    public static final String EVENT_SURFACE_HWC = "tr_hwc";
    public static final String EVENT_SURFACE_SIZE = "tr_sf_bf_size";
    public static final String EVENT_SURFACE_TEXTURE_REUSE = "tr_reuse_sft";
    public static final String EVENT_SURFACE_TEXTURE_SIZE = "tr_off_size";
    public static final String EVENT_SURFACE_TEXTURE_DATA_SPACE = "tr_data_sp";
    public static final String EVENT_EGL_SURFACE_ERROR = "tr_eglsf";
    public static final String EVENT_EGL_CONTEXT_BIT_DEPTH = "tr_bit_depth";
    public static final String EVENT_USE_GL3 = "tr_gl3";
    public static final String EVENT_VIEW_PORT = "tr_vport";
    public static final String EVENT_TEX_COORDS = "tr_tex_coords";
    public static final String EVENT_USE_TEXEL_FETCH = "tr_texel_fet";
    public static final String EVENT_USE_GL_BLIT = "tr_blit";
    public static final String EVENT_TEX_SIZE = "tr_tex_size";
    public static final String EVENT_LAYOUT_MODE = "tr_lymd";
    public static final String EVENT_ROTATION = "tr_rotation";
    public static final String EVENT_MIRROR = "tr_mirror";
    public static final String EVENT_CROP_PARAMS = "tr_crop";
    public static final String EVENT_EFFECT_SETTING = "tr_eff";
    public static final String EVENT_EFFECT_USING = "tr_use_eff";
    public static final String EVENT_EFFECT_INIT_ERROR = "tr_eff_init_fail";
    public static final String EVENT_EFFECT_PROCESS_ERROR = "tr_eff_pro_fail";
    public static final String EVENT_HARDWARE_BUFFER_PROCESS_ERROR = "tr_hw_buf_fail";
    public static final String EVENT_HARDWARE_BUFFER_RECT = "tr_hw_buf_rect";
    public static final String EVENT_SR_ASYNC_INIT = "sr_async_init";
    public static final String EVENT_SR_ASYNC_INIT_WITH_SHARE_CONTEXT = "sr_scon_asyinit";
    public static final String EVENT_SR_OUTPUT_SIZE = "sr_tex_size";
    public static final String EVENT_SR_STATUS = "sr_usr_cropen";

    /**
     * Tag passed to TextureRenderLog when getAllEvents fails.
     */
    public final String TAG;

    public int mErrorCode;
    public int mSourceType;
    public int mOnFrameReceived;
    public int mRenderInCallback;
    public int mFirstFrameRendered;
    /**
     * The constructor's call to resetAllEvents sets this to 0 again, so this initializer has no
     * lasting effect.
     */
    public int mSaveFrameCount = 0;
    public int mSurfaceValid;
    public int mSurfaceHWC;
    public int mSurfaceWidth;
    public int mSurfaceHeight;
    public int mSurfaceTextureReuse;
    public int mSurfaceTextureWidth;
    public int mSurfaceTextureHeight;
    public int mSurfaceTextureDataSpace;
    public int mEGLSurfaceError;
    public int mEGLContextBitDepth;
    public int mUseGL3;
    public int mViewPortX;
    public int mViewPortY;
    public int mViewPortWidth;
    public int mViewPortHeight;
    /**
     * Held by reference. getAllEvents moves this buffer's position when it reads it, so any other
     * user of the same buffer sees the change.
     */
    public FloatBuffer mTexCoords;
    /**
     * A counter rather than a flag: setUseTexelFetch adds one for each call that passes 1.
     */
    public int mUseTexelFetch;
    public int mUseGLBlit;
    public int mTexWidth;
    public int mTexHeight;
    public int mLayoutMode;
    public int mRotation;
    public int mMirror;
    /**
     * Crop values are floats, and resetAllEvents sets them to 0, 0, 1, 1. A crop that was never
     * set is therefore reported as the unit rectangle.
     */
    public float mCropX;
    public float mCropY;
    public float mCropWidth;
    public float mCropHeight;
    public EffectConfig mEffectConfigSetting;
    public EffectConfig mEffectConfigUsing;
    /**
     * Maps an effect key (1 to 28, enforced by the setters) to its distinct error codes, kept in
     * first-seen order.
     */
    public Map<Integer, List<Integer>> mEffectInitError = new HashMap<>();
    public Map<Integer, List<Integer>> mEffectProcessError = new HashMap<>();
    public int mHardwareBufferProcessError;
    /**
     * Held by reference and reported only when it has at least two entries.
     */
    public int[] mHardwareBufferRect;
    public int mSRStatus;
    public int mSROutputTexWidth;
    public int mSROutputTexHeight;
    public int mSRAsyncInit;
    public int mSRAsyncInitWithSharedContext;

    public TextureRenderEventLogger(String tag) {
        TAG = tag;

        resetAllEvents();
    }

    /**
     * Run by the constructor and callable again to start a fresh reporting period. Object fields
     * go back to null, crop width and height go back to 1, and all other scalar fields go back to
     * 0.
     */
    public void resetAllEvents() {
        mErrorCode = 0;
        mSourceType = 0;
        mOnFrameReceived = 0;
        mRenderInCallback = 0;
        mFirstFrameRendered = 0;
        mSaveFrameCount = 0;
        mSurfaceValid = 0;
        mSurfaceHWC = 0;
        mSurfaceWidth = 0;
        mSurfaceHeight = 0;
        mSurfaceTextureReuse = 0;
        mSurfaceTextureWidth = 0;
        mSurfaceTextureHeight = 0;
        mSurfaceTextureDataSpace = 0;
        mEGLSurfaceError = 0;
        mEGLContextBitDepth = 0;
        mUseGL3 = 0;
        mViewPortX = 0;
        mViewPortY = 0;
        mViewPortWidth = 0;
        mViewPortHeight = 0;
        mTexCoords = null;
        mUseTexelFetch = 0;
        mUseGLBlit = 0;
        mTexWidth = 0;
        mTexHeight = 0;
        mLayoutMode = 0;
        mRotation = 0;
        mMirror = 0;
        mCropX = 0;
        mCropY = 0;
        mCropWidth = 1;
        mCropHeight = 1;
        mEffectConfigSetting = null;
        mEffectConfigUsing = null;
        // The maps are cleared in place because they are allocated only once, at field
        // initialization.
        mEffectInitError.clear();
        mEffectProcessError.clear();
        mHardwareBufferProcessError = 0;
        mHardwareBufferRect = null;
        mSRStatus = 0;
        mSROutputTexWidth = 0;
        mSROutputTexHeight = 0;
        mSRAsyncInit = 0;
        mSRAsyncInitWithSharedContext = 0;
    }

    /**
     * Builds a new HashMap on each call from the current field values. viewID is used only when
     * logging a failure. Any exception inside the block makes the method return null instead of a
     * partial map, so callers must handle null.
     */
    public Map<String, Object> getAllEvents(int viewID) {
        try {
            Map<String, Object> eventInfo = new HashMap<>();
            eventInfo.put(EVENT_ERROR_CODE, mErrorCode);
            eventInfo.put(EVENT_SOURCE_TYPE, mSourceType);
            eventInfo.put(EVENT_ON_FRAME_RECEIVED, mOnFrameReceived);
            eventInfo.put(EVENT_RENDER_IN_CALLBACK, mRenderInCallback);
            eventInfo.put(EVENT_FIRST_FRAME_RENDERED, mFirstFrameRendered);
            eventInfo.put(EVENT_SAVE_FRAME_COUNT, mSaveFrameCount);
            eventInfo.put(EVENT_SURFACE_VALID, mSurfaceValid);
            eventInfo.put(EVENT_SURFACE_HWC, mSurfaceHWC);
            // Width and height pairs are packed as int[]{width, height}. The viewport uses the
            // order x, y, width, height.
            eventInfo.put(EVENT_SURFACE_SIZE, new int[]{mSurfaceWidth, mSurfaceHeight});
            eventInfo.put(EVENT_SURFACE_TEXTURE_REUSE, mSurfaceTextureReuse);
            eventInfo.put(EVENT_SURFACE_TEXTURE_SIZE, new int[]{mSurfaceTextureWidth, mSurfaceTextureHeight});
            eventInfo.put(EVENT_SURFACE_TEXTURE_DATA_SPACE, mSurfaceTextureDataSpace);
            eventInfo.put(EVENT_EGL_SURFACE_ERROR, mEGLSurfaceError);
            eventInfo.put(EVENT_EGL_CONTEXT_BIT_DEPTH, mEGLContextBitDepth);
            eventInfo.put(EVENT_USE_GL3, mUseGL3);
            eventInfo.put(EVENT_VIEW_PORT, new int[]{mViewPortX, mViewPortY, mViewPortWidth, mViewPortHeight});
            if (mTexCoords != null) {
                // The buffer is rewound so every call reads it from the start. get then fills an
                // array sized to the capacity, so a buffer with 8 floats yields float[8]. The
                // buffer's position is left at its end afterwards.
                mTexCoords.position(0);
                float[] texCoors = new float[mTexCoords.capacity()];
                mTexCoords.get(texCoors);
                eventInfo.put(EVENT_TEX_COORDS, texCoors);
            } else {
                // An empty array stands in for a missing buffer, so the key is always present in
                // the map.
                eventInfo.put(EVENT_TEX_COORDS, new float[0]);
            }
            eventInfo.put(EVENT_USE_TEXEL_FETCH, mUseTexelFetch);
            eventInfo.put(EVENT_USE_GL_BLIT, mUseGLBlit);
            eventInfo.put(EVENT_TEX_SIZE, new int[]{mTexWidth, mTexHeight});
            eventInfo.put(EVENT_LAYOUT_MODE, mLayoutMode);
            eventInfo.put(EVENT_ROTATION, mRotation);
            eventInfo.put(EVENT_MIRROR, mMirror);
            eventInfo.put(EVENT_CROP_PARAMS, new float[]{mCropX, mCropY, mCropWidth, mCropHeight});

            // The setting list records every configured key whatever its value. For example, {3:1,
            // 5:0} gives [3, 5].
            JSONArray effectSettingArray = new JSONArray();
            if (mEffectConfigSetting != null) {
                for (Map.Entry<Integer, Integer> entry : mEffectConfigSetting.getEffectConfigMap().entrySet()) {
                    // Key 11 is left out of both the setting list and the using list.
                    if (entry.getKey() == 11) {
                        continue;
                    }
                    effectSettingArray.put(entry.getKey());
                }
            }
            eventInfo.put(EVENT_EFFECT_SETTING, effectSettingArray);
            // only effects that are switched on are reported
            JSONArray effectUsingArray = new JSONArray();
            if (mEffectConfigUsing != null) {
                for (Map.Entry<Integer, Integer> entry : mEffectConfigUsing.getEffectConfigMap().entrySet()) {
                    if (entry.getKey() == 11) {
                        continue;
                    }
                    // Traced example: a using map of {3:1, 5:0, 11:1} gives [3]. Key 5 is dropped
                    // by this value check, and key 11 is dropped by the skip above.
                    if (entry.getValue() == 1) {
                        effectUsingArray.put(entry.getKey());
                    }
                }
            }
            eventInfo.put(EVENT_EFFECT_USING, effectUsingArray);

            // Turns the error map into a JSON object whose keys are the effect key as a string.
            // For example, key 4 with codes [-1, 2] becomes {"4":[-1,2]}. An empty map gives {}.
            JSONObject effectInitErrorInfo = new JSONObject();
            for (Map.Entry<Integer, List<Integer>> entry : mEffectInitError.entrySet()) {
                JSONArray errorArray = new JSONArray();
                for (Integer errorCode : entry.getValue()) {
                    errorArray.put(errorCode);
                }
                effectInitErrorInfo.put(String.valueOf(entry.getKey()), errorArray);
            }
            eventInfo.put(EVENT_EFFECT_INIT_ERROR, effectInitErrorInfo);

            // Same conversion as for init errors, applied to the process error map.
            JSONObject effectProcessErrorInfo = new JSONObject();
            for (Map.Entry<Integer, List<Integer>> entry : mEffectProcessError.entrySet()) {
                JSONArray errorArray = new JSONArray();
                for (Integer errorCode : entry.getValue()) {
                    errorArray.put(errorCode);
                }
                effectProcessErrorInfo.put(String.valueOf(entry.getKey()), errorArray);
            }
            eventInfo.put(EVENT_EFFECT_PROCESS_ERROR, effectProcessErrorInfo);
            eventInfo.put(EVENT_HARDWARE_BUFFER_PROCESS_ERROR, mHardwareBufferProcessError);
            // A null array or one with fewer than two entries is reported as an empty array.
            // Otherwise the stored array itself goes into the map.
            if (mHardwareBufferRect != null && mHardwareBufferRect.length > 1) {
                eventInfo.put(EVENT_HARDWARE_BUFFER_RECT, mHardwareBufferRect);
            } else {
                eventInfo.put(EVENT_HARDWARE_BUFFER_RECT, new int[0]);
            }

            eventInfo.put(EVENT_SR_ASYNC_INIT, mSRAsyncInit);
            eventInfo.put(EVENT_SR_ASYNC_INIT_WITH_SHARE_CONTEXT, mSRAsyncInitWithSharedContext);
            eventInfo.put(EVENT_SR_OUTPUT_SIZE, new int[]{mSROutputTexWidth, mSROutputTexHeight});
            eventInfo.put(EVENT_SR_STATUS, mSRStatus);
            return eventInfo;
        } catch (Exception e) {
            // After logging, control falls through to the null return below.
            TextureRenderLog.e(viewID, TAG, "getAllEvents exp = " + e);
        }

        return null;
    }

    public void setErrorCode(int errorCode) {
        mErrorCode = errorCode;
    }

    public void setSourceType(int sourceType) {
        mSourceType = sourceType;
    }

    public void setOnFrameReceived(int onFrameReceived) {
        mOnFrameReceived = onFrameReceived;
    }

    public void setRenderInCallback(int renderInCallback) {
        mRenderInCallback = renderInCallback;
    }

    public void setFirstFrameRendered(int firstFrameRendered) {
        mFirstFrameRendered = firstFrameRendered;
    }

    public void setSaveFrameCount(int saveFrameCount) {
        mSaveFrameCount = saveFrameCount;
    }

    public void setSurfaceValid(int surfaceValid) {
        mSurfaceValid = surfaceValid;
    }

    public void setSurfaceHWC(int surfaceHWC) {
        mSurfaceHWC = surfaceHWC;
    }

    public void setSurfaceSize(int width, int height) {
        mSurfaceWidth = width;
        mSurfaceHeight = height;
    }

    public void setSurfaceTextureReuse(int surfaceTextureReuse) {
        mSurfaceTextureReuse = surfaceTextureReuse;
    }

    public void setSurfaceTextureSize(int width, int height) {
        mSurfaceTextureWidth = width;
        mSurfaceTextureHeight = height;
    }

    public void setSurfaceTextureDataSpace(int dataSpace) {
        mSurfaceTextureDataSpace = dataSpace;
    }

    public void setEGLSurfaceError(int eglSurfaceError) {
        mEGLSurfaceError = eglSurfaceError;
    }

    public void setEGLContextBitDepth(int bitDepth) {
        mEGLContextBitDepth = bitDepth;
    }

    public void setUseGL3(int useGL3) {
        mUseGL3 = useGL3;
    }

    public void setViewPort(int x, int y, int width, int height) {
        mViewPortX = x;
        mViewPortY = y;
        mViewPortWidth = width;
        mViewPortHeight = height;
    }

    /**
     * Stores the caller's buffer rather than a copy, so the floats reported are whatever the
     * buffer holds when getAllEvents runs.
     */
    public void setTexCoords(FloatBuffer texCoords) {
        mTexCoords = texCoords;
    }

    public void setUseTexelFetch(int useTexelFetch) {
        // Only the value 1 counts. Other values are ignored, and the count is never decreased
        // except by resetAllEvents. Calls with 1, 0, 1 leave the count at 2.
        if (useTexelFetch == 1) {
            mUseTexelFetch += 1;
        }
    }

    public void setUseGLBlit(int useGLBlit) {
        mUseGLBlit = useGLBlit;
    }

    public void setTexSize(int texWidth, int texHeight) {
        mTexWidth = texWidth;
        mTexHeight = texHeight;
    }

    public void setLayoutMode(int layoutMode) {
        mLayoutMode = layoutMode;
    }

    public void setRotation(int rotation) {
        mRotation = rotation;
    }

    public void setMirror(int mirror) {
        mMirror = mirror;
    }

    /**
     * Values are stored unchecked. getAllEvents reports them in the order x, y, width, height.
     */
    public void setCropParams(float X, float Y, float width, float height) {
        mCropX = X;
        mCropY = Y;
        mCropWidth = width;
        mCropHeight = height;
    }

    /**
     * The config is read only when getAllEvents runs, so later changes to the same object appear
     * in the report.
     */
    public void setEffectConfigSetting(EffectConfig effectConfig) {
        mEffectConfigSetting = effectConfig;
    }

    /**
     * The using list reported by getAllEvents keeps only entries whose value is 1, and it skips
     * key 11.
     */
    public void setEffectConfigUsing(EffectConfig effectConfig) {
        mEffectConfigUsing = effectConfig;
    }

    public void setEffectInitError(int effectKey, int errorCode) {
        // Only keys 1 to 28 are recorded. For example, keys 0 and 29 return here without changing
        // the map.
        if (effectKey <= 0 || effectKey >= 29) {
            return;
        }

        // A new list is created for the first error on a key. Repeated codes are ignored, so
        // reporting code 7 twice for key 4 stores [7] once.
        List<Integer> effectErrors = mEffectInitError.get(effectKey);
        if (effectErrors == null) {
            effectErrors = new ArrayList<>();
        }

        if (!effectErrors.contains(errorCode)) {
            effectErrors.add(errorCode);
        }
        // The put stores a newly created list. For an existing list it only re-inserts the same
        // reference.
        mEffectInitError.put(effectKey, effectErrors);
    }

    /**
     * Follows the same range, dedup and insertion rules as setEffectInitError, but writes to the
     * process error map.
     */
    public void setEffectProcessError(int effectKey, int errorCode) {
        if (effectKey <= 0 || effectKey >= 29) {
            return;
        }

        // A key's list is created on first use, and reporting code 2 three times for key 9 leaves
        // [2].
        List<Integer> effectErrors = mEffectProcessError.get(effectKey);
        if (effectErrors == null) {
            effectErrors = new ArrayList<>();
        }

        if (!effectErrors.contains(errorCode)) {
            effectErrors.add(errorCode);
        }
        mEffectProcessError.put(effectKey, effectErrors);
    }

    public void setHardwareBufferProcessError(int hardwareBufferProcessError) {
        mHardwareBufferProcessError = hardwareBufferProcessError;
    }

    /**
     * Kept by reference, and in getAllEvents it is reported only when it has at least two entries.
     */
    public void setHardwareBufferRect(int[] hardwareBufferRect) {
        mHardwareBufferRect = hardwareBufferRect;
    }

    public void setSRStatus(int status) {
        mSRStatus = status;
    }

    /**
     * Reported as int[]{width, height} under EVENT_SR_OUTPUT_SIZE.
     */
    public void setSROutputTexSize(int texWidth, int texHeight) {
        mSROutputTexWidth = texWidth;
        mSROutputTexHeight = texHeight;
    }

    public void setSRAsyncInit(int status) {
        mSRAsyncInit = status;
    }

    public void setSRAsyncInitWithSharedContext(int status) {
        mSRAsyncInitWithSharedContext = status;
    }
}
