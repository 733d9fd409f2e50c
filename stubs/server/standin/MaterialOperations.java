// Server stand-in: the mix ratio (SYZJ_*) and raw material (YCL_*) functions of Common_PublicService,
// computed from the store's tasks, ratios (materials per cubic metre), stock (silos of each
// production line) and movements (weighed deliveries in, issues, returns, stocktaking differences).
package standin;

import static standin.ProductionOperations.cells;
import static standin.ProductionOperations.num;
import static standin.ProductionOperations.siteMatches;
import static standin.ProductionOperations.sum;
import static standin.ProductionOperations.wrap;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class MaterialOperations {

	static void register(final StandInServer server) {
		final Store store = server.store;
		// 配合比管理: task orders by state, newest first.
		server.registerFunction("SYZJ_PHB_LIST", request -> {
			JSONObject p = request.getJSONObject("Parameter");
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject task : ProductionOperations.sortedTasks(store, request)) {
				if (ProductionOperations.stateMatches(task, p.optString("状态"))) {
					rows.add(ProductionOperations.taskRow(store, task));
				}
			}
			return wrap(ProductionOperations.page(rows, p));
		});
		// 任务单配合比: the ratios made for a task, with their density (sum of the materials per m³).
		server.registerFunction("SYZJ_SGPB_LIST", request -> {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject ratio : store.where("ratios", "任务单编号", request.getJSONObject("Parameter").optString("任务单编号"))) {
				JSONObject row = Store.pick(ratio, "配合比编号", "任务单编号", "上传生产线", "是否上传");
				row.put("上传时间", ProductionOperations.date(ratio.optInt("day")) + " " + ratio.optString("at"));
				row.put("容重", num(sum(materials(ratio), "用量")));
				rows.add(row);
			}
			return wrap(rows);
		});
		// 任务单配合比报表: a ratio's materials per cubic metre.
		server.registerFunction("SYZJ_SGPB_REPORT", request -> {
			JSONObject ratio = store.first("ratios", "配合比编号", request.getJSONObject("Parameter").optString("配合比编号"));
			List<List<Object>> lines = new ArrayList<List<Object>>();
			if (ratio != null) {
				for (JSONObject material : materials(ratio)) {
					lines.add(cells(material.optString("材料名称"), material.optString("规格"), num(material.optDouble("用量"))));
				}
				lines.add(cells("合计", "", num(sum(materials(ratio), "用量"))));
			}
			return ProductionOperations.table(request, new Object[] { "材料名称", "规格", "每方用量(kg)" }, lines);
		});
		// 原材实时库存: [lines], then the silos of each line.
		server.registerFunction("YCL_SSKC_CHART", request -> {
			Map<String, JSONArray> lines = new LinkedHashMap<String, JSONArray>();
			for (JSONObject silo : store.rows("stock")) {
				if (siteMatches(request, silo)) {
					if (!lines.containsKey(silo.optString("生产线"))) {
						lines.put(silo.optString("生产线"), new JSONArray());
					}
					lines.get(silo.optString("生产线")).put(Store.pick(silo, "生产线", "品名", "剩余数量", "最大数量"));
				}
			}
			JSONArray titles = new JSONArray();
			JSONArray answer = new JSONArray().put(titles);
			for (Map.Entry<String, JSONArray> line : lines.entrySet()) {
				titles.put(new JSONObject().put("生产线", line.getKey()));
				answer.put(line.getValue());
			}
			return lines.isEmpty() ? new JSONArray() : answer;
		});
		// 原材进料: weights received on each of the last seven days, oldest first.
		server.registerFunction("YCL_JLTJ_CHART", request -> {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (int day = -6; day <= 0; day++) {
				List<JSONObject> in = movements(store, request, "入库", day, day);
				rows.add(new JSONObject().put("日期", ProductionOperations.date(day)).put("打印毛重", num(sum(in, "打印毛重")))
						.put("打印净重", num(sum(in, "打印净重"))).put("扣重", num(sum(in, "扣重"))));
			}
			return wrap(rows);
		});
		// 原材进销存: this month's figures of all materials.
		server.registerFunction("YCL_JXCTJ_CHART", request -> wrap(ProductionOperations.list(flows(store, request, null))));
		server.registerFunction("YCL_JLTJ_REPORT", request -> {
			List<List<Object>> lines = new ArrayList<List<Object>>();
			for (String name : materialNames(store, request)) {
				List<JSONObject> in = new ArrayList<JSONObject>();
				for (JSONObject move : movements(store, request, "入库", monthStart(), 0)) {
					if (name.equals(move.optString("品名"))) {
						in.add(move);
					}
				}
				if (!in.isEmpty()) {
					lines.add(cells(name, in.size(), num(sum(in, "打印毛重")), num(sum(in, "打印净重")), num(sum(in, "扣重")), num(sum(in, "数量"))));
				}
			}
			return ProductionOperations.table(request, new Object[] { "品名", "车次", "毛重(吨)", "净重(吨)", "扣重(吨)", "入库(吨)" }, lines);
		});
		server.registerFunction("YCL_JXCTJ_REPORT", request -> {
			List<List<Object>> lines = new ArrayList<List<Object>>();
			for (String name : materialNames(store, request)) {
				JSONObject f = flows(store, request, name);
				lines.add(cells(name, f.get("期初数量"), f.get("入库数量"), f.get("出库数量"), f.get("退货数量"), f.get("盈亏数量"), f.get("期末数量")));
			}
			return ProductionOperations.table(request, new Object[] { "品名", "期初", "入库", "出库", "退货", "盈亏", "期末" }, lines);
		});
	}

	static List<JSONObject> materials(JSONObject ratio) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		JSONArray array = ratio.optJSONArray("materials");
		for (int i = 0; array != null && i < array.length(); i++) {
			list.add(array.optJSONObject(i));
		}
		return list;
	}

	static int monthStart() {
		return -(LocalDate.now().getDayOfMonth() - 1);
	}

	static List<JSONObject> movements(Store store, JSONObject request, String type, int from, int to) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject move : store.rows("movements")) {
			int day = move.optInt("day");
			if (siteMatches(request, move) && type.equals(move.optString("类型")) && day >= from && day <= to) {
				list.add(move);
			}
		}
		return list;
	}

	static List<String> materialNames(Store store, JSONObject request) {
		List<String> names = new ArrayList<String>();
		for (String table : new String[] { "stock", "movements" }) {
			for (JSONObject row : store.rows(table)) {
				if (siteMatches(request, row) && !names.contains(row.optString("品名"))) {
					names.add(row.optString("品名"));
				}
			}
		}
		return names;
	}

	/**
	 * This month's flows of one material (all when name is null): in, out, returned, the stocktaking
	 * difference; the closing quantity is the stock now, the opening one what it was before them.
	 */
	static JSONObject flows(Store store, JSONObject request, String name) throws Exception {
		double[] totals = new double[4];
		String[] types = { "入库", "出库", "退货", "盘点" };
		for (int t = 0; t < types.length; t++) {
			for (JSONObject move : movements(store, request, types[t], monthStart(), 0)) {
				if (name == null || name.equals(move.optString("品名"))) {
					totals[t] += move.optDouble("数量");
				}
			}
		}
		double closing = 0;
		for (JSONObject silo : store.rows("stock")) {
			if (siteMatches(request, silo) && (name == null || name.equals(silo.optString("品名")))) {
				closing += silo.optDouble("剩余数量");
			}
		}
		double opening = closing - totals[0] + totals[1] + totals[2] - totals[3];
		return new JSONObject().put("期初数量", num(opening)).put("入库数量", num(totals[0])).put("出库数量", num(totals[1]))
				.put("退货数量", num(totals[2])).put("盈亏数量", num(totals[3])).put("盘点数量", num(closing))
				.put("期末数量", num(closing));
	}
}
