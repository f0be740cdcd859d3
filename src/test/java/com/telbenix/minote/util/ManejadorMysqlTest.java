/*
 * Integration tests of ManejadorMysql.GetReceta against a live MariaDB whose URL comes from the
 * minote.mysql.url system property. One test seeds two recipes and expects the description of the
 * last one. The other hides the table and expects GetReceta to return text holding stack frames
 * instead of throwing. Both tests then check that GetReceta left none of its own connections open.
 */
package com.telbenix.minote.util;

import static org.junit.Assert.*;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.Test;

/** GetReceta against the local MariaDB that minote.mysql.url points at (see README). */
public class ManejadorMysqlTest
{
	private static Connection conectar() throws Exception
	{
		return DriverManager.getConnection(System.getProperty("minote.mysql.url"), "example_user", "<PASSWORD>");
	}

	/** The server's open connections of example_user, waiting up to a second for this test's own to be the only one */
	private static int conexiones(Connection con) throws Exception
	{
		int abiertas = 0;
		// Polls every 20 ms for at most 50 tries, about one second, and stops once only the test's
		// own connection remains; it returns the last count it saw.
		for (int i = 0; i < 50 && abiertas != 1; i++)
		{
			Thread.sleep(20);
			ResultSet rs = con.createStatement().executeQuery("SELECT COUNT(*) FROM information_schema.PROCESSLIST WHERE USER = 'example_user'");
			rs.next();
			abiertas = rs.getInt(1);
		}
		return abiertas;
	}

	@Test
	public void returnsTheLastRecipesDescription() throws Exception
	{
		try (Connection con = conectar())
		{
			// The table is emptied first so that only the two recipes below exist.
			con.createStatement().executeUpdate("DELETE FROM RECETAS");
			PreparedStatement ps = con.prepareStatement("INSERT INTO RECETAS (NOMBRE, DESCRIPCION) VALUES (?, ?)");
			for (String[] receta : new String[][] { { "Tortilla", "huevos y patatas" }, { "Gazpacho", "tomate, pepino y pimiento" } })
			{
				ps.setString(1, receta[0]);
				ps.setString(2, receta[1]);
				ps.executeUpdate();
			}
			// Gazpacho is inserted last, and its description is what GetReceta must return.
			assertEquals("tomate, pepino y pimiento", ManejadorMysql.GetReceta());
			assertEquals(1, conexiones(con));
		}
	}

	@Test
	public void aFailureReturnsTheStackFrames() throws Exception
	{
		try (Connection con = conectar(); Statement st = con.createStatement())
		{
			// Renaming the table makes GetReceta's query fail; the finally block renames it back
			// so later runs find the table.
			st.executeUpdate("RENAME TABLE RECETAS TO RECETAS_APARTE");
			try
			{
				String texto = ManejadorMysql.GetReceta();
				assertTrue(texto, texto.contains("com.telbenix.minote.util.ManejadorMysql.GetReceta(ManejadorMysql.java:"));
				// The frames must include the driver's own classes as well as GetReceta's.
				assertTrue(texto, texto.contains("com.mysql.jdbc."));
				assertEquals(1, conexiones(con));
			}
			finally
			{
				st.executeUpdate("RENAME TABLE RECETAS_APARTE TO RECETAS");
			}
		}
	}
}
