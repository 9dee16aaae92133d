/*
 * Handles a click on the host panel's hide button: sets the hide flag, dims, disables and hides
 * the button, shows the hint view, then relayouts the host.
 */
package unnamed;

import android.view.View;

public class HideButtonClickListener implements View.OnClickListener {
  public final ReaderPanel host;

  public HideButtonClickListener(ReaderPanel host) {
    this.host = host;
  }

  @Override
  public void onClick(View v) {
    //设置不显示标志
    ReaderPanel.setHideFlag(this.host, true);
    this.host.hideButton.setAlpha(0.38F);
    this.host.hideButton.setEnabled(false);
    //view消失
    this.host.hideButton.setVisibility(View.INVISIBLE);
    this.host.hiddenHintView.setVisibility(View.VISIBLE);
    //更新布局
    this.host.updateLayout();
  }
}
