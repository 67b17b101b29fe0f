package com.welrarix.stubs;

import com.welrarix.base.communication.common.command.CTCPSimpleMessage;
import com.welrarix.base.communication.common.command.CTCPSimpleMessageActiveTest;
import com.welrarix.base.communication.common.command.CTCPSimpleMessageActiveTestRet;
import com.welrarix.base.communication.common.command.CTCPSimpleMessageCommand;
import com.welrarix.base.communication.common.command.CTCPSimpleMessageCommandResult;
import com.welrarix.base.communication.common.command.CTCPSimpleMessageLogin;
import com.welrarix.base.communication.common.command.CTCPSimpleMessageLoginRet;
import com.welrarix.base.communication.common.command.CTCPSimpleMessageManageRet;
import com.welrarix.base.communication.common.command.CTCPSimpleMessageXMLCommand;
import com.welrarix.base.communication.common.command.CTCPSimpleMessageXMLCommandRet;
import com.welrarix.base.communication.tcpsimpleclient.protocol.CTCPSimpleMessageLogoutRet;
import com.welrarix.base.communication.tcpsimpleclient.protocol.CTCPSimpleMessageShortCommand;
import com.welrarix.base.util.CMemoryZip;
import com.welrarix.common.Md5;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * STAND-IN for the real server of the simple client protocol, which cannot be had here. It is a
 * small replacement written from the clients' own code, for trying and testing them on this
 * machine: plain java.net, one thread per connection, bound to 127.0.0.1, messages read and
 * written with the project's own message classes.
 * <ul>
 * <li>Login: checks the authenticator against its password; LoginRet gives result 0 and its max
 * connections, or a non-zero result and an error text.</li>
 * <li>ActiveTest: ActiveTestRet with its max connections. Logout: LogoutRet, then closes.</li>
 * <li>Command of a logged-in client: a plain command gets its own bytes back (zipped when the
 * request was), XML (6) an XMLCommandRet whose result text is the command text, manage (4) a
 * ManageRet that reports the number of logged-in connections.</li>
 * <li>A first message that is not a Login is a short command: checked the same way, answered once,
 * then the connection is closed.</li>
 * <li>It pushes commands, XML commands and ActiveTests to every logged-in client (typed lines on
 * standard input, or the public methods) and prints what the clients answer.</li>
 * </ul>
 * Usage: {@code CTCPSimpleServerStandIn port password maxConnections}; port 0 picks a free port.
 */
public class CTCPSimpleServerStandIn {

	private final String password;
	private final int maxConnections;
	private final ServerSocket serverSocket;
	private final Set<Connection> loggedIn = new CopyOnWriteArraySet<Connection>();
	private final AtomicInteger sequence = new AtomicInteger();
	private volatile boolean holdReplies;

	/**
	 * What the clients sent back: a CTCPSimpleMessageCommandResult for a pushed command, a
	 * CTCPSimpleMessageActiveTestRet for a pushed ActiveTest.
	 */
	public final BlockingQueue<CTCPSimpleMessage> answers = new LinkedBlockingQueue<CTCPSimpleMessage>();

	public CTCPSimpleServerStandIn(int port, String password, int maxConnections) throws IOException {
		this.password = password;
		this.maxConnections = maxConnections;
		serverSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		Thread acceptThread = new Thread("stand-in accept") {
			public void run() {
				while (!serverSocket.isClosed()) {
					try {
						new Connection(serverSocket.accept()).start();
					} catch (IOException e) {
						return;
					}
				}
			}
		};
		acceptThread.setDaemon(true);
		acceptThread.start();
	}

	public int getPort() {
		return serverSocket.getLocalPort();
	}

	public int getNumberOfLoggedInConnections() {
		return loggedIn.size();
	}

	/**
	 * While set, commands get no answer, so a client's command times out.
	 */
	public void setHoldReplies(boolean holdReplies) {
		this.holdReplies = holdReplies;
	}

	public void close() throws IOException {
		serverSocket.close();
		for (Connection connection : loggedIn) {
			connection.close();
		}
	}

