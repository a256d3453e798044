/*
 * Holds shared constants for the chat layer: sender display names and avatar paths, action
 * strings, the XMPP host and port, message type tags, group-management command tags, and map image
 * URL prefixes. Other code reads the fields directly, and nothing here has behaviour. XMPP_HOST
 * and XMPP_PORT are the only non-final fields, so code can reassign them at run time.
 */
package com.net.qihangbao.redirect.resolverA.openfire.infocenter.db;

import com.net.qihangbao.classroot.util.Util;

public class Const {

	public static final String CUSTOMER_SERVICE_NAME = "小客服";
    public static final String SYSTEM_NOTICE_NAME = "系统通知";
    /**
     * Both picture paths add the same file name to Util.HeadImgUrl when Const loads. The two
     * senders therefore share one image, and later changes to Util.HeadImgUrl do not reach these
     * fields.
     */
    public static final String CUSTOMER_SERVICE_PIC = Util.HeadImgUrl + "launch_photo.png";
    public static final String SYSTEM_NOTICE_PIC = Util.HeadImgUrl + "launch_photo.png";
    public static final String ACTION_MSG_ONEVIDEO = "com.android.one.video";
    public static final String ACTION_MSG_OPER = "com.android.qq.msgoper";
    public static final String ACTION_MSG_PAY="com.android.gk.pay";
    public static final String ACTION_MSG_ONECHAT = "com.android.one.chat";
    public static final String ACTION_MSG_ONEINVITE = "com.android.one.invite";
    /**
     * Holds the same string as ACTION_MSG_ONEINVITE, so a comparison or filter on either one
     * matches both.
     */
    public static final String ACTION_MSG_ONEINVITEVOICE = "com.android.one.invite";
    public static final String ACTION_INPUT = "com.android.one.input";
    public static final String ACTION_DYNAMIC = "com.android.one.dynamic";
    public static final String ACTION_DYNOTIFY="com.android.action.dtnotify";
    public static final String ACTION_ADDFRIEND="com.android.qq.addfriend";
    public static final String ACTION_IS_LOGIN_SUCCESS = "com.android.qq.is_login_success";
    public static final String ACTION_SYSTEM_NOTICE = "com.android.action.system.notice";
    /**
     * The chat server: its address and also the XMPP domain of every JID. Read from the system
     * property qihangbao.xmpp (e.g. 127.0.0.1) when the class initializes; without it the
     * production placeholder is used.
     */
    public static String XMPP_HOST = System.getProperty("qihangbao.xmpp", "203.0.113.10");
    /**
     * 5222 is the standard XMPP client-to-server port. The field is not final and can be
     * reassigned like XMPP_HOST.
     */
    public static int XMPP_PORT = 5222;
	public static final String MSG_LINK_TEXT = "invite_join_group";
	public static final String MSG_QIU_GIFT = "msg_apply_gift";
	public static final String MSG_SEND_GIFT = "msg_send_gift";
	public static final String MSG_ASK_FOR_CHAT = "ask_for_chat";
	public static final String MSG_GRAB_CHAT = "grab_chat";

	// 抢红包
	public static final String REDPACKET="redPacket";
	public static final String GRABPACKET="grabPacket";
	public static final String REDPACKETEND="redPacketEnd";
	// 转账
	public static final String TransferMoney="transferMoney";
	public static final String TransferMoneyed="intransfered";
	public static final String AddFriendSuccess = "addFriendSuccess";

	//群聊撤回消息
	public static final String GROUPMANAGERRECALL = "messagerecall";
	//通知
	public static final String GROUP_MANAGER_NOTICE_T = "noticeT";
	public static final String SPLIT = "卍";
	public static final String MSG_GROUP_SEND_SUCCESS = "groupMessageSendSuccess";
    public static final String DELETE_RECORD = "delete";
    public static final String RECALL = "Recall";

    public static final String JIEPINGNOTICE = "JiePingNotice";
    public static final String BANNEDNOTICE = "bannedNotice";
    public static final String MESSAGEREGULARCLEANING = "MessageRegularCleaning";
    public static final String YUEHOUJIFEN = "YueHouJiFen";

    public static final String NEW_MSG_NOTICE = "com.android.new_msg_notice";
    public static final String NEW_MSG_GROUP = "com.android.new_msg_group";
    public static final String CHAT_SET = "com.android.chat.set";

