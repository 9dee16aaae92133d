/*
 * Runs one HTTP request against an order URL and reports to observers either a finish carrying the
 * response string or a failure. The finished flag allows at most one of those two notifications
 * per run. execute clears the flag, cancels any earlier request, and fails at once when there is
 * no network; otherwise its listener turns event 0 into failure and event 5 into finish. For event
 * 10, a redirect location containing "hybrid" is handed to ReadLinkHandler and the task fails and
 * cancels itself. cancel and pause stop a live request and report failure.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.crashcollect.CrashHandler;
import com.torbedor.iReader.tools.LOG;

import java.util.HashMap;

public class OrderTask extends SerializedEpubTask
{
	public String url;
	public CachedHttpRequest httpRequest;
	public String payResult;
	/**
	 * Set by whichever of notifyFailure or notifyTaskFinish runs first, so the other becomes a
	 * no-op; execute clears it for each new run.
	 */
	public boolean finished;

	public OrderTask(String orderUrl)
	{
		if (StringUtil.isEmptyNull(orderUrl))
		{
			throw new RuntimeException("orderUrl can not be null");
		}
		// getKey and getErrorCode both read this stored value, not the raw argument.
		url = URL.appendURLParam(orderUrl);
	}

	@Override
	public void notifyFailure()
	{
		if (finished)
		{
			return;
		}
		finished = true;
		super.notifyFailure();
	}

	/**
	 * 从 url 中解析 bid
	 *
	 * @return bid，解析失败时为 0
	 */
	@Override
	public int getErrorCode()
	{
		int p = url.indexOf("bid=");
		// p > 0 ignores a "bid=" at index 0, and a bid must be followed by '&'. For
		// "a?bid=123&x=1", bidStart points past "bid=", the substring is "123", and 123 is
		// returned. A trailing bid with no '&', or a non-numeric bid, gives 0.
		if (p > 0)
		{
			int bidStart = p + 4;
			int bidEnd = url.indexOf("&", bidStart);
			if (bidEnd > bidStart)
			{
				try
				{
					return Integer.parseInt(url.substring(bidStart, bidEnd));
				}
				catch (Exception e)
				{
				}
			}
		}
		return 0;
	}

	@Override
	public void cancel()
	{
		super.cancel();
		if (httpRequest != null)
		{
			httpRequest.cancel();
			// Failure is reported only when a request was actually live; calling cancel on an idle
			// task notifies nothing.
			notifyFailure();
			httpRequest = null;
		}
	}

	@Override
	public void execute()
	{
		// Cleared before anything else so notifications in this run are not suppressed by the
		// previous run's flag.
		finished = false;
		super.execute();
		if (httpRequest != null)
		{
			httpRequest.cancel();
		}
		// A getNetType result of -1 fails the run without creating a request.
		if (Device.getNetType() == -1)
		{
			notifyFailure();
			return;
		}
		// 联网请求订单
		httpRequest = new CachedHttpRequest();
		httpRequest.setOnHttpEventListener(new HttpEventListener()
		{
			@Override
			public void onHttpEvent(BaseHttpRequest request, int event, Object newValue)
			{
				switch (event)
				{
					case 0:
						notifyFailure();
						break;
					case 5:
					{
						// Stored before notifyTaskFinish because that method passes payResult to
						// observers.
						payResult = (String) newValue;
						notifyTaskFinish();
					}
					break;
					case 10:
					{
						try
						{
							// The event 10 payload is read as a map holding "location", and only
							// when the request reports isLocaltionStatus.
							if (httpRequest != null && httpRequest.isLocaltionStatus())
							{
								HashMap map = (HashMap) newValue;
								String location = (String)map.get( "location" );
								if (!StringUtil.isEmptyNull(location) && location.toLowerCase().contains("hybrid")) {
									Intent it = new Intent();
									it.setData(Uri.parse(location));
									ReadLinkHandler.onNewHandler(null,it, AccountEntryType.ORDER);
									APP.hideProgressDialog();
									// Failure is sent before cancel, so the notifyFailure inside
									// cancel finds finished set and does nothing.
									notifyFailure();
									cancel();
								}

							}
						}
						catch (Exception e)
						{
							notifyFailure();
							CrashHandler.throwCustomCrash(e);
							LOG.e( e );
						}
					}
					break;
					default:
						break;
				}
			}
		});
		httpRequest.getUrlString(url);
	}

	@Override
	public String getKey()
	{
		return "FeeTask_" + url;
	}

	@Override
	public void notifyTaskFinish()
	{
		if (finished)
		{
			return;
		}
		finished = true;
		setChanged();
		// Observers always get true here; failures go through notifyFailure instead.
		notifyObservers(true, payResult); // always success
	}

	@Override
	public void pause()
	{
		super.pause();
		if (httpRequest != null)
		{
			httpRequest.cancel();
			notifyFailure();
			httpRequest = null;
		}
		
	}

}
