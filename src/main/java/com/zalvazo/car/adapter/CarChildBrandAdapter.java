/*
 * Feeds a pinned-header list where each CarChildBrandModel is a section headed by its getSbName,
 * and its child brands are the rows, each showing its value. The adapter keeps its own copy of the
 * section list; addList and clear change it and notify the view. The count and item lookups return
 * 0 or null for out-of-range or empty sections. The view builders index the list directly and
 * expect positions that the counts allowed.
 */
package com.zalvazo.car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvazo.car.R;
import com.zalvazo.car.bean.CarChildBrandModel;
import com.zalvazo.car.bean.KeyValueModel;
import com.zalvazo.car.util.Logger;
import com.zalvazo.car.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import za.co.immedia.pinnedheaderlistview.SectionedBaseAdapter;

public class CarChildBrandAdapter extends SectionedBaseAdapter
{
  private Context mContext;
  /**
   * Sections in display order; the list is never null after construction.
   */
  private List<CarChildBrandModel> list = null;

  public CarChildBrandAdapter(Context mContext, List<CarChildBrandModel> newlist)
  {
    this.mContext = mContext;
    this.list = new ArrayList();
    if ((newlist != null) && (newlist.size() > 0))
      this.list.addAll(newlist);
  }

  public void addList(List newlist)
  {
    // Null or empty input is ignored and no refresh is sent.
    if ((newlist == null) || (newlist.size() <= 0))
      return;
    this.list.addAll(newlist);
    notifyDataSetChanged();
  }

  public void clear()
  {
    if (this.list != null)
    {
      this.list.clear();
      notifyDataSetChanged();
    }
  }

  public int getCountForSection(int section)
  {
    // For example, a section with three child brands returns 3; a section index past the end, or
    // one with no child brands, returns 0. Each call is logged.
    if ((this.list != null) && (this.list.size() > section))
    {
      List items = this.list.get(section).getChildBrands();
      if ((items != null) && (items.size() > 0))
      {
        Logger.i("getCountForSection:" + section + " itemcount: " + items.size());
        return items.size();
      }
    }
    Logger.i("getCountForSection:" + section + " itemcount: 0");
    return 0;
  }

  public Object getItem(int section, int position)
  {
    Logger.i("section:" + section + " postion:" + position);
    List items;
    // Only the section is range-checked; position must be below that section's child count.
    if ((section >= 0) && (position >= 0) && (this.list != null) && (this.list.size() > section))
    {
      items = this.list.get(section).getChildBrands();
      if ((items != null) && (items.size() > 0))
        return items.get(position);
    }
    return null;
  }

  public long getItemId(int section, int position)
  {
    // Every row reports id 0.
    return 0L;
  }

  public View getItemView(int section, int position, View convertView, ViewGroup parent)
  {
    // No bounds checks here: section and position must come from the counts above.
    CarChildBrandModel content = this.list.get(section);
    KeyValueModel model = content.getChildBrands().get(position);
    ViewHolder viewHolder;
    if (convertView == null)
    {
      viewHolder = new ViewHolder();
      convertView = LayoutInflater.from(this.mContext).inflate(R.layout.adapter_car_chexing_item, null);
      viewHolder.tv_type = ((TextView)convertView.findViewById(R.id.tv_type));
      convertView.setTag(viewHolder);
    }
    else
    {
      viewHolder = (ViewHolder)convertView.getTag();
    }
    viewHolder.tv_type.setText(StringUtils.nullStrToEmpty(model.getValue()));
    return convertView;
  }

  public int getSectionCount()
  {
    if (this.list != null)
      return this.list.size();
    return 0;
  }

  public View getSectionHeaderView(int section, View convertView, ViewGroup parent)
  {
    CarChildBrandModel model = this.list.get(section);
    HeadViewHolder viewHolder;
    if (convertView == null)
    {
      viewHolder = new HeadViewHolder();
      convertView = LayoutInflater.from(this.mContext).inflate(R.layout.adapter_car_chexing_header_item, null);
      viewHolder.tv_type = ((TextView)convertView.findViewById(R.id.tv_type));
      convertView.setTag(viewHolder);
    }
    else
    {
      viewHolder = (HeadViewHolder)convertView.getTag();
    }
    viewHolder.tv_type.setText(model.getSbName());
    return convertView;
  }

  public Object getSectionItem(int postion)
  {
    // Only checks that the list is not empty, so postion must still be below getSectionCount().
    if ((this.list != null) && (this.list.size() > 0))
      return this.list.get(postion);
    return null;
  }

  class HeadViewHolder
  {
    TextView tv_type;

    HeadViewHolder()
    {
    }
  }

  class ViewHolder
  {
    TextView tv_type;

    ViewHolder()
    {
    }
  }
}
