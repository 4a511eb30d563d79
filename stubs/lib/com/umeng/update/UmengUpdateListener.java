package com.umeng.update;

// Stand-in for Umeng update's UmengUpdateListener: status 0 has update, 1 no update, 2 no wifi,
// 3 time out.

public interface UmengUpdateListener {
	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
