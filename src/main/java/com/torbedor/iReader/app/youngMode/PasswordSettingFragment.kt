/*
 * Shows one of two screens, chosen by the integer "code" argument read in onCreateView: a
 * set-password screen with an entry field and a confirm field, or a verify screen with a single
 * field. The same onViewCreated wiring runs for both layouts, and every lookup uses ?., so
 * listeners attach only to views that exist in the inflated layout. The fields code, clearPwd and
 * the two shown flags are written by onCreateView and the click handlers, then read by
 * assembleToolbar and onThemeChanged to pick the title and icons. Saving and checking passwords is
 * left to PasswordSettingPresenter, which is handed the views it must update.
 */
package com.torbedor.iReader.app.youngMode

import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.huawei.hwireader.R
import com.torbedor.component.health.DBUtils
import com.torbedor.iReader.app.APP
import com.torbedor.iReader.plugin.PluginRely
import com.torbedor.iReader.theme.listener.OnThemeChangedListener
import com.torbedor.iReader.toolbar.IToolbar
import com.torbedor.iReader.tools.LOG
import com.torbedor.iReader.tools.Util
import com.torbedor.iReader.ui.fragment.base.BaseFragment
import com.torbedor.iReader.widget.PassWordLayout

import unnamed.KeyboardStateHelper
import unnamed.PasswordSettingPresenter

/**
 * Acts as the view for PasswordSettingPresenter, so mPresenter is where the save and verify clicks
 * below end up.
 */
class PasswordSettingFragment : BaseFragment<PasswordSettingPresenter?>(), IToolbar, OnThemeChangedListener {

    /**
     * Root of whichever layout onCreateView inflated; null until then. onThemeChanged and the
     * verifyHwPwd click check it before use.
     */
    private var mRootView: ViewGroup? = null
    /**
     * One flag shared by the show/hide toggle of the set screen's entry field and the verify
     * screen's toggle. Only one of the two layouts is inflated, so just one of those toggles
     * exists at a time.
     */
    private var isInputShown: Boolean = false
    private var isConfirmShown: Boolean = false
    /**
     * Becomes true only for code 888888 and is passed unchanged to savePass.
     */
    private var clearPwd: Boolean = false
    /**
     * 0 until onCreateView reads the argument; 33013 and 888888 select the setting layout, any
     * other value the verify layout.
     */
    private var code = 0

    companion object {
        const val TAG = "PasswordSettingFragment"
    }

    init {
        // The presenter is created during construction with a reference to this fragment, so
        // mPresenter exists before any view callback runs.
        setPresenter(PasswordSettingPresenter(this))
    }

    override fun assembleToolbar() {
        mToolbar?.apply {
            // Reads code, which is only set in onCreateView. If this runs earlier, code is still 0
            // and the input_password title is shown.
            setTitle(if (code == 33013 || code == 888888) {
                APP.getString(R.string.password_setting)
            } else {
                APP.getString(R.string.input_password)
            })
            setNavigationIconDefault()
            // Both toolbar navigation and the back key in dispatchKeyEvent close the screen
            // through finish().
            setNavigationOnClickListener { finish() }
        }
    }

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        // A null event maps to -1, which matches no key code and falls through to the default
        // dispatch.
        val keyCode = event?.keyCode ?: -1
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true marks the back key as handled here, so default back handling does not
            // also run.
            finish()
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // -1 is the value of Activity.RESULT_OK. Only a log entry is written; no state changes.
        if (resultCode == -1) {
            LOG.D(TAG, "onActivityResult: 严密成功～～～")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The !! throws if the fragment was created without an arguments bundle. A bundle without
        // "code" gives 0, which selects the verify layout.
        code = arguments?.getInt("code", 0)!!
        mRootView = when (code) {
            33013 -> {
                // Inflated with a null parent, so the view is not attached here. The fragment
                // framework adds the returned view to the container.
                inflater.inflate(R.layout.fragment_password_setting, null) as ViewGroup
            }

            888888 -> {
                // Same layout as 33013. The only difference is clearPwd, which later reaches
                // savePass.
                clearPwd = true
                inflater.inflate(R.layout.fragment_password_setting, null) as ViewGroup
            }

            else -> {
                inflater.inflate(R.layout.fragment_password_verify, null) as ViewGroup
            }
        }
        // The same background drawable is set again in onThemeChanged, so it follows day/night
        // switches.
        mRootView!!.background = Util.getDrawable(R.drawable.theme_toolbar_background)
        return mRootView
    }

