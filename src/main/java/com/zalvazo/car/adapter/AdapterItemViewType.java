/*
 * Lets list items report which view type an adapter should use.
 */
package com.zalvazo.car.adapter;

public abstract interface AdapterItemViewType
{
  public abstract int getItemType();
}
