/*
 * Caches each chat peer's display name and avatar URL in the ConversationListBean table, keyed by
 * conversationId, through DatabaseHelper. Saving first queries by id, then updates the matching
 * rows or inserts a new one. Lookup builds a ConverSationBeen from the first row found for the id,
 * or returns null when there is none.
 */
package com.melvorix.driver.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.melvorix.driver.bean.ConverSationBeen;

public class ConversationDbService {

    /**
     * One helper per service instance; it opens the database only when a readable or writable
     * handle is requested.
     */
    private DatabaseHelper dbHelper;

    public ConversationDbService(Context context) {
        dbHelper = new DatabaseHelper(context);
    }

    /**
     * 保存会话用户信息
     *
     * @param converSationBeen
     * @param targetId
     */
    public void saveConverSationBeen(ConverSationBeen converSationBeen,String targetId) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String sql = "select * from ConversationListBean where conversationId=?";
        System.out.println(sql +"  ------");
        // String.valueOf turns a null targetId into the text "null", so that literal id is
        // queried.
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(targetId)});
        // The table has no unique key, so this check is all that keeps inserts from duplicating an
        // id.
        if (cursor!= null &&cursor.getCount() > 0) {
            System.out.println("获取对方头像更新-- " + converSationBeen.getConversationUserHeadUrl());
            ContentValues cv = new ContentValues();
            cv.put("name", converSationBeen.getConversationUserName());
            cv.put("headUrl", converSationBeen.getConversationUserHeadUrl());
            String[] args = { targetId };

            // The update changes every row with this id, so any duplicates stay in step.
            db.update("ConversationListBean", cv, "conversationId=?", args);
        } else {
            // The positional insert depends on the column order conversationId, name, headUrl set
            // in DatabaseHelper; unlike the update above, a null name or URL is stored as the text
            // "null".
            db.execSQL("insert into ConversationListBean values(?,?,?);",
                    new Object[]{String.valueOf(targetId),
                            String.valueOf(converSationBeen.getConversationUserName()),
                            String.valueOf(converSationBeen.getConversationUserHeadUrl())});
        }
        // Only the cursor is closed here; the writable database stays open.
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * 根据会话id获取会话用户信息
     *
     * @param targtId
     * @return
     */
    public ConverSationBeen getConverSationByTargtId(String targtId) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String sql = "select * from ConversationListBean where conversationId=?";
        System.out.println(sql);
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(targtId)});
        ConverSationBeen converSationBeen = null;
        if (cursor != null) {
            // Only the first matching row is read, even if an id has several rows.
            if (cursor.moveToNext()) {
                converSationBeen = new ConverSationBeen();
                converSationBeen.setConversationUserName(cursor.getString(cursor.getColumnIndex("name")));
                converSationBeen.setConversationUserHeadUrl(cursor.getString(cursor.getColumnIndex("headUrl")));
                System.out.println("获取对方头像-- " + cursor.getString(cursor.getColumnIndex("headUrl")));
                // The database is closed only on this path, when a row was found.
                db.close();
            }
            cursor.close();
        }
        // Null when no row matched the id.
        return converSationBeen;
    }
}
