/*
 * Exercises the helpers of utils through a live activity BA: each test first launches main and
 * then the order listing screen, and hands that screen's BA to the helpers as the app does.
 * Parameters go in through the app's own setter, and rows are written into tables with sql so the
 * helpers find them on their next query. Route checks need a GPS fix, fed through Robolectric's
 * LocationManager shadow and the app's location connection before any check runs. Several helpers
 * leave their results in static fields of utils, starter and main, which the asserts read right
 * after each call.
 */
package veldatix.comercial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.StrictMode;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Calendar;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.collections.List;
import flm.b4a.scrollview2d.ScrollView2DWrapper;

/** The helpers of utils, called with the activity BA of a launched screen as the app calls them. */
public class UtilsTest extends AppHost {
	/**
	 * Activity BA of the listing screen, set by abrir; every test reaches abrir, directly or
	 * through rota, before calling any helper.
	 */
	private BA ba;

	/**
	 * Main is launched before the listing screen, and ba is read only after the second launch, so
	 * it belongs to the screen that is current at that moment.
	 */
	private void abrir() throws Exception {
		launch(main.class);
		launch(digitacaopedidolistagem.class);
		ba = digitacaopedidolistagem.mostCurrent.activityBA;
	}

	/**
	 * Goes through the app's own setter, so keys get the same trimming and upper-casing that the
	 * first test checks.
	 */
	private void par(String chave, String valor) throws Exception {
		utils._set_parametro(ba, chave, valor);
	}

	@Test
	public void parametrosChaveAparadaEMaiuscula() throws Exception {
		abrir();
		// A key never set reads as an empty string, not null.
		assertEquals("", utils._get_parametro(ba, "VALIDA_GPS"));
		// Both writes, padded or mixed case, reach one key: the second replaces N with S, so the
		// concatenation below finds a single row named VALIDA_GPS.
		par(" valida_gps ", "N");
		par("Valida_Gps", "S");
		assertEquals("S", utils._get_parametro(ba, "  VALIDA_gps"));
		assertEquals("VALIDA_GPS=S", um("SELECT group_concat(CHAVE || '=' || VALOR) FROM PARAMETRO"));
	}

	/** Clients: 10 on today's route ~1 km away, 20 near but on yesterday's route, 30 on route near, 40 on route without coordinates. */
	private void rota() throws Exception {
		abrir();
		// At latitude -23.55 one degree of longitude is about 111.32 km × cos 23.55° ≈ 102 km, so
		// client 10 at -0.01° sits about 1020 m away and client 30 at +0.001° about 102 m away,
		// while client 20 sits on the fix itself.
		double lat = -23.55, lon = -46.63;
		for (Object[] c : new Object[][] {{"10", lat, lon - 0.01}, {"20", lat, lon}, {"30", lat, lon + 0.001}, {"40", null, null}})
			sql("INSERT INTO cliente (idCliente, latitude, longitude) VALUES (?,?,?)", c);
		// Today's route holds 10, 30 and 40, each with 1 in the second column, while 20 is only on
		// yesterday's route.
		for (String c : new String[] {"10", "30", "40"})
			sql("INSERT INTO roteiro VALUES (?,?,date('now','localtime'))", c, 1);
		sql("INSERT INTO roteiro VALUES (?,?,date('now','localtime','-1 day'))", "20", 1);
		// GPS check on, 500 m limit, route mandatory; the tests then change these one at a time.
		par("VALIDA_GPS", "S");
		par("DISTANCIA_GPS", "500");
		par("ROTEIRO_OBRIGATORIO", "S");
		// The current position comes in through the app's location client.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lon);
		// The last known fix is placed exactly on client 20's coordinates.
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
		utils._conectagps(ba);
		// The location client posts its connection and position events to the main looper, so they
		// run only once the looper is idled; the asserts then show the fix reached starter.
		idle();
		assertTrue(starter._fusedlocation.IsConnected() && starter._vgpsativado);
		assertEquals(lon, starter._vlongitudeatual, 1e-9);
	}

