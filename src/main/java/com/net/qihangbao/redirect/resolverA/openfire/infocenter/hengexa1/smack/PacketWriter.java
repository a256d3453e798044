/*
 * Queues outgoing XMPP stanzas and writes them from a daemon thread to the connection's writer,
 * starting with a stream header and ending with a stream close tag. When that thread stops or a
 * write fails, saveOfflineMsg stores the packet in hand and everything left in the queue as
 * LitePal OfflineMsg rows. It also sets isLost, so later Message and MessageGroup packets skip the
 * queue and are stored directly. sendPacketOffline later reopens the stream and replays the stored
 * rows in id order. Callers construct the writer (which runs init), call startup to start the
 * thread, and call shutdown to stop it, which waits on shutdownDone.
 */
package com.net.qihangbao.redirect.resolverA.openfire.infocenter.hengexa1.smack;

import android.util.Log;

import com.birbit.android.jobqueue.JobManager;
import com.net.qihangbao.classroot.core.YhApplication;
import com.net.qihangbao.classroot.interface4.LogDetect;
import com.net.qihangbao.redirect.resolverA.openfire.chatgroup.MessageGroup;
import com.net.qihangbao.redirect.resolverA.openfire.infocenter.bean.OfflineMsg;
import com.net.qihangbao.redirect.resolverA.openfire.infocenter.hengexa2.smack.IQ;
import com.net.qihangbao.redirect.resolverA.openfire.infocenter.hengexa2.smack.Message;
import com.net.qihangbao.redirect.resolverA.openfire.infocenter.hengexa2.smack.Packet;
import com.net.qihangbao.redirect.resolverA.openfire.infocenter.listener.MySuccessMessageJob;

import java.io.IOException;
import java.io.Writer;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jivesoftware.smack.util.ArrayBlockingQueueWithShutdown;
import org.litepal.LitePal;

public class PacketWriter
{
  private final String TAG=PacketWriter.class.getSimpleName();

  public static final int QUEUE_SIZE = 500;

  /**
   * Set true when the writer thread finishes and false after a stream header is written; while
   * true, sendPacket stores chat packets instead of queueing them.
   */
  public volatile boolean isLost = false;
  private JobManager jobManager;

  /**
   * Bounded at QUEUE_SIZE with fair ordering, so put blocks once 500 packets are waiting.
   */
  private final ArrayBlockingQueueWithShutdown<Packet> queue;

  private Thread writerThread;

  private Writer writer;
  volatile boolean done;
  /**
   * Serves as both the finished flag and the monitor that shutdown waits on.
   */
  AtomicBoolean shutdownDone = new AtomicBoolean(false);

  private final XMPPTCPConnection connection;

  int connectionCounterValue = new AtomicInteger(0).getAndIncrement();

  public PacketWriter(XMPPTCPConnection connection)
  {
    this.queue = new ArrayBlockingQueueWithShutdown<>(QUEUE_SIZE, true);
    this.connection = connection;
    jobManager =  YhApplication.getmInstance().getJobManager();

    init();
  }

  public void sendPacket(Packet packet){
    try {
    // Only Message and MessageGroup packets are diverted; IQ and other packets are still queued
    // while lost.
    if (isLost && (packet instanceof MessageGroup || packet instanceof Message)){
      Log.e(PacketWriter.class.getSimpleName(),"-------PacketWrite--sendPacket---没有连接网络--离线保存----------------");
        saveOfflineMsg(packet);
    }else {
      // This is where an InterruptedException can arise, when the queue is full and the caller is
      // interrupted; the packet then goes to offline storage along with the queued ones.
      queue.put(packet);
    }
    } catch (InterruptedException e) {
      Log.v("",String.valueOf(e.getMessage()));
      //被中断时，把队列中剩余的消息离线保存
      saveOfflineMsg(packet);
    }
  }

  protected void init()
  {
    // Takes the connection's current writer and resets done, shutdownDone and the queue, so the
    // writer can be prepared again; the thread is built here but runs only after startup.
    writer = connection.getWriter();

    done = false;
    shutdownDone.set(false);


    queue.start();

    writerThread = new Thread() {
        public void run() {
            PacketWriter.this.writePackets(this);
        }
    };
    writerThread.setName("Smack Packet Writer (" + connectionCounterValue + ")");
    writerThread.setDaemon(true);
  }

  public void startup()
  {
    writerThread.start();
  }

  private Packet nextPacket()
  {
    // An interrupted take is swallowed and yields null, which writePackets skips.
    if (done) {
      return null;
    }
    Packet packet = null;
    try {
      packet = this.queue.take();
    } catch (InterruptedException e) {}
    return packet;
  }

