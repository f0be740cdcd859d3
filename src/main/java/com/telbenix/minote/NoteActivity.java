/*
 * Shows one note for editing, either a new one or one loaded from the local SQLite store, using a
 * colour theme and text size read from the "settings" preferences. onCreate opens the database
 * through ManejadorSQlLite, reads the note id and original texts from the intent extras, and then
 * fills the fields from the stored row. Saving creates or updates the row, deleting asks for
 * confirmation first, and sharing sends the title and body as plain text. The save, delete and
 * Back actions all return to MainActivity with CLEAR_TOP and finish this screen.
 */
package com.telbenix.minote;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import java.io.IOException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A simple activity to get a note's title and body text, and create a new note
 * or update an existing one. For an existing note it also provides the
 * ability to delete it.
 * 
 */
public class NoteActivity extends SherlockActivity {

	/**
	 * Theme style resource id. It picks the theme, the background drawable and colours, and the
	 * menu resource, so a stored value that matches none of the four themes leaves the backgrounds
	 * unset and the menu empty.
	 */
	private Integer tema;
	/**
	 * Null while the note has no database row; it is set once the note is loaded or created, and
	 * it decides between create and update.
	 */
	private Integer mRowId;
	private SharedPreferences preferences;
	private String idioma;
	private EditText mTitleText;
	private EditText mBodyText;
	private TextView mDateText;
	
	// Database fields
	private Cursor note;
	/**
	 * Today as yyyyMMdd, which is the form saved in the FECHA column and parsed back as an integer
	 * by RellenarDatos.
	 */
	public String curDateDB = "";
	public String curDate = "";
	private int tamaño;

	private ManejadorSQlLite manejador;
	private int idOrig;
	public static int numTitle = 1;
	public static String curText = "";
	
	/**
	 * Title and body as passed in the intent; GrabarEstado compares against them to skip updates
	 * when nothing changed.
	 */
	private String tituloOrig;
	private String descripcionOrig;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		preferences = getSharedPreferences("settings", MODE_PRIVATE);
		tema = preferences.getInt("tema", R.style.MyCustomThemeES);
		
		// The theme must be set before setContentView so the inflated views pick it up.
		setTheme(tema);
		
		setContentView(R.layout.activity_note);

		idioma = preferences.getString("idioma", "es");
		// Text size in sp, default 18, applied alike to the label, title, body and date views.
		tamaño = preferences.getInt("tamaño", 18);

		TextView TxTitulo = (TextView) findViewById(R.id.title_text1);
		TxTitulo.setTextSize(TypedValue.COMPLEX_UNIT_SP, tamaño);
		
		mTitleText = (EditText) findViewById(R.id.title);
		mBodyText = (EditText) findViewById(R.id.body);
		mDateText = (TextView) findViewById(R.id.notelist_date);
		
		mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, tamaño);
		mBodyText.setTextSize(TypedValue.COMPLEX_UNIT_SP, tamaño);
		mDateText.setTextSize(TypedValue.COMPLEX_UNIT_SP, tamaño);
		
		
		RelativeLayout ElFondo = (RelativeLayout) findViewById(R.id.toplayout);
		RelativeLayout ElContenido = (RelativeLayout) findViewById(R.id.Contenido);
		RelativeLayout ElContenido2 = (RelativeLayout) findViewById(R.id.Contenido2);

		if(tema == R.style.MyCustomThemeES)
		{
			ElFondo.setBackgroundResource(R.drawable.top);
			ElContenido.setBackgroundColor(getResources().getColor(R.color.color_fondo));
			ElContenido2.setBackgroundColor(getResources().getColor(R.color.color_fondo));
			
		}
		if(tema == R.style.MyCustomThemeES2)
		{
			ElFondo.setBackgroundResource(R.drawable.top2);
			ElContenido.setBackgroundColor(getResources().getColor(R.color.color_fondo2));
			ElContenido2.setBackgroundColor(getResources().getColor(R.color.color_fondo2));
		}
		if(tema == R.style.MyCustomThemeES3)
		{
			ElFondo.setBackgroundResource(R.drawable.top3);
			ElContenido.setBackgroundColor(getResources().getColor(R.color.color_fondo3));
			ElContenido2.setBackgroundColor(getResources().getColor(R.color.color_fondo3));
		}
		if(tema == R.style.MyCustomThemeES4)
		{
			ElFondo.setBackgroundResource(R.drawable.top4);
			ElContenido.setBackgroundColor(getResources().getColor(R.color.color_fondo4));
			ElContenido2.setBackgroundColor(getResources().getColor(R.color.color_fondo4));
		}
		
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);

		AbrirBaseDatos();
		
		Bundle extrasList = getIntent().getExtras();
		// The launching intent must carry extras with "_id"; an id of -1 marks a new note.
		idOrig = extrasList.getInt("_id");
		tituloOrig = extrasList.getString("TITULO");
		descripcionOrig = extrasList.getString("DESCRIPCION");
		
		//Obtener la fecha
		long msTime = System.currentTimeMillis();
		Date curDateTime = new Date(msTime);

		// Display form without zero padding, so single-digit days and months show as one digit;
		// RellenarDatos replaces it with the stored, padded date for existing notes.
		SimpleDateFormat formatter = new SimpleDateFormat("d'/'M'/'y");
		curDate = formatter.format(curDateTime);
	
		SimpleDateFormat formatter2 = new SimpleDateFormat("yyyyMMdd");
		curDateDB = formatter2.format(curDateTime);
		mDateText.setText(curDate);
		
		// Must run before RellenarDatos and before the menu is built, since both branch on mRowId.
		if (idOrig == -1) mRowId = null; else mRowId = idOrig;
		
		RellenarDatos();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (manejador != null)
			manejador.close();
	}

	// ---opens the database---
	private void AbrirBaseDatos() {
		manejador = new ManejadorSQlLite(this);

		try {
			// A failure to create the database becomes an Error, which ends the activity instead
			// of continuing without storage.
			manejador.createDataBase();
		} catch (IOException e) {
			throw new Error("Unable to create database");
		}

		try {
			manejador.openDataBase();
		} catch (SQLException sqle) {
			throw sqle;
		}
	}

	// ---closes the database---
	private void CerrarBaseDatos() {
		manejador.close();
	}
	
	/**
	 * New notes get the "nuevo" menu and saved notes the "nota" menu, each in four theme variants;
	 * returning true makes the menu show.
	 */
	public boolean onCreateOptionsMenu(com.actionbarsherlock.view.Menu menupr){
		MenuInflater inflater = getSupportMenuInflater();
		// Inflate the menu; this adds items to the action bar if it is present.
		
		if (mRowId == null) {
			// Esto es para "NUEVO"
			if(tema == R.style.MyCustomThemeES)
			{
				inflater.inflate(R.menu.menu_nuevo, menupr);
			}
			if(tema == R.style.MyCustomThemeES2)
			{
				inflater.inflate(R.menu.menu_nuevo2, menupr);
			}
			if(tema == R.style.MyCustomThemeES3)
			{
				inflater.inflate(R.menu.menu_nuevo3, menupr);
			}
			if(tema == R.style.MyCustomThemeES4)
			{
				inflater.inflate(R.menu.menu_nuevo4, menupr);
			}
		} else {
			// Esto es para "CUALQUIER OTRA"
			if(tema == R.style.MyCustomThemeES)
			{
				inflater.inflate(R.menu.menu_nota, menupr);
			}
			if(tema == R.style.MyCustomThemeES2)
			{
				inflater.inflate(R.menu.menu_nota2, menupr);
			}
			if(tema == R.style.MyCustomThemeES3)
			{
				inflater.inflate(R.menu.menu_nota3, menupr);
			}
			if(tema == R.style.MyCustomThemeES4)
			{
				inflater.inflate(R.menu.menu_nota4, menupr);
			}
		}
        
	    return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
        
        case R.id.menu_grabar:
	    	// The note is stored before leaving, so MainActivity's list includes it.
	    	GrabarEstado();
	    	// Main Activity    
	        Intent intent1 = new Intent(this, MainActivity.class);
	        // CLEAR_TOP reuses the MainActivity already in the task rather than stacking a new
	        // copy on top.
	        intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        startActivity(intent1);
	        finish();   
	        
	        return true;
	        
	    case R.id.menu_eliminar:
            
	    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.delete_dialog)
					.setTitle(R.string.delete_text);
			builder.setPositiveButton(android.R.string.yes,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							
							// The cursor is opened only to be closed at once; the row is removed
							// by BorrarNota.
							note = manejador.cargarCursorNota(mRowId);
							
							if (note != null) {
								note.close();
								note = null;
							}

							if (mRowId != null) {
								manejador.BorrarNota(mRowId);
							}
							  // Main Activity        
					        Intent intent = new Intent(NoteActivity.this, MainActivity.class);
					        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					        startActivity(intent);
					        finish();   
							
						}
					});
			// An empty listener just closes the dialog and keeps the note.
			builder.setNegativeButton(android.R.string.no,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

						}
					});
			builder.show();
            
            return true;
	                
        case R.id.menu_compartir:
        	// Shares the current, possibly unsaved, field contents rather than the stored row.
        	Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        	sharingIntent.setType("text/plain");
        	String shareBody = mBodyText.getText().toString();
        	sharingIntent.putExtra(Intent.EXTRA_TITLE, mTitleText.getText().toString());
        	sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        	startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.share_text)));
            
            return true;
            
	    default:
	        return super.onOptionsItemSelected(item);
	    }
	}
	
	/**
	 * Back leaves without calling GrabarEstado, so unsaved edits are not stored.
	 */
	public void onBackPressed() {
		// MainActivity       
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();   
	}
	
	/**
	 * For a new note, the id from CrearNota is kept only when positive, so a second save updates
	 * that row instead of inserting a duplicate. For an existing note, the row and its date are
	 * rewritten only when the title or body differs from the values passed in the intent.
	 */
	private void GrabarEstado() {
		int id = -1;
		String ElTitulo = mTitleText.getText().toString();
		String LaDescripcion = mBodyText.getText().toString();
    	if (mRowId == null) {
    		//Crear RECETA
    		id = manejador.CrearNota(ElTitulo, LaDescripcion, curDateDB);
    		if (id > 0) mRowId = id;
    	} else {
    		//Actualizar RECETA
    		if (!ElTitulo.equals(tituloOrig) || !LaDescripcion.equals(descripcionOrig)) {
    			manejador.ActualizarNota(mRowId, ElTitulo, LaDescripcion, curDateDB);
    		}
    	}
    }
	
	/**
	 * Loads the row for mRowId and fills the date, title and body; with no id, or no matching row,
	 * the fields keep their current values.
	 */
	private void RellenarDatos() {
		Cursor ElCursorNota = null;
    	
    	if (mRowId != null) {
    		ElCursorNota = manejador.cargarCursorNota(mRowId);
    		if ((ElCursorNota != null) && (ElCursorNota.getCount() > 0)) {
    			if (ElCursorNota.moveToFirst() == true) {
    				// FECHA holds an eight-digit yyyyMMdd integer. It is turned back into a Date
    				// and shown as dd/MM/yyyy, so a stored 8-digit value comes out with two-digit
    				// day and month.
    				Integer LaFecha = ElCursorNota.getInt(ElCursorNota.getColumnIndex("FECHA"));
    				String LaFechaStr = LaFecha.toString();
    				
    				SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
    				Date ElDate = formatter.parse(LaFechaStr, new ParsePosition(0));
    				
    				formatter = new SimpleDateFormat("dd/MM/yyyy");
    				mDateText.setText(formatter.format(ElDate));    				
    				mTitleText.setText(ElCursorNota.getString(ElCursorNota.getColumnIndex("TITULO")));
    				mBodyText.setText(ElCursorNota.getString(ElCursorNota.getColumnIndex("DESCRIPCION")));
    				// Keeps the loaded body in a static field, so its value outlives this activity
    				// instance.
    				curText = ElCursorNota.getString(ElCursorNota.getColumnIndex("DESCRIPCION"));
    			}
    		}
    		if (ElCursorNota != null) ElCursorNota.close();
    	}
    }
}
