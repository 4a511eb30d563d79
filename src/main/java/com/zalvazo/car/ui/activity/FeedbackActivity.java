/*
 * Collects a phone number and feedback text, checks them on the client and sends them with
 * UserTask.addFeedBack, together with a type read from the launch parameters in initData. A wait
 * dialog covers the request, and the screen closes only after the server reports success.
 */
package com.zalvazo.car.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.zalvazo.car.R;
import com.zalvazo.car.bean.Status;
import com.zalvazo.car.net.UserTask;
import com.zalvazo.car.net.callback.ApiCallBack2;
import com.zalvazo.car.ui.activity.base.BaseTitleActivity;
import com.zalvazo.car.util.ActivityUtil;
import com.zalvazo.car.util.StringUtils;

public class FeedbackActivity extends BaseTitleActivity {

    EditText et_tell, et_content;
    /**
     * Stays 0 until initData replaces it with ActivityUtil.getIntParam(this, 0).
     */
    int type = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        setTopTxt("意见反馈");
    }

    @Override
    public void initView() {
        super.initView();
        // The submit button is only needed to attach the listener, so it is kept as a local.
        Button btn = (Button) findViewById(R.id.btn_tijiao);
        et_tell = (EditText) findViewById(R.id.et_tell);
        et_content = (EditText) findViewById(R.id.et_content);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendFeedBack();

            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        type = ActivityUtil.getIntParam(this, 0);
    }


    @Override
    public void initListener() {
        super.initListener();
    }

    public void sendFeedBack() {
        // Checks run in order and stop at the first failure: phone is empty, content is empty, or
        // content is over 200 characters, so 200 characters pass and 201 are rejected. The phone
        // is checked only for being empty, not for its format.
        if (StringUtils.isEmpty(et_tell.getText().toString())) {
            Toast.makeText(this, "手机号不能为空！", Toast.LENGTH_SHORT).show();
            return;
        } else if (StringUtils.isEmpty(et_content.getText().toString())) {
            Toast.makeText(this, "内容不能为空！", Toast.LENGTH_SHORT).show();
            return;
        } else if (et_content.getText().toString().length() > 200) {
            Toast.makeText(this, "内容不能超过200个字！", Toast.LENGTH_SHORT).show();
            return;
        }
        // On failure only the base callback handles it, so the screen stays open with the input
        // kept.
        UserTask.addFeedBack(type, et_tell.getText().toString(), et_content.getText().toString(), new ApiCallBack2<Status>() {

            @Override
            public void onMsgFailure(String errMsg) {
                super.onMsgFailure(errMsg);
            }

            @Override
            public void onMsgSuccess(Status entity) {
                super.onMsgSuccess(entity);
                Toast.makeText(FeedbackActivity.this, "发送成功，感谢您的意见，谢谢", Toast.LENGTH_SHORT).show();
                FeedbackActivity.this.finish();
            }

            @Override
            public void onStart() {
                super.onStart();
                showWaitDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
            }
        });
    }

}
