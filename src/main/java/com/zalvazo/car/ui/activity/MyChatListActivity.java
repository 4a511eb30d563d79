/*
 * All list behaviour lives in ClubChatListFragment. This activity only sets the title and puts a
 * new instance into fl_content, and replace swaps out any fragment already in that container.
 */
package com.zalvazo.car.ui.activity;

import android.os.Bundle;

import com.zalvazo.car.R;
import com.zalvazo.car.ui.activity.base.BaseTitleActivity;
import com.zalvazo.car.ui.fragment.ClubChatListFragment;

/**
 * 我的聊天：会话列表，即俱乐部交朋友页第三个标签 ClubChatListFragment（chats_list），点一行进入 ChatActivity。
 */
public class MyChatListActivity extends BaseTitleActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_chat_list);
	}

	@Override
	public void initData() {
		super.initData();
		setTopTxt("我的聊天");
		getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, new ClubChatListFragment()).commit();
	}
}
