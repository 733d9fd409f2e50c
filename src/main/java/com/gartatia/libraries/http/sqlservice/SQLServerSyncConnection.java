/*
 * Runs one SQL batch and turns every result set it produces into a list of column-name-to-value
 * maps. connectAndDisposalMultiple does the work for both this class's blocking call and
 * SQLServerConnection, and it closes the statement and the connection it is given before returning
 * or throwing.
 */
package com.gartatia.libraries.http.sqlservice;

import com.gartatia.libraries.Configuration;
import com.gartatia.libraries.utilities.ConfigurationEncryptUtil;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

public class SQLServerSyncConnection {
	
	private String SQLContent = ConfigurationEncryptUtil.decodingConfiguration(Configuration.SQLServiceContent);
	
	private String UserName = ConfigurationEncryptUtil.decodingConfiguration(Configuration.SQLServiceUserName);
	
	private String Password = ConfigurationEncryptUtil.decodingConfiguration(Configuration.SQLServicePassword);
	
	/**
	 * Blocks the calling thread; it returns null when the driver is missing or the connection or
	 * query fails, and those errors are only printed.
	 */
	public ArrayList<Object> startSyncConnection(String SQLStmt){
		ArrayList<Object> SQLServerResult = null;
		try {
			Class.forName("net.sourceforge.jtds.jdbc.Driver");
			Connection conn = DriverManager.getConnection(SQLContent, UserName, Password);
			SQLServerResult = connectAndDisposalMultiple(conn, SQLStmt);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return SQLServerResult;
	}
	
	/**
	 * call back ArrayList<ArrayList<HashMap<String,Object>>>; SQLServerConnection runs its queries
	 * through this too. Closes the statement and the connection whatever happens.
	 * @throws SQLException 
	 */
	static ArrayList<Object> connectAndDisposalMultiple(Connection con, String SQLStmt) throws SQLException {
		
		// Each result set of the batch adds one inner list here, in the order the server returns
		// them.
		ArrayList<Object> allListResults = new ArrayList<>(0);
		
		PreparedStatement prst = null;
		
		try {
		
		prst = con.prepareStatement(SQLStmt);
		
		ResultSet rs = prst.executeQuery();
		
		while(true) {
			
			ArrayList<HashMap<String, Object>> listResult = new ArrayList<HashMap<String, Object>>(0);
			
			while(rs.next()) {
				
				ResultSetMetaData md = rs.getMetaData();
				// JDBC columns are numbered from 1, so the count is raised by one for the
				// exclusive loop bound: 3 columns gives i = 1, 2, 3.
				int columns = md.getColumnCount() + 1;
				HashMap<String,Object> map = new HashMap<String,Object>();
				for(int i = 1; i < columns; i++) {
					String columnName = md.getColumnName(i);
					Object obj = rs.getObject(i);
					// When two columns share a name, the later column's value replaces the earlier
					// one in the map.
					map.put(columnName, obj);
				}
				listResult.add(map);
			}
			
			// A result set with no rows still adds an empty list, so list positions keep matching
			// result set positions.
			allListResults.add(listResult);
			
			if (rs != null){
				rs.close();
			}
			
			// getMoreResults closes the current ResultSet and returns true only when the next
			// result is another ResultSet, so the loop also stops at the first update count.
			boolean isMoreInfo = prst.getMoreResults();
			
			if (!isMoreInfo) {
				break;
			} else {
				rs = prst.getResultSet();
			}
		}
		
		} finally {
			// The nested finally still closes the connection when closing the statement throws.
			try {
				if(prst != null){
					prst.close();
				}
			} finally {
				if(con != null){
					con.close();
				}
			}
		}
		
		return allListResults;
	}
}
