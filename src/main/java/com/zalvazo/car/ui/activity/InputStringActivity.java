/*
 * Edits one field of the logged-in user's profile or company record on a single text screen. The
 * int type passed as activity parameter 1 picks the field: 1 to 15 are user fields and 16 to 18
 * are company fields. initData shapes the EditText for that field (allowed characters, input type,
 * length cap, hint and title) and prefills it with parameter 0. On OK, the text goes into a
 * UserParam or CompanyParam and is sent with UserTask.editUserInfo or ClubTask.editCompanyInfo. On
 * success, the cached copy in UserDao gets the same value, RESULT_OK is set and the screen closes.
 * The same type switch appears in setup, in the request and in the cache update, so a new field
 * must be added to each.
 */
package com.zalvazo.car.ui.activity;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zalvazo.car.R;
import com.zalvazo.car.bean.CompanyInfo;
import com.zalvazo.car.bean.Status;
import com.zalvazo.car.bean.UserModel;
import com.zalvazo.car.dao.UserDao;
import com.zalvazo.car.eventbus.ReflashPersonCenterEvent;
import com.zalvazo.car.net.ClubTask;
import com.zalvazo.car.net.UserTask;
import com.zalvazo.car.net.callback.ApiCallBack2;
import com.zalvazo.car.net.parambean.CompanyParam;
import com.zalvazo.car.net.parambean.UserParam;
import com.zalvazo.car.ui.activity.base.BaseTitleActivity;
import com.zalvazo.car.util.ActivityUtil;
import com.zalvazo.car.util.PopupUtil;
import com.zalvazo.car.util.StringUtils;
import com.zalvazo.car.util.ValidateUtil;

