/*
 * Opens the dctz1.db database file through MySQLiteHelper's shared settings.
 */
package com.solmeria.plugin.French;

import android.content.Context;

public class MySQLiteHelper1 extends MySQLiteHelper {
	public MySQLiteHelper1(Context context) {
		super(context, "dctz1.db");
	}
}
