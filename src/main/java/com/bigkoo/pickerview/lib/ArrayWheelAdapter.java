/*
 * Gives a WheelView its item count and the text of each item, taken from String.valueOf of the
 * list element. The one-argument constructor passes Integer.MAX_VALUE, so nothing is cut. With
 * maxLength 3, an item whose text is "Shanghai" shows as "Sha".
 */
package com.bigkoo.pickerview.lib;

import java.util.ArrayList;

/**
 * 滚轮的数据：列表中每项的 toString()；给了 maxLength 时，更长的文字截断到 maxLength 个字符
 */
public class ArrayWheelAdapter<T> {

	private final ArrayList<T> items;
	private final int maxLength;

	public ArrayWheelAdapter(ArrayList<T> items) {
		this(items, Integer.MAX_VALUE);
	}

	public ArrayWheelAdapter(ArrayList<T> items, int maxLength) {
		this.items = items;
		this.maxLength = maxLength;
	}

	public int getItemsCount() {
		return items.size();
	}

	public String getItem(int index) {
		String text = String.valueOf(items.get(index));
		return text.length() > maxLength ? text.substring(0, maxLength) : text;
	}
}
