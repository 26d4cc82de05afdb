/*
 * Encodes location messages for the shared MINA socket session and decodes the server's replies.
 * Each outgoing message starts with a 2-byte short command code, followed by fixed-width fields.
 * The fields go into a buffer sized to exactly the message length, which is then flipped and
 * written to the session. Senders get the session from SocketService or take it as an argument,
 * and do nothing when it is null. Readers take fields in order from the buffer's current position,
 * so the read order must match the server's layout byte for byte.
 */
package com.neusoft.core.http.socket.client;

import com.amap.api.maps.model.LatLng;
import com.neusoft.core.app.AppContext;
import com.neusoft.core.db.dao.RunLocation;
import com.neusoft.core.http.socket.SocketService;
import com.neusoft.core.http.socket.entity.MemberLocation;
import com.neusoft.core.utils.run.GpsTransform;

import java.util.ArrayList;
import java.util.List;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;

public class LocationClient {

	/**
	 * 上报个人经纬度
	 * 
	 * @param location
	 */
	public static void sendMyLocation(RunLocation location) {
		IoSession session = SocketService.getSession();
		if (session != null && location != null) {
			// 31 bytes = short 2 + latitude 8 + longitude 8 + upload time 8 + speed 4 + flag 1. A
			// MINA buffer made by allocate does not grow by default, so adding a field means
			// raising this size.
			IoBuffer ioBuffer = IoBuffer.allocate(31);
			ioBuffer.putShort((short) 1);
			ioBuffer.putDouble(location.getLatitude());
			ioBuffer.putDouble(location.getLongitude());
			ioBuffer.putLong(location.getUploadTime());
			ioBuffer.putFloat(location.getSpeed());
			ioBuffer.put((byte) 1);
			// flip sets the limit to the bytes written and rewinds the position to zero. Without
			// it, the session would see no remaining bytes to send.
			ioBuffer.flip();
			session.write(ioBuffer);
		} 
	}

