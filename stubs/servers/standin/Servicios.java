// Stand-in for the provider's web services behind the app's SOAP calls: the general service
// IPSServicios (accounts, customers, address catalogue), airtime
// IPSServiciosTAE, bill payment IPSServiciosPDS, card movements IPSServicioMP, the CFDI catalogues
// IPSValidacionesCFDi and the invoicing broker IPSServicioCFDi. It answers from its own small state,
// loaded from stubs/servers/standin/datos.xml: customers saved are found again, a recharge or a
// payment checks the accounts, lowers the balance and answers a new folio, GenerarFactura stamps
// with a new UUID and spends a folio. ActivarLicencia, the licence server, always refuses.
// Each answer is the text of the single <Op>Result element; XML answers are shaped as the app reads
// them: wanted elements below the root, no whitespace between tags, and attribute names whose
// alphabetical order is the position the app reads them at (the JDK's DOM orders them by name).
package standin;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Servicios {

    /** The datos.xml root; catalogues are read from it as they are asked for. */
    private final Element datos;
    private final Element cuenta;
    private final Element tarjeta;
    private double saldoTAE;
    private double saldoPDS;
    private int folios;
    private String claveTarjeta;
    private long siguienteFolio = 100001;
    /** Customers by upper-cased RFC, in the order they were saved. */
    private final Map<String, String[]> clientes = new LinkedHashMap<>();
    /** Movements the app asked to record (airtime, bill payment, card), one line each. */
    public final List<String> movimientos = new ArrayList<>();
    /** Date-time and time of each card movement recorded, "FECHAHORA_TC|HORA_MOVTC". */
    public final List<String> horasMP = new ArrayList<>();
    /** UUIDs of the invoices stamped. */
    public final List<String> timbrados = new ArrayList<>();

    static final String[] CAMPOS_CLIENTE = {"rfc", "nombre", "razonSocial", "calle", "numExterior",
            "numInterior", "cp", "tipoAsentamiento", "asentamiento", "ciudad", "municipio", "estado",
            "pais", "correo"};

    public Servicios(File archivo) throws Exception {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(archivo);
        datos = doc.getDocumentElement();
        cuenta = (Element) datos.getElementsByTagName("cuenta").item(0);
        tarjeta = (Element) datos.getElementsByTagName("tarjeta").item(0);
        saldoTAE = Double.parseDouble(cuenta.getAttribute("saldoTAE"));
        saldoPDS = Double.parseDouble(cuenta.getAttribute("saldoPDS"));
        folios = Integer.parseInt(cuenta.getAttribute("folios"));
        claveTarjeta = tarjeta.getAttribute("clave");
        for (Element c : hijos("cliente")) {
            String[] v = new String[CAMPOS_CLIENTE.length];
            for (int i = 0; i < v.length; i++) v[i] = c.getAttribute(CAMPOS_CLIENTE[i]);
            clientes.put(v[0].toUpperCase(), v);
        }
    }

    /** Unknown operation of a known interface, answered as a SOAP fault. */
    public static class OperacionDesconocida extends Exception {
        OperacionDesconocida(String m) { super(m); }
    }

    /**
     * Answers operation op of interface interfaz (e.g. "IPSServiciosTAE") with parameters p (local
     * name → text, null for nil or absent); the request element itself is peticion. Returns the
     * result text, or null for an empty result element.
     */
    public synchronized String atender(String interfaz, String op, Map<String, String> p, Element peticion)
            throws Exception {
        switch (interfaz + "/" + op) {
            // ---------------- general service ----------------
            case "IPSServicios/ValidaUsuario":
                return cuentaValida(p.get("usuario"), p.get("clave")) ? "1" : "Usuario o contraseña incorrectos";
            case "IPSServicios/Login":
                return cuentaValida(p.get("usuario"), p.get("clave")) ? "1" : "0";
            case "IPSServicios/BuscaCliente":
                return buscaCliente(p.get("rfc"));
            case "IPSServicios/BuscaClienteRazon":
                return buscaClienteRazon(p.get("razonSocial"));
            case "IPSServicios/GuardaClientes":
                return guardaClientes(p);
            case "IPSServicios/Paises": {
                StringBuilder sb = new StringBuilder("<Paises>");
                for (Element e : hijos("pais"))
                    sb.append("<pais a0Clave=\"").append(x(e.getAttribute("clave"))).append("\" a1Nombre=\"")
                            .append(x(e.getAttribute("nombre"))).append("\"/>");
                return sb.append("</Paises>").toString();
            }
            case "IPSServicios/BuscaEstados":
                return lugares("Estados", "estado", "estado", "pais", p.get("pais"));
            case "IPSServicios/BuscaMunicipio":
                return lugares("Municipios", "municipio", "municipio", "pais", p.get("pais"), "estado", p.get("estado"));
            case "IPSServicios/BuscaCiudad":
                return lugares("Ciudades", "ciudad", "ciudad", "pais", p.get("pais"), "estado", p.get("estado"),
                        "municipio", p.get("municipio"));
            case "IPSServicios/BuscaCP":
                return lugares("CodigosPostales", "codigopostal", "cp", "pais", p.get("pais"), "estado", p.get("estado"),
                        "municipio", p.get("municipio"), "ciudad", p.get("ciudad"));
            case "IPSServicios/BuscaTipoAsentamiento":
                return lugares("TiposAsentamiento", "tipoasentamiento", "tipo", "pais", p.get("pais"), "cp", p.get("cp"));
            case "IPSServicios/BuscaAsentamiento":
                return lugares("Asentamientos", "asentamiento", "asentamiento", "pais", p.get("pais"), "cp", p.get("cp"),
                        "tipo", p.get("tipoAsentamiento"));

            // ---------------- airtime ----------------
            case "IPSServiciosTAE/ActivaTAE":
                return cuentaValida(p.get("usuario"), p.get("clave")) ? "1" : "Usuario o contraseña incorrectos";
            case "IPSServiciosTAE/InfoUsuario":
                return p.get("usuario") != null && p.get("usuario").equals(cuenta.getAttribute("usuario"))
                        ? cuenta.getAttribute("usuario") : "Usuario no registrado";
            case "IPSServiciosTAE/solicitaSaldo":
                return cuentaValida(p.get("usuarioPS"), p.get("clavePS")) ? importe(saldoTAE)
                        : "Usuario o contraseña incorrectos";
            case "IPSServiciosTAE/Empresas":
                return empresasTAE(p);
            case "IPSServiciosTAE/SolicitaRecarga":
                return solicitaRecarga(p);
            case "IPSServiciosTAE/GuardaMovimiento":
                return guardaMovimiento("TAE", p, "folio", "Idproducto", "numtelefono", "monto");

            // ---------------- bill payment ----------------
            case "IPSServiciosPDS/ActivaPagoServicio":
                return cuentaValida(p.get("usuario"), p.get("clave")) ? "1" : "Usuario o contraseña incorrectos";
            case "IPSServiciosPDS/solicitaSaldo":
                if (!cuentaValida(p.get("usuarioPS"), p.get("clavePS"))) return "Usuario o contraseña incorrectos";
                if (!puntoVentaPDS(p.get("usuarioTAE"), p.get("claveTAE"))) return "Punto de venta no válido";
                return importe(saldoPDS);
            case "IPSServiciosPDS/Empresas": {
                if (!cuentaValida(p.get("usuarioPS"), p.get("clavePS"))) return "Usuario o contraseña incorrectos";
                StringBuilder sb = new StringBuilder("<Servicios>");
                for (Element s : hijos("servicio"))
                    sb.append("<Empresa Id=\"").append(x(s.getAttribute("id"))).append("\" Nombre=\"")
                            .append(x(s.getAttribute("nombre"))).append("\"/>");
                return sb.append("</Servicios>").toString();
            }
            case "IPSServiciosPDS/ProductoPS":
                return productoPS(p);
            case "IPSServiciosPDS/SolicitarPagoServicio":
                return solicitarPagoServicio(p);
            case "IPSServiciosPDS/GuardaMovimiento":
                return guardaMovimiento("PDS", p, "FolioPS", "IdCarrie", "Referencia", "Impor", "Comisio");

            // ---------------- card movements ----------------
            case "IPSServicioMP/GuardaInvalida": {
                String importe = p.get("IMPORTE_MOVTC");
                if (p.get("NUM_TRANSAC") == null || importe == null || importe.isEmpty()) return "false";
                movimientos.add("MP|" + p.get("NUM_TRANSAC") + "|" + p.get("NUM_TARJETA") + "|" + importe
                        + "|" + p.get("AUTORIZ_MOVTC"));
                horasMP.add(p.get("FECHAHORA_TC") + "|" + p.get("HORA_MOVTC"));
                return "true";
            }
            case "IPSServicioMP/DatosTerminal":
                return tarjeta.getAttribute("terminal").equals(p.get("terminal"))
                        ? tarjeta.getAttribute("descripcion") : "Terminal no registrada";
            case "IPSServicioMP/CambioPassword":
                if (!tarjeta.getAttribute("usuario").equals(p.get("Usuario")) || !claveTarjeta.equals(p.get("Password")))
                    return "TRANSACCION DECLINADA: usuario o contraseña incorrectos";
                if (p.get("newPassword") == null || p.get("newPassword").length() < 4)
                    return "TRANSACCION DECLINADA: la nueva contraseña debe tener al menos 4 caracteres";
                claveTarjeta = p.get("newPassword");
                return "TRANSACCION APROBADA";

            // ---------------- CFDI catalogues ----------------
            case "IPSValidacionesCFDi/Lista":
                return lista(p.get("tabla"));
            case "IPSValidacionesCFDi/ListaImpuestos": {
                String t = p.containsKey("impuesto") ? p.get("impuesto") : p.get("ListaImpuestos");
                String tipo = "1".equals(t) || "Transladados".equals(t) ? "1" : "0";
                StringBuilder sb = new StringBuilder("<Impuestos>");
                for (Element e : hijos("Impuesto"))
                    if (tipo.equals(e.getAttribute("tipo")))
                        sb.append("<Impuesto Id=\"").append(x(e.getAttribute("Id"))).append("\" Nombre=\"")
                                .append(x(e.getAttribute("Nombre"))).append("\"/>");
                return sb.append("</Impuestos>").toString();
            }
            case "IPSValidacionesCFDi/ValidaClaveProdServ":
                for (Element e : todos("Producto"))
                    if (e.getAttribute("Id").equals(p.get("id"))) return e.getAttribute("Nombre");
                return null;
            case "IPSValidacionesCFDi/BusquedaCadena":
                return busquedaCadena(p.get("palabra"));
            case "IPSValidacionesCFDi/ValidaServidor":
                return "1";

            // ---------------- invoicing broker ----------------
            case "IPSServicioCFDi/ValidaCuenta":
                return "<ValidaCuentaResponse><ValidaCuentaResult>"
                        + (cuentaValida(p.get("strUser"), p.get("password")) ? "1" : "Usuario o contraseña incorrectos")
                        + "</ValidaCuentaResult></ValidaCuentaResponse>";
            case "IPSServicioCFDi/ActivarLicencia":
                // The licence server never grants a licence here: no serial number is valid.
                return "<ActivarLicenciaResponse xmlns:b=\"http://schemas.datacontract.org/2004/07/Licencias\">"
                        + "<ActivarLicenciaResult><b:Mensaje>No se pudo activar la licencia: el número de serie "
                        + x(p.get("serialNumber") == null ? "" : p.get("serialNumber"))
                        + " no es válido</b:Mensaje><b:Resultado>0</b:Resultado></ActivarLicenciaResult>"
                        + "</ActivarLicenciaResponse>";
            case "IPSServicioCFDi/ConsultarFolios":
                if (!cuentaValida(p.get("userName"), p.get("passwordEncodedInB64"))) return "Usuario o contraseña incorrectos";
                return "<ConsultarFoliosResponse><ConsultarFoliosResult>" + folios
                        + "</ConsultarFoliosResult></ConsultarFoliosResponse>";
            case "IPSServicioCFDi/GenerarFactura":
                return generarFactura(p, peticion);
            default:
                throw new OperacionDesconocida("Operación no soportada: " + interfaz + "/" + op);
        }
    }

    // ------------------------------------------------------------------ accounts

    /** The account of the data file; a password may also come Base64-encoded. */
    private boolean cuentaValida(String usuario, String clave) {
        if (usuario == null || clave == null || !usuario.equals(cuenta.getAttribute("usuario"))) return false;
        String c = cuenta.getAttribute("clave");
        return clave.equals(c) || clave.equals(Base64.getEncoder().encodeToString(c.getBytes(StandardCharsets.UTF_8)));
    }

    private boolean puntoVentaPDS(String usuario, String clave) {
        return cuenta.getAttribute("usuarioPDS").equals(usuario) && cuenta.getAttribute("clavePDS").equals(clave);
    }

    // ------------------------------------------------------------------ customers

    private String buscaCliente(String rfc) {
        String[] c = rfc == null ? null : clientes.get(rfc.trim().toUpperCase());
        if (c == null) return "<Clientes><Mensaje Texto=\"No existe el cliente.\"/></Clientes>";
        StringBuilder sb = new StringBuilder("<Clientes><Mensaje Texto=\"Cliente encontrado.\"/><cliente");
        // Positions 0..13: RFC, nombre comercial, razón social, calle, ..., país, correo.
        for (int i = 0; i < c.length; i++)
            sb.append(String.format(" a%02d%s=\"%s\"", i, CAMPOS_CLIENTE[i], x(c[i])));
        return sb.append("/></Clientes>").toString();
    }

    private String buscaClienteRazon(String razon) {
        StringBuilder sb = new StringBuilder();
        String buscado = normal(razon);
        for (String[] c : clientes.values())
            if (!buscado.isEmpty() && normal(c[2]).contains(buscado))
                sb.append("<cliente a0Rfc=\"").append(x(c[0])).append("\" a1RazonSocial=\"").append(x(c[2]))
                        .append("\" a2NombreComercial=\"").append(x(c[1])).append("\"/>");
        if (sb.length() == 0) return "<Clientes><Mensaje Texto=\"No existe el cliente.\"/></Clientes>";
        return "<Clientes><Mensaje Texto=\"Clientes encontrados.\"/>" + sb + "</Clientes>";
    }

    private String guardaClientes(Map<String, String> p) {
        if (!cuentaValida(p.get("usuario"), p.get("clave")))
            return "Usuario o contraseña incorrectos, el cliente no se guardó";
        String[] nombres = {"RFC", "Nombre", "RazonSocial", "Calle", "NumExterior", "NumInterior", "CodigoPostal",
                "TipoAsentamiento", "Asentamiento", "Ciudad", "Municipio", "Estado", "Pais", "CorreoFacturas"};
        String[] v = new String[nombres.length];
        for (int i = 0; i < v.length; i++) v[i] = p.get(nombres[i]) == null ? "" : p.get(nombres[i]).trim();
        if (!v[0].toUpperCase().matches("[A-ZÑ&]{3,4}[0-9]{6}[A-Z0-9]{3}"))
            return "El RFC " + v[0] + " no es válido, el cliente no se guardó";
        v[0] = v[0].toUpperCase();
        boolean existia = clientes.containsKey(v[0]);
        clientes.put(v[0], v);
        return existia ? "DATOS GUARDADOS: cliente " + v[0] + " actualizado" : "DATOS GUARDADOS: cliente " + v[0] + " registrado";
    }

    /** Distinct values of campo over the address rows matching every (field, value) pair given. */
    private String lugares(String raiz, String etiqueta, String campo, String... filtro) {
        Set<String> valores = new LinkedHashSet<>();
        filas:
        for (Element d : hijos("direccion")) {
            for (int i = 0; i < filtro.length; i += 2)
                if (!normal(d.getAttribute(filtro[i])).equals(normal(filtro[i + 1]))) continue filas;
            valores.add(d.getAttribute(campo));
        }
        StringBuilder sb = new StringBuilder("<").append(raiz).append(">");
        for (String v : valores) sb.append("<").append(etiqueta).append(" Nombre=\"").append(x(v)).append("\"/>");
        return sb.append("</").append(raiz).append(">").toString();
    }

    // ------------------------------------------------------------------ airtime

    private String empresasTAE(Map<String, String> p) {
        if (!cuentaValida(p.get("usuarioPS"), p.get("clavePS"))) return "Usuario o contraseña incorrectos";
        StringBuilder sb = new StringBuilder("<Recargas>");
        for (Element c : hijos("carrier"))
            sb.append("<Empresa Id=\"").append(x(c.getAttribute("id"))).append("\" Nombre=\"")
                    .append(x(c.getAttribute("nombre"))).append("\"/>");
        // Monto positions: 0 product (Clave), 1 carrier id (IdCarrier), 2 amount (Importe).
        for (Element m : hijos("monto"))
            sb.append("<Monto Clave=\"").append(x(m.getAttribute("clave"))).append("\" IdCarrier=\"")
                    .append(x(m.getAttribute("carrier"))).append("\" Importe=\"").append(x(m.getAttribute("importe")))
                    .append("\"/>");
        return sb.append("</Recargas>").toString();
    }

    private String solicitaRecarga(Map<String, String> p) {
        if (!cuentaValida(p.get("usuarioPS"), p.get("clavePS")))
            return recarga("USUARIO O CLAVE INCORRECTOS", "0", "05", "");
        Element monto = null;
        for (Element m : hijos("monto")) if (m.getAttribute("clave").equals(p.get("idmonto"))) monto = m;
        if (monto == null) return recarga("PRODUCTO NO EXISTE", "0", "12", "");
        String proveedor = "";
        for (Element c : hijos("carrier"))
            if (c.getAttribute("id").equals(monto.getAttribute("carrier"))) proveedor = c.getAttribute("proveedor");
        String tel = p.get("telefono");
        if (tel == null || !tel.matches("[0-9]{10}")) return recarga("NUMERO TELEFONICO INVALIDO", "0", "14", proveedor);
        double importe = Double.parseDouble(monto.getAttribute("importe"));
        if (importe > saldoTAE + 1e-9) return recarga("SALDO INSUFICIENTE", "0", "51", proveedor);
        saldoTAE -= importe;
        String folio = String.valueOf(siguienteFolio++);
        movimientos.add("RECARGA|" + folio + "|" + tel + "|" + importe(importe) + "|" + p.get("NumTransaccion"));
        return recarga("TRANSACCION EXITOSA", folio, "00", proveedor);
    }

    private static String recarga(String descripcion, String folio, String confirmacion, String proveedor) {
        return "<Recarga><Descripcion>" + x(descripcion) + "</Descripcion><Folio>" + folio + "</Folio><Confirmacion>"
                + confirmacion + "</Confirmacion><Proveedor>" + x(proveedor) + "</Proveedor></Recarga>";
    }

    private String guardaMovimiento(String tipo, Map<String, String> p, String... campos) {
        StringBuilder sb = new StringBuilder(tipo);
        for (String c : campos) {
            String v = p.get(c);
            if (v == null || v.isEmpty()) return "Falta el dato " + c + ", no se guardó el movimiento";
            sb.append("|").append(v);
        }
        movimientos.add(sb.toString());
        return "1";
    }

    // ------------------------------------------------------------------ bill payment

    private Element servicio(String atributo, String valor) {
        for (Element s : hijos("servicio")) if (s.getAttribute(atributo).equals(valor)) return s;
        return null;
    }

    private String productoPS(Map<String, String> p) {
        if (!cuentaValida(p.get("usuarioPS"), p.get("clavePS"))) return "Usuario o contraseña incorrectos";
        Element s = servicio("id", p.get("carrier"));
        if (s == null) return "<Productos/>";
        // Dato positions 0..12 (a00..a12): proveedor, tipo, sku, referencia1, long1, referencia2,
        // long2, referencia3, long3, montoComision, porComision, montoCargo, porCargo.
        String[] campos = {"proveedor", "tipo", "sku", "referencia1", "long1", "referencia2", "long2", "referencia3",
                "long3", "montoComision", "porComision", "montoCargo", "porCargo"};
        StringBuilder sb = new StringBuilder("<Productos><Dato");
        for (int i = 0; i < campos.length; i++)
            sb.append(String.format(" a%02d%s=\"%s\"", i, campos[i], x(s.getAttribute(campos[i]))));
        return sb.append("/></Productos>").toString();
    }

    private String solicitarPagoServicio(Map<String, String> p) {
        Element s = servicio("sku", p.get("Producto"));
        String proveedor = s == null ? "" : s.getAttribute("proveedor");
        String codigo, mensaje, folio = "0", autorizacion = "0";
        double monto = -1;
        try {
            monto = Double.parseDouble(p.get("Monto"));
        } catch (Exception e) {
        }
        String ref = p.get("Referencia") == null ? "" : p.get("Referencia").trim();
        if (!cuentaValida(p.get("usuarioPS"), p.get("clavePS")) || !puntoVentaPDS(p.get("PuntoVenta"), p.get("Password"))) {
            codigo = "05";
            mensaje = "CUENTA NO AUTORIZADA";
        } else if (s == null) {
            codigo = "12";
            mensaje = "PRODUCTO NO EXISTE";
        } else if (ref.isEmpty() || ref.length() > Integer.parseInt(s.getAttribute("long1"))) {
            codigo = "14";
            mensaje = "REFERENCIA INVALIDA";
        } else if (monto <= 0) {
            codigo = "13";
            mensaje = "MONTO INVALIDO";
        } else if (monto > saldoPDS + 1e-9) {
            codigo = "51";
            mensaje = "SALDO INSUFICIENTE";
        } else {
            saldoPDS -= monto;
            folio = String.valueOf(siguienteFolio++);
            autorizacion = String.format("%06d", Long.parseLong(folio) % 1000000);
            codigo = "00";
            mensaje = "PAGO EXITOSO";
            movimientos.add("PAGO|" + folio + "|" + s.getAttribute("sku") + "|" + ref + "|" + importe(monto) + "|" + p.get("Folio"));
        }
        if ("4".equals(proveedor)) {
            // Dato positions 0..6 (a0..a6): folio, code, date, message shown, message printed,
            // commission, authorization.
            String fecha = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
            return "<Pago><Dato a0Folio=\"" + folio + "\" a1Codigo=\"" + codigo + "\" a2Fecha=\"" + fecha
                    + "\" a3MensajeDespliega=\"" + x(mensaje) + "\" a4MensajeImprime=\"" + x(mensaje + " " + s.getAttribute("nombre"))
                    + "\" a5Comision=\"" + x(s.getAttribute("montoComision")) + "\" a6Autorizacion=\"" + autorizacion + "\"/></Pago>";
        }
        return "<Pago><Descripcion>" + x(mensaje) + "</Descripcion><Folio>" + folio + "</Folio><Confirmacion>" + codigo
                + "</Confirmacion></Pago>";
    }

    // ------------------------------------------------------------------ CFDI catalogues

    private String lista(String tabla) {
        String etiqueta = "ClaveUnidad".equals(tabla) ? "ClaveUni" : "RegimenFiscal".equals(tabla) ? "RegFiscal"
                : "UsoCFDi".equals(tabla) ? "UsoCFDi" : null;
        StringBuilder sb = new StringBuilder("<Lista>");
        if (etiqueta != null)
            for (Element e : hijos(tabla))
                sb.append("<").append(etiqueta).append(" Id=\"").append(x(e.getAttribute("Id"))).append("\" Nombre=\"")
                        .append(x(e.getAttribute("Nombre"))).append("\"/>");
        return sb.append("</Lista>").toString();
    }

    /** The product keys tree cut down to the products whose name contains palabra. */
    private String busquedaCadena(String palabra) {
        String buscado = normal(palabra);
        StringBuilder sb = new StringBuilder("<Resultados>");
        for (Element div : hijos("Division")) {
            StringBuilder sd = new StringBuilder();
            for (Element gpo : hijosDe(div)) {
                StringBuilder sg = new StringBuilder();
                for (Element cla : hijosDe(gpo)) {
                    StringBuilder sc = new StringBuilder();
                    for (Element pro : hijosDe(cla))
                        if (!buscado.isEmpty() && normal(pro.getAttribute("Nombre")).contains(buscado)) sc.append(nodo(pro, ""));
                    if (sc.length() > 0) sg.append(nodo(cla, sc.toString()));
                }
                if (sg.length() > 0) sd.append(nodo(gpo, sg.toString()));
            }
            if (sd.length() > 0) sb.append(nodo(div, sd.toString()));
        }
        return sb.append("</Resultados>").toString();
    }

    private static String nodo(Element e, String dentro) {
        String a = "<" + e.getTagName() + " Id=\"" + x(e.getAttribute("Id")) + "\" Nombre=\"" + x(e.getAttribute("Nombre")) + "\"";
        return dentro.isEmpty() ? a + "/>" : a + ">" + dentro + "</" + e.getTagName() + ">";
    }

    // ------------------------------------------------------------------ broker

    private String generarFactura(Map<String, String> p, Element peticion) throws Exception {
        if (!cuentaValida(p.get("userName"), p.get("passwordEnconded"))) return "0\nUsuario o contraseña incorrectos";
        if (folios <= 0) return "0\nNo cuenta con folios disponibles para timbrar";
        String cer = p.get("strCertificadoB64"), key = p.get("strLlavePrivadaB64");
        // Only checks that the certificate and private key are present. A real CFDI stamping
        // service also validates the certificate and checks that it belongs to the issuer's RFC;
        // nothing here does that.
        if (cer == null || cer.isEmpty() || key == null || key.isEmpty())
            return "0\nEl certificado y la llave privada del emisor son obligatorios";
        Element req = hijo(peticion, "request");
        if (req != null && hijosDe(req).isEmpty() && req.getTextContent().trim().startsWith("<")) {
            Document d = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new org.xml.sax.InputSource(new java.io.StringReader(req.getTextContent().trim())));
            req = d.getDocumentElement();
        }
        if (req == null) return "0\nFalta la solicitud de la factura";
        Element emisor = hijo(req, "Emisor"), receptor = hijo(req, "Receptor"), conceptos = hijo(req, "Conceptos");
        String rfcEmisor = texto(emisor, "RFC"), rfcReceptor = texto(receptor, "RFC");
        if (rfcEmisor.isEmpty()) return "0\nFalta el RFC del emisor";
        if (rfcReceptor.isEmpty()) return "0\nFalta el RFC del receptor";
        if (conceptos == null || hijosDe(conceptos).isEmpty()) return "0\nLa factura no tiene conceptos";
        String regimen = "";
        Element regs = hijo(emisor, "RegimenesFiscales");
        if (regs != null && !hijosDe(regs).isEmpty()) regimen = hijosDe(regs).get(0).getTextContent().trim();
        Element timbrado = (Element) datos.getElementsByTagName("timbrado").item(0);
        String ahora = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(new Date());
        String moneda = texto(req, "TipoMonedaAbrev").isEmpty() ? "MXN" : texto(req, "TipoMonedaAbrev");
        StringBuilder c = new StringBuilder();
        c.append("<cfdi:Comprobante xmlns:cfdi=\"http://www.sat.gob.mx/cfd/3\" Version=\"3.3\"")
                .append(a("Serie", texto(req, "Serie"))).append(a("Folio", texto(req, "Folio"))).append(a("Fecha", ahora))
                .append(a("SubTotal", texto(req, "SubTotal"))).append(a("Total", texto(req, "TotalFacturar")))
                .append(a("Moneda", moneda)).append(a("TipoDeComprobante", texto(req, "TipoDeComprobante")))
                .append(a("FormaPago", texto(req, "FormaPago"))).append(a("MetodoPago", texto(req, "MetodoPago")))
                .append(a("LugarExpedicion", texto(req, "LugarExpedicion")))
                .append(a("NoCertificado", timbrado.getAttribute("noCertificado"))).append(a("Certificado", cer));
        StringBuilder cuerpo = new StringBuilder();
        cuerpo.append("<cfdi:Emisor").append(a("Rfc", rfcEmisor)).append(a("Nombre", texto(emisor, "RazonSocial")))
                .append(a("RegimenFiscal", regimen)).append("/>");
        cuerpo.append("<cfdi:Receptor").append(a("Rfc", rfcReceptor)).append(a("Nombre", texto(receptor, "RazonSocial")))
                .append(a("UsoCFDI", texto(receptor, "UsoCFDi"))).append("/>");
        cuerpo.append("<cfdi:Conceptos>");
        for (Element con : hijosDe(conceptos))
            cuerpo.append("<cfdi:Concepto").append(a("ClaveProdServ", texto(con, "ClaveProdServ")))
                    .append(a("Cantidad", texto(con, "Cantidad"))).append(a("ClaveUnidad", texto(con, "ClaveDeUnidad")))
                    .append(a("Descripcion", texto(con, "Descripcion"))).append(a("ValorUnitario", texto(con, "ValorUnitario")))
                    .append(a("Importe", texto(con, "Importe"))).append("/>");
        cuerpo.append("</cfdi:Conceptos>");
        // The invoice's transferred taxes, one cfdi:Traslado per Traslados item of the request.
        Element impuestos = hijo(req, "Impuestos"), traslados = hijo(impuestos, "Traslados");
        if (traslados != null && !hijosDe(traslados).isEmpty()) {
            cuerpo.append("<cfdi:Impuestos").append(a("TotalImpuestosTrasladados", texto(impuestos, "TotalImpuestosTrasladados")))
                    .append("><cfdi:Traslados>");
            for (Element t : hijosDe(traslados))
                cuerpo.append("<cfdi:Traslado").append(a("Impuesto", texto(t, "Impuesto"))).append(a("TipoFactor", texto(t, "TipoFactor")))
                        .append(a("TasaOCuota", texto(t, "Tasa"))).append(a("Importe", texto(t, "Importe"))).append("/>");
            cuerpo.append("</cfdi:Traslados></cfdi:Impuestos>");
        }
        // The issuer's seal: a digest of what is being stamped and the key sent.
        String sello = resumen(c + cuerpo.toString() + key);
        String uuid = UUID.randomUUID().toString().toUpperCase();
        String selloSAT = resumen(uuid + "|" + ahora + "|" + sello + "|" + timbrado.getAttribute("noCertificadoSAT"));
        c.append(a("Sello", sello)).append(">").append(cuerpo)
                .append("<cfdi:Complemento><tfd:TimbreFiscalDigital xmlns:tfd=\"http://www.sat.gob.mx/TimbreFiscalDigital\" Version=\"1.1\"")
                .append(a("UUID", uuid)).append(a("FechaTimbrado", ahora)).append(a("RfcProvCertif", "SPR190613I52"))
                .append(a("SelloCFD", sello)).append(a("NoCertificadoSAT", timbrado.getAttribute("noCertificadoSAT")))
                .append(a("SelloSAT", selloSAT)).append("/></cfdi:Complemento></cfdi:Comprobante>");
        folios--;
        timbrados.add(uuid);
        return "1\n" + c;
    }

    /**
     * Both seals of a stamped invoice come from this method, so each is a Base64 SHA-256 digest of
     * text. Under the CFDI standard, Sello and SelloSAT are Base64 RSA-SHA256 signatures over the
     * cadena original: Sello is made with the issuer's private key and SelloSAT with the stamping
     * certificate's key. So neither seal produced here verifies against a certificate.
     */
    private static String resumen(String s) throws Exception {
        return Base64.getEncoder().encodeToString(
                MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8)));
    }

    // ------------------------------------------------------------------ helpers

    public synchronized double saldoTAE() { return saldoTAE; }

    public synchronized double saldoPDS() { return saldoPDS; }

    public synchronized int folios() { return folios; }

    private List<Element> hijos(String etiqueta) {
        List<Element> r = new ArrayList<>();
        for (Element e : hijosDe(datos)) if (e.getTagName().equals(etiqueta)) r.add(e);
        return r;
    }

    private List<Element> todos(String etiqueta) {
        List<Element> r = new ArrayList<>();
        NodeList l = datos.getElementsByTagName(etiqueta);
        for (int i = 0; i < l.getLength(); i++) r.add((Element) l.item(i));
        return r;
    }

    static List<Element> hijosDe(Element e) {
        List<Element> r = new ArrayList<>();
        if (e == null) return r;
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element) r.add((Element) n);
        return r;
    }

    /** First child element of e with this local name. */
    static Element hijo(Element e, String nombre) {
        for (Element h : hijosDe(e)) if (nombre.equals(local(h))) return h;
        return null;
    }

    private static String texto(Element e, String nombre) {
        Element h = hijo(e, nombre);
        return h == null ? "" : h.getTextContent().trim();
    }

    static String local(Node n) {
        return n.getLocalName() != null ? n.getLocalName() : n.getNodeName().replaceFirst("^.*:", "");
    }

    private static String a(String nombre, String valor) {
        return " " + nombre + "=\"" + x(valor) + "\"";
    }

    private static String importe(double d) {
        return String.format(Locale.US, "%.2f", d);
    }

    /** Upper case, accents off, trimmed: how names typed on the device are compared. */
    private static String normal(String s) {
        if (s == null) return "";
        return Normalizer.normalize(s.trim().toUpperCase(Locale.ROOT), Normalizer.Form.NFD).replaceAll("\\p{M}", "");
    }

    /** XML-escapes text for element content and attribute values. */
    static String x(String s) {
        if (s == null) return "";
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
