/*
 * Checks the first launch through the launcher intent and the configuration round trip. The first
 * test confirms that main is the launcher entry. It also checks that the database file and
 * notificationservice exist after the launch, that main's list opens menuclientes or
 * utilscomunicacao, and that menuclientes with no configuration warns, opens utilsconfiguracao and
 * finishes. The second test types padded values into the four configuration fields and saves them.
 * It then reads them back from CONFIGURACOES, from a second visit, and from the static fields of
 * utilscomunicacao.
 */
package veldatix.comercial;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** A fresh start through the launcher, and the configuration saved and read by the sync. */
public class StartTest extends AppHost {
	@Test
	public void freshInstallOpensClientsThenConfiguration() throws Exception {
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(main.class.getName(), launcher.getComponent().getClassName());
		main m = launch(main.class, launcher);
		View root = m.getWindow().getDecorView();
		assertTrue(texts(root).containsAll(List.of("Clientes", "Comunicação")));
		assertTrue(new File(app.getFilesDir(), "veldatix.db3").exists());
		// "01/01/00" is the transmission date of a fresh install; the menu test uses the same
		// string as old data.
		assertEquals("01/01/00", main._vulttransmissao);
		assertTrue(services.containsKey(notificationservice.class));

		ListView lista = find(root, ListView.class, new ArrayList<>()).get(0);
		// Position 1 of main's list opens utilscomunicacao and position 0 opens menuclientes.
		lista.performItemClick(null, 1, 1);
		assertEquals(utilscomunicacao.class, nextStartedActivity());
		lista.performItemClick(null, 0, 0);
		assertEquals(menuclientes.class, nextStartedActivity());

		Activity mc = launch(menuclientes.class);
		assertEquals("Efetue a configuração e receba a carga para poder continuar.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(utilsconfiguracao.class, nextStartedActivity());
		assertTrue(mc.isFinishing());
	}

	@Test
	public void configurationSavedIsWhatTheSyncReads() throws Exception {
		launch(main.class);
		Activity cfg = launch(utilsconfiguracao.class);
		List<EditText> campos = find(cfg.getWindow().getDecorView(), EditText.class, new ArrayList<>());
		assertEquals(4, campos.size());
		String[] valores = {"101", "1234", "01", "http://127.0.0.1:8080/"};
		for (int i = 0; i < 4; i++)
			campos.get(i).setText(" " + valores[i] + " ");
		// The first Button in the window is the one that saves.
		find(cfg.getWindow().getDecorView(), android.widget.Button.class, new ArrayList<>()).get(0).performClick();
		idle();
		assertTrue(cfg.isFinishing());
		android.database.Cursor c = starter._vsql.ExecQuery("SELECT CD_USUARIO, DS_SENHA, EMPRESA, END_ACESSO FROM CONFIGURACOES");
		// The save leaves exactly one configuration row.
		assertEquals(1, c.getCount());
		c.moveToFirst();
		for (int i = 0; i < 4; i++)
			assertEquals(valores[i], c.getString(i));
		c.close();

		// a second visit shows the saved values; the sync screen reads them as it opens
		Activity again = launch(utilsconfiguracao.class);
		List<EditText> lidos = find(again.getWindow().getDecorView(), EditText.class, new ArrayList<>());
		assertEquals("http://127.0.0.1:8080/", lidos.get(3).getText().toString());
		// Opening the sync screen fills its static fields from the saved configuration.
		launch(utilscomunicacao.class);
		assertEquals("101", utilscomunicacao._vusuariocodigo);
		assertEquals("1234", utilscomunicacao._vusuariosenha);
		assertEquals("01", utilscomunicacao._vempresa);
		assertEquals("http://127.0.0.1:8080/", utilscomunicacao._vendacesso);
	}
}
