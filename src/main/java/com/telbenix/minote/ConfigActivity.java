/*
 * Lets the user pick a colour theme, a language and a font size, and saves them to the private
 * "settings" preferences. MainActivity reads the same keys. onCreate loads the stored values,
 * applies the theme before inflating the layout, and then fills the widgets from those values.
 * onCheckedChanged keeps at most one of the four theme radios checked. The save menu item calls
 * GrabarEstado and then returns to MainActivity, while Back returns without saving, so any widget
 * changes are lost.
 */
package com.telbenix.minote;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

public class ConfigActivity extends SherlockActivity implements CompoundButton.OnCheckedChangeListener{

	private SharedPreferences preferences;
	/**
	 * Style resource id of the active theme, read once in onCreate; onCreateOptionsMenu compares
	 * against it again to pick the matching menu.
	 */
	private Integer tema;
	private String idioma;
	/**
	 * Font size in sp applied to every label and radio here, defaulting to 18 when nothing has
	 * been saved.
	 */
	private int tamaño;
	
	
	/**
	 * Spinner entries, largest first; GrabarEstado parses the selected entry back with
	 * Integer.valueOf, so every entry must be an integer string.
	 */
	String[] Tamaños = { "22", "21", "20", "19", "18", "17", "16", "15", "14", "13", "12" };   
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//Obtenemos El tema guardado 
		preferences = getSharedPreferences("settings", MODE_PRIVATE);
		// setTheme has to run before setContentView, otherwise the layout is inflated with the
		// manifest theme instead of the saved one.
		tema = preferences.getInt("tema", R.style.MyCustomThemeES);
		
		// Pasamos a la actividad el tema elegido
		setTheme(tema);
		//Ponemos La Vista a La Actividad 
		setContentView(R.layout.activity_config);

		
		
        
		
		//Obtenemos el tamaño de la fuente
		idioma = preferences.getString("idioma","es");
		tamaño = preferences.getInt("tamaño", 18);
		
		//Vincular los controles de Tema Seleccionado
		final RadioButton radio1 = (RadioButton)findViewById(R.id.radio_verde);
		final RadioButton radio2 = (RadioButton)findViewById(R.id.radio_azul);
		final RadioButton radio3 = (RadioButton)findViewById(R.id.radio_rosa);
		final RadioButton radio4 = (RadioButton)findViewById(R.id.radio_amarillo);
		
		//comprobar cual esta seleccionado y marcarlo
		if (tema==R.style.MyCustomThemeES)
		{
			// If the stored theme matches none of the four styles, no theme radio ends up checked,
			// and GrabarEstado then writes no "tema" key, so the old value stays.
			radio1.setChecked(true);
			radio2.setChecked(false);
			radio3.setChecked(false);
			radio4.setChecked(false);
		}
		if (tema==R.style.MyCustomThemeES2)
		{
			radio2.setChecked(true);
			radio1.setChecked(false);
			radio3.setChecked(false);
			radio4.setChecked(false);		
		}
		if (tema==R.style.MyCustomThemeES3)
		{
			radio3.setChecked(true);
			radio1.setChecked(false);
			radio2.setChecked(false);
			radio4.setChecked(false);	
		}
		
		
		if (tema==R.style.MyCustomThemeES4)
		{
			radio4.setChecked(true);
			radio1.setChecked(false);
			radio2.setChecked(false);
			radio3.setChecked(false);	
		}
		
		
		//Modificamos el tamaño 
		radio1.setTextSize(TypedValue.COMPLEX_UNIT_SP, tamaño);
		radio2.setTextSize(TypedValue.COMPLEX_UNIT_SP, tamaño);
		radio3.setTextSize(TypedValue.COMPLEX_UNIT_SP, tamaño);
		radio4.setTextSize(TypedValue.COMPLEX_UNIT_SP, tamaño);

		//Eventos 
		radio1.setOnCheckedChangeListener(this);
		radio2.setOnCheckedChangeListener(this);
		radio3.setOnCheckedChangeListener(this);
		radio4.setOnCheckedChangeListener(this);
		
