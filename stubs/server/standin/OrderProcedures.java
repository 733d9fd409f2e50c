// SQL Server stand-in's procedures (what its TDS server runs for an "exec Moible_..." batch), computed
// from the server stand-in's store, the same data the SOAP functions answer from: the marketing area's
// contracts (mc_contracts, with their grades as OrderOperations.grades, mc_projects and mc_base type 5),
// pump_devices, orders, countersign_passwords and order_scores.
package standin;

import com.gartatia.libraries.utilities.MD5Util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.BindException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

import standin.tds.Exec;
import standin.tds.TdsServer;
import standin.tds.TdsServer.ResultSet;
import standin.tds.TdsServer.SqlError;

class OrderProcedures implements TdsServer.Handler {

	private final Store store;

	OrderProcedures(Store store) {
		this.store = store;
	}

	/** Starts the SQL Server stand-in on the port, with the user and password that configuration.properties
	 * names (stand-in.sqlport, SQLServiceUserName, SQLServicePassword); null when the port is taken. */
	static TdsServer startSqlServer(Store store) throws IOException {
		Properties properties = new Properties();
		InputStream in = OrderProcedures.class.getClassLoader().getResourceAsStream("configuration.properties");
		properties.load(new InputStreamReader(in, "ISO-8859-1"));
		in.close();
		try {
			return new TdsServer(Integer.parseInt(properties.getProperty("stand-in.sqlport").trim()),
					properties.getProperty("SQLServiceUserName"), properties.getProperty("SQLServicePassword"), new OrderProcedures(store));
		} catch (BindException e) {
			System.err.println("SQL Server stand-in not started: " + e.getMessage());
			return null;
		}
	}

	@Override
	public List<ResultSet> run(String sql) throws SqlError {
		Exec exec = Exec.parse(sql);
		if (exec == null) {
			// What the driver sends itself after login: the precision query and SET options.
			if (sql.toUpperCase().startsWith("SELECT @@MAX_PRECISION")) {
				return Arrays.asList(new ResultSet("").row(38));
			}
			return new ArrayList<ResultSet>();
		}
		try {
			synchronized (store) {
				if (exec.procedure.equalsIgnoreCase("Moible_YHHT_List_P")) {
					return contracts(exec.get("用户ID", 0));
				} else if (exec.procedure.equalsIgnoreCase("Moible_HTDT_Condition_P")) {
					return conditions(exec.get("合同ID", 0));
				} else if (exec.procedure.equalsIgnoreCase("Moible_VerifyYZMM_P")) {
					return verify(exec.get("用户ID", 0), exec.get("密码", 1));
				} else if (exec.procedure.equalsIgnoreCase("Moible_InsertDDXX_P")) {
					return insertOrder(exec);
				} else if (exec.procedure.equalsIgnoreCase("Moible_Orders_Detail_P")) {
					return score(exec);
				}
			}
		} catch (JSONException e) {
			throw new SqlError(50000, e.getMessage());
		}
		throw new SqlError(2812, "Could not find stored procedure '" + exec.procedure + "'.");
	}

	/** The user's contracts that orders may be placed on. */
	private List<ResultSet> contracts(String userId) {
		ResultSet result = new ResultSet("ID", "HTBH", "HTMC", "SGDW", "GDDZ", "SYFL", "YJ", "GDLXR", "GDLXDH");
		for (JSONObject c : store.where("mc_contracts", "用户ID", userId)) {
			if (c.optInt("SFDDKY") == 1) {
				result.row(c.opt("合同ID"), c.optString("合同编号"), c.optString("合同名称"), c.optString("施工单位"),
						c.optString("工地地址"), c.opt("剩余签订量"), c.opt("运输距离"), c.optString("工地联系人"), c.optString("工地联系电话"));
			}
		}
		return Arrays.asList(result);
	}

	/** A contract's conditions: its strength grades, the pouring types, its pump devices. */
	private List<ResultSet> conditions(String contractId) throws SqlError, JSONException {
		if (store.first("mc_contracts", "合同ID", contractId) == null) {
			throw new SqlError(50000, "合同不存在");
		}
		ResultSet grades = new ResultSet("QDDJ");
		for (JSONObject row : OrderOperations.grades(store, contractId)) {
			grades.row(row.optString("StrengthLevel"));
		}
		ResultSet pouring = new ResultSet("JZFS");
		for (JSONObject row : store.where("mc_base", "Type", "5")) {
			pouring.row(row.optString("Definition"));
		}
		ResultSet pumps = new ResultSet("SBBH", "SBZL", "SBXH", "SF", "BZ");
		for (JSONObject row : store.where("pump_devices", "合同ID", contractId)) {
			pumps.row(row.optString("SBBH"), row.optString("SBZL"), row.optString("SBXH"), row.optString("SF"), row.optString("BZ"));
		}
		return Arrays.asList(grades, pouring, pumps);
	}

