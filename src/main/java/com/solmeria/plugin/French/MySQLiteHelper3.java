/*
 * Opens the dctz3.db database file through MySQLiteHelper's shared settings.
 */
package com.solmeria.plugin.French;

import android.content.Context;

public class MySQLiteHelper3 extends MySQLiteHelper {
	public MySQLiteHelper3(Context context) {
		super(context, "dctz3.db");
	}
}
