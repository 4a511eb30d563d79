/*
 * Switches one container between a fixed array of fragments, using a single transaction per call.
 * added records which fragments are already attached, so each is added only once and afterwards
 * just shown or hidden.
 */
package com.zalvazo.car.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * 在一个容器中切换一组 Fragment：首次切到时添加，其余隐藏。
 */
public class FragmentUtil {

	private final Fragment[] fragments;
	private final FragmentManager fragmentManager;
	private final int containerId;
	private final boolean[] added;
	/** 当前显示的位置，未切换过时为 -1 */
	private int index = -1;

	public FragmentUtil(Fragment[] fragments, FragmentManager fragmentManager, int containerId) {
		this.fragments = fragments;
		this.fragmentManager = fragmentManager;
		this.containerId = containerId;
		this.added = new boolean[fragments.length];
	}

	public void switchTo(int index) {
		FragmentTransaction ft = fragmentManager.beginTransaction();
		for (int i = 0; i < fragments.length; i++) {
			if (i == index) {
				if (!added[i]) {
					ft.add(containerId, fragments[i]);
					added[i] = true;
				}
				ft.show(fragments[i]);
			} else if (added[i]) {
				ft.hide(fragments[i]);
			}
		}
		ft.commitAllowingStateLoss();
		this.index = index;
	}

	public int getIndex() {
		return index;
	}
}
