/*
 * Saves one CoverPushModel to preferences as JSON under "cover_push" and reads it back by parsing
 * that JSON. The reader returns null when the stored string is blank.
 */
package com.zalvazo.car.dao;

import com.zalvazo.car.bean.CoverPushModel;
import com.zalvazo.car.util.GsonUtil;
import com.zalvazo.car.util.SharePreUtil;
import com.zalvazo.car.util.StringUtils;

public class CoverPushDao {
	public static CoverPushModel getCoverPushModel(){
		String json = SharePreUtil.getString("cover_push");
		if(StringUtils.isNotBlank(json)){
			return GsonUtil.fromJson(json, CoverPushModel.class);
		}
		return null;
	}
	public static void setCoverPush(CoverPushModel model){
		SharePreUtil.put("cover_push", GsonUtil.toJson(model));
	}

}
