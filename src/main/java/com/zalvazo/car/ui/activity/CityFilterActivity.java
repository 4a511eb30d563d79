/*
 * Lets the user pick a city from a letter-indexed list loaded locally by AreaDao, with a search
 * box that narrows it and a header holding the located city and up to three recent picks. A pick
 * from the list or the header is stored as the selected city in LocationDao, announced with a
 * ReflashCityEvent on the default EventBus, and the screen closes. The adapter field is replaced
 * whenever the filter changes. The side bar and the item click both read the current adapter, so
 * their indexes refer to the list on screen.
 */
package com.zalvazo.car.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.city.AreaDao;
import com.bigkoo.pickerview.city.CityBean;
import com.zalvazo.car.R;
import com.zalvazo.car.adapter.SortAdapter;
import com.zalvazo.car.dao.LocationDao;
import com.zalvazo.car.eventbus.ReflashCityEvent;
import com.zalvazo.car.ui.activity.base.BaseTitleActivity;
import com.zalvazo.car.util.PinyinComparator;
import com.zalvazo.car.util.PopupUtil;
import com.zalvazo.car.util.StringUtils;
import com.zalvazo.car.view.ClearEditText;
import com.zalvazo.car.view.SideBar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CityFilterActivity extends BaseTitleActivity {

    private ListView sortListView;
    private SideBar sideBar;
    private TextView dialog;
    private SortAdapter adapter;
    private ClearEditText mClearEditText;

	/**
	 * Full city list; every filter works from it, and a blank search restores it.
	 */
	private List<CityBean> englishModelList;
	
	/**
	 * 根据拼音来排列ListView里面的数据类
	 */
	private PinyinComparator pinyinComparator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_selector);
    }

    @Override
    public void initView() {
        super.initView();
        setBackImg(R.drawable.menu_left_close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        setTopTxt("请选择城市");

        pinyinComparator = new PinyinComparator();

        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialog);

        //设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                // -1 means the adapter found no row for that letter, so the list is left where it
                // is.
                if (position != -1) {
                    sortListView.setSelection(position);
                }

            }
        });

        sortListView = (ListView) findViewById(R.id.country_lvcountry);

        // The header holds the located city and the recent-city row; added to the list, it scrolls
        // with the cities as its first row.
        headerView = getLayoutInflater().inflate(R.layout.activity_city_selector_head, null);
        tv_current_city = (TextView) headerView.findViewById(R.id.tv_current_city);

        tv_city_01 = (TextView) headerView.findViewById(R.id.tv_city_01);
        tv_city_02 = (TextView) headerView.findViewById(R.id.tv_city_02);
        tv_city_03 = (TextView) headerView.findViewById(R.id.tv_city_03);
        ll_lastest_city = (LinearLayout) headerView.findViewById(R.id.ll_lastest_city);



        sortListView.addHeaderView(headerView);
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {

                // 头部视图的 id 为负数，不作处理
                if (id >= 0) {
                    // id, not position, is cast to the index into adapter, because position also
                    // counts the header row, so the first city sits at position 1.
                    CityBean mModelBean = (CityBean) adapter.getItem((int) id);
                    LocationDao.setSelectedCityModel(mModelBean);
                    // A list pick is also recorded as a recent city; a header pick in onClick is
                    // not.
                    LocationDao.addLasterSelectedCity(mModelBean);
                    EventBus.getDefault().post(new ReflashCityEvent(mModelBean));
                    finish();
                }
            }
        });

        mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
    }

    @Override
    public void initData() {
        super.initData();

        getEnglishList();

        CityBean mDingWeiCity = LocationDao.getDingWeiCityModel();
        if (mDingWeiCity != null) {
            tv_current_city.setText(mDingWeiCity.getName());
        }

        List<CityBean> mLasterCitys = LocationDao.getLasterSelectedCity();

        if (mLasterCitys != null && mLasterCitys.size() > 0) {
            // All three slots are hidden first and then shown one per recent city. INVISIBLE keeps
            // their space, so with two recent cities the third slot stays blank but still takes
            // room. Entries past the third match no case and are not shown.
            tv_city_01.setVisibility(View.INVISIBLE);
            tv_city_02.setVisibility(View.INVISIBLE);
            tv_city_03.setVisibility(View.INVISIBLE);
            for (int i = 0; i < mLasterCitys.size(); i++) {
                switch (i) {
                    case 0:
                        tv_city_01.setVisibility(View.VISIBLE);
                        tv_city_01.setText(mLasterCitys.get(i).getName());
                        break;
                    case 1:
                        tv_city_02.setVisibility(View.VISIBLE);
                        tv_city_02.setText(mLasterCitys.get(i).getName());
                        break;
                    case 2:
                        tv_city_03.setVisibility(View.VISIBLE);
                        tv_city_03.setText(mLasterCitys.get(i).getName());
                        break;
                }
            }

        } else {
            // With no recent cities the whole row is removed.
            ll_lastest_city.setVisibility(View.GONE);
        }

    }

    @Override
    public void initListener() {
        super.initListener();

        // These four header views are routed to onClick below, which tells them apart by view id.
        tv_current_city.setOnClickListener(this);
        tv_city_01.setOnClickListener(this);
        tv_city_02.setOnClickListener(this);
        tv_city_03.setOnClickListener(this);
        mClearEditText.addTextChangedListener(new TextWatcher() {
            // The whole current text is read from the field rather than from s, and each change
            // rebuilds the list.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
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

    TextView tv_current_city;
    TextView tv_city_01;
    TextView tv_city_02;
    TextView tv_city_03;
    LinearLayout ll_lastest_city;
    View headerView;

    @Override
    public void requestDataFromNet() {
        // Cities come from local data in getEnglishList, so nothing is fetched here.
        super.requestDataFromNet();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        CityBean mClickCityModel = null;
        // Recent cities are read again here; slot tv_city_0N maps to index N-1 of this list, the
        // same order initData used to fill them.
        List<CityBean> mLasterCitys = LocationDao.getLasterSelectedCity();
        int mID = v.getId();
        switch (mID) {
            case R.id.tv_current_city:
                mClickCityModel = LocationDao.getDingWeiCityModel();
                break;
            case R.id.tv_city_01:
                mClickCityModel = mLasterCitys.get(0);
                break;
            case R.id.tv_city_02:
                mClickCityModel = mLasterCitys.get(1);
                break;
            case R.id.tv_city_03:
                mClickCityModel = mLasterCitys.get(2);
                break;
        }

        if (mClickCityModel != null) {
            CityBean mCurrentCity = LocationDao.getSelectedCityModel();

            // Tapping the city that is already selected closes the screen without posting an
            // event, so listeners only react to a real change.
            if (mClickCityModel.getId().equals(mCurrentCity.getId())) {
                finish();
                return;
            } else {
                LocationDao.setSelectedCityModel(mClickCityModel);
                EventBus.getDefault().post(new ReflashCityEvent(mClickCityModel));
                finish();
                return;
            }
        } else {
            // Reached when the located city is not known or the clicked view matched none of the
            // four cases.
            PopupUtil.toast("请重新选择城市");
            return;
        }

    }

    private void getEnglishList() {

        // Without any cities no adapter is set; filterData reloads the list when it next runs.
        englishModelList = AreaDao.getCitysByPinYin(this);

        if (englishModelList != null && englishModelList.size() > 0) {
            adapter = new SortAdapter(this, englishModelList);
            sortListView.setAdapter(adapter);
        }
    }

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 * @param filterStr
	 */
	private void filterData(String filterStr){
		// The list is loaded again if the first load found nothing, so a search still has data to
		// work on.
		if(englishModelList == null||englishModelList.size()<=0){
            englishModelList = AreaDao.getCitysByPinYin(this);
		}
		
		if(StringUtils.isNotBlank(filterStr)){
			List<CityBean> filterDateList = new ArrayList<CityBean>();
			
			for(CityBean sortModel : englishModelList){
				String name = sortModel.getName();
				String pinyin = sortModel.getPinyin();
				// Matching is a case-sensitive substring test on either the name or the pinyin, so
				// typing part of a pinyin string keeps every city whose pinyin contains it.
				if(name.contains(filterStr) || pinyin.contains(filterStr)){
					filterDateList.add(sortModel);
				}
			}

			// With no match the previous adapter stays in place, so the list keeps its last
			// contents and only a toast reports the empty result.
			if(filterDateList!=null&&filterDateList.size()>0){
				adapter = new SortAdapter(this, filterDateList);
				sortListView.setAdapter(adapter);
			}else{
	            Toast.makeText(this,"没有搜到结果",Toast.LENGTH_SHORT).show();
	        }
		} else{
			// A blank entry, as judged by StringUtils.isNotBlank, restores the full list.
			adapter = new SortAdapter(this, englishModelList);
			sortListView.setAdapter(adapter);
		}

	}

}
