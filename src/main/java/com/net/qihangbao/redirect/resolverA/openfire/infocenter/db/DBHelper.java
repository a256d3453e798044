/*
 * Opens the SQLite database behind ChatMsgDao and defines its schema. onCreate builds four tables:
 * messages, group messages, sessions and system notices. onUpgrade adds the columns that older
 * schema versions lack. SQLiteOpenHelper calls onCreate for a new file and onUpgrade when the
 * stored version is below the requested one, so both paths have to end at the same version-5
 * layout.
 */
package com.net.qihangbao.redirect.resolverA.openfire.infocenter.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.net.qihangbao.classroot.interface4.LogDetect;

public class DBHelper extends SQLiteOpenHelper {


    /**
     * Filled on the first getInstance call and kept for the life of the process, along with the
     * context passed in that call.
     */
    private static DBHelper mInstance = null;
    private static final String DB_NAME = "lazychild_seller";
    /**
     * Raising this requires a matching block in onUpgrade and the new columns in onCreate.
     */
    private static final int DB_VERSION = 5;

    public DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);

    }

    /**
     * destroyFlag becomes the requested schema version. A value above the stored one runs
     * onUpgrade, and a value below it runs onDowngrade, which SQLiteOpenHelper by default answers
     * by throwing. Values under 1 are rejected.
     */
    public DBHelper(Context context, int destroyFlag) {
        super(context, DB_NAME, null, destroyFlag);

    }

    /**
     * Being synchronized ensures that concurrent first calls create one instance. Contexts passed
     * in later calls are ignored.
     */
    public static synchronized DBHelper getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new DBHelper(context);
        }
        return mInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Already includes the three columns that onUpgrade adds for version 5, so new and
        // upgraded databases end up with the same columns.
        String sql_groupmsg = "Create table IF NOT EXISTS table_groupmsg(msg_gid integer primary key autoincrement," +
                "msg_groupid integer,msg_groupfrom text,msg_groupcontent text,msg_isReaded text,msg_isComing text," +
                "msg_grouptype text,msg_groupdate text);";

        sqLiteDatabase.execSQL(sql_groupmsg);
        LogDetect.send("001---群聊sqlite数据库测试","---190223143801---sql_groupmsg===" + sql_groupmsg);

        String sql2 = "Create table IF NOT EXISTS table_msg(msg_id integer primary key autoincrement,"
                + "msg_from text,msg_to text,msg_type text,"
                + "msg_content text," + "msg_iscoming integer," + "msg_date text,"
                + "msg_isreaded text,msg_bak1 text,msg_bak2 text,msg_bak3 text,"
                + "msg_bak4 text," + "msg_bak5 text," + "msg_bak6 text);";
        sqLiteDatabase.execSQL(sql2);

        String sql3 = "Create table IF NOT EXISTS table_session(session_id integer primary key AUTOINCREMENT,"
                + "session_from text,session_type text," + "session_time text," + "session_to text," + "session_content text,session_name text,session_headpic text,"
                + "session_dialogue text DEFAULT 0,is_group text ,"
                + "session_isdispose text" + ");";
        sqLiteDatabase.execSQL(sql3);

        String sql4 = "Create table IF NOT EXISTS table_sys_notice(sys_notice_id integer primary key AUTOINCREMENT,"
                + "sys_notice_type text," + "sys_notice_from text," + "sys_notice_from_head text," + "sys_notice_content text,"
                + "sys_notice_isdispose text" + ");";
        sqLiteDatabase.execSQL(sql4);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // The checks are cumulative rather than exclusive. A database at version 2 runs all three
        // blocks, while one at version 4 runs only the last.
        if (oldVersion < 3) {
            //  旧版本低于3：会话表增加 session_dialogue 列
            String add2="alter table table_session add column session_dialogue text(10)  DEFAULT '0'";
            sqLiteDatabase.execSQL(add2);
        }
        if (oldVersion < 4) {
            //  旧版本低于4：会话表增加 is_group 列
            String add3="alter table table_session add column is_group text(10)  DEFAULT '0'";
            sqLiteDatabase.execSQL(add3);
        }
        // These ALTER statements require table_groupmsg to exist in the old database, as the
        // earlier blocks require table_session.
        if (oldVersion < 5) {
            //  旧版本低于5：群消息表增加已读、来向、类型列
            String isreadedGroup = "alter table table_groupmsg add column msg_isReaded text(10)  DEFAULT '0' ";
            sqLiteDatabase.execSQL(isreadedGroup);

            String isComingGroup = "alter table table_groupmsg add column msg_isComing text(10)   ";
            sqLiteDatabase.execSQL(isComingGroup);

            String grouptypeGroup = "alter table table_groupmsg add column msg_grouptype text(10)   ";
            sqLiteDatabase.execSQL(grouptypeGroup);
        }
    }


}
