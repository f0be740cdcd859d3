/*
 * Robolectric tests of the settings screen as it is reached from the list's menu. One test picks
 * pink, English and a new size, saves them, and checks both the stored preferences and how the
 * list and note screens then look. The other test changes a choice and goes back without saving.
 * Each test builds ConfigActivity from the exact intent MainActivity starts, and reads the results
 * from the "settings" preferences file.
 */
package com.telbenix.minote;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The settings screen as MainActivity opens it, and what the list and note screens do with them. */
@RunWith(RobolectricTestRunner.class)
public class ConfigActivityTest
{
	private static boolean marcado(ConfigActivity c, int id)
	{
		return ((RadioButton) c.findViewById(id)).isChecked();
	}

	/**
	 * Going through the list's config menu item, instead of building ConfigActivity directly,
	 * tests the real intent the list sends.
	 */
	private static ConfigActivity abrir()
	{
		MainActivity a = NotasTest.lista();
		assertTrue(NotasTest.menu(a, R.id.menu_config));
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(ConfigActivity.class.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(ConfigActivity.class, i).setup().get();
	}

	private static SharedPreferences ajustes()
	{
		// Mode 0 is MODE_PRIVATE; the saved theme, language and size are read back from this file.
		return RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0);
	}

	@Test
	public void saveStoresThemeLanguageAndSizeAndTheScreensApplyThem() throws Exception
	{
		// A note is stored first so the list later has a row whose play icon and text size can be
		// checked.
		ManejadorSQlLite m = NotasTest.abrirBase();
		m.CrearNota("Compra", "pan", "20240105");
		m.close();

		ConfigActivity c = abrir();
		// With nothing saved yet, the screen shows green, Spanish and size 18.
		assertTrue(marcado(c, R.id.radio_verde));
		assertTrue(marcado(c, R.id.radio_es));
		Spinner tamaños = (Spinner) c.findViewById(R.id.SpTamaño);
		assertEquals("18", tamaños.getSelectedItem());

		c.findViewById(R.id.radio_rosa).performClick();
		assertTrue(marcado(c, R.id.radio_rosa));
		assertFalse(marcado(c, R.id.radio_verde));
		c.findViewById(R.id.radio_en).performClick();
		assertFalse(marcado(c, R.id.radio_es));
		// Spinner position 8 is saved as size 14, as the assertion on the stored value shows.
		tamaños.setSelection(8);
		assertTrue(NotasTest.menu(c, R.id.menu_grabar));

		// Pink is stored as the style resource MyCustomThemeES3, not as the radio button id.
		assertEquals(R.style.MyCustomThemeES3, ajustes().getInt("tema", 0));
		assertEquals("en", ajustes().getString("idioma", null));
		assertEquals(14, ajustes().getInt("tamaño", 0));
		assertTrue(c.isFinishing());
		// Saving finishes the settings screen and starts the list again instead of just returning
		// to it.
		assertEquals(MainActivity.class.getName(), shadowOf(c).getNextStartedActivity().getComponent().getClassName());

		// A fresh list applies the saved values when it is created: pink gives the top3 header and
		// play3 icon, and rows use text size 14.
		MainActivity a = NotasTest.lista();
		assertEquals(R.drawable.top3, shadowOf(a.findViewById(R.id.toplayout).getBackground()).getCreatedFromResId());
		ListView l = (ListView) a.findViewById(R.id.LvNotas);
		assertEquals(R.drawable.play3, shadowOf(((ImageView) l.getChildAt(0).findViewById(R.id.ImgVoz)).getDrawable()).getCreatedFromResId());
		assertEquals(14f, ((TextView) l.getChildAt(0).findViewById(R.id.TxLinea)).getTextSize(), 0.01f);
		// The saved language changes the resources' locale, which is why the new note screen below
		// shows the English label Title.
		assertEquals("en", a.getResources().getConfiguration().locale.getLanguage());

		assertTrue(NotasTest.menu(a, R.id.menu_nuevo));
		NoteActivity n = NotasTest.nota(shadowOf(a).getNextStartedActivity());
		assertEquals(R.drawable.top3, shadowOf(n.findViewById(R.id.toplayout).getBackground()).getCreatedFromResId());
		assertEquals(n.getResources().getColor(R.color.color_fondo3), ((ColorDrawable) n.findViewById(R.id.Contenido).getBackground()).getColor());
		assertEquals(14f, ((TextView) n.findViewById(R.id.title)).getTextSize(), 0.01f);
		assertEquals("Title", ((TextView) n.findViewById(R.id.title_text1)).getText().toString());
	}

	@Test
	public void backStoresNothing()
	{
		ConfigActivity c = abrir();
		// Blue is picked but never saved; back still reopens the list, and the settings file stays
		// empty.
		c.findViewById(R.id.radio_azul).performClick();
		c.onBackPressed();
		assertTrue(c.isFinishing());
		assertEquals(MainActivity.class.getName(), shadowOf(c).getNextStartedActivity().getComponent().getClassName());
		assertTrue(ajustes().getAll().isEmpty());
	}
}
