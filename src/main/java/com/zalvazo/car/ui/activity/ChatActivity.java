/*
 * The paging state is page, isLoading and isLoadOver, and the scroll listener, getChats and
 * clearChats all share it. Each successful fetch advances page, a short or empty page or a clear
 * stops further fetches, and isLoading blocks overlapping requests. Outgoing text, picture and
 * voice messages all pass through addUnsent, while incoming ones arrive as EventBus events, so the
 * activity registers in initView and unregisters in onDestroy. One MediaRecorder is held in
 * recorder between the touch-down handler and the touch-up handler.
 */
package com.zalvazo.car.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zalvazo.car.R;
import com.zalvazo.car.adapter.ChatMessageAdapter;
import com.zalvazo.car.app.AppConstants;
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

import cn.finalteam.galleryfinal.GalleryHelper;
import cn.finalteam.galleryfinal.model.PhotoInfo;
import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 与一位用户的聊天：param 0 对方 id，param 1 对方头像，param 2 对方名称。
 * 打开时取最近一页消息（getchats，timestamp 为打开时刻，之后发来的不会挤动分页），滑到顶部再取更早一页；
 * 取到后把打开时刻以前的消息设为已读。发文字、相册里的图片、按住录的语音：加一行未发送的消息，
 * 由 ChatMessageAdapter 在绑定行时发出（图片、语音先 uploadimg 上传本地文件，再以其地址 sendmessage）。
 */
public class ChatActivity extends BaseTitleActivity {
	/**
	 * Rows per request. A response with fewer rows than this is taken as the oldest page.
	 */
	static final int PAGESIZE = 20;
	RecyclerView rv_chat;
	EditText et_content;
	Button btn_send;
	Button btn_picture;
	Button btn_voice;
	MediaRecorder recorder;
	/**
	 * Output file of the recording in progress. After a successful stop it becomes the filepath of
	 * the voice message.
	 */
	String voicePath;
	LinearLayoutManager layoutManager;
	ChatMessageAdapter adapter;
	String touid;
	String touserimg;
	String tousername;
	/**
	 * Set once in initData and sent with every page request and with readByUser, so all pages and
	 * the read mark refer to the same moment.
	 */
	String openTime;
	/**
	 * Next page to request, starting at 1. It only increases after a page with rows.
	 */
	int page = 1;
	boolean isLoading = false;
	boolean isLoadOver = false;

	public static void start(Context context, String touid, String touserimg, String tousername) {
		// Nulls become empty strings, so initData reads back three strings in the same order.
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
		btn_picture = (Button) findViewById(R.id.btn_picture);
		btn_voice = (Button) findViewById(R.id.btn_voice);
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
		// Only touid is entered, because the other side of this screen is always that one user.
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
		btn_picture.setOnClickListener(this);
		// 按下开始录音，松开停止并发送，时长为按住的秒数
		btn_voice.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						startRecord();
						break;
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
						// Held time in milliseconds, from touch-down to release or cancel. A
						// cancelled gesture still stops the recording and sends it.
						stopRecord(event.getEventTime() - event.getDownTime());
						break;
				}
				// Returning true keeps the rest of the gesture coming to this listener, which is
				// what lets ACTION_UP arrive.
				return true;
			}
		});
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
		// The first page also scrolls to the newest message and marks messages read.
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
			addUnsent(ChatTask.TXT, content, null, null);
			et_content.setText("");
		} else if (v.getId() == R.id.btn_picture) {
			// The chosen photo returns through onActivityResult.
			GalleryHelper.openGallerySingle(this, false, new GalleryImageLoader());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only this one request-code and result-code pair is read as a picked photo. Every other
		// result is ignored.
		if (requestCode == 1002 && resultCode == 1000) {
			PhotoInfo photoInfo = data.getParcelableExtra("result_data");
			addUnsent(ChatTask.PICTURE, null, photoInfo.getPhotoPath(), null);
		}
	}

	private void startRecord() {
		File dir = new File(AppConstants.SDFILE_PATH + "voice/");
		dir.mkdirs();
		// The name is the current time in milliseconds, so every recording gets its own file.
		voicePath = new File(dir, System.currentTimeMillis() + ".amr").getPath();
		recorder = new MediaRecorder();
		try {
			// 没有录音权限时 setAudioSource 抛出 RuntimeException
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(voicePath);
			recorder.prepare();
			recorder.start();
			btn_voice.setText("松开 发送");
		} catch (Exception e) {
			// The recorder is released and left null on a failed setup, so the stopRecord that
			// follows on release returns at once.
			recorder.release();
			recorder = null;
			PopupUtil.toast("录音失败");
		}
	}

	private void stopRecord(long millis) {
		// recorder is null when startRecord failed, so nothing is stopped or sent. The duration
		// sent is rounded up: 1500 ms becomes 2 and 3000 ms stays 3.
		if (recorder == null) {
			return;
		}
		btn_voice.setText("按住 说话");
		try {
			recorder.stop();
		} catch (RuntimeException e) {
			// 按得太短，没有录到声音
			PopupUtil.toast("录音时间太短");
			return;
		} finally {
			// finally runs on both paths, including the early return for a recording that is too
			// short, so the recorder is released and cleared every time.
			recorder.release();
			recorder = null;
		}
		// 不足一秒的算一秒
		addUnsent(ChatTask.AUDIO, null, voicePath, String.valueOf((millis + 999) / 1000));
	}

	/**
	 * 加一行我发的消息，sendend 4（未发送）：适配器绑定这一行时发出。
	 */
	private void addUnsent(String msgtype, String content, String filepath, String shichang) {
		MessageInfo info = new MessageInfo();
		info.setFromuid(UserDao.getUserId());
		info.setTouid(touid);
		info.setMsgtype(msgtype);
		info.setContent(content);
		info.setFilepath(filepath);
		info.setShichang(shichang);
		// Local send time in milliseconds, the same unit as openTime.
		info.setSendtime(String.valueOf(System.currentTimeMillis()));
		info.setSendend(4);
		adapter.add(info);
		// The newest rows sit at the end of the list, so showing the new row means scrolling to
		// the last position.
		rv_chat.scrollToPosition(adapter.getItemCount() - 1);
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
				// Cleared here rather than in the result handlers, so every outcome that reaches
				// onFinish unlocks further loading.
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
				// Example: the first call asks for page 1, and after 20 rows the next scroll to
				// the top asks for page 2. A page of 15 rows sets isLoadOver, and no further
				// request is made.
				page++;
				if (list.size() < PAGESIZE) {
					isLoadOver = true;
				}
				if (isFirst) {
					adapter.addAll(list);
					rv_chat.scrollToPosition(adapter.getItemCount() - 1);
					// Messages are marked read only after the first page arrives. Because openTime
					// is used, messages that arrive later are marked one by one through readById
					// instead.
					ChatTask.readByUser(touid, openTime, new ApiCallBack2());
				} else {
					adapter.addAllTonum(0, list);
					// Inserting at 0 pushes the rows that were on screen down by list.size().
					// Scrolling to that position keeps the former first row at the top instead of
					// jumping to the oldest row.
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
				// After a clear there is nothing older to fetch, so the scroll listener stops
				// paging.
				isLoadOver = true;
			}
		});
	}

	/**
	 * 聊天中收到对方的新消息：加到末尾并按 id 设为已读。
	 */
	public void onEventMainThread(ChatEvents.HuanXininfoEvent event) {
		MessageInfo info = event.gethuanXininfo();
		// Only events with the huanxin key that come from the person in this chat are shown.
		// Messages from other users are ignored here.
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
