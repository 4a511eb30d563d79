/*
 * Backs a grid of locally stored pictures that ends with an add cell until a maximum count is
 * reached. The adapter keeps its own copy of the path list. addList, remove and clear change that
 * list and then call notifyDataSetChanged, which also rewrites the counter text as count/limit.
 * Each picture cell loads its file through the shared ImageLoader and ties a delete button to its
 * position, so a deletion shifts the later items down and the grid rebinds them.
 */
package com.zalvazo.car.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalvazo.car.R;
import com.zalvazo.car.util.SScreen;

import java.util.ArrayList;
import java.util.List;

public class AddPictureAdapter extends BaseAdapter
{
  private Context context;
  private final ImageLoader imageLoader;
  /**
   * Side of each square thumbnail in pixels: a quarter of the screen width after 40 dp of margins;
   * with widthPx 1080 and dpToPx(40) returning 120 it is 240.
   */
  int imageweight = 0;
  private List<String> listbackup;
  /**
   * Maximum number of pictures, which is also the largest value getCount returns.
   */
  int imgmaxlimit = 9;
  private final DisplayImageOptions options;
  /**
   * Counter view; it must not be null, because every list change writes to it.
   */
  TextView numText;
  /**
   * Whether picture cells show their delete button.
   */
  private boolean tagdelete = true;

  public AddPictureAdapter(Context c, List<String> list, boolean tagdelete, TextView textView)
  {
    this.context = c;
    this.listbackup = new ArrayList();
    // The given paths are copied into a new list; a null list starts empty.
    if (list != null)
      this.listbackup.addAll(list);
    this.tagdelete = tagdelete;
    this.numText = textView;
    this.imageLoader = ImageLoader.getInstance();
    this.options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_small_image).showImageForEmptyUri(R.drawable.default_small_image).showImageOnFail(R.drawable.default_small_image).cacheInMemory(true).cacheOnDisc(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    this.imageweight = ((SScreen.getInstance().widthPx - SScreen.getInstance().dpToPx(40)) / 4);
  }

  public void addList(List<String> newlist)
  {
    if ((newlist == null) || (newlist.size() <= 0))
      return;
    this.listbackup.addAll(newlist);
    notifyDataSetChanged();
  }

  public void clear()
  {
    this.listbackup.clear();
    notifyDataSetChanged();
  }

  public List<String> getAllItem()
  {
    return this.listbackup;
  }

  public int getCount()
  {
    // With limit 9: no pictures gives 1 (the add cell alone); 3 pictures give 4 (positions 0-2 are
    // pictures, 3 is the add cell); 9 or more give 9 with no add cell.
    if ((this.listbackup == null) || (this.listbackup.size() <= 0))
      return 1;
    // one extra cell for the "add" button until the limit is reached
    if (this.listbackup.size() < this.imgmaxlimit)
      return 1 + this.listbackup.size();
    return this.imgmaxlimit;
  }

  public Object getItem(int position)
  {
    // Valid only for picture positions; the add cell's position has no entry in the list.
    return this.listbackup.get(position);
  }

  public int getItemsize()
  {
    if (this.listbackup != null)
      return this.listbackup.size();
    return 0;
  }

  public long getItemId(int position)
  {
    return position;
  }

  public View getView(int position, View convertView, ViewGroup parent)
  {
    // Positions inside the list are picture cells that reuse convertView; the position past the
    // end is the add cell.
    if (position < this.listbackup.size())
    {
      ViewHolder holder;
      if (convertView == null)
      {
        holder = new ViewHolder();
        LayoutInflater inflater = LayoutInflater.from(this.context);
        convertView = inflater.inflate(R.layout.adapter_gr_addpicture, null);
        holder.iv = ((ImageView)convertView.findViewById(R.id.iv));
        holder.iv_delete = ((ImageView)convertView.findViewById(R.id.iv_delete));
        // The size is set only when the view is created; recycled views keep it.
        holder.iv.setLayoutParams(new RelativeLayout.LayoutParams(this.imageweight, this.imageweight));
        convertView.setTag(holder);
      }
      else
      {
        holder = (ViewHolder)convertView.getTag();
      }
      holder.iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
      this.imageLoader.displayImage("file://" + this.listbackup.get(position), holder.iv, this.options);
      // A new listener on each bind captures the current position, so a recycled view deletes the
      // item it now shows.
      holder.iv_delete.setOnClickListener(new DeleteItemListener(position));
      if (this.tagdelete)
        holder.iv_delete.setVisibility(View.VISIBLE);
      else
        holder.iv_delete.setVisibility(View.GONE);
      return convertView;
    }
    // The add cell always inflates a fresh view and ignores convertView; it has no delete button
    // and shows the add icon centred.
    ViewHolder holder = new ViewHolder();
    LayoutInflater inflater = LayoutInflater.from(this.context);
    convertView = inflater.inflate(R.layout.adapter_gr_addpicture, null);
    holder.iv = ((ImageView)convertView.findViewById(R.id.iv));
    holder.iv_delete = ((ImageView)convertView.findViewById(R.id.iv_delete));
    convertView.setTag(holder);
    holder.iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    holder.iv.setImageResource(R.drawable.fragment_publish_add);
    holder.iv_delete.setVisibility(View.GONE);
    return convertView;
  }

  public void notifyDataSetChanged()
  {
    // Each data change also refreshes the counter; for example, 3 pictures with limit 9 show 3/9.
    super.notifyDataSetChanged();
    if (this.listbackup != null)
      this.numText.setText(this.listbackup.size() + "/" + this.imgmaxlimit);
    else
      this.numText.setText("0/" + this.imgmaxlimit);
  }

  public void remove(int postionid)
  {
    // postionid is a list index; removing it shifts the later pictures down by one.
    this.listbackup.remove(postionid);
    notifyDataSetChanged();
  }

  public void setImgmaxlimit(int imgmaxlimit)
  {
    // Only the counter is updated and no data-change notice is sent, so the grid uses the new
    // limit on its next refresh.
    this.imgmaxlimit = imgmaxlimit;
    if (this.listbackup != null)
    {
      this.numText.setText(this.listbackup.size() + "/" + imgmaxlimit);
      return;
    }
    this.numText.setText("0/" + imgmaxlimit);
  }

  class DeleteItemListener
    implements View.OnClickListener
  {
    private int position;

    public DeleteItemListener(int position)
    {
      this.position = position;
    }

    public void onClick(View v)
    {
      if (this.position >= 0)
        AddPictureAdapter.this.remove(this.position);
    }
  }

  class ViewHolder
  {
    ImageView iv;
    ImageView iv_delete;

    ViewHolder()
    {
    }
  }
}
