/*
 * Runs a repeating java.util.Timer whose ticks are posted to a Handler, so each listener is called
 * on the Handler's thread with a tick count starting at 0. Returning true from onInternal cancels
 * the timer.
 */
package com.zalvazo.car.util;

import android.os.Handler;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

public class TimerUtil {

	public static void schedual(long delay, long internal,
			TimerListener listener) {
		Wrapper wrapper = new Wrapper();
		wrapper.listener = listener;
		wrapper.timer.schedule(new TimerTask() {
			@Override
			public void run() {
				Message message = new Message();
				message.obj = wrapper;
				handler.sendMessage(message);
			}
		}, delay, internal);

	}

	/**
	 * Bound to the looper of the thread that first initializes TimerUtil.
	 */
	static InternalHandler handler = new InternalHandler();

	static class InternalHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			Wrapper wrapper = (Wrapper) msg.obj;
			boolean end = wrapper.listener.onInternal(wrapper.tick);
			if (end) {
				wrapper.timer.cancel();
			}
			wrapper.tick++;
		}
	}

	static class Wrapper {
		final Timer timer = new Timer();
		TimerListener listener;
		int tick;
	}

	public interface TimerListener {
		boolean onInternal(int tick);
	}

}
