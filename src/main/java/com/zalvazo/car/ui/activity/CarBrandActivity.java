/*
 * Shows all car brands in a letter-indexed list, with a side bar for jumping to a letter and a
 * text box for filtering, and records the chosen brand in the car being edited. getEnglishList
 * loads the brands from CarTask into carBrandModels and a CarBrandSortAdapter. filterData and the
 * side bar both work on whichever adapter is currently set. Picking a brand writes its name and
 * image into the shared MyCarDao car model and opens the model list for that brand. The type from
 * intent parameter 0 decides whether this screen finishes at once (type 4) or waits for the
 * child's result on request 3001 and passes it back.
 */
package com.zalvazo.car.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvazo.car.R;
import com.zalvazo.car.adapter.CarBrandSortAdapter;
import com.zalvazo.car.bean.CarBrandModel;
import com.zalvazo.car.dao.LocationDao;
import com.zalvazo.car.dao.MyCarDao;
import com.zalvazo.car.net.CarTask;
import com.zalvazo.car.net.callback.ApiCallBack2;
import com.zalvazo.car.ui.activity.base.BaseTitleActivity;
import com.zalvazo.car.util.ActivityUtil;
import com.zalvazo.car.util.PinyinComparator;
import com.zalvazo.car.util.StringUtils;
import com.zalvazo.car.view.ClearEditText;
import com.zalvazo.car.view.SideBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 品牌列表
 */
public class CarBrandActivity extends BaseTitleActivity {

    private List<CarBrandModel> carBrandModels;

    /**
     * 根据拼音来排列ListView里面的数据类
     */
    private PinyinComparator pinyinComparator;

    private SideBar sideBar;
    private TextView dialog;
    private ClearEditText mClearEditText;


    private ListView sortListView;

    private CarBrandSortAdapter adapter;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // OK and CANCELED both close this screen with the same code. Backing out of the model list
        // yields CANCELED, so either way the whole picker chain unwinds to the caller.
        if (requestCode == 3001){
            if (resultCode == Activity.RESULT_OK) {
                setResult(Activity.RESULT_OK);
                finish();
            }else if (resultCode == Activity.RESULT_CANCELED){
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_selector);
    }

    public void initView() {
        super.initView();

        setTopTxt("设置车辆");
        // Stored in the field declared further down; the list click handler below branches on it.
        type = ActivityUtil.getIntParam(this, 0);
        pinyinComparator = new PinyinComparator();

        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialog);

        // 设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                if (adapter != null) {
                    // Until the brand list has loaded there is no adapter and the touch is
                    // ignored. The lookup takes the letter's char, and -1 means no brand starts
                    // with it, so the list does not move.
                    int position = adapter.getPositionForSection(s.charAt(0));
                    if (position != -1) {
                        sortListView.setSelection(position);
                    }

                }

            }
        });

        sortListView = (ListView) findViewById(R.id.country_lvcountry);
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A negative id is ignored, and the item is looked up by id rather than by
                // position.
                if (id < 0)
                    return;
                CarBrandModel bean = (CarBrandModel) adapter.getItem((int)id);
                // The brand is written into the shared car model before navigating, so the later
                // screens in the chain add to the same object.
                MyCarDao.getCarModel().setPinpai(bean.getName());
                MyCarDao.getCarModel().setImageSrc(bean.getImageSrc());
                // With type 4 this screen is replaced by the model list. Otherwise it stays and
                // waits for request 3001 in onActivityResult.
                if (type == 4){
                    ActivityUtil.start(CarBrandActivity.this,CarChildBrandActivity.class,type,bean);
                    finish();
                }else {
                    ActivityUtil.startForResult(CarBrandActivity.this, CarChildBrandActivity.class, 3001,type, bean);
                }

            }
        });

        mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);

    }

    @Override
    public void initData() {
        super.initData();

        getEnglishList();
    }

    @Override
    public void initListener() {
        super.initListener();

        mClearEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters on every keystroke, reading the box's whole current text.
                filterData(mClearEditText.getText().toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }


    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();

    }
    int type = 0;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        LocationDao.getLasterSelectedCity();
    }

    /**
     * Shows a wait dialog while the request runs. On success the full list and a fresh adapter
     * replace whatever was shown, including any filtered view.
     */
    private void getEnglishList() {
        CarTask.getCarBrandList(new ApiCallBack2<List<CarBrandModel>>() {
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

            @Override
            public void onMsgSuccess(List<CarBrandModel> param) {
                super.onMsgSuccess(param);
                carBrandModels = param;
                adapter = new CarBrandSortAdapter(CarBrandActivity.this, carBrandModels);
                sortListView.setAdapter(adapter);
            }
        });
    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     *
     * @param str
     */
    private void filterData(String str) {

        // Until brands have loaded there is nothing to filter, so typing triggers another fetch
        // instead.
        if (carBrandModels != null && carBrandModels.size() > 0) {
            if (StringUtils.isNotBlank(str)) {
                ArrayList<CarBrandModel> beanlist = new ArrayList<CarBrandModel>();
                for (CarBrandModel bean : carBrandModels) {
                    // Plain substring match on the name or the first letter. String.contains is
                    // case-sensitive, so "B" matches a first letter "B" but "b" does not.
                    if (bean.getName().contains(str)||bean.getFirstLetter().contains(str)) {
                        beanlist.add(bean);
                    }
                }

                // When nothing matches, the previous list stays on screen and only a toast
                // appears.
                if (beanlist != null && beanlist.size() > 0) {
                    adapter = new CarBrandSortAdapter(this, beanlist);
                    sortListView.setAdapter(adapter);
                } else {
                    // 搜索结果为空后的处理
                    Toast.makeText(this, "没有搜到结果", Toast.LENGTH_SHORT).show();
                }
            } else {
                // Blank input restores the full, unfiltered list.
                adapter = new CarBrandSortAdapter(this, carBrandModels);
                sortListView.setAdapter(adapter);
            }
        } else {
            getEnglishList();
        }

    }

}
