package com.telbenix.minote;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/** NotaAdapter
 *  @Descripcion : Pequeña clase adaptador para mosrtrar datos en el lvNotas
 */
public class NotaAdapter extends BaseAdapter
{
   // Clases Adicionales  
   private Activity activity;
   private Nota[] notas;
   /** The inflater of this adapter's activity. */
   private LayoutInflater inflater = null;
   
   private Integer tema;
   private int tamaño;
   

   
   /**
    * The array order defines the row positions, and MainActivity relies on it matching its notas
    * list.
    */
   public NotaAdapter(Activity LaActividad, Nota[] LasNotas, Integer ElTema, int ElTamaño)
   {
	   //Incializar las variables
	   activity = LaActividad;
	   notas = LasNotas;
	   tema = ElTema;
	   inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
       tamaño = ElTamaño;
   };
   
   /** getCount()
    *  Devuelve el numero de Notas
    *  
    * @return El numero de notas
    */
   public int getCount()
   {
	   //Devolver El numero de notas
	   return notas.length;
   };

   /* (non-Javadoc)
 * @see android.widget.Adapter#getItem(int)
 */
  public Object getItem(int position)
   {
	   //Devolver la posicion
	   return position;
   };

/* (non-Javadoc)
 * @see android.widget.Adapter#getItemId(int)
 */
   public long getItemId(int position)
   {
	   //Devolver el Id del elemento segun posicion
	   return position;
   };

   /* (non-Javadoc)
 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
 */
  public View getView(int position, View convertView, ViewGroup parent)
  {
	   //Variables temporales
	   final View vi;
	   Nota LaNota;

	   //Si hay información en el viewport se devuelve si no cargamos el layout
       vi = (convertView == null) ? inflater.inflate(R.layout.elemento_lista, null):convertView;
       
       final TextView TxLinea=(TextView)vi.findViewById(R.id.TxLinea);
       final TextView TxFecha=(TextView)vi.findViewById(R.id.TxFecha);
 	   final ImageView LaImagen=(ImageView)vi.findViewById(R.id.ImgVoz);
      
       //Cambiamos el tamaño de la fuente
       TxLinea.setTextSize(TypedValue.COMPLEX_UNIT_SP, tamaño);
       TxFecha.setTextSize(TypedValue.COMPLEX_UNIT_SP, tamaño);
 	   
 	   //El icono depende del tema
       if (tema==R.style.MyCustomThemeES)
       {
          //Color Verde
          LaImagen.setImageResource(R.drawable.play);
       }
 	   if (tema==R.style.MyCustomThemeES2)
 	   {
          //Color Azul 
          LaImagen.setImageResource(R.drawable.play2);
 	   }
 	   if (tema==R.style.MyCustomThemeES3)
 	   {
 		   //Color Rosa
 		   LaImagen.setImageResource(R.drawable.play3);
 	   }
 	   
 	   if (tema==R.style.MyCustomThemeES4)
	   {
 		  //Color Amarillo
 		   LaImagen.setImageResource(R.drawable.play4);
	   }

       
       //Rellenar la Vista con el objeto a mostrar 
       LaNota = notas[position];


       //Dato a mostar y etiqueta
       vi.setTag(position);
       TxLinea.setText(LaNota.Titulo());
       TxFecha.setText(LaNota.Fecha());
       
       //Devolver la vista con informacion
       return vi;
   };
	
};
