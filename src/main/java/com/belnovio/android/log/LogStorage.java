/*
 * Queue of unsent logs kept in the Log table of the default content provider's SQLite database.
 * getLogDB creates the table on first use. Each public method opens the database through it and
 * closes it when done, and does nothing, or returns null, when there is no provider or database.
 */
package com.belnovio.android.log;

import com.belnovio.android.common.BaseContentProvider;
import com.belnovio.android.util.HeaderCodec;
import com.belnovio.android.util.SqlDatabase;
import com.belnovio.android.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class LogStorage {
	private static boolean mDBReady = false;
	public static void deleteLog(int id){
		SqlDatabase db = getLogDB();
		if (db != null){
			db.exec(String.format("delete from Log where Id=%d", id));
			db.close();
		}
	}
	public static List getLog(int number){
		SqlDatabase db = getLogDB();
		List list = null;
		if (db != null){
			ArrayList array = null;
			// A count of 0 or less reads every row.
			if (number > 0){
				array = db.query(String.format("select * from Log limit %d", number));
			}else{
				array = db.query("select * from Log");
			}
			db.close();
			// No rows gives null, not an empty list.
			if (array != null && array.size() > 0){
				list = new ArrayList();
				for(Iterator iterator = array.iterator(); iterator.hasNext();){
					list.add(new LogItem((HashMap)iterator.next()));
				}
			}
		}
		return list;
	}
	/**
	 * Synchronized so that two first callers cannot both create the table; mDBReady skips the
	 * existence check on later calls within the process.
	 */
	private synchronized static SqlDatabase getLogDB(){
		SqlDatabase db = null;
		if (BaseContentProvider.Default == null){
			return db;
		}
		db = BaseContentProvider.Default.getDB();
		if (db != null && mDBReady == false){
			if (!db.tableExists("Log")){
			db.exec("create table Log("
		    		+ "[Id] INTEGER DEFAULT '0' NOT NULL PRIMARY KEY AUTOINCREMENT, "
		    		+ "[Url] TEXT, "
		    		+ "[Headers] Text, "
		    		+ "[Type] INTEGER DEFAULT '0', "
		    		+ "[CreatedTime] INTEGER DEFAULT '0'"
					+ ")");
			}
			mDBReady = true;
		}
		return db;
	}
	public static void save(LogItem item){
		if (item != null && Utility.stringIsEmpty(item.getUrl()) == false){
			SqlDatabase db = getLogDB();
			if (db != null){
				JSONObject object = HeaderCodec.a(item.getHeaders());
				// Null headers are stored as an empty string.
				String headers = object == null ? "" : object.toString();
				db.exec(String.format("insert into Log(Url, Headers, Type, CreatedTime) values('%s', '%s', %d, %d)", Utility.getDBString(item.getUrl()),
						Utility.getDBString(headers), item.getType(), item.getCreatedTime()));
				db.close();
			}
		}
	}
}
