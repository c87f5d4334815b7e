/*
 * Reads and writes video records in the VideoFile table and the extension list in the VideoFormat
 * table of the main app database. Every method opens its own AppDatabase through AppDatabase.open
 * or AppDatabase.execute and closes it before returning. When there is no context, lookups return
 * empty lists or null and writes are skipped. Query rows come back as maps, which queryFileItems
 * turns into FileItem objects, dropping rows whose Id is negative. hideFileItem hides a record by
 * negating its Id, and updatePlayRecord either updates the row found by path or inserts a new one.
 */
package com.jalronor.android.db;

import com.belnovio.android.util.Utility;
import com.jalronor.android.model.FileItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeSet;

public final class VideoFileDao
{
    /**
     * Returns the row with the smallest Id above id. With Ids 3, 5 and 9, an id of 5 gives 9 and
     * an id of 9 gives null.
     */
    public static FileItem getNextFileItem(int id)
    {
        String selectColumns = "select * from VideoFile where Id>? order by Id asc LIMIT 1";
        String[] values = { String.valueOf(id) };

        // queryFileItems returns an empty list, not null, when nothing matches or the database
        // can't be opened.
        ArrayList list = queryFileItems(selectColumns, values);
        if(list != null && list.size() > 0)
        	return (FileItem)list.get(0);

        return null;
    }

    /**
     * Finds the record whose stored path equals filepath exactly. A hidden row with that path is
     * dropped by queryFileItems, so this returns null for it.
     */
    public static FileItem getFileItem(String filepath)
    {
        String selectColumns = "select * from VideoFile where FilePath=?";
        // String.valueOf turns a null path into the text "null", and the query then looks for that
        // literal path.
        String[] values = { String.valueOf(filepath) };

        ArrayList list = queryFileItems(selectColumns, values);
        if(list != null && list.size() > 0)
        	return (FileItem)list.get(0);

        return null;
    }

    /**
     * Hidden rows are left out, so the list holds only records with non-negative Ids, in path
     * order.
     */
    public static ArrayList getAllFileItems()
    {    	
        String selectColumns = "select * from VideoFile order by FilePath";

        return queryFileItems(selectColumns, null);
    }

    /**
     * Runs the query with its string arguments and maps every row to a FileItem. Each field is set
     * only when the row map has that column, so a query that selects fewer columns leaves the
     * other fields at their FileItem defaults.
     */
    private static ArrayList queryFileItems(String selectColumns, String[] values)
    {
        ArrayList datas = new ArrayList();
        
        AppDatabase database = AppDatabase.open();
        if (database != null) {
            ArrayList debugEntity = database.query(selectColumns, values);
            // The connection is closed before the rows are converted, because the mapping needs
            // only the returned list.
            database.close();
            
            if (debugEntity != null) {
                HashMap data = null;
                FileItem fileItem = null;
                for (int i = 0; i < debugEntity.size(); i++) {
                	data = (HashMap)debugEntity.get(i);
                	fileItem = new FileItem();

                    if (data.containsKey("FilePath"))
                    	fileItem.FilePath = (String)data.get("FilePath");
                    // Numeric columns are parsed with Utility.parseLong or parseInt rather than
                    // cast from the row map.
                    if (data.containsKey("FileSize"))
                    	fileItem.FileSize = Utility.parseLong(data.get("FileSize"));
                    if (data.containsKey("Duration"))
                    	fileItem.Duration = Utility.parseInt(data.get("Duration"));
                    if (data.containsKey("PlayPosition"))
                    	fileItem.PlayPosition = Utility.parseInt(data.get("PlayPosition"));
                    if (data.containsKey("Sample"))
                    	fileItem.Sample = (String)data.get("Sample");
                    if (data.containsKey("MediaInfo"))
                    	fileItem.MediaInfo = (String)data.get("MediaInfo");
                    if (data.containsKey("Id"))
                    	fileItem.Id = Utility.parseInt(data.get("Id"));
                    if (data.containsKey("Decode"))
                    	fileItem.Decode = Utility.parseInt(data.get("Decode"));
                    if (data.containsKey("Subtitle"))
                    	fileItem.subtitle = (String)data.get("Subtitle");
                    // FileCount is not a VideoFile column, so it is filled only by a query that
                    // produces a column with that name.
                    if (data.containsKey("FileCount"))
                    	fileItem.FileCount = Utility.parseInt(data.get("FileCount"));
                    if (data.containsKey("PlayTime"))
                    	fileItem.PlayTime = Utility.parseLong(data.get("PlayTime"));
                    
                    // Every record from this table is a file, never a directory.
                    fileItem.IsDirectory = false;
                    
                    // hideFileItem stores hidden records with a negated Id (7 becomes -7, for
                    // example), and this check drops them from every list this method returns.
                    if (fileItem.Id >= 0)
                    {
                        datas.add(fileItem);
                    }
                }
            }
        }

        return datas;
    }
    
