/*
 * Computes whole years from a birthday string separated by '-' or '/'; blank input, input with no
 * separator, or a negative result gives 0.
 */
package com.zalvazo.car.util;

import java.util.Calendar;

public class AgeUtil {
	
	/**
	 * 从出生年月日获取年龄
	 * @param birthday 出生年月日(2016-01-12)
	 */
	public static int getAge(String birthday){
		
		int age = 0;
		
		if(StringUtils.isNotBlank(birthday)){
			
			Calendar calendar = Calendar.getInstance();
			int year = calendar.get(Calendar.YEAR);
			// Calendar.MONTH is zero-based
			int month = calendar.get(Calendar.MONTH) + 1;
			
			if(birthday.contains("-")){
				
				age = year-Integer.parseInt(birthday.trim().substring(0,birthday.indexOf("-")));
				// The month is the text between the first and last separator; the day is not read,
				// so a birthday later in the current month already counts as passed.
				if(month<Integer.parseInt(birthday.trim().substring(birthday.indexOf("-")+1,birthday.lastIndexOf("-")))){
					age--;
				}
				
			}else if(birthday.contains("/")){
				
				age = year-Integer.parseInt(birthday.trim().substring(0,birthday.indexOf("/")));
				if(month<Integer.parseInt(birthday.trim().substring(birthday.indexOf("/")+1,birthday.lastIndexOf("/")))){
					age--;
				}
				
			}
			
			if(age<0){
				age=0;
			}
			
		}
		
		return age;
	}

}
