package com.zalvazo.car.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.easemob.chat.EMMessage;
import com.easemob.util.NetUtils;
import com.zalvazo.car.R;
import com.zalvazo.car.app.AppManager;
import com.zalvazo.car.bean.AddressModel;
import com.zalvazo.car.bean.ClubDongTaiModel;
import com.zalvazo.car.bean.HavenewModel;
import com.zalvazo.car.bean.ImageTiYanModel;
import com.zalvazo.car.bean.JPushBean;
import com.zalvazo.car.bean.MessageInfo;
import com.zalvazo.car.bean.Status;
import com.zalvazo.car.dao.LocationDao;
import com.zalvazo.car.dao.ShopUserDao;
import com.zalvazo.car.dao.UserDao;
import com.zalvazo.car.eventbus.ChatEvents;
import com.zalvazo.car.eventbus.JPushEvent;
import com.zalvazo.car.eventbus.LoginSuccessEvent;
import com.zalvazo.car.eventbus.ReflashCityEvent;
import com.zalvazo.car.eventbus.ReflashJingYingCenterEvent;
import com.zalvazo.car.eventbus.ReflashPersonCenterEvent;
import com.zalvazo.car.net.ClubTask;
import com.zalvazo.car.net.MainPageTask;
import com.zalvazo.car.net.UserTask;
import com.zalvazo.car.net.callback.ApiCallBack2;
import com.zalvazo.car.net.utils.ApiResult;
import com.zalvazo.car.ui.activity.base.BaseNoTitleActivity;
import com.zalvazo.car.ui.dialog.CommonDialog;
import com.zalvazo.car.ui.dialog.DialogHelper;
import com.zalvazo.car.ui.dialog.JiangLiDialog;
import com.zalvazo.car.ui.fragment.ClubMainFragment_v2;
import com.zalvazo.car.ui.fragment.MainFragment;
import com.zalvazo.car.ui.fragment.PersonCenterFragment;
import com.zalvazo.car.ui.fragment.ShopMainFragment_V2;
import com.zalvazo.car.util.ActivityUtil;
import com.zalvazo.car.util.FragmentUtil;
import com.zalvazo.car.util.GsonUtil;
import com.zalvazo.car.util.Logger;
import com.zalvazo.car.util.PopupUtil;
import com.zalvazo.car.util.StringUtils;
import com.bigkoo.pickerview.city.CityBean;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import de.greenrobot.event.EventBus;

public class MainActivity extends BaseNoTitleActivity {
    /**
     * The index in this array is the tab index used by switchTo and fragmentUtil: 0 is home, 1 is
     * shop, 2 is the club tab and 3 is the personal center.
     */
    Fragment[] fragments = new Fragment[]{new MainFragment(), new ShopMainFragment_V2(), new ClubMainFragment_v2(),
            new PersonCenterFragment()
    };
    int selectedindex = 0;

    FragmentUtil fragmentUtil;
    RadioGroup radioGroup;
    String extrasStr;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1006 comes from the profile-edit prompt in getIsNeedEditPersionInfo. With
        // RESULT_OK, the club tab is opened again, which runs the server check once more.
        if (requestCode == 1006 && resultCode == RESULT_OK) {
            switchTo(2);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
    }

    @Override
    public void initView() {
        super.initView();
        EventBus.getDefault().register(this);//注册toEventbus
        Logger.i("Test", "initView：");
        initBottomBar();
        // The push registration id is fetched only when none is stored yet, and a blank id is not
        // saved. It is written to both the user store and the shop-user store.
        if (StringUtils.isEmpty(UserDao.getRegistrationID())) {
            String registid = JPushInterface.getRegistrationID(this);
            if (StringUtils.isNotBlank(registid)) {
                UserDao.setRegistrationID(registid);
                ShopUserDao.setRegistrationID(registid);
            }
            Logger.i("Test", "极光推送吗jPush registrationID:" + registid);
        }

    }

    @Override
    public void initListener() {
        super.initListener();
    }