		//Vincular los controles de Idioma elegido
		RadioButton radioES = (RadioButton)findViewById(R.id.radio_es);
		RadioButton radioEN = (RadioButton)findViewById(R.id.radio_en);
		
		
		//Comprobar el Idioma seleccionado
		if (idioma.equals("es"))
		{
			radioES.setChecked(true);
			radioEN.setChecked(false);
		}
		if (idioma.equals("en"))
		{
			radioEN.setChecked(true);
			radioES.setChecked(false);
		}
		
		
		//Modificamos el tamaño
		radioES.setTextSize(TypedValue.COMPLEX_UNIT_SP, tamaño);
		radioEN.setTextSize(TypedValue.COMPLEX_UNIT_SP, tamaño);
		
		
		//Modificamos el tamaño de los textos
		TextView TxColor = (TextView)findViewById(R.id.color);
		TxColor.setTextSize(TypedValue.COMPLEX_UNIT_SP, tamaño);
		TextView TxIdioma = (TextView)findViewById(R.id.idioma);
		TxIdioma.setTextSize(TypedValue.COMPLEX_UNIT_SP, tamaño);
		TextView TxTamaño= (TextView)findViewById(R.id.tamaño);
		TxTamaño.setTextSize(TypedValue.COMPLEX_UNIT_SP, tamaño);
		
		
		// The top background and the three content panels take their drawable and colour from the
		// same theme id used for the radios.
		RelativeLayout ElFondo=(RelativeLayout)findViewById(R.id.toplayout);
		LinearLayout ElContenido = (LinearLayout)findViewById(R.id.tabla);
		LinearLayout ElContenido2 = (LinearLayout)findViewById(R.id.idiomas);
		LinearLayout ElContenido3 = (LinearLayout)findViewById(R.id.tamaños);
		
		//Imagen de fondo
		if (tema==R.style.MyCustomThemeES)
		{
			ElFondo.setBackgroundResource(R.drawable.top);
			ElContenido.setBackgroundColor(getResources().getColor(R.color.color_fondo));
			ElContenido2.setBackgroundColor(getResources().getColor(R.color.color_fondo));
			ElContenido3.setBackgroundColor(getResources().getColor(R.color.color_fondo));
		}
		if (tema==R.style.MyCustomThemeES2)
		{
			ElFondo.setBackgroundResource(R.drawable.top2);
			ElContenido.setBackgroundColor(getResources().getColor(R.color.color_fondo2));
			ElContenido2.setBackgroundColor(getResources().getColor(R.color.color_fondo2));
			ElContenido3.setBackgroundColor(getResources().getColor(R.color.color_fondo2));
			
		}
		if (tema==R.style.MyCustomThemeES3)
		{
			ElFondo.setBackgroundResource(R.drawable.top3);
			ElContenido.setBackgroundColor(getResources().getColor(R.color.color_fondo3));
			ElContenido2.setBackgroundColor(getResources().getColor(R.color.color_fondo3));
			ElContenido3.setBackgroundColor(getResources().getColor(R.color.color_fondo3));
		}
		if (tema==R.style.MyCustomThemeES4)
		{
			ElFondo.setBackgroundResource(R.drawable.top4);
			ElContenido.setBackgroundColor(getResources().getColor(R.color.color_fondo4));
			ElContenido2.setBackgroundColor(getResources().getColor(R.color.color_fondo4));
			ElContenido3.setBackgroundColor(getResources().getColor(R.color.color_fondo4));
		}
        
