/*
 * Creates and migrates the local SQLite store for company settings, products, product lines,
 * sales, stock entries and exits, airtime top-ups, service payments and card payments. onCreate
 * lays down the full current schema in one pass. onUpgrade replays per-version ALTER steps for
 * databases built with an older layout. Screens open it by constructing it with a database name
 * and a version number, then work on the tables through raw SQL.
 */
package pacific.soft.epsmobile;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class PSPDV extends SQLiteOpenHelper {

    /**
     * Lists the 32 columns of Empresa in the same order as its CREATE statement below. A column
     * added to one must be added to the other at the same position.
     */
    public static String STR_CAMPOS_EMPRESA = "RFC , Nombre , RazonSocial , Calle , NumeroExterior ,NumeroInterior , CodigoPostal , Colonia , Ciudad , Municipio , Estado , Pais , CorreoEmpresa , Telefono , Usuario , " +
    "Password , CertificadoCfdi , LlaveCfdi , ZonaHoraria , LlaveCfdiPwd , SerieCfdi , FechaVencimCfdi , FolioVentas , FolioEntradas , FolioSalidas , FolioTae , FolioPse ," +
    "RegimenFiscal , IdSucursal , NombreSucursal , Cajero , FolioPagoTarjeta ";

    /**
     * These CREATE statements run only when the database file is first made. An existing database
     * gets a later change to them only if onUpgrade adds the same change as an ALTER step.
     */
    String empresa = "CREATE TABLE Empresa (RFC TEXT, Nombre TEXT, RazonSocial TEXT, Calle TEXT, NumeroExterior TEXT," +
    "NumeroInterior TEXT, CodigoPostal TEXT, Colonia TEXT, Ciudad TEXT, Municipio TEXT, Estado TEXT, Pais TEXT, " +
    "CorreoEmpresa TEXT, Telefono TEXT, Usuario TEXT, Password TEXT, CertificadoCfdi TEXT, LlaveCfdi TEXT, ZonaHoraria TEXT, " +
    "LlaveCfdiPwd TEXT, SerieCfdi TEXT, FechaVencimCfdi TEXT, FolioVentas NUMERIC, FolioEntradas NUMERIC, " +
    "FolioSalidas NUMERIC, FolioTae NUMERIC, FolioPse NUMERIC,RegimenFiscal TEXT, IdSucursal TEXT, NombreSucursal TEXT, Cajero TEXT, FolioPagoTarjeta NUMERIC)";
    String productos ="CREATE TABLE Productos(Id TEXT, CodigoDeBarras TEXT,ClaveCFDI TEXT, NombreProducto TEXT, Linea NUMERIC, Unidad TEXT," +
    "UnidadCFDI TEXT, PrecioSinImpuesto NUMERIC,PorcentajeImpuesto NUMERIC,ImpuestoCFDI TEXT, PrecioConImpuesto NUMERIC, Kardex NUMERIC, " +
    "ExistenciaInicial NUMERIC, ExistenciaActual NUMERIC, Descripcion TEXT)";
    String linea="CREATE TABLE Lineas (IdLinea NUMERIC, NombreLinea TEXT)";

    String ventas="CREATE TABLE Ventas(Folio NUMERIC, Fecha TEXT, Hora TEXT, Facturada NUMERIC,FormaDePago TEXT,UsoCFDI TEXT, " +
    "Subtotal NUMERIC, Impuesto NUMERIC, Total NUMERIC)";
    /**
     * Detail rows link back to Ventas only through the shared Folio value, and no key or
     * constraint enforces it.
     */
    String ventasDetalles="CREATE TABLE VentasDetalles (Folio NUMERIC, Producto TEXT, Cantidad NUMERIC, Precio NUMERIC, PrecioDeVenta NUMERIC)";
    String  entradas="CREATE TABLE Entradas(Folio NUMERIC, Fecha TEXT, Hora TEXT)";
    String entradasDetalles="CREATE TABLE EntradasDetalles(Folio NUMERIC, Producto TEXT, Cantidad NUMERIC)";
    String salidas="CREATE TABLE Salidas(Folio NUMERIC, Fecha TEXT, Hora TEXT)";
    String salidasDetalles="CREATE TABLE SalidasDetalles(Folio NUMERIC, Producto TEXT, Cantidad NUMERIC)";

    String recargas="CREATE TABLE Recargas(Folio NUMERIC, Fecha TEXT, Hora TEXT, Carrier NUMERIC, Producto TEXT, Monto NUMERIC, Respuesta NUMERIC, Telefono TEXT)";
    String pagoDeServicios="CREATE TABLE PagoDeServicios(Folio NUMERIC, Fecha TEXT, Hora TEXT, Carrier NUMERIC, Referencia TEXT, " +
    "Monto NUMERIC, Respuesta NUMERIC, Cargo NUMERIC, Comision NUMERIC)";
    String pagosConTarjeta="CREATE TABLE PagosConTarjeta(Folio NUMERIC, Fecha TEXT, Hora TEXT, TipoMov NUMERIC, TipoTarjeta TEXT, " +
    "Referencia TEXT, Importe NUMERIC, Cargo NUMERIC, Aprobacion TEXT, Autorizacion TEXT)";
    String pagoTransfer="CREATE TABLE pagoTransfer (idTransaccion TEXT, idComercio TEXT, tipoDeTransaccion TEXT, Folio TEXT, " +
    "codigoDeRespuesta TEXT, Mensaje TEXT, MensajeTicket TEXT, FechaHora, TEXT, Importe TEXT, Referencia1 TEXT, Referencia2 TEXT, " +
    "Comision TEXT, FolioPS TEXT)";

    /**
     * The name picks the database file. The framework compares the version with the stored one to
     * choose onCreate, onUpgrade or neither on first open.
     */
    public PSPDV(Context context, String name, SQLiteDatabase.CursorFactory factory,
                 int version) {
        super(context, name, factory, version);
    }

    /**
     * Called only when the database file does not exist yet. It already includes
     * Productos.Descripcion and Empresa.FolioPagoTarjeta, so a fresh install runs none of the
     * onUpgrade steps.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

         db.execSQL(empresa);
         db.execSQL(productos);
         db.execSQL(linea);
         db.execSQL(ventas);
         db.execSQL(ventasDetalles);
         db.execSQL(entradas);
         db.execSQL(entradasDetalles);
         db.execSQL(salidas);
         db.execSQL(salidasDetalles);
         db.execSQL(recargas);
         db.execSQL(pagoDeServicios);
         db.execSQL(pagosConTarjeta);
         db.execSQL(pagoTransfer);
    }

    /**
     * Each pass applies the step that moves the schema from version i to i + 1. For example,
     * oldVersion 10 and newVersion 13 runs case 10 (adds Descripcion with an empty-string
     * default), case 11 (no change) and case 12 (adds FolioPagoTarjeta).
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Apply each version step in turn; stop at the first failure
        for (int i = oldVersion; i < newVersion; ++i) {
            try {

                switch (i) {
                    case 10:
                        db.execSQL("ALTER TABLE 'Productos' " +
                                "ADD COLUMN Descripcion TEXT DEFAULT \"\"");
                        break;

                    case 11:
                        break;

                    // Last card-payment folio, read and written by Cobrar.
                    case 12:
                        db.execSQL("ALTER TABLE 'Empresa' ADD COLUMN FolioPagoTarjeta NUMERIC");
                        break;

                    // Versions with no schema change land here and log the target version on every
                    // such pass. An upgrade from 5 to 13 logs five times before it reaches case
                    // 10.
                    default:
                        Log.d("Actualizacion BD", "Database upgraded to version " + newVersion);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }

        }
    }
}
