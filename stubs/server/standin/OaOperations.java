// Server stand-in: the OA service's operations (OA_*), computed from the store's tables.
package standin;

import com.gartatia.libraries.utilities.AESEncryptUtil;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class OaOperations {

	/** The fields of a user row that the login answers with (the app saves them as its user). */
	static final String[] USER_FIELDS = { "id", "username", "postId", "postName", "deptId", "corpId", "WhetherOnline" };

	static void register(final StandInServer server) {
		server.register("OA_userLogin", new StandInServer.Operation() {
			@Override
			public Object run(Map<String, String> params) throws Exception {
				JSONObject user = server.store.first("users", "loginName", params.get("username"));
				String password = AESEncryptUtil.decrypt(params.get("password"));
				if (user == null || !user.optString("password").equals(password)) {
					return new JSONArray().put(new JSONObject().put("Error", "用户名或密码错误，请重新输入"));
				}
				// Each login gets a new online mark; a device holding an older one is told (WhetherType 1:
				// logged in elsewhere) by the message service and logs out.
				user.put("WhetherOnline", String.valueOf(user.optInt("WhetherOnline") + 1));
				user.put("WhetherType", 1);
				return new JSONArray().put(Store.pick(user, USER_FIELDS));
			}
		});
	}
}
