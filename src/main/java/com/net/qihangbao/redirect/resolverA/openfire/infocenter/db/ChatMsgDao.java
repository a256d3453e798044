/*
 * Stores and reads chat messages in two SQLite tables that DBHelper creates: table_msg for
 * one-to-one messages and table_groupmsg for group messages. Each method opens a writable database
 * from its own helper, runs one statement or a short loop of updates, and closes the database
 * before returning. Each insert then calls the matching last-id query, which opens the database a
 * second time to find the new row's id. The two paged reads fetch 15 rows newest-first and reverse
 * them into oldest-first lists. Read flags and the bak columns are written as the text "1".
 */
package com.net.qihangbao.redirect.resolverA.openfire.infocenter.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.net.qihangbao.classroot.interface4.LogDetect;
import com.net.qihangbao.redirect.resolverA.openfire.chatgroup.GroupMsg;
import com.net.qihangbao.redirect.resolverA.openfire.infocenter.bean.Msg;

import java.util.ArrayList;

public class ChatMsgDao
{

    /**
     * Private to this DAO rather than the DBHelper.getInstance singleton; the methods reopen and
     * close its database on every call.
     */
    private DBHelper helper;

    public ChatMsgDao(Context context)
    {
        helper = new DBHelper(context);
    }

    /**
     * destroyFlag goes to DBHelper as the schema version, so SQLiteOpenHelper may run onUpgrade or
     * onDowngrade on the first open.
     */
    public ChatMsgDao(Context context, int destroyFlag)
    {
        helper = new DBHelper(context, destroyFlag);
    }

    /**
     * msg_id is left to AUTOINCREMENT. The row id that db.insert returns is ignored;
     * queryTheLastMsgId supplies the result instead. After a successful insert, the largest msg_id
     * is the new row, because AUTOINCREMENT ids only grow.
     */
    public int insert(Msg msg)
    {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("msg_from", msg.getFromUser());
        values.put("msg_to", msg.getToUser());
        values.put("msg_type", msg.getType());
        values.put("msg_content", msg.getContent());
        values.put("msg_iscoming", msg.getIsComing());
        values.put("msg_isgroup", msg.getIsgroup());
        values.put("msg_date", msg.getDate());
        values.put("msg_isreaded", msg.getIsReaded());
        values.put("msg_bak1", msg.getBak1());
        values.put("msg_bak2", msg.getBak2());
        values.put("msg_bak3", msg.getBak3());
        values.put("msg_bak4", msg.getBak4());
        values.put("msg_bak5", msg.getBak5());
        values.put("msg_bak6", msg.getBak6());
        db.insert("table_msg", null, values);
        db.close();
        return queryTheLastMsgId();
    }

    /**
     * Mirrors insert(Msg) for table_groupmsg, and returns the largest msg_gid from
     * queryTheLastGroupMsgId.
     */
    public int insert(GroupMsg msg)
    {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("msg_groupid",msg.getGroupId());
        values.put("msg_groupfrom",msg.getGroupfrom());
        values.put("msg_groupcontent",msg.getGroupContent());
        values.put("msg_groupdate",msg.getGroupDate());
        values.put("msg_isReaded",msg.getGroupisReaded());
        values.put("msg_isComing",msg.getGroupisComing());
        values.put("msg_grouptype",msg.getGrouptype());
        db.insert("table_groupmsg", null, values);
        db.close();
        return queryTheLastGroupMsgId();
    }

    public void updatenoread()
    {
        SQLiteDatabase db = helper.getWritableDatabase();


        ContentValues values = new ContentValues();
        values.put("msg_isreaded", "1");

        // The null where-clause marks every row in table_msg as read, whoever sent or received it.
        db.update("table_msg", values, null, null);


        db.close();
    }


