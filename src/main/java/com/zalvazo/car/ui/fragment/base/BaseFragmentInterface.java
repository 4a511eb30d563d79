/*
 * Hooks a fragment implements to set up its views, data and listeners and to load from the
 * network.
 */
package com.zalvazo.car.ui.fragment.base;

import android.view.View;

/**
 * 业务模块所需要的UI接口类
 */
public interface BaseFragmentInterface {
    void initView(View root);

    void initData();

    void initListener();

    void requestDataFromNet();
}
