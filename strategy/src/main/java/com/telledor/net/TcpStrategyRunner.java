/*
 * A line-based UTF-8 text client over a TCP socket, where each request is one line and each reply
 * is one line. It can connect by itself in start, which sends a login line and keeps the
 * connection only when the reply's first field is "0". It can also wrap a socket that is already
 * connected, as the terminal server in this document does, and then read and write lines with
 * getCommand and resCommand. The reader and writer are set only by open, so the I/O methods need
 * start or the socket constructor first.
 */
package com.telledor.net;

import com.telledor.strategy.StrategyRunner;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UncheckedIOException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class TcpStrategyRunner implements StrategyRunner {
	private final String host;
	private final int port;
	private Socket socket;
	private BufferedReader in;
	private BufferedWriter out;
	private boolean loggedIn;

	public TcpStrategyRunner(String host, int port) {
		this.host = host;
		this.port = port;
	}

	/**
	 * Host and port stay null and 0, so calling start on this instance would try to connect to
	 * them instead of using the given socket.
	 */
	public TcpStrategyRunner(Socket socket) throws IOException {
		this(null, 0);
		open(socket);
	}

	private void open(Socket socket) throws IOException {
		this.socket = socket;
		in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
		out = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8));
	}

	@Override
	public boolean start(String cmd, boolean create) {
		try {
			open(new Socket(host, port));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		// The login line is cmd followed by the create flag, so cmd "A|B" with create true becomes
		// "A|B|1". cmd is appended as it is, so its fields must already be encoded.
		String answer = sendCommandGetResult(new StringBuilder(cmd).append(UbbArgsMapper.SEPARATOR).append(create ? 1 : 0));
		// Only the first reply field decides the login. Any other code, such as "65", fails, and
		// the socket is closed.
		loggedIn = UbbArgsMapper.split(answer)[0].equals("0");
		if (!loggedIn)
			close();
		return loggedIn;
	}

	@Override
	public boolean isAlive() {
		// Socket.isClosed reflects only a local close, so a peer that went away still counts as
		// alive until the next read or write fails.
		return socket != null && !socket.isClosed();
	}

	@Override
	public boolean isConnected() {
		return loggedIn && isAlive();
	}

	@Override
	public void close() {
		try {
			socket.close();
		} catch (IOException e) {
			// The error is only printed; isConnected still turns false because isAlive reads the
			// socket's closed state.
			e.printStackTrace();
		}
	}

	@Override
	public void resCommand(String command) {
		try {
			// The newline ends the message, and the flush sends it at once because a reply is read
			// right after.
			out.write(command + "\n");
			out.flush();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	@Override
	public String getCommand() {
		try {
			// Returns null at end of stream; only sendCommandGetResult turns that into an error.
			return in.readLine();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	@Override
	public String sendCommandGetResult(UbbArgsMapper ubb) {
		return sendCommandGetResult(new StringBuilder(ubb.toString()));
	}

	@Override
	public synchronized String sendCommandGetResult(StringBuilder sb) {
		resCommand(sb.toString());
		String answer = getCommand();
		if (answer == null)
			throw new UncheckedIOException(new EOFException("The terminal server closed the connection"));
		return answer;
	}
}
