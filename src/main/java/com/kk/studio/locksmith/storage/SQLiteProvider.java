/*
 * Serves the app's SQLite tables through a ContentProvider. For each insert, query, update or
 * delete, the URI is mapped to a table by SQLiteInitializeAssist, the database is opened through
 * DBHelper, and the operation runs on that table. Insert, update and delete then notify observers
 * registered on the URI. DBHelper builds the schema when the database is first created and adds a
 * column when upgrading from version 1 to 2.
 */
package com.kk.studio.locksmith.storage;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.util.Log;

public class SQLiteProvider extends ContentProvider {

    private DBHelper mDBHelper = null;

    /**
     * Overwritten by each operation, so it holds whichever database handle the most recent call
     * opened.
     */
    private SQLiteDatabase database = null;

    class DBHelper extends SQLiteOpenHelper {

        public DBHelper(Context context) {
            // The version passed here decides when onUpgrade runs. An existing version-1 database
            // is upgraded to 2 on its next open.
            super(context, SQLiteInitializeAssist.DATABASE_NAME, null, 2);
        }
        @Override
        public void onCreate(SQLiteDatabase db) {
            // Runs only when the database file does not exist yet, using the statements that
            // SQLiteInitializeAssist loads.
            SQLiteInitializeAssist.onCreateSQLiteDatabase(SQLiteProvider.this.getContext(), db);
        }
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion,
                              int newVersion) {

            // Only the exact step from 1 to 2 adds the _imageUrls column. Any other pair of
            // versions leaves the schema unchanged.
            if (newVersion == 2 && oldVersion == 1) {
                String sql_upgrade = "alter table kst_sheets add _imageUrls varchar(1024)";
                db.execSQL(sql_upgrade);
                Log.i("onUpgrade", "增加一列 _imageUrls ");
            }
        }
    }

    @Override
    public boolean onCreate() {
        mDBHelper = new DBHelper(getContext());
        return true;
    }

    /**
     * Counts the sqlite_master rows for a table with the given trimmed name. For example,
     * "kst_sheets " is looked up as "kst_sheets", and a count of 1 gives true. A null name or any
     * exception gives false.
     */
    public boolean tabIsExist(String tabName) {
        boolean result = false;
        if (tabName == null) {
            return false;
        }
        try {
            SQLiteDatabase db = mDBHelper.getReadableDatabase();
            String sql = "select count(*) as c from sqlite_master where type ='table' and name = ? ";
            // The third argument is a null CancellationSignal, so the query cannot be cancelled.
            Cursor cursor = db.rawQuery(sql, new String[]{tabName.trim()}, null);
            if (cursor.moveToNext()) {
                int count = cursor.getInt(0);
                if (count > 0) {
                    result = true;
                }
            }
            cursor.close();
        } catch (Exception e) {
            return result;
        }
        return result;
    }

    @Override
    public String getType(Uri uri) {

        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {

        database = mDBHelper.getWritableDatabase();

        String tableName = SQLiteInitializeAssist.getTableNameByMatcherUri(uri);

        // Passing "_id" as the null-column hack lets an empty ContentValues still insert a row.
        // When the insert fails, the id is -1, and -1 is appended to the returned URI.
        long id = database.insert(tableName, "_id", values);

        getContext().getContentResolver().notifyChange(uri, null);

        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {

        database = mDBHelper.getReadableDatabase();

        String tableName = SQLiteInitializeAssist.getTableNameByMatcherUri(uri);

        // Grouping and having are not supported here. Only the projection, selection and sort
        // order from the caller reach the query.
        Cursor cursor = database.query(tableName, projection, selection,
                selectionArgs, null, null, sortOrder);

        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {

        database = mDBHelper.getWritableDatabase();

        String tableName = SQLiteInitializeAssist.getTableNameByMatcherUri(uri);

        int effectedRecord = 0;

        effectedRecord = database.update(tableName, values, selection,
                selectionArgs);

        // Observers are notified after the update runs, even when no rows change.
        getContext().getContentResolver().notifyChange(uri, null);

        return effectedRecord;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {

        database = mDBHelper.getWritableDatabase();

        String tableName = SQLiteInitializeAssist.getTableNameByMatcherUri(uri);

        int deletedRecord = database.delete(tableName, selection, selectionArgs);

        // As in update, the notification comes after the delete.
        getContext().getContentResolver().notifyChange(uri, null);

        return deletedRecord;
    }
}
