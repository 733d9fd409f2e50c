// Server stand-in: the office work of the OA service (messages, documents and their read marks),
// computed from the store's tables, and the HTTP upload and download of the files that documents and
// attachments name (the department/people tree is ApprovalOperations').
// Tables: messages (senderId, msgcontent, functionname, creationtime), messageReceivers (messageId, userId, isred: 0
// unread, 1 read), documentTypes (id as text, mc), documents (typeId, officialName, fileId,
// publisherId, creationTime, timeLimit, remark, attachments [{FJName, fileId}]), documentReceivers
// (documentId, userId, isRead: 0 unread, 1 read), files (id, name, text or uploaded bytes).
// Lists page by between/and as row numbers counted from 1, both included (row 0 does not exist).
package standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class OfficeOperations {

	static void register(final StandInServer server) {
		final Store store = server.store;
		new FileTransfer(server);

		// Messages sent to the user; type 0 unread, 1 read, anything else all; newest first.
		server.register("OA_getMsgReceive", new StandInServer.Operation() {
			@Override
			public Object run(Map<String, String> params) throws Exception {
				String type = params.get("type");
				String search = text(params.get("searchVal"));
				List<JSONObject> rows = new ArrayList<JSONObject>();
				for (JSONObject receiver : store.where("messageReceivers", "userId", params.get("userid"))) {
					JSONObject message = store.first("messages", "id", receiver.opt("messageId"));
					if (message == null || (("0".equals(type) || "1".equals(type)) && !type.equals(receiver.optString("isred")))
							|| !message.optString("msgcontent").contains(search)) {
						continue;
					}
					JSONObject row = Store.pick(message, "id", "msgcontent", "functionname", "creationtime");
					row.put("isred", receiver.optInt("isred"));
					row.put("username", userName(store, message.opt("senderId")));
					rows.add(row);
				}
				return page(newestFirst(rows, "creationtime"), params);
			}
		});

		// Messages the user sent, newest first; senduserid is the sender's name.
		server.register("OA_getMsgSend", new StandInServer.Operation() {
			@Override
			public Object run(Map<String, String> params) throws Exception {
				List<JSONObject> rows = new ArrayList<JSONObject>();
				for (JSONObject message : store.where("messages", "senderId", params.get("userid"))) {
					JSONObject row = Store.pick(message, "id", "msgcontent", "functionname", "creationtime");
					row.put("senduserid", userName(store, message.opt("senderId")));
					rows.add(row);
				}
				return page(newestFirst(rows, "creationtime"), params);
			}
		});

		// Read mark of a message (type 1) or a received document (type 2) for the user.
		server.register("OA_MsgRead", new StandInServer.Operation() {
			@Override
			public Object run(Map<String, String> params) throws Exception {
				boolean document = "2".equals(params.get("type"));
				int count = 0;
				for (JSONObject receiver : store.where(document ? "documentReceivers" : "messageReceivers", "userId", params.get("userid"))) {
					if (receiver.optString(document ? "documentId" : "messageId").equals(params.get("msgid"))) {
						receiver.put(document ? "isRead" : "isred", 1);
						count++;
					}
				}
				return new JSONArray().put(new JSONObject().put("result", count > 0 ? 1 : 0));
			}
		});

		// A new message of the user to the users named in userArray (ids joined by commas).
		server.register("OA_Add_Message", new StandInServer.Operation() {
			@Override
			public Object run(Map<String, String> params) throws Exception {
				List<String> receivers = userIds(store, params.get("userArray"));
				String content = text(params.get("msgContent"));
				if (receivers.isEmpty() || content.trim().isEmpty()) {
					return new JSONArray().put(new JSONObject().put("result", 0));
				}
				JSONObject message = new JSONObject().put("senderId", Integer.parseInt(params.get("userid")))
						.put("msgcontent", content).put("functionname", "一般消息").put("creationtime", now());
				store.insert("messages", "id", message);
				for (String userId : receivers) {
					store.insert("messageReceivers", null, new JSONObject().put("messageId", message.get("id"))
							.put("userId", Integer.parseInt(userId)).put("isred", 0));
				}
				return new JSONArray().put(new JSONObject().put("result", 1));
			}
		});

		// The document types (id as text, mc).
		server.register("OA_SelDocumentType", new StandInServer.Operation() {
			@Override
			public Object run(Map<String, String> params) throws Exception {
				JSONArray types = new JSONArray();
				for (JSONObject type : store.rows("documentTypes")) {
					types.put(Store.pick(type, "id", "mc"));
				}
				return types;
			}
		});

		// Per type: officiaType (number), officiaTypename and isredsum, the user's unread received documents.
		server.register("OA_DocumentTypeCount", new StandInServer.Operation() {
			@Override
			public Object run(Map<String, String> params) throws Exception {
				JSONArray counts = new JSONArray();
				for (JSONObject type : store.rows("documentTypes")) {
					int unread = 0;
					for (JSONObject receiver : store.where("documentReceivers", "userId", params.get("userid"))) {
						JSONObject document = store.first("documents", "id", receiver.opt("documentId"));
						if (document != null && type.optString("id").equals(document.optString("typeId")) && receiver.optInt("isRead") == 0) {
							unread++;
						}
					}
					counts.put(new JSONObject().put("officiaType", Integer.parseInt(type.optString("id")))
							.put("officiaTypename", type.optString("mc")).put("isredsum", unread));
				}
				return counts;
			}
		});

		// Documents received by the user, of the type in searchVal ("officiaType|<id>"), newest first.
		server.register("OA_DocumentReceived", new StandInServer.Operation() {
			@Override
			public Object run(Map<String, String> params) throws Exception {
				List<JSONObject> rows = new ArrayList<JSONObject>();
				for (JSONObject receiver : store.where("documentReceivers", "userId", params.get("userid"))) {
					JSONObject document = store.first("documents", "id", receiver.opt("documentId"));
					if (document != null && ofType(document, params.get("searchVal"))) {
						JSONObject row = documentRow(server, document);
						row.put("isRead", receiver.optInt("isRead"));
						rows.add(row);
					}
				}
				return page(newestFirst(rows, "creationTime"), params);
			}
		});

		// Documents the user sent, of the type in searchVal, newest first.
		server.register("OA_DocumentSent", new StandInServer.Operation() {
			@Override
			public Object run(Map<String, String> params) throws Exception {
				List<JSONObject> rows = new ArrayList<JSONObject>();
				for (JSONObject document : store.where("documents", "publisherId", params.get("userid"))) {
					if (ofType(document, params.get("searchVal"))) {
						rows.add(documentRow(server, document));
					}
				}
				return page(newestFirst(rows, "creationTime"), params);
			}
		});

		// A new document to the users of postidList; its original and attachments must have been
		// uploaded (a path names the uploaded file by its file name). result: the new id, 0 when
		// refused, -2 when the original belongs to another document already.
		server.register("OA_DocumentSend", new StandInServer.Operation() {
			@Override
			public Object run(Map<String, String> params) throws Exception {
				JSONObject data = new JSONObject(params.get("jsonData"));
				List<String> receivers = userIds(store, params.get("postidList"));
				JSONObject original = FileTransfer.find(server, data.optString("officialPath"));
				if (receivers.isEmpty() || data.optString("officialName").trim().isEmpty() || original == null
						|| store.first("documentTypes", "id", data.optString("officiaType")) == null) {
					return new JSONArray().put(new JSONObject().put("result", 0));
				}
				if (store.first("documents", "fileId", original.opt("id")) != null) {
					return new JSONArray().put(new JSONObject().put("result", -2));
				}
				JSONArray attachments = new JSONArray();
				String fjList = text(params.get("fjList"));
				JSONArray list = fjList.trim().isEmpty() ? new JSONArray() : new JSONArray(fjList);
				for (int i = 0; i < list.length(); i++) {
					JSONObject file = FileTransfer.find(server, list.getJSONObject(i).optString("FJPath"));
					if (file == null) {
						return new JSONArray().put(new JSONObject().put("result", 0));
					}
					attachments.put(new JSONObject().put("FJName", FileTransfer.bareName(list.getJSONObject(i).optString("FJName")))
							.put("fileId", file.get("id")));
				}
				JSONObject document = new JSONObject().put("typeId", data.optString("officiaType"))
						.put("officialName", data.optString("officialName")).put("fileId", original.get("id"))
						.put("publisherId", Integer.parseInt(params.get("userid"))).put("creationTime", now())
						.put("timeLimit", data.optString("timeLimit")).put("remark", data.optString("remark"))
						.put("attachments", attachments);
				store.insert("documents", "id", document);
				for (String userId : receivers) {
					store.insert("documentReceivers", null, new JSONObject().put("documentId", document.get("id"))
							.put("userId", Integer.parseInt(userId)).put("isRead", 0));
				}
				return new JSONArray().put(new JSONObject().put("result", document.get("id")));
			}
		});
	}

	/** A document as the lists show it: its file and attachments as download addresses. */
	private static JSONObject documentRow(StandInServer server, JSONObject document) throws Exception {
		JSONObject type = server.store.first("documentTypes", "id", document.optString("typeId"));
		JSONObject row = Store.pick(document, "id", "officialName", "creationTime", "timeLimit", "remark");
		row.put("officiaType", type == null ? "" : type.optString("mc"));
		row.put("publisher", userName(server.store, document.opt("publisherId")));
		row.put("officialPath", FileTransfer.address(server, document.opt("fileId")));
		JSONArray attachments = document.optJSONArray("attachments");
		JSONArray fj = new JSONArray();
		for (int i = 0; attachments != null && i < attachments.length(); i++) {
			JSONObject attachment = attachments.getJSONObject(i);
			fj.put(new JSONObject().put("FJName", attachment.optString("FJName"))
					.put("FJPath", FileTransfer.address(server, attachment.opt("fileId"))));
		}
		// no attachments: an empty text, as the screens expect
		row.put("fjJsiong", fj.length() > 0 ? fj : "");
		return row;
	}

	private static boolean ofType(JSONObject document, String searchVal) {
		String search = text(searchVal);
		String typeId = search.startsWith("officiaType|") ? search.substring("officiaType|".length()) : "";
		return typeId.isEmpty() || "null".equals(typeId) || typeId.equals(document.optString("typeId"));
	}

	/** The ids of known users in a comma-joined list. */
	private static List<String> userIds(Store store, String list) {
		List<String> ids = new ArrayList<String>();
		for (String id : text(list).split(",")) {
			if (!id.trim().isEmpty() && store.first("users", "id", id.trim()) != null && !ids.contains(id.trim())) {
				ids.add(id.trim());
			}
		}
		return ids;
	}

	private static String userName(Store store, Object id) {
		JSONObject user = store.first("users", "id", id);
		return user == null ? "" : user.optString("username");
	}

	private static List<JSONObject> newestFirst(List<JSONObject> rows, final String timeField) {
		Collections.sort(rows, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return b.optString(timeField).compareTo(a.optString(timeField));
			}
		});
		return rows;
	}

	/** Rows numbered from 1 whose number lies from between to and, both included. */
	private static JSONArray page(List<JSONObject> rows, Map<String, String> params) {
		int from = Integer.parseInt(params.get("between").trim());
		int to = Integer.parseInt(params.get("and").trim());
		JSONArray page = new JSONArray();
		for (int number = Math.max(from, 1); number <= to && number <= rows.size(); number++) {
			page.put(rows.get(number - 1));
		}
		return page;
	}

	private static String text(String value) {
		return value == null ? "" : value;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
