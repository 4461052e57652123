/*
 * Connects the Tencent IM SDK to the game. Init configures and initialises the SDK and registers a
 * message listener. Login and LoginOut drive imState, and the send methods post text or voice to
 * the group conversation chosen by SetConversation. Incoming messages and operation results are
 * wrapped as ProtocalRespond JSON and pushed through SdkServer.CallRespond: type 100 for group
 * chat, 101 for a group join, and 200 for text from the account l_serverId. Init must run before
 * Login. SetConversation must run before SendMessage or SendSoundMessage, which otherwise return
 * early.
 */
package com.quabezo.dz.sdk;

import android.app.Activity;
import android.os.Environment;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConnListener;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMGroupEventListener;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMGroupTipsElem;
import com.tencent.imsdk.TIMLogListener;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMRefreshListener;
import com.tencent.imsdk.TIMSdkConfig;
import com.tencent.imsdk.TIMSoundElem;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMUserConfig;
import com.tencent.imsdk.TIMUserStatusListener;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.conversation.ProgressInfo;
import com.tencent.imsdk.ext.message.TIMConversationExt;
import com.tencent.imsdk.ext.message.TIMUserConfigMsgExt;
import com.tencent.imsdk.session.SessionWrapper;
import com.quabezo.dz.sdk.imdefind.STIMCallBack;
import com.quabezo.dz.sdk.imdefind.StorageManage;
import com.quabezo.dz.sdk.protocal.ProtocalIMMes;
import com.quabezo.dz.sdk.protocal.ProtocalIMOperateMes;
import com.quabezo.dz.sdk.protocal.ProtocalRespond;

import java.util.List;

public class IMServer{

	TIMSdkConfig mTIMSdkConfig;
	public static final String IMTAG = "IMServer";
	/**
	 * The group conversation currently entered. Null disables sending and routes every incoming
	 * message to the service-account branch of the listener.
	 */
	TIMConversation timConversation;
	
	/**
	 * Account whose text messages are forwarded as type 200 responses; it is also the peer of the
	 * C2C conversation read by ReadUnreadMessageNum.
	 */
	String l_serverId;
	String l_identifier;
	String l_userSig;

	/**
	 * Holds a STATE_ code. Login sets it to logging in, and the login and logout callbacks set it
	 * to logged in or unlogged. It returns to unlogged on disconnect or on any send failure.
	 */
	int imState = STATE_UNLOGIN;

	 // Im未登录
    private static final int STATE_UNLOGIN = 0;
    // Im登录中
    private static final int STATE_LOGINING = 1;
    // Im登录成功
    private static final int STATE_LOGINSUCC = 2;

    private static final int STATE_UNINIT = -1;



