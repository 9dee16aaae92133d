/*
 * Callbacks for clicks on and removal of a floating magnet view. FloatingView acts on clicks and
 * ignores removal.
 */
package com.huawei.ui.view.backapp;

import com.torbedor.component.ui.view.backapp.FloatMagnetView;

public interface MagnetViewListener {
  public void onRemove(FloatMagnetView magnetView);
  public void onClick(FloatMagnetView magnetView);
}