	/** Pushes a command (id above 16) to every logged-in client. */
	public void pushCommand(int commandId, short secondsOfTimeout, byte[] data) throws IOException {
		CTCPSimpleMessageCommand msg = new CTCPSimpleMessageCommand(commandId);
		msg.messageCommandProperty.setSecondsOfTimeout(secondsOfTimeout);
		msg.messageCommandProperty.setBufferCommand(ByteBuffer.wrap(data));
		push(msg);
	}

	/** Pushes an XML command (command 6) to every logged-in client. */
	public void pushXMLCommand(String commandType, String command, short secondsOfTimeout) throws IOException {
		CTCPSimpleMessageXMLCommand xml = new CTCPSimpleMessageXMLCommand();
		xml.messageXMLCommandProperty.setStrCommandType(commandType);
		xml.messageXMLCommandProperty.setStrCommand(command);
		pushCommand(6, secondsOfTimeout, marshal(xml));
	}

	/** Pushes an ActiveTest to every logged-in client. */
	public void pushActiveTest() throws IOException {
		push(new CTCPSimpleMessageActiveTest());
	}

	private void push(CTCPSimpleMessage msg) throws IOException {
		msg.messageHeader.setISequenceId(sequence.incrementAndGet());
		byte[] bytes = marshal(msg);
		for (Connection connection : loggedIn) {
			connection.send(bytes);
		}
	}

	private static byte[] marshal(CTCPSimpleMessage msg) throws IOException {
		if (msg.marshalMessage() != 0) {
			throw new IOException(msg.getSError());
		}
		return Arrays.copyOf(msg.buffer.array(), msg.nLengthOfBuffer);
	}

	private boolean isAuthentic(int clientId, int timeStamp, byte[] authenticator) throws Exception {
		String strTimeStamp = String.format("%010d", timeStamp);
		byte[] bPassword = password.getBytes("ASCII");
		ByteBuffer info = ByteBuffer.allocate(4 + 9 + bPassword.length + 10);
		info.putInt(clientId).put(new byte[9]).put(bPassword).put(strTimeStamp.getBytes("ASCII"));
		return Arrays.equals(Md5.byteTo16Byte(info.array()), authenticator);
	}

	/**
	 * Does the work of a command and gives the result message for it.
	 */
	private CTCPSimpleMessageCommandResult answer(int commandId, int sequenceId, byte zipFlag, ByteBuffer data) throws IOException {
		CTCPSimpleMessageCommandResult ret = new CTCPSimpleMessageCommandResult(commandId, sequenceId);
		if (zipFlag != 0) {
			data = CMemoryZip.unZip(data).getData();
			if (data == null) {
				ret.messageCommandResultProperty.setResult(823);
				ret.messageCommandResultProperty.setErrorInfo("解压缩数据失败");
				return ret;
			}
		}
		if (commandId == 6) {
			CTCPSimpleMessageXMLCommand xml = new CTCPSimpleMessageXMLCommand();
			if (xml.unmarshalMessage(data.limit(), data) != 0) {
				ret.messageCommandResultProperty.setResult(803);
				ret.messageCommandResultProperty.setErrorInfo(xml.getSError());
				return ret;
			}
			CTCPSimpleMessageXMLCommandRet xmlRet = new CTCPSimpleMessageXMLCommandRet();
			xmlRet.messageXMLCommandRetProperty.setStrResult(xml.messageXMLCommandProperty.getStrCommand());
			data = ByteBuffer.wrap(marshal(xmlRet));
		} else if (commandId == 4) {
			CTCPSimpleMessageManageRet manageRet = new CTCPSimpleMessageManageRet();
			manageRet.pMessageManageRetProperty.setAdditionalInformation("logged-in connections: " + loggedIn.size());
			data = ByteBuffer.wrap(marshal(manageRet));
		} else if (zipFlag != 0) {
			data = CMemoryZip.zip(data, 1).getData();
			ret.messageCommandResultProperty.setZipFlag(zipFlag);
		}
		data.position(0);
		ret.messageCommandResultProperty.setCommandResultBuffer(data);
		return ret;
	}