	/**
	 * Collects the _cliente_roteiro results in argument order, so a list such as [1, 2, 0, 1]
	 * lines up with the clients passed.
	 */
	private java.util.List<Integer> roteiro(String... clientes) throws Exception {
		java.util.List<Integer> out = new java.util.ArrayList<>();
		for (String c : clientes)
			out.add(utils._cliente_roteiro(ba, c));
		return out;
	}

	@Test
	public void clienteRoteiroEDistancia() throws Exception {
		rota();
		// Expected codes from the setup: 10 is on route but about 1020 m off (1), 20 is not on
		// today's route (2), 30 is on route and about 102 m off (0), and 40, with no coordinates,
		// gets 1.
		assertEquals(Arrays.asList(1, 2, 0, 1), roteiro("10", "20", "30", "40"));
		// Called again for client 10 alone, so _vdistanciacliente holds that client's distance
		// text, shaped like (1020 metros) with a space on each side; stripping non-digits leaves
		// the metres.
		utils._cliente_roteiro(ba, "10");
		int metros = Integer.parseInt(utils._vdistanciacliente.replaceAll("\\D", ""));
		assertTrue(utils._vdistanciacliente, metros > 950 && metros < 1100 && utils._vdistanciacliente.equals(" (" + metros + " metros) "));
		// _clientenarota looks only at today's route: 10 is on it, 20 is only on yesterday's.
		assertEquals(Arrays.asList(1, 0), Arrays.asList(utils._clientenarota(ba, "10"), utils._clientenarota(ba, "20")));
		// Route not mandatory: only an on-route client that is too far is refused.
		par("ROTEIRO_OBRIGATORIO", "N");
		// Client 20 now passes because it is 0 m away, while 10 still fails on distance.
		assertEquals(Arrays.asList(1, 0, 0), roteiro("10", "20", "30"));
		// As _val reads 500m as 500 below, the suffix still yields a 2000 m limit, which client 10
		// at about 1020 m meets.
		par("DISTANCIA_GPS", "2000m");
		assertEquals(Arrays.asList(0), roteiro("10"));
		par("DISTANCIA_GPS", "500");
		// With GPS checking off, or with no active GPS below, the distance is not checked and
		// client 10 passes.
		par("VALIDA_GPS", "N");
		assertEquals(Arrays.asList(0), roteiro("10"));
		par("VALIDA_GPS", "S");
		starter._vgpsativado = false;
		assertEquals(Arrays.asList(0), roteiro("10"));
		// Restored because the checks that follow rely on an active GPS.
		starter._vgpsativado = true;
		// Mandatory route with an order already typed today: distance waived, off-route still refused.
		par("ROTEIRO_OBRIGATORIO", "S");
		for (String c : new String[] {"10", "20"})
			sql("INSERT INTO pedido (cliente, dataPedidoLocal) VALUES (?, date('now','localtime') || ?)", c, " 09:00");
		assertEquals(Arrays.asList(0, 2), roteiro("10", "20"));
	}

	/**
	 * Runs _permite_digitar_pedido and waits for its complete event; the result arrives only after
	 * idle lets the posted work run, so if the sub never completes out[0] stays null and unboxing
	 * it throws.
	 */
	private int permite(String cliente) throws Exception {
		par("CODIGO_CLIENTE", cliente);
		// A one-slot array lets the anonymous callback hand its value back, since it can capture
		// only effectively final locals.
		final Object[] out = {null};
		Common.WaitFor("complete", ba, new BA.ResumableSub() {
			public void resume(BA b, Object[] result) {
				out[0] = result[0];
			}
		}, utils._permite_digitar_pedido(ba));
		idle();
		return (Integer) out[0];
	}

	/**
	 * Reads the latest message before dismissing the alert, so an alert from one call is closed
	 * before the next call is checked; the asserts expect null when a call shows no message.
	 */
	private static String aviso() {
		String m = dialog();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		if (d != null)
			d.dismiss();
		return m;
	}

