/*
 * Tests the menuclientes activity under Robolectric through AppHost. open seeds three clients,
 * each with its credit row and the user type, runs one optional extra SQL statement and then
 * launches the screen. The helpers then read the client list under the "clv" tag, type into the
 * search field, pick a client by its text, and read or click the entries of the menu adapter.
 * Every helper reads the mc field and the shared database, so open, or a launch of menuclientes,
 * has to run first. The tests check the list order and its coloured markers, the search filter,
 * the warnings shown on a pick, the menu entries allowed for each user, and the GPS check on
 * resume.
 */
package veldatix.comercial;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.LocationManager;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;


/** The client picker and the client menu of menuclientes. */
public class MenuClientesTest extends AppHost {
	/**
	 * ARGB ints with full alpha, in the form ForegroundColorSpan.getForegroundColor returns, so
	 * that dots can be compared to them directly.
	 */
	static final int GREEN = 0xFF178C0D, YELLOW = 0xFFFFF700, RED = 0xFFFF0015;
	/**
	 * The activity under test. It is reassigned whenever a test relaunches menuclientes, and every
	 * helper reads it.
	 */
	menuclientes mc;

	/** Starts the app, loads 3 clients (type-1 user), runs setup (if not null) with its args and opens the client screen. */
	void open(String setup, Object... args) throws Exception {
		// main is launched first because it starts the starter, and the sql calls below write into
		// the database the app holds by then.
		launch(main.class);
		// Each row holds id, nome, cidade, estado, ies_situacao and Tabela, and last the
		// diasAtraso for CREDITO_CLIENTE. ANA has 3 days overdue and CARLOS is "I", and these two
		// are the clients that later warn or get other dots.
		Object[][] clientes = {{"1", "BRUNO SILVA", "CAMPINAS", "SP", "A", "5", 0}, {"2", "ANA COSTA", "SANTOS", "SP", "A", "7", 3},
				{"3", "CARLOS LIMA", "RIO", "RJ", "I", "9", 0}};
		for (Object[] c : clientes) {
			sql("INSERT INTO CLIENTE (idCliente, nome, cidade, estado, ies_situacao, Tabela) VALUES (?,?,?,?,?,?)", c[0], c[1], c[2], c[3], c[4], c[5]);
			sql("INSERT INTO CREDITO_CLIENTE (cliente, diasAtraso) VALUES (?,?)", c[0], c[6]);
		}
		// Type "1" sees the full menu; the menu test switches to "2" later to check the reduced
		// one.
		sql("UPDATE CONFIGURACOES SET TIPO_USUARIO = ?", "1");
		if (setup != null)
			sql(setup, args);
		// Launched last so that the screen reads all the rows as it is created.
		mc = launch(menuclientes.class);
	}

	View root() {
		return mc.getWindow().getDecorView();
	}