	/** Checks a countersign password given as its MD5: Flag 0 when right. */
	private List<ResultSet> verify(String userId, String md5) {
		for (JSONObject row : store.where("countersign_passwords", "用户ID", userId == null ? "" : userId)) {
			if (MD5Util.stringToMD5(row.optString("password")).equalsIgnoreCase(md5)) {
				return Arrays.asList(new ResultSet("Flag", "BZ").row(0, "验证通过"));
			}
		}
		return Arrays.asList(new ResultSet("Flag", "BZ").row(1, "会签密码错误"));
	}

	/** Places an order on a contract (arguments: contract, company, part, volume, grade, slump, pouring,
	 * opening time, site contact, phone, address, pump device): Flag 1 and the order, or Flag 0 and why. */
	private List<ResultSet> insertOrder(Exec exec) throws JSONException {
		List<String> v = exec.values;
		ResultSet flag = new ResultSet("Flag", "bz");
		JSONObject contract = v.size() < 12 ? null : store.first("mc_contracts", "合同ID", v.get(0));
		if (contract == null) {
			return Arrays.asList(flag.row(0, "合同不存在"));
		}
		double volume;
		try {
			volume = Double.parseDouble(v.get(3));
		} catch (RuntimeException e) {
			return Arrays.asList(flag.row(0, "计划方量不正确"));
		}
		if (volume > contract.optDouble("剩余签订量")) {
			return Arrays.asList(flag.row(0, "计划方量超过合同剩余方量"));
		}
		Date now = new Date();
		JSONObject order = new JSONObject();
		order.put("订单编号", "DD" + new SimpleDateFormat("yyyyMMddHHmmss").format(now));
		order.put("合同ID", contract.get("合同ID")).put("合同名称", contract.optString("合同名称"));
		JSONObject project = store.first("mc_projects", "合同ID", contract.get("合同ID"));
		order.put("工程ID", project == null ? "" : project.opt("ID")).put("工程名称", project == null ? "" : project.optString("工程名称"));
		order.put("施工部位", v.get(2)).put("计划方量", v.get(3)).put("砼强度", v.get(4)).put("坍落度", v.get(5)).put("浇筑方式", v.get(6));
		order.put("计划开盘时间", v.get(7)).put("工地联系人", v.get(8)).put("工地联系电话", v.get(9)).put("工地地址", v.get(10));
		order.put("泵送设备", v.get(11)).put("备注", "").put("原材料要求", "");
		// The contract's user places it: the order lists show it to that user.
		order.put("制表人", contract.optInt("用户ID")).put("制表时间", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(now));
		order.put("来源", "手机").put("运输距离", contract.optString("运输距离") + "公里");
		order.put("DDZT", 0).put("订单状态", "待审核").put("FFZT", 0).put("分发状态", "未分发").put("原始分发站", "").put("实际分发站", "");
		order.put("BHZT", 0).put("是否驳回", "否").put("驳回次数", 0).put("isRead", 1);
		store.insert("orders", "ID", order);
		ResultSet placed = new ResultSet("ID", "DHDBH", "HTMC", "SGBW", "JHFL", "JHKGSJ")
				.row(order.getInt("ID"), order.getString("订单编号"), contract.optString("合同名称"), v.get(2), v.get(3), v.get(7));
		return Arrays.asList(flag.row(1, "下单成功"), placed);
	}

	/** Stores the service score of an order. */
	private List<ResultSet> score(Exec exec) throws JSONException, SqlError {
		JSONObject order = store.first("orders", "ID", exec.get("订单ID", 0));
		if (order == null) {
			throw new SqlError(50000, "订单不存在");
		}
		JSONObject score = new JSONObject().put("订单ID", order.get("ID"));
		for (String field : new String[] { "产品质量", "供货速度", "工长服务", "泵送能力" }) {
			score.put(field, Integer.parseInt(exec.get(field, -1)));
		}
		score.put("备注", exec.get("备注", -1)).put("操作人ID", exec.get("操作人ID", -1));
		store.insert("order_scores", "ID", score);
		order.put("IsComment", 1);
		return Arrays.asList(new ResultSet("Flag", "BZ").row(1, "评价成功"));
	}
}