    override fun onNavigationClick(v: View?) {
        super.onNavigationClick(v)
    }

    override fun onThemeChanged(theme: Boolean) {
        super.onThemeChanged(theme)
        // Read once and reused for the icons and the first group of text colors. The lines further
        // down query Util.isDarkMode() again.
        val itNight = Util.isDarkMode()
        if (mRootView != null) {
            mRootView!!.background = Util.getDrawable(R.drawable.theme_toolbar_background)
        }
        // The icon comes from two inputs, the night flag and isInputShown. For example, night with
        // the field shown gives young_show_night, and day with it hidden gives young_hide.
        val inputIcon = if (itNight) {
            if (isInputShown) R.drawable.young_show_night else R.drawable.young_hide_night
        } else {
            if (isInputShown) R.drawable.young_show else R.drawable.young_hide
        }
        view?.findViewById<ImageView>(R.id.fragment_young_input_show)?.setImageResource(inputIcon)
        view?.findViewById<ImageView>(R.id.fragment_young_confirm_show)?.setImageResource(if (itNight) {
            if (isConfirmShown) R.drawable.young_show_night else R.drawable.young_hide_night
        } else {
            if (isConfirmShown) R.drawable.young_show else R.drawable.young_hide
        })
        // Reuses inputIcon because the verify screen's toggle shares isInputShown with the set
        // screen's entry toggle.
        view?.findViewById<ImageView>(R.id.fragment_young_input_show_verify)?.setImageResource(inputIcon)
        view?.findViewById<TextView>(R.id.tv_input_password)?.setTextColor(if (itNight) {
            Util.getColor(R.color.color_E6_FFFFFF)
        } else {
            Util.getColor(R.color.color_E6000000)
        })
        view?.findViewById<TextView>(R.id.tv_confirm_password)?.setTextColor(if (itNight) {
            Util.getColor(R.color.color_E6_FFFFFF)
        } else {
            Util.getColor(R.color.color_E6000000)
        })
        view?.findViewById<TextView>(R.id.tv_input_password_verify)?.setTextColor(if (itNight) {
            Util.getColor(R.color.color_E6_FFFFFF)
        } else {
            Util.getColor(R.color.color_E6000000)
        })
        view?.findViewById<TextView>(R.id.young_tv_verify_tips1)?.setTextColor(if (itNight) {
            Util.getColor(R.color.color_99_FFFFFF)
        } else {
            Util.getColor(R.color.color_99000000)
        })
        view?.findViewById<TextView>(R.id.young_tv_verify_tips2)?.setTextColor(if (itNight) {
            Util.getColor(R.color.color_99_FFFFFF)
        } else {
            Util.getColor(R.color.color_99000000)
        })
        view?.findViewById<TextView>(R.id.tv_input_password)?.setTextColor(if (Util.isDarkMode()) {
            Util.getColor(R.color.color_99_FFFFFF)
        } else {
            Util.getColor(R.color.color_99000000)
        })
        view?.findViewById<TextView>(R.id.tv_confirm_password)?.setTextColor(if (Util.isDarkMode()) {
            Util.getColor(R.color.color_99_FFFFFF)
        } else {
            Util.getColor(R.color.color_99000000)
        })
        view?.findViewById<TextView>(R.id.tv_input_password_verify)?.setTextColor(if (Util.isDarkMode()) {
            Util.getColor(R.color.color_99_FFFFFF)
        } else {
            Util.getColor(R.color.color_99000000)
        })
        // Each PassWordLayout gets the theme flag too, so its own drawing can follow the switch.
        // Lookups for fields missing from this layout return null and are skipped.
        view?.findViewById<PassWordLayout>(R.id.input_password)?.onThemeChanged(theme)
        view?.findViewById<PassWordLayout>(R.id.confirm_password)?.onThemeChanged(theme)
        view?.findViewById<PassWordLayout>(R.id.input_password_verify)?.onThemeChanged(theme)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The tip text depends on the current state. When DBUtils.isHealthyMode() is true, it
        // explains turning the mode off; otherwise it explains turning it on.
        requireView().findViewById<TextView>(R.id.young_tv_verify_tips1)?.text = if (DBUtils.isHealthyMode()) {
            getString(R.string.young_verify_tip_turn_off)
        } else {
            getString(R.string.young_verify_tip_turn_on)
        }
        // SRC_ATOP tints the button background with a translucent white, marking it as not ready.
        // The filter only changes how the button looks; the click listener below still runs.
        requireView().findViewById<TextView>(R.id.btn_open_young_mode)?.background?.setColorFilter(
            PorterDuffColorFilter(Util.getColor(R.color.color_A8_FFFFFF), PorterDuff.Mode.SRC_ATOP)
        )
        requireView().findViewById<TextView>(R.id.tv_input_password)?.setTextColor(if (Util.isDarkMode()) {
            Util.getColor(R.color.color_99_FFFFFF)
        } else {
            Util.getColor(R.color.color_99000000)
        })
        requireView().findViewById<TextView>(R.id.tv_confirm_password)?.setTextColor(if (Util.isDarkMode()) {
            Util.getColor(R.color.color_99_FFFFFF)
        } else {
            Util.getColor(R.color.color_99000000)
        })
        // All three toggle icons start in the hidden state, matching the initial false values of
        // isInputShown and isConfirmShown.
        requireView().findViewById<ImageView>(R.id.fragment_young_input_show)?.setImageResource(if (Util.isDarkMode()) {
            R.drawable.young_hide_night
        } else {
            R.drawable.young_hide
        })
        requireView().findViewById<ImageView>(R.id.fragment_young_confirm_show)?.setImageResource(if (Util.isDarkMode()) {
            R.drawable.young_hide_night
        } else {
            R.drawable.young_hide
        })
        requireView().findViewById<ImageView>(R.id.fragment_young_input_show_verify)?.setImageResource(if (Util.isDarkMode()) {
            R.drawable.young_hide_night
        } else {
            R.drawable.young_hide
        })
        requireView().findViewById<TextView>(R.id.young_tv_verify_tips1)?.setTextColor(if (Util.isDarkMode()) {
            Util.getColor(R.color.color_99_FFFFFF)
        } else {
            Util.getColor(R.color.color_99000000)
        })
        requireView().findViewById<TextView>(R.id.young_tv_verify_tips2)?.setTextColor(if (Util.isDarkMode()) {
            Util.getColor(R.color.color_99_FFFFFF)
        } else {
            Util.getColor(R.color.color_99000000)
        })
        // Only the confirm field drives the open button's look. Every change re-applies the tint
        // and clears the field's error marks; onFinished removes the tint.
        requireView().findViewById<PassWordLayout>(R.id.confirm_password)?.setPwdChangeListener(object : PassWordLayout.OnPwdChangeListener {
            override fun onNull() {
                LOG.D("密码清空", "null")
            }

            override fun onChange(pwd: String?) {
                requireView().findViewById<TextView>(R.id.btn_open_young_mode)?.background?.setColorFilter(
                    PorterDuffColorFilter(Util.getColor(R.color.color_A8_FFFFFF), PorterDuff.Mode.SRC_ATOP)
                )
                // Clears the error state that the mismatch branch of the open button's click sets
                // with showPassError.
                requireView().findViewById<PassWordLayout>(R.id.confirm_password)?.clearErrorStates()
                LOG.D("密码改变", "${pwd?.length}")
            }

            override fun onFinished(pwd: String) {
                requireView().findViewById<TextView>(R.id.btn_open_young_mode)?.background?.clearColorFilter()
                LOG.D("密码改变", "结束")
            }
        })

        // Flips isInputShown and passes 2 (shown) or 0 (hidden) to setmShowPassType. The icon is
        // picked from the new state and the current dark mode.
        requireView().findViewById<ImageView>(R.id.fragment_young_input_show)?.setOnClickListener {
            if (isInputShown) {
                isInputShown = false
                requireView().findViewById<PassWordLayout>(R.id.input_password)?.setmShowPassType(0)
                requireView().findViewById<ImageView>(R.id.fragment_young_input_show)?.setImageResource(if (Util.isDarkMode()) {
                    R.drawable.young_hide_night
                } else {
                    R.drawable.young_hide
                })
            } else {
                isInputShown = true
                requireView().findViewById<PassWordLayout>(R.id.input_password)?.setmShowPassType(2)
                requireView().findViewById<ImageView>(R.id.fragment_young_input_show)?.setImageResource(if (Util.isDarkMode()) {
                    R.drawable.young_show_night
                } else {
                    R.drawable.young_show
                })
            }
        }

        // Same toggle as the entry field, but for the confirm field, using isConfirmShown.
        requireView().findViewById<ImageView>(R.id.fragment_young_confirm_show)?.setOnClickListener {
            if (isConfirmShown) {
                isConfirmShown = false
                requireView().findViewById<PassWordLayout>(R.id.confirm_password)?.setmShowPassType(0)
                requireView().findViewById<ImageView>(R.id.fragment_young_confirm_show)?.setImageResource(if (Util.isDarkMode()) {
                    R.drawable.young_hide_night
                } else {
                    R.drawable.young_hide
                })
            } else {
                isConfirmShown = true
                requireView().findViewById<PassWordLayout>(R.id.confirm_password)?.setmShowPassType(2)
                requireView().findViewById<ImageView>(R.id.fragment_young_confirm_show)?.setImageResource(if (Util.isDarkMode()) {
                    R.drawable.young_show_night
                } else {
                    R.drawable.young_show
                })
            }
        }

        // Compares the two fields by their passString values. The empty check runs only when they
        // match, so two empty fields produce the empty-password toast, not the mismatch tip.
        requireView().findViewById<TextView>(R.id.btn_open_young_mode)?.setOnClickListener {
            val confirmSS = requireView().findViewById<PassWordLayout>(R.id.confirm_password)?.passString
            val inputSS = requireView().findViewById<PassWordLayout>(R.id.input_password)?.passString
            if (confirmSS == inputSS) {
                if (TextUtils.isEmpty(requireView().findViewById<PassWordLayout>(R.id.confirm_password)?.passString)) {
                    APP.showToast("密码不能为空")
                } else {
                    // Passes the tip view, the entered password, the button and clearPwd. Any
                    // result message or button change is up to the presenter.
                    mPresenter?.savePass(
                        requireView().findViewById(R.id.young_tv_tips),
                        requireView().findViewById<PassWordLayout>(R.id.input_password)?.passString,
                        requireView().findViewById(R.id.btn_open_young_mode),
                        clearPwd
                    )
                }
            } else {
                // On a mismatch the tip becomes visible with the error text, and the confirm field
                // is marked as wrong until its next change.
                requireView().findViewById<TextView>(R.id.young_tv_tips)?.visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.young_tv_tips)?.text = APP.getString(R.string.password_setting_error)
                requireView().findViewById<PassWordLayout>(R.id.confirm_password)?.showPassError()
            }
        }

