package com.telbenix.minote;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Actividad principal
 * 
 * Muestra todas las notas existentes en la base de datos 
 * 
 */
public class MainActivity extends SherlockActivity implements TextToSpeech.OnInitListener
{
	private SharedPreferences preferences;	//Preferencias guardadas 
	private Integer tema;                   //Tema elegido
	private String idioma;                  //Idioma elegido
	private int tamaño;                     //Tamaño elegido
	
	//Valores estáticos 
	private static final int MODO_CREAR = 0;  
	private static final int MODO_EDITAR = 1;
	
	//Variable para formar el Lísview
	private SimpleCursorAdapter adapter; 
	//Lista de notas 
	private List<Nota> notas;   
	//Manejador de la base de datos
	private ManejadorSQlLite manejador; 
	private Cursor c;
	
	//Dialogo de espera
	private ProgressDialog progressDialog;
	
	//Síntesis de voz
	private TextToSpeech t1;
	private TextToSpeech tts;
	private boolean idiomaSoportado;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

	
		//Obtenemos El tema guardado 
		preferences = getSharedPreferences("settings", MODE_PRIVATE);
		tema = preferences.getInt("tema", R.style.MyCustomThemeES);
		
		//Obtenemos el tamaño de la fuente
		idioma = preferences.getString("idioma","es");
		tamaño = preferences.getInt("tamaño", 18);
		
		// Pasamos a la actividad el tema elegido
		setTheme(tema);
		
		//Ponemos La Vista a La Actividad 
		setContentView(R.layout.activity_main);
		
		//Podemos cambiar el idioma de la Aplicación. ES o EN
        Configuration config = new Configuration();
        // The country is the uppercased language code: "es" gives es_ES, "en" gives en_EN.
        config.locale = new Locale(idioma,idioma.toUpperCase());
        // setContentView has already inflated the layout, so its strings were resolved before this
        // call. The new locale applies to resources loaded afterwards, such as the menu and later
        // activities.
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
		
		//Imagen de Fondo
		RelativeLayout ElFondo=(RelativeLayout)findViewById(R.id.toplayout);
		
		//Imagen De Fondo Dependiendo del tema
		if (tema==R.style.MyCustomThemeES)
		{
			ElFondo.setBackgroundResource(R.drawable.top);
		}
		if (tema==R.style.MyCustomThemeES2)
		{
			ElFondo.setBackgroundResource(R.drawable.top2);
		}
		if (tema==R.style.MyCustomThemeES3)
		{
			ElFondo.setBackgroundResource(R.drawable.top3);
		}
		if (tema==R.style.MyCustomThemeES4)
		{
			ElFondo.setBackgroundResource(R.drawable.top4);
		}
		
		
		
		//Ocultamos el icono de la actionbar
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        
        
        
		//Lectura de la nota.
        tts = new TextToSpeech(this, this);
        