    /**
     * Records the subtitle, the decode value and the current time as PlayTime for a path. It
     * updates the path's row when a visible one exists and inserts a new row otherwise. Returns
     * false only when no row exists and FileItem.getFileItem gives null; otherwise it returns
     * true, whatever the database reports.
     */
    public static boolean updatePlayRecord(String resource, String subtitle, int decode) {
    	boolean result = false;
    	
    	FileItem item = getFileItem(resource);
    	boolean exist = true;
    	if(item == null) {
    		exist = false;
    		// A path with no visible row gets an item built by FileItem.getFileItem. getFileItem
    		// does not find a hidden row for the same path, so a second row is inserted beside it.
    		item = FileItem.getFileItem(resource);
    		if(item == null)
    			return result;
    	}
    	
    	item.subtitle = subtitle;
    	item.Decode = decode;
    	// PlayTime is wall-clock time in milliseconds since the epoch.
    	item.PlayTime = System.currentTimeMillis();
    	String sql;
    	if(exist) {
	        sql = "update VideoFile set Subtitle=?, Decode=?, PlayTime=? where FilePath=?";
	        // The item came from a row matched by this path, so its FilePath satisfies the WHERE
	        // clause; the result of execute is ignored.
	        Object[] values = new Object[] { item.subtitle, item.Decode, item.PlayTime, item.FilePath };
	        AppDatabase.execute(sql, values);
    	}
    	else {
    		// insertFileItems takes a list, so the single new item is wrapped in one.
    		ArrayList items = new ArrayList();
    		items.add(item);
    		insertFileItems(items);
    	}
    	
    	return true;
    }

    /**
     * Inserts one row per item through a single open database, leaving Id out so SQLite assigns
     * it. Returns true whenever the database opened, including for an empty list and regardless of
     * what each executeUpdate returns.
     */
    private static boolean insertFileItems(ArrayList items)
    {
        boolean resultValue = false;
        AppDatabase database = AppDatabase.open();
        
        if (database != null) {
        	int size = items.size();
        	FileItem item = null;
            String sql = "insert into VideoFile (FilePath, FileSize, Duration, Sample, MediaInfo, PlayPosition, Subtitle, Decode, PlayTime) values (?,?,?,?,?,?,?,?,?)";
        	for (int i = 0; i < size; i++)
            {
                item = (FileItem)items.get(i);
                // Values are bound in the same order as the nine columns named in the SQL.
                Object[] values = new Object[] { item.FilePath, item.FileSize, item.Duration, item.Sample, item.MediaInfo, item.PlayPosition, item.subtitle, item.Decode, Long.valueOf(item.PlayTime) };           
                database.executeUpdate(sql, values);
            }
            database.close();
            resultValue = true;
        }
        
        return resultValue;
    }
    
