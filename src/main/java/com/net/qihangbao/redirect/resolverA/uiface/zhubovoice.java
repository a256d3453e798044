/*
 * Drives the callee's screen for an incoming one-to-one voice call. onCreate reads the caller id
 * and a 卍-separated invite from the intent, shows the caller's picture and name, plays a ring, and
 * registers a receiver for two broadcast actions. The middle button answers on its first press: it
 * joins the voice channel, signals the caller over XMPP and starts the call counter. Later presses
 * toggle speakerphone, and the other buttons refuse or hang up. The handler moves work from the
 * receiver and the counter's timer thread onto the main thread. Refusing, hanging up, a hang-up
 * message from the caller, and the voice channel reporting the other user offline each end in
 * doFinish.
 */
package com.net.qihangbao.redirect.resolverA.uiface;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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

public class zhubovoice extends Activity {

    private DisplayImageOptions options = null;

    private LinearLayout exit_queding;
    private LinearLayout exit_del;
    private TextView user_exit;

    /**
     * Created at the end of onCreate; the click listeners that use it only run after onCreate
     * returns, so it is set by then.
     */
    private AgoraVoiceChat mVoiceChat = null;
    /**
     * True while the call is still ringing; the first press of voice_zbmt sets it false, and
     * nothing sets it back. It decides whether the middle button answers or toggles the speaker,
     * and whether a remote hang-up must leave the voice channel.
     */
    private boolean isbefore = true;
    private boolean nojingyin = true;
    /**
     * Speakerphone state passed to onSwitchSpeakerphone; it starts off, so an answered call begins
     * on the earpiece.
     */
    private boolean nomianti = false;
    private RelativeLayout layout;
    /**
     * Call counter; it is cancelled in onDestroy so its task stops posting to the handler after
     * the screen closes.
     */
    private Timer timer = null;
    String songing = "";
    String song_ren = "";
    /**
     * The raw invite from the intent, split in onCreate; field 0 carries the room id, field 3 the
     * caller's nickname and field 4 the picture URL.
     */
    public String msgbody;
    private ImageView photo;
    private TextView nickname;
    private String headpic;
    /**
     * Written by both the receiver and handler case 201; it holds the most recently received
     * message body.
     */
    private String msgBody;
    private SimpleDateFormat sd;
    /**
     * Caller's id; every XMPP signal and chat record from this screen is addressed to it.
     */
    public String yid;
    private MsgOperReciver msgOperReciver;//消息广播
    /**
     * Runs on the main thread, so the timer task and the receiver can update views only by posting
     * here. Case 1 shows a counter string, 201 starts the counter, 200 stops the ring, and 260
     * closes the call.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    String model = (String) msg.obj;
                    if (!model.equals("")) {
                        voice_zbjishi.setText(model);
                    } else {
                        voice_zbjishi.setText("");
                    }
                    break;
                case 201:
                    msgBody = (String) msg.obj;
                    if (msgBody.equals("")) {

                    } else {
                        // The timer reuses the field; any earlier timer is cancelled before a
                        // new one is scheduled.
                        String[] zbinfo = msgBody.split("卍");

                        voice_zbjishi.setVisibility(View.VISIBLE);
                        //通话计时
                        if (timer != null)
                            timer.cancel();
                        timer = new Timer();
                        timer.schedule(new TimerTask() {
                            SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
                            long t = System.currentTimeMillis();
                            // Floors the current time to a whole UTC day and subtracts the raw
                            // zone offset, which gives a time that reads 00:00 as "mm:ss" in
                            // whole-hour zones. The counter then starts at 00:00. After 125 ticks
                            // it shows 02:05; past an hour the whole hours are put in front.
                            long tl = (t / (24 * 60 * 60 * 1000) * (24 * 60 * 60 * 1000) - TimeZone.getDefault().getRawOffset());
                            long t0 = tl;

                            @Override
                            public void run() {
                                Timestamp ts = new Timestamp(tl);
                                String str = sdf.format(ts);
                                if (tl - t0 >= 3600000) str = (tl - t0) / 3600000 + ":" + str;
                                handler.sendMessage(handler.obtainMessage(1, str));
                                tl += 1000;
                            }
                        }, 0, 1000);
                    }
                    break;
                case 200:
                    LogDetect.send(LogDetect.DataType.specialType,"01160 改为在线:", "");
                    //对方挂断
                    Toast.makeText(zhubovoice.this, "对方已挂断", Toast.LENGTH_SHORT).show();
                    MusicUtil.stopPlay();
                    break;
                case 260:
                    //对方挂断
                    Toast.makeText(zhubovoice.this, "对方已挂断", Toast.LENGTH_SHORT).show();
                    // The voice channel is joined only after answering, so onHangUp is called only
                    // once isbefore is false.
                    if (!isbefore)
                        mVoiceChat.onHangUp();
                    doFinish();
                    break;

            }
        }
    };
    private ImageView voice_zbjy;
    private ImageView voice_zbgd;
    private ImageView voice_zbmt;
    private TextView voice_zbjishi;//通话计时
    private long firstTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 保持屏幕点亮
        Window wind = this.getWindow();
        wind.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON); // 点亮屏幕
        wind.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // 屏幕常亮

        // The window flags set below are added only when the keyguard is active. The incoming call
        // then shows over the lock screen and dismisses it.
        KeyguardManager km = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
        boolean locked = km.inKeyguardRestrictedInputMode();
        Log.e("TAG_01205", "检测是否在锁屏下： " + locked);
        if(locked){
            wind.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED); // 锁屏时显示
            wind.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD); // 解锁

        }
        setContentView(R.layout.tonghuabohaovoice);
        MusicUtil.init(this);
        Handler video_Handler = new Handler();
        // The ring starts 500 ms after onCreate, on this new main-thread Handler, and plays until
        // MusicUtil.stopPlay in answer, refuse or doFinish.
        video_Handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                MusicUtil.playSound(1, 100);
            }
        }, 500);
        yid = getIntent().getStringExtra("yid_zhubo");
        msgbody = getIntent().getStringExtra("msgbody");
        Log.e("jj", yid + "++++++++++" + msgbody);
        LogDetect.send(LogDetect.DataType.basicType,"查看一下主播接受页面的信息", msgbody);

        // Caches the caller's picture in memory and on disc; RGB_565 uses two bytes per pixel
        // instead of four.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // The -1 limit keeps trailing empty fields, so an invite with an empty fifth field still
        // yields zbinfo[4] as "". Fewer than four separators makes zbinfo[4] throw and the screen
        // fails to open.
        String[] zbinfo = msgbody.split("卍", -1);
        int length = zbinfo.length;
        photo = (ImageView) findViewById(R.id.photo);
        nickname = (TextView) findViewById(R.id.nickname);
        headpic = zbinfo[4];
        // Both branches load the same image.
        if (headpic.startsWith("h")) {
            ImageLoader.getInstance().displayImage(headpic, photo, options);
        } else {
            ImageLoader.getInstance().displayImage(headpic, photo, options);
        }
        if (zbinfo[3] != null) {
            nickname = (TextView) findViewById(R.id.nickname);
            nickname.setText("" + zbinfo[3]);
        }
        //拒接
        voice_zbjy = (ImageView) findViewById(R.id.voice_zbjy);
        //挂断
        voice_zbgd = (ImageView) findViewById(R.id.voice_zbgd);
        //接听/免提
        voice_zbmt = (ImageView) findViewById(R.id.voice_zbmt);
        //通话计时
        voice_zbjishi = (TextView) findViewById(R.id.voice_zbjishi);

        // The room id is stored in the shared Util.zhuboRoomId after the marker text is removed.
        // Answering joins that channel and sends the id back to the caller.
        Util.zhuboRoomId = zbinfo[0].replaceAll("邀0请1语2音","");
        // Marks a call in progress for the rest of the app; onDestroy clears it.
        YhApplication.iscalling = true;
        voice_zbmt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // First press answers: stop the ring, swap the button images, join the channel,
                // apply the speaker state, tell the caller, then run the counter.
                if (isbefore) {
                    MusicUtil.stopPlay();
                    isbefore = false;
                    voice_zbjy.setImageResource(R.drawable.voice_nojingyin);
                    voice_zbgd.setVisibility(View.VISIBLE);
                    voice_zbmt.setImageResource(R.drawable.voice_nomianti);
                    mVoiceChat.initAndJoinChannel(Util.zhuboRoomId);
                    mVoiceChat.onSwitchSpeakerphone(nomianti);
                    signal("接0通1视2频" + Util.zhuboRoomId);
                    voice_zbjishi.setVisibility(View.VISIBLE);
                    if (timer != null)
                        timer.cancel();
                    timer = new Timer();
                    timer.schedule(new TimerTask() {
                        SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
                        long t = System.currentTimeMillis();
                        // Same counter as in handler case 201; after 3725 ticks tl - t0 is 3725000
                        // ms, so the text becomes "1:02:05".
                        long tl = (t / (24 * 60 * 60 * 1000) * (24 * 60 * 60 * 1000) - TimeZone.getDefault().getRawOffset());
                        long t0 = tl;

                        @Override
                        public void run() {
                            Timestamp ts = new Timestamp(tl);
                            String str = sdf.format(ts);
                            if (tl - t0 >= 3600000) str = (tl - t0) / 3600000 + ":" + str;
                            handler.sendMessage(handler.obtainMessage(1, str));
                            tl += 1000;
                        }
                    }, 0, 1000);
                } else {
                    if (nomianti) {
                        nomianti = false;
                        voice_zbmt.setImageResource(R.drawable.voice_nomianti);
                    } else {
                        nomianti = true;
                        voice_zbmt.setImageResource(R.drawable.voice_yimianti);
                    }
                    mVoiceChat.onSwitchSpeakerphone(nomianti);
                }
            }
        });
        voice_zbjy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refuse();
            }
        });
        voice_zbgd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chat record carries the counter text as shown at the moment of hanging up,
                // for example "通话时长 02:05". It is broadcast to this package before the channel is
                // left, the caller is signalled and the screen closes.
                Msg msg = MessageUtil.sendMsgText("通话时长 " +voice_zbjishi.getText().toString()  + "@!@@语音", yid, nickname.getText().toString(), headpic, "0", com.net.qihangbao.classroot.util.Util.userid, com.net.qihangbao.classroot.util.Util.nickname, com.net.qihangbao.classroot.util.Util.headpic);
                Intent intent = new Intent("com.android.new_msg_notice");
                intent.setPackage(getPackageName());
                Bundle bundle = new Bundle();
                bundle.putSerializable("MSG", msg);
                intent.putExtras(bundle);
                sendBroadcast(intent);
                mVoiceChat.onHangUp(); //挂断语音聊天
                signal("挂0断1语2音");
                doFinish();
            }
        });

        //消息监听
        msgOperReciver = new MsgOperReciver();
        // The same receiver is registered for two actions; the single unregisterReceiver in
        // onDestroy removes both registrations.
        IntentFilter intentFilter = new IntentFilter("com.android.one.invite");
        registerReceiver(msgOperReciver, intentFilter);
        IntentFilter intentFilterchat = new IntentFilter("com.android.one.chat");
        registerReceiver(msgOperReciver, intentFilterchat);

        //语音通话
        mVoiceChat = new AgoraVoiceChat(this, null);
        mVoiceChat.setChatStateEvent(new AgoraVoiceChat.ChatStateEventListener() {
            @Override
            public void OnOtherUserOnline() {
            }

            @Override
            public void OnOtherUserOffline() {
                onOtherUserLeve();
            }
        });

    }

    /**
     * 拒绝
     */
    private void refuse() {
        // Same message layout as signal builds: marker, action name, local time, and this user's
        // nickname and picture, joined by 卍.
        final String message = "挂0断1语2音卍"+"com.android.one.invite"+"卍"+ new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + "卍" + Util.nickname + "卍" + Util.headpic;
        // The XMPP send runs on a new thread so the network call stays off the main thread. A
        // failure is only printed, and the screen closes regardless.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Utils.sendmessage(Utils.xmppConnection, message, yid);
                } catch (XMPPException e) {
                    e.printStackTrace();
                } catch (SmackException.NotConnectedException e) {
                    e.printStackTrace();
                }
            }
        }).start();

        // Adds a refusal record to the chat with the caller through the app-internal new-message
        // broadcast; setPackage keeps the broadcast inside this package.
        Msg msg = MessageUtil.sendMsgText("已拒接@!@@语音", yid, nickname.getText().toString(), headpic, "0", com.net.qihangbao.classroot.util.Util.userid, com.net.qihangbao.classroot.util.Util.nickname, com.net.qihangbao.classroot.util.Util.headpic);
        Intent intent = new Intent("com.android.new_msg_notice");
        intent.setPackage(getPackageName());
        Bundle bundle = new Bundle();
        bundle.putSerializable("MSG", msg);
        intent.putExtras(bundle);
        sendBroadcast(intent);
        doFinish();
    }

    /**
     * 告诉对方（主叫的等待页面）：接通、挂断；语音服务本身不传这些状态
     */
    private void signal(String head) {
        // The caller's waiting screen is told of state changes only through these messages. The
        // head is either the answer marker followed by the room id, or the hang-up marker.
        final String message = head + "卍com.android.one.invite卍" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())
                + "卍" + Util.nickname + "卍" + Util.headpic;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Utils.sendmessage(Utils.xmppConnection, message, yid);
                } catch (XMPPException | SmackException.NotConnectedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Called from the voice channel's offline callback; it leaves the channel before closing.
     */
    private void onOtherUserLeve() {
        Toast.makeText(this, "对方挂断", Toast.LENGTH_SHORT).show();
        mVoiceChat.onHangUp();//挂断语音聊天
        doFinish();
    }

    /**
     * 按下键盘上返回按钮
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        // The back key is consumed on release as well as on press, so the call screen can only be
        // left through its buttons or a hang-up.
        if (keyCode == KeyEvent.KEYCODE_BACK) {


            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onStop() {

        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops the counter task, which would otherwise keep posting to the
        // handler after the activity is gone.
        if (timer != null)
            timer.cancel();
        unregisterReceiver(msgOperReciver);
        YhApplication.iscalling = false;
        super.onDestroy();
    }

    /**
     * 退出界面
     */
    public void doFinish() {
        // Stops the ring in case the screen closes before the call was answered; finish then leads
        // to onDestroy, which cancels the counter and clears the calling flag.
        MusicUtil.stopPlay();
        finish();
    }

    /**
     * 屏蔽返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Runs on the main thread and only classifies message bodies by their marker text. Work that
     * changes the call is posted to the handler: a hang-up marker gives 260, and the start marker
     * gives 201.
     */
    private class MsgOperReciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, final Intent intent) {

            // Invite messages are checked in order, so a body containing the hang-up marker is
            // handled as a hang-up even if it also contains another marker.
            if (intent.hasExtra("oneuponeinvite")) {
                msgBody = intent.getStringExtra("oneuponeinvite");
                Log.e("jj", "---------" + msgBody);
                if (msgBody.contains("挂0断1语2音")) {
                    LogDetect.send(LogDetect.DataType.specialType,"01160 主播挂断 invite:", msgBody);
                    handler.sendMessage(handler.obtainMessage(260,msgBody));
                } else if (msgBody.contains("拒0绝1邀2请") || msgBody.contains("接0通1视2频")) {
                } else if (msgBody.contains("开0始1视2频")) {
                    handler.sendMessage(handler.obtainMessage(201, msgBody));
                } else if (msgBody.contains("结0束1视2频")) {
                }
            }else if (intent.hasExtra("oneuponechat")) {
                msgBody = intent.getStringExtra("oneuponechat");
                // Only chat bodies starting with "[☆" are logged and posted to the handler.
                if (msgBody.startsWith("[☆")) {
                    LogDetect.send(LogDetect.DataType.specialType,"01160 主播收信息 invite:",msgBody);
                    handler.sendMessage(handler.obtainMessage(350,msgBody));
                }
            }
        }

    }

}
