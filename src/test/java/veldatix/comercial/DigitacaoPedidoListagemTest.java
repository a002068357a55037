/*
 * Checks the screen that lists the orders of the client chosen in main. Each test fills pedido,
 * pedido_item and visitas through abrir, then inspects the grid text and row colours, the header,
 * touch selection, long press editing, the header following horizontal scroll, and the new, edit
 * and delete actions with their effect on the tables. Grid cells are read by index in the scroll
 * view's panel, row times main._numberofcolumns plus column.
 */
package veldatix.comercial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.constants.Colors;

/** The typed-orders grid of the chosen client. */
public class DigitacaoPedidoListagemTest extends AppHost {
	/**
	 * CINZA is the background of the selected row, and BRANCO that of every other row.
	 */
	private static final int CINZA = Colors.LightGray, BRANCO = Colors.White;

	/** Client 10: orders 1 (2 items) and 2 (1 item) typed; 3 sent (onAndroid 0), 4 without items; 5 of client 20. */
	private digitacaopedidolistagem abrir() throws Exception {
		// Launching main and idling runs the starter service, whose _vsql database the inserts
		// below use.
		launch(main.class);
		// Columns: pedidoLocal, cliente, dataPedidoLocal, totalPedido, onAndroid.
		Object[][] pedidos = {{1, "10", "2026-12-01", 1234.5, 2}, {2, "10", "2026-12-02", 99.9, 2}, {3, "10", "2026-12-03", 5, 0},
				{4, "10", "2026-12-04", 7, 2}, {5, "20", "2026-12-05", 8, 2}};
		for (Object[] p : pedidos)
			sql("INSERT INTO pedido (pedidoLocal, cliente, dataPedidoLocal, totalPedido, onAndroid) VALUES (?,?,?,?,?)", p);
		for (int[] i : new int[][] {{1, 1}, {1, 2}, {2, 1}, {3, 1}, {5, 1}})
			sql("INSERT INTO pedido_item (pedidoLocal, sequencia, produto) VALUES (?,?,?)", i[0], i[1], "X");
		for (String[] v : new String[][] {{"1", "P"}, {"1", "N"}, {"2", "P"}})
			sql("INSERT INTO visitas (cliente, pedido, tipo) VALUES (?,?,?)", "10", v[0], v[1]);
		// The client is chosen through main's static field before the list screen is launched.
		main._vcodigocliente = "10";
		launch(digitacaopedidolistagem.class);
		return digitacaopedidolistagem.mostCurrent;
	}

	private static TextView celula(digitacaopedidolistagem a, int row, int col) {
		// Row 1, column 2 is child 1 * main._numberofcolumns + 2 of the panel.
		return (TextView) a._vscrollview.getPanel().getObject().getChildAt(row * main._numberofcolumns + col);
	}

	/** The first n cells of each grid row. */
	private static List<List<String>> linhas(digitacaopedidolistagem a, int n) {
		List<List<String>> out = new ArrayList<>();
		// The number of rows is the child count divided by the column count; any remainder is
		// dropped.
		int rows = a._vscrollview.getPanel().getObject().getChildCount() / main._numberofcolumns;
		for (int r = 0; r < rows; r++) {
			List<String> l = new ArrayList<>();
			for (int c = 0; c < n; c++)
				l.add(celula(a, r, c).getText().toString());
			out.add(l);
		}
		return out;
	}

	private static int cor(digitacaopedidolistagem a, int row) {
		return ((ColorDrawable) celula(a, row, 0).getBackground()).getColor();
	}

	private void acao(digitacaopedidolistagem a, int id) throws Exception {
		a._acb.GetActionView(id).performClick();
		idle();
	}

	private int conta(String sql, String... args) {
		return Integer.parseInt(starter._vsql.ExecQuerySingleResult2(sql, args));
	}

