/*
 * Binds a group chat's GroupMsg list to ListView rows, and each row becomes either a notice line,
 * a received-message layout or a sent-message layout. Within the layout, only the widgets for that
 * message type are shown: text, goods, image, asset GIF, voice, video, name card, red packet, chat
 * record or group invite. getView resets the recycled holder, chooses the layout through isNotice
 * and IsFrom, and wires click and long-click handlers that open other activities or report back
 * through OnSItemLongClickListener. Voice playback, red-packet lookups and group joins post to the
 * Handler given to the constructor. tijiao(status) then acts on a red-packet status using red_id
 * and red_blessing stored by the last red-packet click.
 */
package com.net.qihangbao.redirect.resolverA.openfire.chatgroup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.net.qihangbao.R;
import com.net.qihangbao.classroot.interface4.LogDetect;
import com.net.qihangbao.classroot.util.Util;
import com.net.qihangbao.redirect.resolverA.interface3.UserThread_A01165;
import com.net.qihangbao.redirect.resolverA.openfire.interface4.AudioRecoderUtils;
import com.net.qihangbao.redirect.resolverA.openfire.interface4.ChatAdapter;
import com.net.qihangbao.redirect.resolverA.openfire.interface4.ExpressionUtil;
import com.net.qihangbao.redirect.resolverA.openfire.uiface.ChatActivity_KF_01196;
import com.net.qihangbao.redirect.resolverA.openfire.util.ALYVideoPlayActivity;
import com.net.qihangbao.redirect.resolverA.openfire.util.GetPlayInfoResponse;
import com.net.qihangbao.redirect.resolverA.openfire.util.VideoPlayInfoManager;
import com.net.qihangbao.redirect.resolverA.uiface.BJImagePagerActivity;
import com.net.qihangbao.redirect.resolverA.uiface.ChatPageVideoPlayback01218;
import com.net.qihangbao.redirect.resolverA.uiface.His_Details_01165;
import com.net.qihangbao.redirect.resolverA.uiface.Red_packet_fromlook_01168;
import com.net.qihangbao.redirect.resolverA.util.GlideImageUtils;
import com.net.qihangbao.redirect.resolverA.util.LogUtils;
import com.net.qihangbao.redirect.resolverB.interface2.redpacked.CustomDialog;
import com.net.qihangbao.redirect.resolverB.interface2.redpacked.OnRedPacketDialogClickListener;
import com.net.qihangbao.redirect.resolverB.interface2.redpacked.RedPacketEntity;
import com.net.qihangbao.redirect.resolverB.interface2.redpacked.RedPacketViewHolder;
import com.net.qihangbao.redirect.resolverC.interface2.NineGridImageViewAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;

import org.litepal.crud.DataSupport;

import pl.droidsonroids.gif.GifDrawable;

/**
 * Group-chat adapter built on ChatAdapter, whose shared fields (time1, time2, time_compare, pos,
 * cc, j, music_yy, checkbox_flags, mContext) are read and written from every row, so state left by
 * one row can carry into the next bind.
 */
@SuppressLint("NewApi")
public class ChatAdapterGroup extends ChatAdapter{

	private String logo, username;
	/**
	 * Backing list; the constructor and setListGroup replace null with an empty list, so getCount
	 * and get(position) never see null.
	 */
	private List<GroupMsg> listgroup;
	/**
	 * Receives animation frames from voice playback (Message.what) and is handed to every
	 * background UserThread_A01165 started here.
	 */
	private Handler mHandler;
	private String photoPath;
	private FinalBitmap finalImageLoader;
	private FinalHttp finalHttp;
	/**
	 * Full URL of the current user's avatar, built once in the constructor; used on sent rows, red
	 * packets and the red packet dialog.
	 */
	private String headpicture;// 我得头像

	// 点击事件
	private long mLastClickTime = 0L;

	/**
	 * Minimum gap in milliseconds between two accepted video clicks; mLastClickTime is shared by
	 * all rows, so the gap spans the whole list, not one message.
	 */
	public static final long TIME_INTERVAL = 1000L;// 多次点击间隔
	/**
	 * These three dialog fields are created together on first use in showRedPacketDialogGroup and
	 * reused for every later red packet.
	 */
	private View mRedPacketDialogView;
	private RedPacketViewHolder mRedPacketViewHolder;
	private CustomDialog mRedPacketDialog;
	private OnSItemLongClickListener onItemLongClickListener;
	/**
	 * Id and blessing of the last red packet clicked; panduan's lookup and the later tijiao call
	 * both depend on these staying unchanged between the click and the status reply.
	 */
	private String red_id = "";
	private String red_blessing = "";

	//群聊Adapter
	NineGridImageViewAdapter<String> mAdapter = new NineGridImageViewAdapter<String>() {
		// Loads each nine-grid cell through GlideImageUtils using the adapter's mContext rather
		// than the context passed in.
		@Override
		public void onDisplayImage(Context context, ImageView imageView, String s) {
			GlideImageUtils.setImageView(mContext, s, imageView);
		}
		@Override
		public ImageView generateImageView(Context context) {
			return super.generateImageView(context);
		}
	};

	/**
	 * Callback for long presses on a message part; action_type is the message type string, or
	 * "action_ait" when the sender's avatar is long-pressed.
	 */
	public interface OnSItemLongClickListener {
		/**
		 * 消息的长按事件
		 * @param v
		 * @param action_type
		 */
		void onItemLongClick(View v, int position, GroupMsg msg, String action_type);
	}

	/**
	 * Swaps the backing list, substituting an empty list for null; it does not refresh the
	 * ListView itself.
	 */
	public void setListGroup(List<GroupMsg> listGroup) {
		this.listgroup = listGroup;
		if(this.listgroup == null){
			this.listgroup = new ArrayList<>();
		}
	}

	/**
	 * logo must be non-null because contains is called on it, and Util.headpic must be non-null
	 * for the same reason.
	 */
	public ChatAdapterGroup(Context context, List<GroupMsg> listgroup, String logo, String username, Activity activity, ListView listView, Handler handler) {
		super(context,activity,listView);
		this.listgroup = listgroup;
		if(this.listgroup == null){
			this.listgroup = new ArrayList<>();
		}
		this.mHandler = handler;
		this.logo = logo;
		this.username = username;
		// A headpic holding "http" is taken as a full URL; otherwise it is treated as a path under
		// HeadImgUrl, e.g. "a.jpg" becomes HeadImgUrl + "a.jpg".
		if(Util.headpic.contains("http")){
			headpicture = Util.headpic;
		}else {
			headpicture = Util.HeadImgUrl + Util.headpic;
		}
		if(logo.contains("http")){
			this.logo =logo;
		}
	}

	@Override
	public int getCount() {
		return listgroup.size();
	}

	@Override
	public Object getItem(int position) {
		return listgroup.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids shift whenever messages are inserted above.
		return position;
	}

	/**
	 * 长按
	 * @param onItemLongClickListener
	 */
	public void setOnItemLongClickListener(OnSItemLongClickListener onItemLongClickListener) {
		this.onItemLongClickListener = onItemLongClickListener;
	}