    public void Init(Activity activity, int sdkappid, String serverId)
	{
		l_serverId = serverId;
		// SDK logging: console printing is off, the level is 6, and files go under imlog on
		// external storage; the listener below discards every log callback.
		mTIMSdkConfig = new TIMSdkConfig(sdkappid)
		.enableLogPrint(false)
		.setLogLevel(6)
		.setLogPath(Environment.getExternalStorageDirectory().getPath() + "/imlog/");
		mTIMSdkConfig.setLogListener(new TIMLogListener(){

			//SDK日志回调，不做处理
			public void log(int level, String tag, String msg)
			{
			}
		});
		// Returns after storing the server ID and building the config, but before TIMManager is
		// initialised, when the app is not running in its main process.
		if(!SessionWrapper.isMainProcess(activity.getApplicationContext())){
			SdkServer.Log(IMTAG, "IMServer需在主线程下执行");
			return;
		}

		TIMManager.getInstance().init(activity.getApplicationContext(),mTIMSdkConfig);

		TIMRefreshListener refreshListener = new TIMRefreshListener() {
			@Override
			public void onRefresh() {
				SdkServer.Log(IMTAG, "onRefresh");
			}

			@Override
			public void onRefreshConversation(List<TIMConversation> conversations) {
				SdkServer.Log(IMTAG,"onRefreshConversation, conversation size: " + conversations.size());
			}
		};

		// 设置
		TIMUserConfig userConfig = new TIMUserConfig()
				.setUserStatusListener(new TIMUserStatusListener() {
					@Override
					public void onForceOffline() {
						SdkServer.Log(IMTAG,"im onForceOffline");
					}
					@Override
					public void onUserSigExpired() {
						SdkServer.Log(IMTAG,"onUserSigExpired");
					}
				})
				.setConnectionListener(new TIMConnListener() {
					@Override
					public void onConnected() {
						SdkServer.Log(IMTAG,"im onConnected");
					}

					@Override
					public void onDisconnected(int code, String desc) {
						// Of these listeners, only disconnect changes imState; forced offline and
						// signature expiry are only logged.
						imState = STATE_UNLOGIN;
						SdkServer.Log(IMTAG,"im onDisconnected");
					}

					@Override
					public void onWifiNeedAuth(String s) {
						SdkServer.Log(IMTAG,"onWifiNeedAuth");
					}
				})
				// 设置群组监听器
				.setGroupEventListener(new TIMGroupEventListener() {
					@Override
					public void onGroupTipsEvent(TIMGroupTipsElem elem) {
						SdkServer.Log(IMTAG,"onGroupTipsEvent, type: " + elem.getTipsType());
					}
				})
				;
		userConfig.setRefreshListener(refreshListener);

		// Wraps the user config to turn off local message storage and turn on read receipts before
		// handing it to TIMManager.
		TIMUserConfigMsgExt ext = new TIMUserConfigMsgExt(userConfig).enableStorage(false).enableReadReceipt(true);

		TIMManager.getInstance().setUserConfig(ext);

		TIMManager.getInstance().addMessageListener(new TIMMessageListener() {//消息监听器
			@Override
			public boolean onNewMessages(List<TIMMessage> msgs) {//消息监听回调
				SdkServer.Log(IMTAG,"mes len = "+msgs.size());
				for(int i = 0;i <msgs.size();i++)
				{
					TIMMessage mes = msgs.get(i);
					SdkServer.Log(IMTAG,"mes sender = "+mes.getSender() + " , peer = "+mes.getConversation().getPeer());

					// A message whose conversation peer differs from the active group's peer, or
					// any message while no group is active, goes to the service-account branch.
					// For example, with group A entered, a message in group B from another user is
					// dropped, while any message in group A takes the else branch.
					if(timConversation == null || !mes.getConversation().getPeer().equals(timConversation.getPeer()))
					{
						// Only text elements sent by the service account are forwarded; other
						// senders and element types are logged and ignored.
						if(mes.getSender().equals(l_serverId))
						{
							for(int j = 0 ;j < mes.getElementCount();j++)
							{
								TIMElem msgElem = mes.getElement(j);										
								TIMElemType type = msgElem.getType();
								SdkServer.Log(IMTAG,"server elem type: " + type.name());
								
								if(type == TIMElemType.Text)
								{
									TIMTextElem textElem = (TIMTextElem)msgElem;
									ProtocalRespond protocalRespond = new ProtocalRespond();
									protocalRespond.setType(200);
									protocalRespond.setContent(textElem.getText());
									SdkServer.CallRespond(JSON.toJSONString(protocalRespond));
								}
							}
						}
						
					}
					else
					{
						for(int j = 0 ;j < mes.getElementCount();j++)
						{
							TIMElem msgElem = mes.getElement(j);										
							TIMElemType type = msgElem.getType();
							SdkServer.Log(IMTAG,"group elem type: " + type.name());
							
							if(type.equals(TIMElemType.Text))
							{
								TIMTextElem textElem = (TIMTextElem)msgElem;
								
								// Forwards group text as mesType 0 with duration 0, carrying the
								// sender's ID.
								IMServer.IMGroupRespond(mes.getSender(),0, textElem.getText(),0);
							}
							else if(type.equals(TIMElemType.Sound))
							{
								TIMSoundElem soundElem = (TIMSoundElem)msgElem;
								// Each voice clip is saved under a path derived from its UUID. The
								// progress callback is empty; STIMCallBack receives the element,
								// the sender and the path.
								final String soundPath = StorageManage.getInstance().getUniquePath( soundElem.getUuid());
								SdkServer.Log(IMTAG,"下载音效到 uuid = "+soundElem.getUuid() + " path = "+soundPath);
								soundElem.getSoundToFile(soundPath, new TIMValueCallBack<ProgressInfo>() {
									@Override
									public void onError(int i, String s) {

									}

									@Override
									public void onSuccess(ProgressInfo progressInfo) {

									}
								}, new STIMCallBack( soundElem, mes.getSender(),soundPath));
								
							}
							
						}
					}
				}
				return true;
			}
		});
	}
	

