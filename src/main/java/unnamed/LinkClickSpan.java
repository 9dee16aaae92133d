/*
 * Clickable text span that, when tapped, passes its link to the owning config and then runs that
 * config's optional callback.
 */
package unnamed;

import android.text.style.ClickableSpan;
import android.view.View;

import unnamed.LinkTextHelper.Config;

public class LinkClickSpan extends ClickableSpan {

	public final Config owner;
	public final String link;

	public LinkClickSpan(Config owner, String link) {
		this.owner = owner;
		this.link = link;
	}

	@Override
	public void onClick(View widget) {
		owner.handleLink(link);
		// The callback runs only after handleLink returns, and is skipped when it is null.
		LinkTextHelper.ActionCallback cb = owner.callback;
		if (cb != null) {
			cb.execute();
		}
	}
}
