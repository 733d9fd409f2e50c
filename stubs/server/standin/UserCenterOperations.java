// Server stand-in: the user center's and address book's OA operations: password change, the
// feedback types and feedback, the company's department tree and its contacts.
package standin;

import com.gartatia.libraries.utilities.AESEncryptUtil;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class UserCenterOperations {

	static void register(final StandInServer server) {
		// result: 0 failure, 2 wrong old password, 3 new equals old, 1 changed (the next login needs it).
		server.register("OA_Password_Change", new StandInServer.Operation() {
			@Override
			public Object run(Map<String, String> params) throws Exception {
				JSONObject user = server.store.first("users", "id", params.get("userid"));
				String old = AESEncryptUtil.decrypt(params.get("pwd"));
				String neu = AESEncryptUtil.decrypt(params.get("newpwd"));
				int result;
				if (user == null || neu == null || neu.length() == 0) {
					result = 0;
				} else if (!user.optString("password").equals(old)) {
					result = 2;
				} else if (neu.equals(old)) {
					result = 3;
				} else {
					user.put("password", neu);
					result = 1;
				}
				return new JSONArray().put(new JSONObject().put("result", result));
			}
		});

		// Dictionary entries (id, mc) of a type; type 1 = feedback types.
		server.register("OA_PublicDictionaryType", new StandInServer.Operation() {
			@Override
			public Object run(Map<String, String> params) throws Exception {
				JSONArray rows = new JSONArray();
				for (JSONObject row : server.store.where("dictionary", "type", params.get("type"))) {
					rows.put(Store.pick(row, "id", "mc"));
				}
				return rows;
			}
		});

		// Stores the feedback (type id, text, attachments as {fileName, fileId} of the uploaded files)
		// in "feedbacks"; refused (0) when an attachment was not uploaded.
		server.register("OA_Feedback_Submitted", new StandInServer.Operation() {
			@Override
			public Object run(Map<String, String> params) throws Exception {
				String text = params.get("FbValue");
				int result = 0;
				if (text != null && text.trim().length() > 0
						&& server.store.first("dictionary", "id", params.get("FeedbackType")) != null) {
					String sent = params.get("FeedbackFjJsonData");
					JSONArray list = sent == null || sent.length() == 0 ? new JSONArray() : new JSONArray(sent);
					JSONArray annexes = new JSONArray();
					for (int i = 0; i < list.length(); i++) {
						JSONObject file = FileTransfer.find(server, list.getJSONObject(i).optString("filePath"));
						if (file == null) {
							return new JSONArray().put(new JSONObject().put("result", 0));
						}
						annexes.put(new JSONObject().put("fileName", list.getJSONObject(i).optString("fileName")).put("fileId", file.get("id")));
					}
					server.store.insert("feedbacks", "id", new JSONObject().put("userId", params.get("userid"))
							.put("type", params.get("FeedbackType")).put("text", text).put("annexes", annexes));
					result = 1;
				}
				return new JSONArray().put(new JSONObject().put("result", result));
			}
		});

		// The company's departments (type 3, the address book): id, orgName, parentName.
		// Contacts of a department, rows between..and (counted from 1), filtered by searchVal on
		// name, post or number.
		server.register("OA_Mail_list", new StandInServer.Operation() {
			@Override
			public Object run(Map<String, String> params) throws Exception {
				int between = Integer.parseInt(params.get("between"));
				int and = Integer.parseInt(params.get("and"));
				String search = params.get("searchVal") == null ? "" : params.get("searchVal").trim();
				JSONArray rows = new JSONArray();
				int n = 0;
				for (JSONObject row : server.store.where("contacts", "orgId", params.get("orgId"))) {
					if (search.length() > 0 && !(row.optString("userName").contains(search)
							|| row.optString("postName").contains(search) || row.optString("mobileNumber").contains(search))) {
						continue;
					}
					n++;
					if (n >= between && n <= and) {
						rows.put(Store.pick(row));
					}
				}
				return rows;
			}
		});
	}
}
