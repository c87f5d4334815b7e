package com.jalronor.android.model;

public class WebVideoInfo$FirstPlay
{
	/**
	 * -1 marks a field that was absent. parseFirstPlay rejects a number <= 0.
	 */
	public int number = -1;
	public int collectionId = -1;
	public String title = null;
	public String imageUrl = null;
}