        //Lleno El Spinner
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, Tamaños);   
        Spinner spinner = (Spinner) findViewById(R.id.SpTamaño);   
        spinner.setAdapter(spinnerAdapter);   
        // The dropdown layout only affects the open list; the closed spinner keeps
        // simple_spinner_item.
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        
        // getPosition matches the text, so a stored 18 becomes "18" at index 4 of Tamaños and that
        // entry is preselected.
        int spinnerPosition = spinnerAdapter.getPosition(String.valueOf(tamaño));
        spinner.setSelection(spinnerPosition);
        
        
        //Ocultamos el icono de la actionbar
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        
	}

	/**
	 * Called for the four theme radios only. When one becomes checked, the other three are cleared
	 * so at most one is checked. Unchecking a button never checks another one.
	 */
	public void onCheckedChanged(CompoundButton buttonView, boolean marcado)
	{
	
		final RadioButton radio1 = (RadioButton)findViewById(R.id.radio_verde);
		final RadioButton radio2 = (RadioButton)findViewById(R.id.radio_azul);
		final RadioButton radio3 = (RadioButton)findViewById(R.id.radio_rosa);
		final RadioButton radio4 = (RadioButton)findViewById(R.id.radio_amarillo);
		
		switch (buttonView.getId())
		{
		    //** Verde **/
			case R.id.radio_verde:
				// Each setChecked(false) below re-enters this method for that button, but its
				// isChecked is then false, so the nesting stops after one level.
				if (radio1.isChecked())
				{
					radio2.setChecked(false);
					radio3.setChecked(false);
					radio4.setChecked(false);
				};
			break;
			
			 //** Azul Claro**/
			case R.id.radio_azul:
				if (radio2.isChecked())
				{
					radio1.setChecked(false);
					radio3.setChecked(false);
					radio4.setChecked(false);
				};
			break;
			 //** Rosa**/
			case R.id.radio_rosa:
				if (radio3.isChecked())
				{
					radio1.setChecked(false);
					radio2.setChecked(false);
					radio4.setChecked(false);
				};
			break;
			
			 //** Amarillo**/
			case R.id.radio_amarillo:
				if (radio4.isChecked())
				{
					radio1.setChecked(false);
					radio2.setChecked(false);
					radio3.setChecked(false);
				};
			break;
		
		};
		
	};

	
	/**
	 * Only one of the four menus is inflated; an unknown theme id leaves the menu empty while
	 * still returning true.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		MenuInflater inflater = getSupportMenuInflater();
		
		//Elegimos el menu
		if (tema==R.style.MyCustomThemeES)
		{
			inflater.inflate(R.menu.menu_nuevo, menu);
		}
		if (tema==R.style.MyCustomThemeES2)
		{
			inflater.inflate(R.menu.menu_nuevo2, menu);
		}
		if (tema==R.style.MyCustomThemeES3)
		{
			inflater.inflate(R.menu.menu_nuevo3, menu);
		}

		if (tema==R.style.MyCustomThemeES4)
		{
			inflater.inflate(R.menu.menu_nuevo4, menu);
		}
		
		
		
		//Devolvemos el Menu
		return true;
	};
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		//Parametros para El Intent
		
		final Intent intent;
		
		boolean ret=true;
		
		switch (item.getItemId())
		{
		   //** Guardar Tema **/
			case R.id.menu_grabar:
				{
					// Preferences are written first because MainActivity reads them in its
					// onCreate.
					GrabarEstado();
					  intent= new Intent(this, MainActivity.class);
					  // With CLEAR_TOP, an existing MainActivity below this one is finished and
					  // created again, so it runs onCreate with the new settings.
					  intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					  startActivity(intent);
					  finish();
				}
				break;
				
			 //** Volver **/
			default:
				// Any other item, such as the home button, is left to SherlockActivity and its
				// result is returned.
				ret = super.onOptionsItemSelected(item);
		    
		
		    
		};
		
		// Devolver el item Seleccionado
		return ret;
			
	};
	
   /**
    * Same return path as the save item but without GrabarEstado, so changes made on this screen
    * are discarded.
    */
   @Override
   public void onBackPressed()
   {
	   final Intent intent;
	   
	   intent= new Intent(this, MainActivity.class);
	   intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	   startActivity(intent);
	   finish();

	   
   };
	
	
	/** GrabarEstado()
	 *  Graba el estado del sistema
	 */
	private void GrabarEstado()
	{
		// Settings are read straight from the widgets at save time; the tema, idioma and tamaño
		// fields are not updated by user edits.
		final RadioButton radio1 = (RadioButton)findViewById(R.id.radio_verde);
		final RadioButton radio2 = (RadioButton)findViewById(R.id.radio_azul);
		final RadioButton radio3 = (RadioButton)findViewById(R.id.radio_rosa);
		final RadioButton radio4 = (RadioButton)findViewById(R.id.radio_amarillo);
		
        SharedPreferences.Editor localEditor=this.preferences.edit();
        
        // Separate ifs, not else-if: were several radios checked, the last match would win, but
        // onCheckedChanged keeps at most one checked.
        if (radio1.isChecked())
        {
           localEditor.putInt("tema", R.style.MyCustomThemeES);
         };
         
         if (radio2.isChecked())
         {
        	 localEditor.putInt("tema", R.style.MyCustomThemeES2);
         };
         
         if (radio3.isChecked())
         {
        	 localEditor.putInt("tema", R.style.MyCustomThemeES3);
         };
         
         if (radio4.isChecked()){
        	 localEditor.putInt("tema", R.style.MyCustomThemeES4);
         };

         //Grabamos el tamaño
         localEditor.putInt("tamaño", Integer.valueOf(( ( Spinner ) findViewById( R.id.SpTamaño) ).getSelectedItem().toString()));
        
        //Grabamos el Idioma
        final RadioButton radioES = (RadioButton)findViewById(R.id.radio_es);
		final RadioButton radioEN = (RadioButton)findViewById(R.id.radio_en);
        
        if (radioES.isChecked())
        {
        	localEditor.putString("idioma", "es");
         };
         
         if (radioEN.isChecked())
         {
        	 localEditor.putString("idioma", "en");
         }
        
         //Fijamos el acceso
         localEditor.commit();
		
	};
		
};