  private void writePackets(Thread thisThread)
  {
    Packet packet = null;
    String aa="";
    try {
      openStream();
      isLost = false;
      // Runs while not done and while this thread is still the current writerThread, so a thread
      // replaced by a later init exits.
      while ((!this.done) && (this.writerThread == thisThread)) {
        Log.e("jj","发送"+this.done);
        packet = nextPacket();
        if (packet != null) {
          aa = packet.toXML().toString();
          LogDetect.send(LogDetect.DataType.basicType,TAG,"01202_11111111111111111111_20190512163501:"+aa);
          this.writer.write(aa);
          // Flushes only once the queue is drained, so a burst of packets goes out in one flush.
          if (this.queue.isEmpty()) {
            this.writer.flush();
          }
        }
      }
      try {
        // After the loop ends, packets still queued are written out; if that fails, the packet in
        // hand and the rest of the queue are stored offline.
        while (!this.queue.isEmpty()) {
          packet = this.queue.remove();
          aa = packet.toXML().toString();
          LogDetect.send(LogDetect.DataType.basicType,TAG,"01202_11111111111111111111_20190512163701:"+aa);
          this.writer.write(aa);
        }
        this.writer.flush();
      } catch (Exception e) {
        LogDetect.send(LogDetect.DataType.basicType,TAG,"01202_11111111111111111111_20190512163801_error:"+e.getMessage()+"\n"+aa);
        packet=   saveOfflineMsg(packet);
        LogDetect.send(LogDetect.DataType.basicType,TAG,"01202_11111111111111111111_20190512163901_离线保存完成");
      } finally {
        try {
          Log.e("jj","发送空消息666666666666666");
          isLost = true;
          packet = null;
          // With a null packet, saveOfflineMsg skips its first branch and only moves whatever is
          // still queued into storage.
          saveOfflineMsg(packet);
          this.writer.write("</stream:stream>");
          this.writer.flush();
        } catch (Exception e) {
          LogDetect.send(LogDetect.DataType.basicType,TAG,"01202_11111111111111111111_20190512164001_error:"+e.getMessage()+"\n"+aa);
          packet=   saveOfflineMsg(packet);
          LogDetect.send(LogDetect.DataType.basicType,TAG,"01202_11111111111111111111_20190512164101_离线保存完成");
        } finally {
          try {
            this.writer.close();
          } catch (Exception e) {}
        }
      }

      // Wakes a shutdown call that is waiting for this thread to finish.
      this.shutdownDone.set(true);
      synchronized (this.shutdownDone) {
          this.shutdownDone.notify();
      }
    } catch (IOException e) {
      LogDetect.send(LogDetect.DataType.basicType,TAG,"01202_11111111111111111111_20190512164130_error:"+e.getMessage()+"\n"+aa);
      // Reached when openStream or a write in the main loop throws; the failed packet and the
      // queue are stored. The error is reported only if shutdown was not requested and the socket
      // is still open.
      packet = saveOfflineMsg(packet);
      LogDetect.send(LogDetect.DataType.basicType,TAG,"01202_11111111111111111111_20190512164201_离线保存完成");
      if ((!this.done) && (!this.connection.isSocketClosed())) {
        shutdown();
        this.connection.notifyConnectionError(e);
      }
    }
  }

  public void shutdown()
  {
    // done is set first so the loop stops, and queue.shutdown wakes a thread blocked in take. The
    // wait is skipped if the thread already finished and is capped at the connection's packet
    // reply timeout.
    done = true;
    queue.shutdown();
    synchronized (shutdownDone) {
      if (!shutdownDone.get()) {
        try {
          shutdownDone.wait(connection.getPacketReplyTimeout());
        }
        catch (InterruptedException e)
        {
        }
      }
    }
  }