    @Override
    public void initData() {
        super.initData();
        // A push payload delivered through the launch intent is kept here and processed at the end
        // of requestDataFromNet, once the tabs exist.
        if (getIntent() != null && getIntent().hasExtra("jpush")) {
            extrasStr = getIntent().getStringExtra("jpush");
            Logger.i("Test", "接受到推送 extrasStr:" + extrasStr);
        }

        if(StringUtils.isNotBlank(UserDao.getUserToken()))
        {
            loginHuanXin();
        }

    }

    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();

        // The reward image dialog is shown at most once. The flag is set only after a successful
        // response, so a failed request is retried on the next start.
        if (UserDao.getHasOpenAd() <= 0) {
            MainPageTask.getTiYanQuanImange(new ApiCallBack2<ImageTiYanModel>() {

                @Override
                public void onMsgSuccess(ImageTiYanModel param) {
                    super.onMsgSuccess(param);
                    showJiangLiDialog(param.getImgpath());
                    UserDao.setHasOpenAd(1);
                }

                @Override
                public void onSuccess2(ApiResult<ImageTiYanModel> t) {
                    super.onSuccess2(t);
                    // A state of -1 from this request is treated as an expired login. It clears
                    // the stored login and opens the login screen.
                    if (t.getEntity().getState() == -1) {//登录过期
                        UserDao.cleaAllLogininfo();
                        ActivityUtil.start(MainActivity.this, LoginActivity.class);
                    }
                }
            });
        }

