/*
 * Intercepts messages before a wrapped Handler and can rewrite the target of an activity launch.
 * For message 159 it reflects into msg.obj's mActivityCallbacks and reads mIntent of the first
 * item. When the target needs APP to be initialised, or a PDF plugin that is absent, the intent is
 * pointed at the welcome activity. Every message is then passed to the delegate.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.plugin.PluginManager;
import com.torbedor.iReader.tools.LOG;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class IntentRedirectHandler implements Handler.Callback
{
    public Handler delegate;

    public IntentRedirectHandler(Handler delegate)
    {
        this.delegate = delegate;
    }

    private void redirectIntent(Message msg)
    {
        Object activityClientRecord = msg.obj;
        try
        {
            // 将intent指向hwireader
            Field field = activityClientRecord.getClass().getDeclaredField("mActivityCallbacks");
            field.setAccessible(true);

            // An empty callback list leaves the message untouched, but it is still forwarded by
            // handleMessage.
            ArrayList mActivityCallbacks = (ArrayList) field.get(activityClientRecord);
            if (mActivityCallbacks.size() <= 0)
            {
                return;
            }

            Object clientTransactionItem = mActivityCallbacks.get(0);
            Class<?> clientTransactionItemClass = clientTransactionItem.getClass();

            Field intentField = clientTransactionItemClass.getDeclaredField("mIntent");
            intentField.setAccessible(true);

            Intent intent = (Intent) intentField.get(clientTransactionItem);

            // Search and cartoon-detail screens are redirected only before APP is initialised. The
            // two PDF screens are redirected only while the pdf plugin is not installed. A null
            // component throws here and ends up in the last catch.
            if (("com.torbedor.iReader.search.ui.SearchActivity".equals(intent.getComponent().getClassName())
                && !APP.isInited()) ||
                ("com.torbedor.iReader.bookDetail.ui.activity.CartoonImageDetailActivity".equals(intent.getComponent().getClassName())
                    && !APP.isInited()) ||
                (("com.torbedor.iReader.PDF2.ui.ActivityPDF2".equals(intent.getComponent().getClassName())
                    || "com.torbedor.iReader.PDF2.ui.ActivityPDFCrop".equals(intent.getComponent().getClassName()))
                        && (!PluginManager.isInstall("pluginwebdiff_pdf"))))
            {
                intent.setClassName("com.huawei.hwireader", "com.vellelor.iReader.ui.activity.WelcomeActivity");
            }
        }
        catch (NoSuchFieldException e)
        {
            LOG.e(e);
        }
        catch (IllegalAccessException e)
        {
            LOG.e(e);
        }
        catch (IndexOutOfBoundsException e)
        {
            LOG.e(e);
        }
        catch (Exception e)
        {
            LOG.e(e);
        }
    }

    @Override
    public boolean handleMessage(Message msg)
    {
        String log = "handleMessage " + msg.what;

        // EXECUTE_TRANSACTION
        switch (msg.what)
        {
            case 159:
                redirectIntent(msg);
                break;
            default:
                break;
        }

        // The delegate is called directly and true is returned, so Handler does not run its own
        // handleMessage a second time.
        delegate.handleMessage(msg);
        return true;
    }
}
