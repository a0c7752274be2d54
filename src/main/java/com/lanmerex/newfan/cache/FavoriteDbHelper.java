package com.lanmerex.newfan.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class FavoriteDbHelper extends SQLiteOpenHelper {
	
	
	public FavoriteDbHelper(Context context){
		// Stored in the file "lanmerex.db" at schema version 1. Raising this number makes onUpgrade
		// run on existing installs.
		super(context, "lanmerex.db", null, 1);
	}

	// Table Favorite
	@Override
	public void onCreate(SQLiteDatabase db) {
	
		// Create favorite table query
		String CREATE_FAVORITE_TABLE = "create table favorite_table ( _id integer primary key autoincrement, celbrity_id TEXT NOT NULL,"
				+ "celbrity_dsc TEXT,name TEXT,type TEXT,profile_pic TEXT,nf INTEGER);";
		
		// Create favorite table
		db.execSQL(CREATE_FAVORITE_TABLE);
	
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
		// Drop favorite table if it already exists
		db.execSQL("DROP TABLE IF EXISTS favorite_table");
		
		// On an upgrade the table is dropped and rebuilt, so all stored favorites are lost.
		onCreate(db);
	}

}
