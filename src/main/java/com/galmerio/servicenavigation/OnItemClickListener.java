/*
 * Callback that receives the position of a clicked item.
 */
package com.galmerio.servicenavigation;

public interface OnItemClickListener {
    void onItemClick(int position);
}
