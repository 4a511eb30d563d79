package com.zalvazo.car.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zalvazo.car.R;
import com.zalvazo.car.adapter.ChatMessageAdapter;
import com.zalvazo.car.bean.MessageInfo;
import com.zalvazo.car.dao.UserDao;
import com.zalvazo.car.eventbus.ChatEndEvents;
import com.zalvazo.car.eventbus.ChatEvents;
import com.zalvazo.car.net.ChatTask;
import com.zalvazo.car.net.callback.ApiCallBack2;
import com.zalvazo.car.net.utils.ApiResult;
import com.zalvazo.car.ui.activity.base.BaseTitleActivity;
import com.zalvazo.car.util.ActivityUtil;
import com.zalvazo.car.util.PopupUtil;
import com.zalvazo.car.util.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 与一位用户的聊天：param 0 对方 id，param 1 对方头像，param 2 对方名称。
 * 打开时取最近一页消息（getchats，timestamp 为打开时刻，之后发来的不会挤动分页），滑到顶部再取更早一页；
 * 取到后把打开时刻以前的消息设为已读；发文字消息由 ChatMessageAdapter 在绑定行时发出。
 */
public class ChatActivity extends BaseTitleActivity {
	static final int PAGESIZE = 20;
	RecyclerView rv_chat;
	EditText et_content;
	Button btn_send;
	LinearLayoutManager layoutManager;
	ChatMessageAdapter adapter;
	String touid;
	String touserimg;
	String tousername;
	String openTime;
	int page = 1;
	boolean isLoading = false;
	boolean isLoadOver = false;

	public static void start(Context context, String touid, String touserimg, String tousername) {
		ActivityUtil.start(context, ChatActivity.class, StringUtils.nullStrToEmpty(touid),
				StringUtils.nullStrToEmpty(touserimg), StringUtils.nullStrToEmpty(tousername));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
	}

	@Override
	public void initView() {
		super.initView();
		EventBus.getDefault().register(this);
		rv_chat = (RecyclerView) findViewById(R.id.rv_chat);
		et_content = (EditText) findViewById(R.id.et_content);
		btn_send = (Button) findViewById(R.id.btn_send);
		layoutManager = new LinearLayoutManager(this);
		rv_chat.setLayoutManager(layoutManager);
	}

	@Override
	public void initData() {
		super.initData();
		touid = ActivityUtil.getStringParam(this, 0);
		touserimg = ActivityUtil.getStringParam(this, 1);
		tousername = ActivityUtil.getStringParam(this, 2);
		openTime = String.valueOf(System.currentTimeMillis());
		setTopTxt(tousername);
		adapter = new ChatMessageAdapter(this);
		adapter.setLeftName(tousername);
		adapter.setLeftHeadPic(touserimg);
		Map<String, String> heads = new HashMap<String, String>();
		heads.put(touid, touserimg);
		adapter.setReceiveUserHeadPic(heads);
		Map<String, String> names = new HashMap<String, String>();
		names.put(touid, tousername);
		adapter.setReceiveUsername(names);
		rv_chat.setAdapter(adapter);
	}

	@Override
	public void initListener() {
		super.initListener();
		btn_send.setOnClickListener(this);
		setRightTxt("清空", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clearChats();
			}
		});
		rv_chat.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				// 向上滑到第一条时取更早的一页
				if (dy < 0 && layoutManager.findFirstVisibleItemPosition() == 0 && !isLoading && !isLoadOver) {
					getChats(false);
				}
			}
		});
	}

	@Override
	public void requestDataFromNet() {
		super.requestDataFromNet();
		getChats(true);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.btn_send) {
			String content = et_content.getText().toString();
			if (StringUtils.isBlank(content)) {
				PopupUtil.toast("请输入消息内容");
				return;
			}
			MessageInfo info = new MessageInfo();
			info.setFromuid(UserDao.getUserId());
			info.setTouid(touid);
			info.setMsgtype(ChatTask.TXT);
			info.setContent(content);
			info.setSendtime(String.valueOf(System.currentTimeMillis()));
			// 4：未发送，适配器绑定这一行时调用 sendmessage
			info.setSendend(4);
			adapter.add(info);
			rv_chat.scrollToPosition(adapter.getItemCount() - 1);
			et_content.setText("");
		}
	}

	/**
	 * 第一次取最近一页并滚到底部；之后每次取更早一页插到最前面。
	 */
	private void getChats(final boolean isFirst) {
		isLoading = true;
		ChatTask.findChatList(openTime, touid, String.valueOf(PAGESIZE), String.valueOf(page), new ApiCallBack2<List<MessageInfo>>() {
			@Override
			public void onFinish() {
				super.onFinish();
				isLoading = false;
			}

			@Override
			public void onResultNullOrEmptyList(ApiResult<List<MessageInfo>> apiResult) {
				super.onResultNullOrEmptyList(apiResult);
				isLoadOver = true;
			}

			@Override
			public void onMsgSuccess(List<MessageInfo> list) {
				super.onMsgSuccess(list);
				page++;
				if (list.size() < PAGESIZE) {
					isLoadOver = true;
				}
				if (isFirst) {
					adapter.addAll(list);
					rv_chat.scrollToPosition(adapter.getItemCount() - 1);
					ChatTask.readByUser(touid, openTime, new ApiCallBack2());
				} else {
					adapter.addAllTonum(0, list);
					layoutManager.scrollToPositionWithOffset(list.size(), 0);
				}
			}
		});
	}

	private void clearChats() {
		ChatTask.chatsClear(touid, new ApiCallBack2() {
			@Override
			public void onMsgSuccess(Object param) {
				super.onMsgSuccess(param);
				adapter.clear();
				isLoadOver = true;
			}
		});
	}

	/**
	 * 聊天中收到对方的新消息：加到末尾并按 id 设为已读。
	 */
	public void onEventMainThread(ChatEvents.HuanXininfoEvent event) {
		MessageInfo info = event.gethuanXininfo();
		if ("huanxin".equals(event.getKey()) && touid.equals(info.getFromuid())) {
			adapter.add(info);
			rv_chat.scrollToPosition(adapter.getItemCount() - 1);
			ChatTask.readById(info.getId(), new ApiCallBack2());
		}
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		// 聊天列表据此刷新未读标记
		EventBus.getDefault().post(new ChatEndEvents(1));
		super.onDestroy();
	}
}
