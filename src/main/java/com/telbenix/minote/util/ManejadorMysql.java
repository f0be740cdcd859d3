/*
 * Fetches recipe text from a remote MySQL database over JDBC, with the URL taken from the
 * minote.mysql.url system property or a built-in default. GetReceta opens a connection, selects
 * every row of RECETAS and returns a single string.
 */
package com.telbenix.minote.util;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

public class ManejadorMysql {
	//Datos de conexion
	private final static String url = System.getProperty("minote.mysql.url", "jdbc:mysql://db4free.net:57781/trotacocinera");
	private final static String user = "example_user";
	private final static String password = "<PASSWORD>";
	
	public static String GetReceta() {
		String descripcion = "";
		int Indice = 0;
		Connection con = null;
		
		try {
			Class.forName("com.mysql.jdbc.Driver").newInstance();
			con = DriverManager.getConnection(url,user,password);
			//Crear consulta
			Statement st = con.createStatement();
			//Ejecutar consulta
			ResultSet rs = st.executeQuery("select * from RECETAS");       
			// Each row overwrites the result, so only the third column of the last row is
			// returned; with no rows the result is empty.
			while (rs.next()) {
				descripcion = rs.getString(3);
							}
		
			st.close();
			rs.close();
		} catch(Exception e) {
			// On any exception the result is made of the stack trace frames, appended one after
			// another.
			while (Indice < e.getStackTrace().length) {
				descripcion = descripcion + e.getStackTrace()[Indice];
				Indice++;
			}
		} finally {
			// Closing the connection also closes its statement and result set, on success or failure.
			try { if (con != null) con.close(); } catch(Exception e) { }
		}
		return descripcion;
	}
}