    public int hasnoread(String me)
    {
        SQLiteDatabase db = helper.getWritableDatabase();


        // msg_isreaded has TEXT affinity, so SQLite compares the literal 0 as '0'. Rows stored as
        // "0" are counted; rows with NULL are not.
        Cursor c = db.rawQuery("select count(*) from table_msg where "
                + "msg_isreaded = 0 AND msg_to = ?", new String[]
                { me });


        int hasnoread = 0;
        // count(*) returns exactly one row, so the 0 default stays only if the cursor cannot move.
        if (c.moveToFirst())
        {
            hasnoread = c.getInt(0);
        }


        // The database handle is closed here, like in the other methods.
        c.close();
        db.close();


        return hasnoread;
    }

    /**
     * Marks read every unread message sent by other to me. It first collects the matching msg_id
     * values, then issues one update per id while the cursor is still open. For example, three
     * unread rows cause three separate updates.
     */
    public void toberead(String other, String me)
    {
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor c = db.rawQuery(
                "select msg_id from table_msg where msg_from=? and "
                        + "msg_to=? and msg_isreaded=0",
                new String[]
                        { other, me });


        ContentValues values = new ContentValues();
        values.put("msg_isreaded", "1");


        while (c.moveToNext())
        {
            db.update("table_msg", values, "msg_id" + " =? ", new String[]
                    { String.valueOf(c.getInt(c.getColumnIndex("msg_id"))) });
        }


        c.close();
        db.close();

    }

    /**
     * Sets msg_bak1 to "1" on the row whose msg_id equals msgid. String.valueOf turns a null msgid
     * into "null", which matches no id.
     */
    public void tobeback(String msgid)
    {
        SQLiteDatabase db = helper.getWritableDatabase();


        ContentValues values = new ContentValues();
        values.put("msg_bak1", "1");


        db.update("table_msg", values, "msg_id = ? ", new String[]
                { String.valueOf(msgid) });




        db.close();


    }

    /**
     * Matches by content, not by id. Every row whose msg_content equals content gets msg_bak1 "1"
     * and has its content replaced by content2, so duplicate texts are all changed.
     */
    public void tobeback1(String content, String content2)
    {
        SQLiteDatabase db = helper.getWritableDatabase();


        ContentValues values = new ContentValues();
        values.put("msg_bak1", "1");
        values.put("msg_content", content2);


        db.update("table_msg", values, "msg_content =? ", new String[]
                { String.valueOf(content) });


        db.close();


    }

    public void deleteTableData()
    {
        SQLiteDatabase db = helper.getWritableDatabase();
        // AUTOINCREMENT keeps its counter in sqlite_sequence, so ids are not reused after this.
        // queryTheLastMsgId returns -1 until the next insert.
        db.delete("table_msg", null, null);
        db.close();
    }



    public long deleteMsgById(int whichid)
    {
        SQLiteDatabase db = helper.getWritableDatabase();


        // Returns the number of deleted rows. That number is 0 or 1, because msg_id is the primary
        // key.
        long result = db.delete("table_msg", "msg_id = ?", new String[]
                { "" + whichid });


        db.close();
        return result;
    }

    /**
     * Pages through one group's messages, 15 at a time, skipping the newest start rows. With
     * msg_gid 1..40, start 0 selects 40..26 and start 15 selects 25..11. Each page is returned in
     * ascending order.
     */
    public ArrayList<GroupMsg> queryMsgGroup(String groupid,int start) {
        ArrayList<GroupMsg> msgGroup = new ArrayList<GroupMsg>();


        SQLiteDatabase db = helper.getWritableDatabase();


        Cursor c = db.rawQuery("select * from table_groupmsg where msg_groupid=?" + " order by msg_gid desc limit ?," + 15, new String[]{groupid,String.valueOf(start)});

        while (c.moveToNext()) {
            GroupMsg bean = new GroupMsg();

            bean.setMsggId(c.getString(c.getColumnIndex("msg_gid")));
            bean.setGroupId(c.getString(c.getColumnIndex("msg_groupid")));
            bean.setGroupfrom(c.getString(c.getColumnIndex("msg_groupfrom")));
            bean.setGroupContent(c.getString(c.getColumnIndex("msg_groupcontent")));
            bean.setGroupDate(c.getString(c.getColumnIndex("msg_groupdate")));
            bean.setGroupisReaded(c.getString(c.getColumnIndex("msg_isReaded")));
            bean.setGroupisComing(c.getString(c.getColumnIndex("msg_isComing")));
            bean.setGrouptype(c.getString(c.getColumnIndex("msg_grouptype")));
            // Inserting at index 0 reverses the descending cursor, so the list ends with the
            // newest message of the page.
            msgGroup.add(0, bean);
        }
        c.close();


        db.close();


        return msgGroup;
    }