	@Test
	public void permiteDigitarPedido() throws Exception {
		rota();
		// The same cases seen through their messages: client 10 gets the distance refusal with its
		// distance text, 20 the route refusal, and 30 passes with no dialog.
		assertEquals(1, permite("10"));
		assertEquals("Distancia maior que 500 metros do cliente " + utils._vdistanciacliente + ", impossivel digitar pedido.", aviso());
		assertEquals(1, permite("20"));
		assertEquals("Cliente não esta no roteiro diario, impossivel digitar pedido.", aviso());
		assertEquals(0, permite("30"));
		assertNull(aviso());
		par("ROTEIRO_OBRIGATORIO", "N");
		assertEquals(1, permite("10"));
		assertTrue(aviso().startsWith("Distancia maior que 500 metros"));
		assertEquals(0, permite("20"));
		assertNull(aviso());
		// Any other value than S / N lets the order through without a message.
		par("ROTEIRO_OBRIGATORIO", "");
		assertEquals(0, permite("10"));
		assertNull(aviso());
	}

	private static DatePicker calendario() {
		// The latest dialog must be the date picker that _calendario opened, or the cast fails.
		return ((DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker();
	}

	@Test
	public void datas() throws Exception {
		abrir();
		assertEquals("2026-12-16", utils._convertdate(ba, "16/12/2026", "dd/MM/yyyy", "yyyy-MM-dd"));
		// The default date format is month first, which the following inputs use.
		assertEquals("MM/dd/yyyy", DateTime.getDateFormat());
		// Gives the first date minus the second in days: 16 − 14 = 2, and −2 with the dates
		// swapped.
		assertEquals(2, utils._datenod(ba, "12/16/2026", "12/14/2026"));
		assertEquals(-2, utils._datenod(ba, "12/14/2026", "12/16/2026"));
		// The padded input is trimmed and returned as picked; the picker shows month 11 because
		// DatePicker months count from 0, so December is 11.
		assertEquals("12/25/2026", utils._calendario(ba, " 12/25/2026 ", ""));
		DatePicker p = calendario();
		assertEquals(Arrays.asList(2026, 11, 25), Arrays.asList(p.getYear(), p.getMonth(), p.getDayOfMonth()));
		// An empty input opens the picker on today and returns today's date.
		assertEquals(DateTime.Date(DateTime.getNow()), utils._calendario(ba, "", ""));
		assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_MONTH), calendario().getDayOfMonth());
		// An 8-character date is read day first.
		assertEquals("05/03/2026", utils._calendario(ba, "5/3/2026", ""));
		// Month index 2 is March, so 5/3/2026 was taken as 5 March, and the result above comes
		// back day first as well.
		assertEquals(2, calendario().getMonth());
	}

	@Test
	public void textosENumeros() throws Exception {
		abrir();
		// Each row holds old text, new text and the expected result with 2 decimals: the digits of
		// the new text are read as hundredths, so typing 5 after 12.34 gives 12345 → 123.45, and
		// deleting from 123.45 leaves 1234 → 12.34.
		String[][] digitos = {{"12.34", "12.345", "123.45"}, {"0.12", "0.123", "1.23"}, {"0.00", "0.001", "0.01"}, {"0.01", "0.012", "0.12"},
				{"123.45", "123.4", "12.34"}, {"1.23", "1.2", "0.12"}, {"12.34", "12.34", "12.34"}};
		for (String[] d : digitos)
			assertEquals(d[0] + " -> " + d[1], d[2], utils._formata_numero(ba, d[0], d[1], 2));
		// Counts past the end give the whole string: left of abc with 5 and right of abc with 9
		// both give abc.
		assertEquals(Arrays.asList("ab", "abc", "bc", "abc", "bc", "abc", "", "s", "n"), Arrays.asList(utils._left(ba, "abc", 2), utils._left(ba, "abc", 5),
				utils._right(ba, "abc", 2), utils._right(ba, "abc", 9), utils._mid(ba, "abcd", 1, 2), utils._mid(ba, "abc", 2, 3),
				utils._mid(ba, "abcd", 3, 2), utils._se(ba, true, "s", "n"), utils._se(ba, false, "s", "n")));
		assertEquals(3, utils._len(ba, "abc"));
		// _val reads the leading number and ignores trailing text, and text with no number gives
		// 0.
		assertEquals(Arrays.asList(12.5, 500.0, 0.0), Arrays.asList(utils._val(ba, "12.5 km"), utils._val(ba, "500m"), utils._val(ba, "abc")));
		// Leading spaces are skipped and the number before the dash is taken.
		assertEquals(42, utils._getid(ba, " 42 - Cliente"));
	}