    /**
     * Collects the Sample text of every VideoFile row, skipping any that Utility.stringIsEmpty
     * reports as empty. Hidden rows are included, since no Id filter is applied.
     */
    public static ArrayList getSamples()
    {
        ArrayList datas = new ArrayList();
        
        AppDatabase database = AppDatabase.open();
        if (database != null) {        	
            String sql = "select Sample from VideoFile";
            // queryNoArgs runs the SQL without bound arguments.
            ArrayList debugEntity = database.queryNoArgs(sql);
            database.close();
            
            if (debugEntity != null) {
                HashMap data = null;
                String sample = null;
                for (int i = 0; i < debugEntity.size(); i++) {
                	data = (HashMap)debugEntity.get(i);
                	sample = (String)data.get("Sample");
                    if (!Utility.stringIsEmpty(sample))
                    {
                        datas.add(sample);
                    }
                }
            }
        }

        return datas;
    }
    
    /**
     * Hides the record whose Id equals position by negating that Id (12 becomes -12, for example),
     * so queryFileItems skips it from then on. Returns true even when no visible record has that
     * Id and nothing changes.
     */
    public static boolean hideFileItem(int position)
    {
        String selectColumns = "select * from VideoFile where Id=?";
        String[] values = { String.valueOf(position) };

        // The lookup goes through queryFileItems, so a negative position that matches a hidden row
        // yields no item, and a hidden record is never flipped back.
        ArrayList list = queryFileItems(selectColumns, values);
        FileItem fileItem = null;
        if(list != null && list.size() > 0)
        	fileItem = (FileItem)list.get(0);
        
        if(fileItem != null) {
	        String sql = "update VideoFile set Id=-Id where Id=?";
	
	        Object[] updateValues = new Object[] { Integer.valueOf(position) };
	        AppDatabase.execute(sql, updateValues);
        }
        return true;
    }
    
    /**
     * Returns the known extensions in string sort order ("264" before "3g2" before "avi"). They
     * come from VideoFormat, or from the built-in list when no rows were read, and "dat" is always
     * removed.
     */
    public static TreeSet getVideoFormats()
    {
    	// A TreeSet keeps the extensions sorted and free of duplicates, whatever order the rows
    	// arrive in.
    	TreeSet formatList = new TreeSet();

        AppDatabase database = AppDatabase.open();
        if (database != null) {
	        String sql = "select Ext from VideoFormat order by Ext";
	        ArrayList debugEntity = database.queryNoArgs(sql);
	        database.close();
	        
	        if (debugEntity != null) {
	        	HashMap data = null;
	        	String format = null;
	            for (int i = 0; i < debugEntity.size(); i++) {
	            	data = (HashMap)debugEntity.get(i);
	            	format = (String)data.get("Ext");
	                if (!formatList.contains(format))
	                {
	                	formatList.add(format);
	                }
	            }
	        }
        }
        // With no rows or no database, the method falls back to the defaults. That call also
        // stores the defaults when the database opens, so later calls read them from the table.
        if (formatList.size() == 0)
        {
        	formatList = getDefaultVideoFormats();
        }
        // "dat" is in the default list and so also in the stored table; it is removed from the
        // returned set on each call, not from the table.
        if (formatList.contains("dat"))
        {
        	formatList.remove("dat");
        }
        return formatList;
	}