  void openStream()
    throws IOException
  {
    // Builds the opening stream tag addressed to the connection's service name, with the
    // jabber:client namespace and version 1.0, and flushes it at once.
    StringBuilder stream = new StringBuilder();
    stream.append("<stream:stream");

    stream.append(" to=\"").append(connection.getServiceName()).append("\"");
    stream.append(" xmlns=\"jabber:client\"");
    stream.append(" xmlns:stream=\"http://etherx.jabber.org/streams\"");
    stream.append(" version=\"1.0\">");
    this.writer.write(stream.toString());
    this.writer.flush();
  }
  /*
    离线消息保存
   */
  private Packet saveOfflineMsg(Packet packet){


      // Skips null, IQ, packets without a recipient and those addressed to heartbeat, freshconnect
      // or relogin; others are saved with their id, the current millis as text, the sender and
      // their XML.
      if (packet!=null&&!(packet instanceof IQ)&&packet.to!=null&&!packet.to.startsWith("heartbeat")&&!packet.to.startsWith("freshconnect")&&!packet.to.startsWith("relogin")){
        OfflineMsg offlineMsg =new OfflineMsg();
        offlineMsg.setMessageID(packet.getPacketID());
        offlineMsg.setCreateDate(System.currentTimeMillis()+"");
        offlineMsg.setUserid(packet.getFrom());
        offlineMsg.setStanza(packet.toXML().toString());
        offlineMsg.save();
        if (packet instanceof MessageGroup){
          //添加任务到JobQueue
          if(jobManager==null){
            jobManager= YhApplication.getmInstance().getJobManager();
          }
          // Group messages also get a MySuccessMessageJob; jobManager is fetched again if it is
          // null.
          jobManager.addJobInBackground(new MySuccessMessageJob((MessageGroup) packet));
        }
      }

    // Then drains the whole queue with the same filter.
    while (!this.queue.isEmpty()) {
      packet=this.queue.remove();

      if (packet!=null&&!(packet instanceof IQ)&&packet.to!=null&&!packet.to.startsWith("heartbeat")&&!packet.to.startsWith("freshconnect")&&!packet.to.startsWith("relogin")){
        OfflineMsg offlineMsg =new OfflineMsg();
        offlineMsg.setMessageID(packet.getPacketID());
        offlineMsg.setCreateDate(System.currentTimeMillis()+"");
        offlineMsg.setUserid(packet.getFrom());
        offlineMsg.setStanza(packet.toXML().toString());
        offlineMsg.save();
        if (packet instanceof MessageGroup){
          //添加任务到JobQueue
          if(jobManager==null){
            jobManager= YhApplication.getmInstance().getJobManager();
          }
          jobManager.addJobInBackground(new MySuccessMessageJob((MessageGroup) packet));
        }
      }
    }
    // Returns the last packet taken from the queue, or the argument if the queue was already
    // empty.
    return packet;
  }
/*
        重发离线消息
 */
  public synchronized void sendPacketOffline( )  {

    // Each pass rereads every row in id order and sends a fresh stream header. After a failed
    // write the pass ends and the loop rereads what is left. It returns only when the table is
    // empty, or early without the final log when openStream throws.
    while( true){
      List<OfflineMsg> offlineMsgs=LitePal.order("id").find(OfflineMsg.class);
      if(offlineMsgs!=null&&offlineMsgs.size()>0){
          try{
            openStream();
            isLost = false;
            Log.e(PacketWriter.class.getSimpleName(),"01202_11111111111111111111_20190512112731:离线消息头标记发送成功");

            LogDetect.send(LogDetect.DataType.basicType,TAG,"01202_1111111111111111111_20190512112731_离线消息发送_启动");


          for(int i=0;i<offlineMsgs.size();i++){
            OfflineMsg offlineMsg=offlineMsgs.get(i);
            LogDetect.sendcash("-------PacketWrite--sendPacketOffline----正在重发----------------",offlineMsg.getStanza());

            try {
              writer.write(offlineMsg.getStanza());
              writer.flush();
              LogDetect.send(LogDetect.DataType.basicType,TAG,"01202_1111111111111111111_20190512113114_离线消息发送成功: "+offlineMsg.getStanza());

              // Deleted only after the write and flush succeed, so a failed row stays for the next
              // pass.
              offlineMsg.delete();
              LogDetect.send(LogDetect.DataType.basicType,TAG,"01202_1111111111111111111_20190512113022_删除已发送的离线消息: "+offlineMsg.getStanza());

            } catch (IOException e) {
              LogDetect.send(LogDetect.DataType.basicType,TAG,"01202_1111111111111111111_20190512113035_离线消息发送失败: "+offlineMsg.getStanza());

              e.printStackTrace();
              break;
            }
          }
        } catch (IOException e) {
            LogDetect.send(LogDetect.DataType.basicType,TAG,"01202_1111111111111111111_20190512112814_离线消息发送_启动失败");
            e.printStackTrace();
          return;
          }

      }else {
        break;
      }
    }
    Log.e(PacketWriter.class.getSimpleName(),"01202_11111111111111111111_20190512113211:无离线消息!");
    LogDetect.send(LogDetect.DataType.basicType,TAG,"01202_1111111111111111111_20190512113211_无离线消息: ");
  }

  public static boolean isDate(String str) {
    // Accepts year-month-day hour:minute:second with years 1900 to 2099, a one- or two-digit
    // month, day and hour, and two-digit minutes and seconds.
    String reg="((19|20)[0-9]{2})-(0?[1-9]|1[012])-(0?[1-9]|[12][0-9]|3[01]) ([01]?[0-9]|2[0-3]):[0-5][0-9]:[0-5][0-9]";
    Pattern p = Pattern.compile(reg);
    Matcher m = p.matcher(str);
    if(m.matches()){
      Pattern pattern=Pattern.compile("(\\d{4})-(\\d+)-(\\d+).*");
      Matcher matcherDate=pattern.matcher(str);
      if(matcherDate.matches()){
        //年
        Integer year = Integer.valueOf(matcherDate.group(1));
        //月
        Integer month = Integer.valueOf(matcherDate.group(2));
        //日
        Integer day = Integer.valueOf(matcherDate.group(3));
        // Days up to 28 exist in every month; a larger day is checked against the month's real
        // length, so day 29 of month 2 in a non-leap year returns false.
        if(day>28){
          Calendar c = Calendar.getInstance();
          c.set(year, month-1, 1);//Calendar月份是从0开始,所以先减1，再参加运算
          //最大天数
          if(c.getActualMaximum(Calendar.DAY_OF_MONTH)>=day)
          {
            return true;
          }else{
            return false;
          }
        }else{
          //小于等于28天全部验证通过
          return true;
        }
      }else{
        return true;
      }
    }else{
      return false;
    }

  }
}
