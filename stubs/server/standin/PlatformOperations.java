// Server stand-in: the platform service, which turns a company code into that company's server address
// and tells which version of the app it offers.
package standin;

import com.gartatia.libraries.utilities.AESEncryptUtil;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class PlatformOperations {

	static void register(final StandInServer server) {
		// The app sends the method name with a trailing space; the server matches it trimmed.
		server.register("Customer_Service", new StandInServer.Operation() {
			@Override
			public Object run(Map<String, String> params) throws Exception {
				String code = AESEncryptUtil.decrypt(params.get("customerCode"));
				JSONObject company = null;
				for (JSONObject row : server.store.rows("companies")) {
					if (row.optString("code").equalsIgnoreCase(code == null ? "" : code.trim())) {
						company = row;
					}
				}
				JSONObject answer = new JSONObject();
				// A company served here has the link "self": this stand-in's own address.
				String link = company == null ? "" : company.optString("service_link");
				answer.put("service_link", "self".equals(link) ? server.baseUrl() : link);
				answer.put("customer_name", company == null ? "" : company.optString("name"));
				return new JSONArray().put(answer);
			}
		});
		// The newest version of the app on offer (the highest version_code of appVersions); the app
		// compares it with its own versionCode and downloads it only when it is newer.
		server.register("AppVersion_Service", new StandInServer.Operation() {
			@Override
			public Object run(Map<String, String> params) throws Exception {
				JSONObject newest = null;
				for (JSONObject row : server.store.rows("appVersions")) {
					if (newest == null || row.optInt("version_code") > newest.optInt("version_code")) {
						newest = row;
					}
				}
				JSONArray answer = new JSONArray();
				if (newest != null) {
					answer.put(Store.pick(newest, "version_code", "version_name", "download_link"));
				}
				return answer;
			}
		});
	}
}