    /**
     * Filters only on msg_from = me and msg_to = other, so rows going the other way are not
     * included. Paging and ordering work as in queryMsgGroup.
     */
    public ArrayList<Msg> queryMsg(String me, String other,int start)
    {
        ArrayList<Msg> msgArray = new ArrayList<Msg>();


        SQLiteDatabase db = helper.getWritableDatabase();


        Cursor c = db.rawQuery("select * from table_msg where msg_from"
                + "=? and msg_to=?" + " order by msg_id desc limit ?," + 15, new String[]
                { me, other ,String.valueOf(start)});


        while (c.moveToNext())
        {
            Msg msg = new Msg();


            msg.setMsgId(c.getInt(c.getColumnIndex("msg_id")));
            msg.setFromUser(c.getString(c.getColumnIndex("msg_from")));
            msg.setToUser(c.getString(c.getColumnIndex("msg_to")));
            msg.setType(c.getString(c.getColumnIndex("msg_type")));
            msg.setContent(c.getString(c.getColumnIndex("msg_content")));
            msg.setIsComing(c.getInt(c.getColumnIndex("msg_iscoming")));
            msg.setDate(c.getString(c.getColumnIndex("msg_date")));
            msg.setIsReaded(c.getString(c.getColumnIndex("msg_isreaded")));
            msg.setBak1(c.getString(c.getColumnIndex("msg_bak1")));
            msg.setBak2(c.getString(c.getColumnIndex("msg_bak2")));
            msg.setBak3(c.getString(c.getColumnIndex("msg_bak3")));
            msg.setBak4(c.getString(c.getColumnIndex("msg_bak4")));
            msg.setBak5(c.getString(c.getColumnIndex("msg_bak5")));
            msg.setBak6(c.getString(c.getColumnIndex("msg_bak6")));
            msgArray.add(0, msg);
        }
        c.close();


        db.close();


        return msgArray;
    }



    /**
     * Returns every message from sysname to me with no paging. The query sorts ascending and
     * add(0, …) reverses it, so the list is newest-first: ids 3, 7, 9 come back as 9, 7, 3.
     */
    public ArrayList<Msg> queryMsgorsys(String sysname, String me, int id)
    {
        ArrayList<Msg> msgArray = new ArrayList<Msg>();


        SQLiteDatabase db = helper.getWritableDatabase();


        Cursor c = db.rawQuery("select * from table_msg where msg_from"
                + "=? and msg_to=?" + " order by msg_id", new String[]
                { sysname, me });


        while (c.moveToNext())
        {
            Msg msg = new Msg();


            msg.setMsgId(c.getInt(c.getColumnIndex("msg_id")));
            msg.setFromUser(c.getString(c.getColumnIndex("msg_from")));
            msg.setToUser(c.getString(c.getColumnIndex("msg_to")));
            msg.setType(c.getString(c.getColumnIndex("msg_type")));
            msg.setContent(c.getString(c.getColumnIndex("msg_content")));
            msg.setIsComing(c.getInt(c.getColumnIndex("msg_iscoming")));
            msg.setDate(c.getString(c.getColumnIndex("msg_date")));
            msg.setIsReaded(c.getString(c.getColumnIndex("msg_isreaded")));
            msg.setBak1(c.getString(c.getColumnIndex("msg_bak1")));
            msg.setBak2(c.getString(c.getColumnIndex("msg_bak2")));
            msg.setBak3(c.getString(c.getColumnIndex("msg_bak3")));
            msg.setBak4(c.getString(c.getColumnIndex("msg_bak4")));
            msg.setBak5(c.getString(c.getColumnIndex("msg_bak5")));
            msg.setBak6(c.getString(c.getColumnIndex("msg_bak6")));
            msgArray.add(0, msg);
        }
        c.close();


        db.close();


        return msgArray;
    }


