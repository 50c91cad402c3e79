/*
 * Opens the dctz2.db database file through MySQLiteHelper's shared settings.
 */
package com.solmeria.plugin.French;

import android.content.Context;

public class MySQLiteHelper2 extends MySQLiteHelper {
	public MySQLiteHelper2(Context context) {
		super(context, "dctz2.db");
	}
}
