/*
 * Opens an SQLite database file at schema version 1, named dctz.db unless a subclass passes
 * another name through the protected constructor; its create and upgrade steps do nothing.
 */
package com.solmeria.plugin.French;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MySQLiteHelper extends SQLiteOpenHelper {
	public MySQLiteHelper(Context context) {
		this(context, "dctz.db");
	}

	protected MySQLiteHelper(Context context, String name) {
		super(context, name, null, 1);
	}

	// DctService.onBind copies the dictionaries and creates the user tables itself
	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