    /**
     * Builds the fixed lowercase extension list and stores each entry as one VideoFormat row. The
     * set is returned even when the database can't be opened; in that case nothing is stored, and
     * the next call falls back again.
     */
    private static TreeSet getDefaultVideoFormats()
    {
        TreeSet list = new TreeSet();
        list.add("264");
        list.add("26l");
        list.add("3g2");
        list.add("3gp");
        list.add("4kn");
        list.add("5kn");
        list.add("5ks");
        list.add("aac");
        list.add("aacp");
        list.add("ac3");
        list.add("acm");
        list.add("acm-2");
        list.add("act");
        list.add("adts");
        list.add("aif");
        list.add("aiff");
        list.add("amr");
        list.add("amv");
        list.add("aob");
        list.add("ape");
        list.add("asf");
        list.add("asx");
        list.add("at3");
        list.add("au");
        list.add("avc");
        list.add("avd");
        list.add("avi");
        list.add("avs");
        list.add("awb");
        list.add("ax");
        list.add("bit");
        list.add("bits");
        list.add("caf");
        list.add("cdk");
        list.add("cmp");
        list.add("cpk");
        list.add("cpl");
        list.add("dat");
        list.add("divx");
        list.add("dll-2");
        list.add("dmskm");
        list.add("drc");
        list.add("dts");
        list.add("duk");
        list.add("dv");
        list.add("dvr-ms");
        list.add("eac3");
        list.add("evo");
        list.add("f4v");
        list.add("fa");
        list.add("flac");
        list.add("flc");
        list.add("fli");
        list.add("flv");
        list.add("gxf");
        list.add("h264");
        list.add("hlv");
        list.add("ivf");
        list.add("jsv");
        list.add("jvt");
        list.add("k3g");
        list.add("kar");
        list.add("la");
        list.add("lvf");
        list.add("lxf");
        list.add("m2p");
        list.add("m2t");
        list.add("m2ts");
        list.add("m2v");
        list.add("m4a");
        list.add("m4b");
        list.add("m4v");
        list.add("mcm");
        list.add("mid");
        list.add("midi");
        list.add("mjpg");
        list.add("mka");
        list.add("mkv");
        list.add("mlp");
        list.add("mmv");
        list.add("mod");
        list.add("mov");
        list.add("movie");
        list.add("mp1");
        list.add("mp2");
        list.add("mp3");
        list.add("mp4");
        list.add("mpc");
        list.add("mpeg");
        list.add("mpg");
        list.add("mqv");
        list.add("mts");
        list.add("mtv");
        list.add("mxf");
        list.add("mza");
        list.add("neo");
        list.add("nsv");
        list.add("nuv");
        list.add("ocx");
        list.add("ogg");
        list.add("ogm");
        list.add("ogv");
        list.add("oma");
        list.add("orc");
        list.add("oxm");
        list.add("pcm");
        list.add("pmd");
        list.add("pmf");
        list.add("pmp");
        list.add("pss");
        list.add("pva");
        list.add("qcp");
        list.add("qt");
        list.add("qts");
        list.add("qtx");
        list.add("r3d");
        list.add("ra");
        list.add("ram");
        list.add("rec");
        list.add("rm");
        list.add("rma");
        list.add("rmvb");
        list.add("rmx");
        list.add("s16");
        list.add("sfd");
        list.add("shn");
        list.add("skm");
        list.add("smv");
        list.add("snm");
        list.add("spc");
        list.add("spu");
        list.add("spx");
        list.add("ssif");
        list.add("swf");
        list.add("swp");
        list.add("td");
        list.add("tiff");
        list.add("tp");
        list.add("trp");
        list.add("try2");
        list.add("ts");
        list.add("tta");
        list.add("tts");
        list.add("vc1");
        list.add("vcm");
        list.add("vdr");
        list.add("vid");
        list.add("vmf");
        list.add("vob");
        list.add("vp5");
        list.add("vp6");
        list.add("vp7");
        list.add("vqa");
        list.add("vqf");
        list.add("vwp");
        list.add("w64");
        list.add("wav");
        list.add("webm");
        list.add("webp");
        list.add("wm");
        list.add("wma");
        list.add("wmv");
        list.add("wot");
        list.add("wtv");
        list.add("wv");
        list.add("xa");
        list.add("xesc");
        list.add("xma");
        list.add("znm");

        // Rows are inserted without checking for existing ones, so this relies on its only caller
        // reaching it after reading no rows.
        AppDatabase database = AppDatabase.open();
        if (database != null) {
	        String sql = "insert into VideoFormat (Ext) values (?)";
            Iterator iterator = list.iterator();
            Object[] values;
            // Entries are inserted in the set's sorted order, each with a fresh one-element
            // argument array.
            while (iterator.hasNext()) {
            	values = new Object[] { (String)iterator.next() };
                database.executeUpdate(sql, values);
            }
            database.close();
        }

        return list;
    }

}
