/*
 * Holds an integer id and a Bitmap assigned after construction.
 */
package com.oblenex.basketballbubbleshooter;

import android.graphics.Bitmap;

public class BmpWrap {

	public Bitmap bmp;
	public int id;
	
	public BmpWrap(int id)
	{
		this.id = id;
	}
}
