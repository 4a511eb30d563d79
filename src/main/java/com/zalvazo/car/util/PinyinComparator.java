/*
 * Orders city entries with initial "@" first and "#" last, treats two entries sharing either
 * marker as equal, and orders all others by case-insensitive pinyin comparison.
 */
package com.zalvazo.car.util;

import com.bigkoo.pickerview.city.CityBean;

import java.util.Comparator;

public class PinyinComparator implements Comparator<CityBean>
{

	@Override
	public int compare(CityBean o1, CityBean o2)
	{
		// 这里主要是用来对ListView里面的数据根据ABCDEFG...来排序
		if (o1.getShou().equals(o2.getShou()) && (o1.getShou().equals("@") || o1.getShou().equals("#")))
		{
			return 0;
		}
		else if (o1.getShou().equals("@") || o2.getShou().equals("#"))
		{
			
			return -1;
		}
		else if (o1.getShou().equals("#") || o2.getShou().equals("@"))
		{
			return 1;
		}
		else
		{
			return o1.getPinyin().toUpperCase().compareTo(o2.getPinyin().toUpperCase());
			
		}

	}
}