	private class Connection extends Thread {
		private final Socket socket;
		private final OutputStream out;

		Connection(Socket socket) throws IOException {
			super("stand-in " + socket.getRemoteSocketAddress());
			setDaemon(true);
			this.socket = socket;
			this.out = socket.getOutputStream();
		}

		synchronized void send(byte[] bytes) throws IOException {
			out.write(bytes);
			out.flush();
		}

		void send(CTCPSimpleMessage msg) throws IOException {
			send(marshal(msg));
		}

		void close() {
			loggedIn.remove(this);
			try {
				socket.close();
			} catch (IOException e) {
			}
		}

		public void run() {
			try {
				DataInputStream in = new DataInputStream(socket.getInputStream());
				boolean first = true;
				while (true) {
					int length = in.readInt();
					if (length < 12) {
						System.out.println("stand-in: bad package length " + length);
						break;
					}
					ByteBuffer buffer = ByteBuffer.allocate(length).putInt(length);
					in.readFully(buffer.array(), 4, length - 4);
					CTCPSimpleMessage header = new CTCPSimpleMessage();
					header.unmarshalMessage(length, buffer);
					int commandId = header.messageHeader.getICommandId();
					if (first && commandId != 1) {
						disposeShortCommand(commandId, buffer);
						break;
					}
					first = false;
					if (!dispose(commandId, buffer)) {
						break;
					}
				}
			} catch (Exception e) {
				// the client closed the connection
			}
			close();
		}

		/**
		 * @return false when the connection is to be closed
		 */
		private boolean dispose(int commandId, ByteBuffer buffer) throws Exception {
			int length = buffer.limit();
			if (commandId == 1) {
				CTCPSimpleMessageLogin login = new CTCPSimpleMessageLogin();
				login.unmarshalMessage(length, buffer);
				CTCPSimpleMessageLoginRet ret = new CTCPSimpleMessageLoginRet();
				ret.messageHeader.setISequenceId(buffer.getInt(8));
				if (isAuthentic(login.messageLoginProperty.getIClientId(), login.messageLoginProperty.getITimeStamp(),
						login.messageLoginProperty.getByAuthenticationClient())) {
					ret.messageLoginRetProperty.setIMaxConnections(maxConnections);
					loggedIn.add(this);
				} else {
					ret.messageLoginRetProperty.setIResult(1);
					ret.messageLoginRetProperty.setStrErrorInfo("认证失败：客户端" + login.messageLoginProperty.getIClientId() + "的认证信息不正确");
				}
				send(ret);
			} else if (commandId == 2) {
				send(new CTCPSimpleMessageLogoutRet());
				return false;
			} else if (commandId == 3) {
				CTCPSimpleMessageActiveTestRet ret = new CTCPSimpleMessageActiveTestRet();
				ret.messageHeader.setISequenceId(buffer.getInt(8));
				ret.pMessageActiveTestRetProperty.setIMaxConnections(maxConnections);
				send(ret);
			} else if (commandId == 0x80000003) {
				CTCPSimpleMessageActiveTestRet ret = new CTCPSimpleMessageActiveTestRet();
				ret.unmarshalMessage(length, buffer);
				System.out.println("stand-in: ActiveTestRet, max connections " + ret.pMessageActiveTestRetProperty.getIMaxConnections());
				answers.add(ret);
			} else if (commandId < 0) {
				printResult(buffer);
			} else if (loggedIn.contains(this) && !holdReplies) {
				CTCPSimpleMessageCommand command = new CTCPSimpleMessageCommand();
				command.unmarshalMessage(length, buffer);
				send(answer(commandId, command.messageHeader.getISequenceId(), command.messageCommandProperty.getZipFlag(),
						command.messageCommandProperty.getBufferCommand()));
			}
			return true;
		}

