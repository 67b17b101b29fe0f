/*
 * Keeps a registry of communication groups, the socket handles in each group and the pending
 * commands of each handle, and sends new commands to the least loaded usable handle. Two maps hold
 * the state: g_GroupMap maps a group id to its group, whose own map ties a socket's hashCode to
 * the socket object, and g_HandleMap maps that same hashCode to a handle record holding group id,
 * status and commands keyed by sequence id. Most public methods take the single lock, check that
 * the status manager reports STARTED, change the maps, release the lock and then report through
 * the ICommunicationGroupEvent listener. start must come first, and stop deletes every group and
 * reports each pending command as failed. Results are int codes defined at the end, and
 * getErrorMessage turns them into text.
 */
package com.welrarix.base.communication.communicationgroup;

import com.welrarix.base.util.CServiceStatusManager;
import com.welrarix.base.util.CServiceStatusManagerBean;
import com.welrarix.base.util.collection.CSecurityLock;
import com.welrarix.base.util.collection.CSmartList;
import com.welrarix.base.util.collection.CSmartMap;
import com.welrarix.base.util.collection.CUnSecurityLock;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class CCommunicationGroupManager {

	//通讯组信息
	private CSmartMap<Integer,CCommunicationGroup> g_GroupMap;//Key=groupid
	//句柄与组关系
	private CSmartMap<Object,CCommunicationHandle> g_HandleMap;//Key=hashcode
	
	/**
	 * Listener for every callback. start sets it and stop clears it. Public methods read it
	 * through getICommunicationGroupEvent, while asyncDeleteGroup and asyncDeleteSocketHandle read
	 * the field directly because they always run with the lock already held.
	 */
	private ICommunicationGroupEvent g_communicationGroupEvent;
	
	/**
	 * Service id given to start and passed as the first argument of every callback. stop does not
	 * reset it.
	 */
	private AtomicInteger iServiceId = new AtomicInteger(0);
	
	/**
	 * Sequence counter shared by all handles for commands whose serial is 1. It is incremented
	 * under the lock in insertCommandToHandle and reset to 0 by stop, so the first global id after
	 * a restart is 1 again.
	 */
	private AtomicInteger iSequenceId = new AtomicInteger(0);
	
	/**
	 * One lock guards both maps, the listener, the service id and the counters. Because it is a
	 * ReentrantLock, a listener callback fired while it is held (from asyncDeleteGroup or
	 * asyncDeleteSocketHandle) can call back into this manager on the same thread without
	 * blocking.
	 */
	private Lock lock = new ReentrantLock();
	
	//状态管理器
	private CServiceStatusManager statusManager = new CServiceStatusManager();
	
	/**
	 * Both maps wrap a HashMap guarded by a CSecurityLock. If construction throws, the exception
	 * is discarded and the field stays null.
	 */
	public CCommunicationGroupManager(){
		try{
			g_GroupMap = new CSmartMap<Integer, CCommunicationGroup>(HashMap.class, CSecurityLock.class);
			g_HandleMap = new CSmartMap<Object, CCommunicationHandle>(HashMap.class, CSecurityLock.class);
		} catch(Exception ex) {
			
		}
	}
	
	/**
	 * Reads the listener under the lock so that a method firing events after unlocking works from
	 * one consistent value even if stop clears the field at the same time. A null result means no
	 * events are sent.
	 */
	private ICommunicationGroupEvent getICommunicationGroupEvent(){
		ICommunicationGroupEvent communicationGroupEvent = null;
		lock.lock();
		communicationGroupEvent = g_communicationGroupEvent;
		lock.unlock();
		
		return communicationGroupEvent;
	}
	
	/**
	 * Reads the service id under the lock, in the same way getICommunicationGroupEvent reads the
	 * listener, so both values come from the same state.
	 */
	private int getServiceId(){
		int serviceId = 0;
		lock.lock();
		serviceId = iServiceId.get();
		lock.unlock();
		
		return serviceId;
	}
	
	//启动服务
	//此函数不会调用onxxx事件
	public int start(int serviceId,ICommunicationGroupEvent communicationGroupEvent){
		// The status manager is moved to STARTING. Only if the returned bean's flag is set are the
		// id and listener stored, the state moved to STARTED and SUCCESS returned; otherwise
		// INVALIDARG is returned and nothing else changes. No callback fires here. Until STARTED,
		// the other public methods apart from setCommandFail and getErrorMessage answer
		// SERVICE_NOT_START, after any null check they run first.
		CServiceStatusManagerBean statusBean = null;
		statusBean = statusManager.setSetServiceStatus(CServiceStatusManager.ENUM_MY_SERVICE_STATUS_STARTING);
		if(statusBean.getFlag()){
			lock.lock();
			iServiceId.set(serviceId);
			g_communicationGroupEvent = communicationGroupEvent;
			lock.unlock();
			
			statusManager.setSetServiceStatus(CServiceStatusManager.ENUM_MY_SERVICE_STATUS_STARTED);
			
			return ENUM_COMMUNICATION_COMMAND_ADD_RESULT_SUCCESS;
		}else{
			return ENUM_COMMUNICATION_COMMAND_ADD_RESULT_INVALIDARG;
		}
	}
	
	//停止服务
	//此函数会调用onxxx事件，表示该命令收不到消息
	public int stop(){
		// Stops the service by deleting every group, reporting every pending command of every
		// handle as failed, then clearing the listener and the global counter. The two work lists
		// are built first; if building one throws, it stays null.
		int groupKey = 0;
		CCommunicationGroup communicationGroup = null;
		CSmartList<CCommunicationCommand> listCommunicationCommand = null;
		CSmartList<CCommunicationGroup> listCommunicationGroup = null;
		CDeleteGroupBean deleteGroupBean = null;
		CServiceStatusManagerBean statusBean = null;
		try{
			listCommunicationCommand = new CSmartList<CCommunicationCommand>(ArrayList.class, CSecurityLock.class); 
			listCommunicationGroup = new CSmartList<CCommunicationGroup>(ArrayList.class, CSecurityLock.class);
		} catch(Exception ex){
			
		}
		
		// Proceeds only if the bean returned by the STOPPING change has its flag set. Groups are
		// copied into a list first because asyncDeleteGroup removes entries from g_GroupMap, and
		// that would break an iterator still walking its key set.
		statusBean = statusManager.setSetServiceStatus(CServiceStatusManager.ENUM_MY_SERVICE_STATUS_STOPPING);
		if(statusBean.getFlag()){
			lock.lock();
			
			Iterator<Integer> iterator = g_GroupMap.getContainer().keySet().iterator();
			while(iterator.hasNext()){
				groupKey = iterator.next();
				communicationGroup = null;
				try{
					communicationGroup = g_GroupMap.get(groupKey);
				} catch(Exception ex){
					
				}
				
				try{
					listCommunicationGroup.add(communicationGroup);
				} catch(Exception ex){
					
				}
			}
			
			// Each asyncDeleteGroup call runs with the lock held, so OnCommunicationGroupDeleted
			// and the per-handle count events fire inside the lock. The commands it gathers are
			// only reported after the lock is released below.
			if(listCommunicationGroup.size() > 0){
				for(int i = 0;i < listCommunicationGroup.size();i++){
					deleteGroupBean = asyncDeleteGroup(listCommunicationGroup.get(i).getGroupItem().getGroupId());
					listCommunicationCommand.getContainer().addAll(deleteGroupBean.getCommandList());
				}
			}
			
			lock.unlock();
			
			//触发事件
			ICommunicationGroupEvent communicationGroupEvent = getICommunicationGroupEvent();
			int serviceId = getServiceId();
			if(communicationGroupEvent != null){
				for(int i = 0;i < listCommunicationCommand.size();i++){
					try{
						communicationGroupEvent.OnCommunicationCommandError(serviceId, 
								                                            listCommunicationCommand.get(i).getCommandItem().getSocket(), 
								                                            listCommunicationCommand.get(i).getSequenceId(), 
								                                            2,//组被删除
								                                            listCommunicationCommand.get(i).getErrorCode(), 
								                                            "该组被删除",
								                                            listCommunicationCommand.get(i).getCommandItem());
					}catch(Exception ex){
						
					}
				}
			}
			
			// The listener and the global counter are cleared only after the events have been
			// sent, so the snapshot above still saw the listener. The service id is left as it
			// was, and the state then moves to STOPPED.
			lock.lock();
			
			g_communicationGroupEvent = null;
			iSequenceId.set(0);
			
			lock.unlock();
			
			statusManager.setSetServiceStatus(CServiceStatusManager.ENUM_MY_SERVICE_STATUS_STOPPED);
			
			return ENUM_COMMUNICATION_COMMAND_ADD_RESULT_SUCCESS;
		}else{
			return ENUM_COMMUNICATION_COMMAND_ADD_RESULT_INVALIDARG;
		}
	}
	
	//添加组
	public int addGroup(int iGroupId,int iMaxHandle,String strGroupName){
		// Creates a group or updates an existing one. An existing group keeps its handles and
		// pending commands; only the maximum and the name change. Lowering the maximum removes
		// nothing. For example, a group holding 5 handles whose maximum is set to 3 keeps all 5,
		// and addSocketHandle then returns HANDLE_IS_MAX_CONNECTIONS (614) because 5 < 3 fails.
		// While STARTED the result is always SUCCESS, and no callback fires.
		CCommunicationGroup communicationGroup = null;
		
		lock.lock();
		if(statusManager.getServiceStatus() == CServiceStatusManager.ENUM_MY_SERVICE_STATUS_STARTED){
			if(g_GroupMap.getContainer().containsKey(iGroupId)){//存在组，更新组中信息
				try{
					communicationGroup = g_GroupMap.get(iGroupId);
				}catch(Exception ex){
					
				}
				
				communicationGroup.getGroupItem().setMaxHandle(iMaxHandle);
				communicationGroup.getGroupItem().setGroupName(strGroupName);
			}else {
				communicationGroup = new CCommunicationGroup();
				communicationGroup.getGroupItem().setGroupId(iGroupId);
				communicationGroup.getGroupItem().setMaxHandle(iMaxHandle);
				communicationGroup.getGroupItem().setGroupName(strGroupName);
			}
			
			try{
				// For an existing group this stores the same object again under the same key. For
				// a new group it is the first insertion.
				g_GroupMap.put(iGroupId, communicationGroup);
			}catch(Exception ex){
				
			}
			
			lock.unlock();
			
			return ENUM_COMMUNICATION_COMMAND_ADD_RESULT_SUCCESS;
		}else{
			lock.unlock();
			return ENUM_COMMUNICATION_COMMAND_ADD_RESULT_INVALIDARG;
		}
	}
	
	//删除组
	//所有通讯组中的句柄的通讯命令都会收到此事件，表示该命令收不到消息
	public int deleteGroup(int iGroupId){
		// Removal happens under the lock in syncDeleteGroup. Afterwards, outside the lock, each
		// pending command of each removed handle is reported with reason 2 and its stored error
		// code. Besides SUCCESS, the result can be GROUP_NOT_EXIST (603) for an unknown id,
		// SERVICE_NOT_START, or INVALIDARG if the deletion threw.
		CDeleteGroupBean deleteGroupBean = null;
		
		deleteGroupBean = syncDeleteGroup(iGroupId);
		
		ICommunicationGroupEvent communicationGroupEvent = getICommunicationGroupEvent();
		int serviceId = getServiceId();
		if(deleteGroupBean.getResult() == ENUM_COMMUNICATION_COMMAND_ADD_RESULT_SUCCESS && communicationGroupEvent != null){
			//触发事件
			for(int i = 0;i < deleteGroupBean.getCommandList().size();i++){
				try{
					communicationGroupEvent.OnCommunicationCommandError(serviceId, 
							                                            deleteGroupBean.getCommandList().get(i).getCommandItem().getSocket(), 
							                                            deleteGroupBean.getCommandList().get(i).getSequenceId(), 
							                                            2,//组被删除
							                                            deleteGroupBean.getCommandList().get(i).getErrorCode(), 
							                                            "该组被删除",
							                                            deleteGroupBean.getCommandList().get(i).getCommandItem());
				}catch(Exception ex){
					
				}
			}
		}
		
		return deleteGroupBean.getResult();
	}
	
	/**
	 * Takes the lock around asyncDeleteGroup and checks the service state. If asyncDeleteGroup
	 * throws, the lock is released in the catch and INVALIDARG is returned; anything removed
	 * before the throw stays removed.
	 */
	private CDeleteGroupBean syncDeleteGroup(int iGroupId){
		CDeleteGroupBean deleteGroupBean = null;
		
		lock.lock();
		if(statusManager.getServiceStatus() == CServiceStatusManager.ENUM_MY_SERVICE_STATUS_STARTED){
			try{
				deleteGroupBean = asyncDeleteGroup(iGroupId);
			}catch(Exception ex){
				lock.unlock();
				deleteGroupBean = new CDeleteGroupBean();
				deleteGroupBean.setResult(ENUM_COMMUNICATION_COMMAND_ADD_RESULT_INVALIDARG);
				return deleteGroupBean;
			}
		}else{
			deleteGroupBean = new CDeleteGroupBean();
			deleteGroupBean.setResult(ENUM_COMMUNICATION_COMMAND_ADD_RESULT_SERVICE_NOT_START);
		}
		lock.unlock();
		
		return deleteGroupBean;
	}
	
	/**
	 * Expects the caller to hold the lock. For each socket key in the group, it takes the key out
	 * of the group's own map and then calls asyncDeleteSocketHandle, which fails and collects the
	 * handle's commands, drops the handle from g_HandleMap and fires the handle-count events. Only
	 * then is the group removed and OnCommunicationGroupDeleted fired. The collected commands are
	 * returned with SUCCESS; an unknown id gives GROUP_NOT_EXIST.
	 */
	private CDeleteGroupBean asyncDeleteGroup(int iGroupId){
		CCommunicationGroup communicationGroup = null;
		CDeleteGroupBean deleteGroupBean = new CDeleteGroupBean();
		Object key = null;
		Object object = null;
		CSmartList<CCommunicationCommand> listCommunicationCommand = null;
		CCommandListBean commandListBean = null;
		
		try{
			listCommunicationCommand = new CSmartList<CCommunicationCommand>(ArrayList.class, CSecurityLock.class);
			communicationGroup = g_GroupMap.get(iGroupId);
		}catch(Exception ex){
			
		}
		
		if(communicationGroup != null){
			//从句柄句柄关系中清理
			Iterator<Object> iterator = communicationGroup.getHandleMap().getContainer().keySet().iterator();
			while(iterator.hasNext()){
				key = iterator.next();
				object = null;
				try{
					// The group's map holds hashCode to socket, so the socket's hashCode here
					// gives the same Integer that addSocketHandle used as its key in g_HandleMap,
					// as long as that hashCode has not changed. If the lookup throws, object stays
					// null.
					object = communicationGroup.getHandleMap().get(key).hashCode();
				}catch(Exception ex){
					
				}
				// Removing through the iterator first means the later removal by key in
				// asyncDeleteSocketHandle finds nothing left to change in the map being walked. It
				// also means each reported count already excludes this handle: three handles
				// report 2, 1 and 0, and the last also fires OnCommunicationGroupEmpty.
				iterator.remove();
				commandListBean = asyncDeleteSocketHandle(object);
				listCommunicationCommand.getContainer().addAll(commandListBean.getCommandList().getContainer());
			}
		
			//从句柄组关系中移除
			try{
				// The group leaves g_GroupMap only after all its handles are gone, so
				// asyncDeleteSocketHandle still finds the group and fires its count events.
				g_GroupMap.remove(iGroupId);
			}catch(Exception ex){
				
			}
			
			//触发事件
			if(g_communicationGroupEvent != null){
				try{
					g_communicationGroupEvent.OnCommunicationGroupDeleted(iServiceId.get(), communicationGroup.getGroupItem());
				} catch(Exception ex) {
					
				}
			}
			
			deleteGroupBean.setCommandList(listCommunicationCommand.getContainer());
			deleteGroupBean.setResult(ENUM_COMMUNICATION_COMMAND_ADD_RESULT_SUCCESS);
			
			return deleteGroupBean;
		}else{
			deleteGroupBean.setResult(ENUM_COMMUNICATION_COMMAND_ADD_RESULT_GROUP_NOT_EXIST);
			
			return deleteGroupBean;
		}
	}
	
	//删除所有组
	//所有通讯组中的句柄的通讯命令都会收到此事件，表示该命令收不到消息
	public int deleteAllGroup(){
		// Deletes every group the way stop does, but leaves the service STARTED and keeps the
		// listener. Group-deleted and handle-count events fire under the lock; command failures
		// are reported after it is released. SUCCESS is returned whether or not a listener exists.
		int iGroupId = 0;
		CCommunicationGroup communicationGroup = null;
		CSmartList<CCommunicationCommand> listCommunicationCommand = null;
		
		try{
			listCommunicationCommand = new CSmartList<CCommunicationCommand>(ArrayList.class, CSecurityLock.class);
		}catch(Exception ex){
			
		}
		
		lock.lock();
		if(statusManager.getServiceStatus() == CServiceStatusManager.ENUM_MY_SERVICE_STATUS_STARTED){
			//遍历组ID的副本，删除组时会修改g_GroupMap
			Iterator<Integer> iterator =  new ArrayList<Integer>(g_GroupMap.getContainer().keySet()).iterator();
			while(iterator.hasNext()){
				iGroupId = iterator.next();
				
				communicationGroup = null;
				try{
					communicationGroup = g_GroupMap.get(iGroupId);
				}catch(Exception ex){
					
				}
				
				// The item's group id matches the map key, because addGroup sets both from the
				// same iGroupId.
				CDeleteGroupBean deleteGroupBean = asyncDeleteGroup(communicationGroup.getGroupItem().getGroupId());
				listCommunicationCommand.getContainer().addAll(deleteGroupBean.getCommandList());
			}
			
			lock.unlock();
				
			//触发事件
			ICommunicationGroupEvent communicationGroupEvent = getICommunicationGroupEvent();
			int serviceId = getServiceId();
			if(communicationGroupEvent != null){
				for(int i = 0;i < listCommunicationCommand.size();i++){
					try{
						communicationGroupEvent.OnCommunicationCommandError(serviceId, 
								                                            listCommunicationCommand.get(i).getCommandItem().getSocket(), 
								                                            listCommunicationCommand.get(i).getSequenceId(), 
								                                            2,//组被删除
								                                            listCommunicationCommand.get(i).getErrorCode(), 
								                                            "该组被删除",
								                                            listCommunicationCommand.get(i).getCommandItem());
					}catch(Exception ex){
						
					}
				}
				
				return ENUM_COMMUNICATION_COMMAND_ADD_RESULT_SUCCESS;
			}else{
				return ENUM_COMMUNICATION_COMMAND_ADD_RESULT_SUCCESS;
			}
		}else{
			lock.unlock();
			
			return ENUM_COMMUNICATION_COMMAND_ADD_RESULT_SERVICE_NOT_START;
		}
	}
	
	//通过通讯组id获取组信息
	public CGroupInfBean getGroupById(int iGroupId){
		// Returns the result of clone() on the stored group item rather than the stored item
		// itself. An unknown id gives GROUP_NOT_EXIST.
		CGroupInfBean groupInfBean = new CGroupInfBean();
		CCommunicationGroupItem communicationGroupItem = null;
		
		lock.lock();
		if(statusManager.getServiceStatus() == CServiceStatusManager.ENUM_MY_SERVICE_STATUS_STARTED){
			if(g_GroupMap.getContainer().containsKey(iGroupId)){
				try{
					communicationGroupItem = (CCommunicationGroupItem)g_GroupMap.get(iGroupId).getGroupItem().clone();
				}catch(Exception ex){
					
				}
				
				lock.unlock();
				
				groupInfBean.setGroupItem(communicationGroupItem);
				groupInfBean.setResult(ENUM_COMMUNICATION_COMMAND_ADD_RESULT_SUCCESS);
			}else{
				lock.unlock();
				groupInfBean.setResult(ENUM_COMMUNICATION_COMMAND_ADD_RESULT_GROUP_NOT_EXIST);
			}
		}else{
			lock.unlock();
			groupInfBean.setResult(ENUM_COMMUNICATION_COMMAND_ADD_RESULT_SERVICE_NOT_START);
		}
		
		return groupInfBean;
	}
	
	//获取某个组的命令数量
	public CCommandNumberBean getCommandNumberByGroupId(int iGroupId){
		// Sums the command-map sizes of the group's handles, looking each handle up in g_HandleMap
		// by its socket key. For example, handles holding 2, 0 and 5 commands give 7. Only stored
		// commands count, which are those added with a positive timeout.
		CCommandNumberBean commandNumberBean = new CCommandNumberBean();
		int iTotleCommandNumber = 0;
		CCommunicationHandle handle = null;
		Object keyHandle = null;
		CCommunicationGroup communicationGroup = null;
		
		lock.lock();
		if(statusManager.getServiceStatus() == CServiceStatusManager.ENUM_MY_SERVICE_STATUS_STARTED){
			if(g_GroupMap.getContainer().containsKey(iGroupId)){
				try{
					communicationGroup = g_GroupMap.get(iGroupId);
				}catch(Exception ex){
					
				}
				
				Iterator<Object> iterator = communicationGroup.getHandleMap().getContainer().keySet().iterator();
				while(iterator.hasNext()){
					keyHandle = iterator.next();
					
					handle = null;
					try{
						handle = g_HandleMap.get(keyHandle);
					}catch(Exception ex){
						
					}
					
					iTotleCommandNumber = iTotleCommandNumber + handle.getCommandMap().size();
				}
				
				lock.unlock();
				
				commandNumberBean.setCommandNumber(iTotleCommandNumber);
				commandNumberBean.setResult(ENUM_COMMUNICATION_COMMAND_ADD_RESULT_SUCCESS);
				
				return commandNumberBean;
			}else{
				lock.unlock();
				commandNumberBean.setResult(ENUM_COMMUNICATION_COMMAND_ADD_RESULT_GROUP_NOT_EXIST);
			}
		}else{
			lock.unlock();
			commandNumberBean.setResult(ENUM_COMMUNICATION_COMMAND_ADD_RESULT_SERVICE_NOT_START);
		}
		
		return commandNumberBean;
	}
	
	//获取通讯组个数
	public CGroupNumberBean getGroupNumber(){
		// Number of groups at the time of the call, read under the lock.
		CGroupNumberBean groupNumberBean = new CGroupNumberBean();
		int iTotleGroupNumber = 0;
		
		lock.lock();
		if(statusManager.getServiceStatus() == CServiceStatusManager.ENUM_MY_SERVICE_STATUS_STARTED){
			iTotleGroupNumber = g_GroupMap.size();
			lock.unlock();
			groupNumberBean.setGroupNumber(iTotleGroupNumber);
			groupNumberBean.setResult(ENUM_COMMUNICATION_COMMAND_ADD_RESULT_SUCCESS);
		}else{
			lock.unlock();
			groupNumberBean.setResult(ENUM_COMMUNICATION_COMMAND_ADD_RESULT_SERVICE_NOT_START); 
		}
		
		return groupNumberBean;
	}
	
	//获取组中句柄的个数
	public CGroupHandleNumberBean getSocketHandleNumberByGroupId(int iGroupId){
		// Counts the handles in the group's own map, not in g_HandleMap.
		CGroupHandleNumberBean handleNumberBean = new CGroupHandleNumberBean();
		CCommunicationGroup group = null;
		int iTotleHandleNumber = 0;
		
		lock.lock();
		if(statusManager.getServiceStatus() == CServiceStatusManager.ENUM_MY_SERVICE_STATUS_STARTED){
			if(g_GroupMap.getContainer().containsKey(iGroupId)){
				try{
					group = g_GroupMap.get(iGroupId);
					iTotleHandleNumber = group.getHandleMap().size();
				}catch(Exception ex){
					
				}
				
				lock.unlock();
				
				handleNumberBean.setResult(ENUM_COMMUNICATION_COMMAND_ADD_RESULT_SUCCESS);
				handleNumberBean.setSocketHandleNumber(iTotleHandleNumber);
			}else{
				lock.unlock();
				handleNumberBean.setResult(ENUM_COMMUNICATION_COMMAND_ADD_RESULT_GROUP_NOT_EXIST); 
			}
		}else{
			lock.unlock();
			handleNumberBean.setResult(ENUM_COMMUNICATION_COMMAND_ADD_RESULT_SERVICE_NOT_START); 
		}
				
		return handleNumberBean;
	}
	
	//获取组中所有句柄
	public CSocketHandleListBean getSocketHandleByGroupId(int iGroupId){
		// The list holds the socket objects, which are the values of the group's map, despite the
		// setter's name. getAllSocketHandle instead returns the hashCode keys.
		CSocketHandleListBean socketHandleListBean = new CSocketHandleListBean();
		CSmartList<Object> listHandle = null;
		
		try {
			listHandle = new CSmartList<Object>(ArrayList.class,CUnSecurityLock.class);
		} catch(Exception ex) {
			
		}
		
		lock.lock();
		if(statusManager.getServiceStatus() == CServiceStatusManager.ENUM_MY_SERVICE_STATUS_STARTED){
			if(g_GroupMap.getContainer().containsKey(iGroupId)){
				try {
					listHandle.getContainer().addAll(g_GroupMap.get(iGroupId).getHandleMap().getContainer().values());
				} catch(Exception ex) {
					
				}
				
				lock.unlock();
				socketHandleListBean.setResult(ENUM_COMMUNICATION_COMMAND_ADD_RESULT_SUCCESS);
				socketHandleListBean.setHandleHashCodeList(listHandle.getContainer());
			}else{
				lock.unlock();
				socketHandleListBean.setResult(ENUM_COMMUNICATION_COMMAND_ADD_RESULT_GROUP_NOT_EXIST);
			}
		}else{
			lock.unlock();
			socketHandleListBean.setResult(ENUM_COMMUNICATION_COMMAND_ADD_RESULT_SERVICE_NOT_START);
		}
		
		return socketHandleListBean;
	}
	
	//获取所有通讯组ID
	public CGroupIdBean getAllGroupId(){
		// The ids are gathered under the lock into a list built for this call, and that list is
		// handed back in the bean.
		CGroupIdBean groupIdBean = new CGroupIdBean();
		CSmartList<Integer> listGroupId = null;
		
		try {
			listGroupId = new CSmartList<Integer>(ArrayList.class,CUnSecurityLock.class);
		} catch(Exception ex) {
			
		}
		
		lock.lock();
		if(statusManager.getServiceStatus() == CServiceStatusManager.ENUM_MY_SERVICE_STATUS_STARTED){
			listGroupId.getContainer().addAll(g_GroupMap.getContainer().keySet());
			
			lock.unlock();
			groupIdBean.setResult(ENUM_COMMUNICATION_COMMAND_ADD_RESULT_SUCCESS);
			groupIdBean.setGroupIdList(listGroupId.getContainer());
		}else{
			lock.unlock();
			groupIdBean.setResult(ENUM_COMMUNICATION_COMMAND_ADD_RESULT_SERVICE_NOT_START);
		}
		
		return groupIdBean;
	}
	
	//添加句柄到某个组
	public int addSocketHandle(int iGroupId,Object oSocket,int iStatus){
		// Checks run in this order: service state, null socket (HANDLE_IS_NULL 609), already
		// registered in any group (HANDLE_IS_IN_GROUP 612), group exists (603), and room in the
		// group (614). The key is oSocket.hashCode(), so a second socket with an equal hashCode
		// counts as already registered.
		CCommunicationGroup group = null;
		CCommunicationHandle handle = new CCommunicationHandle();
		int iHandleNumber = 0;
		
		lock.lock();
		if(statusManager.getServiceStatus() == CServiceStatusManager.ENUM_MY_SERVICE_STATUS_STARTED){
			if(oSocket != null){
				if(!g_HandleMap.getContainer().containsKey(oSocket.hashCode())){
					if(g_GroupMap.getContainer().containsKey(iGroupId)){
						
						try{
							group = g_GroupMap.get(iGroupId);
						}catch(Exception ex){
							
						}
						iHandleNumber = group.getHandleMap().size();
						// Room means the current count is below the maximum. With a maximum of 2
						// and 2 handles present, 2 < 2 fails and the call is rejected; a maximum
						// of 0 rejects every handle.
						if(iHandleNumber < group.getGroupItem().getMaxHandle()){
							// The status is stored as given. addCommand and getLightestLoadHandle
							// treat only status 1 as usable.
							handle.setStatus(iStatus);
							handle.setGroupId(iGroupId);
							
							try{
								g_HandleMap.put(oSocket.hashCode(), handle);
								
								group.getHandleMap().put(oSocket.hashCode(), oSocket);
								
								g_GroupMap.put(iGroupId, group);
							}catch(Exception ex){
								
							}
							
							// This is the count after the insert. After unlocking,
							// OnCommunicationGroupNotEmpty fires only when the count goes from 0
							// to 1, then OnCommunicationGroupNumberOfHandlesChanged fires with the
							// new count. The first handle therefore gives NotEmpty followed by
							// Changed(1). The group item passed is the stored one.
							iHandleNumber = iHandleNumber + 1;
							
							lock.unlock();
							
							//触发事件
							ICommunicationGroupEvent communicationGroupEvent = getICommunicationGroupEvent();
							int serviceId = getServiceId();
							if(communicationGroupEvent != null){
								if(iHandleNumber == 1){
									try{
										communicationGroupEvent.OnCommunicationGroupNotEmpty(serviceId, group.getGroupItem());
									}catch(Exception ex){
										
									}
								}
								
								try{
									communicationGroupEvent.OnCommunicationGroupNumberOfHandlesChanged(serviceId, group.getGroupItem(), iHandleNumber);
								}catch(Exception ex){
									
								}
							}
							
							return ENUM_COMMUNICATION_COMMAND_ADD_RESULT_SUCCESS;
						}else{
							lock.unlock();
							return ENUM_COMMUNICATION_COMMAND_ADD_RESULT_HANDLE_IS_MAX_CONNECTIONS;
						}
					}else{
						lock.unlock();
						
						return ENUM_COMMUNICATION_COMMAND_ADD_RESULT_GROUP_NOT_EXIST;
					}
				}else{
					lock.unlock();
					
					return ENUM_COMMUNICATION_COMMAND_ADD_RESULT_HANDLE_IS_IN_GROUP;
				}
			}else{
				lock.unlock();
				
				return ENUM_COMMUNICATION_COMMAND_ADD_RESULT_HANDLE_IS_NULL; 
			}
		}else{
			lock.unlock();
			
			return ENUM_COMMUNICATION_COMMAND_ADD_RESULT_SERVICE_NOT_START; 
		}
	}
	
	//从句柄组关系中删除句柄
	public int deleteSocketHandle(Object oSocketHashCode){
		// Removes the handle from both maps and reports each of its pending commands with reason 0
		// (handle deleted) and the HANDLE_INVALID code set in asyncDeleteSocketHandle. The count
		// and empty events fire inside the lock; the command errors fire after it. A null argument
		// returns HANDLE_IS_NULL without taking the lock.
		CCommandListBean commandListBean = null;
		
		if(oSocketHashCode != null){
			commandListBean = syncDeleteSocketHandle(oSocketHashCode);
		}else{
			commandListBean = new CCommandListBean();
			commandListBean.setResult(ENUM_COMMUNICATION_COMMAND_ADD_RESULT_HANDLE_IS_NULL);
		}
		
		if(commandListBean.getResult() == ENUM_COMMUNICATION_COMMAND_ADD_RESULT_SUCCESS){
			//触发事件
			ICommunicationGroupEvent communicationGroupEvent = getICommunicationGroupEvent();
			int serviceId = getServiceId();
			if(communicationGroupEvent != null){
				for(int i = 0;i < commandListBean.getCommandList().size();i++){
					try{
						communicationGroupEvent.OnCommunicationCommandError(serviceId, 
								                                            commandListBean.getCommandList().get(i).getCommandItem().getSocket(), 
								                                            commandListBean.getCommandList().get(i).getSequenceId(), 
								                                            0,//句柄被删除
								                                            commandListBean.getCommandList().get(i).getErrorCode(), 
								                                            "句柄被删除",
								                                            commandListBean.getCommandList().get(i).getCommandItem());
					}catch(Exception ex){
						
					}
				}
			}
		}
		
		return commandListBean.getResult();
	}
	
	/**
	 * Takes the lock around asyncDeleteSocketHandle. The finally block releases it even if the
	 * call throws, and the result is then INVALIDARG.
	 */
	private CCommandListBean syncDeleteSocketHandle(Object oSocketHashCode){
		CCommandListBean commandListBean = new CCommandListBean();
		
		lock.lock();
		if(statusManager.getServiceStatus() == CServiceStatusManager.ENUM_MY_SERVICE_STATUS_STARTED){
			try{
				commandListBean = asyncDeleteSocketHandle(oSocketHashCode);
			}catch(Exception ex){
				commandListBean.setResult(ENUM_COMMUNICATION_COMMAND_ADD_RESULT_INVALIDARG);
			}finally{
				lock.unlock();
			}
		}else{
			lock.unlock();
			
			commandListBean.setResult(ENUM_COMMUNICATION_COMMAND_ADD_RESULT_SERVICE_NOT_START);
		}
		
		return commandListBean;
	}
	
	/**
	 * Expects the caller to hold the lock. The returned bean comes from getStatusAndSetCommandFail
	 * and carries the socket object, the removed commands, the remaining count (0) and the handle
	 * status. An unknown key gives HANDLE_NOT_EXIST and nothing changes.
	 */
	private CCommandListBean asyncDeleteSocketHandle(Object oSocketHashCode){
		CCommandListBean commandListBean = new CCommandListBean();
		CCommunicationHandle handle = null;
		CCommunicationGroup group = null;
		int iGroupId = 0;
		int itotleHandleNumber = 0;
		
		if(g_HandleMap.getContainer().containsKey(oSocketHashCode)){
			// Commands are collected before the handle is removed from g_HandleMap, because
			// getStatusAndSetCommandFail looks the handle up there. After the remove it would
			// answer HANDLE_NOT_EXIST and return no commands to report. Each command taken carries
			// HANDLE_INVALID as its error code, so it is never reported as a success.
			commandListBean = getStatusAndSetCommandFail(oSocketHashCode,false,0,ENUM_COMMUNICATION_COMMAND_ADD_RESULT_HANDLE_INVALID,"");
			
			//从句柄组关系中移除
			try{
				handle = g_HandleMap.remove(oSocketHashCode);
			}catch(Exception ex){
				
			}
			// The handle's own group id picks the group to update. If that group is no longer in
			// g_GroupMap, the handle is still removed but no count events fire.
			iGroupId = handle.getGroupId();
			if(g_GroupMap.getContainer().containsKey(iGroupId)){
				//从组句柄关系中移除
				try{
					group = g_GroupMap.get(iGroupId);
					group.getHandleMap().remove(oSocketHashCode);
					g_GroupMap.put(iGroupId, group);
				}catch(Exception ex){
					
				}
				
				try{
					if(g_communicationGroupEvent != null){
						// This is the count after the removal. NumberOfHandlesChanged fires on
						// every removal and OnCommunicationGroupEmpty also fires when the count
						// reaches 0, both while the lock is held. Removing the only handle gives
						// Changed(0) followed by Empty.
						itotleHandleNumber = group.getHandleMap().size();
						g_communicationGroupEvent.OnCommunicationGroupNumberOfHandlesChanged(iServiceId.get(), group.getGroupItem(), itotleHandleNumber);
					
						if(itotleHandleNumber == 0){
							g_communicationGroupEvent.OnCommunicationGroupEmpty(iServiceId.get(), group.getGroupItem());
						}
					}
				}catch(Exception ex){
					
				}
			}
		}else{
			commandListBean.setResult(ENUM_COMMUNICATION_COMMAND_ADD_RESULT_HANDLE_NOT_EXIST);
		}
		
		return commandListBean;
	}
	
	//获取所有通讯句柄数量
	public CSocketHandleNumberBean getAllSocketHandleNumber(){
		// Counts the entries in g_HandleMap, which covers the handles of every group.
		CSocketHandleNumberBean socketHandleNumberBean = new CSocketHandleNumberBean();
		
		lock.lock();
		if(statusManager.getServiceStatus() == CServiceStatusManager.ENUM_MY_SERVICE_STATUS_STARTED){
			int iHandleNumber = g_HandleMap.size();
			
			lock.unlock();
			
			socketHandleNumberBean.setResult(ENUM_COMMUNICATION_COMMAND_ADD_RESULT_SUCCESS);
			socketHandleNumberBean.setSocketHandleNumber(iHandleNumber);
		}else{
			lock.unlock();
			
			socketHandleNumberBean.setResult(ENUM_COMMUNICATION_COMMAND_ADD_RESULT_SERVICE_NOT_START);
		}
		
		return socketHandleNumberBean;
	}
	
	//获取所有通讯句柄
	public CSocketHandleListBean getAllSocketHandle(){
		// Returns the hashCode keys from g_HandleMap, not the socket objects that
		// getSocketHandleByGroupId returns.
		CSocketHandleListBean socketHandleListBean = new CSocketHandleListBean();
		CSmartList<Object> listHandle = null;
		
		try {
			listHandle = new CSmartList<Object>(ArrayList.class,CUnSecurityLock.class);
		} catch(Exception ex) {
			
		}
		
		lock.lock();
		if(statusManager.getServiceStatus() == CServiceStatusManager.ENUM_MY_SERVICE_STATUS_STARTED){
			listHandle.getContainer().addAll(g_HandleMap.getContainer().keySet());
			
			lock.unlock();
			
			socketHandleListBean.setResult(ENUM_COMMUNICATION_COMMAND_ADD_RESULT_SUCCESS); 
			socketHandleListBean.setHandleHashCodeList(listHandle.getContainer());
		}else{
			lock.unlock();
			
			socketHandleListBean.setResult(ENUM_COMMUNICATION_COMMAND_ADD_RESULT_SERVICE_NOT_START);
		}
		
		return socketHandleListBean;
	}
	
	//获取句柄命令数量
	public CCommandNumberBean getCommandNumberByHandle(Object oSocketHashCode){
		// Number of stored commands for one handle. Commands added with a timeout of 0 or less are
		// never stored, so they are not counted.
		CCommandNumberBean commandNumberBean = new CCommandNumberBean();
		int iCommandNumber = 0;
		CCommunicationHandle handle = null;
		
		lock.lock();
		if(statusManager.getServiceStatus() == CServiceStatusManager.ENUM_MY_SERVICE_STATUS_STARTED){
			if(oSocketHashCode != null){
				if(g_HandleMap.getContainer().containsKey(oSocketHashCode)){
					try{
						handle = g_HandleMap.get(oSocketHashCode);
						iCommandNumber = handle.getCommandMap().size();
					}catch(Exception ex){
						
					}
					
					lock.unlock();
					
					commandNumberBean.setCommandNumber(iCommandNumber);
					commandNumberBean.setResult(ENUM_COMMUNICATION_COMMAND_ADD_RESULT_SUCCESS);
				}else{
					lock.unlock();
					commandNumberBean.setResult(ENUM_COMMUNICATION_COMMAND_ADD_RESULT_HANDLE_NOT_EXIST);
				}
			}else{
				lock.unlock();
				commandNumberBean.setResult(ENUM_COMMUNICATION_COMMAND_ADD_RESULT_HANDLE_IS_NULL);
			}
		}else{
			lock.unlock();
			commandNumberBean.setResult(ENUM_COMMUNICATION_COMMAND_ADD_RESULT_SERVICE_NOT_START);
		}
				
		return commandNumberBean;
	}
	
	//获取句柄状态
	public CSocketHandleStatusBean getSocketHandleStatus(Object oSocketHashCode){
		// Returns the group id and status recorded for the handle when it was added or last
		// changed.
		CSocketHandleStatusBean socketHandleStatusBean = new CSocketHandleStatusBean();
		int iGroupId = 0;
		int iHandleStatus = 0;
		CCommunicationHandle handle = null;
		
		lock.lock();
		if(statusManager.getServiceStatus() == CServiceStatusManager.ENUM_MY_SERVICE_STATUS_STARTED){
			if(oSocketHashCode != null){
				if(g_HandleMap.getContainer().containsKey(oSocketHashCode)){
					try{
						handle = g_HandleMap.get(oSocketHashCode);
					}catch(Exception ex){
						
					}
					iGroupId = handle.getGroupId();
					iHandleStatus = handle.getStatus();
					
					lock.unlock();
					
					socketHandleStatusBean.setResult(ENUM_COMMUNICATION_COMMAND_ADD_RESULT_SUCCESS);
					socketHandleStatusBean.setGroupId(iGroupId);
					socketHandleStatusBean.setStatus(iHandleStatus);
				}else{
					lock.unlock();
					
					socketHandleStatusBean.setResult(ENUM_COMMUNICATION_COMMAND_ADD_RESULT_HANDLE_NOT_EXIST);
				}
			}else{
				lock.unlock();
				
				socketHandleStatusBean.setResult(ENUM_COMMUNICATION_COMMAND_ADD_RESULT_HANDLE_IS_NULL);
			}
		}else{
			lock.unlock();
			
			socketHandleStatusBean.setResult(ENUM_COMMUNICATION_COMMAND_ADD_RESULT_SERVICE_NOT_START);
		}
		
		return socketHandleStatusBean;
	}
	
	//设置句柄状态
	public int setSocketHandleStatus(Object oSocketHashCode,int iStatus){
		// Setting a status other than 1 stops new commands from reaching this handle. Its pending
		// commands stay until they get a result, are failed or deleted, or time out.
		CCommunicationHandle communicationHandle = null;
		
		lock.lock();
		if(statusManager.getServiceStatus() == CServiceStatusManager.ENUM_MY_SERVICE_STATUS_STARTED){
			if(oSocketHashCode != null){
				if(g_HandleMap.getContainer().containsKey(oSocketHashCode)){
					try{
						communicationHandle = g_HandleMap.get(oSocketHashCode);
						communicationHandle.setStatus(iStatus);
					}catch(Exception ex){
						
					}
					
					lock.unlock();
					
					return ENUM_COMMUNICATION_COMMAND_ADD_RESULT_SUCCESS;
				}else{
					lock.unlock();
					
					return ENUM_COMMUNICATION_COMMAND_ADD_RESULT_HANDLE_NOT_EXIST;
				}
			}else{
				lock.unlock();
				
				return ENUM_COMMUNICATION_COMMAND_ADD_RESULT_HANDLE_IS_NULL;
			}
		}else{
			lock.unlock();
			
			return ENUM_COMMUNICATION_COMMAND_ADD_RESULT_SERVICE_NOT_START; 
		}
	}
	
	//添加命令
	public CComandAddResultBean addCommand(int iMaxCommandNumber,CCommunicationCommandItem commandItem){
		// Adds one command to a handle of the command's group. Checks run in this order: service
		// state, null item (PARAMETER_IS_NULL 610), group exists (603), group has handles
		// (NO_HANDLE_IN_GROUP 605). The handle is then chosen in one of two modes set by
		// iMaxCommandNumber. On success the caller gets the sequence id and the socket object.
		CComandAddResultBean comandAddResultBean = new CComandAddResultBean();
		CSocketHandleBean socketHandleBean = null;
		CCommunicationGroup communicationGroup = null;
		CCommunicationHandle communicationHandle = null;
		Object oSocket = null;
	
		//锁
		lock.lock();
		if(statusManager.getServiceStatus() == CServiceStatusManager.ENUM_MY_SERVICE_STATUS_STARTED){
			if(commandItem != null){
				//判断是否存在指定组
				if(g_GroupMap.getContainer().containsKey(commandItem.getGroupId())){
					try{
						communicationGroup = g_GroupMap.get(commandItem.getGroupId());
					}catch(Exception ex){
						
					}
					
					// The group must hold at least one handle in both modes, even when the caller
					// names the handle itself.
					if(communicationGroup.getHandleMap().size() == 0){
						lock.unlock();
						
						comandAddResultBean.setAddResult(ENUM_COMMUNICATION_COMMAND_ADD_RESULT_NO_HANDLE_IN_GROUP);
						
						return comandAddResultBean;
					}
				}else{
					lock.unlock();
					
					comandAddResultBean.setAddResult(ENUM_COMMUNICATION_COMMAND_ADD_RESULT_GROUP_NOT_EXIST);
					
					return comandAddResultBean;
				}
				
				// With iMaxCommandNumber of 0 or less, the caller chooses the handle:
				// commandItem.getSocket() must hold its hashCode key, the handle must be
				// registered and its status must be 1. No per-handle command limit is applied in
				// this mode.
				if(iMaxCommandNumber <= 0){
					if(commandItem.getSocket() != null){
						try{
							communicationHandle = g_HandleMap.get(commandItem.getSocket());
						}catch(Exception ex){
							
						}
						
						if(communicationHandle == null){
							lock.unlock();
							
							comandAddResultBean.setAddResult(ENUM_COMMUNICATION_COMMAND_ADD_RESULT_HANDLE_NOT_EXIST);
							
							return comandAddResultBean;
						}else if(communicationHandle.getStatus() != 1){//句柄不可用
							lock.unlock();
							
							comandAddResultBean.setAddResult(ENUM_COMMUNICATION_COMMAND_ADD_RESULT_HANDLE_INVALID);
							
							return comandAddResultBean;
						} 
					}else{
						lock.unlock();
						
						comandAddResultBean.setAddResult(ENUM_COMMUNICATION_COMMAND_ADD_RESULT_HANDLE_IS_NULL);
						
						return comandAddResultBean;
					}
				}else{
					//获取最空闲的句柄
					socketHandleBean = getLightestLoadHandle(communicationGroup,iMaxCommandNumber);
					if(socketHandleBean.getResult() == ENUM_COMMUNICATION_COMMAND_ADD_RESULT_SUCCESS){
						commandItem.setSocket(socketHandleBean.getSocketHashCode());
						
						try{
							communicationHandle = g_HandleMap.get(socketHandleBean.getSocketHashCode());
						}catch(Exception ex){
							
						}
					}else{
						lock.unlock();
						
						comandAddResultBean.setAddResult(ENUM_COMMUNICATION_COMMAND_ADD_RESULT_ALL_HANDLE_FULL_BRUTHEN);
						
						return comandAddResultBean;
					}
				}
				
				// insertCommandToHandle always returns SUCCESS. The handle is stored again under
				// its key, and the socket object is looked up through the command's group so it
				// can be returned to the caller.
				CHandleAddComandResult handleAddComandResult = insertCommandToHandle(communicationHandle,commandItem);
				if(handleAddComandResult.getResult() == ENUM_COMMUNICATION_COMMAND_ADD_RESULT_SUCCESS){
					try{
						g_HandleMap.put(commandItem.getSocket(), communicationHandle);
						oSocket = communicationGroup.getHandleMap().get(commandItem.getSocket());
					}catch(Exception ex){
						
					}
					
					lock.unlock();
					
					comandAddResultBean.setAddResult(ENUM_COMMUNICATION_COMMAND_ADD_RESULT_SUCCESS); 
					comandAddResultBean.setSequenceId(handleAddComandResult.getSequenceId());
					comandAddResultBean.setSocket(oSocket);
					
					return comandAddResultBean;
				}else{
					lock.unlock();
					
					comandAddResultBean.setAddResult(handleAddComandResult.getResult()); 
					
					return comandAddResultBean;
				}
			}else{
				lock.unlock();
				
				comandAddResultBean.setAddResult(ENUM_COMMUNICATION_COMMAND_ADD_RESULT_PARAMETER_IS_NULL);
				
				return comandAddResultBean;
			}
		}else{
			lock.unlock();
			
			comandAddResultBean.setAddResult(ENUM_COMMUNICATION_COMMAND_ADD_RESULT_SERVICE_NOT_START); 
			
			return comandAddResultBean;
		}
	}
	
	/**
	 * Assigns the sequence id and stores the command. Serial 0 counts up per handle, serial 1 uses
	 * the shared counter, and any other serial leaves the id at 0. The lock is held by addCommand
	 * throughout.
	 */
	private CHandleAddComandResult insertCommandToHandle(CCommunicationHandle socketHandle,CCommunicationCommandItem commandItem){
		CHandleAddComandResult addComandResult = new CHandleAddComandResult();
		int sequenceId = 0;
				
		//生成seq：0为句柄内递增，1为全局递增
		if(commandItem.getSerial() == 0){
			// The per-handle counter is bumped and written back; a handle whose last id was 4
			// gives this command 5.
			sequenceId = socketHandle.getSequenceId() + 1;
			socketHandle.setSequenceId(sequenceId);
		}else if(commandItem.getSerial() == 1){
			iSequenceId.incrementAndGet();
			sequenceId = iSequenceId.get();	
		}
		
		//判断超时秒数
		if(commandItem.getSecondsOfTimeout()>0){
			//添加命令
			CCommunicationCommand command = new CCommunicationCommand();
			// Only commands with a positive timeout are stored and timed, with the add time in
			// milliseconds since the epoch that checkTimeout compares against. Other commands
			// still get an id and SUCCESS but never enter the command map, so counts, results and
			// timeouts never see them.
			Date date = new Date();
			commandItem.setAddTime(date.getTime());
			command.setSequenceId(sequenceId);
			command.setCommandItem(commandItem);
			try{
				socketHandle.getCommandMap().put(sequenceId, command);
			}catch(Exception ex){
				
			}
		}
		
		addComandResult.setResult(ENUM_COMMUNICATION_COMMAND_ADD_RESULT_SUCCESS);
		addComandResult.setSequenceId(sequenceId);
		
		return addComandResult;
	}
	
	//获取轻载的句柄
	private CSocketHandleBean getLightestLoadHandle(CCommunicationGroup communicationGroup,int iMaxCommand){
		// Picks a handle in the group with status 1 and fewer than iMaxCommand stored commands. An
		// empty handle is taken at once; otherwise the handle with the fewest commands wins, and
		// on a tie the first in map iteration order is kept. If no handle qualifies, the result is
		// ALL_HANDLE_FULL_BRUTHEN (606).
		CSocketHandleBean socketHandleBean = new CSocketHandleBean(); 
		boolean flag = false;
		int iMinCommand = 1000000000;
		int iHandleCommandNumber = 0;
		Object oSocketHashCode = null;
		Object oSocketKey = null;
		CCommunicationHandle handle = null;
		
		Iterator<Object>  iterator = communicationGroup.getHandleMap().getContainer().keySet().iterator();
		while(iterator.hasNext()){
			oSocketKey = iterator.next();
			
			try{
				handle = g_HandleMap.get(oSocketKey);
			}catch(Exception ex){
				
			}
			
			// A group key with no matching handle record is skipped.
			if(handle == null){
				continue;
			}
			
			iHandleCommandNumber = handle.getCommandMap().size();
			
			// Example with iMaxCommand 3 and handles holding 3, 1 and 2 commands: the first fails
			// 3 < 3, the second sets the minimum to 1, and the third cannot beat it, so the second
			// is chosen.
			if(iHandleCommandNumber < iMaxCommand){
				if(handle.getStatus() == 1){//句柄可用
					if(iHandleCommandNumber == 0){
						flag = true;
						oSocketHashCode = oSocketKey;
						break;
					}else if(iHandleCommandNumber < iMinCommand){
						iMinCommand = iHandleCommandNumber;
						oSocketHashCode = oSocketKey;
					}
					
					flag = true;
				}
			}
		}
		
		if(flag){
			socketHandleBean.setSocketHashCode(oSocketHashCode);
			socketHandleBean.setResult(ENUM_COMMUNICATION_COMMAND_ADD_RESULT_SUCCESS);
		}else{
			socketHandleBean.setResult(ENUM_COMMUNICATION_COMMAND_ADD_RESULT_ALL_HANDLE_FULL_BRUTHEN);
		}
		
		return socketHandleBean;
	}
	
	//从命令列表中删除命令
	public int deleteCommand(Object oSocketHashCode,int iSequenceId){
		// Removes one command by sequence id; an id that is not present is removed silently and
		// still gives SUCCESS. After unlocking, OnCommunicationCommandEmpty fires whenever the
		// handle has no stored commands afterward, even if it had none before. No per-command
		// callback fires.
		CCommunicationHandle handle = null;
		int iHandleNumber = 0;
		Object oSocket = null;
		
		lock.lock();
		if(statusManager.getServiceStatus() == CServiceStatusManager.ENUM_MY_SERVICE_STATUS_STARTED){
			if(oSocketHashCode != null){
				if(g_HandleMap.getContainer().containsKey(oSocketHashCode)){
					try{
						handle = g_HandleMap.get(oSocketHashCode);
						handle.getCommandMap().remove(iSequenceId);
						g_HandleMap.put(oSocketHashCode, handle);
					}catch(Exception ex){
						
					}
					
					iHandleNumber = handle.getCommandMap().size();
					
					try{
						// The socket object for the callback is found through the handle's group.
						// If the lookup throws, it stays null.
						oSocket = g_GroupMap.get(handle.getGroupId()).getHandleMap().get(oSocketHashCode);
					}catch(Exception ex){
						
					}
					
					lock.unlock();
					
					ICommunicationGroupEvent communicationGroupEvent = getICommunicationGroupEvent();
					int serviceId = iServiceId.get();
					if(communicationGroupEvent != null){
						if(iHandleNumber == 0){
							try{
								communicationGroupEvent.OnCommunicationCommandEmpty(serviceId, oSocket, handle.getStatus());
							}catch(Exception ex){
								
							}
						}
					}
					
					return ENUM_COMMUNICATION_COMMAND_ADD_RESULT_SUCCESS;
				}else{
					lock.unlock();
					
					return ENUM_COMMUNICATION_COMMAND_ADD_RESULT_HANDLE_NOT_EXIST;
				}
			}else{
				lock.unlock();
				
				return ENUM_COMMUNICATION_COMMAND_ADD_RESULT_PARAMETER_IS_NULL;
			}
		}else{
			lock.unlock();
			
			return ENUM_COMMUNICATION_COMMAND_ADD_RESULT_SERVICE_NOT_START; 
		}
	}
	
	//设置命令错误
	public int setCommandFail(Object oSocketHashCode,boolean bSequenceValid,int nSequenceId,int nErrorCode,String sErrorDescription){
		
		// Fails either all commands of a handle (bSequenceValid false) or only nSequenceId (true).
		// Each one is reported with reason 3 (user delete) plus the caller's error code and
		// description. OnCommunicationCommandEmpty follows when no commands remain. This path does
		// not check the service state.
		CCommandListBean commandListBean = null;
		CSmartList<CCommunicationCommand> commandList = null;
		
		try{
			commandList = new CSmartList<CCommunicationCommand>(ArrayList.class, CUnSecurityLock.class);
		}catch(Exception ex){

		}
		
		int nHandleNumber = 0;
		
		commandListBean = syncSetCommandFail(oSocketHashCode, bSequenceValid, nSequenceId, nErrorCode, sErrorDescription); 
		if(commandListBean.getResult() == ENUM_COMMUNICATION_COMMAND_ADD_RESULT_SUCCESS){
			commandList = commandListBean.getCommandList();
			nHandleNumber = commandListBean.getCommandNumber();
			
			//触发命令错误事件
			ICommunicationGroupEvent communicationGroupEvent = getICommunicationGroupEvent();
			int serviceId = getServiceId();
			if(communicationGroupEvent != null){
				for(int i = 0;i < commandList.size();i++){
					try{
						communicationGroupEvent.OnCommunicationCommandError(serviceId, 
								                                            commandListBean.getSocket(), 
								                                            commandList.get(i).getSequenceId(), 
								                                            3,//用户删除
								                                            nErrorCode, 
								                                            sErrorDescription,
								                                            commandList.get(i).getCommandItem());
					}catch(Exception ex){
											
					}
				}
											
				if(nHandleNumber == 0){
					try{
						communicationGroupEvent.OnCommunicationCommandEmpty(serviceId, commandListBean.getSocket(), commandListBean.getStatus());
					}catch(Exception ex){
											
					}
				}
			}
		}
		
		return commandListBean.getResult(); 
	}
	
	/**
	 * Takes the lock around getStatusAndSetCommandFail. An unknown key gives HANDLE_NOT_EXIST.
	 * There is no STARTED check here, unlike the other lock wrappers.
	 */
	private CCommandListBean syncSetCommandFail(Object oSocketHashCode,boolean bSequenceValid,int nSequenceId,int nErrorCode,String sErrorDescription){
		CCommandListBean commandListBean = new CCommandListBean();
		
		lock.lock();
		if(g_HandleMap.getContainer().containsKey(oSocketHashCode)){
			commandListBean = getStatusAndSetCommandFail(oSocketHashCode, bSequenceValid, nSequenceId, nErrorCode, sErrorDescription);
		}else{
			commandListBean.setResult(ENUM_COMMUNICATION_COMMAND_ADD_RESULT_HANDLE_NOT_EXIST);
		}
		lock.unlock();
		
		return commandListBean;
	}
	
	/**
	 * Expects the lock to be held. It records the socket object and the removed commands, then the
	 * remaining count and the handle status, which callers use to decide on the empty event. A
	 * single sequence id that is not present leaves the list empty, and the result is still
	 * SUCCESS.
	 */
	private CCommandListBean getStatusAndSetCommandFail(Object oSocketHashCode,boolean blnSequenceValid,int iSequenceId,int iErrorCode,String strErrorDescription){
		CCommandListBean commandListBean = new CCommandListBean();
		CCommunicationHandle handle = null;
		CCommunicationCommand command = null;
		Object oSocket = null;
		
		if(g_HandleMap.getContainer().containsKey(oSocketHashCode)){
			try{
				handle = g_HandleMap.get(oSocketHashCode);
				oSocket = g_GroupMap.get(handle.getGroupId()).getHandleMap().get(oSocketHashCode);
			}catch(Exception ex){
				
			}
			
			commandListBean.setSocket(oSocket);
			// All commands of the handle are collected, each is given the error code, and then the
			// whole map is cleared. The code is stored on the command, so later error callbacks
			// can read it.
			if(blnSequenceValid == false){//清空句柄下所有命令
				Iterator<Integer> iterator = handle.getCommandMap().getContainer().keySet().iterator();
				while(iterator.hasNext()){
					int key = iterator.next();
					
					try{
						commandListBean.getCommandList().add(handle.getCommandMap().get(key));
						handle.getCommandMap().get(key).setErrorCode(iErrorCode);
					}catch(Exception ex){
						
					}
				}

				try{
					handle.getCommandMap().removeAll();
				}catch(Exception ex){
					
				}

				try{
					g_HandleMap.put(oSocketHashCode, handle);
				}catch(Exception ex){
					
				}
			}else{//清空该句柄的某条命令
				// In single-command mode, the command is removed without writing the error code
				// onto it.
				if(handle.getCommandMap().getContainer().containsKey(iSequenceId)){
					try{
						command = handle.getCommandMap().get(iSequenceId);
						commandListBean.getCommandList().add(command);
						handle.getCommandMap().remove(iSequenceId);
						g_HandleMap.put(oSocketHashCode, handle);
					}catch(Exception ex){
						
					}
				}
			}
			// This is the count after the removal; it is always 0 after a clear-all.
			commandListBean.setCommandNumber(handle.getCommandMap().size());
			commandListBean.setStatus(handle.getStatus());

			commandListBean.setResult(ENUM_COMMUNICATION_COMMAND_ADD_RESULT_SUCCESS);
		}else{
			commandListBean.setResult(ENUM_COMMUNICATION_COMMAND_ADD_RESULT_HANDLE_NOT_EXIST);
		}
		
		return commandListBean;
	}
	
	//设置命令结果
	public int setCommandResult(Object oSocketHashCode,int nSequenceId,byte[] bArray){
		
		// Completes one command: OnCommunicationCommandResult fires with the caller's bytes,
		// followed by OnCommunicationCommandEmpty if no commands remain. A sequence id that is not
		// pending returns PARAMETER_IS_NULL (610) and no event fires. A null key returns
		// HANDLE_IS_NULL without locking.
		CCommandListBean commandListBean = null;
		
		if(oSocketHashCode != null){
			commandListBean = syncSetCommandResult(oSocketHashCode, nSequenceId);
		}else{
			commandListBean = new CCommandListBean();
			commandListBean.setResult(ENUM_COMMUNICATION_COMMAND_ADD_RESULT_HANDLE_IS_NULL);
		}
		
		if(commandListBean.getResult() == ENUM_COMMUNICATION_COMMAND_ADD_RESULT_SUCCESS){
			//触发命令完成事件
			ICommunicationGroupEvent communicationGroupEvent = getICommunicationGroupEvent();
			int serviceId = getServiceId();
			if(communicationGroupEvent != null){
				for(int i = 0;i < commandListBean.getCommandList().size();i++){
					try{
						communicationGroupEvent.OnCommunicationCommandResult(serviceId, 
								                                             commandListBean.getSocket(), 
								                                             nSequenceId, 
								                                             commandListBean.getCommandList().get(i).getCommandItem(),
								                                             bArray);
					}catch(Exception ex){
						
					}
				}
				
				if(commandListBean.getCommandNumber() == 0){
					communicationGroupEvent.OnCommunicationCommandEmpty(serviceId, commandListBean.getSocket(), commandListBean.getStatus());
				}
			}
		}
		
		return commandListBean.getResult();
	}
	
	/**
	 * Under the lock, this removes the command and records the socket object, the remaining count
	 * and the handle status for the events fired after unlocking.
	 */
	private CCommandListBean syncSetCommandResult(Object oSocketHashCode,int nSequenceId){
		CCommandListBean commandListBean = new CCommandListBean();
		CCommunicationHandle handle = null;
		Object oSocket = null;
		
		lock.lock();
		if(statusManager.getServiceStatus() == CServiceStatusManager.ENUM_MY_SERVICE_STATUS_STARTED){
			if(g_HandleMap.getContainer().containsKey(oSocketHashCode)){
				try{
					handle = g_HandleMap.get(oSocketHashCode);
					oSocket = g_GroupMap.get(handle.getGroupId()).getHandleMap().get(oSocketHashCode);
				}catch(Exception ex){
					
				}
				
				commandListBean.setSocket(oSocket);
				
				if(handle.getCommandMap().getContainer().containsKey(nSequenceId)){
					try{
						CCommunicationCommand command = handle.getCommandMap().remove(nSequenceId);
						commandListBean.getCommandList().add(command);
						
						g_HandleMap.put(oSocketHashCode, handle);
					}catch(Exception ex){
						
					}

					commandListBean.setCommandNumber(handle.getCommandMap().size());
					commandListBean.setStatus(handle.getStatus());
					
					lock.unlock();
					
				}else{
					lock.unlock();
					
					commandListBean.setResult(ENUM_COMMUNICATION_COMMAND_ADD_RESULT_PARAMETER_IS_NULL);
				}
			}else{
				lock.unlock();
				
				commandListBean.setResult(ENUM_COMMUNICATION_COMMAND_ADD_RESULT_HANDLE_NOT_EXIST);
			}
		}else{
			lock.unlock();
			
			commandListBean.setResult(ENUM_COMMUNICATION_COMMAND_ADD_RESULT_SERVICE_NOT_START); 
		}	
		
		return commandListBean;
	}
	
	//判断所有命令是否超时
	public int checkTimeout(){
		
		// Walks every stored command of every handle, removes those past their timeout and, after
		// unlocking, reports them. Handles emptied by this pass are collected separately so that
		// one empty event can be sent for each of them.
		CSmartMap<Object, CCommunicationHandle> communicationHandleMap = null;
		CSmartMap<Object, Object> socketHandleMap = null;
		CSmartList<CCommunicationCommand> listCommand = null;
		
		try{
			communicationHandleMap = new CSmartMap<Object, CCommunicationHandle>(HashMap.class,CSecurityLock.class);
			socketHandleMap = new CSmartMap<Object, Object>(HashMap.class,CSecurityLock.class);
			listCommand = new CSmartList<CCommunicationCommand>(ArrayList.class,CSecurityLock.class);
		}catch(Exception ex){
			
		}

		
		lock.lock();
		
		// One timestamp is taken for the whole pass, so every command is compared against the same
		// moment.
		Date date = new Date();
		if(statusManager.getServiceStatus() == CServiceStatusManager.ENUM_MY_SERVICE_STATUS_STARTED){
			CCommunicationHandle handle = null;
			Object keyHandle = null;
			CCommunicationCommand command = null;
			int key = 0;
			Iterator<Object> itHandleKey = g_HandleMap.getContainer().keySet().iterator();
			while(itHandleKey.hasNext()){
				keyHandle = itHandleKey.next();
				handle = g_HandleMap.getContainer().get(keyHandle);

				Iterator<Integer> iterator = handle.getCommandMap().getContainer().keySet().iterator();
				while(iterator.hasNext()){
					key = iterator.next();

					command = null;
					try{
						command = handle.getCommandMap().get(key);
					}catch(Exception ex){
						
					}

					long lDateTime = date.getTime();
					// Elapsed whole seconds, truncated. Added at 10000 ms and checked at 15999 ms
					// gives 5; with a 5-second timeout, 5 > 5 fails, so the command expires only
					// once 6 seconds have elapsed.
					long lTimeInterval = (lDateTime - command.getCommandItem().getAddTime())/1000;
					if(lTimeInterval > command.getCommandItem().getSecondsOfTimeout()){
						// iterator.remove already takes the command out of the map, so the
						// following remove by key finds nothing left to remove.
						iterator.remove();//可能会导致命令数量为0，所以需要通知应用者命令为空，关键是取状态值
						
						try{
							handle.getCommandMap().remove(key);
							listCommand.add(command);
						}catch(Exception ex){
							
						}
						
						// The maps are keyed by handle, so a handle emptied by several expiries is
						// recorded only once. Its status and socket object are kept for the empty
						// event.
						if(handle.getCommandMap().size() == 0){
							try{
								communicationHandleMap.put(keyHandle,handle);
								socketHandleMap.put(keyHandle, g_GroupMap.get(handle.getGroupId()).getHandleMap().get(keyHandle));
							}catch(Exception ex){
								
							}
						}
					}
				}
			}
			
			lock.unlock();
			
			//触发超时事件
			ICommunicationGroupEvent communicationGroupEvent = getICommunicationGroupEvent();
			int serviceId = getServiceId();
			// After unlocking, empty events fire first for the emptied handles, then a timeout
			// event for each expired command. All of them share one try, so an exception from any
			// callback skips the rest; SUCCESS is returned either way.
			if(communicationGroupEvent != null){
				try{
					//如果超时命令将某个句柄下的所有命令删除，则通知命令为空
					Iterator<Object> itHandle = communicationHandleMap.getContainer().keySet().iterator();
					while(itHandle.hasNext()){
						keyHandle = itHandle.next();

						Object oSocket = socketHandleMap.get(keyHandle);
						
						communicationGroupEvent.OnCommunicationCommandEmpty(serviceId, oSocket, communicationHandleMap.get(keyHandle).getStatus());
					}

					for(int i = 0;i < listCommand.size();i++){
						communicationGroupEvent.OnCommunicationCommandTimeout(serviceId, 
								                                              listCommand.get(i).getCommandItem().getSocket(), 
								                                              listCommand.get(i).getSequenceId(),
								                                              listCommand.get(i).getCommandItem());
					}	
					
					return ENUM_COMMUNICATION_COMMAND_ADD_RESULT_SUCCESS;
				}catch(Exception ex){
					
				}
			}
			
			return ENUM_COMMUNICATION_COMMAND_ADD_RESULT_SUCCESS;
		}else{
			lock.unlock();
			
			return ENUM_COMMUNICATION_COMMAND_ADD_RESULT_SERVICE_NOT_START; 
		}
	}
	
	//全局错误码的定义和输出
	public static final int ERROR_CODE_BASE = 600;
	/**
	 * Success is 0 and failures run from 601 to 614 above ERROR_CODE_BASE; for example
	 * HANDLE_NOT_EXIST is 600 + 8 = 608.
	 */
	public static final int ENUM_COMMUNICATION_COMMAND_ADD_RESULT_SUCCESS = 0;
	public static final int ENUM_COMMUNICATION_COMMAND_ADD_RESULT_INVALIDARG = ERROR_CODE_BASE + 1;//操作失败
	public static final int ENUM_COMMUNICATION_COMMAND_ADD_RESULT_SERVICE_NOT_START = ERROR_CODE_BASE + 2;//服务未开启
	public static final int ENUM_COMMUNICATION_COMMAND_ADD_RESULT_GROUP_NOT_EXIST = ERROR_CODE_BASE + 3;//组不存在
	public static final int ENUM_COMMUNICATION_COMMAND_ADD_RESULT_GROUP_IS_NULL = ERROR_CODE_BASE + 4;//组为空
	public static final int ENUM_COMMUNICATION_COMMAND_ADD_RESULT_NO_HANDLE_IN_GROUP = ERROR_CODE_BASE + 5;//组中无句柄
	public static final int ENUM_COMMUNICATION_COMMAND_ADD_RESULT_ALL_HANDLE_FULL_BRUTHEN = ERROR_CODE_BASE + 6; //组中所用句柄已满载
	public static final int ENUM_COMMUNICATION_COMMAND_ADD_RESULT_OUTOFMEMORY = ERROR_CODE_BASE + 7;//內存不足
	public static final int ENUM_COMMUNICATION_COMMAND_ADD_RESULT_HANDLE_NOT_EXIST = ERROR_CODE_BASE + 8;//句柄不存在
	public static final int ENUM_COMMUNICATION_COMMAND_ADD_RESULT_HANDLE_IS_NULL = ERROR_CODE_BASE + 9;//句柄为空
	public static final int ENUM_COMMUNICATION_COMMAND_ADD_RESULT_PARAMETER_IS_NULL = ERROR_CODE_BASE + 10;//参数为空
	public static final int ENUM_COMMUNICATION_COMMAND_ADD_RESULT_HANDLE_INVALID = ERROR_CODE_BASE + 11;//句柄失效
	public static final int ENUM_COMMUNICATION_COMMAND_ADD_RESULT_HANDLE_IS_IN_GROUP = ERROR_CODE_BASE + 12;//该句柄已经在此组存在
	public static final int ENUM_COMMUNICATION_COMMAND_ADD_RESULT_EVENT_IS_ERROR = ERROR_CODE_BASE + 13;//在调用事件时出现错误
	public static final int ENUM_COMMUNICATION_COMMAND_ADD_RESULT_HANDLE_IS_MAX_CONNECTIONS = ERROR_CODE_BASE + 14;//该组句柄数量已最大
	
	/**
	 * Maps each result code to its message text. Any code outside the defined set falls to the
	 * default message.
	 */
	public String getErrorMessage(int errorCode){
		String strErrorMessage = "";
		
		switch(errorCode){
			case ENUM_COMMUNICATION_COMMAND_ADD_RESULT_SUCCESS:
				strErrorMessage = "操作成功";
				break;
			case ENUM_COMMUNICATION_COMMAND_ADD_RESULT_INVALIDARG:
				strErrorMessage = "操作失败";
				break;
			case ENUM_COMMUNICATION_COMMAND_ADD_RESULT_SERVICE_NOT_START:
				strErrorMessage = "通讯组不在运行中";
				break;
			case ENUM_COMMUNICATION_COMMAND_ADD_RESULT_GROUP_NOT_EXIST:
				strErrorMessage = "通讯组不存在";
				break;
			case ENUM_COMMUNICATION_COMMAND_ADD_RESULT_GROUP_IS_NULL:
				strErrorMessage = "通讯组为null";
				break;
			case ENUM_COMMUNICATION_COMMAND_ADD_RESULT_NO_HANDLE_IN_GROUP:
				strErrorMessage = "通讯组中没有句柄";
				break;
			case ENUM_COMMUNICATION_COMMAND_ADD_RESULT_ALL_HANDLE_FULL_BRUTHEN:
				strErrorMessage = "所有句柄已经满载";
				break;
			case ENUM_COMMUNICATION_COMMAND_ADD_RESULT_OUTOFMEMORY:
				strErrorMessage = "内存溢出";
				break;
			case ENUM_COMMUNICATION_COMMAND_ADD_RESULT_HANDLE_NOT_EXIST:
				strErrorMessage = "句柄不存在";
				break;
			case ENUM_COMMUNICATION_COMMAND_ADD_RESULT_HANDLE_IS_NULL:
				strErrorMessage = "句柄为null";
				break;
			case ENUM_COMMUNICATION_COMMAND_ADD_RESULT_PARAMETER_IS_NULL:
				strErrorMessage = "参数为null";
				break;
			case ENUM_COMMUNICATION_COMMAND_ADD_RESULT_HANDLE_INVALID:
				strErrorMessage = "句柄失效";
				break;
			case ENUM_COMMUNICATION_COMMAND_ADD_RESULT_HANDLE_IS_IN_GROUP:
				strErrorMessage = "该句柄已经在该组中存在";
				break;
			case ENUM_COMMUNICATION_COMMAND_ADD_RESULT_EVENT_IS_ERROR:
				strErrorMessage = "在调用事件时出现错误";
				break;
			case ENUM_COMMUNICATION_COMMAND_ADD_RESULT_HANDLE_IS_MAX_CONNECTIONS:
				strErrorMessage = "该组句柄数量已最大";
				break;
			default:
				strErrorMessage = "未知错误";
				break;
		}
		
		return strErrorMessage;
	}
}