        // The close button on the verify screen starts tinted in the same way, and its field's
        // listener below removes or re-applies the tint.
        requireView().findViewById<TextView>(R.id.btn_close_young_mode)?.background?.setColorFilter(
            PorterDuffColorFilter(Util.getColor(R.color.color_A8_FFFFFF), PorterDuff.Mode.SRC_ATOP)
        )
        requireView().findViewById<PassWordLayout>(R.id.input_password_verify)?.setPwdChangeListener(object : PassWordLayout.OnPwdChangeListener {
            override fun onNull() {
                LOG.D("密码清空", "null")
            }

            override fun onChange(pwd: String?) {
                requireView().findViewById<TextView>(R.id.btn_close_young_mode)?.background?.setColorFilter(
                    PorterDuffColorFilter(Util.getColor(R.color.color_A8_FFFFFF), PorterDuff.Mode.SRC_ATOP)
                )
                requireView().findViewById<PassWordLayout>(R.id.input_password_verify)?.clearErrorStates()
                LOG.D("密码改变", "${pwd?.length}")
            }

            override fun onFinished(pwd: String) {
                requireView().findViewById<TextView>(R.id.btn_close_young_mode)?.background?.clearColorFilter()
                LOG.D("密码改变", "结束")
            }
        })

        requireView().findViewById<TextView>(R.id.tv_input_password_verify)?.setTextColor(if (Util.isDarkMode()) {
            Util.getColor(R.color.color_99_FFFFFF)
        } else {
            Util.getColor(R.color.color_99000000)
        })

