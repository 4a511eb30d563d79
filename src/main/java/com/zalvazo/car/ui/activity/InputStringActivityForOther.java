/*
 * Shows a single text field shaped by a type passed as activity parameter 1 and hands the typed
 * text back to the caller without contacting any server. Types 1 to 6 set up nickname, real name,
 * mobile, ID number, email and hotline input, with character limits, input types, length caps,
 * hint and title. The OK button puts the text under the "result" extra and finishes with
 * RESULT_OK, so the opening screen gets the value through its activity result.
 */
package com.zalvazo.car.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zalvazo.car.R;
import com.zalvazo.car.ui.activity.base.BaseTitleActivity;
import com.zalvazo.car.util.ActivityUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 编辑一个文字
 */
public class InputStringActivityForOther extends BaseTitleActivity {
    int type;//传递过来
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
        ActivityUtil.getStringParam(this, 0);
        // Any type outside 1 to 6 leaves the EditText with its layout defaults and no title text.
        type = ActivityUtil.getIntParam(this, 1);
        switch (type) {
            case 1:
                //输入昵称
                String nackname_number = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
                // 限制只允许输入字母和数字
                et.setKeyListener(DigitsKeyListener.getInstance(nackname_number));
                et.setInputType(InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE);
                // 设置最大输入长度//假定：限制最多输入10个字符
                InputFilter[] Namefilters = {new InputFilter.LengthFilter(10)};
                // setFilters replaces earlier filters, so each case installs only its own length
                // cap.
                et.setFilters(Namefilters);
                et.setHint("请输入昵称");
                setTopTxt("请输入昵称");
                break;
            case 2:
                //输入姓名
                // 设置最大输入长度//假定：限制最多输入10个字符
                InputFilter[] xingmingfilters = {new InputFilter.LengthFilter(10)};
                et.setFilters(xingmingfilters);
                et.setHint("请输入姓名");
                setTopTxt("请输入姓名");
                break;
            case 3:
                //输入手机
                et.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
                // 设置最大输入长度
                InputFilter[] shoujifilters = {new InputFilter.LengthFilter(11)};
                et.setFilters(shoujifilters);
                et.setHint("请输入手机号");
                setTopTxt("请输入手机号");

                break;
            case 4:
                //输入身份证
                String shenfenzheng_number = "0123456789Xx";
                // 限制只允许输入数字和X
                et.setKeyListener(DigitsKeyListener.getInstance(shenfenzheng_number));
                // 设置最大输入长度
                InputFilter[] idfilters = {new InputFilter.LengthFilter(18)};
                et.setFilters(idfilters);
                et.setHint("请输入身份证号");
                setTopTxt("请输入身份证号");
                break;
            case 5:
                //输入Email
                String youxiang_email = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ@.";
                // 限制只允许输入字母、数字、@和.
                et.setKeyListener(DigitsKeyListener.getInstance(youxiang_email));
                et.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                // 设置最大输入长度
                InputFilter[] youxiangfilters = {new InputFilter.LengthFilter(50)};
                et.setFilters(youxiangfilters);
                et.setHint("请输入邮箱");
                setTopTxt("请输入邮箱");
                break;
            // Hotline number: phone input restricted to digits and a hyphen, at most 12
            // characters.
            case 6:
                //输入热线电话
                et.setInputType(InputType.TYPE_CLASS_PHONE);
                String rexian_number = "0123456789-";
                // 限制只允许输入数字和-
                et.setKeyListener(DigitsKeyListener.getInstance(rexian_number));
                // 设置最大输入长度
                InputFilter[] rexianfilters = {new InputFilter.LengthFilter(12)};
                et.setFilters(rexianfilters);
                et.setHint("请输入热线电话");
                setTopTxt("请输入热线电话");
                break;
        }
    }

    @Override
    public void initListener() {
        super.initListener();

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns the text exactly as typed, with no empty check or validation. The caller
                // reads it from the "result" extra.
                Intent intent = new Intent();
                intent.putExtra("result", et.getText().toString());
                setResult(RESULT_OK, intent);
                finish();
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
