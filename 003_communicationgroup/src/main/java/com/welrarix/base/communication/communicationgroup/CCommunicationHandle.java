/*
 * Per-handle state: an availability status, the owning group ID, the handle's own sequence
 * counter, and a map of commands waiting for results keyed by sequence number. The scalar fields
 * change only through their setters; the map is built once here.
 */
package com.welrarix.base.communication.communicationgroup;

import com.welrarix.base.util.collection.CSecurityLock;
import com.welrarix.base.util.collection.CSmartMap;

import java.util.HashMap;

/**
 * 通讯句柄：状态（1为可用）、所属组ID、句柄自己的序列号，以及按序列号保存的等待结果的命令
 */
public class CCommunicationHandle {
	private int status;
	private int groupId;
	private int sequenceId;
	private CSmartMap<Integer, CCommunicationCommand> commandMap;

	public CCommunicationHandle() {
		try {
			// As in the group class, a failure while building the map is swallowed and leaves
			// commandMap null.
			commandMap = new CSmartMap<Integer, CCommunicationCommand>(HashMap.class, CSecurityLock.class);
		} catch (Exception ex) {
		}
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getGroupId() {
		return groupId;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	public int getSequenceId() {
		return sequenceId;
	}

	public void setSequenceId(int sequenceId) {
		this.sequenceId = sequenceId;
	}

	public CSmartMap<Integer, CCommunicationCommand> getCommandMap() {
		return commandMap;
	}
}
