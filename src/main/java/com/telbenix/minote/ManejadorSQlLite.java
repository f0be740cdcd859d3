/*
 * Keeps the notes in one SQLite table through SQLiteOpenHelper. The helper creates the table the
 * first time the database is opened, and the query, insert, update and delete methods all run
 * against the handle that openDataBase stores. Callers must therefore call openDataBase before any
 * of them. Insert and update build their values through the same helper, so both write the same
 * three columns, while the table generates the identifier.
 */
package com.telbenix.minote;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.IOException;

/**
 * ManejadorSQlLite
 * @Descripcion Manejador de la base de datos SQLite donde se guardan las notas (tabla Nota.Tabla)
 */
public class ManejadorSQlLite extends SQLiteOpenHelper
{
	private static final String NombreBD = "notas.db";
	private static final int VersionBD = 1;

	/**
	 * Null until openDataBase runs; every read and write method goes through this handle.
	 */
	private SQLiteDatabase myDataBase;

	public ManejadorSQlLite(Context ElContexto)
	{
		// With version 1 and no cursor factory, onCreate runs only when notas.db does not exist
		// yet, and cursors are the default kind.
		super(ElContexto, NombreBD, null, VersionBD);
	};

	/** Crea la tabla de notas si todavía no existe (onCreate) */
	@Override
	public void onCreate(SQLiteDatabase db)
	{
		// AUTOINCREMENT makes ids grow and never reuse a deleted note's number, so the first two
		// notes get 1 and 2.
		db.execSQL("CREATE TABLE " + Nota.Tabla + " (" + Nota.ClIdentificador + " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ Nota.ClTitulo + " TEXT, " + Nota.ClDescripcion + " TEXT, " + Nota.ClFecha + " INTEGER)");
	};

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
	};

	/** createDataBase()
	 *  Crea la base de datos y la tabla cuando no existen
	 */
	public void createDataBase() throws IOException
	{
		// Opening for writing is what makes the helper run onCreate, so the returned handle is
		// dropped here.
		getWritableDatabase();
	};

	/** openDataBase()
	 *  Abre la base de datos para leer y escribir
	 */
	public void openDataBase() throws SQLException
	{
		myDataBase = getWritableDatabase();
	};

	/** Todas las notas */
	public Cursor cargarCursorNotas()
	{
		// With no columns, filter or order given, this returns every column of every row; the
		// caller must close the cursor.
		return myDataBase.query(Nota.Tabla, null, null, null, null, null, null);
	};

	/** La nota con ese identificador */
	public Cursor cargarCursorNota(int id)
	{
		// The id is bound as a string argument, and an unknown id gives an empty cursor rather
		// than an error.
		return myDataBase.query(Nota.Tabla, null, Nota.ClIdentificador + "=?", new String[] { String.valueOf(id) }, null, null, null);
	};

	/** Inserta la nota y devuelve su identificador (-1 si falla) */
	public int CrearNota(String titulo, String descripcion, String fecha)
	{
		// insert returns the new row id as a long, or -1 on failure; the cast keeps that value as
		// an int.
		return (int) myDataBase.insert(Nota.Tabla, null, ValoresNota(titulo, descripcion, fecha));
	};

	public void ActualizarNota(int id, String titulo, String descripcion, String fecha)
	{
		// An id that matches no note updates zero rows and reports nothing.
		myDataBase.update(Nota.Tabla, ValoresNota(titulo, descripcion, fecha), Nota.ClIdentificador + "=?", new String[] { String.valueOf(id) });
	};

	public void BorrarNota(int id)
	{
		myDataBase.delete(Nota.Tabla, Nota.ClIdentificador + "=?", new String[] { String.valueOf(id) });
	};

	private ContentValues ValoresNota(String titulo, String descripcion, String fecha)
	{
		ContentValues Valores = new ContentValues();
		Valores.put(Nota.ClTitulo, titulo);
		Valores.put(Nota.ClDescripcion, descripcion);
		// The date arrives as text, and the column's INTEGER affinity stores numeric text such as
		// 20240105 as an integer.
		Valores.put(Nota.ClFecha, fecha);
		return Valores;
	};
};