import de.greenrobot.event.EventBus;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InputStringActivity extends BaseTitleActivity {
    /**
     * Set once in initData and read again in the click handler and in the success callback, so all
     * three switches act on the same field.
     */
    int type;//传递过来
    /**
     * Holds the value being edited. The success callbacks read its text again when the response
     * arrives rather than using a copy taken at click time.
     */
    EditText et;
    Button btn_ok;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_string);
    }

    @Override
    public void initView() {
        super.initView();
        et = (EditText) this.findViewById(R.id.et_content);
        btn_ok = (Button) this.findViewById(R.id.btn_ok);
    }

    @Override
    public void initData() {
        super.initData();
        // Both inputs are read by position: index 0 is the current value shown for editing, and
        // index 1 is the field type.
        String content = ActivityUtil.getStringParam(this, 0);
        type = ActivityUtil.getIntParam(this, 1);
        et.setText(content);
        // A type with no matching case leaves the EditText with its layout defaults and sets no
        // title text.
        switch (type) {
            // Nickname: the same prompt goes into the hint and, through setTopTxt, into the title
            // bar, as in every case below.
            case 1:
                //输入昵称
                String nackname = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
                // 限制只允许输入字母和数字
                et.setKeyListener(DigitsKeyListener.getInstance(nackname));
                et.setInputType(InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE);
                // 设置最大输入长度
                InputFilter[] filters = {new InputFilter.LengthFilter(10)};
                // setFilters replaces any filters already on the view, so each case installs only
                // its own length cap.
                et.setFilters(filters);
                et.setHint("请输入昵称");
                setTopTxt("请输入昵称");
                break;
            // Real name takes any characters, capped at 10.
            case 2:
                //输入姓名
                // 设置最大输入长度//假定：限制最多输入10个字符
                InputFilter[] filters2 = {new InputFilter.LengthFilter(10)};
                et.setFilters(filters2);
                et.setHint("请输入姓名");
                setTopTxt("请输入姓名");
                break;
            // Mobile number: numeric input capped at 11 characters, with no character list of its
            // own.
            case 3:
                //输入手机
                et.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
                // 设置最大输入长度
                InputFilter[] filters3 = {new InputFilter.LengthFilter(11)};
                et.setFilters(filters3);
                et.setHint("请输入手机号");
                setTopTxt("请输入手机号");

                break;
            case 4:
                //输入身份证
                String digits = "0123456789Xx";
                // 限制只允许输入数字和X
                et.setKeyListener(DigitsKeyListener.getInstance(digits));
                // 设置最大输入长度
                InputFilter[] filters4 = {new InputFilter.LengthFilter(18)};
                // ID number: digits plus X or x, at most 18 characters.
                et.setFilters(filters4);
                et.setHint("请输入身份证号");
                setTopTxt("请输入身份证号");
                break;
            case 5:
                //输入Email
                String email = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ@.";
                // 限制只允许输入字母、数字、@和.
                et.setKeyListener(DigitsKeyListener.getInstance(email));
                et.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                // 设置最大输入长度
                InputFilter[] filters5 = {new InputFilter.LengthFilter(50)};
                et.setFilters(filters5);
                et.setHint("请输入邮箱");
                setTopTxt("请输入邮箱");
                break;
            // Signature: free text up to 100 characters, the largest cap set here.
            case 6:
                //编辑签名
                // 设置最大输入长度
                InputFilter[] filters9 = {new InputFilter.LengthFilter(100)};
                et.setFilters(filters9);
                et.setHint("请输入签名");
                setTopTxt("请输入签名");
                break;
            // Height accepts digits plus c, m, C and M so a unit can be typed. For example,
            // "175cm" is 5 characters and fits under the cap of 10.
            case 7:
                //编辑身高
                String shengao = "0123456789cmCM";
                // 限制只允许输入数字和cm
                et.setKeyListener(DigitsKeyListener.getInstance(shengao));
                et.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                // 设置最大输入长度//假定：限制最多输入10个字符
                InputFilter[] filters6 = {new InputFilter.LengthFilter(10)};
                et.setFilters(filters6);
                et.setHint("请输入身高");
                setTopTxt("请输入身高");

                break;
            // Types 8 to 11 (industry, employer, employer type, car model) are free text capped at
            // 50 characters.
            case 8:
                //所属行业
                InputFilter[] filters8 = {new InputFilter.LengthFilter(50)};
                et.setFilters(filters8);
                et.setHint("请输入从事行业");
                setTopTxt("请输入从事行业");
                break;
            case 9:
                //所属单位
                InputFilter[] filters71 = {new InputFilter.LengthFilter(50)};
                et.setFilters(filters71);
                et.setHint("请输入工作单位");
                setTopTxt("请输入工作单位");
                break;
            case 10:
                //所属性质
                InputFilter[] filters10 = {new InputFilter.LengthFilter(50)};
                et.setFilters(filters10);
                et.setHint("请输入单位性质");
                setTopTxt("请输入单位性质");
                break;
            case 11:
                //车型
                InputFilter[] filters61 = {new InputFilter.LengthFilter(50)};
                et.setFilters(filters61);
                et.setHint("请输入车型");
                setTopTxt("请输入车型");
                break;
            // Types 12, 13, 15 and 18 get a multi-line box at least six lines tall and set no
            // length filter of their own.
            case 12:
                //企业介绍
                et.setMinLines(6);
                et.setSingleLine(false);
                et.setHint("请输入企业介绍");
                setTopTxt("请输入企业介绍");
                break;
            case 13:
                //优惠资讯
                et.setMinLines(6);
                et.setSingleLine(false);
                et.setHint("请输入优惠资讯");
                setTopTxt("请输入优惠资讯");
                break;
            // Types 14 and 16 force a single line but limit neither characters nor length here.
            case 14:
                //职务
                et.setSingleLine(true);
                et.setHint("请输入职务");
                setTopTxt("请输入职务");
                break;
            case 15:
                //输入需求
                et.setMinLines(6);
                et.setSingleLine(false);
                et.setHint("请输入个人和企业需求");
                setTopTxt("请输入个人和企业需求");
                break;
            case 16:
                //企业名称
                et.setSingleLine(true);
                et.setHint("请输入企业名称");
                setTopTxt("请输入企业名称");
                break;
            // Company phone is set up like type 3: numeric input capped at 11 characters.
            case 17:
                //企业电话
                et.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
                // 设置最大输入长度
                InputFilter[] filters17 = {new InputFilter.LengthFilter(11)};
                et.setFilters(filters17);
                et.setHint("请输入企业电话");
                setTopTxt("请输入企业电话");
                break;
            case 18:
                //企业地址
                et.setMinLines(6);
                et.setSingleLine(false);
                et.setHint("请输入企业地址");
                setTopTxt("请输入企业地址");
                break;
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text stops here with a toast, and no request is made.
                if (StringUtils.isEmpty(et.getText().toString())) {
                    PopupUtil.toast("请输入内容");
                    return;
                }
                // Both parameter objects are built, but only the one for the chosen endpoint is
                // sent. Each case fills just the one field matching type.
                UserParam param = new UserParam();
                CompanyParam companyParam = new CompanyParam();
                switch (type) {
                    case 1:
                        param.setUsername(et.getText().toString());
                        break;
                    case 2:
                        param.setRealname(et.getText().toString());
                        break;
                    case 3:
                        break;
                    case 4:
                        param.setCardid(et.getText().toString());
                        break;
                    case 5:
                        // The email is checked with ValidateUtil before anything is sent. A failed
                        // check shows a toast and returns, so the screen stays open for
                        // correction.
                        if (ValidateUtil.isEmailValid(et.getText().toString())) {
                            param.setEmail(et.getText().toString());
                        } else {
                            PopupUtil.toast("邮箱格式不正确");
                            return;
                        }
                        break;
                    case 6:
                        param.setQianming(et.getText().toString());
                        break;
                    case 7:
                        param.setShengao(et.getText().toString());
                        break;
                    case 8:
                        param.setHangye(et.getText().toString());
                        break;
                    case 9:
                        param.setDanwei(et.getText().toString());
                        break;
                    case 10:
                        param.setXingzhi(et.getText().toString());
                        break;
                    case 11:
                        param.setChexing(et.getText().toString());
                        break;
                    case 12:
                        param.setQiye(et.getText().toString());
                        break;
                    case 13:
                        param.setYouhui(et.getText().toString());
                        break;
                    case 14:
                        param.setZhiwu(et.getText().toString());
                        break;
                    case 15:
                        param.setXuqiu(et.getText().toString());
                        break;
                    case 16:
                        companyParam.setMingcheng(et.getText().toString());
                        break;
                    case 17:
                        companyParam.setDianhua(et.getText().toString());
                        break;
                    case 18:
                        companyParam.setDizhi(et.getText().toString());
                        break;
                }
                // Types 16, 17 and 18 go to the company endpoint, and every other type goes to the
                // user endpoint.
                if (type != 16 && type != 17 && type != 18) {
                    UserTask.editUserInfo(param, new ApiCallBack2<Status>() {
                        @Override
                        public void onStart() {
                            super.onStart();
                            // The wait dialog opened here is hidden again in onFinish below.
                            showWaitDialog("正在提交");
                        }

                        @Override
                        public void onMsgSuccess(Status param) {
                            super.onMsgSuccess(param);
                            // The cached login user gets the same value the server accepted, so
                            // other screens reading UserDao see it without fetching again. It is
                            // written back with setLoginUserInfo after the switch.
                            UserModel model = UserDao.getLoginUserInfo();
                            switch (type) {
                                case 1:
                                    model.setUsername(et.getText().toString());
                                    // Only a nickname change posts a ReflashPersonCenterEvent
                                    // through EventBus, so its subscribers can refresh.
                                    EventBus.getDefault().post(new ReflashPersonCenterEvent("昵称更新了"));
                                    break;
                                case 2:
                                    model.setRealname(et.getText().toString());
                                    break;
                                case 3:
                                    break;
                                case 4:
                                    model.setCardid(et.getText().toString());
                                    break;
                                case 5:
                                    model.setEmail(et.getText().toString());
                                    break;
                                case 6:
                                    model.setQianming(et.getText().toString());
                                    break;
                                case 7:
                                    model.setShengao(et.getText().toString());
                                    break;
                                case 8:
                                    model.setHangye(et.getText().toString());
                                    break;
                                case 9:
                                    model.setDanwei(et.getText().toString());
                                    break;
                                case 10:
                                    model.setXingzhi(et.getText().toString());
                                    break;
                                case 11:
                                    model.setChexing(et.getText().toString());
                                    break;
                                case 12:
                                    model.setQiye(et.getText().toString());
                                    break;
                                case 13:
                                    model.setYouhui(et.getText().toString());
                                    break;
                                case 14:
                                    model.setZhiwu(et.getText().toString());
                                    break;
                                case 15:
                                    model.setXuqiu(et.getText().toString());
                                    break;
                            }
                            UserDao.setLoginUserInfo(model);
                            PopupUtil.toast("保存成功");
                            // RESULT_OK before finish tells the calling screen that the field was
                            // saved.
                            setResult(RESULT_OK);
                            finish();

                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            hideWaitDialog();
                        }
                    });
                } else {
                    // This company path shows no wait dialog; its onStart and onFinish only call
                    // super.
                    ClubTask.editCompanyInfo(companyParam, new ApiCallBack2<Status>() {
                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }

                        @Override
                        public void onStart() {
                            super.onStart();
                        }

                        @Override
                        public void onMsgSuccess(Status param) {
                            super.onMsgSuccess(param);
                            // The cached company record is updated only when one is stored.
                            // Success is still reported and the screen still closes when there is
                            // none.
                            CompanyInfo model = UserDao.getMyCompany();
                            if (model != null) {
                                switch (type) {
                                    case 16:
                                        model.setMingcheng(et.getText().toString());
                                        break;
                                    case 17:
                                        model.setDianhua(et.getText().toString());
                                        break;
                                    case 18:
                                        model.setDizhi(et.getText().toString());
                                        break;
                                }
                                UserDao.setMyCompany(model);
                            }
                            PopupUtil.toast("保存成功");
                            setResult(RESULT_OK);
                            finish();
                        }
                    });
                }
            }
        });
    }

    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();

    }

    public void Saveonclick(View view) {

    }

    //对email进行校验
    public boolean isEmail(String strEmail) {
        String strPattern = "^[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]@[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]\\.[a-zA-Z0-9][a-zA-Z0-9\\.]*[a-zA-Z]$";
        Pattern p = Pattern.compile(strPattern);
        Matcher m = p.matcher(strEmail);
        return m.matches();
    }
}