	List<TextView> items() {
		// The view tagged "clv" holds the rows inside its first child, one TextView per client.
		ViewGroup list = (ViewGroup) ((ViewGroup) root().findViewWithTag("clv")).getChildAt(0);
		List<TextView> out = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++)
			out.add((TextView) list.getChildAt(i));
		return out;
	}

	/**
	 * Clicks every row whose text contains name, so a name found in several rows clicks each of
	 * them. idle lets the posted work run.
	 */
	void pick(String name) throws Exception {
		for (TextView t : items())
			if (t.getText().toString().contains(name))
				t.performClick();
		idle();
	}

	void searchAction() throws Exception {
		mc._acb.GetActionView(main._id_action_consulta).performClick();
		idle();
	}

	/**
	 * The search runs only on the ButtonPesquisa click, not on the text change.
	 */
	void search(String text) throws Exception {
		((EditText) root().findViewWithTag("vEditPesquisa")).setText(text);
		root().findViewWithTag("ButtonPesquisa").performClick();
		idle();
	}

	/**
	 * The adapter items are returned as they are, so comparing them with a List of Strings works
	 * only when each item equals its String.
	 */
	List<Object> menu() {
		ListView lv = mc._listmenu.getObject();
		List<Object> out = new ArrayList<>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			out.add(lv.getAdapter().getItem(i));
		return out;
	}

	void click(String entry) throws Exception {
		// The position comes from indexOf on the current adapter items; the view is null and the
		// id is 0.
		mc._listmenu.getObject().performItemClick(null, menu().indexOf(entry), 0);
		idle();
	}

	/**
	 * Walks the chars before the first space and collects the colour of each ForegroundColorSpan
	 * that starts at that char, so a span covering several chars counts once. For ANA, chars 0 and
	 * 1 carry GREEN and YELLOW, char 2 is the space before the name, and the result is [GREEN,
	 * YELLOW].
	 */
	static List<Integer> dots(CharSequence text) {
		List<Integer> out = new ArrayList<>();
		for (int i = 0; text.charAt(i) != ' '; i++)
			for (ForegroundColorSpan s : ((Spanned) text).getSpans(i, i + 1, ForegroundColorSpan.class))
				if (((Spanned) text).getSpanStart(s) == i)
					out.add(s.getForegroundColor());
		return out;
	}

	@Test
	public void listInNameOrderWithStatusDotsAndSearch() throws Exception {
		// Adds DIEGO with an empty ies_situacao and EDU with null. Neither has a Tabela or a
		// CREDITO_CLIENTE row, and both come out with a single RED dot, like the inactive CARLOS.
		open("INSERT INTO CLIENTE (idCliente, nome, cidade, estado, ies_situacao) VALUES (?,?,?,?,?), (?,?,?,?,?)", "4", "DIEGO", "ITU", "SP", "", "5",
				"EDU", "ITU", "SP", null);
		List<TextView> l = items();
		assertEquals(5, l.size());
		// Each line ends with the name, a newline and id-cidade-estado. The list is ordered by
		// name, not by id.
		String[] lines = {" ANA COSTA\n2-SANTOS-SP", " BRUNO SILVA\n1-CAMPINAS-SP", " CARLOS LIMA\n3-RIO-RJ", " DIEGO\n4-ITU-SP", " EDU\n5-ITU-SP"};
		// ANA, with 3 days overdue, gets a YELLOW dot after the GREEN one. BRUNO, active with 0
		// days, gets only GREEN.
		List<?>[] colours = {List.of(GREEN, YELLOW), List.of(GREEN), List.of(RED), List.of(RED), List.of(RED)};
		for (int i = 0; i < 5; i++) {
			CharSequence t = l.get(i).getText();
			assertTrue(t.toString(), t.toString().endsWith(lines[i]));
			assertEquals(lines[i], colours[i], dots(t));
		}
		// "cost" matches ANA COSTA regardless of case, and "3-" matches the id-city line of
		// CARLOS, so the filter looks at both lines.
		search("cost");
		assertEquals(1, items().size());
		assertTrue(items().get(0).getText().toString().contains("ANA COSTA"));
		search("3-");
		assertTrue(items().get(0).getText().toString().contains("CARLOS LIMA"));
		// A search with no match empties the list, and an empty search brings back all five rows.
		search("XYZ");
		assertEquals(0, items().size());
		search("");
		assertEquals(5, items().size());
		assertFalse(mc.isFinishing());
	}

	@Test
	public void pickShowsBarAndWarnsOnlyForOverdueOrInactive() throws Exception {
		open(null);
		// BRUNO is active and has no overdue days, so the pick stores his code and table in main
		// with no dialog, and the picker view goes away.
		pick("BRUNO");
		assertEquals("1", main._vcodigocliente);
		assertEquals("5", main._vtabelacliente);
		assertTrue(texts(root()).containsAll(List.of("BRUNO SILVA", "1 - CAMPINAS")));
		assertNull(dialog());
		assertNull(root().findViewWithTag("clv"));
		// search action reopens the picker
		searchAction();
		pick("ANA");
		// The overdue client warns, yet main._vtabelacliente is still set to her table, 7.
		assertEquals("Cliente com problema(s) financeiro(s)!", dialog());
		assertEquals("7", main._vtabelacliente);
		// The dialog is dismissed so that the Button clicks below reach the screen.
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		// a tap on the title reopens the picker
		for (Button b : find(root(), Button.class, new ArrayList<>()))
			b.performClick();
		idle();
		pick("CARLOS");
		// CARLOS has 0 days overdue but is inactive ("I"), which is enough for the same warning.
		assertEquals("Cliente com problema(s) financeiro(s)!", dialog());
		assertTrue(texts(root()).containsAll(List.of("CARLOS LIMA", "3 - RIO")));
		// back closes once a client is chosen
		assertTrue(mc.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		idle();
		assertTrue(mc.isFinishing());

		// A fresh screen with no pick; the home action alone finishes it.
		mc = launch(menuclientes.class);
		mc._acb.GetActionView(main._id_action_home).performClick();
		idle();
		assertTrue(mc.isFinishing());
	}

	@Test
	public void menuEntriesByUserAndEachOpensItsScreen() throws Exception {
		// A pending order (onAndroid 1) for client 1, which later hides the order entries for a
		// type-2 user until it is deleted.
		open("INSERT INTO pedido (pedidoLocal, cliente, onAndroid) VALUES (?,?,?)", 1, "1", 1);
		pick("BRUNO");
		List<String> full = List.of("DigitarPedido", "DigitarVisita", "DigitacaoPedido", "DigitacaoVisitaNegativa", "DigitacaoPesquisa",
				"ConsultaDadosCadastrais", "ConsultaTitulosAberto", "ConsultaHistoricoPedido", "ConsultaHistoricoFaturamento");
		assertEquals(full, menu());
		// entry -> screen it opens, and main._chamadigitacao it sets (null: left alone)
		Object[][] screens = {{"DigitarVisita", digitacaovisitanegativa.class, true}, {"DigitacaoPedido", digitacaopedidolistagem.class, false},
				{"DigitacaoVisitaNegativa", digitacaovisitanegativa.class, false}, {"DigitacaoPesquisa", digitacaopesquisa.class, null},
				{"ConsultaDadosCadastrais", consultadadoscadastrais.class, null}, {"ConsultaTitulosAberto", consultatitulosaberto.class, null},
				{"ConsultaHistoricoPedido", consultapedidos.class, null}, {"ConsultaHistoricoFaturamento", consultafaturamentos.class, null}};
		for (Object[] e : screens) {
			// The flag is set to the opposite of the value expected, so the check proves the click
			// wrote it. Entries marked null get true, and that value is not checked.
			main._chamadigitacao = e[2] == null || !(Boolean) e[2];
			// Both start true. Only the three entries with a Boolean are checked to clear
			// _vgravavisita, and only the ConsultaHistorico entries are checked to clear
			// _vhistoricototal.
			main._vgravavisita = main._vhistoricototal = true;
			String entry = (String) e[0];
			click(entry);
			assertEquals(entry, e[1], nextStartedActivity());
			if (e[2] != null)
				assertEquals(entry, List.of(e[2], false), List.of(main._chamadigitacao, main._vgravavisita));
			assertEquals(entry, !entry.startsWith("ConsultaHistorico"), main._vhistoricototal);
		}

		// "Digitar Pedido": data received today opens the order screen
		main._vulttransmissao = hoje("dd/MM/yy");
		click("DigitarPedido");
		assertEquals(digitacaopedido.class, nextStartedActivity());
		assertTrue(main._chamadigitacao && main._vgravavisita);
		assertEquals("N", main._voperacaopedido);
		// old data: warning, screen closes, sync opens with receiving allowed
		main._vulttransmissao = "01/01/00";
		// Set false so that the check below proves the click allowed receiving.
		main._vpermitereceber = false;
		click("DigitarPedido");
		assertEquals("É necessário receber carga antes de digitar pedidos.", dialog());
		assertEquals(utilscomunicacao.class, nextStartedActivity());
		assertTrue(main._vpermitereceber);
		assertTrue(mc.isFinishing());

		// a user without order rights (type 2; may enter orders but one is pending) sees the queries only
		sql("UPDATE CONFIGURACOES SET TIPO_USUARIO = ?", "2");
		sql("UPDATE usuario SET cadastraPedido = ?", 1);
		mc = launch(menuclientes.class);
		pick("BRUNO");
		assertEquals(full.subList(5, 9), menu());
		// With the order deleted and the picker reopened, the full menu comes back.
		sql("DELETE FROM pedido");
		searchAction();
		pick("BRUNO");
		assertEquals(full, menu());
		// cadastraPedido 0 removes the order entries again, even with no pending order.
		sql("UPDATE usuario SET cadastraPedido = ?", 0);
		searchAction();
		pick("BRUNO");
		assertEquals(full.subList(5, 9), menu());
	}

	@Test
	public void gpsRuleOnResume() throws Exception {
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		// The GPS provider is turned off in the shadow LocationManager before any screen opens.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		// With no VALIDA_GPS parameter, GPS being off shows no dialog and the fused location stays
		// unconnected.
		open(null);
		assertNull(dialog());
		assertFalse(starter._fusedlocation.IsConnected());

		// With VALIDA_GPS set to "S", the relaunch warns, opens the location settings and connects
		// the fused location.
		sql("INSERT INTO PARAMETRO (CHAVE, VALOR) VALUES (?, ?)", "VALIDA_GPS", "S");
		mc = launch(menuclientes.class);
		assertEquals("GPS desligado, impossivel digitar pedidos....", dialog());
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
		assertTrue(starter._fusedlocation.IsConnected());
	}
}