	/**
	 * Each call rebuilds the whole row from listgroup.get(position); nothing about the previous
	 * message shown in a recycled view is trusted.
	 */
	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {
		// mkview either reuses convertView or inflates a new one; either way the ViewHodler is
		// read back from the view's tag.
		View itemView = mkview(new ViewHodler(), convertView, parent);
		ViewHodler viewHodler = (ViewHodler) itemView.getTag();
		// The old listener is removed before setCheckBoxStatus calls setChecked, otherwise
		// restoring the box would fire the previous row's listener and write a stale value into
		// checkbox_flags.
		viewHodler.cb_select_check_msgid.setOnCheckedChangeListener(null);
		// Runs before any branch because the branches below mostly only switch views to VISIBLE
		// and rely on a cleared starting state.
		hiddenView(viewHodler);
		// 判断是否是通知,是否自己或是别人
		if (listgroup.get(position).getNotificationType() != null
				&& !"0".equals(listgroup.get(position).getNotificationType())) {
			// 通知
			String bak2 = listgroup.get(position).getGroupContent();
			// A non-null notificationType other than "0" marks a system notice, shown as a single
			// centered text line.
			viewHodler.text_tongzhi.setVisibility(View.VISIBLE);
			viewHodler.text_tongzhi.setText(bak2);
			SpannableStringBuilder stylesss = new SpannableStringBuilder(viewHodler.text_tongzhi.getText());
			// Text between a left and right curly quote is colored; for "a“bc”d" the opening quote
			// at 1 sets index 2, the closing quote at 4 colors chars 2 to 3, "bc".
			char[] aChar = bak2.toCharArray();
			// 高亮开始的位置
			int index = 0;
			for (int w = 0; w < aChar.length; w++) {
				if (aChar[w] == '“') {
					// 记录开始的地方
					index = w + 1;
				}
				// If a closing quote appears with no opening one before it, index is still 0 and
				// the span starts at the beginning of the text.
				if (aChar[w] == '”') {
					stylesss.setSpan(
							new ForegroundColorSpan(Color
									.parseColor("#0981E2")), index, w,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
			// 如果不赋值，SpannableStringBuilder内容没有变化
			viewHodler.text_tongzhi.setText(stylesss);
			// 时间只能添加第一个，第二个时间和第一个时间相差多于多少分钟在加上另一个时间
			if (position <= 1) {
				// The first two rows always show a timestamp.
				viewHodler.time.setVisibility(View.VISIBLE);
				String date = Util.fomatTimeRi(listgroup.get(position).getGroupDate(), "yyyy-MM-dd HH:mm:ss");
				viewHodler.time.setText(date);
			} else {
				// Later rows show a time only when times() on the previous and current dates
				// returns "t_time".
				time1 = listgroup.get(position - 1).getGroupDate();
				time2 = listgroup.get(position).getGroupDate();
				time_compare = times(time1, time2);
				if ("t_time".equals(time_compare)) {
					String date = Util.fomatTimeRi(listgroup.get(position).getGroupDate(), "yyyy-MM-dd HH:mm:ss");
					viewHodler.time.setText(date);
					viewHodler.time.setVisibility(View.VISIBLE);
				} else {
					viewHodler.time.setText("");
					viewHodler.time.setVisibility(View.GONE);
				}
			}
			// 红包
			if (listgroup.get(position).getGroupContent()
					.contains("红包")) {
				// Notices whose text contains the red-packet word also get the red packet icon.
				viewHodler.iv_msg_red_icon
						.setVisibility(View.VISIBLE);
			}
		} else if (isNotice(position)) {
			// Reached when notificationType is null (or position is out of range), since the
			// non-"0" case was handled above; null types are therefore drawn as notices.
			showNotice(viewHodler,position);
		} else if (IsFrom(position)) {
			// IsFrom is true only for messages from another user flagged as incoming; everything
			// else falls to the sent layout.
			fromview(viewHodler,position);
		} else {
			toview(viewHodler, position);
		}
		//        set事件和tag
		viewHodler.fromImg.setOnClickListener(new OnClick(position));
		// Set on both image views of every row; OnClick itself ignores message types other than
		// image, location and video.
		viewHodler.toImg.setOnClickListener(new OnClick(position));

		// The position lives in the tag so the one listener class can find which flag to update.
		viewHodler.cb_select_check_msgid.setTag(position);
		viewHodler.cb_select_check_msgid.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				// The bounds check skips writes when checkbox_flags is shorter than the list, e.g.
				// while a selection array sized for an older list is still in place.
				int pos = (Integer) compoundButton.getTag();
				if(checkbox_flags != null && checkbox_flags.length > pos){
					checkbox_flags[pos] = b;
				}
			}
		});

		return itemView;
	}



