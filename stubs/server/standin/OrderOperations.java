// Server stand-in: the order functions of Common_PublicService (DDGL_*), computed from the tables
// orders, order_deliveries and order_rejections (data/orders.json) and the marketing area's contracts,
// projects, stations, base data and concrete prices (mc_*: a contract's strength grades are those of
// its concrete prices in effect, its stations those it is distributed to).
// An order belongs to the user in its field 制表人 (user id); isRead 0 means that user has not read it.
package standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class OrderOperations {

	static final SimpleDateFormat DAY = new SimpleDateFormat("yyyy-MM-dd");

	static void register(final StandInServer server) {
		final Store store = server.store;
		resolveRelativeDates(store);

		// Orders by source over the last seven days up to today (one row a day).
		server.registerFunction("DDGL_DDLY_CHART", new StandInServer.Function() {
			@Override
			public Object run(JSONObject request) throws Exception {
				JSONArray days = new JSONArray();
				Calendar day = Calendar.getInstance();
				day.add(Calendar.DAY_OF_MONTH, -6);
				for (int i = 0; i < 7; i++, day.add(Calendar.DAY_OF_MONTH, 1)) {
					String date = DAY.format(day.getTime());
					int web = 0, phone = 0;
					for (JSONObject order : store.rows("orders")) {
						if (order.optString("制表时间").startsWith(date)) {
							if ("手机".equals(order.optString("来源"))) {
								phone++;
							} else {
								web++;
							}
						}
					}
					days.put(new JSONObject().put("创建时间", date).put("网页订单量", web).put("手机订单量", phone)
							.put("总订单量", web + phone));
				}
				return new JSONArray().put(days);
			}
		});

		// The user's orders in one state (订单状态 = DDZT), searched and paged, newest first.
		server.registerFunction("DDGL_DD_LIST", new StandInServer.Function() {
			@Override
			public Object run(JSONObject request) throws Exception {
				JSONObject p = request.getJSONObject("Parameter");
				String search = p.optString("检索条件");
				List<JSONObject> list = new ArrayList<JSONObject>();
				for (JSONObject order : store.where("orders", "制表人", p.optString("用户ID"))) {
					if (order.optString("DDZT").equals(p.optString("订单状态")) && (search.isEmpty()
							|| (order.optString("订单编号") + order.optString("合同名称") + order.optString("工程名称")
									+ order.optString("施工部位")).contains(search))) {
						list.add(order);
					}
				}
				Collections.sort(list, new Comparator<JSONObject>() {
					@Override
					public int compare(JSONObject a, JSONObject b) {
						return b.optString("制表时间").compareTo(a.optString("制表时间"));
					}
				});
				return table(page(list, p));
			}
		});

		// Marks an order read.
		server.registerFunction("DDGL_DD_READ", new StandInServer.Function() {
			@Override
			public Object run(JSONObject request) throws Exception {
				JSONObject order = store.first("orders", "ID", request.getJSONObject("Parameter").optString("订单ID"));
				if (order == null) {
					return new JSONArray().put(new JSONObject().put("Result", 0));
				}
				order.put("isRead", 1);
				return new JSONArray().put(new JSONObject().put("Result", 1));
			}
		});

		// Adds (订单ID 0) an internal order, waiting for audit.
		server.registerFunction("DDGL_DD_AU", new StandInServer.Function() {
			@Override
			public Object run(JSONObject request) throws Exception {
				JSONObject p = request.getJSONObject("Parameter");
				JSONObject contract = store.first("mc_contracts", "合同ID", p.optString("合同ID"));
				JSONObject project = store.first("mc_projects", "ID", p.optString("工程ID"));
				if (contract == null || project == null) {
					return new JSONArray();
				}
				JSONObject grade = null;
				for (JSONObject row : grades(store, contract.optString("合同ID"))) {
					if (row.optString("ID").equals(p.optString("砼强度ID"))) {
						grade = row;
					}
				}
				JSONObject site = store.first("mc_stations", "Code", p.optString("初始分发站点"));
				String pouring = "";
				for (JSONObject row : store.where("mc_base", "Type", "5")) {
					if (row.optString("Status").equals(p.optString("浇筑方式ID"))) {
						pouring = row.optString("Definition");
					}
				}
				JSONObject order = new JSONObject();
				order.put("订单编号", "DD" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
				order.put("合同ID", contract.get("合同ID")).put("合同名称", contract.optString("合同名称"));
				order.put("工程ID", project.get("ID")).put("工程名称", project.optString("工程名称"));
				for (String field : new String[] { "施工部位", "备注", "坍落度", "计划方量", "原材料要求", "计划开盘时间", "工地地址" }) {
					order.put(field, p.optString(field));
				}
				order.put("制表人", p.optInt("制表人")).put("制表时间", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
				order.put("来源", "手机");
				order.put("砼强度ID", p.optString("砼强度ID")).put("砼强度", grade == null ? "" : grade.optString("StrengthLevel"));
				order.put("浇筑方式ID", p.optString("浇筑方式ID")).put("浇筑方式", pouring);
				order.put("运输距离", contract.optString("运输距离") + "公里");
				order.put("DDZT", 0).put("订单状态", "待审核").put("FFZT", 0).put("分发状态", "未分发");
				order.put("原始分发站", site == null ? "" : site.optString("U_Name")).put("实际分发站", "");
				order.put("BHZT", 0).put("是否驳回", "否").put("驳回次数", 0);
				order.put("工地联系人", contract.optString("工地联系人")).put("工地联系电话", contract.optString("工地联系电话"));
				order.put("isRead", 1);
				store.insert("orders", "ID", order);
				return new JSONArray().put(new JSONObject().put("ID", order.get("ID")).put("订单编号", order.get("订单编号")));
			}
		});

		// An order's tanker deliveries, paged.
		server.registerFunction("DDGL_FHD_LIST", new StandInServer.Function() {
			@Override
			public Object run(JSONObject request) throws Exception {
				JSONObject p = request.getJSONObject("Parameter");
				return table(page(store.where("order_deliveries", "订单ID", p.optString("订单ID")), p));
			}
		});

		// An order's rejections by the stations, paged.
		server.registerFunction("DDGL_DDBH_LIST", new StandInServer.Function() {
			@Override
			public Object run(JSONObject request) throws Exception {
				JSONObject p = request.getJSONObject("Parameter");
				return table(page(store.where("order_rejections", "订单编号", p.optString("订单编号")), p));
			}
		});

		// The stations a contract's orders may be sent to.
		server.registerFunction("DDGL_HTFFZD_LIST", new StandInServer.Function() {
			@Override
			public Object run(JSONObject request) throws Exception {
				JSONObject contract = store.first("mc_contracts", "合同ID", request.getJSONObject("Parameter").optString("合同ID"));
				List<JSONObject> sites = new ArrayList<JSONObject>();
				for (JSONObject station : store.rows("mc_stations")) {
					if (contract != null && ("," + contract.optString("站点") + ",").contains("," + station.optString("Code") + ",")) {
						sites.add(Store.pick(station, "Code", "U_Name"));
					}
				}
				return table(sites);
			}
		});

		// The strength grades of a contract.
		server.registerFunction("DDGL_QDDJ_LIST", new StandInServer.Function() {
			@Override
			public Object run(JSONObject request) throws Exception {
				return table(grades(store, request.getJSONObject("Parameter").optString("合同ID")));
			}
		});
	}

	/** A contract's strength grades (ID, StrengthLevel): those of its concrete prices in effect now
	 * (the set of the latest date not after today). */
	static List<JSONObject> grades(Store store, String contractId) throws JSONException {
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		String effective = "";
		List<JSONObject> prices = store.where("mc_concrete_prices", "合同ID", contractId);
		for (JSONObject price : prices) {
			String time = price.optString("Time");
			if (time.compareTo(now) <= 0 && time.compareTo(effective) > 0) {
				effective = time;
			}
		}
		List<JSONObject> grades = new ArrayList<JSONObject>();
		for (JSONObject price : prices) {
			if (price.optString("Time").equals(effective)) {
				grades.add(new JSONObject().put("ID", price.opt("Sys_ConcreteStrength_ID")).put("StrengthLevel", price.optString("强度等级")));
			}
		}
		return grades;
	}

	/** Rows 起始条数..结束条数 (1-based, both included; 0 starts at the first). */
	static List<JSONObject> page(List<JSONObject> list, JSONObject p) {
		int from = Math.max(1, p.optInt("起始条数", 1));
		int to = Math.min(list.size(), p.optInt("结束条数", list.size()));
		return from > to ? new ArrayList<JSONObject>() : list.subList(from - 1, to);
	}

	/** One table of rows, as the screens read it: list.get(0) is the row list. */
	static JSONArray table(List<JSONObject> rows) {
		JSONArray array = new JSONArray();
		for (JSONObject row : rows) {
			array.put(row);
		}
		return new JSONArray().put(array);
	}

	/** Dates in the data written "@-N HH:mm" (N days before today) become real dates, so the
	 * chart of the last seven days shows the data's orders. */
	static void resolveRelativeDates(Store store) {
		for (JSONObject order : store.rows("orders")) {
			String time = order.optString("制表时间");
			if (time.startsWith("@")) {
				Calendar day = Calendar.getInstance();
				day.add(Calendar.DAY_OF_MONTH, Integer.parseInt(time.substring(1, time.indexOf(' '))));
				try {
					order.put("制表时间", DAY.format(day.getTime()) + time.substring(time.indexOf(' ')));
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			}
		}
	}
}
