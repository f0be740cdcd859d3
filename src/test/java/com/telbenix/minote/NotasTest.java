/*
 * Robolectric tests that drive the list, note and read-aloud paths the way a user would. Menu
 * items and row taps start intents, and each test builds the next screen from the intent the
 * previous screen started. Before every test the app's own SQLite store gets two notes, Compra
 * with id 1 and Viaje with id 2, which appear as rows 0 and 1. Results are checked both on screen
 * and directly in the store. The static helpers are also used by ConfigActivityTest.
 */
package com.telbenix.minote;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The list, a note's screen and reading aloud, as the app joins them. */
@RunWith(RobolectricTestRunner.class)
public class NotasTest
{
	/**
	 * Open on the same notas.db the activities use, so tests can read back what a screen saved or
	 * deleted.
	 */
	private ManejadorSQlLite manejador;

	/** The app's own store, opened as its screens open it. */
	static ManejadorSQlLite abrirBase() throws Exception
	{
		// openDataBase is the call later use depends on: without it CrearNota would have no handle
		// to write through.
		ManejadorSQlLite m = new ManejadorSQlLite(RuntimeEnvironment.getApplication());
		m.createDataBase();
		m.openDataBase();
		return m;
	}

	@Before
	public void dosNotas() throws Exception
	{
		manejador = abrirBase();
		// Dates are stored as yyyyMMdd and shown as dd/MM/yyyy, so 20240105 appears in the list as
		// 05/01/2024.
		manejador.CrearNota("Compra", "pan y leche", "20240105");
		manejador.CrearNota("Viaje", "preparar maletas", "20251231");
	}

	static MainActivity lista()
	{
		// setup runs create, start and resume, so the list is filled and laid out before a test
		// reads its rows.
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	static String texto(ListView lista, int fila, int id)
	{
		// This reads laid-out child views, so it only reaches rows that are actually on screen.
		return ((TextView) lista.getChildAt(fila).findViewById(id)).getText().toString();
	}

	static boolean menu(android.app.Activity a, int id)
	{
		// Fires an options-menu item as if it were tapped, and returns whether the activity
		// handled it.
		return a.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, id, 0);
	}

	static NoteActivity nota(Intent intent)
	{
		return Robolectric.buildActivity(NoteActivity.class, intent).setup().get();
	}

	/** The screen a row tap opens, as MainActivity sends it. */
	private NoteActivity notaDeFila(int fila)
	{
		MainActivity a = lista();
		ListView l = (ListView) a.findViewById(R.id.LvNotas);
		// The row index is passed as both position and id.
		l.performItemClick(l.getChildAt(fila), fila, fila);
		return nota(shadowOf(a).getNextStartedActivity());
	}

	private String titulo(int id)
	{
		Cursor c = manejador.cargarCursorNota(id);
		// A missing row gives null, which the delete test uses to show that the note is gone.
		String t = c.moveToFirst() ? c.getString(c.getColumnIndex(Nota.ClTitulo)) : null;
		c.close();
		return t;
	}

	@Test
	public void startListsEveryNoteWithTheThemeAndBackLeaves()
	{
		MainActivity a = lista();
		ListView l = (ListView) a.findViewById(R.id.LvNotas);
		assertEquals(2, l.getChildCount());
		assertEquals("Compra", texto(l, 0, R.id.TxLinea));
		assertEquals("05/01/2024", texto(l, 0, R.id.TxFecha));
		assertEquals("Viaje", texto(l, 1, R.id.TxLinea));
		assertEquals("31/12/2025", texto(l, 1, R.id.TxFecha));
		assertEquals(R.drawable.top, shadowOf(a.findViewById(R.id.toplayout).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.play, shadowOf(((android.widget.ImageView) l.getChildAt(0).findViewById(R.id.ImgVoz)).getDrawable()).getCreatedFromResId());

		// Back on the list kills the process and sends the user to the home screen, instead of
		// only finishing the activity.
		a.onBackPressed();
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
		Intent home = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_MAIN, home.getAction());
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
	}

