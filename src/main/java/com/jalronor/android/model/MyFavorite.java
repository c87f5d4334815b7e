/*
 * Reads and writes favourite entries (an id and the time it was favourited) in the MyFavorite
 * table of webvideo.db. Each static method opens the database, runs a single formatted SQL
 * statement and closes it again. Query rows come back as column-name maps that parseFromDatabase
 * turns into objects.
 */
package com.jalronor.android.model;

import com.belnovio.android.util.Utility;
import com.jalronor.android.db.AppDatabase;

import java.util.ArrayList;
import java.util.HashMap;

public class MyFavorite {
	private int id;
	private long favoriteTime;
	
	public static void deleteFavorite(int id) {
		AppDatabase database = AppDatabase.openDatabase("webvideo.db");
		if(database != null) {
			database.update(String.format("delete from MyFavorite where Id=%d",
					id));
			database.close();
		}
	}
	
	/**
	 * Only the first matching row is used, and null comes back when the database cannot be opened
	 * or no row matches.
	 */
	public static MyFavorite getFavoriteByWebVideoId(int id) {
		AppDatabase database = AppDatabase.openDatabase("webvideo.db");
		MyFavorite favorite = null;
		
		if(database != null) {
			ArrayList<HashMap<String, Object>> list = database.query(String.format(
					"select Id,FavoriteTime from MyFavorite where Id=%d", 
					id));
			// The rows are already in memory, so the database can be closed before parsing.
			database.close();
			if(list != null && list.size() != 0)
				favorite = parseFromDatabase(list.get(0));
		}
		return favorite;
	}
	
	public static void insertFavorite(int id, long favoriteTime) {
		AppDatabase database = AppDatabase.openDatabase("webvideo.db");
		if(database != null) {
			database.update(String.format("insert into MyFavorite(Id,FavoriteTime) values(%d,%d)",
					id,
					favoriteTime));
			database.close();
		}
	}
	
	/**
	 * Returns null for a null or empty row; missing columns are handed to Utility.parseInt or
	 * parseLong as null.
	 */
	public static MyFavorite parseFromDatabase(HashMap<String, Object> result) {
		MyFavorite favorite = null;
		if(result != null && result.size() != 0) {
			favorite = new MyFavorite();
			favorite.id = Utility.parseInt(result.get("Id"));
			favorite.favoriteTime = Utility.parseLong(result.get("FavoriteTime"));
		}
		return favorite;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public long getFavoriteTime() {
		return favoriteTime;
	}

	public void setFavoriteTime(long favoriteTime) {
		this.favoriteTime = favoriteTime;
	}
	
}
