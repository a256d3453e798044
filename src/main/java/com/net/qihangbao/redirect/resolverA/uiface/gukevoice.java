/*
 * Runs the caller's side of an outgoing one-to-one voice call while waiting for and then holding
 * the call. onCreate parses the "卍"-separated invite passed in the Intent, shows the callee's
 * picture and name, joins the voice room through AgoraVoiceChat and starts a 50-second no-answer
 * countdown. A connect signal, from either the voice SDK or a broadcast, reaches the handler as
 * message 203; that cancels the countdown, reveals the call controls and starts a once-per-second
 * elapsed-time timer. Hang-up, timeout or a remote hang-up end in exitCall or finish, and
 * onDestroy undoes the receiver registration, the timer and the global calling flag.
 */
package com.net.qihangbao.redirect.resolverA.uiface;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.net.qihangbao.R;
import com.net.qihangbao.classroot.core.YhApplication;
import com.net.qihangbao.classroot.interface4.LogDetect;
import com.net.qihangbao.classroot.util.Util;
import com.net.qihangbao.redirect.resolverA.openfire.core.Utils;
import com.net.qihangbao.redirect.resolverA.openfire.infocenter.bean.Msg;
import org.jivesoftware.smack.XMPPException;
import com.net.qihangbao.redirect.resolverA.openfire.infocenter.hengexa1.smack.XMPPTCPConnection;
import com.net.qihangbao.redirect.resolverA.openfire.infocenter.hengexa2.smack.Chat;
import org.jivesoftware.smack.SmackException;
import com.net.qihangbao.redirect.resolverA.openfire.util.MessageUtil;
import com.net.qihangbao.redirect.resolverA.util.AgoraVoiceChat;
import com.net.qihangbao.redirect.resolverB.util.MusicUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ScheduledExecutorService;

