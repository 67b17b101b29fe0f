/*
 * Base message of the simple TCP protocol. The inherited converter runs format with three actions:
 * a size pass and a write pass that both emit the 12-byte header, and a read pass that checks the
 * declared length before reading on. marshalMessage runs the size pass first, so the total length
 * is in the header when it is written. Subclasses call super.format first so the header always
 * comes before their body.
 */
package com.welrarix.base.communication.common.command;

import com.welrarix.base.util.CMessageConvertBase;
import com.welrarix.common.ExceptionToString;

import java.nio.ByteBuffer;

/**
 * 简单客户端协议的消息基类：12字节的消息头（消息总长度、命令ID、序列号，网络字节序）。
 * 子类在format中先调用super.format写入或读出消息头，再处理自己的消息体。
 * 直接使用本类可只读出一个数据包的消息头。
 */
public class CTCPSimpleMessage extends CMessageConvertBase {

	/**
	 * 消息头
	 */
	public static class MessageHeader {
		// 消息总长度，含消息头
		private int iTotalLength;
		// 命令ID
		private int iCommandId;
		// 序列号
		private int iSequenceId;

		/**
		 * iTotalLength has no accessors; only marshalMessage and the read pass set it.
		 */
		public int getICommandId() {
			return iCommandId;
		}

		public void setICommandId(int iCommandId) {
			this.iCommandId = iCommandId;
		}

		public int getISequenceId() {
			return iSequenceId;
		}

		public void setISequenceId(int iSequenceId) {
			this.iSequenceId = iSequenceId;
		}
	}

	public MessageHeader messageHeader = new MessageHeader();

	public int format(int dfAction) throws Exception {
		switch (dfAction) {
		case MESSAGE_CONVERT_ACTION_CALC_MARSHAL_BUFFER_SIZE:
		case MESSAGE_CONVERT_ACTION_MARSHAL:
			MESSAGE_INTEGER_ENTRY(messageHeader.iTotalLength, dfAction);
			MESSAGE_INTEGER_ENTRY(messageHeader.iCommandId, dfAction);
			MESSAGE_INTEGER_ENTRY(messageHeader.iSequenceId, dfAction);
			break;
		case MESSAGE_CONVERT_ACTION_UNMARSHAL:
			messageHeader.iTotalLength = MESSAGE_INTEGER_EXPORT();
			// 长度字段声明的长度超过实际收到的数据，消息不完整
			if (messageHeader.iTotalLength > nLengthOfBuffer) {
				// For example, a header declaring 100 bytes on a 40-byte buffer fails here; sError
				// is set before throwing so that the catch in the callers keeps this message.
				sError = "散集出现错误，消息长度字段：" + messageHeader.iTotalLength + "，超过缓冲区总长度：" + nLengthOfBuffer;
				throw new Exception();
			}
			messageHeader.iCommandId = MESSAGE_INTEGER_EXPORT();
			messageHeader.iSequenceId = MESSAGE_INTEGER_EXPORT();
			break;
		default:
			break;
		}
		return 0;
	}

	/**
	 * 计算消息大小，把总长度写入消息头后列集；成功后buffer已翻转（位置0，limit为消息长度），可直接读取或发送。
	 * 
	 * @return 0：成功；其它：失败，原因见getSError()
	 */
	public int marshalMessage() {
		if (bMarshalMessage) {
			return 0;
		}
		try {
			// Zeroed so the length read back after the size pass counts only this message, header
			// included; the active test reply, for example, comes to 16.
			nLengthOfBuffer = 0;
			calcMarshalBufferSize();
			messageHeader.iTotalLength = nLengthOfBuffer;
			int iResult = super.marshalMessage();
			if (iResult == MESSAGE_CONVERT_RET_SUCCESS) {
				buffer.flip();
			}
			return iResult;
		} catch (Exception e) {
			// On failure the partial buffer is dropped, and an sError already set by format is
			// kept in preference to the generic exception text.
			buffer = null;
			if (sError.equals("")) {
				sError = ExceptionToString.getExString(e);
			}
			return MESSAGE_CONVERT_RET_UNMARSHAL;
		}
	}

	/**
	 * 从数据包散集消息
	 * 
	 * @return 0：成功；其它：失败，原因见getSError()
	 */
	public int unmarshalMessage(int iLengthOfBuffer, ByteBuffer buffer) {
		try {
			return super.unmarshalMessage(iLengthOfBuffer, buffer);
		} catch (Exception e) {
			if (sError.equals("")) {
				sError = ExceptionToString.getExString(e);
			}
			return MESSAGE_CONVERT_RET_UNMARSHAL;
		}
	}
}