	@Test
	public void newNoteIsInsertedWithTodaysDateAndListed()
	{
		MainActivity a = lista();
		assertTrue(menu(a, R.id.menu_nuevo));
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(NoteActivity.class.getName(), i.getComponent().getClassName());
		// A new note is marked by id -1 in the extra; the default of 0 would mean the extra was
		// missing.
		assertEquals(-1, i.getIntExtra(Nota.ClIdentificador, 0));

		NoteActivity n = nota(i);
		((EditText) n.findViewById(R.id.title)).setText("Cita");
		((EditText) n.findViewById(R.id.body)).setText("medico a las 9");
		// Saving finishes the note screen and starts the list again.
		assertTrue(menu(n, R.id.menu_grabar));
		assertTrue(n.isFinishing());
		assertEquals(MainActivity.class.getName(), shadowOf(n).getNextStartedActivity().getComponent().getClassName());

		ListView l = (ListView) lista().findViewById(R.id.LvNotas);
		assertEquals(3, l.getChildCount());
		assertEquals("Cita", texto(l, 2, R.id.TxLinea));
		// The new note comes last and carries today's date, in the same format the list uses.
		assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date()), texto(l, 2, R.id.TxFecha));
	}

	@Test
	public void rowTapOpensTheNoteAndSaveUpdatesIt()
	{
		NoteActivity n = notaDeFila(1);
		// Opening an existing note leaves a ProgressDialog on screen while the fields are filled.
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		EditText titulo = (EditText) n.findViewById(R.id.title);
		assertEquals("Viaje", titulo.getText().toString());
		assertEquals("preparar maletas", ((EditText) n.findViewById(R.id.body)).getText().toString());
		assertEquals("31/12/2025", ((TextView) n.findViewById(R.id.notelist_date)).getText().toString());

		titulo.setText("Viaje a Roma");
		assertTrue(menu(n, R.id.menu_grabar));
		// The updated note keeps its place as row 1.
		assertEquals("Viaje a Roma", texto((ListView) lista().findViewById(R.id.LvNotas), 1, R.id.TxLinea));
	}

	@Test
	public void backOnANoteDropsTheEdits()
	{
		NoteActivity n = notaDeFila(0);
		((EditText) n.findViewById(R.id.title)).setText("Otra cosa");
		n.onBackPressed();
		assertTrue(n.isFinishing());
		assertEquals(MainActivity.class.getName(), shadowOf(n).getNextStartedActivity().getComponent().getClassName());
		// Id 1 is Compra, so the store still holds the old title after back.
		assertEquals("Compra", titulo(1));
	}

	@Test
	public void deleteAsksAndOnlyYesDeletes()
	{
		NoteActivity n = notaDeFila(0);
		assertTrue(menu(n, R.id.menu_eliminar));
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(n.getString(R.string.delete_dialog), shadowOf(d).getMessage().toString());
		assertEquals(n.getString(R.string.delete_text), shadowOf(d).getTitle().toString());
		d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Dialog buttons post their handlers to the main looper, so the looper must be idled
		// before the store is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Compra", titulo(1));
		assertFalse(n.isFinishing());

		assertTrue(menu(n, R.id.menu_eliminar));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Only Yes deletes: the row is gone, the screen finishes, and Viaje moves up to row 0.
		assertNull(titulo(1));
		assertTrue(n.isFinishing());
		ListView l = (ListView) lista().findViewById(R.id.LvNotas);
		assertEquals(1, l.getChildCount());
		assertEquals("Viaje", texto(l, 0, R.id.TxLinea));
	}

	@Test
	public void shareSendsTitleAndBody()
	{
		NoteActivity n = notaDeFila(1);
		assertTrue(menu(n, R.id.menu_compartir));
		Intent chooser = shadowOf(n).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(n.getString(R.string.share_text), chooser.getStringExtra(Intent.EXTRA_TITLE));
		// The chooser wraps the real send intent, which carries the title and the body as separate
		// extras.
		Intent envio = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, envio.getAction());
		assertEquals("text/plain", envio.getType());
		assertEquals("Viaje", envio.getStringExtra(Intent.EXTRA_TITLE));
		assertEquals("preparar maletas", envio.getStringExtra(Intent.EXTRA_TEXT));
	}

	/** The engine reports SUCCESS, as it would once started. */
	private ShadowTextToSpeech leer(MainActivity a, int fila)
	{
		// This expects the list to have created the engine already; calling onInit with SUCCESS by
		// hand plays the engine finishing its start-up.
		ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
		tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
		ListView l = (ListView) a.findViewById(R.id.LvNotas);
		l.getChildAt(fila).findViewById(R.id.ImgVoz).performClick();
		return tts;
	}

	@Test
	public void playReadsTheRowsBodyInTheSetLanguage()
	{
		// The shadow engine only treats registered languages as available; es_ES matches the
		// default Spanish setting.
		ShadowTextToSpeech.addLanguageAvailability(new Locale("es", "ES"));
		MainActivity a = lista();
		ShadowTextToSpeech tts = leer(a, 1);
		assertEquals("preparar maletas", tts.getLastSpokenText());
		assertEquals("es", tts.getCurrentLanguage().getLanguage());
	}

	@Test
	public void playSpeaksNothingWithoutTheLanguage()
	{
		// No language is registered here, so nothing is spoken.
		assertNull(leer(lista(), 0).getLastSpokenText());
	}
}
