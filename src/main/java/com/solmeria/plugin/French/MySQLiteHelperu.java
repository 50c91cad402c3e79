/*
 * Opens usdb.db, the user dictionary file, through MySQLiteHelper's shared settings.
 */
package com.solmeria.plugin.French;

import android.content.Context;

public class MySQLiteHelperu extends MySQLiteHelper {
	public MySQLiteHelperu(Context context) {
		super(context, "usdb.db");
	}
}
