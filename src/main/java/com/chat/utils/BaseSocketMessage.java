/*
 * Frames chat socket messages as a fixed 24-byte header followed by an optional UTF-8 text body.
 * getStructMessage writes type, subType, body length, three int params and two short extras, then
 * the body; parse, getInstance and parseHeader with parseBody read fields back in that same order.
 */
package com.chat.utils;

import android.text.TextUtils;

import com.letv.core.bean.LetvBaseBean;
import com.letv.core.utils.LogInfo;

import java.io.UnsupportedEncodingException;

public class BaseSocketMessage implements SocketParser, LetvBaseBean {

	public SocketHeader header;
	public String body;

	/**
	 * 根据请求参数生成协议
	 * 
	 */
	public static byte[] getStructMessage(int type, int subType, int param1,
			int param2, int param3, int extra1, int extra2, String content) {
		// Example: content "hi" encodes to 2 bytes, so len becomes 26 and the length field holds
		// 2; empty content leaves contentBytes null, the length field 0 and the frame at 24 bytes.
		byte[] contentBytes = null;
		int contentLen = 0;
		int len = 24; // 包头的长度，其他：24+contentBytes.length
		if (!TextUtils.isEmpty(content)) {
			try {
				contentBytes = content.getBytes("UTF8");
				contentLen = contentBytes.length;
				len += contentLen;
				LogInfo.log("clf", "getBytes..bodyLen=" + contentLen + ",len="
						+ len);
			} catch (UnsupportedEncodingException e) {
			}
		}

		// Widths 2+2+4+4+4+4+2+2 add up to the 24-byte header and must match the reads in parse
		// and getInstance.
		byte[] bytes = new ByteWriter(len).writeShort(type)
				.writeShort(subType).writeInt(contentLen).writeInt(param1)
				.writeInt(param2).writeInt(param3).writeShort(extra1)
				.writeShort(extra2).writeBytes(contentBytes).toBytes();

		return bytes;
	}

	@Override
	public int getMessageLength() {
		if (header != null) {
			return 24 + header.bodyLength;
		}
		return 0;
	}

	@Override
	public BaseSocketMessage parse(byte[] bytes) {
		// Input shorter than a header leaves header and body unchanged, and this is still
		// returned.
		if (bytes.length >= 24) {
			ByteReader reader = new ByteReader(bytes);
			header = new SocketHeader();
			header.type = reader.readShort();
			header.subType = reader.readShort();
			header.bodyLength = reader.readInt();
			header.param1 = reader.readInt();
			header.param2 = reader.readInt();
			header.param3 = reader.readInt();
			header.extra1 = reader.readShort();
			header.extra2 = reader.readShort();
			if (header.bodyLength > 0) {
				// 包体数据
				body = reader.readString(header.bodyLength);
			}
		}
		return this;
	}

	public static BaseSocketMessage getInstance(byte[] bytes) {
		BaseSocketMessage baseSocketMessage = null;
		// Unlike parse, this reads only the header and never the body; null or short input gives a
		// message whose header is null.
		if (bytes != null && bytes.length >= 24) {
			ByteReader reader = new ByteReader(bytes);
			SocketHeader header = new SocketHeader();
			header.type = reader.readShort();
			header.subType = reader.readShort();
			header.bodyLength = reader.readInt();
			header.param1 = reader.readInt();
			header.param2 = reader.readInt();
			header.param3 = reader.readInt();
			header.extra1 = reader.readShort();
			header.extra2 = reader.readShort();
			baseSocketMessage = new BaseSocketMessage();
			baseSocketMessage.header = header;
		} else {
			baseSocketMessage = new BaseSocketMessage();
		}
		return baseSocketMessage;
	}

	@Override
	public SocketParser parseHeader(SocketHeader header) {
		this.header = header;
		return this;
	}

	@Override
	public SocketParser parseBody(byte[] bytes) {
		// Needs parseHeader first, since the body length comes from the header; the bytes are read
		// from offset 0, so they must hold only the body.
		if (header != null && bytes != null && header.bodyLength > 0) {
			ByteReader reader = new ByteReader(bytes);
			body = reader.readString(header.bodyLength);
			LogInfo.log("chat", "parseBody body=" + body);
		}
		return this;
	}

	@Override
	public byte[] getBytes() {
		return new byte[0];
	}

	@Override
	public LetvBaseBean getBodyBean() {
		return null;
	}
}
