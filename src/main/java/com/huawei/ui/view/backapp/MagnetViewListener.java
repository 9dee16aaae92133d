package com.huawei.ui.view.backapp;

/**
 * Both callbacks receive the floating view that fired them.
 */
public interface MagnetViewListener {
  public void onRemove(FloatMagnetView magnetView);
  public void onClick(FloatMagnetView magnetView);
}