        //Mostramos Las Notas
		MostrarNotas();
    
	};
		
    
    
   /**
    * Called asynchronously after the engine starts. idiomaSoportado stays false until then, and
    * also when status is not SUCCESS, so OnPlayNota reads nothing aloud. For a language other than
    * "es" or "en", result stays 0 (LANG_AVAILABLE) and playback is enabled without calling
    * setLanguage.
    */
   public void onInit(int status) 
   {
            if (status == TextToSpeech.SUCCESS) 
            {
            	int result=0;
            	
            	if (idioma.equals("es"))
            	{
            		//Leer en español 
                    Locale ElIdioma = new Locale(idioma,idioma.toUpperCase());
                    result = tts.setLanguage(ElIdioma);
            	}
            	else
            	{
            		if (idioma.equals("en"))
            		{
                        // Leer en ingles 
            			Locale ElIdioma = Locale.ENGLISH;
                        result = tts.setLanguage(ElIdioma);
            		}
            	}
                

                if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) 
                {
                         idiomaSoportado = false;
                } 
                else 
                 {
                        idiomaSoportado = true;
                 }
            }         

   }
    
   @Override
    public void onDestroy() 
   {
	   
        // Sistema de cierre
        if (tts != null) 
        {
             // stop halts any speech in progress, and shutdown then releases the engine.
             tts.stop();
             tts.shutdown();
        }
        // El dialogo de progreso se muestra al abrir una nota y sigue abierto al cerrar la actividad
        if (progressDialog != null) progressDialog.dismiss();

        super.onDestroy();
   }
	


   
	/** MostrarNotas()
	 *  Rellena la lista de notas guardadas en la base de datos
	 */
	public void MostrarNotas()
	{

	    //Cargamos La Base de Datos
		AbrirBaseDatos();
	    //Obtenemos El Lisview
	    ListView ElLisview = (ListView)findViewById(R.id.LvNotas);
		
		// Kept in the same order as the array given to NotaAdapter, because the click and play
		// handlers index this list by row position.
		notas=new ArrayList<Nota>();
		notas.addAll(ObtenerNotas());
        
		//Fijamos el adaptador 
        NotaAdapter ElAdaptador = new NotaAdapter(this, notas.toArray(new Nota[notas.size()]), tema, tamaño);
        ElLisview.setAdapter(ElAdaptador);
        
        //Cerramos la base de datos 
        CerrarBaseDatos();
		
        //Lanzar el intent de edicion si hay lanzados click
        ElLisview.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
        	public void onItemClick(AdapterView<?> parent, View view,int position, long id)
        	{
        		Nota LaNota = notas.get(position);    			
    			final Intent NotaIntent = new Intent().setClass(MainActivity.this, NoteActivity.class);
    			NotaIntent.putExtra(Nota.ClIdentificador, LaNota.Identificador());   //El identificador de la nota
    			NotaIntent.putExtra(Nota.ClTitulo, LaNota.Titulo());                 //El titulo de la nota
    			NotaIntent.putExtra(Nota.ClDescripcion, LaNota.Descripcion());       //La descripcion de la nota
    			NotaIntent.putExtra("parent", "Main");                               //Le vamos a indicar que  padre es MainActivity
    			
    			//Mostramos el dialogo si no está visible 
    			if (progressDialog == null)
    			{
    				//creamos el dialogp
    				progressDialog = createProgressDialog(MainActivity.this);
    				progressDialog.show();
    			}
    			else
    			{
    				//Mostramos el progress dialog
    				progressDialog.show();
    			}
    			
    			// MainActivity is finished right after launching the note screen, so it is not
    			// left in the stack below NoteActivity.
    			startActivityForResult(NotaIntent, MODO_EDITAR); //Lanzar el intent para editar
    			finish(); //Cerrar la actividad
                
        		
        	}
        });
	   

	};

	
	/**  AbrirBaseDatos()
	 *   
	 *   Abre la base de datos.
	 */
	private void AbrirBaseDatos()
	{

	    //Abrimos la Base de datos
		manejador=new ManejadorSQlLite(this);
		
		
		// An IOException becomes an unchecked Error, which nothing here catches, so a failed
		// database creation ends the activity.
		try 
		{
			manejador.createDataBase();
		} 
		catch (IOException ioe) 
		{
			throw new Error("Unable to create database");
		}

		try 
		{
			manejador.openDataBase();
		}
		catch(SQLException sqle)
		{
			throw sqle;
		}
	};
	
	/** CerrarBaseDatos()   
	 * Cierra la base de datos
	 */
	private void CerrarBaseDatos()
	{
		
		manejador.close();
	};
	
	/** List<Nota> ObtenerNotas() 
	 * Abre el cursor con todas las notas y guardar en una lista.
	 * 
	 * @return  la lista
	 */
	private List<Nota> ObtenerNotas()
	{
		//El resultado
		List<Nota> ListaNotas = new ArrayList<Nota>();
		
	    //Obtenemos el cursor  de la select
		Cursor cursor= manejador.cargarCursorNotas();
		// An empty result skips the loop and returns an empty list. The cursor is closed in both
		// cases.
		if (cursor.moveToFirst()) 
		{
		     do 
		     {
				ListaNotas.add(new Nota(cursor.getInt(cursor.getColumnIndex(Nota.ClIdentificador)), cursor.getString(cursor.getColumnIndex(Nota.ClTitulo)), cursor.getString(cursor.getColumnIndex(Nota.ClDescripcion)), cursor.getInt(cursor.getColumnIndex(Nota.ClFecha))));
		     }
		     while (cursor.moveToNext());
		}
		//Cerramos El Cursor
		cursor.close();
		return ListaNotas;
	};

	@Override
	public void onBackPressed() 
	{
	   //Matar el proceso ya que es la principal
	   int pid = android.os.Process.myPid();
	   android.os.Process.killProcess(pid);
	   
	   final Intent intent=new Intent(Intent.ACTION_MAIN);
	   intent.addCategory(Intent.CATEGORY_HOME);
	   startActivity(intent);
	};
	
	
    /** createProgressDialog(mContext)
     * Crea el dialogo
     * 
     * @param El Contexto
     * @return El progress Dialog
     */
	public static ProgressDialog createProgressDialog(Context mContext) 
	{
	
		// show() must come before setContentView. ProgressDialog installs its own content when it
		// is first shown, which would replace the custom layout. BadTokenException is raised when
		// the context's window can no longer host a dialog, and it is ignored here.
		ProgressDialog dialog = new ProgressDialog(mContext);
		try 
		{
			dialog.show();
		} 
		catch (WindowManager.BadTokenException e) 
		{
			
		}
	
	    dialog.setCancelable(false);
	    // A colour of 0 is fully transparent, so only the progressdialog layout is visible.
	    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.setContentView(R.layout.progressdialog);


	    return dialog;
	};


	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		
		MenuInflater inflater = getSupportMenuInflater();
		
		//Elegimos el menu
		if (tema==R.style.MyCustomThemeES)
		{
			inflater.inflate(R.menu.menu_notas, menu);
		}
		if (tema==R.style.MyCustomThemeES2)
		{
			inflater.inflate(R.menu.menu_notas2, menu);
		}
		if (tema==R.style.MyCustomThemeES3)
		{
			inflater.inflate(R.menu.menu_notas3, menu);
		}

		if (tema==R.style.MyCustomThemeES4)
		{
			inflater.inflate(R.menu.menu_notas4, menu);
		}
		
		//Devolvemos el Menu
		return super.onCreateOptionsMenu(menu);
	};
	
	 public boolean onOptionsItemSelected(MenuItem item) 
	 {
	       
   
        switch (item.getItemId()) 
		{
			//** Nota **/
			case R.id.menu_nuevo:
					//Parametros para El Intent
					final Intent IntentNota = new Intent(this, NoteActivity.class);
				    // Identifier -1 with an empty title and description opens NoteActivity for a
				    // new note.
				    IntentNota.putExtra(Nota.ClIdentificador, -1);   //El identificador de la nota
				    IntentNota.putExtra(Nota.ClTitulo, "");                 //El titulo de la nota
				    IntentNota.putExtra(Nota.ClDescripcion, "");       //La descripcion de la nota
					startActivityForResult(IntentNota,MODO_CREAR);
				break;
				
		
            //** Configuracion */
			case R.id.menu_config:
				final Intent IntentConfig = new Intent(this, ConfigActivity.class);
				startActivityForResult(IntentConfig,MODO_EDITAR);
			break;
			default:
			
					return super.onOptionsItemSelected(item);
		};
		return true;
	 };
	 
	 
	 /* Cuando seleccionemos la funcion de texto a voz
	  */
	 public void OnPlayNota(View v)
	 {
	    //Obtenemos El Lisview
	    ListView ElLisview = (ListView)findViewById(R.id.LvNotas);
	    //Obtenemos al posicion del view seleccionado
	    int position=ElLisview.getPositionForView((RelativeLayout) v.getParent());
	    
	    if (position>=0)
	    {
            if (idiomaSoportado)
	        {
	          //Obtenemos la nota
	          Nota LaNota=notas.get(position);
	          
	          // The four-argument speak exists from API 21. An empty utterance id is passed.
	          // QUEUE_FLUSH stops any note currently being read.
	          if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
	             tts.speak(LaNota.Descripcion(), TextToSpeech.QUEUE_FLUSH, null,"");
	          else
	        	 tts.speak(LaNota.Descripcion(), TextToSpeech.QUEUE_FLUSH, null);
			}
	    	
	    }
	    
	 };
	

};