public class gukevoice extends Activity {
    private ImageView photo;
    private DisplayImageOptions options = null;
    private TextView nickname;
    /**
     * Room id taken from the first invite field; a connect broadcast can overwrite it, but only
     * the value set in onCreate is used to join.
     */
    private String zhuboRoomId = "";
    private SimpleDateFormat sd;
    private LinearLayout exit_del;
    private TextView exit_queding;
    private TextView user_exit;
    public String yid;
    private int num=0;
    private RelativeLayout layout;
    private ImageView btnRecharge;
    private ImageView btnGift;
    private ScheduledExecutorService service;
    private ImageView voice_gkjy;
    private ImageView voice_gkgd;
    private ImageView voice_gkmt;
    private TextView voice_gkjishi;
    private View callingControl;
    private AgoraVoiceChat mVoiceChat = null;
    /**
     * True until the call connects; exitCall uses it to choose between the "cancelled" and the
     * call-duration chat record.
     */
    private boolean isbefore = true;
    /**
     * True means the microphone is on; the mute button flips it and passes the new value straight
     * to onSwitchMic.
     */
    private boolean nojingyin = true;
    /**
     * True means speakerphone is on; starts false so the call begins on the earpiece.
     */
    private boolean nomianti = false;
    public int istwomore = 0;
    /**
     * Last body received by MsgOperReciver; OnOtherUserOnline forwards this value with message
     * 203.
     */
    private String msgBody;   //广播收到的数据
    private String headpic;  //用户头像
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dengdaijieshouvoice1);
        sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Peer id used as the XMPP recipient of the hang-up message and as the target of the chat
        // records.
        yid = getIntent().getStringExtra("yid_guke");  //接收来自上一个界面传过来的id
        // The "卍"-separated invite: field 0 holds the room id behind a marker, field 3 the
        // nickname and field 4 the picture URL.
        msgbody = getIntent().getStringExtra("msgbody");
        Log.e("jj",yid+"++++++++++"+msgbody);
        LogDetect.send(LogDetect.DataType.basicType,"顾客页面信息",msgbody);
        LogDetect.send(LogDetect.DataType.basicType,"01162","发送广播,允许点击");



        //对模式的初始化
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        //初始化控件获取Id(拿到头像)
        String[] split = msgbody.split("卍", -1);
        photo = (ImageView) findViewById(R.id.photo);
        nickname = (TextView) findViewById(R.id.nickname);
            // The split limit of -1 keeps trailing empty fields, so index 4 exists whenever the
            // body has at least five fields.
            headpic = split[4];
            if (headpic.startsWith("h")) {
                ImageLoader.getInstance().displayImage(headpic, photo, options);
            }else{
                ImageLoader.getInstance().displayImage(headpic, photo, options);
            }
            nickname = (TextView) findViewById(R.id.nickname);
            nickname.setText(split[3]);


        voice_gkjy = (ImageView) findViewById(R.id.voice_gkjy);
        voice_gkgd = (ImageView) findViewById(R.id.voice_gkgd);
        voice_gkmt = (ImageView) findViewById(R.id.voice_gkmt);
        // Mute and speaker stay hidden until message 203 shows them, so they can't be pressed
        // before the call connects.
        voice_gkjy.setVisibility(View.INVISIBLE);  //禁音
        voice_gkmt.setVisibility(View.INVISIBLE);  //免提
        voice_gkjishi =(TextView) findViewById(R.id.voice_gkjishi);
        callingControl = findViewById(R.id.callingControl);  //整体布局
        voice_gkjy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(nojingyin) {   //如果为true 则现在是未禁音
                        nojingyin = false;
                        voice_gkjy.setImageResource(R.drawable.voice_yijingyin);
                    }else{    //如果为false，则现在是已禁音
                        nojingyin = true;
                        voice_gkjy.setImageResource(R.drawable.voice_nojingyin);
                    }
                // mVoiceChat is created later in onCreate, but clicks can only arrive after
                // onCreate returns, so it is set by then.
                mVoiceChat.onSwitchMic(nojingyin);
            }
        });

        voice_gkmt.setOnClickListener(new View.OnClickListener() {  //免提区分
            @Override
            public void onClick(View v) {
                if(nomianti){   //如果为true 则现在是免提
                    nomianti = false;
                    voice_gkmt.setImageResource(R.drawable.voice_nomianti);
                }else{   //如果为false，则现在是未免提
                    nomianti = true;
                    voice_gkmt.setImageResource(R.drawable.voice_yimianti);
                }
                mVoiceChat.onSwitchSpeakerphone(nomianti);
            }
        });

        voice_gkgd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitCall();
            }
        });

        // Registered here and unregistered in onDestroy; the pairing must stay balanced or
        // unregisterReceiver throws.
        msgOperReciver = new MsgOperReciver();
        IntentFilter intentFilter = new IntentFilter("com.android.one.invite");
        registerReceiver(msgOperReciver, intentFilter);

        //语音初始化
        mVoiceChat = new AgoraVoiceChat(this,null);
        // Both call events leave the SDK's callback: going online becomes message 203 on the UI
        // handler, going offline hangs up and finishes.
        mVoiceChat.setChatStateEvent(new AgoraVoiceChat.ChatStateEventListener(){

            @Override
            public void OnOtherUserOnline() {
                handler.sendMessage(handler.obtainMessage(203,msgBody));
            }

            @Override
            public void OnOtherUserOffline() {
                onOtherUserLeve();
            }

        });

        MusicUtil.init(this);
        // This local Handler hides the field only for the rest of onCreate; it delays the outgoing
        // ring by 500 ms after MusicUtil.init.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                MusicUtil.playSound(1,100);
            }
        },500);

        // If nothing connects within 50 s, the caller sees a "no answer" toast and exitCall sends
        // the hang-up. Message 203 and onStop cancel it.
        cdt = new CountDownTimer(50000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }
            @Override
            public void onFinish() {
                Toast.makeText(gukevoice.this,"无人应答或对方不在线，请稍后再试",Toast.LENGTH_SHORT).show();
                exitCall();
            }
        };
        cdt.start();

        // Global in-call flag; onDestroy resets it to false.
        YhApplication.iscalling = true;
        // Stripping the marker from field 0 leaves the bare room id, which is also stored globally
        // in Util before joining.
        String roomId = split[0].replaceAll("收0到1邀2请","");
        zhuboRoomId = roomId;
        Util.zhuboRoomId = roomId;
        mVoiceChat.initAndJoinChannel(zhuboRoomId);      //1.连接聊天服务  2.加入房间

    }
    private CountDownTimer cdt;
    public String msgbody;
    private MsgOperReciver msgOperReciver;
    /**
     * UI-thread dispatcher: 1 updates the elapsed-time label, 202 ends the call after a remote
     * hang-up, 203 switches to the connected state, 260 just finishes.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                // Sent every second by the call timer with a formatted duration string.
                case 1:
                    String time = (String)msg.obj;
                    if(!time.equals("")){
                        voice_gkjishi.setText(time);
                    }else{
                        voice_gkjishi.setText("");
                    }
                    break;
                //对方挂断
                case 202:
                    // Sent by MsgOperReciver when the peer's hang-up marker arrives; unlike
                    // exitCall, it posts no chat record.
                    Toast.makeText(gukevoice.this,"对方挂断",Toast.LENGTH_SHORT).show();
                    mVoiceChat.onHangUp();
                    MusicUtil.stopPlay();
                    doFinish();
                    break;
                //接受
                case 203:

                    // Stopping the countdown here keeps a connected call from being ended by the
                    // 50 s no-answer path.
                    cdt.cancel();
                    MusicUtil.stopPlay();
                    isbefore = false;
                    voice_gkgd.setImageResource(R.drawable.voice_guaduan); //挂断
                    callingControl.setVisibility(View.VISIBLE);
                    voice_gkjy.setVisibility(View.VISIBLE);
                    voice_gkmt.setVisibility(View.VISIBLE);
                    // 203 can arrive both from the SDK callback and from a broadcast; this guard
                    // keeps a second timer from starting.
                    if (timer != null) {
                        break;
                    }
                    timer = new Timer();
                    timer.schedule(new TimerTask(){
                        //当小于60分钟时; past an hour the whole hours are put in front
                        SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
                        long t = System.currentTimeMillis();
                        // Rounds the current time down to a UTC day boundary and subtracts the
                        // zone offset, so formatting tl in the local zone reads 00:00 at start;
                        // ticks then add 1000 ms each.
                        long tl= ( t/86400000*86400000)-TimeZone.getDefault().getRawOffset();
                        long t0 = tl;
                        @Override
                        public void run() {
                            Timestamp ts = new Timestamp(tl);
                            String str = sdf.format(ts);
                            // "mm:ss" wraps at an hour, so whole hours are prefixed: after 3725
                            // ticks tl - t0 = 3725000, sdf gives "02:05", and the label becomes
                            // "1:02:05".
                            if (tl - t0 >= 3600000) str = (tl - t0) / 3600000 + ":" + str;
                            handler.sendMessage(handler.obtainMessage(1,str));
                            tl+=1000;
                        }
                    }, 0, 1000);
                    break;
                case 260:
                    doFinish();
                    break;
            }
        }
    };
    private Timer timer = null;
    private boolean serviceRunning = false;
    //挂断
    private void  exitCall(){
        // 对方的页面收到“挂断”后关闭（接通前为取消，接通后为挂断）
            final String message = "挂0断1语2音卍com.android.one.invite卍"+
                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + "卍"+ com.net.qihangbao.classroot.util.Util.nickname + "卍" + com.net.qihangbao.classroot.util.Util.headpic;
            // The XMPP send runs on its own thread because Android forbids network I/O on the main
            // thread.
            new Thread(
                    new Runnable(){
                        @Override
                        public void run() {
                            try {
                                Utils.sendmessage(Utils.xmppConnection,message , yid);
                            } catch (XMPPException | SmackException.NotConnectedException e) {
                                e.printStackTrace();
                                Looper.prepare();
                                Looper.myLooper().quit();
                                Looper.loop();
                            }
                        }
                    }
            ).start();
        // Before connect the peer gets a "cancelled" record; after connect the record carries the
        // duration shown in voice_gkjishi.
        if(isbefore) {
            MusicUtil.stopPlay();





            // The record is broadcast to this app's own package only, on the
            // "com.android.new_msg_notice" action, as a serializable Msg under "MSG".
            Msg msg = MessageUtil.sendMsgText("已取消@!@@语音", yid, nickname.getText().toString(), headpic, "0",
                    com.net.qihangbao.classroot.util.Util.userid, com.net.qihangbao.classroot.util.Util.nickname, com.net.qihangbao.classroot.util.Util.headpic);
            Intent intent1 = new Intent("com.android.new_msg_notice");
            intent1.setPackage(getPackageName());
            Bundle mBundle = new Bundle();
            mBundle.putSerializable("MSG", msg);
            intent1.putExtras(mBundle);
            sendBroadcast(intent1);


            mVoiceChat.onHangUp();
        }else{
            Msg msg = MessageUtil.sendMsgText("通话时长 " + voice_gkjishi.getText().toString()+"@!@@语音", yid, nickname.getText().toString(), headpic, "0",
                    com.net.qihangbao.classroot.util.Util.userid, com.net.qihangbao.classroot.util.Util.nickname, com.net.qihangbao.classroot.util.Util.headpic);
            Intent intent1 = new Intent("com.android.new_msg_notice");
            intent1.setPackage(getPackageName());
            Bundle mBundle = new Bundle();
            mBundle.putSerializable("MSG", msg);
            intent1.putExtras(mBundle);
            sendBroadcast(intent1);
            mVoiceChat.onHangUp();
        }
        // finish leads to onDestroy, which stops the timer and unregisters the receiver.
        finish();
    }

    /**
     * Called from the SDK offline callback; it hangs up and closes without sending a record or
     * stopping the ring.
     */
    private void onOtherUserLeve(){
        Toast.makeText(gukevoice.this,"对方挂断",Toast.LENGTH_SHORT).show();
        mVoiceChat.onHangUp();
        finish();
    }



    /**
     * Unlike onOtherUserLeve, this also stops the ring before hanging up.
     */
    public void onCallingUserLeve() {
        MusicUtil.stopPlay();
        mVoiceChat.onHangUp();
        finish();
    }

    @Override
    protected void onDestroy() {
        // The call timer thread keeps posting to the handler until cancelled, so it must stop
        // here.
        if (timer != null) {
            timer.cancel();
        }
        unregisterReceiver(msgOperReciver);
        YhApplication.iscalling = false;
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen silences the ring and stops the countdown, so a hidden screen can't
        // time out into exitCall.
        MusicUtil.stopPlay();
        cdt.cancel();
    }

    /**
     * Builds a chat addressed to yid at XMPP_HOST through the shared chat manager and sends the
     * text with this user's full address as the second argument.
     */
    public void sendMessage(XMPPTCPConnection connection,String message,String friend) throws XMPPException, SmackException.NotConnectedException {
        if (connection != null) {
            connection.isConnected();
        }
        Chat chat = Utils.xmppchatmanager.createChat(yid + "@" + com.net.qihangbao.redirect.resolverA.openfire.infocenter.db.Const.XMPP_HOST, null);
        if (chat != null) {
            chat.sendMessage(message, com.net.qihangbao.classroot.util.Util.userid+"@" + com.net.qihangbao.redirect.resolverA.openfire.infocenter.db.Const.XMPP_HOST,"");

            Log.e("jj","发送成功");
            LogDetect.send(LogDetect.DataType.noType,"01160顾客发消息",message);
        }
    }
    private void doFinish(){
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed, so the call screen closes only through hang-up, timeout or a remote
        // end.
        if (keyCode ==  KeyEvent.KEYCODE_BACK) return true;
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Sorts incoming invite broadcasts by the marker the body contains; only the hang-up and
     * connect markers act, other markers fall through.
     */
    private class MsgOperReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            msgBody = intent.getStringExtra("oneuponeinvite");
            Log.e("jj", "---------" + msgBody);
            if(msgBody.contains("挂0断1邀2请")){
            } else if (msgBody.contains("挂0断1语2音")) {
                LogDetect.send(LogDetect.DataType.specialType,"01160 顾客挂断 invite:",msgBody);
                handler.sendMessage(handler.obtainMessage(202,msgBody));
            }else if(msgBody.contains("接0通1视2频")) {   //执行接收请求
                // The room id is field 0 with the connect marker removed, the same layout onCreate
                // reads from its own invite.
                String[] split1 = msgBody.split("卍");
                String roomId = split1[0].replaceAll("接0通1视2频", "");
                zhuboRoomId = roomId;
                handler.sendMessage(handler.obtainMessage(203,msgBody));
            }else if(msgBody.contains("开0始1视2频")){

            }else if(msgBody.contains("结0束1视2频")){
            }
        }

    }

}
