// Server stand-in: the main page's OA operations: the user's menu and interface permissions
// (OA_getSetroleid) and the message counts the background service polls (OA_getOffice_App_Masge).
package standin;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

class MainPageOperations {

	static void register(final StandInServer server) {
		// Permissions: "functions" is the catalogue (gnid, parentid, busiSign, name, orderid, pintType;
		// table 0 = station menu functions, 1 = interface functions), "stations" the stations (zdid,
		// name), "user_rights" what a user holds at a station (userid, zdid, signs). A sign grants
		// itself, every function under it and the functions above it.
		// Answer: table 0 = per station of the user a station row (parentid -1) and that station's
		// menu rows (zdid, gnid, names); table 1 = the interface rows (id = gnid) of all the user's
		// stations together.
		server.register("OA_getSetroleid", new StandInServer.Operation() {
			@Override
			public Object run(Map<String, String> params) throws Exception {
				JSONArray menus = new JSONArray();
				Set<String> all = new LinkedHashSet<String>();
				for (JSONObject right : server.store.where("user_rights", "userid", params.get("userid"))) {
					int zdid = right.getInt("zdid");
					JSONObject station = server.store.first("stations", "zdid", zdid);
					JSONArray signs = right.getJSONArray("signs");
					menus.put(menuRow(zdid * 1000, -1, 0, "", zdid, zdid, "", station.getString("name"), 0));
					for (JSONObject function : server.store.where("functions", "table", 0)) {
						if (granted(function, signs)) {
							JSONObject parent = server.store.first("functions", "gnid", function.getInt("parentid"));
							menus.put(menuRow(zdid * 1000 + function.getInt("gnid"), function.getInt("parentid"),
									function.getInt("pintType"), function.getString("busiSign"), function.getInt("orderid"),
									zdid, parent == null ? station.getString("name") : parent.getString("name"),
									function.getString("name"), function.getInt("gnid")));
						}
					}
					for (int i = 0; i < signs.length(); i++) {
						all.add(signs.getString(i));
					}
				}
				JSONArray interfaces = new JSONArray();
				JSONArray allSigns = new JSONArray(all);
				for (JSONObject function : server.store.where("functions", "table", 1)) {
					if (granted(function, allSigns)) {
						interfaces.put(new JSONObject().put("id", function.getInt("gnid"))
								.put("parentid", function.getInt("parentid")).put("pintType", function.getInt("pintType"))
								.put("busiSign", function.getString("busiSign")).put("orderid", function.getInt("orderid")));
					}
				}
				return new JSONArray().put(menus).put(interfaces);
			}
		});

		// Counts for the user (table 0) and the account state (table 1). The counts read:
		// unreadOrder = "orders" rows made by the user (制表人) with isRead = 0;
		// mysq = "applications" rows with sponsorUserId = user and approvalstate = 0 (still in approval);
		// myapp = "applications" rows with currentUser = user and approvalstate = 0 (waiting for the user);
		// office = "documentReceivers" rows with userId = user and isRead = 0.
		// WhetherOnline / WhetherType come from the user's row of "users".
		server.register("OA_getOffice_App_Masge", new StandInServer.Operation() {
			@Override
			public Object run(Map<String, String> params) throws Exception {
				String user = params.get("userid");
				JSONObject counts = new JSONObject();
				counts.put("unreadOrder", count(server.store.where("orders", "制表人", user), "isRead", "0"));
				counts.put("mysq", count(server.store.where("applications", "sponsorUserId", user), "approvalstate", "0"));
				counts.put("myapp", count(server.store.where("applications", "currentUser", user), "approvalstate", "0"));
				counts.put("office", count(server.store.where("documentReceivers", "userId", user), "isRead", "0"));
				JSONObject row = server.store.first("users", "id", user);
				JSONObject state = new JSONObject();
				if (row != null) {
					state.put("WhetherOnline", row.optString("WhetherOnline")).put("WhetherType", row.optInt("WhetherType", 0));
				}
				return new JSONArray().put(new JSONArray().put(counts)).put(new JSONArray().put(state));
			}
		});
	}

	static JSONObject menuRow(int id, int parentid, int pintType, String busiSign, int orderid, int zdid,
			String parentName, String name, int gnid) throws Exception {
		return new JSONObject().put("id", id).put("parentid", parentid).put("pintType", pintType)
				.put("busiSign", busiSign).put("orderid", orderid).put("zdid", zdid).put("gnid", gnid)
				.put("ParentName", parentName).put("name", name);
	}

	/** The function's sign is a granted sign, lies under one, or lies above one. */
	static boolean granted(JSONObject function, JSONArray signs) throws Exception {
		String sign = function.getString("busiSign");
		for (int i = 0; i < signs.length(); i++) {
			String given = signs.getString(i);
			if (sign.equals(given) || sign.startsWith(given + "_") || given.startsWith(sign + "_")) {
				return true;
			}
		}
		return false;
	}

	static int count(List<JSONObject> rows, String field, String value) {
		int n = 0;
		for (JSONObject row : rows) {
			if (value.equals(row.optString(field))) {
				n++;
			}
		}
		return n;
	}
}
