/*
 * Opens MelvorixDriver.db at version 1 and creates the conversation cache table. Raising the
 * version runs onUpgrade, which drops and recreates that table and so erases all cached rows.
 */
package com.melvorix.driver.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    // 数据库名
    private static final String name = "MelvorixDriver.db";
    // 版本号
    private static final int version = 1;

    public DatabaseHelper(Context context) {
        super(context, name, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        System.out.println("CREATE TABLE!!!!!!!!!!");
        // conversationId has no primary key or unique constraint, so keeping it unique is left to
        // the caller.
        db.execSQL("CREATE TABLE IF NOT EXISTS ConversationListBean (conversationId varchar(100),name varchar(100), headUrl varchar(100))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        String sql1 ="drop table if exists ConversationListBean";
        db.execSQL(sql1);
        onCreate(db);
        System.out.println("DROP TABLE!!!!!!!!!!!!!");
    }

}
