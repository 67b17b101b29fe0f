package com.welrarix.base.communication.tcpsimpleclient.protocol;

import com.welrarix.base.communication.common.command.CTCPSimpleMessage;

public class CTCPSimpleMessageShortCommand extends CTCPSimpleMessage {

	// client id 4
	// authentication client
	// time stamp 4
	// proxy client id 4
	// the seconds of timeout 2
	// whether zip or not 1
	// command content buffer n
	public CTCPSimpleMessageShortCommandProperty commandProperty = new CTCPSimpleMessageShortCommandProperty();

	public CTCPSimpleMessageShortCommand(int iCommandId) {
		super();
		super.messageHeader.setICommandId(iCommandId);
	}

	public int format(int dfAction) throws Exception {
		// Actions 0 and 1 write the fields and 2 reads them. Any other action leaves the message
		// untouched.
		switch (dfAction) {
		case MESSAGE_CONVERT_ACTION_CALC_MARSHAL_BUFFER_SIZE:
		case MESSAGE_CONVERT_ACTION_MARSHAL:
			// write the command into the message
			super.format(dfAction);

			// Keep this order identical to the reads under the unmarshal case, or every later field is
			// misread.
			MESSAGE_INTEGER_ENTRY(commandProperty.getClientId(), dfAction);
			MESSAGE_FIXED_VECTOR_ENTRY(commandProperty.getAuthenticationClient(),
					dfAction);
			MESSAGE_INTEGER_ENTRY(commandProperty.getTimeStamp(), dfAction);
			MESSAGE_INTEGER_ENTRY(commandProperty.getProxyClientId(), dfAction);
			MESSAGE_SHORT_ENTRY(commandProperty.getSecondsOfTimeout(), dfAction);
			MESSAGE_BYTE_ENTRY(commandProperty.getZipFlag(), dfAction);
			MESSAGE_DYNAMIC_BUFFER_ALLOC_MEMORY_ENTRY(commandProperty.getBufferCommand(), dfAction);
			
			break;
		case MESSAGE_CONVERT_ACTION_UNMARSHAL:
			// read the command from the message
			super.format(dfAction);

			// Reads in the same order the fields were written above.
			commandProperty.setClientId(MESSAGE_INTEGER_EXPORT());
			commandProperty.setAuthenticationClient(MESSAGE_FIXED_VECTOR_EXPORT(16));
			commandProperty.setTimeStamp(MESSAGE_INTEGER_EXPORT());
			commandProperty.setProxyClientId(MESSAGE_INTEGER_EXPORT());
			commandProperty.setSecondsOfTimeout(MESSAGE_SHORT_EXPORT());
			commandProperty.setZipFlag(MESSAGE_BYTE_EXPORT());
			commandProperty.setBufferCommand(MESSAGE_DYNAMIC_BUFFER_ALLOC_MEMORY_EXPORT());
			
			break;
		default:
			break;
		}

		// Always 0, whatever super.format returned.
		return 0;
	}
}//~CTCPSimpleMessageShortCommand
