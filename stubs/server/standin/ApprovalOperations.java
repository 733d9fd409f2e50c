// Server stand-in: the OA service's applications and approvals (templates, processes, the web form
// of a new application, my applications / my approvals / all approvals, flow nodes, seals,
// decisions), computed from the store's tables:
//   templateTypes, templates, templateFields, processes, processNodes, seals, organizations,
//   departments (and core's users), applications, applicationFields, approvalNodes, and files (an
//   application's "fjlist" names its attachments' rows there: attname, fileId).
// An application waits for the user named by its "currentUser" while its "approvalstate" is 0.
package standin;

import com.gartatia.libraries.utilities.AESEncryptUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ApprovalOperations {

	/** Path of the application form page (GET); OA_getProcessByTemplateId hands it on as "appurl". */
	static final String FORM_PATH = "/oa/ApprovalForm.aspx";

	private final StandInServer server;
	private final Store store;

	private ApprovalOperations(StandInServer server) {
		this.server = server;
		this.store = server.store;
	}

	static void register(final StandInServer server) {
		final ApprovalOperations ops = new ApprovalOperations(server);
		server.register("OA_getApprovalTemplateType", new StandInServer.Operation() {
			@Override
			public Object run(Map<String, String> params) throws Exception {
				return ops.templateTypes();
			}
		});
		server.register("OA_getProcessByTemplateId", new StandInServer.Operation() {
			@Override
			public Object run(Map<String, String> params) throws Exception {
				return ops.processes(params.get("templateId"));
			}
		});
		server.register("OA_getNewApproval", new StandInServer.Operation() {
			@Override
			public Object run(Map<String, String> params) throws Exception {
				return ops.newApprovalNodes(params.get("processId"), params.get("orgId"));
			}
		});
		server.register("OA_GetTree_Public", new StandInServer.Operation() {
			@Override
			public Object run(Map<String, String> params) throws Exception {
				return ops.tree(params.get("type"), params.get("userid"));
			}
		});
		server.register("OA_SendApproval", new StandInServer.Operation() {
			@Override
			public Object run(Map<String, String> params) throws Exception {
				return ops.send(params);
			}
		});
		server.register("OA_MyApplication", new StandInServer.Operation() {
			@Override
			public Object run(Map<String, String> params) throws Exception {
				return ops.list("mine", params);
			}
		});
		server.register("OA_MyApproval", new StandInServer.Operation() {
			@Override
			public Object run(Map<String, String> params) throws Exception {
				return ops.list("approver", params);
			}
		});
		server.register("OA_AllApproval", new StandInServer.Operation() {
			@Override
			public Object run(Map<String, String> params) throws Exception {
				return ops.list("all", params);
			}
		});
		server.register("OA_Get_TemplateField", new StandInServer.Operation() {
			@Override
			public Object run(Map<String, String> params) throws Exception {
				JSONArray answer = new JSONArray();
				for (JSONObject field : ops.sorted(ops.store.where("applicationFields", "serialnumber", params.get("serialNumber")), "sort")) {
					answer.put(Store.pick(field, "fieldchname", "fieldvalue"));
				}
				return answer;
			}
		});
		server.register("OA_getApproval_flowNodes", new StandInServer.Operation() {
			@Override
			public Object run(Map<String, String> params) throws Exception {
				return ops.flowNodes(params.get("serialNumber"), params.get("userid"));
			}
		});
		server.register("OA_getUserSeal", new StandInServer.Operation() {
			@Override
			public Object run(Map<String, String> params) throws Exception {
				JSONArray answer = new JSONArray();
				for (JSONObject seal : ops.store.where("seals", "userId", params.get("userid"))) {
					answer.put(Store.pick(seal, "sealName", "sealPath"));
				}
				return answer;
			}
		});
		server.register("OA_Submit_Approval", new StandInServer.Operation() {
			@Override
			public Object run(Map<String, String> params) throws Exception {
				return ops.decide(params);
			}
		});
		server.registerPath(FORM_PATH, new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				ops.servePage(exchange);
			}
		});
	}

	// ---- templates and processes

	JSONArray templateTypes() throws JSONException {
		JSONArray answer = new JSONArray();
		for (JSONObject type : store.rows("templateTypes")) {
			JSONArray templates = new JSONArray();
			for (JSONObject template : store.where("templates", "templatetype", type.opt("dm"))) {
				templates.put(Store.pick(template, "id", "templatename", "templatetype"));
			}
			answer.put(new JSONObject().put("dm", type.opt("dm")).put("mc", type.opt("mc"))
					.put("template", templates.length() == 0 ? "" : templates));
		}
		return answer;
	}

	/** [[processes of the template], [{appurl}]], or [] when the template has none. */
	JSONArray processes(String templateId) throws JSONException {
		JSONArray list = new JSONArray();
		for (JSONObject process : store.where("processes", "templateId", templateId)) {
			list.put(Store.pick(process, "id", "processName"));
		}
		if (list.length() == 0) {
			return list;
		}
		return new JSONArray().put(list).put(new JSONArray().put(new JSONObject().put("appurl", server.baseUrl() + FORM_PATH)));
	}

	/** The nodes of a process as the applicant sees them: fixed approvers by post, editable ones to pick. */
	JSONArray newApprovalNodes(String processId, String orgId) throws JSONException {
		JSONObject org = store.first("organizations", "id", orgId);
		JSONArray answer = new JSONArray();
		for (JSONObject node : sorted(store.where("processNodes", "processId", processId), "sort")) {
			JSONObject row = Store.pick(node, "id", "tnodename", "tnodetype", "postid", "rankId", "rankIdstatus");
			JSONObject approver = node.optInt("rankIdstatus") == 1 ? null : store.first("users", "postId", node.opt("postid"));
			JSONObject dept = approver == null ? null : store.first("departments", "id", approver.opt("deptId"));
			row.put("org", approver == null || org == null ? "" : org.optString("name"));
			row.put("dept", dept == null ? "" : dept.optString("name"));
			answer.put(row);
		}
		return answer;
	}

	// ---- the tree of organisations, departments and people

	/**
	 * type 4: organisations with their departments (a department is picked);
	 * type 5: organisations, departments and the people holding the post "userid" names (the node's
	 * rankId; 0 or none: everyone), ids as numbers; other types (messages, documents, address book):
	 * everyone. Ids are text but for type 5. Type 3 (the address book): the departments as rows of
	 * id, orgName (the department) and parentName (its organisation).
	 */
	JSONArray tree(String type, String userid) throws JSONException {
		if ("3".equals(type)) {
			JSONArray rows = new JSONArray();
			for (JSONObject dept : store.rows("departments")) {
				JSONObject org = store.first("organizations", "id", dept.opt("orgId"));
				rows.put(new JSONObject().put("id", dept.opt("id")).put("orgName", dept.optString("name"))
						.put("parentName", org == null ? "" : org.optString("name")));
			}
			return rows;
		}
		boolean departmentsOnly = "4".equals(type);
		boolean asText = !"5".equals(type);
		int rank = "5".equals(type) ? parseInt(userid, 0) : 0;
		JSONArray answer = new JSONArray();
		for (JSONObject org : store.rows("organizations")) {
			JSONArray depts = new JSONArray();
			for (JSONObject dept : store.where("departments", "orgId", org.opt("id"))) {
				JSONObject deptNode = node(dept.optString("name"), dept.opt("id"), org.opt("id"), asText);
				if (!departmentsOnly) {
					JSONArray people = new JSONArray();
					for (JSONObject user : store.where("users", "deptId", dept.opt("id"))) {
						if (rank == 0 || user.optInt("postId") == rank) {
							people.put(node(user.optString("username"), user.opt("id"), dept.opt("id"), asText));
						}
					}
					if (people.length() == 0) {
						continue;
					}
					deptNode.put("Thelower", people);
				}
				depts.put(deptNode);
			}
			if (depts.length() > 0) {
				answer.put(node(org.optString("name"), org.opt("id"), 0, asText).put("Thelower", depts));
			}
		}
		return answer;
	}

	private static JSONObject node(String name, Object id, Object pid, boolean asText) throws JSONException {
		return new JSONObject().put("pName", name).put("id", asText ? String.valueOf(id) : id).put("pid", asText ? String.valueOf(pid) : pid);
	}

	// ---- a new application

	/**
	 * FieldValues: the form page's JSON object (field name -> value, and the hidden orgId, deptId,
	 * replaceSendApproval); nodeList: the process nodes in order, an edited node carrying the picked
	 * person's id; files: [{FJName, FJPath}]. A required field left empty or a node without an
	 * approver refuses the application (result 0).
	 */
	JSONArray send(Map<String, String> params) throws JSONException {
		JSONObject user = store.first("users", "id", params.get("userid"));
		JSONObject template = store.first("templates", "id", params.get("templateId"));
		List<JSONObject> processNodes = sorted(store.where("processNodes", "processId", params.get("processId")), "sort");
		JSONObject values = new JSONObject(text(params.get("FieldValues"), "{}"));
		JSONArray nodeList = new JSONArray(text(params.get("nodeList"), "[]"));
		if (user == null || template == null || processNodes.isEmpty() || nodeList.length() != processNodes.size()) {
			return result(0, "申请信息不完整");
		}
		List<JSONObject> fields = sorted(store.where("templateFields", "templateId", template.opt("id")), "sort");
		for (JSONObject field : fields) {
			if (field.optInt("required") == 1 && values.optString(field.optString("fieldname")).trim().length() == 0) {
				return result(0, "请填写" + field.optString("fieldchname"));
			}
		}
		// The approver of each node: the picked person of an edited node, else the holder of its post.
		List<JSONObject> approvers = new ArrayList<JSONObject>();
		for (int i = 0; i < processNodes.size(); i++) {
			JSONObject node = processNodes.get(i);
			JSONObject sent = nodeList.getJSONObject(i);
			JSONObject approver = node.optInt("rankIdstatus") == 1 ? store.first("users", "id", sent.opt("id"))
					: store.first("users", "postId", node.opt("postid"));
			if (approver == null) {
				return result(0, "请编辑审批流程");
			}
			approvers.add(approver);
		}

		JSONArray attachments = attachments(params.get("files"));
		if (attachments == null) {
			return result(0, "附件未上传");
		}
		String serial = nextSerial();
		JSONObject application = new JSONObject();
		application.put("serialnumber", serial);
		application.put("templateId", template.opt("id"));
		application.put("templatename", template.optString("templatename"));
		application.put("processId", parseInt(params.get("processId"), 0));
		application.put("sponsorUserId", user.opt("id"));
		application.put("sponsorid", user.optString("username"));
		application.put("creationTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		application.put("approvalstate", 0);
		application.put("currentUser", approvers.get(0).opt("id"));
		application.put("approvalNodeId", params.get("approvalNodeId"));
		application.put("orgId", values.has("orgId") ? values.opt("orgId") : user.opt("corpId"));
		application.put("deptId", values.has("deptId") ? values.opt("deptId") : user.opt("deptId"));
		application.put("replaceSendApproval", values.optString("replaceSendApproval", "0"));
		application.put("fjlist", attachments);
		store.insert("applications", null, application);
		for (int i = 0; i < fields.size(); i++) {
			JSONObject field = fields.get(i);
			store.insert("applicationFields", null, new JSONObject().put("serialnumber", serial).put("sort", i + 1)
					.put("fieldchname", field.optString("fieldchname"))
					.put("fieldvalue", values.optString(field.optString("fieldname"))));
		}
		for (int i = 0; i < processNodes.size(); i++) {
			JSONObject node = processNodes.get(i);
			store.insert("approvalNodes", "nodeid", new JSONObject().put("serialnumber", serial).put("sort", i + 1)
					.put("tnodename", node.optString("tnodename")).put("tnodetype", node.optInt("tnodetype"))
					.put("reviseUser", approvers.get(i).opt("id")).put("reviseid", approvers.get(i).optString("username"))
					.put("approvalstate", 0).put("affixTo", "").put("revisetime", "").put("sealPath", ""));
		}
		return result(1, "");
	}

	/** The sent files joined to the uploaded ones (attname and the stored file's id); null when one
	 * was not uploaded. */
	private JSONArray attachments(String files) throws JSONException {
		JSONArray sent = new JSONArray(text(files, "[]"));
		JSONArray list = new JSONArray();
		for (int i = 0; i < sent.length(); i++) {
			JSONObject file = FileTransfer.find(server, sent.getJSONObject(i).optString("FJPath"));
			if (file == null) {
				return null;
			}
			list.put(new JSONObject().put("attname", FileTransfer.bareName(sent.getJSONObject(i).optString("FJName")))
					.put("fileId", file.get("id")));
		}
		return list;
	}

	private String nextSerial() {
		String prefix = "SQ" + new SimpleDateFormat("yyyyMMdd").format(new Date());
		int max = 0;
		for (JSONObject application : store.rows("applications")) {
			String serial = application.optString("serialnumber");
			if (serial.startsWith(prefix)) {
				max = Math.max(max, parseInt(serial.substring(prefix.length()), 0));
			}
		}
		return prefix + String.format("%03d", max + 1);
	}

	// ---- the lists

	/**
	 * mine: the user's applications in state apptype; approver: apptype 0 those waiting for the user,
	 * 1-3 those where the user's node was agreed / rejected / executed; all: every application in
	 * state apptype. searchVal filters by name or serial number; between/and page by row numbers
	 * counted from 1, both included, as the office lists do.
	 */
	JSONArray list(String which, Map<String, String> params) throws JSONException {
		String userid = params.get("userid");
		int apptype = parseInt(params.get("apptype"), 0);
		String search = text(params.get("searchVal"), "");
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject application : store.rows("applications")) {
			boolean shown;
			if ("mine".equals(which)) {
				shown = application.optString("sponsorUserId").equals(userid) && application.optInt("approvalstate") == apptype;
			} else if ("approver".equals(which)) {
				shown = apptype == 0 ? application.optInt("approvalstate") == 0 && application.optString("currentUser").equals(userid)
						: decidedBy(application, userid, apptype);
			} else {
				shown = application.optInt("approvalstate") == apptype;
			}
			if (shown && (search.length() == 0 || application.optString("templatename").contains(search)
					|| application.optString("serialnumber").contains(search))) {
				found.add(application);
			}
		}
		Collections.sort(found, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return b.optString("creationTime").compareTo(a.optString("creationTime"));
			}
		});
		int between = parseInt(params.get("between"), 1);
		int from = Math.max(between, 1) - 1;
		int to = Math.min(found.size(), parseInt(params.get("and"), found.size()));
		JSONArray answer = new JSONArray();
		for (int i = from; i < to; i++) {
			answer.put(listRow(found.get(i)));
		}
		return answer;
	}

	private boolean decidedBy(JSONObject application, String userid, int state) {
		for (JSONObject node : store.where("approvalNodes", "serialnumber", application.optString("serialnumber"))) {
			if (node.optString("reviseUser").equals(userid) && node.optInt("approvalstate") == state) {
				return true;
			}
		}
		return false;
	}

	private JSONObject listRow(JSONObject application) throws JSONException {
		JSONObject row = Store.pick(application, "serialnumber", "templatename", "sponsorid", "creationTime", "approvalstate");
		// attachments: a stored file's download address and its size in KB
		JSONArray files = application.optJSONArray("fjlist");
		JSONArray fj = new JSONArray();
		for (int i = 0; files != null && i < files.length(); i++) {
			JSONObject file = store.first("files", "id", files.getJSONObject(i).opt("fileId"));
			fj.put(new JSONObject().put("attname", files.getJSONObject(i).optString("attname"))
					.put("attpath", FileTransfer.address(server, files.getJSONObject(i).opt("fileId")))
					.put("fileSize", file == null ? 0 : (FileTransfer.size(file) + 1023) / 1024));
		}
		row.put("fjlist", fj.length() == 0 ? "" : fj);
		row.put("appurl", server.baseUrl() + FORM_PATH + "?serialNumber=" + application.optString("serialnumber"));
		return row;
	}

	// ---- the flow and its decisions

	/** The node that waits now: the first undecided one while the application is in progress. */
	private JSONObject currentNode(JSONObject application, List<JSONObject> nodes) {
		if (application == null || application.optInt("approvalstate") != 0) {
			return null;
		}
		for (JSONObject node : nodes) {
			if (node.optInt("approvalstate") == 0) {
				return node;
			}
		}
		return null;
	}

	JSONArray flowNodes(String serial, String userid) throws JSONException {
		JSONObject application = store.first("applications", "serialnumber", serial);
		List<JSONObject> nodes = sorted(store.where("approvalNodes", "serialnumber", serial), "sort");
		JSONObject current = currentNode(application, nodes);
		JSONArray answer = new JSONArray();
		for (int i = 0; i < nodes.size(); i++) {
			JSONObject node = nodes.get(i);
			JSONObject row = Store.pick(node, "nodeid", "tnodename", "tnodetype", "reviseid", "approvalstate", "affixTo", "revisetime");
			row.put("processtype", i == 0 ? 1 : 0);
			row.put("keshengp", node == current && node.optString("reviseUser").equals(userid) ? 1 : 0);
			answer.put(row);
		}
		return answer;
	}

	/**
	 * The user's decision on the node that waits: ApprovalStatus 1 agree, 2 reject (audit nodes),
	 * 3 execute (execution nodes). Agreeing or executing hands the application to the next node or
	 * passes it at the last; rejecting ends it.
	 */
	JSONArray decide(Map<String, String> params) throws JSONException {
		String serial = params.get("serialNumber");
		JSONObject application = store.first("applications", "serialnumber", serial);
		List<JSONObject> nodes = sorted(store.where("approvalNodes", "serialnumber", serial), "sort");
		JSONObject current = currentNode(application, nodes);
		int status = parseInt(params.get("ApprovalStatus"), 0);
		if (current == null || !current.optString("nodeid").equals(params.get("currNodeId"))
				|| !current.optString("reviseUser").equals(params.get("userid"))) {
			return result(0, "该节点不在您的审批中");
		}
		if (current.optInt("tnodetype") == 1 ? status != 3 : status != 1 && status != 2) {
			return result(0, "审批状态不正确");
		}
		current.put("approvalstate", status);
		current.put("affixTo", text(params.get("affixTo"), ""));
		current.put("sealPath", text(params.get("sealPath"), ""));
		current.put("revisetime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		JSONObject next = currentNode(application, nodes);
		if (status == 2) {
			application.put("approvalstate", 2).put("currentUser", 0);
		} else if (next == null) {
			application.put("approvalstate", 1).put("currentUser", 0);
		} else {
			application.put("currentUser", next.opt("reviseUser"));
		}
		return result(1, "");
	}

	// ---- the form page

	/**
	 * GET FORM_PATH?orgId=&deptId=&templateId=&processId=&replaceSendApproval= (AES-encrypted, as
	 * the new-application screen sends them): the template's form, with checkData() (undefined when
	 * valid, else the message) and getFieldVals() (JSON of the values) that the screen calls;
	 * GET FORM_PATH?serialNumber=: the filled form of an application, read only.
	 */
	void servePage(HttpExchange exchange) throws IOException {
		Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
		StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
				+ "<meta name=\"viewport\" content=\"width=device-width\"><title>申请表</title></head><body>");
		try {
			synchronized (store) {
				if (query.containsKey("serialNumber")) {
					filledForm(html, query.get("serialNumber"));
				} else {
					emptyForm(html, query);
				}
			}
		} catch (JSONException e) {
			throw new IOException(e);
		}
		byte[] bytes = html.append("</body></html>").toString().getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
		exchange.sendResponseHeaders(200, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private void emptyForm(StringBuilder html, Map<String, String> query) throws JSONException {
		String templateId = AESEncryptUtil.decrypt(query.get("templateId"));
		JSONObject template = store.first("templates", "id", templateId);
		html.append("<h3>").append(template == null ? "" : escape(template.optString("templatename"))).append("</h3><form id=\"f\">");
		for (String hidden : new String[] { "orgId", "deptId", "replaceSendApproval" }) {
			html.append("<input type=\"hidden\" name=\"").append(hidden).append("\" value=\"")
					.append(escape(text(AESEncryptUtil.decrypt(query.get(hidden)), ""))).append("\">");
		}
		StringBuilder checks = new StringBuilder();
		for (JSONObject field : sorted(store.where("templateFields", "templateId", templateId), "sort")) {
			String name = escape(field.optString("fieldname"));
			String label = escape(field.optString("fieldchname"));
			html.append("<p><label>").append(label).append(field.optInt("required") == 1 ? "*" : "").append("</label><br>");
			String type = field.optString("fieldtype");
			if ("select".equals(type)) {
				html.append("<select name=\"").append(name).append("\"><option value=\"\">请选择</option>");
				for (String option : field.optString("options").split(",")) {
					html.append("<option>").append(escape(option)).append("</option>");
				}
				html.append("</select>");
			} else if ("textarea".equals(type)) {
				html.append("<textarea name=\"").append(name).append("\"></textarea>");
			} else {
				html.append("<input type=\"").append("date".equals(type) || "number".equals(type) ? type : "text")
						.append("\" name=\"").append(name).append("\">");
			}
			html.append("</p>");
			if (field.optInt("required") == 1) {
				checks.append("if(!f.elements['").append(name).append("'].value.trim())return '请填写").append(label).append("';");
			}
		}
		html.append("</form><script>var f=document.getElementById('f');")
				.append("function checkData(){").append(checks).append("}")
				.append("function getFieldVals(){var v={};for(var i=0;i<f.elements.length;i++){var e=f.elements[i];")
				.append("if(e.name)v[e.name]=e.value;}return JSON.stringify(v);}</script>");
	}

	private void filledForm(StringBuilder html, String serial) throws JSONException {
		JSONObject application = store.first("applications", "serialnumber", serial);
		html.append("<h3>").append(application == null ? "" : escape(application.optString("templatename"))).append("</h3><table>");
		for (JSONObject field : sorted(store.where("applicationFields", "serialnumber", serial), "sort")) {
			html.append("<tr><th>").append(escape(field.optString("fieldchname"))).append("</th><td>")
					.append(escape(field.optString("fieldvalue"))).append("</td></tr>");
		}
		html.append("</table>");
	}

	/** The query's values; AES text keeps its '+' (the screen puts it in the url as it is). */
	private static Map<String, String> query(String raw) throws IOException {
		Map<String, String> map = new HashMap<String, String>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1).replace("+", "%2B"), "UTF-8"));
				}
			}
		}
		return map;
	}

	// ---- helpers

	List<JSONObject> sorted(List<JSONObject> rows, final String field) {
		Collections.sort(rows, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return a.optInt(field) - b.optInt(field);
			}
		});
		return rows;
	}

	private static JSONArray result(int result, String msg) throws JSONException {
		return new JSONArray().put(new JSONObject().put("result", result).put("msg", msg));
	}

	private static String text(String value, String empty) {
		return value == null || value.length() == 0 || "null".equals(value) ? empty : value;
	}

	private static int parseInt(String value, int otherwise) {
		try {
			return Integer.parseInt(value.trim());
		} catch (Exception e) {
			return otherwise;
		}
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
	}
}