    // 文本消息类型
    public static final String MSG_TYPE_TEXT = "chat_text";
    // 单聊
    public static final String MSG_TYPE_CHAT = "chat";
    // 图片消息类型
    public static final String MSG_TYPE_IMG = "msg_type_imgUrl";

    // 语音消息类型
    public static final String MSG_TYPE_VOICE = "msg_type_voice";

    // 视频消息类型
    public static final String MSG_TYPE_VIDEO = "msg_type_video";

    // 名片
    public static final String MING_PIAN = "ming_Pian";

    // 戳一戳
    public static final String MSG_CHUO_YI_CHUO = "chuo_Yi_Chuo";
    
    //发送地址
    public static final String MSG_TYPE_LOCATION = "msg_type_location";
    
    //发送动态
    public static final String MSG_TYPE_DYN = "dyn_rel";
        
    //商品信息
    public static final String MSG_TYPE_URL = "msg_type_goodsInformation";
    
    //礼物消息类型
    public static final String MSG_TYPE_GIFT = "msg_type_gift";

	//订单消息
	public static final String MSG_TYPE_ORDER = "chat_order";
    
       
    //动态表情
    public static final String MSG_TYPE_GIF = "msg_type_doutu";
    
    
    /**
     * Holds the same string as REWARD_ANCHOR, so a received tag equal to one also equals the
     * other.
     */
    public static final String MSG_VIDEO_REQUEST = "reward_anchor";

    public static final String REWARD_ANCHOR = "reward_anchor";

    public static final String MSG_MERGER_TEXT = "chat_record";  //转发消息类型
    
    public static final String MSG_SXPAY_TEXT = "msg_sxpay_text";
	// 群聊内容类型
	public static final String MSG_GROUP_TYPE = "grouptype";

	//添加好友
	public static final String MSG_TYPE_ADD_FRIEND = "msg_type_add_friend";

	//打招呼
	public static final String MSG_TYPE_DAZHAOHU = "msg_type_dazhaohu";
    
    //添加好友成功
	public static final String MSG_TYPE_ADD_FRIEND_SUCCESS = "msg_type_add_friend_success";

    //接平通知
	public static final String MSG_JIEPINGNOTICE = "GetJiePingAction";

    public static final String  ACTION_MSG_ZB_RESERVE = "com.android.zhubo_bk.yuyue";  //主播预约

	public static final String ACTION_MSG_AIT = "action_ait";

	public static final String GROUP_MANAGER_CREATE = "joingroup";  //创建群聊
	public static final String GROUP_MANAGER_NEWGROUP = "newgroup";  //创建群聊
	public static final String GROUP_MANAGER_RENAME = "modifygroupname";  //修改群聊名字
	public static final String GROUP_MANAGER_ADD = "addmember";  //拉人进群
	public static final String GROUP_MANAGER_DEL_MODNAME = "movememberremain";  //移除成员并修改群名
	public static final String GROUP_MANAGER_DEL = "movemember";  //移除成员
	public static final String GROUP_MANAGER_SET_MANAGER = "setnotice";  //设置群管理员
	public static final String GROUP_MANAGER_EDITNOTICE = "modifynotice";  //编辑群公告
	public static final String GROUP_MANAGER_BANNEDNOTICE = "setforbidden";  //群全员禁言/自己禁言
	/**
	 * Equal to GROUP_MANAGER_BANNEDNOTICE, so comparing a received tag against these two fields
	 * cannot tell muting from unmuting.
	 */
	public static final String GROUP_MANAGER_BANNEDNOTICE_NO = "setforbidden";  //群全员解除禁言
	public static final String GROUP_MANAGER_ONLYBANNEDNOTICE = "Onlyforbiddenmumber";  //禁言成员
	public static final String GROUP_MANAGER_OWNER_CHANGER = "gogroup";  //群主转让
	public static final String GROUP_MANAGER_QUIT_GROUP = "quitgroup";  //退出群
	public static final String GROUP_MANAGER_DEL_GROUP = "delgroup";  //删除群

	/**
	 * Both map prefixes end with center=, so a center value has to be appended. They differ only
	 * in image size, 480x800 for the enlarged image and 320x240 for the small one, both at zoom
	 * 17.
	 */
	public static final String LOCATION_URL_L = "http://api.map.baidu.com/staticimage?width=480&height=800&zoom=17&center=";  //放大图
	public static final String LOCATION_URL_S = "http://api.map.baidu.com/staticimage?width=320&height=240&zoom=17&center=";  //缩小图
}
