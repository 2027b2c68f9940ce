/*
 * Holds the database file name and the schema setup, and maps content URIs under the provider's
 * authority to table names. The static block fills the matcher with three paths when the class
 * loads, so URI lookups work from the first call. onCreateSQLiteDatabase runs the schema
 * statements that GlobalConfigDocument supplies.
 */
package com.kk.studio.locksmith.storage;

import android.content.Context;
import android.content.UriMatcher;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.kk.studio.locksmith.resource.GlobalConfigDocument;

import java.util.Iterator;
import java.util.List;

public class SQLiteInitializeAssist 
{
	public static final String DATABASE_NAME = "locksmith.db";
	
	public static final int DATABASE_VERSION = 1;

    /**
     * Only the sheets and location paths are checked. The audio code, and any URI that matches
     * nothing, both resolve to kst_audio.
     */
    public static String getTableNameByMatcherUri(Uri uri) {
		String tableName = null;
		switch (uriMatcher.match(uri)) {
			case MATCH_CODE_SHEETS:
				tableName = "kst_sheets";
				break;
			case MATCH_CODE_LOCATION:
				tableName = "kst_locate";
				break;
			default:
				tableName = "kst_audio";
				break;
		}
		return tableName;
	}

	/**
	 * Runs the statements one at a time in list order. An execSQL failure throws and stops the
	 * rest, so later statements must not rely on a failed one.
	 */
	public static void onCreateSQLiteDatabase(final Context ctx, final SQLiteDatabase db)
	{

		List<String> listSqlStatements = GlobalConfigDocument
				.getSQLStatements(ctx);

		Iterator<String> listIter = listSqlStatements.iterator();

		String sql = null;

		while (listIter.hasNext())
		{
			sql = listIter.next();

			System.out.println(sql);

			db.execSQL(sql);
		}
	}

	/**
	 * NO_MATCH marks the root, so a URI that matches none of the added paths returns NO_MATCH from
	 * match().
	 */
	private static UriMatcher uriMatcher = new UriMatcher(
			UriMatcher.NO_MATCH);
	// match codes of the provider's tables
    private static final int MATCH_CODE_SHEETS = 4097; //工单
    private static final int MATCH_CODE_LOCATION = 4098; //位置
    private static final int MATCH_CODE_AUDIO = 4099; //音频

	static
	{
		uriMatcher.addURI("com.kk.studio.locksmith.storage.SQLiteProvider",
				"kst_sheets", MATCH_CODE_SHEETS);
		uriMatcher.addURI("com.kk.studio.locksmith.storage.SQLiteProvider",
				"kst_locate", MATCH_CODE_LOCATION);
		uriMatcher.addURI("com.kk.studio.locksmith.storage.SQLiteProvider",
				"kst_audio", MATCH_CODE_AUDIO);

	}
}
