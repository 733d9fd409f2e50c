// Server stand-in: the few contract functions of Common_PublicService that the order screens call
// (HTGL_HTLB_LIST, HTGL_GCMC_LIST, HTGL_JCXX_LIST), from the tables contracts, projects and base_data
// (data/f_contracts.json). A minimal version for the order screens' tests: the marketing area owns
// these functions.
package standin;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

class OrderContractOperations {

	static void register(final StandInServer server) {
		final Store store = server.store;

		// Contracts, searched by number or name (检索条件), paged.
		server.registerFunction("HTGL_HTLB_LIST", new StandInServer.Function() {
			@Override
			public Object run(JSONObject request) throws Exception {
				JSONObject p = request.getJSONObject("Parameter");
				String search = p.optString("检索条件");
				List<JSONObject> list = new ArrayList<JSONObject>();
				for (JSONObject contract : store.rows("contracts")) {
					if ((contract.optString("合同编号") + contract.optString("合同名称")).contains(search)) {
						list.add(contract);
					}
				}
				return OrderOperations.table(OrderOperations.page(list, p));
			}
		});

		// The projects of a contract.
		server.registerFunction("HTGL_GCMC_LIST", new StandInServer.Function() {
			@Override
			public Object run(JSONObject request) throws Exception {
				return OrderOperations.table(store.where("projects", "合同ID", request.getJSONObject("Parameter").optString("合同ID")));
			}
		});

		// Base data of one type (5: pouring types).
		server.registerFunction("HTGL_JCXX_LIST", new StandInServer.Function() {
			@Override
			public Object run(JSONObject request) throws Exception {
				return OrderOperations.table(store.where("base_data", "Type", request.getJSONObject("Parameter").optString("Type")));
			}
		});
	}
}
