package unnamed;

import androidx.fragment.app.Fragment;

/**
 * FragmentReceiver 此接口用于接收fragment
 *
 */
public interface FragmentReceiver {
    /**
     * 传递 fragment
     *
     * @param fragment 正在使用的fragment实例
     */
    void setFragment(Fragment fragment);
}
