// Stand-in for Matisse (com.zhihu.matisse, not served by any registry): one album (media bucket) read from a row
// of an album cursor with the columns bucket_id and bucket_display_name; the bucket id -1 stands for "all media".
package com.zhihu.matisse.internal.entity;

import android.content.Context;
import android.database.Cursor;

import com.zhihu.matisse.R;

public class Album {
    private static final String ALBUM_ID_ALL = String.valueOf(-1);

    private final String id;
    private final String displayName;

    private Album(String id, String displayName) {
        this.id = id;
        this.displayName = displayName;
    }

    public static Album valueOf(Cursor cursor) {
        return new Album(string(cursor, "bucket_id"), string(cursor, "bucket_display_name"));
    }

    private static String string(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 ? null : cursor.getString(index);
    }

    public String getDisplayName(Context context) {
        return ALBUM_ID_ALL.equals(id) ? context.getString(R.string.matisse_album_name_all) : displayName;
    }
}
