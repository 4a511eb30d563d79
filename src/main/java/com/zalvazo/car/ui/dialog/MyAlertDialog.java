/*
 * Non-cancelable alert dialog with a title, a message and up to two buttons, with its width from
 * SScreen.percentOfScreenWidth(0.70f). The constructor builds the views with both buttons hidden;
 * setMessage then fills the texts, shows the right button and decides whether the left one
 * appears. Until setMessage runs, no button is visible, and because cancelling is disabled the
 * dialog then offers no way to close it.
 */
package com.zalvazo.car.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvazo.car.R;
import com.zalvazo.car.util.SScreen;
import com.zalvazo.car.util.StringUtils;

public class MyAlertDialog extends Dialog {

    private Context context;

    /**
     * 标题
     */
    public TextView tvTitle;
    /**
     * 内容
     */
    public TextView tvContent;
    /**
     * 左按钮
     */
    public Button leftBtn;
    /**
     * 右按钮
     */
    public Button rightBtn;


    public MyAlertDialog(Context context) {
        super(context, R.style.dialog_my_alert);
        this.context = context;
        init(context);
    }

    private void init(Context context) {
        setCancelable(false);
        // requestWindowFeature must come before setContentView, so the title feature is removed
        // before the view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 初始化 Views
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_my_alert, null);
        tvTitle = (TextView) view.findViewById(R.id.dialog_hint_title);
        tvContent = (TextView) view.findViewById(R.id.dialog_hint_content);
        leftBtn = (Button) view.findViewById(R.id.dialog_hint_leftbtn);
        rightBtn = (Button) view.findViewById(R.id.dialog_hint_rightbtn);
        leftBtn.setVisibility(View.GONE);
        rightBtn.setVisibility(View.GONE);
        // 设置内部元素随屏幕缩放
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(SScreen.getInstance().percentOfScreenWidth(0.70f), LinearLayout.LayoutParams.WRAP_CONTENT);
        setContentView(view, layoutParams);
        setCanceledOnTouchOutside(false);
    }

    public void setMessage(String title, String message, String leftButTitle, String rightBtnTitle, final View.OnClickListener okClickListener, View.OnClickListener cancelClickListener, boolean isHidenCancel) {
        // Blank title and button labels fall back to built-in default texts.
        if (StringUtils.isNotBlank(title)) {
            tvTitle.setText(title);
        } else {
            tvTitle.setText("提示");
        }
        if (StringUtils.isNotBlank(leftButTitle)) {
            leftBtn.setText(leftButTitle);
        } else
            leftBtn.setText("取消");
        if (StringUtils.isNotBlank(rightBtnTitle)) {
            rightBtn.setText(rightBtnTitle);
        } else
            rightBtn.setText("确定");

        tvContent.setText(message);
        rightBtn.setVisibility(View.VISIBLE);
        // The right button always dismisses after calling okClickListener, which may be null.
        rightBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (okClickListener != null) {
                    // okClickListener receives rightBtn as the clicked view.
                    okClickListener.onClick(rightBtn);
                }
                dismiss();
            }
        });
        // Set isHidenCancel to show only the right button.
        if (isHidenCancel) {
            leftBtn.setVisibility(View.GONE);
        } else {
            leftBtn.setVisibility(View.VISIBLE);
            // A caller-supplied cancel listener replaces the default dismiss, so it must close the
            // dialog itself if that is wanted.
            if (cancelClickListener != null) {
                leftBtn.setOnClickListener(cancelClickListener);
            } else {
                leftBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
            }
        }
    }
}
