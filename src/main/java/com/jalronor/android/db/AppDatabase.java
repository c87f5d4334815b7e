/*
 * Opens the app's SQLite databases by name through SqlDatabase, builds the schema of
 * "mreliplayer.db" when it is created, and migrates schemas one version at a time. "main.db" and
 * "webvideo.db" are instead seeded by copying bundled raw resources when their files are missing,
 * which releaseAll triggers after it closes the main app database. Every opener returns null when
 * Utility.getContext() is null, so callers must check for null and close what they opened; execute
 * shows that open, use, close pattern.
 */
package com.jalronor.android.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.belnovio.android.util.Utility;
import com.belnovio.android.util.SqlDatabase;
import com.jalronor.android.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public final class AppDatabase extends SqlDatabase
{    
    /**
     * Name of the database file; it selects the raw resource to copy, which tables onCreate
     * builds, and which upgrade steps apply.
     */
    private String databaseName;

    /**
     * Private, so instances come only from openDatabase, which first checks that a context exists.
     */
    private AppDatabase(String dbName)
    {
        super(Utility.getContext(), dbName);
        
        this.databaseName = dbName;
    }
    
    // Seeds a database that does not exist yet from the bundled raw resource
    private void copyIfMissing()
    {
        Context context = Utility.getContext();
        // Without a context there is no database path to check, so nothing is copied.
        if (context != null)
        {
            File dbFile = context.getDatabasePath(databaseName);
            Utility.LogD("Debug", "dbfile = " + dbFile.getAbsolutePath());
            // Only a missing file is seeded; an existing database is left alone, even an empty
            // one.
            if (!dbFile.exists())
            {
                try
                {
                    // The database is opened and closed before the copy, so the copy writes over
                    // whatever file that open leaves at the path. Any failure here is swallowed,
                    // and the caller carries on.
                    getReadableDatabase().close();
                    copyRawResource();
                }
                catch (Exception e)
                {
                }
            }
        }
    }
    
    private void copyRawResource()
    {    	
		Context context = null;
		InputStream is = null;
		FileOutputStream fos = null;
		try
		{				
			// Stays 0 unless the name is "main.db" or "webvideo.db"; for any other name, opening
			// resource 0 throws, and the catch below deletes the database.
			int resId = 0;
			context = Utility.getContext();
			String filePath = null;
			if(context != null)
			{
				filePath = context.getDatabasePath(databaseName).getAbsolutePath();
				if("main.db".equals(databaseName))
					resId = R.raw.main;
				else if("webvideo.db".equals(databaseName))
					resId = R.raw.webvideo;

				is = context.getResources().openRawResource(resId);
				// FileOutputStream truncates the existing file, so the resource replaces the
				// database instead of being appended to it.
				fos = new FileOutputStream(filePath);
				byte[] buffer = new byte[8192];		        
			    int count = 0;
			    // read returns -1 at the end of the stream. Each chunk of up to 8192 bytes is
			    // written with its actual count, so a final read of 1000 bytes writes only those
			    // 1000.
			    while ((count = is.read(buffer)) > 0) 
			    { 
			    	fos.write(buffer, 0, count); 
			    } 
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// Deleting the half-written file means the next copyIfMissing finds it missing and
			// tries the copy again.
			if (context != null)
				context.deleteDatabase(databaseName);
		}
		finally
		{
			// Both streams are closed whether the copy succeeded or failed; errors on close are
			// only printed.
			try
			{
				if (fos != null)
					fos.close();
				if(is != null)
					is.close();
			}
			catch (Exception e2)
			{
				e2.printStackTrace();
			}
		}
    }
    
    /**
     * Returns a new instance on each call, or null when Utility.getContext() is null; the caller
     * owns the instance and must close it.
     */
    public static AppDatabase openDatabase(String databaseName)
    {
        AppDatabase instance = null;
        if (Utility.getContext() == null)
        {
            Utility.LogD("event", "instance is null");
            return instance;
        }
        
        instance = new AppDatabase(databaseName);
        return instance;
    }

    /**
     * Shortcut for the main app database, which holds VideoFile, Config and the other tables built
     * in onCreate.
     */
    public static AppDatabase open()
    {
        return openDatabase("mreliplayer.db");
    }
    
    /**
     * Closes the main app database, then makes sure both seeded databases exist on disk.
     */
    public static void releaseAll()
    {
    	AppDatabase appDb = AppDatabase.open();
    	if(appDb != null){
    		// The connection is closed while holding SqlDatabase.dbLock, so no other block
    		// synchronized on that lock runs at the same time.
    		synchronized(SqlDatabase.dbLock)
    		{
	    		try
	    		{
	    			SQLiteDatabase db = appDb.getWritableDatabase();
		    		if(db != null){
		    			db.close();
		    		}
	    		}
	    		catch(Exception e)
	    		{
	    			e.printStackTrace();
	    		}
    		}
    		// close runs outside the lock, and it runs even when closing the connection failed.
    		appDb.close();
    	}
    	
    	// Each seeded database is opened, copied in if absent, and closed; a null return skips it.
    	AppDatabase mainDb = openDatabase("main.db");
    	if(mainDb != null)
    	{
    		mainDb.copyIfMissing();
    		mainDb.close();    		
    	}
    	
    	AppDatabase webvideoDb = openDatabase("webvideo.db");
    	if(webvideoDb != null)
    	{
    		webvideoDb.copyIfMissing();
    		webvideoDb.close(); 
    	}
    }

    /**
     * Runs one statement on "mreliplayer.db" with its own open and close. Returns false when there
     * is no context, otherwise whatever the SqlDatabase call reports.
     */
    public static boolean execute(String sql, Object[] values)
    {
        boolean resultValue = false;
        AppDatabase db = null;
        
        db = AppDatabase.open();
        if(db == null)
            return resultValue;

        // A non-null array goes to executeUpdate as bound parameters; null runs the SQL text as is
        // through executeSql.
        if(values != null)
        	resultValue = db.executeUpdate(sql, values);
        else
        	resultValue = db.executeSql(sql);
        db.close();
        
        return resultValue;
    }
    
    @Override
    public final void onCreate(SQLiteDatabase db)
    {
        // Only the main app database gets tables here. "main.db" and "webvideo.db" get theirs from
        // the copied resources, and onCreate builds nothing for any other name.
        if (databaseName.equals("mreliplayer.db"))
        {
            // create table Config
        	String sql = "create table Config (" +
			"[Id] INTEGER DEFAULT '0' NOT NULL PRIMARY KEY AUTOINCREMENT," +
			"[Name] TEXT NOT NULL," +
			"[Value] TEXT NULL )";
			db.execSQL(sql);
			
            // create table VideoFile
        	sql = "create table VideoFile (" +
    			"[Id] INTEGER DEFAULT '0' NOT NULL PRIMARY KEY AUTOINCREMENT," +
    			"[FilePath] TEXT NOT NULL, " +
    			"[Duration] INTEGER NULL," + 
    			"[FileSize] TEXTS NOT NULL," + 
    			"[Sample] TEXT NULL," + 
    			"[PlayPosition] INTEGER NULL, " +
    			"[MediaInfo] TEXT NULL, " +
    			"[Subtitle] TEXT NULL ," +
    			"[Decode] INTEGER NULL, " +
    			"[PlayTime] INTEGER DEFAULT '0' NOT NULL)";			
			// VideoFile is the table VideoFileDao reads and writes. PlayTime defaults to 0, so
			// rows inserted without it still satisfy NOT NULL.
			db.execSQL(sql);
		
            // create table VideoFormat
        	sql = "create table VideoFormat (" +
    			"[Id] INTEGER DEFAULT '0' NOT NULL PRIMARY KEY AUTOINCREMENT," +
    			"[Ext] TEXT NOT NULL)";
			// VideoFormat keeps one extension per row; VideoFileDao fills it with its defaults
			// when it reads no rows.
			db.execSQL(sql);

            // create table ShotCut
            sql = "create table ShotCut (" +
                    "[Id] INTEGER DEFAULT '0' NOT NULL PRIMARY KEY AUTOINCREMENT," +
                    "[Title] TEXT NOT NULL," +
                    "[Resource] TEXT," +
                    "[Type] INTEGER NOT NULL," + 
                    "[Child] INTEGER NOT NULL," + 
                    "[Extra] TEXTS)";
            db.execSQL(sql);

        	
            // create table SambaDevice   
            sql = "create table SambaDevice (" +
			"[Id] INTEGER DEFAULT '0' NOT NULL PRIMARY KEY AUTOINCREMENT," +
			"[Path] TEXT NOT NULL)";
			db.execSQL(sql);
			
			//create table clouddisk
			sql = "create table Clouddisk ("+
			"[Id] INTEGER DEFAULT '0' NOT NULL PRIMARY KEY AUTOINCREMENT," +
			"[ClouddiskId] TEXT NOT NULL," +
			"[Name] TEXT NOT NULL," + 
			"[Url] TEXT NOT NULL," + 
			"[Type] TEXT NOT NULL," + 
			"[Logo] TEXT NOT NULL)";
			db.execSQL(sql);
			
			//play history of netshare device
			sql = "create table NetShareDevicePlayHistory (" +
            "[Id] INTEGER DEFAULT '0' NOT NULL PRIMARY KEY AUTOINCREMENT," +
            "[Title] TEXT NOT NULL," +
            "[Resource] TEXT," +
            "[Type] INTEGER NOT NULL," + 
            "[Extra] TEXTS," +
            "[ContentKey] TEXT, " +
            "[Sample] TEXT, " +
            "[Duration] INTEGER NULL," + 
	    	"[PlayPosition] INTEGER NULL," +
	    	"[VideoFrameSize] TEXT," +
			"[PlayTime] INTEGER DEFAULT '0' NOT NULL)";
			// This definition matches the one added by the version 3 upgrade. Keep the two in step
			// so new and upgraded databases end up with the same table.
			db.execSQL(sql);
        }
    }

    /**
     * Applies the change for a single schema version. Each case checks the database name because
     * this method runs for every database this class opens.
     */
    @Override
    protected final void upgradeDatabase(SQLiteDatabase db, int version)
    {
        switch (version)
        {
            case 2:
            {
                // The column check makes this step idempotent: a table that already has EpisodeId
                // is left alone, so a second run does nothing.
                if ("webvideo.db".equals(databaseName) &&
                    !columnExists(db, "WebPlayHistory", "EpisodeId"))
                {
                    // SQLite's ALTER TABLE cannot add a primary key column, so the table is
                    // rebuilt. The old table is renamed to free the name, the new shape is
                    // created, the rows are copied, and the old table is dropped.
                    String sql = "alter table WebPlayHistory rename to temp_WebPlayHistory";
                    db.execSQL(sql);

                    sql = "create table WebPlayHistory (" +
                        "[Id] INTEGER, " +  
                        "[Url] TEXT, " + 
                        "[Position] INTEGER, " + 
                        "[Duration] INTEGER, " + 
                        "[PlayTime] INTEGER," +
                        "[Season] INTEGER NOT NULL DEFAULT '0', " +
                        "[Episode] INTEGER NOT NULL DEFAULT '0', " +
                        "[EpisodeId] INTEGER PRIMARY KEY AUTOINCREMENT" +
                        ")";
                    db.execSQL(sql);

                    // EpisodeId is left out of the column list, so each copied row gets a fresh
                    // autoincrement value, with 1 for the first row copied.
                    sql = "insert into WebPlayHistory(Id,Url,Position,Duration,PlayTime,Season,Episode) " +
                        "select Id,Url,Position,Duration,PlayTime,Season,Episode from temp_WebPlayHistory";
                    db.execSQL(sql);
                    
                    // Runs only after the copy; if an earlier step throws, the later ones don't
                    // run and temp_WebPlayHistory remains.
                    sql = "drop table temp_WebPlayHistory";
                    db.execSQL(sql);
                }
            }
            break;
            
            case 3:
            {
                // Creates the table with no existence check, so this step must only run on a main
                // app database that lacks the table; a database made by onCreate already has it.
                if ("mreliplayer.db".equals(databaseName))
                {
                    //play history of netshare device
                    String sql = "create table NetShareDevicePlayHistory (" +
                    "[Id] INTEGER DEFAULT '0' NOT NULL PRIMARY KEY AUTOINCREMENT," +
                    "[Title] TEXT NOT NULL," +
                    "[Resource] TEXT," +
                    "[Type] INTEGER NOT NULL," + 
                    "[Extra] TEXTS," +
                    "[ContentKey] TEXT, " +
                    "[Sample] TEXT, " +
                    "[Duration] INTEGER NULL," + 
        	    	"[PlayPosition] INTEGER NULL," +
        	    	"[VideoFrameSize] TEXT," +
        			"[PlayTime] INTEGER DEFAULT '0' NOT NULL)";
                    db.execSQL(sql);
                }
            }
            // Case 3 has no break and falls into default, which only breaks; any other version
            // number changes nothing.
            default:
                break;
        }
    }
}
