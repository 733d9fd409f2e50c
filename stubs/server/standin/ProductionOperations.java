// Server stand-in: the production dispatch functions of Common_PublicService (SCDD_*), computed from
// the store's tasks, deliveries and vehicles. Rows carry "day" (days from today) and times of day,
// so the answers follow the date of the run. Shared helpers for the other dispatch-area operations.
package standin;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ProductionOperations {

	/** The task fields that the screens read as they stand in the store. */
	static final String[] TASK_FIELDS = { "任务单编号", "合同ID", "工程名称", "施工单位", "施工部位", "工地地址", "砼强度",
			"坍落度", "浇筑方式", "计划方量", "追加方量", "状态", "工地联系人", "工地联系电话", "前场工长", "备注", "站点" };

	static final String[] STATES = { "正供", "待供", "供毕" };

	static void register(final StandInServer server) {
		final Store store = server.store;
		// 今日看板: today's tasks by state, planned and shipped volumes, trips.
		server.registerFunction("SCDD_JRKB_CHART", request -> {
			List<JSONObject> tasks = tasksOn(store, request, 0);
			List<JSONObject> trips = deliveries(store, request, 0, 0);
			JSONObject row = new JSONObject();
			row.put("今日总任务单数", tasks.size());
			row.put("发车次数", trips.size());
			row.put("已开盘", MainPageOperations.count(tasks, "状态", "正供"));
			row.put("未开盘", MainPageOperations.count(tasks, "状态", "待供"));
			row.put("供毕", MainPageOperations.count(tasks, "状态", "供毕"));
			row.put("计划方量", num(sum(tasks, "计划方量") + sum(tasks, "追加方量")));
			row.put("发货方量", num(sum(trips, "发货方量")));
			return wrap(list(row));
		});
		// 生产滚动计划: the last seven days, oldest first, as the chart's day labels.
		server.registerFunction("SCDD_SCGDJH_CHART", request -> {
			JSONArray rows = new JSONArray();
			for (int day = -6; day <= 0; day++) {
				List<JSONObject> tasks = tasksOn(store, request, day);
				List<JSONObject> trips = deliveries(store, request, day, day);
				rows.put(new JSONObject().put("日期", date(day))
						.put("计划方量", num(sum(tasks, "计划方量") + sum(tasks, "追加方量")))
						.put("生产方量", num(sum(trips, "生产方量")))
						.put("发货方量", num(sum(trips, "发货方量"))));
			}
			return new JSONArray().put(rows);
		});
		// 砼方量统计: this month's deliveries.
		server.registerFunction("SCDD_TFLTJ_CHART", request -> wrap(list(volumes(monthDeliveries(store, request)))));
		// 砼剩退转统计: this month's deliveries.
		server.registerFunction("SCDD_TSTZTJ_CHART", request -> wrap(list(volumes(monthDeliveries(store, request)))));
		// 砼方量统计报表: one line a day of this month.
		server.registerFunction("SCDD_TFLTJ_REPORT", request -> {
			List<JSONObject> all = monthDeliveries(store, request);
			List<List<Object>> lines = new ArrayList<List<Object>>();
			int first = -(LocalDate.now().getDayOfMonth() - 1);
			for (int day = first; day <= 0; day++) {
				List<JSONObject> trips = new ArrayList<JSONObject>();
				for (JSONObject trip : all) {
					if (trip.optInt("day") == day) {
						trips.add(trip);
					}
				}
				if (!trips.isEmpty()) {
					JSONObject v = volumes(trips);
					lines.add(cells(date(day), trips.size(), v.get("生产方量"), v.get("系统小票量"), v.get("客户签字小票量"),
							v.get("退回方量"), v.get("作废方量")));
				}
			}
			return table(request, new Object[] { "日期", "车次", "生产方量", "发货方量", "签收方量", "退回方量", "作废方量" }, lines);
		});
		// 砼剩退转统计报表: this month's deliveries with a return, transfer or void.
		server.registerFunction("SCDD_TSTZTJ_REPORT", request -> {
			List<List<Object>> lines = new ArrayList<List<Object>>();
			for (JSONObject trip : monthDeliveries(store, request)) {
				if (trip.optDouble("退回方量") + trip.optDouble("转出方量") + trip.optDouble("转入方量") + trip.optDouble("作废方量") > 0) {
					lines.add(cells(trip.optString("发货单编号"), trip.optString("任务单编号"), trip.get("发货方量"), trip.get("签收方量"),
							trip.get("退回方量"), trip.get("转出方量"), trip.get("转入方量"), trip.get("作废方量")));
				}
			}
			return table(request, new Object[] { "发货单编号", "任务单编号", "发货方量", "签收方量", "退回方量", "转出方量", "转入方量", "作废方量" }, lines);
		});
		// 生产滚动计划: tasks planned from today on, by state.
		server.registerFunction("SCDD_SCGDJH_RWD_LIST", request -> {
			JSONObject p = request.getJSONObject("Parameter");
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject task : sortedTasks(store, request)) {
				if (task.optInt("day") >= 0 && stateMatches(task, p.optString("状态"))) {
					rows.add(taskRow(store, task));
				}
			}
			return wrap(page(rows, p));
		});
		// 发货单信息: a task's delivery notes; 类型 1 returned signed, 2 returned unsigned, 3 today's, 4 all.
		server.registerFunction("SCDD_SCGDJH_FWDXX", request -> {
			JSONObject p = request.getJSONObject("Parameter");
			String type = p.optString("类型");
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject trip : tripsOf(store, p.optString("任务单编号"))) {
				boolean returned = trip.optDouble("退回方量") > 0;
				if ("1".equals(type) && !(returned && "已签".equals(trip.optString("退回签收")))
						|| "2".equals(type) && !(returned && "未签".equals(trip.optString("退回签收")))
						|| "3".equals(type) && trip.optInt("day") != 0) {
					continue;
				}
				rows.add(tripRow(store, trip));
			}
			return wrap(page(rows, p));
		});
		// 今日任务单: today's tasks by state.
		server.registerFunction("SCDD_JRKB_LIST", request -> {
			JSONObject p = request.getJSONObject("Parameter");
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject task : tasksOn(store, request, 0)) {
				if (stateMatches(task, p.optString("状态"))) {
					rows.add(taskRow(store, task));
				}
			}
			return wrap(page(rows, p));
		});
		// 任务单车辆: today's trips of a task, in order.
		server.registerFunction("SCDD_JRKB_RWDCL", request -> {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject trip : tripsOf(store, request.getJSONObject("Parameter").optString("任务单编号"))) {
				if (trip.optInt("day") == 0) {
					rows.add(tripRow(store, trip));
				}
			}
			return wrap(rows);
		});
		// 车辆查询: vehicles by state (出厂 while a trip of today has not come back), with the counts.
		server.registerFunction("SCDD_JRKB_CLCX", request -> {
			JSONObject p = request.getJSONObject("Parameter");
			String wanted = p.optString("车辆状态");
			List<JSONObject> rows = new ArrayList<JSONObject>();
			JSONObject counts = new JSONObject().put("出厂", 0).put("待命", 0).put("异常", 0);
			for (JSONObject vehicle : store.rows("vehicles")) {
				if (!siteMatches(request, vehicle)) {
					continue;
				}
				JSONObject row = vehicleRow(store, vehicle);
				String state = row.getString("状态");
				counts.put(state, counts.getInt(state) + 1);
				if ("全部".equals(wanted) || state.equals(wanted)) {
					rows.add(row);
				}
			}
			return new JSONArray().put(new JSONArray(page(rows, p))).put(new JSONArray().put(counts));
		});
	}

	// ---- shared helpers ----

	static String date(int day) {
		return LocalDate.now().plusDays(day).toString();
	}

	static boolean inThisMonth(int day) {
		LocalDate date = LocalDate.now().plusDays(day);
		return date.getMonthValue() == LocalDate.now().getMonthValue() && date.getYear() == LocalDate.now().getYear();
	}

	/** SiteId <= 0 (no station chosen) means all stations. */
	static boolean siteMatches(JSONObject request, JSONObject row) {
		int site = request.optInt("SiteId", -1);
		return site <= 0 || row.optInt("站点") == site;
	}

	/** 全部 (or nothing) matches every state; 1, 2, 3 stand for 正供, 待供, 供毕. */
	static boolean stateMatches(JSONObject row, String wanted) {
		if (wanted == null || wanted.isEmpty() || "全部".equals(wanted)) {
			return true;
		}
		if (wanted.matches("[123]")) {
			wanted = STATES[Integer.parseInt(wanted) - 1];
		}
		return wanted.equals(row.optString("状态")) || wanted.equals(row.optString("合同状态"));
	}

	/** Tasks of the request's station, newest plan first. */
	static List<JSONObject> sortedTasks(Store store, JSONObject request) {
		List<JSONObject> tasks = new ArrayList<JSONObject>();
		for (JSONObject task : store.rows("tasks")) {
			if (siteMatches(request, task)) {
				tasks.add(task);
			}
		}
		Collections.sort(tasks, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				int byDay = Integer.compare(b.optInt("day"), a.optInt("day"));
				return byDay != 0 ? byDay : a.optString("planAt").compareTo(b.optString("planAt"));
			}
		});
		return tasks;
	}

	static List<JSONObject> tasksOn(Store store, JSONObject request, int day) {
		List<JSONObject> tasks = new ArrayList<JSONObject>();
		for (JSONObject task : sortedTasks(store, request)) {
			if (task.optInt("day") == day) {
				tasks.add(task);
			}
		}
		return tasks;
	}

	/** Deliveries from day "from" to day "to" whose task is of the request's station. */
	static List<JSONObject> deliveries(Store store, JSONObject request, int from, int to) {
		List<JSONObject> trips = new ArrayList<JSONObject>();
		for (JSONObject trip : store.rows("deliveries")) {
			JSONObject task = store.first("tasks", "任务单编号", trip.optString("任务单编号"));
			int day = trip.optInt("day");
			if (task != null && siteMatches(request, task) && day >= from && day <= to) {
				trips.add(trip);
			}
		}
		return trips;
	}

	static List<JSONObject> monthDeliveries(Store store, JSONObject request) {
		return deliveries(store, request, -(LocalDate.now().getDayOfMonth() - 1), 0);
	}

	/** A task's deliveries in the order they left the plant. */
	static List<JSONObject> tripsOf(Store store, String taskNumber) {
		List<JSONObject> trips = store.where("deliveries", "任务单编号", taskNumber);
		Collections.sort(trips, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				int byDay = Integer.compare(a.optInt("day"), b.optInt("day"));
				return byDay != 0 ? byDay : a.optString("outAt").compareTo(b.optString("outAt"));
			}
		});
		return trips;
	}

	/** The volume figures of some deliveries, under the names the charts read. */
	static JSONObject volumes(List<JSONObject> trips) throws JSONException {
		double signedBack = 0;
		double unsignedBack = 0;
		double inSigned = 0;
		for (JSONObject trip : trips) {
			if ("已签".equals(trip.optString("退回签收"))) {
				signedBack += trip.optDouble("退回方量");
			} else {
				unsignedBack += trip.optDouble("退回方量");
			}
			if (trip.optDouble("签收方量") > 0) {
				inSigned += trip.optDouble("转入方量");
			}
		}
		double produced = sum(trips, "生产方量");
		double manual = sum(trips, "手动方量");
		double signed = sum(trips, "签收方量");
		double visa = sum(trips, "签证量");
		return new JSONObject().put("生产方量", num(produced)).put("手动方量", num(manual)).put("自动方量", num(produced - manual))
				.put("系统小票量", num(sum(trips, "发货方量"))).put("发货方量", num(sum(trips, "发货方量")))
				.put("客户签字小票量", num(signed)).put("签收方量", num(signed)).put("签证量", num(visa))
				.put("工地实际用量", num(signed - signedBack + visa))
				.put("退回已签", num(signedBack)).put("退回未签", num(unsignedBack)).put("退回方量", num(signedBack + unsignedBack))
				.put("转出方量", num(sum(trips, "转出方量"))).put("转入方量", num(sum(trips, "转入方量")))
				.put("转入发货方量", num(sum(trips, "转入方量"))).put("转入签收方量", num(inSigned))
				.put("作废方量", num(sum(trips, "作废方量")));
	}

	/** A task as the lists and detail screens read it, with its delivery figures. */
	static JSONObject taskRow(Store store, JSONObject task) throws JSONException {
		JSONObject row = Store.pick(task, TASK_FIELDS);
		int day = task.optInt("day");
		row.put("工地计划开盘时间", date(day) + " " + task.optString("planAt"));
		row.put("调度计划开盘时间", date(day) + " " + task.optString("dispatchAt"));
		row.put("计划录入时间", date(day - 1) + " " + task.optString("enteredAt"));
		row.put("实际开盘时间", task.optString("openAt").isEmpty() ? "" : date(day) + " " + task.optString("openAt"));
		row.put("工地计划时间", row.get("工地计划开盘时间"));
		row.put("计划开盘时间", row.get("调度计划开盘时间"));
		row.put("数量", task.opt("计划方量"));
		List<JSONObject> trips = tripsOf(store, task.optString("任务单编号"));
		List<JSONObject> today = new ArrayList<JSONObject>();
		for (JSONObject trip : trips) {
			if (trip.optInt("day") == 0) {
				today.add(trip);
			}
		}
		JSONObject v = volumes(trips);
		double shipped = sum(trips, "发货方量");
		row.put("已发货方量", num(shipped)).put("累计发货方量", num(shipped)).put("发货方量", num(shipped));
		row.put("未发货方量", num(Math.max(0, task.optDouble("计划方量") + task.optDouble("追加方量") - shipped)));
		row.put("退回已签方量", v.get("退回已签")).put("退回未签方量", v.get("退回未签"));
		row.put("签收方量", v.get("签收方量"));
		row.put("本日生产方量", num(sum(today, "生产方量"))).put("本日发货方量", num(sum(today, "发货方量")));
		row.put("本日发车次数", today.size()).put("累计生产量", v.get("生产方量"));
		row.put("累计发车次数", trips.size()).put("发车次数", trips.size());
		JSONObject contract = store.first("supplyContracts", "合同ID", task.optString("合同ID"));
		if (contract == null) {
			contract = store.first("mc_contracts", "合同ID", task.optString("合同ID"));
		}
		if (contract != null) {
			row.put("合同编号", contract.optString("合同编号")).put("合同性质", contract.optString("合同性质"));
		}
		return row;
	}

	/** A delivery as the trip lists read it, with its vehicle and its number among the task's trips. */
	static JSONObject tripRow(Store store, JSONObject trip) throws JSONException {
		JSONObject row = Store.pick(trip, "发货单编号", "任务单编号", "车辆编号", "发货方量", "签收方量", "退回方量", "转出方量", "作废方量");
		JSONObject vehicle = store.first("vehicles", "车辆编号", trip.optString("车辆编号"));
		row.put("车牌号", vehicle == null ? "" : vehicle.optString("车牌号"));
		row.put("司机", vehicle == null ? "" : vehicle.optString("司机"));
		String day = date(trip.optInt("day"));
		row.put("出厂时间", day + " " + trip.optString("outAt"));
		row.put("创建时间", day + " " + trip.optString("outAt"));
		row.put("回厂时间", trip.optString("backAt").isEmpty() ? "" : day + " " + trip.optString("backAt"));
		List<JSONObject> trips = tripsOf(store, trip.optString("任务单编号"));
		int n = 0;
		while (trips.get(n) != trip) {
			n++;
		}
		row.put("第几车", n + 1);
		return row;
	}

	/** A vehicle with its state of today: 异常 as marked, 出厂 while a trip is out, else 待命. */
	static JSONObject vehicleRow(Store store, JSONObject vehicle) throws JSONException {
		JSONObject row = Store.pick(vehicle, "车辆编号", "车牌号", "司机", "容量");
		String state = vehicle.optBoolean("异常") ? "异常" : "待命";
		String swiped = vehicle.optString("刷卡时间");
		for (JSONObject trip : store.where("deliveries", "车辆编号", vehicle.optString("车辆编号"))) {
			if (trip.optInt("day") == 0 && trip.optString("outAt").compareTo(swiped) > 0) {
				swiped = trip.optString("outAt");
				if (!vehicle.optBoolean("异常")) {
					state = trip.optString("backAt").isEmpty() ? "出厂" : "待命";
				}
			}
		}
		row.put("状态", state);
		row.put("刷卡时间", date(0) + " " + swiped);
		return row;
	}

	static double sum(List<JSONObject> rows, String field) {
		double total = 0;
		for (JSONObject row : rows) {
			total += row.optDouble(field, 0);
		}
		return total;
	}

	/** A figure as the screens show it: whole numbers without decimals, others to two places. */
	static Number num(double value) {
		double rounded = Math.round(value * 100) / 100.0;
		if (rounded == Math.rint(rounded)) {
			return (long) rounded;
		}
		return rounded;
	}

	static List<JSONObject> list(JSONObject... rows) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		Collections.addAll(list, rows);
		return list;
	}

	/** One table of rows: the answer [[rows]] that screens read as result.get(0). */
	static JSONArray wrap(List<JSONObject> rows) {
		return new JSONArray().put(new JSONArray(rows));
	}

	/** 起始条数 / 结束条数 as the lists send them: rows from..to counted from 1 (0 as 1). */
	static List<JSONObject> page(List<JSONObject> rows, JSONObject parameter) {
		int from = Math.max(parameter.optInt("起始条数", 0), 1) - 1;
		int to = Math.min(parameter.optInt("结束条数", rows.size()), rows.size());
		return from >= to ? new ArrayList<JSONObject>() : new ArrayList<JSONObject>(rows.subList(from, to));
	}

	static List<Object> cells(Object... values) {
		List<Object> cells = new ArrayList<Object>();
		for (Object value : values) {
			cells.add(String.valueOf(value));
		}
		return cells;
	}

	/** A report table as the statistics report reads it: [[[header]], [[line], [line]...]]. */
	static JSONArray table(JSONObject request, Object[] header, List<List<Object>> lines) throws JSONException {
		JSONObject p = request.optJSONObject("Parameter");
		int from = Math.max(p == null ? 0 : p.optInt("起始条数", 0), 1) - 1;
		int to = Math.min(p == null ? lines.size() : p.optInt("结束条数", lines.size()), lines.size());
		JSONArray body = new JSONArray();
		for (int i = from; i < to; i++) {
			body.put(new JSONArray(lines.get(i)));
		}
		if (body.length() == 0) {
			return new JSONArray();
		}
		return new JSONArray().put(new JSONArray().put(new JSONArray().put(new JSONArray(header)))).put(new JSONArray().put(body));
	}
}