	/**
	 * Shows the whole content as plain text, without the quote highlighting done for typed notices
	 * in getView.
	 */
	@Override
	protected void showNotice(ViewHodler viewHodler, final int position) {
		setCheckBoxStatus(viewHodler,position);
		GroupMsg msg = listgroup.get(position);
		viewHodler.text_tongzhi.setVisibility(View.VISIBLE);
		viewHodler.text_tongzhi.setText(msg.getGroupContent());
		if (msg.getGroupContent()
				.contains("红包")) {
			viewHodler.iv_msg_red_icon
					.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Positions past the end count as notices, and so does a null notificationType, because
	 * "0".equals(null) is false.
	 */
	@Override
	protected boolean isNotice(int position) {
		if(listgroup!=null&&listgroup.size()>position) {
			return !"0".equals(listgroup.get(position).getNotificationType());
		}else {
			return true;
		}
	}

	/**
	 * Fills the received layout: timestamp, sender avatar and nickname, then one block per message
	 * type; name card, red packet, chat record and invite sections each also hide themselves when
	 * the type does not match.
	 */
	@Override
	public void fromview(ViewHodler viewHodler, final int position) {
		setCheckBoxStatus(viewHodler,position);
		final GroupMsg msg = listgroup.get(position);
		LogUtils.e("cjhx qunfrom 的消息 "+msg.getGroupContent());
		viewHodler.fromContainer.setVisibility(View.VISIBLE);
		viewHodler.chatfrom_name.setVisibility(View.VISIBLE);
		//时间
		if (position <= 1) {
			// Note this layout uses position <= 1 for the forced timestamp, while toview uses
			// position < 1.
			viewHodler.time.setVisibility(View.VISIBLE);
			String date = Util.fomatTimeRi(listgroup.get(position)
					.getGroupDate(), "yyyy-MM-dd HH:mm:ss");
			viewHodler.time.setText(date);
		} else {
			// If either date is null, time_compare keeps whatever value the last compared row left
			// in it.
			if (listgroup.get(position - 1).getGroupDate() != null && listgroup.get(position).getGroupDate() != null) {
				time1 = listgroup.get(position - 1).getGroupDate()
						.toString();
				time2 = listgroup.get(position).getGroupDate().toString();
				time_compare = times(time1, time2);
			}
			if ("t_time".equals(time_compare)) {
				String date = Util.fomatTimeRi(listgroup.get(position).getGroupDate(), "yyyy-MM-dd HH:mm:ss");
				viewHodler.time.setText(date);
				viewHodler.time.setVisibility(View.VISIBLE);
			} else {
				viewHodler.time.setText("");
				viewHodler.time.setVisibility(View.GONE);
			}
		}//头像
		// Relative avatar paths are prefixed with HeadImgUrl; a null path skips loading and the
		// icon keeps its current image.
		String FromImgUrl = listgroup.get(position).getGroupHeadpic();
		if (FromImgUrl != null && !FromImgUrl.contains("http")) {
			FromImgUrl = Util.HeadImgUrl + FromImgUrl;
		}
		if (FromImgUrl != null && !"".equals(FromImgUrl)) {
			GlideImageUtils.setImageView(mContext, FromImgUrl, viewHodler.fromIcon);
		}
		//长按@
		viewHodler.fromIcon.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Calls the listener without a null check, so setOnItemLongClickListener must run
				// before rows are bound; returning true keeps the avatar click from also firing.
				onItemLongClickListener.onItemLongClick(v, position, msg, "action_ait");
				return true;
			}
		});
		//点击头像
		viewHodler.fromIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The profile screen opens only when ChatActivity_KF_01196.is_member is "1";
				// is_member must be non-null here.
				if (ChatActivity_KF_01196.is_member.equals("1")) {
					Intent intent = new Intent(mContext,
							His_Details_01165.class);
					intent.putExtra("friends_id", listgroup.get(position)
							.getGroupfrom());
					intent.putExtra("source_type", "群聊");
					intent.putExtra("groupid", listgroup.get(position).getGroupId());
					((Activity) mContext).startActivity(intent);
				}
			}
		});
		//昵称
		viewHodler.chatfrom_name.setText(listgroup.get(position)
				.getGroupNickname());
		//单个item，消息类型分类
		if ("chat_text".equals(msg.getGrouptype())
				|| "msg_type_add_friend".equals(msg.getGrouptype())
				|| "chuo_Yi_Chuo".equals(msg.getGrouptype())) {//文字
			// chat_text_type
			viewHodler.you_back.setVisibility(View.VISIBLE);
			// Plain text, add-friend and poke messages share the text bubble; only poke adds its
			// icon.
			viewHodler.fromText.setVisibility(View.VISIBLE);
			viewHodler.fromText.setText1(msg.getGroupContent());
			if ("chuo_Yi_Chuo"
					.equals(msg.getGrouptype())) {// 戳一戳文字
				viewHodler.chatfrom_chuoyichuo_img
						.setVisibility(View.VISIBLE);
				// An empty poke message shows a fixed placeholder text instead of a blank bubble.
				if ("".equals(msg.getGroupContent())) {
					viewHodler.fromText.setText1("快来聊天");
				}
			} else {
				viewHodler.chatfrom_chuoyichuo_img
						.setVisibility(View.GONE);
			}
			// Returning false leaves the long press unconsumed, so the view's own click handling
			// can still follow.
			if(onItemLongClickListener != null){
				viewHodler.fromText.setOnLongClickListener(v -> {
					onItemLongClickListener.onItemLongClick(v, position, msg, "chat_text");
					return false;
				});
			}
			if ("1".equals(msg.getIsBurning())) {
				viewHodler.chatfrom_burn_text.setVisibility(View.VISIBLE);
			}
		}else if ("msg_type_goodsInformation".equals(msg.getGrouptype())) { //商品消息
			// Goods messages are '$'-separated; goodsText shows the third field only.
			viewHodler.fromText.setVisibility(View.VISIBLE);
			viewHodler.you_back.setVisibility(View.VISIBLE);
			//拆分
			viewHodler.fromText.setText(goodsText(msg.getGroupContent()));
			if ("1".equals(msg.getIsBurning())) {
				viewHodler.chatfrom_burn_text.setVisibility(View.VISIBLE);
			}
		}
		else if ("chat_order".equals(msg.getGrouptype())) {
			viewHodler.fromText.setVisibility(View.VISIBLE);
			viewHodler.you_back.setVisibility(View.VISIBLE);
			viewHodler.progress_load
					.setVisibility(View.GONE);
			viewHodler.fromText.setText1(msg
					.getGroupContent());
			if ("1".equals(msg
					.getIsBurning())) {
				viewHodler.chatfrom_burn_text
						.setVisibility(View.VISIBLE);
			}
		} else if ("msg_type_imgUrl".equals(msg.getGrouptype())
				|| "msg_type_location".equals(msg
				.getGrouptype())) {//发送的是图片
			// Location messages are drawn the same way as images, loading the content string as an
			// image URL.
			viewHodler.fromImg.setVisibility(View.VISIBLE);
			Glide.with(mContext)
					.load(msg.getGroupContent())
					.into(viewHodler.fromImg);
			if(onItemLongClickListener != null){
				viewHodler.fromImg.setOnLongClickListener(v -> {
					onItemLongClickListener.onItemLongClick(v, position, msg, "msg_type_imgUrl");
					return false;
				});
			}
			if ("1".equals(msg
					.getIsBurning())) {
				viewHodler.chatfrom_burn_img
						.setVisibility(View.VISIBLE);
			}
		} else if ("msg_type_doutu".equals(msg
				.getGrouptype())) {
			// For GIF stickers the content is a file name inside the app's assets folder; a
			// missing asset only prints the stack trace and leaves the view empty.
			viewHodler.fromGif.setVisibility(View.VISIBLE);
			try {
				// A new GifDrawable is created on every bind of the row.
				GifDrawable gifFromAssets = new GifDrawable(
						mContext.getAssets(),
						msg.getGroupContent());// 获取assets目录下的gif图
				viewHodler.fromGif
						.setImageDrawable(gifFromAssets);// 动态设置给imageview
			} catch (IOException e) {
				e.printStackTrace();
			}
			if(onItemLongClickListener != null){
				viewHodler.fromGif.setOnLongClickListener(v -> {
					onItemLongClickListener.onItemLongClick(v, position, msg, "msg_type_doutu");
					return false;
				});
			}
			if ("1".equals(msg
					.getIsBurning())) {
				viewHodler.chatfrom_burn_gif
						.setVisibility(View.VISIBLE);
			}
		} else if ("msg_type_voice".equals(msg
				.getGrouptype())) {
			// The voice content is parsed by ExpressionUtil.prase into text of the form
			// "path:milliseconds", split later by ':'.
			viewHodler.yuyin1.setVisibility(View.VISIBLE);
			viewHodler.chatfrom_yuyin.setVisibility(View.VISIBLE);
			final SpannableStringBuilder sb1 = ExpressionUtil.prase(mContext,
					viewHodler.yuyin1, msg.getGroupContent());
			LogDetect.send(LogDetect.DataType.specialType, "01160 Timing 接收:", sb1.toString());
			// voiceSeconds turns "path:4500" into 4, since 4500 / 1000 truncates.
			viewHodler.Timing = voiceSeconds(sb1.toString());
			viewHodler.jishi.setVisibility(View.VISIBLE);
			viewHodler.jishi.setText(viewHodler.Timing + "' ");
			// The unplayed dot stays until the message's isPlayed flag is "1".
			if ("1".equals(msg.getIsPlayed())) {
				viewHodler.yuyin_dian.setVisibility(View.GONE);
			} else {
				viewHodler.yuyin_dian.setVisibility(View.VISIBLE);
			}
			// Pads the bubble with one space per second plus one, capped at 36; 4 seconds gives 5
			// spaces, 50 seconds gives 36.
			StringBuffer buff = new StringBuffer();
			for (int i = 0; i <= viewHodler.Timing; i++) {
				if (i <= 35) {
					buff.append(" ");
				}
			}
			viewHodler.yuyin1.setText(buff);
			// Clicking another row than the last played one first stops that playback and resets
			// music_yy to "停止", so this click starts fresh; clicking the same row toggles play and
			// stop.
			viewHodler.chatfrom_yuyin.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (position == pos) {
					} else {
						if (cc != null) cc.cancel();
						AudioRecoderUtils.stopMusic();
						j = 3;
						music_yy = "停止";
						Log.e("TTTTTTTTTTTTT", "111111");
					}
					// Type 1 tells the item listener this was a received voice bubble (sent
					// bubbles pass 2).
					mItemOnClickListener.itemOnClickListener(viewHodler.yuyin1, position, 1);
					pos = position;
					if ("停止".equals(music_yy)) {
						music_yy = "播放";
						// Runs for Timing seconds with a tick every 500 ms; Timing of 0 gives a
						// zero-length timer.
						cc = new CountDownTimer(viewHodler.Timing * 1000, 500) {
							@Override
							public void onTick(long millisUntilFinished) {
								// Received-side frames cycle 3→4→5→3 (j goes to 6 and is reset to
								// 3), so the values sent are 4, 5, 3, 4 and so on.
								j++;
								if (j >= 6) {
									j = 3;
								}
								Message m1 = new Message();
								m1.what = j;
								mHandler.sendMessage(m1);
								// Marks the message played and writes it back by id on every tick,
								// which also hides the unplayed dot.
								listgroup.get(position).setIsPlayed("1");
								listgroup.get(position).update(listgroup.get(position).getId());
								viewHodler.yuyin_dian.setVisibility(View.GONE);
							}

							@Override
							public void onFinish() {
								// On finish the handler gets 5 and music_yy returns to "停止" so the
								// next click plays again.
								j = 5;
								music_yy = "停止";
								Message m1 = new Message();
								m1.what = j;
								mHandler.sendMessage(m1);
							}
						}.start();
						// Only the part before the first ':' is passed as the file to play.
						AudioRecoderUtils.playMusicFile(sb1
								.toString().split(":")[0]);
					} else {
						// Second click on the playing row: cancel the timer, send frame 5 and stop
						// the audio.
						if (cc != null) cc.cancel();
						j = 3;
						music_yy = "停止";
						Message m1 = new Message();
						m1.what = 5;
						mHandler.sendMessage(m1);
						AudioRecoderUtils.stopMusic();
					}
				}
			});
			if(onItemLongClickListener != null){
				viewHodler.chatfrom_yuyin.setOnLongClickListener(v -> {
					onItemLongClickListener.onItemLongClick(v, position, msg, "msg_type_voice");
					return false;
				});
			}
			if ("1".equals(msg
					.getIsBurning())) {
				viewHodler.chatfrom_burn_voice
						.setVisibility(View.VISIBLE);
			}
		} else if ("msg_type_video".equals(msg
				.getGrouptype())) {
			// Shows the thumbnail from videoPicPath; the content string is what gets played.
			viewHodler.left_video_img.setVisibility(View.VISIBLE);
			viewHodler.left_play.setVisibility(View.VISIBLE);
			Glide.with(mContext)
					.load(msg.getVideoPicPath())
					.asBitmap().into(viewHodler.left_video_img);
			if(onItemLongClickListener != null){
				viewHodler.left_video_img.setOnLongClickListener(v -> {
					onItemLongClickListener.onItemLongClick(v, position, msg, "msg_type_video");
					return false;
				});
			}
			// Clicks are accepted only if more than TIME_INTERVAL has passed since the last
			// accepted one; with a click at 10000 ms and another at 10800 ms the gap of 800 is too
			// short and a toast shows instead.
			viewHodler.left_video_img.setOnClickListener(v -> {
				long currentTime = System.currentTimeMillis();
				if (currentTime - mLastClickTime > TIME_INTERVAL) {
					ALYVideoPlayActivity.startPlayVideo(mContext,
							msg.getGroupContent(), new VideoPlayInfoManager.VideoPlayInfoListener() {
								@Override
								public void onSuccess(GetPlayInfoResponse response) {
								}

								// Playback failures come back off the UI thread, so the toast is
								// posted through runOnUiThread; mContext must be an Activity.
								@Override
								public void onFail(int errCode, final String errMsg) {
									((Activity)mContext).runOnUiThread(new Runnable() {
										@Override
										public void run() {
											Toast.makeText(mContext, "播放视频失败: " + errMsg, Toast.LENGTH_SHORT).show();
										}
									});
								}
							});
					mLastClickTime = currentTime;
				} else {
					Toast.makeText(mContext, "不要重复点击", Toast.LENGTH_SHORT)
							.show();
				}
			});
			if ("1".equals(msg
					.getIsBurning())) {
				viewHodler.chatfrom_burn_video
						.setVisibility(View.VISIBLE);
			}
		}
		//联系人名片
		LogUtils.e("chatgroup 11  ："+ "ming_Pian".equals(listgroup.get(position).getGrouptype()));
		LogUtils.e("chatgroup groupMsg.getMingPianName() " + msg.toString());
		// A name card shows the sender's avatar and nickname plus the card owner's picture and
		// name; the content holds the card owner's user id.
		if ("ming_Pian".equals(listgroup.get(position).getGrouptype())) {
			LogUtils.e("chatgroup 123 ");
			viewHodler.from_business_card_is_visibility
					.setVisibility(View.VISIBLE);

			Glide.with(mContext).load(FromImgUrl)
					.asBitmap().into(viewHodler.from_user_pic);
			viewHodler.from_user_name.setText(msg
					.getGroupNickname());

			Glide.with(mContext)
					.load(msg.getMingPianHeaderPic())
					.asBitmap().into(viewHodler.from_card_user_pic);

			viewHodler.from_card_user_name.setText(msg
					.getMingPianName());
			viewHodler.from_business_card_is_visibility.setOnClickListener(view -> {
				// Like the avatar click, opening the card's profile requires is_member to be "1".
				if (ChatActivity_KF_01196.is_member.equals("1")) {
					Intent intent = new Intent(mContext, His_Details_01165.class);
					intent.putExtra("friends_id", msg.getGroupContent());
					intent.putExtra("source_type", "群组");
					intent.putExtra("friend_md5", "");
					mContext.startActivity(intent);
				}
			});
			if(onItemLongClickListener != null){
				viewHodler.from_business_card_is_visibility.setOnLongClickListener(v -> {
					onItemLongClickListener.onItemLongClick(v, position, msg, "ming_Pian");
					return false;
				});
			}
			if ("1".equals(msg
					.getIsBurning())) {
				viewHodler.chatfrom_burn_card
						.setVisibility(View.VISIBLE);
			}
		} else {
			viewHodler.from_business_card_is_visibility
					.setVisibility(View.GONE);
		}

		//红包
		if (msg.getGrouptype().equals("redPacket")) {
			// grouptype must be non-null here since equals is called on it directly.
			viewHodler.from_redpacket.setVisibility(View.VISIBLE);

			// Blessings longer than 7 characters are cut by replacess; empty or null ones show a
			// fixed default.
			if (!"".equals(listgroup.get(position).getRedPackWords())
					&& listgroup.get(position).getRedPackWords() != null) {
				// Example: a 10-character blessing keeps its first 7 characters and gets "..."
				// appended.
				if (listgroup.get(position).getRedPackWords().length() > 7) {
					String retu = replacess(listgroup.get(position).getRedPackWords());
					viewHodler.from_jine.setText(retu);
				} else {
					viewHodler.from_jine.setText(listgroup.get(position).getRedPackWords());
				}
			} else {
				viewHodler.from_jine.setText("恭喜发财，大...");
			}
			Glide.with(mContext).load(headpicture)
					.asBitmap().into(viewHodler.from_touxiang);
			// The handler reads the list at click time, so it sees redPackIsRob updates made after
			// the row was bound.
			viewHodler.from_redpacket.setOnClickListener(view -> {
				LogDetect.send("01165---他人点自个发送的红包---是否已抢:",listgroup.get(position).getRedPackIsRob());
				if (!"1".equals(listgroup.get(position).getRedPackIsRob(
				))) {//判断是否已经被抢
					// The red packet's id and blessing are stored first because panduan's reply
					// arrives later through mHandler and tijiao reads these fields.
					red_id = listgroup.get(position).getRedPackId();
					red_blessing = listgroup.get(position).getRedPackWords();
					LogDetect.send("01165---他人点自个发送的红包---红包祝福语:"+red_blessing,"01165---他人点自个发送的红包---红包id:"+red_id);
					panduan(red_id);
				} else {
					// Already claimed packets skip the lookup and go straight to the detail screen
					// with the id, "1" for bak4 and the blessing.
					Intent intent1 = new Intent(mContext,
							Red_packet_fromlook_01168.class);
					Bundle b = new Bundle();
					//根据红包id查询该红包所有被抢信息
					intent1.putExtra("red_id",
							listgroup.get(position).getRedPackId());
					intent1.putExtra("bak4", "1");
					intent1.putExtra("bak6", listgroup.get(position).getRedPackWords());
					intent1.putExtras(b);
					mContext.startActivity(intent1);
				}

			});
			if(onItemLongClickListener != null){
				viewHodler.from_redpacket.setOnLongClickListener(v -> {
					onItemLongClickListener.onItemLongClick(v, position, msg, "redPacket");
					return false;
				});
			}
			// Background and label reflect the locally stored claimed state only.
			if ("1".equals(listgroup.get(position).getRedPackIsRob())) {
				viewHodler.ll_from
						.setBackgroundResource(R.drawable.jrmf_trans_bg_from);
				viewHodler.from_wenzi.setText("已领取");
			} else {
				viewHodler.ll_from
						.setBackgroundResource(R.drawable._bg_to_hongbao);
				viewHodler.from_wenzi.setText("查看红包");
			}
			if ("1".equals(msg
					.getIsBurning())) {
				viewHodler.chatfrom_burn_redpack
						.setVisibility(View.VISIBLE);
			}
		} else {
			// Both sides' red packet views are hidden so a recycled sent-message row does not
			// leave one visible.
			viewHodler.to_redpacket.setVisibility(View.GONE);
			viewHodler.from_redpacket.setVisibility(View.GONE);
		}
		//聊天记录
		if ("chat_record".equals(msg.getGrouptype())) {
			// Chat records show the merged text plus "<nickname>" followed by the record label;
			// only the received half of the layout is shown.
			viewHodler.rl_merger.setVisibility(View.VISIBLE);
			viewHodler.ll_from_merger.setVisibility(View.VISIBLE);
			viewHodler.ll_to_merger.setVisibility(View.GONE);
			// Avatar: full URL as is, relative path under HeadImgUrl, or HeadImgUrl_img when
			// missing.
			if (msg.getGroupHeadpic() != null && !"".equals(msg.getGroupHeadpic())) {
				if (msg.getGroupHeadpic().contains("http")) {
					Glide.with(mContext).load(msg.getGroupHeadpic())
							.asBitmap().into(viewHodler.from_user_pic);
				} else {
					Glide.with(mContext).load(Util.HeadImgUrl + msg.getGroupHeadpic())
							.asBitmap().into(viewHodler.from_user_pic);
				}
			} else {
				Glide.with(mContext).load(Util.HeadImgUrl_img)
						.asBitmap().into(viewHodler.from_user_pic);
			}
			viewHodler.atv_from_merger.setText(msg.getGroupContent());
			viewHodler.tv_from_merger.setText(msg.getGroupNickname() + "的聊天记录");
			viewHodler.from_user_name.setText(msg.getGroupNickname());
		} else {
			viewHodler.rl_merger.setVisibility(View.GONE);
			viewHodler.ll_from_merger.setVisibility(View.GONE);
			viewHodler.ll_to_merger.setVisibility(View.GONE);
		}
		//邀请入群
		if ("invite_join_group".equals(msg.getGrouptype())) {
			// For invites, redPackWords is reused to hold comma-separated photo paths and
			// redPackCount holds the value passed to linkHandler.
			viewHodler.rl_link.setVisibility(View.VISIBLE);
			viewHodler.ll_from_link.setVisibility(View.VISIBLE);
			viewHodler.ll_to_link.setVisibility(View.GONE);

			if (msg.getGroupHeadpic() != null && !"".equals(msg.getGroupHeadpic())) {
				if (msg.getGroupHeadpic().contains("http")) {
					Glide.with(mContext).load(msg.getGroupHeadpic())
							.asBitmap().into(viewHodler.from_user_pic);
				} else {
					Glide.with(mContext).load(Util.HeadImgUrl + msg.getGroupHeadpic())
							.asBitmap().into(viewHodler.from_user_pic);
				}
			} else {
				Glide.with(mContext).load(Util.HeadImgUrl_img)
						.asBitmap().into(viewHodler.from_user_pic);
			}

			viewHodler.from_user_name.setText(msg.getGroupNickname());
			viewHodler.atv_from_link.setText(msg.getGroupContent());

			List<String> photo_list = new ArrayList<>();
			String[] photo_url = listgroup.get(position).getRedPackWords().split(",");
			for (int i = 0, len = photo_url.length; i < len; i++) {
				if(!photo_url[i].contains("http")) photo_url[i] = Util.HeadImgUploadUrl + photo_url[i];
				photo_list.add(photo_url[i]);
			}
			LogDetect.send(LogDetect.DataType.specialType, "Activity_Group_Chat_Adapter_01165____photo_list.size: ", photo_list.size());
			LogDetect.send(LogDetect.DataType.specialType, "Activity_Group_Chat_Adapter_01165____photo_list: ", photo_list);
			// The shared nine-grid adapter is set on every bind before the new image list is
			// supplied.
			viewHodler.ngiv_from_link.setAdapter(mAdapter);
			viewHodler.ngiv_from_link.setImagesData(photo_list);   //此处用的是Glide，传入ImageView控件和图片地址，自行处理

			// Tapping the invite starts a "groupByQR" request with the current user id and
			// redPackCount as text; redPackCount must be non-null.
			viewHodler.ll_from_link.setOnClickListener(view -> linkHandler(listgroup.get(position).getRedPackCount().toString()));
		} else {
			viewHodler.rl_link.setVisibility(View.GONE);
			viewHodler.ll_from_link.setVisibility(View.GONE);
			viewHodler.ll_to_link.setVisibility(View.GONE);
		}
	}

	/**
	 * Fills the sent layout for the current user, mirroring fromview but with the user's own
	 * avatar and a setSendStatus call per type.
	 */
	@Override
	public void toview(ViewHodler viewHodler, int position) {
		setCheckBoxStatus(viewHodler,position);
		final GroupMsg msg = listgroup.get(position);
		LogUtils.e("cjhx 群自己的消息 "+msg.getGroupContent());
		viewHodler.toContainer.setVisibility(View.VISIBLE);
		// Only the very first row forces a timestamp; its text is set only when the date is
		// non-null.
		if (position < 1) {
			viewHodler.time.setVisibility(View.VISIBLE);
			if (listgroup.get(position).getGroupDate() != null)
				viewHodler.time.setText(Util.fomatTimeRi(listgroup.get(position)
						.getGroupDate(), "yyyy-MM-dd HH:mm:ss"));

		} else {
			// As in fromview, null dates leave time_compare from the previously compared row.
			if (listgroup.get(position - 1).getGroupDate() != null && listgroup.get(position).getGroupDate() != null) {
				time1 = listgroup.get(position - 1).getGroupDate().toString();
				time2 = listgroup.get(position).getGroupDate().toString();
				time_compare = times(time1, time2);
			}
			if ("t_time".equals(time_compare)) {
				viewHodler.time.setVisibility(View.VISIBLE);

				String date = Util.fomatTimeRi(listgroup.get(position).getGroupDate(), "yyyy-MM-dd HH:mm:ss");
				viewHodler.time.setText(date);

			} else {
				viewHodler.time.setText("");
				viewHodler.time.setVisibility(View.GONE);
			}
		}
		// Util.headpic is used as is when non-empty; headpicture, with the HeadImgUrl prefix, is
		// only a fallback.
		if (Util.headpic != null && !"".equals(Util.headpic)) {
			GlideImageUtils.setImageView(mContext, Util.headpic, viewHodler.toIcon);
		}else {
			GlideImageUtils.setImageView(mContext, headpicture, viewHodler.toIcon);
		}

		if ("chat_text".equals(msg.getGrouptype())
				|| "msg_type_add_friend".equals(msg.getGrouptype())
				|| "chuo_Yi_Chuo".equals(msg.getGrouptype())) {
			viewHodler.my_back.setVisibility(View.VISIBLE);
			viewHodler.toText.setVisibility(View.VISIBLE);
			viewHodler.toText.setText1(msg.getGroupContent());
			if ("chuo_Yi_Chuo".equals(msg.getGrouptype())) {
				viewHodler.chatto_chuoyichuo_img
						.setVisibility(View.VISIBLE);
				if ("".equals(msg.getGroupContent())) {
					viewHodler.toText.setText1("快来聊天");
				}
			} else {
				viewHodler.chatto_chuoyichuo_img
						.setVisibility(View.GONE);
			}
			if(onItemLongClickListener != null){
				viewHodler.toText.setOnLongClickListener(v -> {
					onItemLongClickListener.onItemLongClick(v, position, msg, "chat_text");
					return false;
				});
			}
			if ("1".equals(msg.getIsBurning())) {
				viewHodler.chatto_burn_text
						.setVisibility(View.VISIBLE);
			}
			// setSendStatus is empty in this class, so these calls change nothing in group chat.
			setSendStatus(viewHodler.chatto_sendsucc_text, msg.getMsggId());
		}
		//商品消息
		else if ("msg_type_goodsInformation".equals(msg.getGrouptype())) {
			viewHodler.toText.setVisibility(View.VISIBLE);
			viewHodler.my_back.setVisibility(View.VISIBLE);
			// Sent goods messages take the same third '$' field as received ones.
			String goods = goodsText(msg.getGroupContent());
			LogDetect.send(LogDetect.DataType.specialType, "我发送的文本：", goods);
			viewHodler.toText.setText1(goods);
			LogDetect.send("001---单聊流程测试", "---190215214801----a[2]====" + time_compare);
			if ("1".equals(msg.getIsBurning())) {
				viewHodler.chatto_burn_text
						.setVisibility(View.VISIBLE);
			}
			setSendStatus(viewHodler.chatto_sendsucc_text, msg.getMsggId());
		} else if ("msg_type_imgUrl".equals(msg.getGrouptype())
				|| "msg_type_location".equals(msg
				.getGrouptype())) {//发送的是图片
			viewHodler.toImg.setVisibility(View.VISIBLE);
			Glide.with(mContext)
					.load(msg.getGroupContent())
					.into(viewHodler.toImg);
			if(onItemLongClickListener != null){
				viewHodler.toImg.setOnLongClickListener(v -> {
					onItemLongClickListener.onItemLongClick(v, position, msg, "msg_type_imgUrl");
					return false;
				});
			}
			if ("1".equals(msg.getIsBurning())) {
				viewHodler.chatto_burn_img.setVisibility(View.VISIBLE);
			}
			setSendStatus(viewHodler.chatto_sendsucc_img, msg.getMsggId());
		} else if ("msg_type_doutu".equals(msg
				.getGrouptype())) {
			viewHodler.toGif.setVisibility(View.VISIBLE);
			try {
				GifDrawable gifFromAssets = new GifDrawable(
						mContext.getAssets(),
						msg.getGroupContent());// 获取assets目录下的gif文件
				viewHodler.toGif
						.setImageDrawable(gifFromAssets);// 动态设置给imageview
			} catch (IOException e) {
				e.printStackTrace();
			}
			if(onItemLongClickListener != null){
				viewHodler.toGif.setOnLongClickListener(v -> {
					onItemLongClickListener.onItemLongClick(v, position, msg, "msg_type_doutu");
					return false;
				});
			}
			if ("1".equals(msg
					.getIsBurning())) {
				viewHodler.chatto_burn_gif
						.setVisibility(View.VISIBLE);
			}
			setSendStatus(viewHodler.chatto_sendsucc_gif, msg.getMsggId());
		} else if ("msg_type_voice".equals(msg
				.getGrouptype())) {
			viewHodler.yuyin.setVisibility(View.VISIBLE);
			viewHodler.chatto_yuyin.setVisibility(View.VISIBLE);
			final SpannableStringBuilder sb = ExpressionUtil.prase(mContext,
					viewHodler.yuyin, msg.getGroupContent());
			// Same "path:milliseconds" parsing as the received voice bubble.
			viewHodler.Timing = voiceSeconds(sb.toString());
			viewHodler.jishi1.setVisibility(View.VISIBLE);
			viewHodler.jishi1.setText(viewHodler.Timing + "' ");
			StringBuffer buffer = new StringBuffer();
			// Same padding rule as received voice: Timing + 1 spaces, at most 36.
			for (int i = 0; i <= viewHodler.Timing; i++) {
				if (i <= 35) {
					buffer.append(" ");
				}
			}

			viewHodler.yuyin.setText(buffer);
			viewHodler.chatto_yuyin.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Switching rows here resets j to 0, the start of the sent-side frame cycle.
					if (position == pos) {
					} else {
						if (cc != null) cc.cancel();
						AudioRecoderUtils.stopMusic();
						j = 0;
						music_yy = "停止";
					}
					Log.e("TTTTTTTTTTTTT", "++++++");
					// Type 2 marks a sent voice bubble for the item listener.
					mItemOnClickListener.itemOnClickListener(viewHodler.yuyin, position, 2);
					Log.e("TTTTTTTTTTTTT", "------");
					pos = position;
					if ("停止".equals(music_yy)) {
						music_yy = "播放";
						// Timing seconds with 500 ms ticks, as on the received side.
						cc = new CountDownTimer(viewHodler.Timing * 1000, 500) {
							@Override
							public void onTick(long millisUntilFinished) {
								// Sent-side frames cycle 1, 2, 0 (j reaches 3 and wraps to 0), a
								// range distinct from the received side's 3 to 5.
								j++;
								if (j >= 3) {
									j = 0;
								}
								Message m1 = new Message();
								m1.what = j;
								mHandler.sendMessage(m1);
								String msgId = "" + listgroup.get(position)
										.getMsggId();
								listgroup.get(position).setIsPlayed("1");
								listgroup.get(position).update(
										listgroup.get(position).getId()
								);
								viewHodler.yuyin_dian.setVisibility(View.GONE);
							}

							@Override
							public void onFinish() {
								// On finish the handler gets frame 2 and playback state returns to
								// "停止".
								j = 0;
								music_yy = "停止";
								Message m1 = new Message();
								m1.what = 2;
								mHandler.sendMessage(m1);
							}
						}.start();
						AudioRecoderUtils.playMusicFile(sb.toString()
								.split(":")[0]);
					} else {
						// Stopping sends frame 5 and sets j to 3 even for a sent bubble, the same
						// values the received side uses.
						if (cc != null) cc.cancel();
						j = 3;
						music_yy = "停止";
						Message m1 = new Message();
						m1.what = 5;
						mHandler.sendMessage(m1);
						AudioRecoderUtils.stopMusic();
					}
				}
			});
			if(onItemLongClickListener != null){
				viewHodler.chatto_yuyin.setOnLongClickListener(v -> {
					onItemLongClickListener.onItemLongClick(v, position, msg, "msg_type_voice");
					return false;
				});
			}
			if ("1".equals(msg.getIsBurning())) {
				viewHodler.chatto_burn_voice
						.setVisibility(View.VISIBLE);
			}
			setSendStatus(viewHodler.chatto_sendsucc_voice, msg.getMsggId());
		} else if ("msg_type_video".equals(msg
				.getGrouptype())) {
			viewHodler.right_video_img.setVisibility(View.VISIBLE);
			viewHodler.right_play.setVisibility(View.VISIBLE);
			Glide.with(mContext)
					.load(msg.getVideoPicPath())
					.asBitmap().into(viewHodler.right_video_img);
			if(onItemLongClickListener != null){
				viewHodler.right_video_img.setOnLongClickListener(v -> {
					onItemLongClickListener.onItemLongClick(v, position, msg, "msg_type_video");
					return false;
				});
			}
			// Same one-second debounce as the received video, sharing mLastClickTime with every
			// row.
			viewHodler.right_video_img.setOnClickListener(v -> {
				long currentTime = System.currentTimeMillis();
				if (currentTime - mLastClickTime > TIME_INTERVAL) {
					ALYVideoPlayActivity.startPlayVideo(mContext,
							msg.getGroupContent(), new VideoPlayInfoManager.VideoPlayInfoListener() {
						@Override
						public void onSuccess(GetPlayInfoResponse response) {
						}

						@Override
						public void onFail(int errCode, final String errMsg) {
							((Activity)mContext).runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(mContext, "播放视频失败: " + errMsg, Toast.LENGTH_SHORT).show();
								}
							});
						}
					});
					mLastClickTime = currentTime;
				} else {
					Toast.makeText(mContext, "不要重复点击", Toast.LENGTH_SHORT)
							.show();
				}

			});
			if ("1".equals(msg
					.getIsBurning())) {
				viewHodler.chatto_burn_video
						.setVisibility(View.VISIBLE);
			}
			setSendStatus(viewHodler.chatto_sendsucc_video, msg.getMsggId());
		}
		//名片
		if ("ming_Pian".equals(msg.getGrouptype())) {
			viewHodler.to_business_card_is_visibility
					.setVisibility(View.VISIBLE);
			// Util.headpic must be non-null; contains is called on it below.
			String headpic = Util.headpic;
			Glide.with(mContext).load(headpic)
					.asBitmap().into(viewHodler.to_user_pic);
			// Relative paths are prefixed with HeadImgUrl; this request targets the same view as
			// the load just above and decides the final picture.
			if (headpic.contains("http")) {
				Glide.with(mContext).load(headpic)
						.asBitmap().into(viewHodler.to_user_pic);
			} else {
				Glide.with(mContext).load(Util.HeadImgUrl + headpic)
						.asBitmap().into(viewHodler.to_user_pic);
			}
			Glide.with(mContext)
					.load(msg.getMingPianHeaderPic())
					.asBitmap()
					.into(viewHodler.to_card_user_pic);
			viewHodler.to_card_user_name.setText(msg
					.getMingPianName());
			viewHodler.to_business_card_is_visibility.setOnClickListener(view -> {
				if (ChatActivity_KF_01196.is_member.equals("1")) {
					Intent intent = new Intent(mContext, His_Details_01165.class);
					intent.putExtra("friends_id", msg.getGroupContent());
					intent.putExtra("source_type", "群组");
					intent.putExtra("friend_md5", "");
					mContext.startActivity(intent);
				}
			});

			if ("1".equals(msg
					.getIsBurning())) {
				viewHodler.chatto_burn_card
						.setVisibility(View.VISIBLE);
			}
			setSendStatus(viewHodler.chatto_sendsucc_card, msg.getMsggId());
		} else {
			viewHodler.to_business_card_is_visibility
					.setVisibility(View.GONE);
		}


		//红包
		if (msg.getGrouptype().equals("redPacket")) {
			// Sent red packets use the same blessing truncation and claimed-state display as
			// received ones, with the to_ views.
			viewHodler.to_redpacket.setVisibility(View.VISIBLE);

			// 祝福语过长时截断
			if (!"".equals(listgroup.get(position).getRedPackWords())
					&& listgroup.get(position).getRedPackWords() != null) {
				// More than 7 characters goes through replacess, which needs at least 7 characters
				// to cut at index 7.
				if (listgroup.get(position).getRedPackWords().length() > 7) {
					String retu = replacess(listgroup.get(position).getRedPackWords());
					viewHodler.to_jine.setText(retu);
				} else {
					viewHodler.to_jine.setText(listgroup.get(position).getRedPackWords());
				}
			} else {
				viewHodler.to_jine.setText("恭喜发财，大...");
			}
			Glide.with(mContext).load(headpicture)
					.asBitmap().into(viewHodler.to_touxiang);
			// Same flow as received packets: unclaimed ones store id and blessing and call
			// panduan, claimed ones open the detail screen.
			viewHodler.to_redpacket.setOnClickListener(view -> {
				LogDetect.send("01165---个人点自个发送的红包---是否已抢:",listgroup.get(position).getRedPackIsRob());
				if (!"1".equals(listgroup.get(position).getRedPackIsRob(
				))) {//未被抢时查询红包状态
					red_id = listgroup.get(position).getRedPackId();
					red_blessing = listgroup.get(position).getRedPackWords();
					LogDetect.send("01165---他人点自个发送的红包---红包祝福语:"+red_blessing,"01165---他人点自个发送的红包---红包id:"+red_id);
					panduan(red_id);
				} else {  //已抢则跳到红包的具体详情页面
					Intent intent1 = new Intent(mContext,
							Red_packet_fromlook_01168.class);
					Bundle b = new Bundle();
					intent1.putExtra("red_id",
							listgroup.get(position).getRedPackId());
					intent1.putExtra("bak4", "1");
					intent1.putExtra("bak6", listgroup.get(position).getRedPackWords());

					intent1.putExtras(b);
					mContext.startActivity(intent1);
				}

			});
			if(onItemLongClickListener != null){
				viewHodler.to_redpacket.setOnLongClickListener(v -> {
					onItemLongClickListener.onItemLongClick(v, position, msg, "redPacket");
					return false;
				});
			}
			// Claimed packets switch to the claimed background and label.
			if ("1".equals(listgroup.get(position).getRedPackIsRob(
			))) {
				viewHodler.ll_to
						.setBackgroundResource(R.drawable.jrmf_trans_bg_to);
				viewHodler.to_wenzi.setText("已领取");
			} else {
				viewHodler.ll_to
						.setBackgroundResource(R.drawable._bg_from_hongbao2);
				viewHodler.to_wenzi.setText("查看红包");
			}
			if ("1".equals(msg
					.getIsBurning())) {
				viewHodler.chatto_burn_redpack
						.setVisibility(View.VISIBLE);
			}
			// A no-op in this class, like the other setSendStatus calls.
			setSendStatus(viewHodler.chatto_sendsucc_redpack, msg.getMsggId());
		} else {
			viewHodler.to_redpacket.setVisibility(View.GONE);
			viewHodler.from_redpacket.setVisibility(View.GONE);
		}

		//聊天记录
		if ("chat_record".equals(msg.getGrouptype())) {
			viewHodler.rl_merger.setVisibility(View.VISIBLE);
			viewHodler.ll_to_merger.setVisibility(View.VISIBLE);
			viewHodler.ll_from_merger.setVisibility(View.GONE);
			// The sent chat record shows the user's own avatar, falling back to HeadImgUrl_img
			// when headpicture is empty.
			String headpic = headpicture;
			if (headpic != null && !"".equals(headpic)) {
				Glide.with(mContext).load(headpicture)
						.asBitmap().into(viewHodler.to_user_pic);
			} else {
				Glide.with(mContext).load(Util.HeadImgUrl_img)
						.asBitmap().into(viewHodler.to_user_pic);
			}
			viewHodler.tv_to_merger.setText(listgroup.get(position).getGroupNickname() + "的聊天记录");
			viewHodler.atv_to_merger.setText(listgroup.get(position).getGroupContent());
			if ("1".equals(msg.getIsBurning())) {
				viewHodler.chatto_burn_card
						.setVisibility(View.VISIBLE);
			}
		} else {
			viewHodler.rl_merger.setVisibility(View.GONE);
			viewHodler.ll_to_merger.setVisibility(View.GONE);
			viewHodler.ll_from_merger.setVisibility(View.GONE);
		}
		//邀请入群
		if ("invite_join_group".equals(msg.getGrouptype())) {
			viewHodler.rl_link.setVisibility(View.VISIBLE);
			viewHodler.ll_to_link.setVisibility(View.VISIBLE);
			viewHodler.ll_from_link.setVisibility(View.GONE);

			String headpic = headpicture;
			if (headpic != null && !"".equals(headpic)) {
				Glide.with(mContext).load(headpicture)
						.asBitmap().into(viewHodler.to_user_pic);
			} else {
				Glide.with(mContext).load(Util.HeadImgUrl_img)
						.asBitmap().into(viewHodler.to_user_pic);
			}

			viewHodler.atv_to_link.setText(listgroup.get(position).getGroupContent());

			List<String> photo_list = new ArrayList<>();
			// Same comma split and HeadImgUploadUrl prefixing as the received invite; redPackWords
			// must be non-null.
			String[] photo_url = listgroup.get(position).getRedPackWords().split(",");
			for (int i = 0, len = photo_url.length; i < len; i++) {
				if(!photo_url[i].contains("http")) photo_url[i] = Util.HeadImgUploadUrl + photo_url[i];
				photo_list.add(photo_url[i]);
			}
			LogDetect.send(LogDetect.DataType.specialType, "Activity_Group_Chat_Adapter_01165____photo_list.size: ", photo_list.size());
			LogDetect.send(LogDetect.DataType.specialType, "Activity_Group_Chat_Adapter_01165____photo_list: ", photo_list);
			viewHodler.ngiv_to_link.setAdapter(mAdapter);
			viewHodler.ngiv_to_link.setImagesData(photo_list);   //此处用的是Glide，传入ImageView控件和图片地址，自行处理

			// Same "groupByQR" request as the received invite.
			viewHodler.ll_to_link.setOnClickListener(view -> linkHandler(listgroup.get(position).getRedPackCount().toString()));
		} else {
			viewHodler.rl_link.setVisibility(View.GONE);
			viewHodler.ll_to_link.setVisibility(View.GONE);
			viewHodler.ll_from_link.setVisibility(View.GONE);
		}
	}

	/**
	 * Own messages (groupfrom equals Util.userid) are always drawn as sent, whatever groupisComing
	 * says; others count as received only when groupisComing is "0".
	 */
	@Override
	protected boolean IsFrom(int position) {
		//发送人是自己返回false，收到的消息返回true
		// 0代表收到的，1代表发送的
		if (Util.userid.equals(listgroup.get(position).getGroupfrom())) {
			return false;
		}
		if ("0".equals(listgroup.get(position).getGroupisComing()))
			return true;
		return false;
	}

	/**
	 * Left empty, so send-status icons are never updated by this adapter.
	 */
	@Override
	protected void setSendStatus(ImageView iv, String id){

	}
	/**
	 * Click handler for the image views; it captures the message at bind time, so a later
	 * replacement at that position is seen only after the row is bound again.
	 */
	class OnClick implements View.OnClickListener {

		int position;
		GroupMsg msg;

		public OnClick(int position) {
			this.position = position;
			msg = listgroup.get(position);
		}

		@Override
		public void onClick(View v) {
			String body = msg.getGroupContent();
			Intent intent;

			// grouptype must be non-null; image and location messages open the pager with a
			// one-element list starting at index 0.
			if (msg.getGrouptype().equals("msg_type_imgUrl") || msg.getGrouptype().equals("msg_type_location")) { //位置和图片消息
				intent = new Intent(mContext, BJImagePagerActivity.class);
				//图片视频预览Activity
				ArrayList<Object> objects = new ArrayList<>();
				objects.add(body);
				intent.putExtra("image_urls", objects);
				intent.putExtra("image_index", 0);
				mContext.startActivity(intent);
			} else if(msg.getGrouptype().equals("msg_type_video")){
				long currentTime = System.currentTimeMillis();
				LogUtils.e("shipin " + (currentTime - mLastClickTime) + " " + msg.getGroupContent());
				// Video opens through ChatPageVideoPlayback01218 under the same shared one-second
				// debounce as the thumbnail click handlers.
				if (currentTime - mLastClickTime > TIME_INTERVAL) {
					ChatPageVideoPlayback01218.openActivity((Activity) mContext, v, msg.getGroupContent());
					mLastClickTime = currentTime;
				} else {
					Toast.makeText(mContext, "不要重复点击", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}


	/**
	 * 打开红包弹窗
	 */
	private void openRedPeak(String Money, String hongbao_remark) {
		// The dialog shows the adapter's username and avatar with the blessing; Money is forwarded
		// unchanged to the open action.
		RedPacketEntity redPacketEntity = new RedPacketEntity(username, headpicture, "" + hongbao_remark);
		showRedPacketDialogGroup(redPacketEntity, Money);
	}

	/**
	 * The dialog view, holder and dialog are built once and reused; each call only sets new data
	 * and a new click listener, so the listener always holds the latest Money.
	 */
	public void showRedPacketDialogGroup(RedPacketEntity redPacketEntity,
										 final String Money) {
		if (null == mRedPacketDialogView) {
			mRedPacketDialogView = View.inflate(mContext,
					R.layout.dialog_red_packet, null);
			mRedPacketViewHolder = new RedPacketViewHolder(mContext,
					mRedPacketDialogView);
			mRedPacketDialog = new CustomDialog(mContext, mRedPacketDialogView,
					R.style.custom_dialog);
			// Not cancelable, so back or outside taps do not close it; only the close button or
			// dismisses() does.
			mRedPacketDialog.setCancelable(false);
		}

		mRedPacketViewHolder.setData(redPacketEntity);
		mRedPacketViewHolder
				.setOnRedPacketDialogClickListener(new OnRedPacketDialogClickListener() {

					@Override
					public void onCloseClick() {
						mRedPacketDialog.dismiss();
					}

					@Override
					public void onOpenClick() {//点击开红包
						LogDetect.send("init()_01196---Util.no_msg", Util.no_msg);
						// The "inRedBag" request gets the current user id, the Money value and
						// "1", and runs on a new thread that reports to mHandler.
						String[] params = new String[3];
						params[0] = Util.userid;
						params[1] = Money;
						params[2] = "1";
						UserThread_A01165 runnable = new UserThread_A01165("inRedBag", params, mHandler);
						Thread thread = new Thread(runnable.runnable);
						thread.start();
					}
				});
		mRedPacketDialog.show();

	}
	/**
	 * Must be called only after showRedPacketDialogGroup has created the dialog, since
	 * mRedPacketDialog is null before that.
	 */
	public void dismisses(){
		mRedPacketDialog.dismiss();

	}
	/**
	 * 截取word的方法
	 *
	 * @param word
	 * @return
	 */
	public static String replacess(String word) {

		// Keeps the first 7 characters and appends "..."; callers only pass strings longer than 7,
		// because replace needs a start within the length.
		StringBuilder builder = new StringBuilder(word);
		builder.replace(7, builder.length(), "...");
		System.out.println(builder.toString());
		return builder.toString();
	}
	/**
	 * 判断红包是否被抢的方法
	 *
	 * @param word_id
	 */
	private void panduan(String word_id) {
		// Starts a "search_red_packet" lookup for this id on a new thread; the result reaches the
		// app only through mHandler, not as a return value.
		LogDetect.send("判断红包的状态,红包id", word_id);
		String[] params = new String[1];
		params[0] = word_id;
		UserThread_A01165 userThread = new UserThread_A01165("search_red_packet",params,mHandler);
		Thread thread = new Thread(userThread.runnable);
		thread.start();
	}

	/**
	 * Status "0" opens the red packet dialog, with red_id passed in the Money position; "1" and
	 * "2" both mark every GroupMsg with that redPackId as claimed and open the detail screen;
	 * null, empty or other values do nothing.
	 */
	public void tijiao(String status) {
		if (!"".equals(status) && status != null) {
			if ("0".equals(status)) {//红包没有被领取过
				openRedPeak(red_id, red_blessing);
			} else if ("1".equals(status)) {
				ContentValues values = new ContentValues();
				values.put("redPackIsRob", "1");
				// The LitePal update only changes stored rows; objects already in listgroup keep
				// their old redPackIsRob until reloaded.
				DataSupport.updateAll(GroupMsg.class, values, "redPackId = ?", String.valueOf(red_id));
				Intent intent1 = new Intent(mContext,
						Red_packet_fromlook_01168.class);
				Bundle b = new Bundle();
				intent1.putExtra("red_id", red_id);
				intent1.putExtra("bak4", "1");
				intent1.putExtra("bak6", red_blessing);
				intent1.putExtras(b);
				mContext.startActivity(intent1);
			} else if ("2".equals(status)) {
				ContentValues values = new ContentValues();
				values.put("redPackIsRob", "1");
				DataSupport.updateAll(GroupMsg.class, values, "redPackId = ?", String.valueOf(red_id));
				Intent intent1 = new Intent(mContext,
						Red_packet_fromlook_01168.class);
				Bundle b = new Bundle();
				intent1.putExtra("red_id", red_id);
				intent1.putExtra("bak4", "1");
				intent1.putExtra("bak6", red_blessing);
				intent1.putExtras(b);
				mContext.startActivity(intent1);
			}
		}
	}

	//保存选中的checkbox
	@Override
	public void setCheckbox_flags(boolean[] checkbox_flags) {
		// The array is indexed by position and is only used while its length equals the list size.
		this.checkbox_flags = checkbox_flags;
	}

	/**
	 * A checkbox appears only for plain text messages and only when checkbox_flags exists with
	 * exactly one entry per message; otherwise it is hidden.
	 */
	@Override
	public void setCheckBoxStatus(ViewHodler viewHodler, int position) {
		if (checkbox_flags != null && listgroup != null
				&& checkbox_flags.length == listgroup.size()
				&& ("chat_text".equals(listgroup.get(position).getGrouptype()))) {
			viewHodler.cb_select_check_msgid.setVisibility(View.VISIBLE);
			viewHodler.cb_select_check_msgid.setChecked(checkbox_flags[position]);
		} else {
			viewHodler.cb_select_check_msgid.setVisibility(View.GONE);
		}
	}

	/**
	 * Splits on a literal '$' (escaped because split takes a regex); "a$b$c" returns "c", while
	 * content with fewer than three fields is returned whole.
	 */
	private static String goodsText(String content) {
		String[] parts = content.split("\\$");
		return parts.length > 2 ? parts[2] : content;
	}

	/**
	 * Expects "path:milliseconds" and returns whole seconds; a missing second field or a
	 * non-numeric one yields 0 rather than throwing.
	 */
	private static int voiceSeconds(String content) {
		String[] parts = content.split(":");
		if (parts.length < 2) {
			return 0;
		}
		try {
			return (int) (Long.parseLong(parts[1]) / 1000L);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

//请求加入群组
private void linkHandler(String photo_list){

	// Sends the current user id and the invite value as a "groupByQR" request on a new thread; the
	// outcome comes back through mHandler.
	String[] params = new String[2];
	params[0] = Util.userid;
	params[1] = photo_list;
	UserThread_A01165 userThread = new UserThread_A01165("groupByQR",params,mHandler);
	Thread thread = new Thread(userThread.runnable);
	thread.start();
}

}
