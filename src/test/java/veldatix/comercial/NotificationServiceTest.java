/*
 * Checks notificationservice against a local Servidor. The test posts orders as other devices
 * would and points the HTTP proxy properties at the server so that the app's requests reach it. It
 * then advances the clock and reads the posted notifications from the shadow NotificationManager.
 * The second test checks that the boot broadcast starts the service.
 */
package veldatix.comercial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static veldatix.comercial.UtilsComunicacaoTest.post;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.util.TreeMap;

import org.junit.After;
import org.junit.Test;

import veldatix.servidor.Servidor;

/** notificationservice: polls the server stand-in, reached through the proxy properties. */
public class NotificationServiceTest extends AppHost {
	private Servidor srv;

	/**
	 * Stops the server and clears both proxy properties, so that later tests in the same JVM are
	 * not routed to a stopped port.
	 */
	@After
	public void parar() {
		if (srv != null)
			srv.stop();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	/** Title -> "text|activity opened" of each posted notification. */
	private TreeMap<String, String> notificacoes() {
		TreeMap<String, String> m = new TreeMap<>();
		// Keyed by title: two notifications with the same title keep only the last one.
		for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications())
			m.put(n.extras.getString(Notification.EXTRA_TITLE), n.extras.getString(Notification.EXTRA_TEXT) + "|"
					+ shadowOf(n.contentIntent).getSavedIntent().getComponent().getShortClassName());
		return m;
	}

	@Test
	public void aCada5MinutosPostaAsNotificacoesDoVendedorEDoGestor() throws Exception {
		// Port 0 lets the server take a free port, which srv.port() reads back.
		srv = Servidor.start(0);
		// seller 101 sends a blocked order (the manager 900 is told), the manager approves it (the seller is told)
		post(srv, "vendedor=101&senha=1234&quantidadepedidos=1&dados=[{\"idPedido\":\"5\",\"cliente\":\"1001\",\"motivoBloqueio\":\"LIMITE\"}]");
		post(srv, "vendedor=900&senha=9090&aprovacao=true&dados=1,L,;");
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(srv.port()));
		launch(main.class); // starts the service
		sql("UPDATE CONFIGURACOES SET CD_USUARIO = ?, TIPO_USUARIO = ?", "101", "1");
		// At 299 s nothing has been posted; the extra second reaches 300 s, and the first poll
		// runs then.
		advance(299000);
		assertEquals(0, notificacoes().size());
		advance(1000);
		// until waits up to 10 s of real time for the reply from the server.
		until(() -> notificacoes().size() == 1, 10000);
		assertEquals("Seus Pedidos Bloqueados foram Atualizados!|.notify", notificacoes().get("Atualização de Pedido(s)"));

		// Switching to manager 900 of type 2 means the next 300 s poll adds his notification,
		// making two.
		sql("UPDATE CONFIGURACOES SET CD_USUARIO = ?, TIPO_USUARIO = ?", "900", "2");
		advance(300000);
		until(() -> notificacoes().size() == 2, 10000);
		assertEquals("Há Pedido(s) Bloqueado(s)|.notify", notificacoes().get("Pedido Bloqueado"));
	}

	@Test
	public void oReceptorIniciaOServicoNoBoot() throws Exception {
		// Shows that the service does not exist until the broadcast arrives.
		assertNull(notificationservice.mostCurrent);
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		idle();
		assertNotNull(notificationservice.mostCurrent);
		assertNotNull(starter._vsql); // it waited for the starter
	}
}