	/**
	 * 解析经纬度响应消息
	 * 
	 * @param ioBuffer
	 * @return
	 */
	public static boolean responeMyLocation(IoBuffer ioBuffer) {
		// Reads one 8-byte value. Any non-negative time counts as success and a negative one as
		// failure.
		long uploadTime = ioBuffer.getLong();
		if (uploadTime >= 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 批量上传经纬度
	 * 
	 * @param session
	 * @param locationList
	 */
	public static void sendMyBatchLocation(IoSession session, List<RunLocation> locationList) {
		// locationList is used without a null check, so callers must pass a list. An empty list
		// still sends a 6-byte message with a count of 0.
		if (session != null) {
			// 命令代码(short)+数量(int)+每条:纬度+经度(double)+时间(long)+速度(float)+标志(byte)
			IoBuffer ioBuffer = IoBuffer.allocate(locationList.size() * 29 + 6);
			ioBuffer.putShort((short) 2);//命令代码
			ioBuffer.putInt(locationList.size());
			for (RunLocation rl : locationList) {
				ioBuffer.putDouble(rl.getLatitude());
				ioBuffer.putDouble(rl.getLongitude());
				ioBuffer.putLong(rl.getUploadTime());
				ioBuffer.putFloat(rl.getSpeed());
				ioBuffer.put((byte) 1);
			}
			ioBuffer.flip();
			session.write(ioBuffer);
		}
	}

	/**
	 * 接收跑友位置消息，格式：1个int，表示成员数；每个成员：long+2个double+int+byte，用户ID+纬度+经度+速度+状态
	 * 
	 * @param ioBuffer
	 * @return
	 */
	public static List<MemberLocation> receiveMemberLocation(IoBuffer ioBuffer) {

		List<MemberLocation> memlist = new ArrayList<MemberLocation>();
		// A count of zero or less returns an empty list without reading further. Otherwise each
		// member takes 29 bytes (8 + 8 + 8 + 4 + 1), read in exactly this order.
		int size = ioBuffer.getInt();
		if(size>0){
		for (int i = 0; i < size; i++) {
			MemberLocation ml = new MemberLocation();
			ml.setUserId(ioBuffer.getLong());
			double lat = ioBuffer.getDouble();
			double lng = ioBuffer.getDouble();
			LatLng loc = new LatLng(lat, lng);
			// The list stores the output of GpsTransform.transformFromWGSToGCJ, not the raw wire
			// coordinates.
			LatLng locW = GpsTransform.transformFromWGSToGCJ(loc);
			ml.setLat(locW.latitude);
			ml.setLng(locW.longitude);

			ml.setSpeed(ioBuffer.getInt());
			ml.setStatus(ioBuffer.get());
			memlist.add(ml);
		}
		}

		return memlist;
	}
	
	/**
	 * 发送开始接收指定用户位置命令
	 * @param session
	 */
	public static void sendStartReceiveLocaCMD(IoSession session){
		if (session != null) {
			// Command-only message of just the 2-byte code. Code 10 below is the matching stop
			// command.
			IoBuffer ioBuffer = IoBuffer.allocate(2);
			ioBuffer.putShort((short) 9);
			ioBuffer.flip();
			session.write(ioBuffer);
		}
	}
	/**
	 * 发送停止接收指定用户位置命令
	 * @param session
	 */
	public static void sendStopReceiveLocaCMD(IoSession session){
		if (session != null) {
			IoBuffer ioBuffer = IoBuffer.allocate(2);
			ioBuffer.putShort((short) 10);
			ioBuffer.flip();
			session.write(ioBuffer);
		}
	}

	/**
	 * 解析 跑友状态改变响应
	 * 
	 * @param ioBuffer
	 * @return
	 */
	public static boolean responeMemberStatus(IoBuffer ioBuffer) {
		// A byte of 0 means success, the opposite sense from the check in responeMyLocation.
		int isSuccess = ioBuffer.get();
		if (isSuccess == 0) {
			return true;
		} else {
			return false;
		}

	}
	/**
	 * 上传跑步开始时的位置
	 * @param runLoc
	 */
	public static void sendStartRunLoc(RunLocation runLoc) {
		IoSession session = SocketService.getSession();
		if (session != null && runLoc != null) {
			// 38 bytes = short 2 + user id int 4 + route id long 8 + latitude 8 + longitude 8 +
			// timestamp long 8.
			IoBuffer ioBuffer = IoBuffer.allocate(38);//头部命令+用户ID+路线ID+纬度+经度+时间戳

			ioBuffer.putShort((short) 26);
			// The user id is cast to int to fill its 4-byte slot.
			ioBuffer.putInt((int) AppContext.getUserId_2());
			// If the route id is null or not numeric, the exception is printed and 0 is sent in
			// its place.
			long rI = 0;
			try {
				rI = Long.parseLong(runLoc.getRouteId());
			} catch (Exception e) {
				e.printStackTrace();
			}
			ioBuffer.putLong(rI);
			ioBuffer.putDouble(runLoc.getLatitude());
			ioBuffer.putDouble(runLoc.getLongitude());
			// The timestamp is the current time in whole seconds, not the location's own upload
			// time.
			ioBuffer.putLong(System.currentTimeMillis()/1000);
			ioBuffer.flip();
			session.write(ioBuffer);

		} 
	}
	
	/**
	 * 上报运动轨迹
	 * @param runLoc
	 * @param routeId
	 * @param code
	 */
	private static void sendRunLoc(RunLocation runLoc,String routeId,short code) {
		// Uses the same 38-byte layout as sendStartRunLoc. The five wrappers below differ only in
		// command code (28 to 32) and in the id they pass.
		IoSession session = SocketService.getSession();
		if (session != null && runLoc != null) {
			IoBuffer ioBuffer = IoBuffer.allocate(38);//头部命令+用户ID+队伍ID+纬度+经度+时间戳

			ioBuffer.putShort(code);
			ioBuffer.putInt((int) AppContext.getUserId_2());
			long rI = 0;
			try {
				rI = Long.parseLong(routeId);
			} catch (Exception e) {
				e.printStackTrace();
			}
			ioBuffer.putLong(rI);//队伍ID：跑团或直播间
			ioBuffer.putDouble(runLoc.getLatitude());
			ioBuffer.putDouble(runLoc.getLongitude());
			ioBuffer.putLong(System.currentTimeMillis()/1000);
			ioBuffer.flip();
			session.write(ioBuffer);

		} 
	}

	/**
	 * 跑团跑步
	 * @param runLoc
	 */
	public static void sendLiveRoomRunning(RunLocation runLoc,String routeId) {
		sendRunLoc(runLoc, routeId, (short) 29);
	}
	
	/**
	 * 结束跑步：跑团跑步
	 * @param runLoc
	 */
	public static void sendLiveRoomRunningStop(RunLocation runLoc,String routeId) {
		sendRunLoc(runLoc, routeId, (short) 30);
	}
	
	/**
	 * 上报直播间跑步信息
	 * @param runLoc
	 */
	public static void sendLiveRoomLoc(RunLocation runLoc) {
		// Live-room reports always carry id 0.
		sendRunLoc(runLoc, "0", (short) 28);
	}
	
	/**
	 * 上报亲密圈跑步信息
	 * @param runLoc
	 */
	public static void sendQmxRunning(RunLocation runLoc,String routeId) {
		sendRunLoc(runLoc, routeId, (short) 31);
	}
	
	/**
	 * 结束跑步：亲密圈
	 * @param runLoc
	 */
	public static void sendQmxRunningStop(RunLocation runLoc,String routeId) {
		sendRunLoc(runLoc, routeId, (short) 32);
	}
}
