// Stand-in for the app's own server (which cannot be had), not the maker's code: a small working replacement on the
// JDK's com.sun.net.httpserver, listening on 127.0.0.1 only. It answers the endpoints the app calls, routing on the
// last segment of the request path (absolute-form URIs from a proxy client work too):
//   VerificarVersao.php                  -> "<offered version>.apk"
//   Android.ImportarDados_20220708.php   -> zip holding <vendedor>.txt: one SQL statement per line (the load)
//   Android.ExportarDados_20200805.php   -> records orders, visits, research, coordinates; approval updates
//   EXT.buscarNotificacoesVendedor / EXT.buscarNotificacoesGestor -> JSON array of pending notifications
// Data files (read at start) live in the folder given by the system property veldatix.servidor.dados, default
// stubs/veldatix/servidor/dados relative to the working directory: usuarios.txt, versao.txt, carga_comum.sql and
// carga_<user>.sql. Everything it receives is kept in memory.
package veldatix.servidor;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class Servidor {
    private static final List<String> CAMPOS = Arrays.asList("vendedor", "senha", "versao", "empresa", "quantidadepedidos",
            "aprovacao", "dados", "visitas", "pesquisa", "coordenada", "assinatura");

    /** A user from usuarios.txt: code;password;type (1 seller, 2 manager);cadastraPedido;name. */
    private static final class Usuario {
        String codigo, senha, tipo, nome;
        int cadastraPedido;
    }

    private final HttpServer http;
    private final Path dir;
    private final Map<String, Usuario> usuarios = new LinkedHashMap<>();
    private String versao;
    private final List<Map<String, Object>> pedidos = new ArrayList<>();
    private final Map<String, List<Map<String, Object>>> recebidos = new HashMap<>();
    private final Map<String, Integer> notificacoes = new HashMap<>(); // "Vendedor:<code>" / "Gestor:<code>" -> count

    private Servidor(int port, Path dir) throws IOException {
        this.dir = dir;
        for (String l : linhas("usuarios.txt")) {
            String[] f = l.split(";", -1);
            Usuario u = new Usuario();
            u.codigo = f[0].trim();
            u.senha = f[1].trim();
            u.tipo = f[2].trim();
            u.cadastraPedido = Integer.parseInt(f[3].trim());
            u.nome = f[4].trim();
            usuarios.put(u.codigo, u);
        }
        versao = linhas("versao.txt").get(0).trim();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::atender);
        http.start();
    }

    /** Starts the server on 127.0.0.1:port (0 = any free port). */
    public static Servidor start(int port) throws IOException {
        return new Servidor(port, Paths.get(System.getProperty("veldatix.servidor.dados", "stubs/veldatix/servidor/dados")));
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Changes the version offered by VerificarVersao.php (initially versao.txt). */
    public synchronized void setVersao(String versao) {
        this.versao = versao;
    }

    /** What was received: "dados" (orders, with the added keys numero and vendedorEnvio), "visitas", "pesquisa" or "coordenada". */
    public synchronized List<Map<String, Object>> recebidos(String campo) {
        return new ArrayList<>(campo.equals("dados") ? pedidos : recebidos.getOrDefault(campo, new ArrayList<>()));
    }

    public static void main(String[] args) throws IOException {
        Servidor s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Servidor em http://127.0.0.1:" + s.port() + "/");
    }

    private List<String> linhas(String arquivo) throws IOException {
        Path p = dir.resolve(arquivo);
        List<String> out = new ArrayList<>();
        if (!Files.exists(p)) return out;
        for (String l : Files.readAllLines(p, StandardCharsets.UTF_8)) {
            if (!l.trim().isEmpty() && !l.startsWith("#")) out.add(l);
        }
        return out;
    }

    private void atender(HttpExchange ex) throws IOException {
        int status = 200;
        String tipo = "text/plain; charset=utf-8";
        byte[] resposta;
        try {
            String path = ex.getRequestURI().getPath();
            String nome = path.substring(path.lastIndexOf('/') + 1);
            String corpo = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Map<String, String> query = formulario(ex.getRequestURI().getRawQuery());
            synchronized (this) {
                if (nome.equals("VerificarVersao.php")) {
                    resposta = texto(versao + ".apk");
                } else if (nome.equals("Android.ImportarDados_20220708.php")) {
                    if (query.isEmpty()) query = formulario(corpo);
                    Usuario u = autenticar(query.get("vendedor"), query.get("senha"));
                    if (u == null) {
                        status = 403;
                        resposta = texto("Vendedor ou senha invalidos");
                    } else {
                        tipo = "application/zip";
                        resposta = zip(u.codigo + ".txt", carga(u));
                    }
                } else if (nome.equals("Android.ExportarDados_20200805.php")) {
                    Map<String, String> c = campos(corpo);
                    Usuario u = autenticar(c.get("vendedor"), c.get("senha"));
                    if (u == null) {
                        status = 403;
                        resposta = texto("Vendedor ou senha invalidos");
                    } else {
                        resposta = texto(exportar(u, c));
                    }
                } else if (nome.equals("EXT.buscarNotificacoesVendedor") || nome.equals("EXT.buscarNotificacoesGestor")) {
                    tipo = "application/json; charset=utf-8";
                    resposta = texto(notificacoes(nome.endsWith("Vendedor") ? "Vendedor" : "Gestor", query.getOrDefault("id", "")));
                } else {
                    status = 404;
                    resposta = texto("Nao encontrado: " + nome);
                }
            }
        } catch (Exception e) {
            status = 500;
            resposta = texto(String.valueOf(e));
        }
        ex.getResponseHeaders().set("Content-Type", tipo);
        ex.sendResponseHeaders(status, resposta.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(resposta);
        }
    }

    private Usuario autenticar(String codigo, String senha) {
        Usuario u = codigo == null ? null : usuarios.get(codigo.trim());
        return u != null && u.senha.equals(senha == null ? null : senha.trim()) ? u : null;
    }

    /** The load: shared lines, the user's lines, the user type and row, the user's orders as history, and for a manager the orders awaiting approval. */
    private String carga(Usuario u) throws IOException {
        StringBuilder sb = new StringBuilder();
        List<String> l = new ArrayList<>(linhas("carga_comum.sql"));
        l.addAll(linhas("carga_" + u.codigo + ".sql"));
        l.add("UPDATE CONFIGURACOES SET TIPO_USUARIO = " + sqlTexto(u.tipo));
        l.add("INSERT INTO usuario (idUsuario, nome, cadastraPedido) VALUES (" + sqlTexto(u.codigo) + ", " + sqlTexto(u.nome) + ", " + u.cadastraPedido + ")");
        for (Map<String, Object> p : pedidos) {
            if (u.codigo.equals(p.get("vendedorEnvio"))) {
                l.add("INSERT INTO historicopedido (dataPedido, pedido, totalPedido, cliente) VALUES (" + sqlTexto(valor(p, "dataPedidoLocal").split(" ")[0])
                        + ", " + sqlTexto(valor(p, "numero")) + ", " + sqlNumero(valor(p, "totalPedido")) + ", " + sqlTexto(valor(p, "cliente")) + ")");
            }
            if (u.tipo.equals("2") && Boolean.TRUE.equals(p.get("pendente"))) {
                l.add("INSERT INTO pedido (pedidoLocal, cliente, empresa, operacaoVenda, filial, ies_finalidade, vendedor, dataPedidoLocal, totalPedido, "
                        + "observacao, ordemFornecimento, frete, status, tabelaPreco, condicaoPagto, motivoBloqueio, localEntrega, onAndroid) VALUES ("
                        + p.get("numero") + ", " + sqlTexto(valor(p, "cliente")) + ", " + sqlTexto(valor(p, "empresa")) + ", " + sqlTexto(valor(p, "operacaoVenda")) + ", "
                        + sqlTexto(valor(p, "filial")) + ", " + sqlTexto(valor(p, "ies_finalidade")) + ", " + sqlTexto(valor(p, "vendedor")) + ", " + sqlTexto(valor(p, "dataPedidoLocal")) + ", "
                        + sqlNumero(valor(p, "totalPedido")) + ", " + sqlTexto(valor(p, "observacao")) + ", " + sqlTexto(valor(p, "ordemFornecimento")) + ", " + sqlTexto(valor(p, "frete"))
                        + ", 'B', " + sqlTexto(valor(p, "tabelaPreco")) + ", " + sqlTexto(valor(p, "condicaoPagto")) + ", " + sqlTexto(valor(p, "motivoBloqueio")) + ", "
                        + sqlTexto(valor(p, "localEntrega")) + ", 1)");
                for (Object o : (List<?>) p.getOrDefault("itens", new ArrayList<>())) {
                    @SuppressWarnings("unchecked")
                    Map<String, Object> i = (Map<String, Object>) o;
                    l.add("INSERT INTO pedido_item (pedidoLocal, sequencia, produto, preco, precoBase, quantidade, quantidadeKG) VALUES ("
                            + p.get("numero") + ", " + sqlNumero(valor(i, "sequencia")) + ", " + sqlTexto(valor(i, "produto")) + ", " + sqlNumero(valor(i, "preco")) + ", "
                            + sqlNumero(valor(i, "precoBase")) + ", " + sqlNumero(valor(i, "quantidade")) + ", " + sqlNumero(valor(i, "quantidadeKG")) + ")");
                }
            }
        }
        for (String s : l) sb.append(s).append('\n');
        return sb.toString();
    }

    @SuppressWarnings("unchecked")
    private String exportar(Usuario u, Map<String, String> c) {
        if ("true".equals(c.get("aprovacao"))) {
            // dados=<pedidoLocal,status,motivoBloqueio;...>: pedidoLocal is the server number the manager's load gave,
            // or else the sender's own order id
            for (String item : c.getOrDefault("dados", "").split(";")) {
                String[] f = item.split(",", 3);
                if (f[0].trim().isEmpty()) continue;
                Map<String, Object> p = null;
                for (Map<String, Object> x : pedidos) if (valor(x, "numero").equals(f[0].trim())) p = x;
                if (p == null) {
                    for (Map<String, Object> x : pedidos) if (u.codigo.equals(x.get("vendedorEnvio")) && valor(x, "idPedido").equals(f[0].trim())) p = x;
                }
                if (p == null) continue;
                p.put("status", f.length > 1 ? f[1].trim() : "");
                p.put("motivoBloqueio", f.length > 2 ? f[2].trim() : "");
                p.put("pendente", false);
                avisar("Vendedor", (String) p.get("vendedorEnvio"));
            }
            return "OK";
        }
        int n = 0;
        for (String campo : Arrays.asList("dados", "visitas", "pesquisa", "coordenada")) {
            if (!c.containsKey(campo)) continue;
            for (Object o : (List<Object>) new Json(c.get(campo)).valor()) {
                Map<String, Object> m = (Map<String, Object>) o;
                m.put("vendedorEnvio", u.codigo);
                if (campo.equals("dados")) {
                    m.put("numero", pedidos.size() + 1);
                    boolean bloqueado = !valor(m, "motivoBloqueio").trim().isEmpty();
                    m.put("pendente", bloqueado);
                    pedidos.add(m);
                    n++;
                    if (bloqueado) {
                        for (Usuario g : usuarios.values()) if (g.tipo.equals("2")) avisar("Gestor", g.codigo);
                    }
                } else {
                    recebidos.computeIfAbsent(campo, k -> new ArrayList<>()).add(m);
                }
            }
        }
        return "OK " + n;
    }

    private void avisar(String tipo, String usuario) {
        notificacoes.merge(tipo + ":" + usuario, 1, Integer::sum);
    }

    /** Two entries per pending notification (user code, then "Vendedor"/"Gestor"), given once. */
    private String notificacoes(String tipo, String usuario) {
        Integer n = notificacoes.remove(tipo + ":" + usuario);
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; n != null && i < n; i++) {
            sb.append(i == 0 ? "" : ",").append(Json.aspas(usuario)).append(',').append(Json.aspas(tipo));
        }
        return sb.append(']').toString();
    }

    /** Splits the (not URL-encoded) export body at "&<known field>=" boundaries; JSON values are skipped whole. */
    static Map<String, String> campos(String corpo) {
        Map<String, String> m = new HashMap<>();
        int i = 0;
        while (i < corpo.length()) {
            int eq = corpo.indexOf('=', i);
            if (eq < 0) break;
            int inicio = eq + 1, fim = inicio;
            if (inicio < corpo.length() && (corpo.charAt(inicio) == '[' || corpo.charAt(inicio) == '{')) fim = Json.fim(corpo, inicio);
            int prox = corpo.length();
            for (String k : CAMPOS) {
                int p = corpo.indexOf("&" + k + "=", fim);
                if (p >= 0 && p < prox) prox = p;
            }
            m.put(corpo.substring(i, eq), corpo.substring(inicio, prox));
            i = prox + 1;
        }
        return m;
    }

    private static Map<String, String> formulario(String s) {
        Map<String, String> m = new HashMap<>();
        if (s == null) return m;
        for (String par : s.split("&")) {
            int eq = par.indexOf('=');
            if (eq > 0) m.put(URLDecoder.decode(par.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(par.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    private static byte[] zip(String nome, String conteudo) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(bos)) {
            z.putNextEntry(new ZipEntry(nome));
            z.write(conteudo.getBytes(StandardCharsets.UTF_8));
            z.closeEntry();
        }
        return bos.toByteArray();
    }

    private static byte[] texto(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    private static String valor(Map<String, Object> m, String k) {
        Object o = m.get(k);
        return o == null ? "" : String.valueOf(o);
    }

    private static String sqlTexto(String s) {
        return "'" + s.replace("'", "''") + "'";
    }

    private static String sqlNumero(String s) {
        try {
            return new java.math.BigDecimal(s.trim()).stripTrailingZeros().toPlainString();
        } catch (NumberFormatException e) {
            return "0";
        }
    }

    /** Minimal JSON reader (objects -> LinkedHashMap, arrays -> ArrayList, strings, numbers as Double, booleans, null). */
    static final class Json {
        private final String s;
        private int i;

        Json(String s) {
            this.s = s;
        }

        Object valor() {
            espacos();
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<>();
                i++;
                espacos();
                if (s.charAt(i) == '}') { i++; return m; }
                while (true) {
                    espacos();
                    String k = (String) valor();
                    espacos();
                    i++; // ':'
                    m.put(k, valor());
                    espacos();
                    if (s.charAt(i++) == '}') return m;
                }
            }
            if (c == '[') {
                List<Object> l = new ArrayList<>();
                i++;
                espacos();
                if (s.charAt(i) == ']') { i++; return l; }
                while (true) {
                    l.add(valor());
                    espacos();
                    if (s.charAt(i++) == ']') return l;
                }
            }
            if (c == '"') {
                StringBuilder sb = new StringBuilder();
                for (i++; s.charAt(i) != '"'; i++) {
                    char d = s.charAt(i);
                    if (d == '\\') {
                        d = s.charAt(++i);
                        if (d == 'u') { d = (char) Integer.parseInt(s.substring(i + 1, i + 5), 16); i += 4; }
                        else if (d == 'n') d = '\n';
                        else if (d == 't') d = '\t';
                        else if (d == 'r') d = '\r';
                        else if (d == 'b') d = '\b';
                        else if (d == 'f') d = '\f';
                    }
                    sb.append(d);
                }
                i++;
                return sb.toString();
            }
            int j = i;
            while (i < s.length() && ",]}".indexOf(s.charAt(i)) < 0 && !Character.isWhitespace(s.charAt(i))) i++;
            String t = s.substring(j, i);
            if (t.equals("null")) return null;
            if (t.equals("true") || t.equals("false")) return Boolean.valueOf(t);
            return Double.valueOf(t);
        }

        private void espacos() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
        }

        /** Index just after the JSON array/object starting at start (or the text's end). */
        static int fim(String s, int start) {
            int depth = 0;
            boolean str = false;
            for (int i = start; i < s.length(); i++) {
                char c = s.charAt(i);
                if (str) {
                    if (c == '\\') i++;
                    else if (c == '"') str = false;
                } else if (c == '"') {
                    str = true;
                } else if (c == '[' || c == '{') {
                    depth++;
                } else if ((c == ']' || c == '}') && --depth == 0) {
                    return i + 1;
                }
            }
            return s.length();
        }

        static String aspas(String v) {
            StringBuilder sb = new StringBuilder("\"");
            for (char c : v.toCharArray()) {
                if (c == '"' || c == '\\') sb.append('\\').append(c);
                else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
                else sb.append(c);
            }
            return sb.append('"').toString();
        }
    }
}