		private void disposeShortCommand(int commandId, ByteBuffer buffer) throws Exception {
			CTCPSimpleMessageShortCommand command = new CTCPSimpleMessageShortCommand(commandId);
			CTCPSimpleMessageCommandResult ret;
			if (command.unmarshalMessage(buffer.limit(), buffer) != 0) {
				ret = new CTCPSimpleMessageCommandResult(commandId, 0);
				ret.messageCommandResultProperty.setResult(803);
				ret.messageCommandResultProperty.setErrorInfo(command.getSError());
			} else if (!isAuthentic(command.commandProperty.getClientId(), command.commandProperty.getTimeStamp(),
					command.commandProperty.getAuthenticationClient())) {
				ret = new CTCPSimpleMessageCommandResult(commandId, command.messageHeader.getISequenceId());
				ret.messageCommandResultProperty.setResult(1);
				ret.messageCommandResultProperty.setErrorInfo("认证失败：客户端" + command.commandProperty.getClientId() + "的认证信息不正确");
			} else {
				ret = answer(commandId, command.messageHeader.getISequenceId(), command.commandProperty.getZipFlag(),
						command.commandProperty.getBufferCommand());
			}
			send(ret);
		}

		private void printResult(ByteBuffer buffer) throws Exception {
			CTCPSimpleMessageCommandResult ret = new CTCPSimpleMessageCommandResult();
			ret.unmarshalMessage(buffer.limit(), buffer);
			int commandId = ret.messageHeader.getICommandId() & 0x7fffffff;
			String text = "";
			ByteBuffer data = ret.messageCommandResultProperty.getCommandResultBuffer();
			if (ret.messageCommandResultProperty.getZipFlag() != 0) {
				data = CMemoryZip.unZip(data).getData();
			}
			if (commandId == 6 && data.limit() > 0) {
				CTCPSimpleMessageXMLCommandRet xmlRet = new CTCPSimpleMessageXMLCommandRet();
				xmlRet.unmarshalMessage(data.limit(), data);
				text = xmlRet.messageXMLCommandRetProperty.getStrResult();
			} else if (data != null) {
				text = new String(data.array(), StandardCharsets.UTF_8);
			}
			System.out.println("stand-in: result of command " + commandId + " (sequence " + ret.messageHeader.getISequenceId() + "): "
					+ ret.messageCommandResultProperty.getResult() + " " + ret.messageCommandResultProperty.getErrorInfo() + " " + text);
			answers.add(ret);
		}
	}

	/**
	 * Typed lines: {@code command <id> <seconds> <text>}, {@code xml <type> <seconds> <text>},
	 * {@code active}, {@code quit}.
	 */
	public static void main(String[] args) throws Exception {
		if (args.length < 3) {
			System.out.println("usage: CTCPSimpleServerStandIn port password maxConnections");
			return;
		}
		CTCPSimpleServerStandIn server = new CTCPSimpleServerStandIn(Integer.parseInt(args[0]), args[1], Integer.parseInt(args[2]));
		System.out.println("stand-in server listening on 127.0.0.1:" + server.getPort()
				+ " (lines: command <id> <seconds> <text> | xml <type> <seconds> <text> | active | quit)");
		BufferedReader reader = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		while (true) {
			line = reader.readLine();
			if (line == null) {
				// no standard input: serve until the process is ended
				Thread.sleep(Long.MAX_VALUE);
			}
			String[] words = line.trim().split("\\s+", 4);
			try {
				if (words[0].equals("command") && words.length == 4) {
					server.pushCommand(Integer.parseInt(words[1]), Short.parseShort(words[2]), words[3].getBytes(StandardCharsets.UTF_8));
				} else if (words[0].equals("xml") && words.length == 4) {
					server.pushXMLCommand(words[1], words[3], Short.parseShort(words[2]));
				} else if (words[0].equals("active")) {
					server.pushActiveTest();
				} else if (words[0].equals("quit")) {
					break;
				} else if (!words[0].isEmpty()) {
					System.out.println("unknown line: " + line);
				}
			} catch (Exception e) {
				System.out.println("stand-in: " + e);
			}
		}
		server.close();
	}
}
