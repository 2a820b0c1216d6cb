/*
 * Opens the SQLite database "175mg_dounload_db" at schema version 1, holding one table named
 * download. onCreate builds the table, and onUpgrade drops and rebuilds it, so any version bump
 * deletes every stored row.
 */
package com.fentadex.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DownloadDbHelper extends SQLiteOpenHelper {


    public DownloadDbHelper(Context context) {
        super(context, "175mg_dounload_db", null, 1);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLite assigns affinity from the declared names: integer and int give INTEGER, blob
        // gives BLOB, and String or long give NUMERIC. "if not exists" makes a repeat run do
        // nothing.
        String sql = "create table if not exists download ( _id integer primary key autoincrement "
                + ", id integer" + ", name String" + ", url String "
                + ", file String " + ", totalsize long "
                + ", downloadedsize long " + ", state integer "
                + ", mode integer" + ", eTag String" + ",image blob,"
                + "type int, attach1 String, attach2 String, attach3 String );";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.d("android__log", "Upgrading database from version " + oldVersion
                + " to " + newVersion + ", which will destroy all old data");
        // The drop must come first, because onCreate's "if not exists" would otherwise keep the
        // old table.
        db.execSQL("DROP TABLE IF EXISTS download");
        onCreate(db);
    }
}
