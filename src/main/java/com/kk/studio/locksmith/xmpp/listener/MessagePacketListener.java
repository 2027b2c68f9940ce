package com.kk.studio.locksmith.xmpp.listener;

import android.content.Intent;
import android.text.TextUtils;

import com.kk.studio.locksmith.entity.MessageIQ;
import com.kk.studio.locksmith.entity.ReplyIQ;
import com.kk.studio.locksmith.resource.GlobalConstants;
import com.kk.studio.locksmith.storage.LocalDataStroage;
import com.kk.studio.locksmith.utils.Debugger;
import com.kk.studio.locksmith.xmpp.connection.XmppManager;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Packet;

// 继承与pappket监听器
public class MessagePacketListener implements PacketListener {

	private final XmppManager xmppManager;
	private LocalDataStroage dataStroage ;

	public MessagePacketListener(XmppManager xmppManager) {
		this.xmppManager = xmppManager;
		dataStroage  = LocalDataStroage.getInstance() ;
	}

	@Override
	public void processPacket(Packet packet) {

		Debugger.printConsoleLog(this, "messagePacketListener.processPacket()..." ) ;
		Debugger.printConsoleLog(this, "packet.toXML()="+ packet.toXML()) ;   
		
		// Only MessageIQ packets whose child XML carries the attendance:iq:message namespace are
		// handled; every other packet is logged and dropped.
		if (packet instanceof MessageIQ) {

			MessageIQ messageIQ = (MessageIQ)packet;

			Debugger.printConsoleLog( this, "instanceof..." ) ;   

			if (messageIQ.getChildElementXML().contains(GlobalConstants.XMPP_MESSAGE_XMLNS)) {

				Debugger.printConsoleLog( this, "contains..." ) ;   
				
				String packetId = messageIQ.getId() ;

				Debugger.printConsoleLog( this, "getId..."+ packetId ) ;   

				String msgType = messageIQ.getMessageType();

				Debugger.printConsoleLog( this, "msgType..."+ msgType ) ;   

				// The type checks are separate ifs, not else-ifs, but the codes are distinct
				// strings, so at most one branch runs per packet.
				if (msgType.equals(GlobalConstants.MESSAGE_TYPE_MESSAGE)) {
					
				}
				if (msgType.equals(GlobalConstants.MESSAGE_TYPE_SHEET)) {

					Debugger.printConsoleLog( "MESSAGE_TYPE_SHEET" ) ;   
				}
				if (msgType.equals(GlobalConstants.MESSAGE_TYPE_CANCEL_SHEET)) {
					
				}
				if (msgType.equals(GlobalConstants.MESSAGE_TYPE_ANNOUNCEMENT)) {
					
					Intent intent = new Intent();
					intent.setAction(GlobalConstants.BroadCastConstants.ACTION_LOCATION_ANNOUNCEMENT);
					xmppManager.getMessageService().sendBroadcast(intent);
				}
				if (msgType.equals(GlobalConstants.MESSAGE_TYPE_TASK)) {
					Intent intent = new Intent();
					intent.setAction(GlobalConstants.BroadCastConstants.ACTION_LOCATION_TASK);
					xmppManager.getMessageService().sendBroadcast(intent);
				}
				if (msgType.equals(GlobalConstants.MESSAGE_TYPE_START_LOCATE)) {
					Intent intent = new Intent();
					intent.setAction(GlobalConstants.BroadCastConstants.ACTION_LOCATION_SETTING_START);
					xmppManager.getMessageService().sendBroadcast(intent);	
				}
				if (msgType.equals(GlobalConstants.MESSAGE_TYPE_LOCATE_STOP)) {
					// The stored flag is cleared before the broadcast goes out, so receivers
					// already read false.
					dataStroage.setLocationFlag( false) ;     // 直接更改存储的Flag
					Intent intent = new Intent();
					intent.setAction(GlobalConstants.BroadCastConstants.ACTION_LOCATION_SETTING_STOP);
					xmppManager.getMessageService().sendBroadcast(intent);
				}
				if (msgType.equals(GlobalConstants.MESSAGE_TYPE_LOCATE_SETTING)) {
					
					boolean isUpload = dataStroage.getBooleanProperty( GlobalConstants.StorageConstants.LOCATE_SETTING_ISUPLOAD, true );
					// This return also skips the reply below, so no ReplyIQ is sent for a type 83
					// message while uploading is off. The setting defaults to true when it was
					// never stored.
					if (!isUpload) {
						return;     // 如果是false的话,表示不上传
					}
					Intent intent = new Intent();
					intent.setAction(GlobalConstants.BroadCastConstants.ACTION_LOCATION_SETTING);
					xmppManager.getMessageService().sendBroadcast(intent);
				}
				
				if (msgType.equals(GlobalConstants.MESSAGE_TYPE_GET_SETTINGS)) {

				}
				
				// 开启上传Socket连接信息
				if (msgType.equals(GlobalConstants.MESSAGE_TYPE_UPLOAD_SOCKET_CONNECTION_INFO)) {     
					dataStroage.setBooleanProperty(GlobalConstants.StorageConstants.SOCEKT_CONNECTION_INFO_UPLOAD, true );
				}
				// 关闭上传Socket连接信息
				if (msgType.equals(GlobalConstants.MESSAGE_TYPE_NOT_UPLOAD_SOCKET_CONNECTION_INFO)) {
					dataStroage.setBooleanProperty(GlobalConstants.StorageConstants.SOCEKT_CONNECTION_INFO_UPLOAD, false );
				}
				
				// A reply is sent only when the packet has an id, null or empty gets none. It
				// echoes that id with a fixed message string.
				if (!TextUtils.isEmpty(messageIQ.getId())) {

					ReplyIQ replyIQ = new ReplyIQ();
					replyIQ.setId(packetId);
					replyIQ.setMessage("123321");
					xmppManager.getConnection().sendPacket(replyIQ);
				}
			}
		}
	}
	 
}
