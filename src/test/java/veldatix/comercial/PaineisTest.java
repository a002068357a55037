/*
 * Tests the xpesquisaproduto and xassinaturapedido panels attached to a digitacaopedidolistagem
 * screen. tela launches main and that screen, then builds a BA for the static Dono class and loads
 * its subs. This makes the panels' events land in Dono, which stores their argument in recebido.
 * produtos seeds filials, products, base prices and stock, and lista renders each adapter row and
 * joins its texts. NATIVE graphics mode gives the signature pad's bitmap real pixels for tinta to
 * count.
 */
package veldatix.comercial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import anywheresoftware.b4a.BA;

/** The product search panel and the signature panel on a screen of the app, with a test-side owner module. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaineisTest extends AppHost {
	/** The owner module: a static module with its process BA and the callbacks the panels call. */
	public static class Dono {
		/**
		 * The BA the panels use to find and raise the owner's subs. It is rebuilt in tela for each
		 * test.
		 */
		public static BA processBA;
		/**
		 * The argument of the last callback; tela and the tests reset it to null before they check
		 * it.
		 */
		static Object recebido;

		/**
		 * Raised for the event name "Prod" when a row is clicked, with the product id, for example
		 * "101".
		 */
		public static void _prod_click(Object id) {
			recebido = id;
		}

		public static void _xassinaturapedido_click(Object assinatura) {
			recebido = assinatura;
		}
	}

	private digitacaopedidolistagem tela() throws Exception {
		launch(main.class);
		launch(digitacaopedidolistagem.class);
		// Reset so that a value left by an earlier test cannot pass a check.
		Dono.recebido = null;
		// loadHtSubs then registers Dono's static subs under this BA, so that a raised event can
		// find them by name.
		Dono.processBA = new BA(app, null, null, "veldatix.comercial", Dono.class.getName());
		Dono.processBA.loadHtSubs(Dono.class);
		// mostCurrent is the instance that was just launched.
		return digitacaopedidolistagem.mostCurrent;
	}

	/** Filial 1 and 2 of company E1; 101 and 102 priced in table 1, 103 at 0, 104 only in table 2, 105 of company E2. */
	private void produtos() {
		// Filials 1 and 2 belong to E1 and filial 3 to E2.
		sql("INSERT INTO filial VALUES (?,?), (?,?), (?,?)", "1", "E1", "2", "E1", "3", "E2");
		Object[][] p = {{"101", "Adubo", "E1"}, {"102", "Semente", "E1"}, {"103", "Semente sem preco", "E1"}, {"104", "So prazo", "E1"},
				{"105", "Calcario de fora", "E2"}};
		for (Object[] r : p)
			sql("INSERT INTO PRODUTO (idProduto, nome, empresa) VALUES (?,?,?)", r);
		// Each row holds product, table and price. Only Adubo and Semente are listed for "1": 103
		// has price 0, 104 has a price only in table 2, and 105 belongs to E2.
		Object[][] precos = {{"101", 1, 10.5}, {"101", 2, 11.25}, {"102", 1, 20}, {"103", 1, 0}, {"104", 2, 9}, {"105", 1, 5}};
		for (Object[] r : precos)
			sql("INSERT INTO preco_base VALUES (?,?,?)", r);
		// Stock row for 101, shown as Estoq 7 and Comp 3; products without a row show 0.
		sql("INSERT INTO estoque VALUES (?,?,?)", "101", 7, 3);
	}

	private static List<String> lista(xpesquisaproduto xp) {
		ListView lv = xp._xlistprodutos.getObject();
		ListAdapter ad = lv.getAdapter();
		List<String> out = new ArrayList<>();
		for (int i = 0; i < ad.getCount(); i++)
			out.add(String.join(" | ", texts(ad.getView(i, null, lv))));
		return out;
	}

	/**
	 * AV is the table-1 price and PRZ the table-2 price, so Semente, which has only a table-1
	 * price, shows PRZ R$0.
	 */
	private static final String ADUBO = "Adubo | Cod: 101 - AV: R$10.5 - PRZ: R$11.25 - Estoq: 7 - Comp: 3",
			SEMENTE = "Semente | Cod: 102 - AV: R$20 - PRZ: R$0 - Estoq: 0 - Comp: 0";

	@Test
	public void pesquisaDeProdutos() throws Exception {
		digitacaopedidolistagem a = tela();
		produtos();
		xpesquisaproduto xp = new xpesquisaproduto();
		// An empty initial search lists every priced product at once, and the panel starts hidden
		// until _show.
		xp._initialize(a.activityBA, a._activity, Dono.class, "Prod", "", "1");
		idle();
		assertEquals(Arrays.asList(ADUBO, SEMENTE), lista(xp));
		assertFalse(xp._xvisivel);
		assertEquals(View.GONE, xp._xpanelprodutos.getObject().getVisibility());
		xp._show();
		assertTrue(xp._xvisivel);
		assertEquals(View.VISIBLE, xp._xpanelprodutos.getObject().getVisibility());

		// The padded " seme " still matches Semente, so the search ignores surrounding spaces and
		// case.
		xp._xeditprodutos.getObject().setText(" seme ");
		xp._botaopesquisa.getObject().performClick();
		// Advancing 100 ms lets the search add its rows.
		advance(100);
		assertEquals(Arrays.asList(SEMENTE), lista(xp));
		// a search still adding its rows when the next one starts adds no more
		xp._xeditprodutos.getObject().setText("");
		xp._botaopesquisa.getObject().performClick();
		xp._xeditprodutos.getObject().setText("ADU");
		xp._xeditprodutos.getObject().onEditorAction(EditorInfo.IME_ACTION_DONE);
		advance(100);
		assertEquals(Arrays.asList(ADUBO), lista(xp));

		// Clicking row 0 hides the panel and raises Prod_click with "101".
		xp._xlistprodutos.getObject().performItemClick(null, 0, 0);
		advance(100);
		assertFalse(xp._xvisivel);
		assertEquals(View.GONE, xp._xpanelprodutos.getObject().getVisibility());
		assertEquals("101", Dono.recebido);

		// An owner without "<event>_Click": the click only closes the panel.
		Dono.recebido = null;
		// The event name "Outro" has no matching sub in Dono, so the click raises nothing and
		// recebido stays null.
		xpesquisaproduto outro = new xpesquisaproduto();
		outro._initialize(a.activityBA, a._activity, Dono.class, "Outro", "", "1");
		outro._show();
		outro._xlistprodutos.getObject().performItemClick(null, 1, 1);
		advance(100);
		assertFalse(outro._xvisivel);
		assertNull(Dono.recebido);
	}

	@Test
	public void soProdutosComPrecoNaTabelaDaFilial() throws Exception {
		digitacaopedidolistagem a = tela();
		produtos();
		xpesquisaproduto xp = new xpesquisaproduto();
		// The initial search "Seme" filters during _initialize, without any idle.
		xp._initialize(a.activityBA, a._activity, Dono.class, "Prod", "Seme", "1");
		assertEquals(Arrays.asList(SEMENTE), lista(xp));
		// Re-initialized with "2", the list holds Adubo, priced in both tables, and So prazo,
		// which has a price only in table 2. Semente drops out.
		xp._initialize(a.activityBA, a._activity, Dono.class, "Prod", "", "2");
		assertEquals(Arrays.asList(ADUBO, "So prazo | Cod: 104 - AV: R$0 - PRZ: R$9 - Estoq: 0 - Comp: 0"), lista(xp));
	}

	private static void riscar(View pad) {
		// Three points, sent as down, move and up, 10 ms apart.
		float[][] pontos = {{20, 20}, {120, 60}, {200, 90}};
		int[] acoes = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
		for (int i = 0; i < 3; i++)
			pad.dispatchTouchEvent(MotionEvent.obtain(0, i * 10, acoes[i], pontos[i][0], pontos[i][1], 0));
	}

	/**
	 * Counts the pixels whose alpha byte (p >>> 24) is not zero, which is the ink on the
	 * transparent signature bitmap.
	 */
	private static int tinta(Bitmap b) {
		int[] px = new int[b.getWidth() * b.getHeight()];
		b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
		int n = 0;
		for (int p : px)
			if (p >>> 24 != 0)
				n++;
		return n;
	}

	@Test
	public void assinatura() throws Exception {
		digitacaopedidolistagem a = tela();
		xassinaturapedido xa = new xassinaturapedido();
		// The event name "xAssinaturaPedido" leads to Dono._xassinaturapedido_click, which
		// receives the saved bitmap.
		xa._initialize(a.activityBA, a._activity, Dono.class, "xAssinaturaPedido");
		idle();
		View tela = xa._horizontalscroll.getObject();
		assertFalse(xa._xvisivel);
		assertEquals(View.GONE, tela.getVisibility());
		xa._show();
		assertTrue(xa._xvisivel);
		assertEquals(View.VISIBLE, tela.getVisibility());
		xa._hide();
		assertEquals(View.GONE, tela.getVisibility());
		xa._show();
		idle();
		// After hide and a second show, the scroll view is the last child of its parent, so it is
		// drawn over the screen's views.
		ViewGroup raiz = (ViewGroup) tela.getParent();
		assertEquals(tela, raiz.getChildAt(raiz.getChildCount() - 1)); // in front of the screen's views again

		View pad = xa._vsignpad.getObject();
		riscar(pad);
		assertTrue(tinta(xa._vsignpad.getTransparentSignatureBitmap()) > 0);
		// The clear button empties the pad, so the ink count drops to 0.
		xa._vbtlimparassinatura.getObject().performClick();
		assertEquals(0, tinta(xa._vsignpad.getTransparentSignatureBitmap()));

		riscar(pad);
		// Saving passes the bitmap to the owner and hides the panel.
		xa._vbtsalvarassinatura.getObject().performClick();
		idle();
		assertTrue(tinta((Bitmap) Dono.recebido) > 0);
		assertFalse(xa._xvisivel);
		assertEquals(View.GONE, tela.getVisibility());
	}
}
