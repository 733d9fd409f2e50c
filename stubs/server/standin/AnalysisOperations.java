// Server stand-in: the decision analysis functions of Common_PublicService (SJFX_*), computed from
// the store's supplyContracts, tasks, deliveries and consumption (materials used by strength grade).
package standin;

import static standin.ProductionOperations.num;
import static standin.ProductionOperations.sum;
import static standin.ProductionOperations.wrap;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AnalysisOperations {

	static void register(final StandInServer server) {
		final Store store = server.store;
		// 合同供应分析: volumes signed in each of the last six months, oldest first.
		server.registerFunction("SJFX_HTGYFX", request -> {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			LocalDate month = LocalDate.now().withDayOfMonth(1).minusMonths(5);
			for (int i = 0; i < 6; i++, month = month.plusMonths(1)) {
				List<JSONObject> signed = new ArrayList<JSONObject>();
				for (JSONObject contract : store.rows("supplyContracts")) {
					LocalDate date = LocalDate.now().plusDays(contract.optInt("signDay"));
					if (contract.has("signDay") && date.getYear() == month.getYear() && date.getMonth() == month.getMonth()) {
						signed.add(contract);
					}
				}
				rows.add(new JSONObject().put("月份", month.getMonthValue() + "月").put("签订方量", num(sum(signed, "签订方量")))
						.put("追加方量", num(sum(signed, "追加方量"))));
			}
			return wrap(rows);
		});
		// 强度等级原材消耗成本: this month, by strength grade: volume produced, material cost, cost a m³.
		server.registerFunction("SJFX_QDDJYCXHCB_CHART", request -> {
			Map<String, double[]> grades = new LinkedHashMap<String, double[]>();
			for (JSONObject use : monthConsumption(store, null)) {
				double[] figures = grades.get(use.optString("砼强度"));
				if (figures == null) {
					figures = new double[2];
					grades.put(use.optString("砼强度"), figures);
				}
				figures[1] += use.optDouble("用量") * use.optDouble("单价");
			}
			for (JSONObject trip : ProductionOperations.monthDeliveries(store, request)) {
				JSONObject task = store.first("tasks", "任务单编号", trip.optString("任务单编号"));
				double[] figures = grades.get(task.optString("砼强度"));
				if (figures != null) {
					figures[0] += trip.optDouble("生产方量");
				}
			}
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (Map.Entry<String, double[]> grade : grades.entrySet()) {
				double[] f = grade.getValue();
				rows.add(new JSONObject().put("砼强度", grade.getKey()).put("生产方量", num(f[0])).put("金额合计", num(f[1]))
						.put("平均成本", num(f[0] > 0 ? f[1] / f[0] : 0)));
			}
			return rows.isEmpty() ? new JSONArray() : wrap(rows);
		});
		// 单个强度等级: this month's materials of one grade, quantity and cost.
		server.registerFunction("SJFX_QDDJYCXHCB_DGQD", request -> {
			Map<String, double[]> materials = new LinkedHashMap<String, double[]>();
			for (JSONObject use : monthConsumption(store, request.getJSONObject("Parameter").optString("砼强度"))) {
				double[] figures = materials.get(use.optString("材料名称规格"));
				if (figures == null) {
					figures = new double[2];
					materials.put(use.optString("材料名称规格"), figures);
				}
				figures[0] += use.optDouble("用量");
				figures[1] += use.optDouble("用量") * use.optDouble("单价");
			}
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (Map.Entry<String, double[]> material : materials.entrySet()) {
				rows.add(new JSONObject().put("材料名称规格", material.getKey()).put("用量", num(material.getValue()[0]))
						.put("金额", num(material.getValue()[1])));
			}
			return rows.isEmpty() ? new JSONArray() : wrap(rows);
		});
		// 合同供应分析列表: [clients, their contracts]; clients paged from 起始条数 (0-based) to 结束条数.
		server.registerFunction("SJFX_HTGYFX_HT_LIST", request -> {
			JSONObject p = request.getJSONObject("Parameter");
			Map<Integer, List<JSONObject>> clients = new LinkedHashMap<Integer, List<JSONObject>>();
			for (JSONObject contract : store.rows("supplyContracts")) {
				// Only the contracts of this analysis (other areas' contract rows lack a client).
				if (contract.has("ClientID") && ProductionOperations.stateMatches(contract, p.optString("合同状态"))) {
					if (!clients.containsKey(contract.optInt("ClientID"))) {
						clients.put(contract.optInt("ClientID"), new ArrayList<JSONObject>());
					}
					clients.get(contract.optInt("ClientID")).add(contract);
				}
			}
			List<List<JSONObject>> all = new ArrayList<List<JSONObject>>(clients.values());
			int from = Math.max(p.optInt("起始条数"), 0);
			int to = Math.min(p.optInt("结束条数"), all.size());
			JSONArray groups = new JSONArray();
			JSONArray children = new JSONArray();
			for (int i = from; i < to; i++) {
				List<JSONObject> contracts = all.get(i);
				groups.put(Store.pick(contracts.get(0), "ClientID", "客户名称").put("签订方量", num(sum(contracts, "签订方量")))
						.put("追加方量", num(sum(contracts, "追加方量"))));
				for (JSONObject contract : contracts) {
					children.put(contractRow(store, contract));
				}
			}
			return groups.length() == 0 ? new JSONArray() : new JSONArray().put(groups).put(children);
		});
		// 合同发货统计: a contract's planned and signed volumes by strength grade.
		server.registerFunction("SJFX_HTGYFX_HTFHTJ", request -> {
			JSONObject contract = store.first("supplyContracts", "合同编号", request.getJSONObject("Parameter").optString("合同编号"));
			Map<String, double[]> grades = new LinkedHashMap<String, double[]>();
			for (JSONObject task : tasksOf(store, contract)) {
				double[] figures = grades.get(task.optString("砼强度"));
				if (figures == null) {
					figures = new double[2];
					grades.put(task.optString("砼强度"), figures);
				}
				figures[0] += task.optDouble("计划方量") + task.optDouble("追加方量");
				figures[1] += sum(store.where("deliveries", "任务单编号", task.optString("任务单编号")), "签收方量");
			}
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (Map.Entry<String, double[]> grade : grades.entrySet()) {
				rows.add(new JSONObject().put("砼强度", grade.getKey()).put("计划方量", num(grade.getValue()[0]))
						.put("签收方量", num(grade.getValue()[1])).put("合同ID", contract.optInt("合同ID")));
			}
			return rows.isEmpty() ? new JSONArray() : wrap(rows);
		});
		// 合同任务单: a contract's tasks, of one grade when 砼强度 is given, by state.
		server.registerFunction("SJFX_HTGYFX_RWD_LIST", request -> {
			JSONObject p = request.getJSONObject("Parameter");
			JSONObject contract = store.first("supplyContracts", "合同编号", p.optString("合同编号"));
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject task : tasksOf(store, contract)) {
				String grade = p.optString("砼强度");
				if ((grade.isEmpty() || grade.equals(task.optString("砼强度")))
						&& ProductionOperations.stateMatches(task, p.optString("任务单状态"))) {
					rows.add(ProductionOperations.taskRow(store, task));
				}
			}
			return rows.isEmpty() ? new JSONArray() : wrap(ProductionOperations.page(rows, p));
		});
	}

	/** A contract's tasks, newest first (none for no contract). */
	static List<JSONObject> tasksOf(Store store, JSONObject contract) {
		List<JSONObject> tasks = new ArrayList<JSONObject>();
		if (contract != null) {
			for (JSONObject task : ProductionOperations.sortedTasks(store, new JSONObject())) {
				if (task.optInt("合同ID") == contract.optInt("合同ID")) {
					tasks.add(task);
				}
			}
		}
		return tasks;
	}

	/** A contract with its planned, signed and remaining volumes and its progress in per cent. */
	static JSONObject contractRow(Store store, JSONObject contract) throws JSONException {
		JSONObject row = Store.pick(contract, "合同ID", "合同编号", "ClientID", "客户名称", "工程名称", "合同性质", "施工单位", "签订方量",
				"追加方量", "合同状态");
		row.put("签订日期", ProductionOperations.date(contract.optInt("signDay")));
		double planned = 0;
		double signed = 0;
		for (JSONObject task : tasksOf(store, contract)) {
			if (!"供毕".equals(task.optString("状态"))) {
				planned += task.optDouble("计划方量") + task.optDouble("追加方量");
			}
			signed += sum(store.where("deliveries", "任务单编号", task.optString("任务单编号")), "签收方量");
		}
		double total = contract.optDouble("签订方量") + contract.optDouble("追加方量");
		row.put("已计划方量(正供、待供)", num(planned)).put("已签收方量(供毕)", num(signed));
		row.put("剩余方量", num(total - signed)).put("进度", num(total > 0 ? signed * 100 / total : 0));
		return row;
	}

	/** This month's consumption rows, of one grade or (null) all. */
	static List<JSONObject> monthConsumption(Store store, String grade) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject use : store.rows("consumption")) {
			if (ProductionOperations.inThisMonth(use.optInt("day")) && use.optInt("day") <= 0
					&& (grade == null || grade.equals(use.optString("砼强度")))) {
				rows.add(use);
			}
		}
		return rows;
	}
}
