/*
 * Keeps a process-wide stack of live activities behind a lazily created singleton, so any code can
 * reach the newest one through currentActivity. The result is right only when every addActivity is
 * matched by a removeActivity; otherwise a finished activity stays on the stack.
 */
package com.zalvazo.car.app;

import android.app.Activity;

import java.util.Stack;

/**
 * Activity 栈管理：BaseActivity 创建时入栈，销毁时出栈。
 */
public class AppManager {

	private static AppManager instance;

	private final Stack<Activity> activityStack = new Stack<Activity>();

	private AppManager() {
	}

	public static AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	public void removeActivity(Activity activity) {
		// Stack.remove drops the first equal element wherever it sits, not only the top.
		activityStack.remove(activity);
	}

	/** 当前（最后入栈且未出栈的）Activity，栈空时为 null */
	public Activity currentActivity() {
		return activityStack.isEmpty() ? null : activityStack.lastElement();
	}
}
