/*
 * Pairs a group's item with its handle map, which is keyed by socket hash code; both fields are
 * set at construction and have no setters.
 */
package com.welrarix.base.communication.communicationgroup;

import com.welrarix.base.util.collection.CSecurityLock;
import com.welrarix.base.util.collection.CSmartMap;

import java.util.HashMap;

/**
 * 通讯组：组信息与组中的套接字（键为套接字的哈希码）
 */
public class CCommunicationGroup {
	private CCommunicationGroupItem groupItem = new CCommunicationGroupItem();
	private CSmartMap<Object, Object> handleMap;

	public CCommunicationGroup() {
		try {
			// If building the map throws, the exception is dropped and handleMap stays null.
			handleMap = new CSmartMap<Object, Object>(HashMap.class, CSecurityLock.class);
		} catch (Exception ex) {
		}
	}

	public CCommunicationGroupItem getGroupItem() {
		return groupItem;
	}

	public CSmartMap<Object, Object> getHandleMap() {
		return handleMap;
	}
}