        LocationDao.getCacheLocation(new LocationDao.MyLocationListener() {
            @Override
            public void onReceiveLocation(final LocationDao.MyLocation location) {
                Logger.i("Test", "MainActivity 当前坐标:lat:" + location.getLatitude() + " lng:" + location.getLongitude() + " city:" + location.getCity());

                MainPageTask.getCityByLocation(String.valueOf(location.getLongitude()), String.valueOf(location.getLatitude()), new ApiCallBack2<AddressModel>() {
                    @Override
                    public void onMsgSuccess(final AddressModel param) {
                        super.onMsgSuccess(param);

                        // When a city was already chosen and the located city has a different
                        // name, the user is asked before switching. When no city is stored yet, or
                        // the names match, the located city is saved without asking.
                        final CityBean oldCity = LocationDao.getSelectedCityModel();
                        if (oldCity != null) {

                            if (!oldCity.getName().equals(param.getName())) {
                                // The dialog is skipped if the activity has been destroyed by the
                                // time the async response arrives. The new city is then not saved.
                                if (MainActivity.this != null && !isDestoryed) {
                                    final CommonDialog dialog = DialogHelper.getPinterestDialogCancelable(MainActivity.this);
                                    dialog.setMessageNotHtml("\n系统定位您现在在" + param.getName() + ",是否切换到" + param.getName() + "？\n");

                                    dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            saveLocation(param,location.getLatitude(),location.getLongitude());
                                        }
                                    });
                                    dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });

                                    dialog.show();
                                }
                            } else {
                                saveLocation(param, location.getLatitude(), location.getLongitude());
                            }
                        } else {
                            saveLocation(param,location.getLatitude(),location.getLongitude());
                        }
                    }

                });
            }
        });
        checkVerson();
        reflashMessage();
        if (StringUtils.isNotBlank(extrasStr)) {
            doPoseJPush(this, extrasStr);
        }
    }

    /**
     * Stores the located city both as the located city and as the selected city, then posts a
     * ReflashCityEvent so other screens can reload for it. Latitude and longitude are stored as
     * strings.
     */
    private void saveLocation(AddressModel dingwei,double lat,double lon) {
        LocationDao.setCity(dingwei.getName());
        CityBean bean = new CityBean();
        bean.setLat(String.valueOf(lat));
        bean.setLng(String.valueOf(lon));
        bean.setName(dingwei.getName());
        bean.setShortname(dingwei.getShortname());
        bean.setId(dingwei.getId());
        LocationDao.setDingWeiCityModel(bean);
        LocationDao.setSelectedCityModel(bean);
        EventBus.getDefault().post(new ReflashCityEvent(bean));
    }

    public void reflashMessage() {
        if(StringUtils.isNotBlank(UserDao.getUserToken()))
        {
            UserTask.getMessageHaveNew(new ApiCallBack2<HavenewModel>() {
                @Override
                public void onStart() {
                    super.onStart();
                }


                @Override
                public void onMsgSuccess(HavenewModel param) {
                    super.onMsgSuccess(param);
                    // A positive count switches a tab icon to its badged version and zero switches
                    // it back. The personal tab and the club tab are each handled on their own.
                    if (param.getHavenew() > 0) {
                        ((RadioButton) findViewById(R.id.rb_bottom_person)).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tab_icon_person_msg, 0, 0);
                    } else {
                        ((RadioButton) findViewById(R.id.rb_bottom_person)).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tab_icon_person, 0, 0);
                    }
                    if (param.getJlbhavenew() > 0) {
                        ((RadioButton) findViewById(R.id.rb_bottom_jingying)).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tab_icon_jingying_msg, 0, 0);
                    } else {
                        ((RadioButton) findViewById(R.id.rb_bottom_jingying)).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tab_icon_jingying, 0, 0);
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });
        }
    }

    private void initBottomBar() {
        fragmentUtil = new FragmentUtil(fragments, getSupportFragmentManager(), R.id.fl_main_navigition_fragment);
        radioGroup = (RadioGroup) findViewById(R.id.rg);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                Logger.i("radioGroup change:" + i);
                switch (i) {
                    case R.id.rb_bottom_bar_main_page:
                        fragmentUtil.switchTo(0);
                        break;
                    case R.id.rb_bottom_shop:
                        fragmentUtil.switchTo(1);
                        break;
                    case R.id.rb_bottom_jingying:
                        getIsNeedEditPersionInfo();
                        break;
                    case R.id.rb_bottom_person:
                        fragmentUtil.switchTo(3);
                        ((RadioButton) findViewById(R.id.rb_bottom_person)).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tab_icon_person, 0, 0);
                        EventBus.getDefault().post(new ReflashPersonCenterEvent("刷新数据"));
                        break;
                }
            }
        });
        Logger.d("Test", "get selectedindex="+selectedindex);
        // Setting a button as checked here fires the listener registered above, which performs the
        // initial fragment switch. That is why the listener is attached first.
        switch (selectedindex) {
            case 0:
                ((RadioButton) radioGroup.findViewById(R.id.rb_bottom_bar_main_page)).setChecked(true);
                break;
            case 1:
                ((RadioButton) radioGroup.findViewById(R.id.rb_bottom_shop)).setChecked(true);
                break;
            case 2:
                ((RadioButton) radioGroup.findViewById(R.id.rb_bottom_jingying)).setChecked(true);
                break;
            case 3:
                ((RadioButton) radioGroup.findViewById(R.id.rb_bottom_person)).setChecked(true);
                break;
        }
    }

    public void togoShop() {
        ((RadioButton) radioGroup.findViewById(R.id.rb_bottom_shop)).setChecked(true);
    }


    /**
     * Tabs are changed by checking their radio button, so every tab change goes through the
     * listener, including the club-tab check. Indexes outside 0 to 3 are ignored.
     */
    public void switchTo(int index) {
        switch (index) {
            case 0:
                ((RadioButton) radioGroup.findViewById(R.id.rb_bottom_bar_main_page)).setChecked(true);
                break;
            case 1:
                ((RadioButton) radioGroup.findViewById(R.id.rb_bottom_shop)).setChecked(true);
                break;
            case 2:
                ((RadioButton) radioGroup.findViewById(R.id.rb_bottom_jingying)).setChecked(true);
                break;
            case 3:
                ((RadioButton) radioGroup.findViewById(R.id.rb_bottom_person)).setChecked(true);
                break;
        }
    }

    /**
     * State is not saved, so on recreation the fragments in the array are built fresh and
     * selectedindex restarts at 0.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //如果不是选中的是主页就是转到主页
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (fragmentUtil.getIndex() > 0) {
                switchTo(0);
            } else {
                if ((System.currentTimeMillis() - exitTime) > 2000) {
                    Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                    exitTime = System.currentTimeMillis();
                } else {
                    // Resetting to 0 makes sure the next press counts as a first press again.
                    exitTime = 0;
                    finish();
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showJiangLiDialog(String image) {
        JiangLiDialog dialog = new JiangLiDialog(this, image);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    private void checkVerson() {
        UmengUpdateAgent.setUpdateOnlyWifi(false); // 目前我们默认在Wi-Fi接入情况下才进行自动提醒。如需要在其他网络环境下进行更新自动提醒，则请添加该语句
        UmengUpdateAgent.setUpdateAutoPopup(true);
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                // Only status 0, meaning an update is available, shows the dialog. The other
                // statuses are left without any action.
                switch (updateStatus) {
                    case 0: // has update
                        UmengUpdateAgent.showUpdateDialog(MainActivity.this, updateInfo);
                        break;
                    case 1: // has no update
                        break;
                    case 2: // none wifi
                        break;
                    case 3: // time out
                        break;
                }
            }
        });
        UmengUpdateAgent.update(this);
    }


    /**
     * The club tab opens only for a logged-in user whose user type is above 0, and only after the
     * server confirms it. In every other case the radio group is pushed back to the tab that is
     * currently shown, undoing the check change the user made.
     */
    public void getIsNeedEditPersionInfo() {
        if(StringUtils.isNotBlank(UserDao.getUserToken())) {
        if(UserDao.getUserType()>0) {
            ClubTask.getIsNeedEditPersionInfo(new ApiCallBack2<Status>() {
                @Override
                public void onMsgFailure(String errMsg) {
                }

                @Override
                public void onSuccess2(ApiResult<Status> t) {
                    super.onSuccess2(t);
                    // A state of 1 allows entry to the tab. A state of 2 means the profile must be
                    // edited first: the server message is shown, and PersonInfoActivity is opened
                    // with request 1006. On a successful return, onActivityResult switches to the
                    // tab again.
                    if (t.getEntity().getState() == 1) {
                        fragmentUtil.switchTo(2);
                        ((RadioButton) findViewById(R.id.rb_bottom_jingying)).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tab_icon_jingying, 0, 0);
                        EventBus.getDefault().post(new ReflashJingYingCenterEvent("刷新数据"));
                    } else if (t.getEntity().getState() == 2) {
                        switchTo(fragmentUtil.getIndex());
                        final CommonDialog dialog = DialogHelper.getPinterestDialogCancelable(MainActivity.this);
                        dialog.setMessageNotHtml("\n" + t.getEntity().getMessage() + "\n");
                        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                ActivityUtil.startForResult(MainActivity.this, PersonInfoActivity.class, 1006);
                            }
                        });
                        dialog.show();
                    }
                }

            });
        }else{
            PopupUtil.toast("您还不是会员");
            switchTo(fragmentUtil.getIndex());
        }
        }else{
            switchTo(fragmentUtil.getIndex());
            ActivityUtil.start(this, LoginActivity.class);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // msgReceiver is non-null only between a successful chat login and a logout, so this check
        // skips unregistering when no receiver was ever registered.
        if (msgReceiver != null)
            unregisterReceiver(msgReceiver);
        super.onDestroy();
    }
    private EMChatOptions chatOptions;
    private NewMessageBroadcastReceiver msgReceiver=null;
    /*环信聊天相关*/
    public void onEventMainThread(LoginSuccessEvent event){
        // A type of 1 means a login, which starts the chat session. Any other type logs the chat
        // session out.
        if(event.getType()==1){
            loginHuanXin();
        }else{
            exitHuanxin();
        }
    }

    /**
     * Logs into the chat server with the app user id and a fixed password. The receiver, the
     * connection listener and the nickname update are set up only after a successful login, and
     * they run on the UI thread.
     */
    public void loginHuanXin(){
        Logger.i("Test", "环信帐号："+UserDao.getUserId());
        EMChatManager.getInstance().login(UserDao.getUserId(), "<CHAT_PASSWORD>", new EMCallBack() {
            @Override
            public void onSuccess() {
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Logger.d("Test", "登录聊天服务器成功！");
                       /*聊天*/
                        regeditBroadcastReceiver();
                        EMChatManager.getInstance().addConnectionListener(new MyConnectionListener());
                        // Setting the nickname is run on its own thread, away from the UI thread.
                        new Thread(networkTask).start();
                    }

                });
            }
            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(int code, String message) {
                Logger.d("Test", "登录聊天服务器失败！    "+message);
            }
        });
    }

    /**
     * Each call creates and registers a new receiver and overwrites msgReceiver. A second login
     * without a logout in between leaves the earlier receiver registered with no reference to it.
     */
    public void regeditBroadcastReceiver() {
        msgReceiver = new NewMessageBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction());
        intentFilter.setPriority(3);
        registerReceiver(msgReceiver, intentFilter);
        Logger.i("Test", "注册环信广播");
        /**
         * 初始化sdk
         *
         */
        EMChat.getInstance().setAppInited();
        chatOptions = EMChatManager.getInstance().getChatOptions();
        // Turns off the chat library's own background notifications and sound or vibration alerts.
        // New messages reach the app only through the broadcast above.
        chatOptions.setShowNotificationInBackgroud(false);
        chatOptions.setNotifyBySoundAndVibrate(false);//通过声音和震动通知
    }
    /**
     * The receiver is unregistered only after the chat server confirms the logout. If the logout
     * fails, the receiver stays registered until onDestroy.
     */
    public void exitHuanxin(){
        EMChatManager.getInstance().logout(new EMCallBack() {//回调
            @Override
            public void onSuccess() {
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The field is set to null after unregistering so that onDestroy does not
                        // unregister the same receiver twice, which would throw.
                        if (msgReceiver != null)
                        {
                            unregisterReceiver(msgReceiver);
                            msgReceiver=null;
                        }
                    }
                });
            }
            @Override
            public void onProgress(int progress, String status) {
            }
            @Override
            public void onError(int code, String message) {
            }
        });
    }
    Runnable networkTask = new Runnable() {
        @Override
        public void run() {
            /**
             * 防止登录成功，但是用户名为空，取userid
             *
             */
            EMChatManager.getInstance().updateCurrentUserNick(StringUtils.nullStrToEmpty(UserDao.getUserId()));
        }
    };

    private class MyConnectionListener implements EMConnectionListener {

        @Override
        public void onConnected() {
        }

        @Override
        public void onDisconnected(final int error) {
            MainActivity.this.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // -1023 is handled as the account having been removed and -1014 as the account
                    // being logged in on another device, going by the log text. Only the second
                    // case clears the stored login and forces the user back to the login screen.
                    if (error == -1023) {
                        // 显示帐号已经被移除
                        Logger.i("Test", "显示帐号已经被移除");
                    } else if (error == -1014) {
                        // 显示帐号在其他设备登录
                        Logger.i("Test", "显示帐号在其他设备登录");
                        UserDao.cleaAllLogininfo();
                        PopupUtil.toast("帐号在其他设备登录");
                        Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                        // CLEAR_TOP together with SINGLE_TOP reuses an existing login screen in
                        // the back stack instead of stacking a new one, and this activity then
                        // finishes itself.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                        MainActivity.this.finish();
                    } else {
                        if (NetUtils.hasNetwork(MainActivity.this)) {
                            //连接不到聊天服务器
                            Logger.i("Test", "连接不到聊天服务器");
                        } else {
                            //当前网络不可用，请检查网络设置
                            Logger.i("Test", "当前网络不可用，请检查网络设置");

                        }
                    }
                }

            });

        }
    }

    /**
     * Receives the chat library's new-message broadcast. It only signals an unread state to the
     * rest of the app; the message content is read later in the chat screen.
     */
    private class NewMessageBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 主页面收到消息后，主要为了提示未读，实际消息内容需要到chat页面查看
            abortBroadcast();
            String msgId = intent.getStringExtra("msgid");
            intent.getStringExtra("from");
            // The broadcast carries only the message id, so the full message is fetched from the
            // chat manager. If the id is not found, the broadcast is ignored.
            EMMessage message = EMChatManager.getInstance().getMessage(msgId);
            if (message == null) {
                return;
            }
            String messagecontent = message.getStringAttribute(
                    "ext", "");
            Logger.i(
                    "Test",
                    "收到这个广播的时候:" + message.toString() + "\ngetFrom:" + message.getFrom() + "\ngetBody:" + message.getBody() + "\ngetMsgId:" + message.getMsgId() + "\ngetTo:" + message.getTo() + "\ngetChatType:" + message.getChatType() + "\nmessagecontent:"
                            + messagecontent + "\n content: " + message.getStringAttribute("content", "999") + "\n id: " + message.getStringAttribute("id", "999") + "\n fromuid: " + message.getStringAttribute("fromuid", "999") + "\n touid: "
                            + message.getStringAttribute("touid", "999") + "\n msgtype: " + message.getStringAttribute("msgtype", "999") + "\n content: " + message.getStringAttribute("content", "999") + "\n isread: " + message.getIntAttribute("isread", 44)
                            + "\n sendend: " + message.getStringAttribute("sendend", "1111111")+ "\n id: " + String.valueOf(message.getIntAttribute("id", 666))
            );
            AppManager appManager = AppManager.getAppManager();
            // When a chat screen is in front, the parsed message is forwarded so that screen can
            // show it at once. Otherwise only a generic "Updatemessage" event with an empty
            // MessageInfo is posted, so listeners can refresh unread markers.
            if (appManager.currentActivity() instanceof ChatActivity) {
                // 当前在聊天界面，把消息转给聊天页面
                try {
                    MessageInfo info = new MessageInfo();
                    info.setContent(message.getStringAttribute("content", ""));
                    info.setSendtime(message.getStringAttribute("sendend", "1111111"));
                    info.setMsgtype(message.getStringAttribute("msgtype", ""));
                    info.setTouid(message.getStringAttribute("touid", ""));
                    info.setFromuid(message.getStringAttribute("fromuid", ""));
                    info.setIsread(message.getIntAttribute("isread", 0));
                    // The id is read as an int attribute with 666 as the fallback, so a message
                    // without an id still produces the string "666".
                    info.setId(String.valueOf(message.getIntAttribute("id", 666)));
                    EventBus.getDefault().post(new ChatEvents.HuanXininfoEvent("huanxin", info));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {//当前不在聊天界面，则更新
                EventBus.getDefault().post(new ChatEvents.HuanXininfoEvent("Updatemessage",new MessageInfo()));
            }

        }
    }

    // 极光推送
    public void onEventMainThread(JPushEvent event) {
        Logger.i("Test", "接受到推送 EventBus:" + event.getExtrasStr());
        doPoseJPush(this, event.getExtrasStr());
    }

    /**
     * The payload is JSON whose type chooses the target screen. Unknown types do nothing. Type 16
     * changes tab within this activity instead of starting a new one.
     */
    private void doPoseJPush(Context context, String str) {
        JPushBean jPushBean;
        if (!StringUtils.isEmpty(str)) {
            jPushBean = GsonUtil.fromJson(str, JPushBean.class);
            switch (jPushBean.getType()) {
                case 2://2\跳转链接（跳转html）（title，url）
                    // Type 2 opens the page only when a URL is present. Type 18 does not check the
                    // URL and only replaces a null title with an empty string.
                    if (StringUtils.isNotBlank(jPushBean.getUrl()))
                        WebViewActivity.start(context,
                                jPushBean.getTitle(),
                                jPushBean.getUrl()
                        );
                    break;
                case 3://系统消息
                    ActivityUtil.start(context, SysMessageActivity.class, 0);
                    break;
                case 4://我的聊天
                    ActivityUtil.start(context, MyChatListActivity.class);
                    break;
                case 5://朋友圈动态详情
                    ActivityUtil.start(context, ClubDongTaiDetailActivity.class, jPushBean.getId(), new ClubDongTaiModel());
                    break;
                case 11:
                    ActivityUtil.start(context, ProductListActivity.class, 1);
                    break;
                case 12:
                    ActivityUtil.start(context, ProductListActivity.class, 2);
                    break;
                case 13:
                    ActivityUtil.start(context, BrandTieMoActivity.class, 5);
                    break;
                case 14:
                    ActivityUtil.start(context, BrandBaoYangActivity.class, 6);
                    break;
                case 15:
                    ActivityUtil.start(context, BrandActivity.class, 4);
                    break;
                case 16:
                    switchTo(2);
                    break;
                case 17://会员单位
                    ActivityUtil.start(context, ClubCompanyActivity.class);
                    break;
                case 18:
                    WebViewActivity.start(
                            context,
                            StringUtils.nullStrToEmpty(jPushBean.getTitle()),
                            jPushBean.getUrl());
                    break;
            }
        }
    }
}
