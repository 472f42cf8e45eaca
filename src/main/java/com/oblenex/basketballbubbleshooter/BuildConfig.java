package com.oblenex.basketballbubbleshooter;

public final class BuildConfig
{
	public static final boolean DEBUG = false;
}
