/*
 * Declares a callback that receives response bytes on success, or no data on failure.
 */
package com.zalvazo.car.util;

public class SynchronizeController {
	public static interface SynchronizeListener {
		void onSuccess(byte[] response);

		void onFailure();

	}

}
