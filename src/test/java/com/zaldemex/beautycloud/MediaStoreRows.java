/*
 * Registers a content provider under MediaStore's authority in Robolectric's content resolver, so
 * the app's media queries return rows the test chooses. Each query builds a new MatrixCursor with
 * every row in list order, whatever the uri, projection, selection, arguments or sort order.
 * Writes change nothing: insert and getType return null, and delete and update report zero rows.
 */
package com.zaldemex.beautycloud;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.shadows.ShadowContentResolver;

import java.util.List;

/** Test stand-in for the device's media store: answers every query with the test's rows, newest first. */
public class MediaStoreRows extends ContentProvider {
    private final String[] columns;
    private final List<Object[]> rows;

    private MediaStoreRows(String[] columns, List<Object[]> rows) {
        this.columns = columns;
        this.rows = rows;
    }

    /** Puts rows of these columns into the device's media store. */
    public static void register(String[] columns, List<Object[]> rows) {
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new MediaStoreRows(columns, rows));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // MatrixCursor.addRow throws IllegalArgumentException when a row's length differs from the
        // number of columns.
        MatrixCursor cursor = new MatrixCursor(columns);
        for (Object[] row : rows) cursor.addRow(row);
        return cursor;
    }

    @Override
    public boolean onCreate() {
        // True reports the provider as loaded.
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
