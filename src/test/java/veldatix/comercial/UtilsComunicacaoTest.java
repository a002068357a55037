/*
 * Exercises utilscomunicacao against a local Servidor on 127.0.0.1. abrir launches main, starts
 * the server on a free port, writes the user and the server URL into CONFIGURACOES and opens the
 * sync screen. conectar taps "Conectar" and waits up to 30 s for the screen to finish. Each test
 * then checks what the server received through recebidos, the tables the app wrote through um, and
 * the dialogs and toasts left behind. parar stops the server and clears the data-folder property
 * after each test.
 */
package veldatix.comercial;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import veldatix.servidor.Servidor;

/** utilscomunicacao against the server stand-in on 127.0.0.1. */
public class UtilsComunicacaoTest extends AppHost {
	/**
	 * One server per test, set by abrir; it stays null in tests that do not call abrir.
	 */
	Servidor srv;

	@After
	public void parar() {
		if (srv != null)
			srv.stop();
		System.clearProperty("veldatix.servidor.dados");
	}

	/** What another device sends to the export endpoint. */
	static String post(Servidor s, String corpo) throws Exception {
		// Always posts to the same export path and returns the response body as UTF-8 text.
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + s.port() + "/Android.ExportarDados_20200805.php").openConnection();
		// setDoOutput turns the request into a POST carrying corpo; reading the input stream sends
		// it and waits for the reply.
		c.setDoOutput(true);
		c.getOutputStream().write(corpo.getBytes(UTF_8));
		return new String(c.getInputStream().readAllBytes(), UTF_8);
	}

	/**
	 * Returns the first TextView whose text equals texto exactly, or null if there is none.
	 * Buttons are TextViews, so this also finds buttons by their label.
	 */
	static View achar(View v, String texto) {
		for (TextView t : find(v, TextView.class, new ArrayList<>()))
			if (t.getText().toString().equals(texto))
				return t;
		return null;
	}

	/** Installed app (main started the starter), server up, the user saved as utilsconfiguracao does plus its TIPO_USUARIO, sync screen open. */
	private utilscomunicacao abrir(String usuario, String senha, String tipo) throws Exception {
		launch(main.class);
		srv = Servidor.start(0);
		// EMPRESA is always "1". END_ACESSO carries the server's real port, so the app reaches
		// this server.
		sql("UPDATE CONFIGURACOES SET CD_USUARIO = ?, DS_SENHA = ?, EMPRESA = ?, TIPO_USUARIO = ?, END_ACESSO = ?", usuario, senha, "1", tipo,
				"http://127.0.0.1:" + srv.port() + "/");
		return launch(utilscomunicacao.class);
	}

	/** Typed orders 1 and 2 (onAndroid 2) with one item each, and order 3 approved (onAndroid 1) to send. */
	private void digitados(String agora) {
		// Orders 1 and 2 have totals 100 and 200. Each has one item P001, 2 at 152.5, with cultura
		// "7 - SOJA".
		for (int p = 1; p <= 2; p++) {
			sql("INSERT INTO pedido (pedidoLocal, cliente, empresa, vendedor, dataPedidoLocal, totalPedido, status, onAndroid) VALUES (?,?,?,?,?,?,?,?)",
					p, "1001", "1", "101", agora, 100 * p, "D", 2);
			sql("INSERT INTO pedido_item (pedidoLocal, sequencia, produto, preco, quantidade, cultura) VALUES (?,?,?,?,?,?)", p, 1, "P001", 152.5, 2, "7 - SOJA");
		}
		// Order 3 has status "L" and onAndroid 1 but no item.
		sql("INSERT INTO pedido (pedidoLocal, cliente, status, onAndroid) VALUES (?,?,?,?)", 3, "1002", "L", 1);
	}

	private void voltar(utilscomunicacao a) throws Exception {
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
	}

	private void conectar(utilscomunicacao a) throws Exception {
		achar(a.getWindow().getDecorView(), "Conectar").performClick();
		// The screen finishing marks the end of the whole send and receive.
		until(a::isFinishing, 30000);
	}

	@Test
	public void telaSemUsuarioPedeConfiguracao() throws Exception {
		launch(main.class);
		utilscomunicacao a = launch(utilscomunicacao.class);
		List<String> t = texts(a.getWindow().getDecorView());
		assertTrue(t.toString(), t.contains("Receber/Enviar dados") && t.contains("Conectar"));
		assertFalse(t.contains("Enviar dados")); // the send-only choice is built hidden
		voltar(a); // back closes the idle screen
		assertTrue(a.isFinishing());
		a = launch(utilscomunicacao.class);
		achar(a.getWindow().getDecorView(), "Conectar").performClick();
		idle();
		assertEquals("É necessário efetuar a configuração antes de conectar.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertEquals(utilsconfiguracao.class, nextStartedActivity());
		assertTrue(a.isFinishing());
	}

	@Test
	public void enviaPedidosVisitasPesquisaCoordenadasEAprovacoes() throws Exception {
		utilscomunicacao a = abrir("101", "1234", "1");
		String agora = hoje("dd/MM/yyyy HH:mm:ss");
		digitados(agora);
		sql("INSERT INTO visitas (cliente, data, tipo, motivo, latitude, longitude) VALUES (?,?,?,?,?,?)", "1002", agora, "N", "1", -18.9, -48.2);
		sql("INSERT INTO PMERCOPE (CLIENTE, PRODUTO, PRECODIG, DATADIG, HORADIG) VALUES (?,?,?,?,?)", "1001", "P002", 180, hoje("dd/MM/yy"), "10:30:00");
		sql("INSERT INTO CLIENTE (idCliente, nome, latitude, longitude, enviaCoordenada) VALUES (?,?,?,?,?)", "1003", "X", -21.1, -47.8, "S");
		// External storage is mounted, so the later check shows that the copies still go to
		// internal storage.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// records every onAndroid the app writes (the receive that follows empties pedido)
		starter._vsql.ExecNonQuery("CREATE TEMP TABLE marcados (pedido, onAndroid)");
		starter._vsql.ExecNonQuery("CREATE TEMP TRIGGER marca AFTER UPDATE OF onAndroid ON pedido BEGIN INSERT INTO marcados VALUES (new.pedidoLocal, new.onAndroid); END");
		achar(a.getWindow().getDecorView(), "Receber/Enviar dados").performClick(); // the one choice shown
		conectar(a);

		List<Map<String, Object>> dados = srv.recebidos("dados");
		// Only the typed orders 1 and 2 arrive in "dados"; order 3 does not.
		assertEquals(2, dados.size());
		assertEquals("1", dados.get(0).get("idPedido"));
		// The cultura "7 - SOJA" is sent as "7", the part before " - ".
		assertEquals("7", ((Map<?, ?>) ((List<?>) dados.get(1).get("itens")).get(0)).get("cultura"));
		assertEquals("1002", srv.recebidos("visitas").get(0).get("cliente"));
		// The PMERCOPE date, stored as dd/MM/yy, is sent as yyyy-MM-dd.
		assertEquals(hoje("yyyy-MM-dd"), srv.recebidos("pesquisa").get(0).get("DATADIG"));
		assertEquals("1003", srv.recebidos("coordenada").get(0).get("cliente"));
		// All three orders, including the approved order 3, were set to onAndroid 0.
		assertEquals("1:0,2:0,3:0", um("SELECT group_concat(x) FROM (SELECT pedido || ':' || onAndroid x FROM marcados ORDER BY pedido)"));
		// the copies of what was sent (and of the load) stay in the app's internal folder, none on external storage
		File[] copia = new File(app.getFilesDir(), "PEDIDOS_ENVIADOS").listFiles((d, n) -> !n.endsWith("-APROVACAO.TXT"));
		assertTrue(Files.readString(copia[0].toPath()).startsWith("http://127.0.0.1:" + srv.port() + "/Android.ExportarDados?vendedor=101&senha=1234"));
		assertTrue(new File(app.getFilesDir(), "101.txt").exists());
		assertFalse(new File(app.getExternalFilesDir(null), "PEDIDOS_ENVIADOS").exists() || new File(Environment.getExternalStorageDirectory(), "101.txt").exists());
		// The visit is marked "E" and PMERCOPE is emptied after the send.
		assertEquals("E", um("SELECT group_concat(enviado) FROM visitas"));
		assertEquals("0", um("SELECT count(*) FROM PMERCOPE"));
		// the receive that follows brings the sent orders back as history
		assertEquals("1:1001,2:1001", um("SELECT group_concat(x) FROM (SELECT pedido || ':' || cliente x FROM historicopedido ORDER BY pedido)"));
	}

	@Test
	public void comAprovacaoRecebeSoDepoisDeEnviarOsPedidos() throws Exception {
		utilscomunicacao a = abrir("101", "1234", "1");
		digitados(hoje("dd/MM/yyyy HH:mm:ss"));
		achar(a.getWindow().getDecorView(), "Receber/Enviar dados").performClick();
		conectar(a);
		// Waits until the server holds both orders, then sleeps 300 ms and runs idle, so a receive
		// that started late would have shown its dialog.
		until(() -> srv.recebidos("dados").size() == 2, 30000);
		Thread.sleep(300);
		idle();
		int recebimentos = 0;
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d instanceof ProgressDialog && "Obtendo Dados...".equals(shadowOf((ProgressDialog) d).getMessage().toString()))
				recebimentos++;
		// Exactly one "Obtendo Dados..." progress dialog was shown, so the receive ran once, after
		// the orders were sent.
		assertEquals(1, recebimentos);
		assertEquals("1:1001,2:1001", um("SELECT group_concat(x) FROM (SELECT pedido || ':' || cliente x FROM historicopedido ORDER BY pedido)"));
	}

	@Test
	public void gestorEnviaSoAsAprovacoes() throws Exception {
		// Manager 900, of type 2.
		utilscomunicacao a = abrir("900", "9090", "2");
		// Seller 101's blocked order is posted first so that the server already holds it.
		post(srv, "vendedor=101&senha=1234&quantidadepedidos=1&dados=[{\"idPedido\":\"5\",\"cliente\":\"1001\",\"motivoBloqueio\":\"LIMITE\"}]");
		// the blocked order as the manager's load gave it (server number 1), approved; and a typed order, not sent by a manager
		sql("INSERT INTO pedido (pedidoLocal, cliente, status, onAndroid) VALUES (?,?,?,?)", 1, "1001", "L", 1);
		sql("INSERT INTO pedido (pedidoLocal, cliente, dataPedidoLocal, status, onAndroid) VALUES (?,?,?,?,?)", 2, "1002", hoje("dd/MM/yyyy HH:mm:ss"), "D", 2);
		conectar(a);
		List<Map<String, Object>> dados = srv.recebidos("dados");
		// Only the approval is sent, with status "L" and pendente false; the typed order 2 is not.
		assertEquals(1, dados.size());
		assertEquals("L", dados.get(0).get("status"));
		assertEquals(false, dados.get(0).get("pendente"));
	}

	@Test
	public void recebeCargaMesmoComLinhaRuim() throws Exception {
		// Copies the server's data files into a temp folder and puts an INSERT into a table that
		// does not exist at the top of carga_101.sql. The property then points the server at that
		// folder.
		Path d = Files.createTempDirectory("dados");
		for (Path f : Files.newDirectoryStream(Paths.get("stubs/veldatix/servidor/dados")))
			Files.copy(f, d.resolve(f.getFileName()));
		Files.writeString(d.resolve("carga_101.sql"), "INSERT INTO tabela_que_nao_existe VALUES (1)\n" + Files.readString(d.resolve("carga_101.sql")));
		System.setProperty("veldatix.servidor.dados", d.toString());
		// TIPO_USUARIO starts as "-1"; the check below reads "1" after the load.
		utilscomunicacao a = abrir("101", "1234", "-1");
		conectar(a); // the version offered is not newer: the screen closes

		// The bad line gives an "Erro Import:" toast, yet the lines after it are applied: clients
		// 1001 to 1003 and today's ULT_TRANSMISSAO.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Erro Import:"));
		assertEquals("1001,1002,1003", um("SELECT group_concat(idCliente) FROM (SELECT idCliente FROM CLIENTE ORDER BY idCliente)"));
		assertEquals(hoje("dd/MM/yy"), um("SELECT ULT_TRANSMISSAO FROM CONFIGURACOES"));
		assertEquals("1", um("SELECT TIPO_USUARIO FROM CONFIGURACOES"));
		// No alert other than a progress dialog is left, so no update question was asked.
		assertFalse(ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
	}

	@Test
	public void cargaVaziaNaoDeixaTransacaoAberta() throws Exception {
		launch(main.class);
		launch(utilscomunicacao.class);
		// An empty file is passed straight to _importa.
		new File(app.getCacheDir(), "vazia.txt").createNewFile();
		utilscomunicacao._importa(anywheresoftware.b4a.objects.streams.File.OpenInput(app.getCacheDir().getPath(), "vazia.txt"));
		idle();
		try {
			// The test passes only if EndTransaction throws IllegalStateException, which it takes
			// to mean that no transaction was left open.
			starter._vsql.EndTransaction();
			fail("the import left its transaction open");
		} catch (IllegalStateException nenhuma) {
		}
	}

	@Test
	public void senhaErradaFalhaSemMexerNosDados() throws Exception {
		// With password "0000" the load fails with a toast, and the existing client "1" stays as
		// it was.
		utilscomunicacao a = abrir("101", "0000", "1");
		sql("INSERT INTO CLIENTE (idCliente, nome) VALUES (?,?)", "1", "ANTIGO");
		conectar(a);
		assertEquals("Obtenção de Carga Falhou.", ShadowToast.getTextOfLatestToast());
		assertEquals("1", um("SELECT group_concat(idCliente) FROM CLIENTE"));
	}

	@Test
	public void versaoNovaPerguntaEAbreAtualizacao() throws Exception {
		utilscomunicacao a = abrir("101", "1234", "1");
		// Version "2.5" is offered as newer, so the screen asks before it downloads anything.
		srv.setVersao("2.5");
		achar(a.getWindow().getDecorView(), "Conectar").performClick();
		// Waits for the first alert that is not a progress dialog.
		until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog), 30000);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Uma nova versão está disponível, deseja atualizar agora?", shadowOf(d).getMessage());
		// Back is ignored while the transfer runs, so the screen stays open.
		voltar(a); // back does not close the screen during a transfer
		assertFalse(a.isFinishing());
		// The positive button opens utilsatualizaversao and finishes the screen.
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(utilsatualizaversao.class, nextStartedActivity());
		assertTrue(a.isFinishing());
	}
}
