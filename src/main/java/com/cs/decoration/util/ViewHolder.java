/*
 * Pairs any object with an ImageView through two public, mutable fields.
 */
package com.cs.decoration.util;

import android.widget.ImageView;

public class ViewHolder {

	public Object obj;
	public ImageView imageView;
}