	@Test
	public void consultasDoBanco() throws Exception {
		abrir();
		// Client 11 has a null situation.
		sql("INSERT INTO cliente (idCliente, ies_situacao) VALUES (?,?), (?,?)", "10", "A", "11", null);
		// A null situation reads as X.
		assertEquals(Arrays.asList("A", "X"), Arrays.asList(utils._pega_situacao(ba, "10"), utils._pega_situacao(ba, "11")));
		assertNull(utils._pega_situacao(ba, "99")); // no such client
		main._vcodigocliente = "10";
		String hoje = DateTime.Date(DateTime.getNow());
		// Besides a row of client 10 dated today with price 5, each row differs from it in one
		// field: price 0, an old date, or client 11; the check expects 1 for client 10.
		for (Object[] p : new Object[][] {{"10", 5, hoje}, {"10", 0, hoje}, {"10", 5, "01/01/2000"}, {"11", 5, hoje}})
			sql("INSERT INTO PMERCOPE (CLIENTE, PRODUTO, PRECODIG, DATADIG) VALUES (?,?,?,?)", p[0], "P", p[1], p[2]);
		assertEquals(1, utils._verifica_pesquisa(ba));
		// Gives -1 before TIPO_USUARIO is set, then the stored 2.
		assertEquals(-1, utils._gettipousuario(ba));
		sql("UPDATE CONFIGURACOES SET TIPO_USUARIO=?", "2");
		assertEquals(2, utils._gettipousuario(ba));
	}

	@Test
	public void gradeComColunaDeImagem() throws Exception {
		abrir();
		ScrollView2DWrapper sv = new ScrollView2DWrapper();
		// A scroll view 300 wide and 1 high; the rows added below set the height of its panel.
		sv.Initialize(ba, 300, 1, "");
		main._numberofcolumns = 3;
		main._columnwidth[0] = 7;
		// Column 0's width of 7 is reset to 0 by the column initialization.
		utils._gridinitializecolumn(ba);
		assertEquals(0, main._columnwidth[0]);
		// Each of the three columns gets width 99, and _totalcolumnwidth holds the running totals
		// 100, 200, 300 from index 1.
		for (int i = 0; i < 3; i++) {
			main._columnwidth_1[i] = 99;
			main._totalcolumnwidth[i + 1] = 100 * (i + 1);
		}
		main._columnalign[0] = "L";
		main._columnalign[1] = "R";
		// The list names the columns that carry an image, here column 1.
		List img = new List();
		img.Initialize();
		img.Add("1");
		// A null cell shows as empty text, and the icon file goes into the image column.
		utils._gridaddrow2(ba, new String[] {"x", "y", null}, "Novo_48.png", img, sv);
		utils._gridaddrow2(ba, new String[] {"z", "w", "v"}, "Novo_48.png", img, sv);
		ViewGroup panel = sv.getPanel().getObject();
		// Two rows of three cells give 6 children, and the panel grows to two row heights.
		assertEquals(6, panel.getChildCount());
		assertEquals(2 * main._rowheight, panel.getLayoutParams().height);
		// Cell 1 of row 0 is itself a group with the image after its label, yet _gridgetview2
		// still returns the label holding y.
		assertTrue(((ViewGroup) panel.getChildAt(1)).getChildAt(1) instanceof ImageView);
		LabelWrapper[] l = new LabelWrapper[3];
		for (int c = 0; c < 3; c++)
			l[c] = utils._gridgetview2(ba, 0, c, img, sv);
		// Left-aligned text gets a leading space, so x shows with a space before it.
		assertEquals(Arrays.asList(" x", "y", ""), Arrays.asList(l[0].getText(), l[1].getText(), l[2].getText()));
		// Masking with 7 keeps the horizontal gravity bits; column 2, with no alignment set, is
		// centred.
		assertEquals(Arrays.asList(Gravity.LEFT, Gravity.RIGHT, Gravity.CENTER_HORIZONTAL),
				Arrays.asList(l[0].getObject().getGravity() & 7, l[1].getObject().getGravity() & 7, l[2].getObject().getGravity() & 7));
		main._rowcol rc = new main._rowcol();
		// The first call selects the default row and column; the second moves to row 1, restoring
		// row 0 to white and greying row 1.
		utils._gridselectrow2(ba, rc, img, sv);
		rc.Row = rc.Col = 1;
		utils._gridselectrow2(ba, rc, img, sv);
		for (int c = 0; c < 3; c++) {
			assertEquals(Colors.White, ((ColorDrawable) l[c].getObject().getBackground()).getColor());
			assertEquals(Colors.LightGray, ((ColorDrawable) utils._gridgetview2(ba, 1, c, img, sv).getObject().getBackground()).getColor());
		}
		assertEquals(1, main._selectedrow);
		// A cell outside the grid gives a detached label instead of failing.
		assertNull(utils._gridgetview(ba, 9, 0, sv).getObject().getParent());
	}

