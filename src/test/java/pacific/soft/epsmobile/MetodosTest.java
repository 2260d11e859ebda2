/*
 * Unit checks on Metodos helpers and on the PSPDV database helper, run under Robolectric so an
 * Android context and SQLite are available. They cover date, time and amount formatting, and
 * reversible encoding of text. They also cover the check of one date against a cutoff, XML parsing
 * with MetodosDOM, and creating or upgrading the database.
 */
package pacific.soft.epsmobile;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class MetodosTest {

    @Test
    public void formatosDeFechaHoraYMontos() {
        Metodos met = new Metodos();
        assertTrue(met.fechaHoy().matches("\\d{2}/\\d{2}/\\d{4}"));
        String[] hora = Metodos.horaActual().split(":");
        assertEquals(3, hora.length);
        assertTrue(Integer.parseInt(hora[0]) < 24);
        for (String parte : hora) {
            // No part of the time may have a leading zero, so five past nine and three seconds
            // must read 9:5:3, not 09:05:03.
            assertFalse(parte.length() > 1 && parte.startsWith("0"));
        }
        assertEquals("1,234.50", met.formato(1234.5));
        // Zero formats as .00, with no digit before the point.
        assertEquals(".00", met.formato(0));
        // formato3 keeps three decimals: 12.3456 becomes 12.346.
        assertEquals("12.346", met.formato3(12.3456));
    }

    @Test
    public void codificarEsReversibleConNuloYVacio() {
        Metodos met = new Metodos();
        assertEquals("clave Ñ1", met.decodificar(met.codificar("clave Ñ1")));
        assertNotEquals("clave", met.codificar("clave"));
        assertEquals("", met.decodificar(met.codificar("")));
        assertNull(met.decodificar(null));
    }

    @Test
    public void validarFechaPasadaHastaElCierre() {
        Metodos met = new Metodos();
        // Dates are dd/MM/yyyy. The second date passes when it is on or before the first: the same
        // day and an earlier month give true, while a later month or a later year give false.
        assertTrue(met.ValidarFechaPasada("15/03/2019", "15/03/2019"));
        assertTrue(met.ValidarFechaPasada("15/03/2019", "20/02/2019"));
        assertFalse(met.ValidarFechaPasada("15/03/2019", "01/04/2019"));
        assertFalse(met.ValidarFechaPasada("15/03/2019", "10/01/2020"));
    }

    @Test
    public void xmlDOMDevuelveNuloSiNoEsXml() {
        assertNull(new MetodosDOM().xmlDOM("no es xml"));
        assertEquals("1", new MetodosDOM().xmlDOM("<a><Folio>1</Folio></a>").getElementsByTagName("Folio").item(0).getTextContent());
    }

    @Test
    public void pspdvCreaYActualizaDesdeLaVersion10() {
        android.content.Context ctx = RuntimeEnvironment.getApplication();
        // The database is created at version 10 with a Productos table that has no Descripcion
        // column. Opening it through PSPDV at the current version must run an upgrade that adds
        // the column, or the query below throws.
        SQLiteDatabase vieja = ctx.openOrCreateDatabase("vieja", 0, null);
        vieja.execSQL("CREATE TABLE Productos(Id TEXT, NombreProducto TEXT)");
        vieja.setVersion(10);
        vieja.close();
        SQLiteDatabase db = new PSPDV(ctx, "vieja", null, new Metodos().version).getWritableDatabase();
        Cursor c = db.rawQuery("SELECT Descripcion FROM Productos", null);
        assertEquals(0, c.getCount());
        c.close();
        db.close();
        // A new database name goes through creation rather than upgrade, and must end at version
        // 13 with an Empresa table that has an RFC column.
        SQLiteDatabase nueva = new PSPDV(ctx, "nueva", null, new Metodos().version).getWritableDatabase();
        nueva.execSQL("INSERT INTO Empresa (RFC) VALUES ('AAA010101AAA')");
        assertEquals(13, nueva.getVersion());
        nueva.close();
    }
}
