// SQL Server stand-in: a small TDS server on loopback that speaks as much of the TDS protocol (7.x, as
// the jTDS 1.3.1 driver uses it) as the app's SQLServerConnection needs: pre-login (answered "no
// encryption"), LOGIN7 with a user name and password, SQL batches (the "exec ..." texts the order screens
// send, and the few settings jTDS sends itself), answered with result sets of NVARCHAR / INT / FLOAT
// columns, several result sets in one answer, and error messages. What a batch runs is up to the
// Handler (standin.OrderProcedures runs the procedures against the server stand-in's store).
// Not part of the app: it runs in the server stand-in's process, started with it.
package standin.tds;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TdsServer {

	/** Runs one SQL batch: returns its result sets in order, or throws SqlError. */
	public interface Handler {
		List<ResultSet> run(String sql) throws SqlError;
	}

	/** One result set: column names and rows (values String, Integer/Long, Double/Float or null). */
	public static class ResultSet {
		public final String[] columns;
		public final List<Object[]> rows = new ArrayList<Object[]>();

		public ResultSet(String... columns) {
			this.columns = columns;
		}

		public ResultSet row(Object... values) {
			rows.add(values);
			return this;
		}
	}

	/** A server error message (number, text) that ends the batch; jTDS throws it as an SQLException. */
	public static class SqlError extends Exception {
		public final int number;

		public SqlError(int number, String message) {
			super(message);
			this.number = number;
		}
	}

	// Packet types (client -> server and back)
	private static final int PKT_SQL_BATCH = 0x01;
	private static final int PKT_RPC = 0x03;
	private static final int PKT_REPLY = 0x04;
	private static final int PKT_ATTENTION = 0x06;
	private static final int PKT_LOGIN7 = 0x10;
	private static final int PKT_PRELOGIN = 0x12;

	// Tokens of the reply stream
	private static final int TOKEN_COLMETADATA = 0x81;
	private static final int TOKEN_ERROR = 0xAA;
	private static final int TOKEN_LOGINACK = 0xAD;
	private static final int TOKEN_ROW = 0xD1;
	private static final int TOKEN_ENVCHANGE = 0xE3;
	private static final int TOKEN_DONE = 0xFD;

	// DONE status bits
	private static final int DONE_FINAL = 0x00;
	private static final int DONE_MORE = 0x01;
	private static final int DONE_ERROR = 0x02;
	private static final int DONE_COUNT = 0x10;

	// Column types: INTN, FLTN (nullable, with a length byte) and NVARCHAR
	private static final int TYPE_INTN = 0x26;
	private static final int TYPE_FLTN = 0x6D;
	private static final int TYPE_NVARCHAR = 0xE7;

	/** Collation sent with NVARCHAR columns and at login: Latin1_General_CI_AS (LCID 0x0409, sort 0x34). */
	private static final byte[] COLLATION = { 0x09, 0x04, (byte) 0xD0, 0x00, 0x34 };
	private static final Charset UCS2 = Charset.forName("UTF-16LE");
	private static final int PACKET_SIZE = 4096;

	private final ServerSocket socket;
	private final String user;
	private final String password;
	private final Handler handler;

	/** Listens on the loopback port; logins must give this user and password. */
	public TdsServer(int port, String user, String password, Handler handler) throws IOException {
		this.user = user;
		this.password = password;
		this.handler = handler;
		socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		Thread accept = new Thread(new Runnable() {
			@Override
			public void run() {
				acceptAll();
			}
		}, "tds-accept");
		accept.setDaemon(true);
		accept.start();
	}

	public int port() {
		return socket.getLocalPort();
	}

	public void stop() {
		try {
			socket.close();
		} catch (IOException e) {
			// closing anyway
		}
	}

	private void acceptAll() {
		while (!socket.isClosed()) {
			try {
				final Socket client = socket.accept();
				Thread thread = new Thread(new Runnable() {
					@Override
					public void run() {
						serve(client);
					}
				}, "tds-connection");
				thread.setDaemon(true);
				thread.start();
			} catch (IOException e) {
				return; // the server socket was closed
			}
		}
	}

	/** One connection: reads whole messages (packets up to the end-of-message bit) and answers each. */
	private void serve(Socket client) {
		try {
			DataInputStream in = new DataInputStream(client.getInputStream());
			OutputStream out = client.getOutputStream();
			boolean loggedIn = false;
			while (true) {
				int[] type = new int[1];
				byte[] message = readMessage(in, type);
				switch (type[0]) {
				case PKT_PRELOGIN:
					send(out, preLoginReply());
					break;
				case PKT_LOGIN7:
					Reply reply = new Reply();
					loggedIn = login(message, reply);
					send(out, reply.bytes());
					if (!loggedIn) {
						client.close();
						return;
					}
					break;
				case PKT_SQL_BATCH:
					send(out, batch(new String(message, UCS2)));
					break;
				case PKT_RPC:
					send(out, error(new SqlError(2812, "The stand-in runs SQL batches only, not RPC calls")));
					break;
				case PKT_ATTENTION:
					Reply done = new Reply();
					done.done(TOKEN_DONE, 0x20 /* attention acknowledged */, 0);
					send(out, done.bytes());
					break;
				default:
					client.close();
					return;
				}
			}
		} catch (EOFException e) {
			// the client closed the connection
		} catch (IOException e) {
			// the connection broke
		} finally {
			try {
				client.close();
			} catch (IOException e) {
				// closed
			}
		}
	}

	/** Reads packets (8-byte header: type, status, length, spid, packet id, window) up to end of message. */
	private static byte[] readMessage(DataInputStream in, int[] type) throws IOException {
		ByteArrayOutputStream message = new ByteArrayOutputStream();
		while (true) {
			type[0] = in.readUnsignedByte();
			int status = in.readUnsignedByte();
			int length = in.readUnsignedShort();
			in.skipBytes(4);
			byte[] data = new byte[length - 8];
			in.readFully(data);
			message.write(data);
			if ((status & 0x01) != 0) {
				return message.toByteArray();
			}
		}
	}

	/** Sends a reply message as packets of at most PACKET_SIZE bytes, the last marked end of message. */
	private static void send(OutputStream out, byte[] message) throws IOException {
		int offset = 0;
		int packetId = 1;
		do {
			int size = Math.min(PACKET_SIZE - 8, message.length - offset);
			boolean last = offset + size >= message.length;
			out.write(new byte[] { PKT_REPLY, (byte) (last ? 1 : 0), (byte) ((size + 8) >> 8), (byte) (size + 8), 0, 0,
					(byte) packetId++, 0 });
			out.write(message, offset, size);
			offset += size;
		} while (offset < message.length);
		out.flush();
	}

	/** Pre-login answer: version 9.0 and encryption "not supported" (the driver then logs in in clear). */
	private static byte[] preLoginReply() {
		// Option table: VERSION at offset 11 (6 bytes), ENCRYPTION at 17 (1 byte), terminator 0xFF.
		return new byte[] { 0x00, 0x00, 11, 0x00, 6, 0x01, 0x00, 17, 0x00, 1, (byte) 0xFF,
				9, 0, 0, 0, 0, 0, /* ENCRYPT_NOT_SUP */ 2 };
	}

	/** LOGIN7: checks the user name and password; answers LOGINACK and the settings, or an error. */
	private boolean login(byte[] m, Reply reply) {
		String loginUser = loginString(m, 40, false);
		String loginPassword = loginString(m, 44, true);
		String database = loginString(m, 68, false);
		if (!user.equals(loginUser) || !password.equals(loginPassword)) {
			reply.error(18456, 14, "Login failed for user '" + loginUser + "'.");
			reply.done(TOKEN_DONE, DONE_ERROR, 0);
			return false;
		}
		reply.envChange(1, database.isEmpty() ? "master" : database, "master");
		reply.envChangeBytes(7, COLLATION);
		reply.envChange(4, String.valueOf(PACKET_SIZE), String.valueOf(PACKET_SIZE));
		// LOGINACK: interface 1 (T-SQL), TDS 7.1 (the driver's "TDS 8.0"), program name and version 9.0.
		byte[] name = "Microsoft SQL Server".getBytes(UCS2);
		reply.b(TOKEN_LOGINACK).u16(1 + 4 + 1 + name.length + 4).b(1).b(0x71).b(0).b(0).b(1)
				.b(name.length / 2).bytes(name).b(9).b(0).b(0).b(0);
		reply.done(TOKEN_DONE, DONE_FINAL, 0);
		return true;
	}

	/** A LOGIN7 string: offset and length (in characters) at pos; the password is scrambled. */
	private static String loginString(byte[] m, int pos, boolean scrambled) {
		int offset = (m[pos] & 0xFF) | (m[pos + 1] & 0xFF) << 8;
		int chars = (m[pos + 2] & 0xFF) | (m[pos + 3] & 0xFF) << 8;
		byte[] text = Arrays.copyOfRange(m, offset, offset + chars * 2);
		if (scrambled) {
			// Each byte was nibble-swapped and XORed with 0xA5: undo both.
			for (int i = 0; i < text.length; i++) {
				int b = (text[i] & 0xFF) ^ 0xA5;
				text[i] = (byte) ((b << 4 | b >> 4) & 0xFF);
			}
		}
		return new String(text, UCS2);
	}

	/** Runs a batch: the handler's result sets, or its error. */
	private byte[] batch(String sql) {
		try {
			List<ResultSet> results = handler.run(sql.trim());
			Reply reply = new Reply();
			for (ResultSet result : results) {
				reply.resultSet(result);
				reply.done(TOKEN_DONE, DONE_MORE | DONE_COUNT, result.rows.size());
			}
			reply.done(TOKEN_DONE, DONE_FINAL, 0);
			return reply.bytes();
		} catch (SqlError e) {
			return error(e);
		} catch (RuntimeException e) {
			return error(new SqlError(50000, String.valueOf(e)));
		}
	}

	private static byte[] error(SqlError e) {
		Reply reply = new Reply();
		reply.error(e.number, 16, e.getMessage());
		reply.done(TOKEN_DONE, DONE_ERROR, 0);
		return reply.bytes();
	}

	/** The token stream of one reply, little-endian as TDS wants it. */
	private static class Reply {
		private final ByteArrayOutputStream out = new ByteArrayOutputStream();

		Reply b(int value) {
			out.write(value);
			return this;
		}

		Reply u16(int value) {
			return b(value & 0xFF).b(value >> 8 & 0xFF);
		}

		Reply u32(long value) {
			return u16((int) (value & 0xFFFF)).u16((int) (value >> 16 & 0xFFFF));
		}

		Reply bytes(byte[] bytes) {
			out.write(bytes, 0, bytes.length);
			return this;
		}

		/** B_VARCHAR: length in characters (one byte), then UCS-2 text. */
		Reply bVarchar(String text) {
			return b(text.length()).bytes(text.getBytes(UCS2));
		}

		/** US_VARCHAR: length in characters (two bytes), then UCS-2 text. */
		Reply usVarchar(String text) {
			return u16(text.length()).bytes(text.getBytes(UCS2));
		}

		void envChange(int type, String newValue, String oldValue) {
			b(TOKEN_ENVCHANGE).u16(1 + 1 + newValue.length() * 2 + 1 + oldValue.length() * 2).b(type)
					.bVarchar(newValue).bVarchar(oldValue);
		}

		void envChangeBytes(int type, byte[] newValue) {
			b(TOKEN_ENVCHANGE).u16(1 + 1 + newValue.length + 1).b(type).b(newValue.length).bytes(newValue).b(0);
		}

		/** DONE (TDS 7.1 form): status, current command, row count (4 bytes). */
		void done(int token, int status, int count) {
			b(token).u16(status).u16(0xC1 /* SELECT */).u32(count);
		}

		/** ERROR: number, state, class (severity), message, server name, procedure name, line. */
		void error(int number, int severity, String message) {
			Reply body = new Reply();
			body.u32(number).b(1).b(severity).usVarchar(message).bVarchar("standin").bVarchar("").u16(1);
			byte[] bytes = body.out.toByteArray();
			b(TOKEN_ERROR).u16(bytes.length).bytes(bytes);
		}

		/** COLMETADATA then one ROW a row. A column's type is that of its first non-null value. */
		void resultSet(ResultSet result) {
			int[] types = new int[result.columns.length];
			for (int c = 0; c < types.length; c++) {
				types[c] = TYPE_NVARCHAR;
				for (Object[] row : result.rows) {
					if (row[c] != null) {
						types[c] = row[c] instanceof Integer || row[c] instanceof Long ? TYPE_INTN
								: row[c] instanceof Number ? TYPE_FLTN : TYPE_NVARCHAR;
						break;
					}
				}
			}
			b(TOKEN_COLMETADATA).u16(types.length);
			for (int c = 0; c < types.length; c++) {
				// user type (2 bytes in TDS 7.1), flags: nullable
				u16(0).u16(0x0001).b(types[c]);
				if (types[c] == TYPE_NVARCHAR) {
					u16(8000).bytes(COLLATION);
				} else if (types[c] == TYPE_INTN) {
					b(4);
				} else {
					b(8);
				}
				bVarchar(result.columns[c]);
			}
			for (Object[] row : result.rows) {
				b(TOKEN_ROW);
				for (int c = 0; c < types.length; c++) {
					Object value = row[c];
					if (types[c] == TYPE_INTN) {
						if (value == null) {
							b(0);
						} else {
							b(4).u32(((Number) value).intValue());
						}
					} else if (types[c] == TYPE_FLTN) {
						if (value == null) {
							b(0);
						} else {
							long bits = Double.doubleToLongBits(((Number) value).doubleValue());
							b(8).u32(bits & 0xFFFFFFFFL).u32(bits >>> 32);
						}
					} else if (value == null) {
						u16(0xFFFF);
					} else {
						byte[] text = String.valueOf(value).getBytes(UCS2);
						u16(text.length).bytes(text);
					}
				}
			}
		}

		byte[] bytes() {
			return out.toByteArray();
		}
	}
}
