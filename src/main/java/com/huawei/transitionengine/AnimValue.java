/*
 * Holds animation state for one view: a string-keyed map of arbitrary values, plus the view
 * itself, an optional overlay view and an optional overlay drawable. put returns this, so several
 * values can be stored in one chained expression. clear empties the map and nulls all three
 * references, leaving the object ready to be reused.
 */
package com.huawei.transitionengine;

import android.graphics.drawable.Drawable;
import android.util.ArrayMap;
import android.view.View;

import androidx.annotation.Keep;

@Keep
public class AnimValue {
  /**
   * get returns null both for an absent key and for a key stored with null; use containsKey to
   * tell them apart.
   */
  public ArrayMap<String, Object> values;

  public View view;

  public View overlayView;

  public Drawable overlayDrawable;

  public AnimValue(View view) {
    this.view = view;
    this.values = new ArrayMap<>();
  }

  public View getView() {
    return this.view;
  }

  public AnimValue put(String key, Object val) {
    this.values.put(key, val);
    return this;
  }

  public Object get(String key) {
    return this.values.get(key);
  }

  public boolean containsKey(String key) {
    return this.values.containsKey(key);
  }

  public AnimValue clear() {
    this.values.clear();
    this.view = null;
    this.overlayView = null;
    this.overlayDrawable = null;
    return this;
  }

  public View getOverlayView() {
    return this.overlayView;
  }

  public void setOverlayView(View overlayView) {
    this.overlayView = overlayView;
  }

  public void setView(View view) {
    this.view = view;
  }

  public Drawable getOverlayDrawable() {
    return this.overlayDrawable;
  }

  public void setOverlayDrawable(Drawable overlayDrawable) {
    this.overlayDrawable = overlayDrawable;
  }
}
