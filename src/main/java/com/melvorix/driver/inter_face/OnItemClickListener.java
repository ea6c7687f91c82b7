/*
 * Callback interface that receives a View and an int position when an item is clicked.
 */
package com.melvorix.driver.inter_face;

import android.view.View;

public interface OnItemClickListener {
	public void onItemClick(View view,int position);
}