    /**
     * 查询最后一条聊天内容
     */
    public Msg queryTheLastMsg()
    {
        Msg msg = null;
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor cursor = db.rawQuery("select * from table_msg order by msg_id desc limit 1", new String[]
                {});
        while (cursor.moveToNext())
        {
            msg = new Msg();
            msg.setMsgId(cursor.getInt(cursor.getColumnIndex("msg_id")));
            msg.setFromUser(cursor.getString(cursor.getColumnIndex("msg_from")));
            msg.setToUser(cursor.getString(cursor.getColumnIndex("msg_to")));
            msg.setType(cursor.getString(cursor.getColumnIndex("msg_type")));
            msg.setContent(cursor.getString(cursor.getColumnIndex("msg_content")));
            msg.setIsComing(cursor.getInt(cursor.getColumnIndex("msg_iscoming")));
            msg.setDate(cursor.getString(cursor.getColumnIndex("msg_date")));
            msg.setIsReaded(cursor.getString(cursor.getColumnIndex("msg_isreaded")));
            msg.setBak1(cursor.getString(cursor.getColumnIndex("msg_bak1")));
            msg.setBak2(cursor.getString(cursor.getColumnIndex("msg_bak2")));
            msg.setBak3(cursor.getString(cursor.getColumnIndex("msg_bak3")));
            msg.setBak4(cursor.getString(cursor.getColumnIndex("msg_bak4")));
            msg.setBak5(cursor.getString(cursor.getColumnIndex("msg_bak5")));
            msg.setBak6(cursor.getString(cursor.getColumnIndex("msg_bak6")));
        }
        cursor.close();
        db.close();
        return msg;
    }



    /**
     * 查询最后一条聊天内容的ID值
     */
    public int queryTheLastMsgId()
    {
        // -1 is the result for an empty table; the limit 1 query yields at most one row to copy.
        int msgid = -1;
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor cursor = db.rawQuery("select msg_id from table_msg order by msg_id desc limit 1", new String[]
                {});
        LogDetect.send("001---群聊流程测试", "----190217171701----DBcolumns.MSG_ID====msg_id");
        while (cursor.moveToNext())
        {
            msgid = cursor.getInt(cursor.getColumnIndex("msg_id"));
        }


        LogDetect.send("001---群聊流程测试", "----190217171901----id====" + msgid);
        cursor.close();
        db.close();
        return msgid;
    }


    /**
     * Same pattern as queryTheLastMsgId, applied to msg_gid in table_groupmsg.
     */
    public int queryTheLastGroupMsgId()
    {
        int msgid = -1;
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor cursor = db.rawQuery("select msg_gid from table_groupmsg order by msg_gid desc limit 1", new String[]
                {});
        LogDetect.send("001---群聊流程测试", "----190217171701----DBcolumns.MSG_ID====msg_gid");
        while (cursor.moveToNext())
        {
            msgid = cursor.getInt(cursor.getColumnIndex("msg_gid"));
        }


        LogDetect.send("001---群聊流程测试", "----190217171901----id====" + msgid);
        cursor.close();
        db.close();
        return msgid;


    }

    /**
     * Sets msg_bak2 to "1" for the row with the given msg_id, leaving its other columns as they
     * are.
     */
    public void update_yuyin(String msgid) {
        SQLiteDatabase db = helper.getWritableDatabase();


        ContentValues values = new ContentValues();
        values.put("msg_bak2", "1");


        db.update("table_msg", values, "msg_id = ? ", new String[]
                { msgid });
        LogDetect.send(LogDetect.DataType.specialType,"01168-语音5", "完成");
        db.close();


    }


}
