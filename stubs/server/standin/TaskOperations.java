// Server stand-in: the task order and delivery note lists of the group interface (HTGL_RWD_LIST,
// HTGL_FHD_LIST), used by the analysis screens and marketing's project detail, computed from the
// store's tasks and deliveries. A task's 合同ID is that of a marketing contract (mc_contracts) or of
// an analysis contract (supplyContracts); the two keep apart numbers.
package standin;

import static standin.ProductionOperations.page;
import static standin.ProductionOperations.wrap;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

class TaskOperations {

	static void register(final StandInServer server) {
		final Store store = server.store;
		// A contract's task orders (合同ID "0" or none: all), of a project (工程ID "0" or none: all), newest
		// first, by state "" / 1 正供 / 2 待供 / 3 供毕.
		server.registerFunction("HTGL_RWD_LIST", request -> {
			JSONObject p = request.getJSONObject("Parameter");
			String contract = p.optString("合同ID", "0");
			String project = p.optString("工程ID", "0");
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject task : ProductionOperations.sortedTasks(store, request)) {
				if (("0".equals(contract) || contract.equals(task.optString("合同ID")))
						&& ("0".equals(project) || project.isEmpty() || project.equals(task.optString("工程ID")))
						&& ProductionOperations.stateMatches(task, p.optString("状态"))) {
					rows.add(ProductionOperations.taskRow(store, task));
				}
			}
			return wrap(page(rows, p));
		});
		// A task's delivery notes in the order the trucks left.
		server.registerFunction("HTGL_FHD_LIST", request -> {
			JSONObject p = request.getJSONObject("Parameter");
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject trip : ProductionOperations.tripsOf(store, p.optString("任务单编号"))) {
				rows.add(ProductionOperations.tripRow(store, trip));
			}
			return wrap(page(rows, p));
		});
	}
}
