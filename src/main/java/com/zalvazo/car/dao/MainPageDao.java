/*
 * Caches one MainPageModel in preferences as JSON under "MainPageModel". clean writes an empty
 * string, which isNotBlank rejects, so getMainPageModel returns null until a model is set again.
 */
package com.zalvazo.car.dao;

import com.zalvazo.car.bean.MainPageModel;
import com.zalvazo.car.util.GsonUtil;
import com.zalvazo.car.util.SharePreUtil;
import com.zalvazo.car.util.StringUtils;

public class MainPageDao {
	public static MainPageModel getMainPageModel(){
		String json = SharePreUtil.getString("MainPageModel");
		if(StringUtils.isNotBlank(json)){
			return GsonUtil.fromJson(json, MainPageModel.class);
		}
		return null;
	}
	public static void setMainPageModel(MainPageModel model){
		SharePreUtil.put("MainPageModel", GsonUtil.toJson(model));
	}

	public static void clean() {
		SharePreUtil.put("MainPageModel", "");
	}
	
}
