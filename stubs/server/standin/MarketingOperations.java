// Server stand-in: the marketing module's operations (customers KHDA_*, contracts, projects,
// volume additions and concrete / pump prices HTGL_*, and the ERP_PublicService reports of the
// contract and price screens), computed from the store's mc_* tables. The order screens and the SQL
// Server stand-in read the same contracts (用户ID: the user who may order on one). A contract's tasks
// are the store's tasks (HTGL_RWD_LIST in TaskOperations).
package standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class MarketingOperations {

	private final Store store;

	private MarketingOperations(StandInServer server) {
		this.store = server.store;
	}

	static void register(StandInServer server) {
		final MarketingOperations m = new MarketingOperations(server);
		server.registerFunction("KHDA_KHLB_LIST", m::customers);
		server.registerFunction("KHDA_KHLB_AU", m::saveCustomer);
		server.registerFunction("HTGL_JCXX_LIST", r -> m.baseData(Integer.parseInt(p(r, "Type").trim())));
		server.registerFunction("HTGL_HTLB_LIST", m::contracts);
		server.registerFunction("HTGL_XSHT_AU", m::saveContract);
		server.registerFunction("HTGL_HTSH", r -> m.review(contractByNo(m, r), m.userName(parseInt(p(r, "审核人员"), r.optInt("UserId")))));
		server.registerFunction("HTGL_HTFF", m::distribute);
		server.registerFunction("HTGL_HTSQ", r -> m.authorize(contractByNo(m, r), Integer.parseInt(p(r, "合同状态"))));
		server.registerFunction("HTGL_GCMC_LIST", r -> table(m.store.where("mc_projects", "合同ID", p(r, "合同ID"))));
		server.registerFunction("HTGL_GCMC_AU", m::saveProject);
		server.registerFunction("HTGL_FLZJ_LIST", r -> table(m.sorted(m.store.where("mc_additions", "合同ID", p(r, "合同ID")), "ID", true)));
		server.registerFunction("HTGL_FLZJ_AU", m::addVolume);
		server.registerFunction("HTGL_TDJ_LIST", r -> m.prices("mc_concrete_prices", p(r, "合同ID"), p(r, "生效时间")));
		server.registerFunction("HTGL_BSDJ_LIST", r -> m.prices("mc_pump_prices", p(r, "合同ID"), p(r, "生效时间")));
		server.registerFunction("HTGL_TDJ_AUD", r -> m.savePrices(false, p(r, "合同ID"), p(r, "生效时间"), p(r, "砼价格表ID"),
				p(r, "是否删除"), p(r, "砼价格"), p(r, "备注"), p(r, "强度等级ID"), p(r, "是否含税"), null));
		server.registerFunction("HTGL_BSDJ_AUD", r -> m.savePrices(true, p(r, "合同ID"), p(r, "生效时间"), p(r, "设备价格表ID"),
				p(r, "是否删除"), p(r, "泵送价格"), p(r, "备注"), p(r, "泵送种类ID"), p(r, "泵送型号ID"), null));
		// The old screens (history contract detail, price update) call ERP_PublicService reports.
		server.registerReport("ERP", 46, (org, text) -> {
			Map<String, String> a = args(text);
			return m.prices("mc_concrete_prices", a.get("Market_Contract_ID"), a.get("Time"));
		});
		server.registerReport("ERP", 48, (org, text) -> {
			Map<String, String> a = args(text);
			return m.prices("mc_pump_prices", a.get("#0"), a.get("#1"));
		});
		server.registerReport("ERP", 53, (org, text) -> {
			int type = Integer.parseInt(args(text).get("Type"));
			return type == 5 ? table(m.store.rows("mc_pump_devices")) : m.baseData(type);
		});
		server.registerReport("ERP", 60, (org, text) -> {
			Map<String, String> a = args(text);
			return m.savePrices(false, a.get("合同ID"), a.get("生效时间"), a.get("砼价格表ID"), a.get("是否删除"), a.get("砼价格"),
					a.get("备注"), a.get("强度等级ID"), a.get("是否含税"), null);
		});
		server.registerReport("ERP", 62, (org, text) -> {
			Map<String, String> a = args(text);
			return m.savePrices(true, a.get("合同ID"), a.get("生效时间"), a.get("设备价格表ID"), a.get("是否删除"), a.get("泵送价格"),
					a.get("备注"), null, null, a.get("泵送设备ID"));
		});
		server.registerReport("ERP", 55, (org, text) -> m.deleteContract(m.store.first("mc_contracts", "ID", args(text).get("ID"))));
		server.registerReport("ERP", 56, (org, text) -> {
			Map<String, String> a = args(text);
			JSONArray answer = m.review(m.store.first("mc_contracts", "ID", a.get("ID")), a.get("审核人"));
			if (answer.length() > 0) {
				JSONObject row = answer.getJSONArray(0).getJSONObject(0);
				answer.getJSONArray(0).put(0, Store.pick(row, "审核状态", "审核日期", "Confirm").put("审核人", row.get("审核人员")));
			}
			return answer;
		});
		server.registerReport("ERP", 57, (org, text) -> {
			Map<String, String> a = args(text);
			JSONArray answer = m.authorize(m.store.first("mc_contracts", "ID", a.get("ID")), "已终止".equals(a.get("授权状态")) ? 3 : 2);
			if (answer.length() > 0) {
				answer.getJSONArray(0).put(0, Store.pick(answer.getJSONArray(0).getJSONObject(0), "合同状态", "Status"));
			}
			return answer;
		});
	}

	// ---------------------------------------------------------------- helpers

	/** A parameter of the request's Parameter object as text ("" when missing). */
	static String p(JSONObject request, String name) {
		JSONObject parameter = request.optJSONObject("Parameter");
		return parameter == null ? "" : parameter.optString(name, "");
	}

	/** One table as the app reads it: an array whose first element is the rows. */
	static JSONArray table(List<JSONObject> rows) {
		return new JSONArray().put(new JSONArray(rows));
	}

	static String now(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}

	String userName(int id) {
		JSONObject user = store.first("users", "id", id);
		return user == null ? "" : user.optString("username");
	}

	/** Rows 起始条数..结束条数, counted from 1 (a start of 0 means the first row). */
	static List<JSONObject> page(List<JSONObject> rows, JSONObject request) {
		String start = p(request, "起始条数"), end = p(request, "结束条数");
		if (start.isEmpty() && end.isEmpty()) {
			return rows;
		}
		int from = Math.max(1, parseInt(start, 1)) - 1;
		int to = Math.min(rows.size(), parseInt(end, rows.size()));
		return from >= to ? new ArrayList<JSONObject>() : new ArrayList<JSONObject>(rows.subList(from, to));
	}

	static int parseInt(String text, int fallback) {
		return (int) Math.round(parseDouble(text, fallback));
	}

	static double parseDouble(String text, double fallback) {
		try {
			return Double.parseDouble(text.trim());
		} catch (RuntimeException e) {
			return fallback;
		}
	}

	static double parseDouble(String text) {
		return parseDouble(text, 0);
	}

	List<JSONObject> sorted(List<JSONObject> rows, final String field, final boolean descending) {
		Collections.sort(rows, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				int c = Double.compare(a.optDouble(field, 0), b.optDouble(field, 0));
				return descending ? -c : c;
			}
		});
		return rows;
	}

	static boolean contains(JSONObject row, String text, String... fields) {
		for (String field : fields) {
			if (row.optString(field).contains(text)) {
				return true;
			}
		}
		return false;
	}

	/** The station code of SiteId, or null for all stations (SiteId <= 0 or unknown). */
	String siteCode(JSONObject request) {
		int site = request.optInt("SiteId", -1);
		JSONObject station = site > 0 ? store.first("mc_stations", "ID", site) : null;
		return station == null ? null : station.optString("Code");
	}

	static boolean atSite(String sites, String code) {
		return code == null || ("," + sites + ",").contains("," + code + ",");
	}

	/**
	 * The arguments of an ERP_PublicService text: @name=value pairs (or plain values, named #0,
	 * #1, ...), comma separated; a text value is wrapped in doubled quotes, a quote inside it is
	 * four quotes.
	 */
	static Map<String, String> args(String text) {
		Map<String, String> args = new LinkedHashMap<String, String>();
		StringBuilder current = new StringBuilder();
		boolean quoted = false;
		for (int i = 0; i <= text.length(); i++) {
			if (i == text.length() || (!quoted && text.charAt(i) == ',')) {
				String item = current.toString().trim();
				current.setLength(0);
				if (item.startsWith("@") && item.contains("=")) {
					args.put(item.substring(1, item.indexOf('=')).trim(), item.substring(item.indexOf('=') + 1).trim());
				} else if (!item.isEmpty()) {
					args.put("#" + args.size(), item);
				}
			} else if (text.startsWith("''", i)) {
				if (quoted && text.startsWith("''''", i)) {
					current.append('\'');
					i += 3;
				} else {
					quoted = !quoted;
					i++;
				}
			} else {
				current.append(text.charAt(i));
			}
		}
		return args;
	}

	// ---------------------------------------------------------------- customers

	Object customers(JSONObject request) {
		String search = p(request, "检索条件").trim();
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject row : sorted(store.rows("mc_customers"), "客户ID", false)) {
			if (search.isEmpty() || contains(row, search, "客户编号", "客户名称", "注册地", "客户法人")) {
				rows.add(row);
			}
		}
		return table(page(rows, request));
	}

	static final String[] CUSTOMER_FIELDS = { "客户名称", "客户星级", "客户法人", "电话", "传真", "注册资金", "注册日期", "注册地", "开户银行",
			"公司账户", "税号", "财务联系人", "办公地址", "经营范围", "快递地址", "备注" };

	Object saveCustomer(JSONObject request) throws Exception {
		String name = p(request, "客户名称").trim();
		String number = p(request, "客户编号");
		JSONObject same = store.first("mc_customers", "客户名称", name);
		JSONObject row = number.isEmpty() ? null : store.first("mc_customers", "客户编号", number);
		// A name is required and may not belong to another customer; an edit needs a known number.
		if (name.isEmpty() || (same != null && same != row) || (!number.isEmpty() && row == null)) {
			return new JSONArray();
		}
		if (row == null) {
			row = store.insert("mc_customers", "客户ID", new JSONObject());
			row.put("客户编号", String.format("KH%04d", row.getLong("客户ID")));
		}
		for (String field : CUSTOMER_FIELDS) {
			row.put(field, p(request, field));
		}
		row.put("客户名称", name).put("客户星级", parseInt(p(request, "客户星级"), 0));
		for (JSONObject contract : store.where("mc_contracts", "客户ID", row.get("客户ID"))) {
			contract.put("客户名称", name);
		}
		return table(Collections.singletonList(row));
	}

	// ---------------------------------------------------------------- base data

	Object baseData(int type) throws Exception {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		if (type == 3) {
			return table(store.rows("mc_stations"));
		}
		for (JSONObject row : store.where("mc_base", "Type", type)) {
			JSONObject copy = Store.pick(row);
			copy.remove("Type");
			rows.add(copy);
		}
		return table(rows);
	}

	String baseDefinition(int type, int status) {
		for (JSONObject row : store.where("mc_base", "Type", type)) {
			if (row.optInt("Status") == status) {
				return row.optString("Definition");
			}
		}
		return "";
	}

	// ---------------------------------------------------------------- contracts

	/** The state filters: empty text means any; otherwise the row's code must equal it. */
	static final String[][] CONTRACT_FILTERS = { { "分发状态", "FFZT" }, { "审核状态", "Confirm" }, { "合同状态", "Status" },
			{ "合同性质", "HTXZ" }, { "客户编号", "客户编号" } };

	Object contracts(JSONObject request) {
		String search = p(request, "检索条件").trim();
		String site = siteCode(request);
		List<JSONObject> rows = new ArrayList<JSONObject>();
		next: for (JSONObject row : sorted(store.rows("mc_contracts"), "合同ID", true)) {
			for (String[] filter : CONTRACT_FILTERS) {
				String value = p(request, filter[0]).trim();
				if (!value.isEmpty() && !value.equals(row.optString(filter[1]))) {
					continue next;
				}
			}
			if (!search.isEmpty() && !contains(row, search, "合同编号", "合同名称", "客户名称", "工地地址", "施工单位")) {
				continue;
			}
			// A station sees the contracts distributed to it and those not distributed yet.
			if (row.optInt("FFZT") == 1 && !atSite(row.optString("站点"), site)) {
				continue;
			}
			rows.add(row);
		}
		return table(page(rows, request));
	}

	static JSONObject contractByNo(MarketingOperations m, JSONObject request) {
		return m.store.first("mc_contracts", "合同编号", p(request, "合同编号"));
	}

	Object saveContract(JSONObject request) throws Exception {
		JSONObject customer = store.first("mc_customers", "客户ID", p(request, "客户ID"));
		String id = p(request, "ID");
		boolean edit = !id.isEmpty() && !"0".equals(id);
		JSONObject row = edit ? store.first("mc_contracts", "ID", id) : null;
		int nature = parseInt(p(request, "合同性质"), 0);
		// A contract needs a name, a known customer and a nature; a reviewed contract can't change.
		if (p(request, "合同名称").trim().isEmpty() || customer == null || baseDefinition(1, nature).isEmpty()
				|| (edit && (row == null || row.optInt("Confirm") != 1))) {
			return table(new ArrayList<JSONObject>());
		}
		if (row == null) {
			row = store.insert("mc_contracts", "合同ID", new JSONObject());
			row.put("ID", row.get("合同ID"));
			String year = now("yyyy");
			int count = 0;
			for (JSONObject other : store.rows("mc_contracts")) {
				count += other.optString("合同编号").startsWith("HT" + year) ? 1 : 0;
			}
			row.put("合同编号", String.format("HT%s-%03d", year, count + 1)).put("组织机构", "华城混凝土有限公司");
			row.put("Confirm", 1).put("审核状态", "未审核").put("Status", 1).put("合同状态", "待授权").put("FFZT", 0).put("分发状态", "未分发");
			row.put("站点", "").put("追加方量", 0).put("已完成量", 0).put("完成进度", "0.00").put("审核人员", "").put("审核日期", "");
			row.put("制表人员", p(request, "制表人员")).put("制表日期", now("yyyy-MM-dd HH:mm")).put("尾款支付", "0");
			row.put("SFDDKY", 0).put("报废备注", "合同未审核").put("用户ID", request.optInt("UserId"));
		}
		for (String field : new String[] { "合同名称", "施工单位", "建设单位", "签订日期", "业务人员", "业务员电话", "工地联系人", "工地联系电话", "工地地址",
				"第三方单位", "备注", "信用额度", "信用方量", "信用期限", "垫资", "月付款比例", "尾款分月", "合同情况" }) {
			row.put(field, p(request, field));
		}
		int volume = parseInt(p(request, "签订方量"), 0);
		int control = parseInt(p(request, "是否控制方量"), 1);
		row.put("客户ID", customer.get("客户ID")).put("ClientID", customer.get("客户ID")).put("客户编号", customer.get("客户编号"))
				.put("客户名称", customer.get("客户名称")).put("HTXZ", nature).put("合同性质", baseDefinition(1, nature))
				.put("签订方量", volume).put("合同总量", volume + row.optInt("追加方量")).put("剩余签订量", volume + row.optInt("追加方量"))
				.put("运输距离", parseDouble(p(request, "运输距离")))
				.put("FLKZ", control).put("是否控制方量", control == 2 ? "是" : "否").put("特殊结算数量", p(request, "特殊情况结算数量"));
		return table(Collections.singletonList(row));
	}

	/** Approves an unreviewed contract; an unknown or already reviewed one gets no rows. */
	JSONArray review(JSONObject row, String reviewer) throws Exception {
		if (row == null || row.optInt("Confirm") != 1) {
			return new JSONArray();
		}
		row.put("Confirm", 2).put("审核状态", "已审核").put("审核人员", reviewer).put("审核日期", now("yyyy-MM-dd HH:mm"));
		row.put("报废备注", row.optInt("Status") == 2 ? "" : "合同未授权");
		return table(Collections.singletonList(row));
	}

	/** Enables (2) or stops (3) a contract. */
	JSONArray authorize(JSONObject row, int status) throws Exception {
		if (row == null || (status != 2 && status != 3)) {
			return new JSONArray();
		}
		row.put("Status", status).put("合同状态", status == 2 ? "已授权" : "已终止");
		row.put("SFDDKY", status == 2 && row.optInt("FFZT") == 1 ? 1 : 0).put("报废备注", status == 2 ? "" : "合同已终止");
		return table(Collections.singletonList(row));
	}

	/** Sends a contract to the stations (codes "01,02"); it then counts as reviewed and authorized. */
	Object distribute(JSONObject request) throws Exception {
		JSONObject row = contractByNo(this, request);
		LinkedHashSet<String> codes = new LinkedHashSet<String>();
		for (String code : p(request, "站点").split(",")) {
			if (!code.trim().isEmpty()) {
				if (store.first("mc_stations", "Code", code.trim()) == null) {
					return new JSONArray();
				}
				codes.add(code.trim());
			}
		}
		if (row == null || codes.isEmpty() || row.optInt("Status") == 3) {
			return new JSONArray();
		}
		if (row.optInt("Confirm") == 1) {
			review(row, userName(request.optInt("UserId")));
		}
		for (String code : row.optString("站点").split(",")) {
			if (!code.isEmpty()) {
				codes.add(code);
			}
		}
		StringBuilder sites = new StringBuilder();
		for (String code : codes) {
			sites.append(sites.length() > 0 ? "," : "").append(code);
		}
		row.put("FFZT", 1).put("分发状态", "已分发").put("站点", sites.toString()).put("Status", 2).put("合同状态", "已授权");
		row.put("SFDDKY", 1).put("报废备注", "");
		return table(Collections.singletonList(row));
	}

	/** Deletes an unreviewed contract. */
	JSONArray deleteContract(JSONObject row) throws Exception {
		if (row == null || row.optInt("Confirm") != 1) {
			return new JSONArray();
		}
		store.remove("mc_contracts", row);
		return table(Collections.singletonList(Store.pick(row, "ID", "合同编号")));
	}

	// ---------------------------------------------------------------- projects, tasks, additions

	static final String[] PROJECT_FIELDS = { "工程名称", "建设单位", "施工单位", "运输距离", "工地地址", "工地联系人", "工地联系电话", "备注" };

	Object saveProject(JSONObject request) throws Exception {
		JSONObject contract = store.first("mc_contracts", "合同ID", p(request, "合同ID"));
		String id = p(request, "ID");
		JSONObject row = "0".equals(id) || id.isEmpty() ? null : store.first("mc_projects", "ID", id);
		if (contract == null || p(request, "工程名称").trim().isEmpty() || (!"0".equals(id) && !id.isEmpty() && row == null)) {
			return new JSONArray();
		}
		if (row == null) {
			row = store.insert("mc_projects", "ID", new JSONObject());
			row.put("合同ID", contract.get("合同ID")).put("创建时间", now("yyyy-MM-dd HH:mm"));
		}
		for (String field : PROJECT_FIELDS) {
			row.put(field, p(request, field));
		}
		return table(Collections.singletonList(row));
	}

	/** Adds volume to a contract (a positive number of cubic metres); its totals and 完成进度 follow. */
	Object addVolume(JSONObject request) throws Exception {
		JSONObject contract = store.first("mc_contracts", "合同ID", p(request, "合同ID"));
		double volume = parseDouble(p(request, "追加方量"));
		if (contract == null || volume <= 0) {
			return new JSONArray();
		}
		JSONObject row = store.insert("mc_additions", "ID", new JSONObject());
		String text = volume == Math.floor(volume) ? String.valueOf((long) volume) : String.valueOf(volume);
		row.put("合同ID", contract.get("合同ID")).put("操作人", userName(parseInt(p(request, "用户ID"), 0)))
				.put("操作时间", now("yyyy-MM-dd HH:mm")).put("追加方量", text).put("审核状态", "已审核");
		int added = contract.optInt("追加方量") + (int) Math.round(volume);
		int total = contract.optInt("签订方量") + added;
		int done = contract.optInt("已完成量");
		contract.put("追加方量", added).put("合同总量", total).put("剩余签订量", total - done)
				.put("完成进度", String.format(Locale.US, "%.2f", 100.0 * done / total));
		return table(Collections.singletonList(row));
	}

	// ---------------------------------------------------------------- prices

	/**
	 * A contract's prices: with no time, the dates (newest first) and all rows, as two tables;
	 * with a time, the set in effect then (that of the latest date not after it), as one table.
	 */
	Object prices(String table, String contractId, String time) throws Exception {
		List<JSONObject> rows = sorted(store.where(table, "合同ID", contractId == null ? "" : contractId.trim()), "ID", false);
		if (time == null || time.trim().isEmpty()) {
			LinkedHashSet<String> dates = new LinkedHashSet<String>();
			List<JSONObject> byDate = new ArrayList<JSONObject>(rows);
			Collections.sort(byDate, new Comparator<JSONObject>() {
				@Override
				public int compare(JSONObject a, JSONObject b) {
					return b.optString("Time").compareTo(a.optString("Time"));
				}
			});
			for (JSONObject row : byDate) {
				dates.add(row.optString("Time"));
			}
			JSONArray dateRows = new JSONArray();
			for (String date : dates) {
				dateRows.put(new JSONObject().put("Time", date));
			}
			return new JSONArray().put(dateRows).put(new JSONArray(rows));
		}
		String effective = "";
		for (JSONObject row : rows) {
			String date = row.optString("Time");
			if (date.compareTo(time.trim()) <= 0 && date.compareTo(effective) > 0) {
				effective = date;
			}
		}
		List<JSONObject> set = new ArrayList<JSONObject>();
		for (JSONObject row : rows) {
			if (row.optString("Time").equals(effective)) {
				set.add(row);
			}
		}
		return table(set);
	}

	/**
	 * Saves a price set from parallel comma lists: row i keeps (flag 1) or removes (flag 0) the
	 * price with ids[i] (0 or empty for a new one). The kept rows become the set at the effective
	 * time: a row of that time is changed in place, any other is added at that time. A removed row
	 * of that time is deleted (older sets stay as history). Refused (a fault) without a time, a
	 * known contract or a price for each kept row. For pump prices, a type/model pair (kinds,
	 * extras) or a pump device (devices) names the pump.
	 */
	Object savePrices(boolean pump, String contractId, String time, String ids, String flags, String prices, String remarks,
			String kinds, String extras, String devices) throws Exception {
		String table = pump ? "mc_pump_prices" : "mc_concrete_prices";
		JSONObject contract = store.first("mc_contracts", "合同ID", contractId == null ? "" : contractId.trim());
		if (time == null || time.trim().isEmpty() || contract == null) {
			throw new IllegalArgumentException("缺少生效时间或合同");
		}
		time = time.trim();
		String[] id = split(ids), flag = split(flags), price = split(prices), remark = split(remarks);
		String[] kind = split(kinds), extra = split(extras), device = split(devices);
		for (int i = 0; i < flag.length; i++) {
			if ("1".equals(flag[i]) && (item(price, i).isEmpty() || parseDouble(item(price, i), -1) < 0)) {
				throw new IllegalArgumentException("价格不能为空");
			}
		}
		for (int i = 0; i < flag.length; i++) {
			JSONObject old = store.first(table, "ID", item(id, i));
			if (old != null && !old.optString("合同ID").equals(contract.optString("合同ID"))) {
				old = null;
			}
			if ("0".equals(flag[i])) {
				if (old != null && old.optString("Time").equals(time)) {
					store.remove(table, old);
				}
				continue;
			}
			JSONObject row = old != null && old.optString("Time").equals(time) ? old : new JSONObject();
			if (row != old) {
				if (old != null) {
					for (Iterator<String> keys = old.keys(); keys.hasNext();) {
						String key = keys.next();
						row.put(key, old.get(key));
					}
					row.remove("ID");
				}
				row.put("合同ID", contract.get("合同ID")).put("Time", time);
				store.insert(table, "ID", row);
			}
			row.put("价格", item(price, i)).put("备注", item(remark, i));
			if (!pump) {
				JSONObject level = levelById(item(kind, i), row);
				row.put("Sys_ConcreteStrength_ID", level.opt("ID")).put("强度等级", level.optString("StrengthLevel"))
						.put("是否含税", parseInt(item(extra, i), 1));
			} else {
				JSONObject pumpDevice = null;
				if (devices != null) {
					pumpDevice = store.first("mc_pump_devices", "ID", item(device, i));
				} else {
					for (JSONObject d : store.rows("mc_pump_devices")) {
						if (d.optString("PumpType").equals(item(kind, i)) && d.optString("PumpNorms").equals(item(extra, i))) {
							pumpDevice = d;
						}
					}
				}
				int type = pumpDevice != null ? pumpDevice.optInt("PumpType") : parseInt(item(kind, i), row.optInt("PumpType"));
				int norms = pumpDevice != null ? pumpDevice.optInt("PumpNorms") : parseInt(item(extra, i), row.optInt("PumpNorms"));
				row.put("PumpType", type).put("泵送种类", baseDefinition(6, type)).put("PumpNorms", norms).put("泵送型号", baseDefinition(7, norms))
						.put("Device_Pump_ID", pumpDevice == null ? 0 : pumpDevice.optInt("ID"))
						.put("泵送设备", pumpDevice == null ? baseDefinition(6, type) + baseDefinition(7, norms) : pumpDevice.optString("U_Code"));
			}
		}
		return prices(table, contract.optString("合同ID"), time);
	}

	/** The strength level with the given id; when there is none, that of the row. */
	JSONObject levelById(String id, JSONObject row) throws Exception {
		for (JSONObject level : store.where("mc_base", "Type", 4)) {
			if (level.optString("ID").equals(id)) {
				return level;
			}
		}
		return new JSONObject().put("ID", row.opt("Sys_ConcreteStrength_ID")).put("StrengthLevel", row.optString("强度等级"));
	}

	/** The items of a comma list; the lists end with a comma, so a last empty item is dropped. */
	static String[] split(String list) {
		return list == null || list.trim().isEmpty() ? new String[0] : list.trim().split(",");
	}

	static String item(String[] items, int i) {
		String value = i < items.length ? items[i].trim() : "";
		return "null".equals(value) ? "" : value;
	}
}
