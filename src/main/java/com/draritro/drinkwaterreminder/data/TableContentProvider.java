/*
 * Generic content provider over one SQLite table reached through KitchenTimerDbHelper. Subclasses
 * fix the table name and URI in a no-argument constructor, which Android needs to create
 * providers. Every write notifies observers of the base URI, and every query cursor watches that
 * same URI, so a change through any row URI refreshes all cursors on the table.
 */
package com.draritro.drinkwaterreminder.data;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

// Serves one table of KitchenTimerDbHelper: CONTENT_URI for every row, CONTENT_URI/<id> for one.
public class TableContentProvider extends ContentProvider {

    private final String table;
    private final Uri contentUri;
    private KitchenTimerDbHelper dbHelper;

    protected TableContentProvider(String table, Uri contentUri) {
        this.table = table;
        this.contentUri = contentUri;
    }

    private String selectionFor(Uri uri, String selection) {
        // "ApplianceMaster/7" has two segments and gives "_id=7", replacing the caller's
        // selection; "ApplianceMaster" alone keeps the selection.
        return uri.getPathSegments().size() > 1 ? "_id=" + ContentUris.parseId(uri) : selection;
    }

    private void notifyChange() {
        getContext().getContentResolver().notifyChange(contentUri, null);
    }

    @Override
    public boolean onCreate() {
        dbHelper = new KitchenTimerDbHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query(table, projection, selectionFor(uri, selection), selectionArgs, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), contentUri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The given URI is ignored, so inserts always go to the base table.
        long id = dbHelper.getWritableDatabase().insert(table, null, values);
        notifyChange();
        // SQLiteDatabase.insert returns -1 on failure, so the result then ends in /-1.
        return ContentUris.withAppendedId(contentUri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = dbHelper.getWritableDatabase().update(table, values, selectionFor(uri, selection), selectionArgs);
        notifyChange();
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = dbHelper.getWritableDatabase().delete(table, selectionFor(uri, selection), selectionArgs);
        notifyChange();
        return count;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