	//登陆IM
	public void Login(String identifier,String userSig)
	{
		SdkServer.Log(IMTAG,"im Login start");
		l_identifier = identifier;
		l_userSig = userSig;
		//IM登录中
		imState = STATE_LOGINING;
		TIMManager.getInstance().login(identifier,userSig,new TIMCallBack() {//回调接口
			@Override
			public void onError(int code, String desc) {//错误码code和错误描述desc，可用于定位请求失败原因
				imState = STATE_UNLOGIN;
				SdkServer.Log(IMTAG,"login failed. code: " + code + " errmsg: " + desc);
				
			}
			
			@Override
			public void onSuccess() {//登录成功
				imState = STATE_LOGINSUCC;
				SdkServer.Log(IMTAG,"IM login succ");
				
			}
		});
	}
	//登出IM
	public void LoginOut()
	{
		TIMManager.getInstance().logout(new TIMCallBack() {
			@Override
			public void onError(int code, String desc) {
				//错误码code和错误描述desc，可用于定位请求失败原因
				SdkServer.Log(IMTAG,"IM logout failed. code: " + code + " errmsg: " + desc);
			}
			
			@Override
			public void onSuccess() {//登出成功
				imState = STATE_UNLOGIN;
				
			}
		});
	}
	//读取未读信息
	public void ReadUnreadMessageNum()
	{
		// Reads the C2C conversation with the service account, not the active group.
		TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C,l_serverId);
		TIMConversationExt ext = new TIMConversationExt(conversation);
		long num = ext.getUnreadMessageNum();
		SdkServer.Log(IMTAG,"ReadUnreadMessageNum: " + num);
		if(num > 0)
		{
			// Only the last message is inspected: with three unread messages, just the newest can
			// be forwarded, and only if the service account sent it.
			TIMMessage msg = ext.getLastMsg();
			SdkServer.Log(IMTAG,"mes sender = "+msg.getSender() + " , peer = "+msg.getConversation().getPeer());
			if(msg.getSender().equals(l_serverId))
			{
				for(int j = 0 ;j < msg.getElementCount();j++)
				{
					TIMElem msgElem = msg.getElement(j);										
					TIMElemType type = msgElem.getType();
					SdkServer.Log(IMTAG,"server elem type: " + type.name());
					
					if(type == TIMElemType.Text)
					{
						TIMTextElem textElem = (TIMTextElem)msgElem;
						ProtocalRespond protocalRespond = new ProtocalRespond();
						protocalRespond.setType(200);
						protocalRespond.setContent(textElem.getText());
						SdkServer.CallRespond(JSON.toJSONString(protocalRespond));
					}
				}
			}
			// Runs whenever the unread count was positive, whether or not the last message was
			// forwarded; null is passed instead of a specific message.
			ext.setReadMessage(null, new TIMCallBack() {
				@Override
				public void onError(int code, String desc) {
					SdkServer.Log(IMTAG,"setReadMessage failed, code: " + code + "|desc: " + desc);
				}
		
				@Override
				public void onSuccess() {
					SdkServer.Log(IMTAG,"setReadMessage succ");
				}
				});
		}
	}
	//申请加入新群
	public void ApplyJoinGroup(String groupId)
	{
		// The apply reason is a fixed string. On success the game gets a type 101 response whose
		// content is a ProtocalIMOperateMes with operate type 0.
		TIMGroupManager.getInstance().applyJoinGroup(groupId, "xiao ming hao diao", new TIMCallBack() {
	        @Override
	        public void onError(int code, String desc) {
	        	SdkServer.Log(IMTAG,"applyJoinGroup err code = " + code + ", desc = " + desc);
	        }
	        @Override
	        public void onSuccess() {
	        	SdkServer.Log(IMTAG,"applyJoinGroup success");
	        	ProtocalIMOperateMes operateMes = new ProtocalIMOperateMes();
	        	operateMes.setOpearteType(0);

	        	ProtocalRespond protocalRespond = new ProtocalRespond();
				protocalRespond.setType(101);
				protocalRespond.setContent(JSON.toJSONString(operateMes));
				SdkServer.CallRespond(JSON.toJSONString(protocalRespond));
			}
		});
	}
	
	//进入对话组
	public void SetConversation(String groupId)
	{
		// Drops any previous group reference first. LeaveConversation only clears the local field
		// and does not quit the group on the server.
		if(timConversation != null)
			LeaveConversation();
		SdkServer.Log(IMTAG,"进入对话组 groupId = "+ groupId);
		// Later incoming messages are matched against this handle's peer to decide whether they
		// count as group chat.
		timConversation = TIMManager.getInstance().getConversation(
                TIMConversationType.Group,    //会话类型：群组
                groupId); //会话对方用户帐号/群组ID
	}
	//结束对话组
	public void LeaveConversation()
	{
		SdkServer.Log(IMTAG,"离开对话组");
		timConversation = null;
	}
	//发信息
	public void SendMessage(final String message)
	{
		SdkServer.Log(IMTAG,"SendMessage");
		if(timConversation == null)
		{
			SdkServer.Log(IMTAG,"timConversation = null");
			return;
		}

		final TIMMessage msg = new TIMMessage();
		TIMTextElem elem = new TIMTextElem();
		elem.setText(message);
		// A non-zero return aborts the send, leaving only a log entry.
		if(msg.addElement(elem) != 0)
		{
			SdkServer.Log(IMTAG,"addElement failed");
			return;
		}

		timConversation.sendOnlineMessage(msg,new TIMValueCallBack<TIMMessage>() {
			@Override
			public void onError(int i, String s) {
				SdkServer.Log(IMTAG,"send message failed. code: " + i + " errmsg: " + s);
				// Any send failure marks IM as unlogged, so GetImState reports 0 until the next
				// Login succeeds.
				imState = STATE_UNLOGIN;
			}

			@Override
			public void onSuccess(TIMMessage msg) {
				Log.d(IMTAG,"SendMsg ok");

				// Echoes the sent text back to the game as a type 100 group message with sender
				// "0".
				IMServer.IMGroupRespond("0",0,message, 0);
			}
		});
	}

	//发语音消息
	public void SendSoundMessage(final String path,final long duration)
	{
		SdkServer.Log(IMTAG,"SendSoundMessage filePath = " + path);
		if(timConversation == null)
		{
			SdkServer.Log(IMTAG,"timConversation = null");
			return;
		}

		final TIMMessage msg = new TIMMessage();
		TIMSoundElem elem = new TIMSoundElem();
		elem.setPath(path);
		// Integer division by 1000, so 4500 becomes 4 and anything under 1000 becomes 0.
		elem.setDuration(duration/1000);
		if(msg.addElement(elem) != 0)
		{
			SdkServer.Log(IMTAG,"addElement failed");
			return;
		}

		timConversation.sendOnlineMessage(msg,new TIMValueCallBack<TIMMessage>() {
			@Override
			public void onError(int i, String s) {
				SdkServer.Log(IMTAG,"im send sound message failed. code: " + i + " errmsg: " + s);
				imState = STATE_UNLOGIN;
			}

			@Override
			public void onSuccess(TIMMessage msg) {
				SdkServer.Log(IMTAG,"SendSoundMsg ok");
			}
		});
	}

    //im是否已经初始化
    public boolean IsInited()
    {
        // Asks the SDK directly rather than reading imState.
        return TIMManager.getInstance().isInited();
    }
	
	
	
	//获取登录状态
	public int GetImState()
	{
		// Returns 0 for unlogged, 1 for logging in and 2 for logged in.
		return imState;
	}
	/*****************************************响应类************************************/
	//回传群消息
	public static void IMGroupRespond(String sender,int mesType,String message, long duration)
	{
		// The ProtocalIMMes is serialised into the content of a type 100 response, and then the
		// whole response is serialised, so the content is a JSON string nested inside JSON.
		ProtocalIMMes imMes = new ProtocalIMMes();
		imMes.setSender(sender);
		imMes.setMesType(mesType);
		imMes.setMesContent(message);
		imMes.setDuration(duration);

		ProtocalRespond protocalRespond = new ProtocalRespond();
		protocalRespond.setType(100);
		protocalRespond.setContent(JSON.toJSONString(imMes));
		SdkServer.CallRespond(JSON.toJSONString(protocalRespond));
	}
}
