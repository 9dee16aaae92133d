/*
 * Opens a plugin from arguments that the fragment carries: a url, a plugin id and a version. When
 * the plugin apk ships in the app assets, it is installed on a pool thread and entered. Otherwise
 * RemotePluginManager is asked for plugin info. A receiver registered for the info, download and
 * install broadcasts updates download progress and enters the plugin once installation succeeds.
 * On failure it falls back to a web page or reports the error to the view. The entered flag stops
 * the install broadcast from entering the plugin a second time. onDestroy must unregister the
 * receiver that onActivityCreated registered.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.os.Bundle;

import com.torbedor.iReader.crashcollect.CrashHandler;
import com.torbedor.iReader.idea.ActionManager;
import com.torbedor.iReader.idea.ActionObservable;
import com.torbedor.iReader.online.ui.ActivityOnline;
import com.torbedor.iReader.plugin.PluginFactory;
import com.torbedor.iReader.threadpool.ThreadPool;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.activity.LoadPluginActivity;
import com.torbedor.iReader.ui.fragment.LoadPluginFragment;
import com.torbedor.iReader.ui.fragment.WebFragment;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.presenter.FragmentPresenter;

import java.io.IOException;

/*
 * 动态加载公共中间页
 */

public class LoadPluginPresenter extends FragmentPresenter<LoadPluginFragment> {

    /**
     * KEY_URL, KEY_PLUGIN_ID and KEY_PLUGIN_VERSION are read from the fragment arguments.
     * KEY_PLUGIN_ID and KEY_ACTION_SUCCESS are also read as broadcast extras.
     */
    public static final String KEY_URL        = "url";
    public static final String KEY_PLUGIN_ID  = "pluginId";
    public static final String KEY_PLUGIN_VERSION  = "pluginVersion";
    public static final String KEY_ACTION_SUCCESS  = "actionSuccess";

    public String             url;
    public String             pluginId;
    public double             pluginVersion;
    /**
     * Set once enterPlugin has routed to an Activity or Fragment target. The receiver checks it
     * before entering on an install broadcast. The asset-install path does not check it.
     */
    public boolean            entered;

    public LoadPluginPresenter(LoadPluginFragment view) {
        super(view);
    }

    /**
     * Lists only the root of the assets folder and compares whole names against the trimmed file
     * name. It returns false when no view or activity is attached, when the list is null, or when
     * listing throws IOException.
     */
    private boolean hasAssetPlugin(String file) {
        Context context = null;
        if(getView() != null && getView().getActivity() != null) {
            context = getView().getActivity();
            AssetManager am = context.getAssets();
            try {
                String[] flst = am.list("");
                if (null == flst) {
                    return false;
                }
                for (int i = 0; i < flst.length; ++i) {
                    if (flst[i].equals(file.trim())) {
                        return true;
                    }
                }
            } catch (IOException e) {
            }
        }
        return false;
    }

