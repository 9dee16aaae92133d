/*
 * Base fragment that registers itself with TraversalManager3 as a network-change observer once its
 * activity is created; onNetworkChanged does nothing here, so subclasses override it to react.
 */
package com.huawei.reader.user.impl.common;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.huawei.reader.common.life.INetworkChangeObserver;
import com.huawei.reader.hrwidget.base.BaseFragment;

import unnamed.TraversalManager3;

public abstract class UserBehaviorFragment extends BaseFragment implements INetworkChangeObserver {
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        TraversalManager3.getInstance().registerNetworkChangeObserver(this);
    }

    @Override
    public void onNetworkChanged(Boolean connect) {

    }
}
