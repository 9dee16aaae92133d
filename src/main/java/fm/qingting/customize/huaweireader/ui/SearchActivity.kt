/*
 * Hosts a search screen whose content is one search-result fragment under a search view. On
 * creation it hides the toolbar, shows the SearchView and gives it a SearchActivitySearchListener
 * bound to this activity. It then adds a QtSearchResultFragment seeded with a one-element keyword
 * list, and posts a SearchViewDelayedTask on the search view. The login check runs only after all
 * of this, so the views exist even when loginHW2(false) is called. The screen has no presenter.
 */
package fm.qingting.customize.huaweireader.ui

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.torbedor.iReader.ui.presenter.BasePresenter
import fm.qingting.customize.huaweireader.R
import fm.qingting.customize.huaweireader.common.base.BaseActivity
import fm.qingting.customize.huaweireader.common.utils.UserTokenUtil
import fm.qingting.customize.huaweireader.common.widget.search.SearchView
import fm.qingting.customize.huaweireader.ui.fragment.QtSearchResultFragment
import unnamed.AppLogger
import unnamed.SearchActivitySearchListener
import unnamed.SearchViewDelayedTask

class SearchActivity : BaseActivity<BasePresenter<*>>() {

    private var resultFragment: QtSearchResultFragment? = null
    private var keywords: ArrayList<String> = ArrayList()

    companion object {
        // Launches the screen from the given Activity with an empty options Bundle; the Intent
        // carries no extras, so the search starts with no keyword.
        @JvmStatic
        fun start(context: Activity) {
            val options = Bundle()
            val intent = Intent(context, SearchActivity::class.java)
            ContextCompat.startActivity(context, intent, options)
        }
    }

    override fun createPresenter(): BasePresenter<*>? {
        return null
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_search
    }

    /**
     * Only logs the new font scale before handing the change to the superclass; nothing is rebuilt
     * here.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        AppLogger.log("<onConfigurationChanged>${newConfig.fontScale}")
        super.onConfigurationChanged(newConfig)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Views are built before the login check, so the search UI and result fragment are in
        // place even when the login flow starts.
        setupViews()
        val tokenUtil = UserTokenUtil.instance()
        if (!tokenUtil.isHwLoginWithoutCheck()) {
            loginHW2(false)
        }
    }

    private fun setupViews() {
        // This transaction is committed only inside the branch below that adds the result
        // fragment.
        val transaction = supportFragmentManager.beginTransaction()
        setLeftTitle("搜索")
        hideToolbar()

        val searchView = delegate.findViewById<SearchView>(R.id.search_view)
        searchView?.let {
            it.visibility = View.VISIBLE
        }

        searchView?.let {
            it.setSearchListener(SearchActivitySearchListener(this))
        }

        // The keyword list is replaced by a new list holding a single empty string, and the
        // fragment is created with that list.
        keywords = ArrayList()
        keywords.add("")
        run {
            // The null check stops a second result fragment from being added to the same
            // container; the class's simple name is used as the fragment tag.
            if (resultFragment == null) {
                resultFragment = QtSearchResultFragment.newInstance(keywords)
                transaction.add(
                    R.id.fl_tq_content,
                    resultFragment!!,
                    QtSearchResultFragment::class.java.simpleName
                )
                transaction.commit()
            }
        }

        searchView?.let {
            // Defers SearchViewDelayedTask by 200 ms on the search view's own message queue
            // instead of running it during setup.
            it.postDelayed(SearchViewDelayedTask(it), 200)
        }
    }

}
