/*
 * A named category holding an int value. The constants give fixed negative ids for special
 * categories; they are 14 distinct numbers covering -99 through -86.
 */
package com.jalronor.android.model;

public class Category {
	public static final int MYFAV = -98;
	public static final int LIVERECENT = -96;
	public static final int WEBVIDEORECOMMEND = -97;
	public static final int WEBVIDEORECENT = -99;
	public static final int SETTINGS = -94;
	public static final int SEARCH = -93;
	public static final int SYSSETTINGS = -92;
	public static final int LIVELOCAL = -91;
	public static final int LIVEFAVORITES = -90;
	public static final int ALLTOPIC = -89;
	public static final int LIVEUSERCUSTOM = -88;
	public static final int LIVESETTINGS = -87;
	public static final int FAULTDIAGNOSIS = -95;
	public static final int CUSTOMCHANNEL = -86;

	public Category(){

	}

	public Category(String _name, int _val){
		this.name = _name;
		this.value = _val;
	}
	
	public String name;
	public int value;
}
