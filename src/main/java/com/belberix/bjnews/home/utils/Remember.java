package com.belberix.bjnews.home.utils;

/** Settings remembered while the app runs. */
public class Remember {

	/** Text size of news content in sp, chosen in the text size dialog. */
	public static float font = 15f;
}