        // Shares isInputShown with the set screen's entry toggle, and drives
        // input_password_verify.
        requireView().findViewById<ImageView>(R.id.fragment_young_input_show_verify)?.setOnClickListener {
            if (isInputShown) {
                isInputShown = false
                requireView().findViewById<PassWordLayout>(R.id.input_password_verify)?.setmShowPassType(0)
                requireView().findViewById<ImageView>(R.id.fragment_young_input_show_verify)?.setImageResource(if (Util.isDarkMode()) {
                    R.drawable.young_hide_night
                } else {
                    R.drawable.young_hide
                })
            } else {
                isInputShown = true
                requireView().findViewById<PassWordLayout>(R.id.input_password_verify)?.setmShowPassType(2)
                requireView().findViewById<ImageView>(R.id.fragment_young_input_show_verify)?.setImageResource(if (Util.isDarkMode()) {
                    R.drawable.young_show_night
                } else {
                    R.drawable.young_show
                })
            }
        }

        requireView().findViewById<TextView>(R.id.btn_close_young_mode)?.setOnClickListener {
            // Hands over the error tip view and the verify field itself, so the presenter reads
            // the entered value and reports any failure.
            mPresenter?.verifyPass(
                requireView().findViewById(R.id.young_tv_verify_error_tips),
                requireView().findViewById(R.id.input_password_verify)
            )
        }
        // For accounts where PluginRely.isNewAccount() is true, the whole tip block is hidden,
        // including the young_tv_verify_tips3 link below.
        if (PluginRely.isNewAccount()) {
            requireView().findViewById<LinearLayout>(R.id.ll_young_tv_verify_tips)?.visibility = View.GONE
        }
        requireView().findViewById<TextView>(R.id.young_tv_verify_tips3)?.setOnClickListener {
            if (mRootView != null) {
                // Passes the whole root view, so the presenter can reach any view it needs.
                mPresenter?.verifyHwPwd(mRootView!!)
            }
        }
        // Lift the bottom buttons above the soft keyboard while it is shown
        KeyboardStateHelper.setListener(activity, object : KeyboardStateHelper.KeyboardStateListener {
            // Moves both buttons up by the reported keyboard height. For example, with height 800
            // and dipToPixel2(48) returning 144, bottomMargin becomes 944. Only the button present
            // in the current layout is changed.
            override fun keyBoardShow(height: Int) {
                (getView()?.findViewById<TextView>(R.id.btn_open_young_mode)?.layoutParams as? RelativeLayout.LayoutParams)?.apply {
                    bottomMargin = height + Util.dipToPixel2(48)
                }
                (getView()?.findViewById<TextView>(R.id.btn_close_young_mode)?.layoutParams as? RelativeLayout.LayoutParams)?.apply {
                    bottomMargin = height + Util.dipToPixel2(48)
                }
                // Assigning the params back is what makes the view lay itself out again with the
                // new margin.
                getView()?.findViewById<TextView>(R.id.btn_open_young_mode)
                    ?.setLayoutParams(getView()?.findViewById<TextView>(R.id.btn_open_young_mode)?.layoutParams as RelativeLayout.LayoutParams)
                getView()?.findViewById<TextView>(R.id.btn_close_young_mode)
                    ?.setLayoutParams(getView()?.findViewById<TextView>(R.id.btn_close_young_mode)?.layoutParams as RelativeLayout.LayoutParams)
            }

            // Restores the 48 dp margin, ignoring height, so showing and then hiding the keyboard
            // returns both buttons to where they started.
            override fun keyBoardHide(height: Int) {
                (getView()?.findViewById<TextView>(R.id.btn_open_young_mode)?.layoutParams as? RelativeLayout.LayoutParams)?.apply {
                    bottomMargin = Util.dipToPixel2(48)
                }
                (getView()?.findViewById<TextView>(R.id.btn_close_young_mode)?.layoutParams as? RelativeLayout.LayoutParams)?.apply {
                    bottomMargin = Util.dipToPixel2(48)
                }
                getView()?.findViewById<TextView>(R.id.btn_open_young_mode)
                    ?.setLayoutParams(getView()?.findViewById<TextView>(R.id.btn_open_young_mode)?.layoutParams as RelativeLayout.LayoutParams)
                getView()?.findViewById<TextView>(R.id.btn_close_young_mode)
                    ?.setLayoutParams(getView()?.findViewById<TextView>(R.id.btn_close_young_mode)?.layoutParams as RelativeLayout.LayoutParams)
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
