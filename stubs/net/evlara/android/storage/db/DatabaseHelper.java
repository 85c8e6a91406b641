// Stands in for the missing part of the Evlara SDK: the database of the record store.
package net.evlara.android.storage.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class DatabaseHelper extends SQLiteOpenHelper {

    DatabaseHelper(Context context) {
        super(context, "evlara_records.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table b5I3kl9i (a TEXT UNIQUE, b TEXT, c TEXT, d INTEGER, e INTEGER, f INTEGER, g INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
