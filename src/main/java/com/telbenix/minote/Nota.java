package com.telbenix.minote;

/**
 * @Titulo Nota.java
 * @Descripcion Pequeña clase que identifica una nota 
 *
 */
public class Nota 
{
	//Nombre de la tabla
	public static final String Tabla = "TEMARIO";
	
	//Campos de la tabla
	public static final String ClIdentificador = "_id";
	public static final String ClTitulo = "TITULO";
	public static final String ClDescripcion = "DESCRIPCION";
	public static final String ClFecha = "FECHA";
	
	
	//Dato asociado a la nota
	private Integer identificador;
	private String codigo;
	private String titulo;
	private String descripcion;
    private Integer fecha;

    public Nota(Integer ElIdentificador, String ElTitulo, String LaDescripcion, Integer LaFecha)
    {
    	identificador = ElIdentificador;
    	titulo = ElTitulo;
    	descripcion = LaDescripcion;
    	fecha = LaFecha;
    };

    /**
     * Unboxes the Integer, so a null identifier throws NullPointerException.
     */
    public int Identificador()
    {
    	return identificador;
    };
    
    public String Titulo()
    {
    	return titulo;
    };
    
    public String Descripcion()
    {
    	return descripcion;
    };
    
    /**
     * fecha holds digits in the form YYYYMMDD and is returned as DD/MM/YYYY. Fewer than eight
     * digits make substring throw, and a null fecha throws.
     */
    public String Fecha()
    {
    	//Devolvemos la fecha con formato
    	return fecha.toString().substring(6,8)+"/"+fecha.toString().substring(4,6)+"/"+fecha.toString().substring(0, 4);
    };
    
    public String toString()
    {
    	//Devolver solo el titulo de la nota
    	return Titulo();
    };
    
	

};