	@Test
	public void barraECampos() throws Exception {
		abrir();
		// The action bar background is a state list: pressed gives a solid main._dcolor, enabled a
		// gradient of two main._dcolor stops.
		StateListDrawable bar = (StateListDrawable) digitacaopedidolistagem.mostCurrent._acb.getObject().getBackground();
		bar.setState(new int[] {android.R.attr.state_pressed});
		assertEquals(main._dcolor, ((ColorDrawable) bar.getCurrent()).getColor());
		bar.setState(new int[] {android.R.attr.state_enabled});
		assertTrue(Arrays.equals(new int[] {main._dcolor, main._dcolor}, ((GradientDrawable) bar.getCurrent()).getColors()));

		EditTextWrapper e = new EditTextWrapper();
		e.Initialize(ba, "");
		TextView t = e.getObject();
		// 12290 is TYPE_CLASS_NUMBER (2) | TYPE_NUMBER_FLAG_SIGNED (4096) |
		// TYPE_NUMBER_FLAG_DECIMAL (8192); the false last argument leaves the field disabled.
		utils._inicializar(ba, e, "", 16, "D", "D", 0, 0, false);
		assertEquals(Arrays.asList(Gravity.RIGHT, 12290, false), Arrays.asList(t.getGravity() & 7, t.getInputType(), t.isEnabled()));
		// A question mark behaves as D here, and true enables the field.
		utils._inicializar(ba, e, "", 16, "?", "?", 0, 0, true);
		assertEquals(Arrays.asList(Gravity.RIGHT, 12290, true), Arrays.asList(t.getGravity() & 7, t.getInputType(), t.isEnabled()));
		// C with X gives centred text and input type 0, so no keyboard class is set.
		utils._inicializar(ba, e, "", 16, "C", "X", 0, 0, true);
		assertEquals(Arrays.asList(Gravity.CENTER_HORIZONTAL, 0), Arrays.asList(t.getGravity() & 7, t.getInputType()));

		// A policy that kills the process on any violation is set first, so the check shows that
		// _disablestrictmode replaces it with LAX.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectAll().penaltyDeath().build());
		utils._disablestrictmode(ba);
		assertEquals(StrictMode.ThreadPolicy.LAX.toString(), StrictMode.getThreadPolicy().toString());
	}
}
