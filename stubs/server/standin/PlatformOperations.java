// Server stand-in: the platform service, which turns a company code into that company's server address.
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
	}
}
