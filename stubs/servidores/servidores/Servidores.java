/*
 * Small working replacements (stubs/) of the servers the app calls, on this machine:
 * - the sowing-data server (http, port 80): GET /buscarSiembras.php filters stubs/servidores/siembras.xml
 *   (busqueda=parametros by mes1..mes2, tipo, modo and modoPlantacion; busqueda=porNombre by a part of
 *   the name), and /fotos/ serves the placeholder photos that its url fields name;
 * - Google's geocoder (https, port 443): /maps/api/geocode/json?latlng=LAT,LNG answers the nearest
 *   place of stubs/servidores/lugares.txt within DISTANCIA_MAXIMA_KM, or ZERO_RESULTS;
 * - the image host of InsertarDatos' URLDEFECTO, lh5.ggpht.com (the same https server): serves
 *   stubs/servidores/fotos/defecto.png at that URL's path.
 * The host names reach 127.0.0.1 through stubs/hosts (-Djdk.net.hosts.file); the https key store is
 * the one made by keytool at build time and trusted by the test JVM (-Djavax.net.ssl.trustStore).
 */
package servidores;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Servidores {

	private static final Path CARPETA = Paths.get("stubs", "servidores");
	private static final double DISTANCIA_MAXIMA_KM = 50;

	private static HttpServer siembras;
	private static HttpsServer geocodificador;
	private static final String FOTO_DEFECTO = "/X-ezNikgszBVSIu76M23IddnipxHvdisiyylfrTJuOWfeIF0dQ2b_kcVkXOBsiiA8D8=w300";

	public static synchronized void arrancar() throws Exception {
		if (siembras != null) return;
		siembras = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		siembras.createContext("/buscarSiembras.php", intercambio -> responder(intercambio, "text/xml",
				buscarSiembras(parametros(intercambio)).getBytes(StandardCharsets.UTF_8)));
		siembras.createContext("/fotos/", intercambio -> foto(intercambio, Paths.get(intercambio.getRequestURI().getPath()).getFileName()));
		siembras.start();

		geocodificador = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		geocodificador.setHttpsConfigurator(new HttpsConfigurator(contextoSsl()));
		geocodificador.createContext("/maps/api/geocode/json", intercambio -> responder(intercambio, "application/json",
				geocodificar(parametros(intercambio).get("latlng")).getBytes(StandardCharsets.UTF_8)));
		geocodificador.createContext(FOTO_DEFECTO, intercambio -> foto(intercambio, Paths.get("defecto.png")));
		geocodificador.start();
	}

	public static synchronized void parar() {
		if (siembras == null) return;
		siembras.stop(0);
		geocodificador.stop(0);
		siembras = null;
		geocodificador = null;
	}

	// The app sends PorMeses' query without encoding, so its bytes are UTF-8 as they are
	private static Map<String, String> parametros(HttpExchange intercambio) {
		Map<String, String> parametros = new HashMap<String, String>();
		String consulta = intercambio.getRequestURI().getRawQuery();
		if (consulta == null) return parametros;
		consulta = new String(consulta.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
		for (String par : consulta.split("&")) {
			int igual = par.indexOf('=');
			if (igual > 0) parametros.put(par.substring(0, igual), URLDecoder.decode(par.substring(igual + 1), StandardCharsets.UTF_8));
		}
		return parametros;
	}

	static String buscarSiembras(Map<String, String> p) throws IOException {
		try {
			Document datos = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(CARPETA.resolve("siembras.xml").toFile());
			NodeList lista = datos.getElementsByTagName("siembra");
			for (int i = lista.getLength() - 1; i >= 0; i--) {
				Element siembra = (Element) lista.item(i);
				if (!cumple(siembra, p)) siembra.getParentNode().removeChild(siembra);
			}
			StringWriter xml = new StringWriter();
			TransformerFactory.newInstance().newTransformer().transform(new DOMSource(datos), new StreamResult(xml));
			return xml.toString();
		} catch (Exception e) {
			throw new IOException(e);
		}
	}

	private static boolean cumple(Element siembra, Map<String, String> p) {
		if ("porNombre".equals(p.get("busqueda"))) {
			String nombre = p.getOrDefault("nombre", "").toLowerCase(Locale.ROOT);
			return campo(siembra, "nombre").toLowerCase(Locale.ROOT).contains(nombre);
		}
		if (!"parametros".equals(p.get("busqueda"))) return false;
		int mes = Integer.parseInt(campo(siembra, "mes"));
		if (mes < Integer.parseInt(p.get("mes1")) || mes > Integer.parseInt(p.get("mes2"))) return false;
		String tipo = p.getOrDefault("tipo", "");
		String tipoSiembra = campo(siembra, "tipo");
		boolean tipoCumple = tipo.equals("S")
				|| ((tipo.equals("H") || tipo.equals("Hortícolas")) && tipoSiembra.equals("Hortícolas"))
				|| (tipo.equals("Flores") && tipoSiembra.equals("Flores"));
		String modo = p.getOrDefault("modo", "");
		String plantacion = p.getOrDefault("modoPlantacion", "");
		String plantacionSiembra = campo(siembra, "modoPlantacion");
		return tipoCumple
				&& (modo.isEmpty() || modo.equals(campo(siembra, "modo")))
				&& (plantacion.isEmpty() || plantacion.equals(plantacionSiembra) || plantacionSiembra.equals("Mixtas"));
	}

	private static String campo(Element siembra, String nombre) {
		return siembra.getElementsByTagName(nombre).item(0).getTextContent();
	}

	static String geocodificar(String latlng) throws IOException {
		String[] coordenadas = latlng == null ? new String[0] : latlng.split(",");
		String cercano = null;
		if (coordenadas.length == 2) {
			double latitud = Double.parseDouble(coordenadas[0]);
			double longitud = Double.parseDouble(coordenadas[1]);
			double menor = DISTANCIA_MAXIMA_KM;
			List<String> lugares = Files.readAllLines(CARPETA.resolve("lugares.txt"), StandardCharsets.UTF_8);
			for (String lugar : lugares) {
				String[] columnas = lugar.split(";");
				double distancia = distanciaKm(latitud, longitud, Double.parseDouble(columnas[1]), Double.parseDouble(columnas[2]));
				if (distancia <= menor) {
					menor = distancia;
					cercano = columnas[0];
				}
			}
		}
		// A latlng that is missing or does not split into exactly two parts gives ZERO_RESULTS
		// here, whereas Google's geocoder answers INVALID_REQUEST when the latlng is missing or
		// malformed.
		if (cercano == null) return "{\"status\":\"ZERO_RESULTS\",\"results\":[]}";
		// Each result holds only formatted_address, and only the nearest place is returned.
		// Google's geocoder can return several results, each also carrying address_components,
		// geometry, place_id and types.
		return "{\"status\":\"OK\",\"results\":[{\"formatted_address\":\"" + cercano + "\"}]}";
	}

	// Haversine
	private static double distanciaKm(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
		return 6371 * 2 * Math.asin(Math.sqrt(a));
	}

	private static SSLContext contextoSsl() throws Exception {
		char[] clave = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
		KeyStore almacen = KeyStore.getInstance("PKCS12");
		try (InputStream entrada = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
			almacen.load(entrada, clave);
		}
		KeyManagerFactory claves = KeyManagerFactory.getInstance("SunX509");
		claves.init(almacen, clave);
		SSLContext contexto = SSLContext.getInstance("TLS");
		contexto.init(claves.getKeyManagers(), null, null);
		return contexto;
	}

	private static void foto(HttpExchange intercambio, Path nombre) throws IOException {
		Path foto = CARPETA.resolve("fotos").resolve(nombre);
		if (Files.isRegularFile(foto)) responder(intercambio, "image/png", Files.readAllBytes(foto));
		else responder(intercambio, 404, "text/plain", new byte[0]);
	}

	private static void responder(HttpExchange intercambio, String tipo, byte[] cuerpo) throws IOException {
		responder(intercambio, 200, tipo, cuerpo);
	}

	private static void responder(HttpExchange intercambio, int estado, String tipo, byte[] cuerpo) throws IOException {
		intercambio.getResponseHeaders().set("Content-Type", tipo);
		intercambio.sendResponseHeaders(estado, cuerpo.length == 0 ? -1 : cuerpo.length);
		intercambio.getResponseBody().write(cuerpo);
		intercambio.close();
	}
}