    // 判断assets中是否存在插件apk
    private void installOrDownloadPlugin() {
        // For example, pluginId "abc" gives the asset name "abc.apk".
        String filename = pluginId + ".apk";
        if (hasAssetPlugin(filename)) {
            ThreadPool.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    // A null plugin, or one whose installing flag is already set, is skipped.
                    // Entry only follows a successful installAssetPlugin.
                    PluginInstaller2 plugin = (PluginInstaller2) PluginFactory.createPlugin(pluginId);
                    if (plugin != null && !plugin.installing) {
                        if (plugin.installAssetPlugin()) {
                            enterPlugin();
                        }
                    }
                }
            });
        }else{
            // A missing "isload" argument counts as true. With false, nothing is downloaded here
            // and only onResume requests info.
            boolean isLoad = mView.getArguments().getBoolean("isload", true);
            if(isLoad) {
                RemotePluginManager.getInstance().downloadPluginInfo(pluginId, pluginVersion, false);
            }
        }

    }

    public ActionObservable.ActionReceiver actionReceiver = new ActionObservable.ActionReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            // Ignores broadcasts without extras and those for another plugin. The id comparison
            // ignores case.
            if (intent.getExtras() == null)
                return;
            if (!intent.getExtras().getString(KEY_PLUGIN_ID).equalsIgnoreCase(pluginId))
                return;
            // Work is posted to the view's handler, and mView is checked again because the view
            // may be gone by the time it runs.
            mView.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (mView == null) {
                        return;
                    }
                    // A broadcast without the success extra is treated as successful.
                    if (!intent.getBooleanExtra(KEY_ACTION_SUCCESS, true)) {
                        handleActionError(intent);
                        return;

                    }

                    if ("action_plugin_download".equalsIgnoreCase(intent.getAction())) {
                        // Progress is read from RemotePluginManager rather than from the intent,
                        // then passed to the view as text.
                        mView.updateProgress(String.valueOf(RemotePluginManager.getInstance().getDownloadProgress(pluginId)));
                    } else if ("action_plugin_install".equalsIgnoreCase(intent.getAction()) && !entered) {
                        enterPlugin();
                    }
                }
            });

        }
    };

    /**
     * Logs a custom crash record for every failure. Only an info failure flagged "noPlugin", or an
     * install failure, with a non-empty url, falls back to a web page. An activity host starts
     * ActivityOnline with that url without animation and finishes. A fragment host is replaced by
     * a WebFragment built from the same arguments, but only if the url starts with "http",
     * ignoring case. Any other case, such as a failed download, goes to mView.onError(action).
     */
    private void handleActionError(final Intent intent) {
        String action = intent.getAction();
        CrashHandler.throwCustomCrash(new Throwable(pluginId + "loadPlugin Error " + action + " mUrl " + url + " action " + action));

        if (("action_plugin_info".equalsIgnoreCase(action) && intent.getBooleanExtra("noPlugin", false))
                ||"action_plugin_install".equalsIgnoreCase(action)) {
            if (!StringUtil.isEmpty(url)){
                if(mView.getActivity() instanceof LoadPluginActivity) {
                    Intent webIntent = new Intent(mView.getActivity(), ActivityOnline.class);
                    webIntent.putExtra("url", url);
                    mView.startActivity(webIntent);
                    Util.overridePendingTransition(mView.getActivity(), 0, 0);
                    mView.getActivity().finish();
                    return;
                }else if(mView.getCoverFragmentManager() != null && url.toLowerCase().startsWith("http")){
                    mView.getCoverFragmentManager().replaceFragment(mView,WebFragment.newInstance(mView.getArguments()));
                    return;
                }

            }
        }
        mView.onError(action);
    }

    /**
     * Routing type 1 opens an Activity and type 2 opens a Fragment. A target that is the loader
     * class itself is skipped, and so is any other type, which leaves entered false.
     */
    private void enterPlugin() {
        PageRouter2 pageRouter = PageRouter.getPluginEnter(url,mView != null ? mView.getArguments() : null);
        if (pageRouter == null || mView == null) {
            return;
        }
        // type 1: 以Activity方式进入
        if (1 == pageRouter.type  && pageRouter.targetClass != LoadPluginActivity.class) {
            Intent intent = pageRouter.makeIntent(mView.getActivity());
            mView.startActivity(intent);
            this.mView.getActivity().overridePendingTransition(0, 0);
            // The loader page is closed 400 ms after the target starts rather than at once. An
            // activity host is finished, and a fragment host is removed without animation.
            mView.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mView != null) {
                        if (mView.getActivity() instanceof LoadPluginActivity) {
                            mView.getActivity().finish();
                        } else {
                            mView.finishWithoutAnimation();
                        }
                    }
                }
            }, 400);
            entered = true;
        // type 2: 以Fragment方式进入
        } else if (2 == pageRouter.type  && pageRouter.targetClass != LoadPluginFragment.class) {
            BaseFragment fragment = pageRouter.makeFragment();
            if (mView!= null && fragment != null) {
                // The new fragment inherits the loader's request code, so results reach the same
                // requester.
                fragment.setRequestCode(mView.getRequestCode());
            }
            if (fragment != null ) {
                if (mView != null ){
                    mView.getCoverFragmentManager().replaceFragment(mView,fragment);
                }
            } else {
                // A route that yields no fragment is reported to RemotePluginManager, but entered
                // is still set to true.
                RemotePluginManager.getInstance().enterPluginError(pluginId);
            }
            entered = true;
        }
    }

    /**
     * Requests plugin info again only for the info or download actions. Other actions do nothing.
     */
    public void downloadPlugin(String action) {
        if ("action_plugin_info".equalsIgnoreCase(action) || "action_plugin_download".equalsIgnoreCase(action)) {
            RemotePluginManager.getInstance().downloadPluginInfo(pluginId, pluginVersion,false);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_plugin_download");
        filter.addAction("action_plugin_install");
        filter.addAction("action_plugin_info");
        // The receiver is registered before pluginId is read, so broadcasts arriving earlier are
        // filtered out by the id check.
        ActionManager.registerBroadcastReceiver(actionReceiver, filter);
        if (mView.getArguments() != null) {
            url = mView.getArguments().getString(KEY_URL);
            pluginId = mView.getArguments().getString(KEY_PLUGIN_ID);
            pluginVersion = mView.getArguments().getDouble(KEY_PLUGIN_VERSION);
        }
        // Without a plugin id, the host activity or fragment is closed and neither install nor
        // download starts. The receiver stays registered until onDestroy.
        if (StringUtil.isEmpty(pluginId)) {
            if (mView.getActivity() instanceof LoadPluginActivity) {
                mView.getActivity().finish();
            } else if(mView.getCoverFragmentManager() != null){
                mView.getCoverFragmentManager().finishFragment(mView);
            }
            return;
        }
        installOrDownloadPlugin();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops broadcasts from posting work to a destroyed view.
        ActionManager.unregisterBroadcastReceiver(actionReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requests plugin info on every resume, whether or not installOrDownloadPlugin already did
        // so.
        RemotePluginManager.getInstance().downloadPluginInfo(pluginId, pluginVersion, false);
    }

}
