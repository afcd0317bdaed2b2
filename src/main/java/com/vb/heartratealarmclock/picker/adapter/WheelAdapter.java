package com.vb.heartratealarmclock.picker.adapter;

/**
 * Supplies wheel items by index, from 0 to getItemsCount() - 1.
 */
public interface WheelAdapter<T> {

  /**
   * @return the number of items
   */
  int getItemsCount();

  /**
   * @param index the item index
   * @return the item
   */
  T getItem(int index);

  int indexOf(T item);
}