	@Test
	public void gradeDosPedidosDigitadosDoCliente() throws Exception {
		digitacaopedidolistagem a = abrir();
		assertEquals(Arrays.asList("Data Emissão", "Pedido Local.", "Número Itens", "Total Ped"), texts(a._pnlheader.getObject()).subList(0, 4));
		// Totals are shown with two decimals, so 1234.5 appears as R$ 1234.50; the item counts are
		// 2 and 1.
		assertEquals(Arrays.asList(Arrays.asList("2026-12-01", "1", "2", "R$ 1234.50"), Arrays.asList("2026-12-02", "2", "1", "R$ 99.90")), linhas(a, 4));
		assertEquals(CINZA, cor(a, 0));
		assertEquals(BRANCO, cor(a, 1));
		assertEquals(0, a._vcursor.getPosition());
		assertEquals(4, a._acb.getObject().getChildCount() - 1); // home + new, edit, delete (+ title)

		// With a route date: that day's history of the client joins the local orders, no edit actions.
		sql("INSERT INTO historicopedido VALUES (?,?,?,?), (?,?,?,?), (?,?,?,?)", "H1", "10", "2026-12-16", 50.25, "H2", "10", "2026-12-15", 1, "H3", "20",
				"2026-12-16", 2);
		// and that day's local orders of the client
		sql("INSERT INTO pedido (pedidoLocal, cliente, dataPedidoLocal, totalPedido, NSEQPEDIDO, onAndroid) VALUES (?,?,?,?,?,?), (?,?,?,?,?,?)", 6, "10",
				"2026-12-16 09:30:00", 70, "N6", 2, 7, "20", "2026-12-16 10:00:00", 80, "N7", 2);
		// With a route date set, relaunching replaces mostCurrent, so a is read again.
		main._vdataroteiro = "2026-12-16";
		launch(digitacaopedidolistagem.class);
		a = digitacaopedidolistagem.mostCurrent;
		assertEquals(Arrays.asList("Data Emissão", "Número Seq.", "Total Ped", "O.F."), texts(a._pnlheader.getObject()));
		List<List<String>> rows = linhas(a, 4);
		// H2 has another date, while H3 and order 7 belong to client 20, so only H1 and order 6
		// remain; containsAll leaves their order open.
		assertEquals(rows.toString(), 2, rows.size());
		assertTrue(rows.toString(), rows.containsAll(Arrays.asList(Arrays.asList("2026-12-16", "H1", "R$ 50.25", ""),
				Arrays.asList("2026-12-16 09:30:00", "N6", "R$ 70.00", ""))));
		assertEquals(CINZA, cor(a, 0));
		assertEquals(1, a._acb.getObject().getChildCount() - 1);
		// In route mode the new-order action is absent.
		assertNull(a._acb.GetActionView(main._id_action_novo));
	}

	@Test
	public void toqueSelecionaPressaoLongaEditaRolagemMoveCabecalho() throws Exception {
		digitacaopedidolistagem a = abrir();
		// Touching any cell of row 1 selects the whole row and moves the cursor to it.
		celula(a, 1, 2).performClick();
		idle();
		assertEquals(BRANCO, cor(a, 0));
		assertEquals(CINZA, cor(a, 1));
		assertEquals(1, main._selectedrow);
		assertEquals(1, a._vcursor.getPosition());

		celula(a, 0, 1).performLongClick();
		idle();
		assertEquals(CINZA, cor(a, 0));
		assertEquals(BRANCO, cor(a, 1));
		assertEquals("A", main._voperacaopedido);
		// The selected value is the row index, not pedidoLocal: row 0, which holds order 1, gives
		// "0".
		assertEquals("0", digitacaopedidolistagem._vpedidoselecionado);
		assertEquals(digitacaopedido.class, nextStartedActivity());

		a._vscrollview.getObject().scrollTo(60, 0);
		idle();
		// The header moves left by the scroll offset, 60 giving -60.
		assertEquals(-60, ((BALayout.LayoutParams) a._pnlheader.getObject().getLayoutParams()).left);
	}

	@Test
	public void novoEditarExcluir() throws Exception {
		digitacaopedidolistagem a = abrir();
		acao(a, main._id_action_novo);
		assertEquals("N", main._voperacaopedido);
		assertTrue(main._vgravavisita);
		assertEquals(digitacaopedido.class, nextStartedActivity());

		celula(a, 1, 0).performClick();
		acao(a, main._id_action_altera);
		assertEquals("A", main._voperacaopedido);
		assertEquals("1", digitacaopedidolistagem._vpedidoselecionado);
		assertEquals(digitacaopedido.class, nextStartedActivity());

		celula(a, 0, 0).performClick();
		// Row 0 holds order 1. Confirming removes its two items and its P visit but keeps the N
		// visit, so pedido goes from 5 to 4 rows and pedido_item from 5 to 3.
		acao(a, main._id_action_exclui);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Deseja realmente excluir o registro ?", shadowOf(d).getMessage().toString());
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(0, conta("SELECT COUNT(*) FROM pedido WHERE pedidoLocal=?", "1"));
		assertEquals(0, conta("SELECT COUNT(*) FROM pedido_item WHERE pedidoLocal=?", "1"));
		assertEquals(0, conta("SELECT COUNT(*) FROM visitas WHERE pedido=? AND tipo=?", "1", "P"));
		assertEquals(1, conta("SELECT COUNT(*) FROM visitas WHERE pedido=? AND tipo=?", "1", "N"));
		assertEquals(4, conta("SELECT COUNT(*) FROM pedido"));
		assertEquals(3, conta("SELECT COUNT(*) FROM pedido_item"));
		assertEquals(Arrays.asList(Arrays.asList("2026-12-02", "2", "1", "R$ 99.90")), linhas(a, 4));
	}

	@Test
	public void excluirCanceladoMantemPedido() throws Exception {
		digitacaopedidolistagem a = abrir();
		acao(a, main._id_action_exclui);
		// The neutral button cancels, so all counts and both grid rows stay as they were.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		idle();
		assertEquals(5, conta("SELECT COUNT(*) FROM pedido"));
		assertEquals(5, conta("SELECT COUNT(*) FROM pedido_item"));
		assertEquals(3, conta("SELECT COUNT(*) FROM visitas"));
		assertEquals(2, linhas(a, 1).size());
	}
}
