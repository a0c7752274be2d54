/*
 * Keeps favorite celebrities in the SQLite table favorite_table, matching rows by celbrity_id
 * rather than the _id key. open must be called before any other method, since database is null
 * until then. Reads map columns by their position in FavoriteColumns, and findAll re-sorts the
 * rows by nf with FavoriteComparator. The write methods lock on this DAO instance.
 */
package com.lanmerex.newfan.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanmerex.newfan.model.Celebrity;

import java.util.ArrayList;
import java.util.Collections;

public class FavoriteDao {
	private SQLiteDatabase database;
	private FavoriteDbHelper dbHelper;
	
	public FavoriteDao (Context c){
		dbHelper = new FavoriteDbHelper(c);
	}
	
	public void open() {
		database = dbHelper.getWritableDatabase();
	}

	public void close() {
		dbHelper.close();
	}
	
	/**
	 * Holds the lock across the lookup and the write, so no other save, insert, update or delete
	 * on this DAO runs between them. A celebrity whose id is already stored has its fields
	 * overwritten instead of getting a second row.
	 */
	public void save(Celebrity c) {
		synchronized (this) {
			Celebrity existing = find(c.getCelebrityId());
			if (existing == null) {
				insert(c);
			} else {
				update(c);
			}
		}		
	}
	
	public void update(Celebrity c) {
		synchronized (this) {
			ContentValues values = toValues(c);
			database.update("favorite_table", values, "celbrity_id = ?", new String[]{ String.valueOf(c.getCelebrityId()) });
		}		
	}

	/**
	 * Returns null when no row matches. If several rows share the id, the loop leaves the last one
	 * read in result.
	 */
	public Celebrity find(String celebrityId) {
		
		Celebrity result = null;
		Cursor cursor = database.query("favorite_table", FavoriteColumns.columns, "celbrity_id = ?", new String[]{ String.valueOf(celebrityId) }, null, null, null);
	    cursor.moveToFirst();
	    while (!cursor.isAfterLast()) {
	      result = readRow(cursor);
	      cursor.moveToNext();
	    }  	    
	    cursor.close();
	    
		return result;		
	}
	
	/**
	 * Indexes follow FavoriteColumns: 0 is _id and is skipped, and 1 to 6 fill the six stored
	 * fields. Reordering that array means changing these numbers here and in readRows.
	 */
	private Celebrity readRow(Cursor cursor) {
		Celebrity result = new Celebrity();
	      
		result.setCelebrityId(cursor.getString(1));
		result.setDescription(cursor.getString(2));
		result.setName(cursor.getString(3));
		result.setType(cursor.getString(4));
		result.setProfilePic(cursor.getString(5));	
		result.setNf(cursor.getInt(6));
	      
	    return result;
	}	

	private ContentValues toValues(Celebrity c) {
		ContentValues values = new ContentValues();
		
		values.put("celbrity_id", c.getCelebrityId());
		values.put("celbrity_dsc", c.getDescription());
		values.put("name", c.getName());
		values.put("type", c.getType());		
		values.put("profile_pic", c.getProfilePic());
		values.put("nf", c.getNf());
		return values;
	}

	public ArrayList<Celebrity> findAll() {
		ArrayList<Celebrity> celebrities = null;
		// The name DESC order matters because Collections.sort is stable: favorites with equal nf
		// keep this order, so two with nf 3 stay with the later name first.
		Cursor c = database.query("favorite_table", FavoriteColumns.columns, null, null, null, null, "name DESC");
		c.moveToFirst();
		
		celebrities = readRows(c);
		// readRows gives null for an empty table, and null is returned as it is.
		if (celebrities != null) {
			Collections.sort(celebrities, new FavoriteComparator(this));
		}
		return celebrities;
		
	}

	public void delete(Celebrity celebrity) {
		synchronized (this) {
			database.delete("favorite_table", "celbrity_id = ?", new String[]{ String.valueOf(celebrity.getCelebrityId()) });
		}
		
	}

	private ArrayList<Celebrity> readRows(Cursor cursor) {
		ArrayList<Celebrity> results = null;		
	    if (cursor.moveToFirst()) {
				  results = new ArrayList<Celebrity>();
	      do {
	    	  Celebrity result = new Celebrity();
	    	  result.setCelebrityId(cursor.getString(1));
	    	  result.setDescription(cursor.getString(2));
	    	  result.setName(cursor.getString(3));
	    	  result.setType(cursor.getString(4));
	    	  result.setProfilePic(cursor.getString(5));	
	    	  result.setNf(cursor.getInt(6));	    	  
	    	  results.add(result);
	      } while (cursor.moveToNext());
	    }
	    
	    if (cursor != null && !cursor.isClosed()) {
	        cursor.close();
	    }

	    return results;
	}

	public void insert(Celebrity c) {
		synchronized (this) {
			ContentValues values = toValues(c);
			database.insert("favorite_table", null, values);	
		}		
	}

	/**
	 * count(*) always yields exactly one row, so reading column 0 right after moveToFirst needs no
	 * empty check; an empty table gives 0.
	 */
	public int count() {
	    Cursor cursor = database.rawQuery("select count(*) from favorite_table", null);
	    cursor.moveToFirst();
	    int count = cursor.getInt(0);   
	    cursor.close();
	    return count;
	}	
	
	
}
