package com.net.qihangbao.redirect.resolverA.openfire.infocenter.db;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;

import com.net.qihangbao.classroot.util.Util;
import com.net.qihangbao.redirect.resolverA.openfire.infocenter.bean.Session;

import java.util.List;

import org.litepal.LitePal;

/**
 * Conversation-list rows of the signed-in user, read and written through LitePal (Session).
 */
public class SessionDao {

    public SessionDao(Context context) {
    }

    /**
     * The session of userid with target: the group session when target is a group id, else the
     * single chat with that peer. Null when there is none.
     */
    public Session querySessions(String userid, String target) {
        Session session = LitePal.where("is_group=1 and to= ? and message_id= ?", target, userid).findFirst(Session.class);
        if (session == null) {
            session = LitePal.where("is_group=0 and from= ? and message_id= ?", target, userid).findFirst(Session.class);
        }
        return session;
    }

    public void updateSession(Session session) {
        session.save();
    }

    /**
     * The signed-in user's group sessions whose name contains the text, as a cursor with the
     * session_* columns of the old table_session; the caller closes it.
     */
    public Cursor queryGroupByCondition(String condition) {
        List<Session> sessions = LitePal.where("is_group=1 and message_id= ? and name like ?", Util.userid, "%" + condition + "%").find(Session.class);
        MatrixCursor cursor = new MatrixCursor(new String[]{"session_id", "session_from", "session_time", "session_content",
                "session_type", "session_to", "session_name", "session_headpic", "session_isdispose", "is_group"});
        for (Session s : sessions) {
            cursor.addRow(new Object[]{s.getId(), s.getFrom(), s.getTime(), s.getContent(),
                    s.getType(), s.getTo(), s.getName(), s.getHeadpic(), s.getIsdispose(), s.getIs_group()});
        }
        return cursor;
    }
}
