/*
 * Lets the user edit the three NombreLinea values kept in the local Lineas table. onCreate opens
 * the database and, when the table is empty, seeds three rows with default names; otherwise it
 * loads the stored names into the three text fields. The save button writes the field contents
 * back to the rows with ids 0, 1 and 2. It then opens CatalogoProductos with esAgregar set to true
 * and finishes this screen.
 */
package pacific.soft.epsmobile;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;

public class Lineas extends AppCompatActivity {
    EditText edLinea1, edLinea2, edLinea3;
    Button guardarLineas;
    ArrayList lineas = new ArrayList();
    Metodos meto = new Metodos();
    /**
     * The database version is read from the Metodos instance built in the field initializer above,
     * so meto must be declared before this field.
     */
    int ver = meto.version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lineas);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        guardarLineas = (Button) findViewById(R.id.btnGuardarLineas);
        edLinea1 = (EditText) findViewById(R.id.edLinea1);
        edLinea2 = (EditText) findViewById(R.id.edLinea2);
        edLinea3 = (EditText) findViewById(R.id.edLinea3);

        // Final so the save listener below can keep using the same helper after onCreate returns.
        final PSPDV bd =  new PSPDV(getApplicationContext(), "PSPDV", null, ver);

        Cursor c = bd.getWritableDatabase().rawQuery("SELECT NombreLinea FROM Lineas", null);
        int registros = c.getCount();

        // Empty table: the fields get the default texts, and those same texts are read back and
        // inserted with ids 0, 1 and 2, the ids the save button later updates.
        if (registros == 0) {
            edLinea1.setText("L\u00ednea 1");
            edLinea2.setText("L\u00ednea 2");
            edLinea3.setText("L\u00ednea 3");

            String linea1 = edLinea1.getText().toString();
            String linea2 = edLinea2.getText().toString();
            String linea3 = edLinea3.getText().toString();

            bd.getWritableDatabase().execSQL("INSERT INTO Lineas (IdLinea, NombreLinea) VALUES (0, '" + linea1 + "')");
            bd.getWritableDatabase().execSQL("INSERT INTO Lineas (IdLinea, NombreLinea) VALUES (1, '" + linea2 + "')");
            bd.getWritableDatabase().execSQL("INSERT INTO Lineas (IdLinea, NombreLinea) VALUES (2, '" + linea3 + "')");

        } else {
            // Collects every NombreLinea the cursor returns; the three fields show the first
            // three, so this branch needs at least three rows.
            if (c.moveToFirst()) {
                do {
                    String lin = c.getString(0);
                    lineas.add(lin);
                } while (c.moveToNext());

                edLinea1.setText(lineas.get(0).toString());
                edLinea2.setText(lineas.get(1).toString());
                edLinea3.setText(lineas.get(2).toString());
            }
        }

        c.close();

        guardarLineas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String linea1 = edLinea1.getText().toString();
                String linea2 = edLinea2.getText().toString();
                String linea3 = edLinea3.getText().toString();
                // The values are bound as parameters. Each UPDATE changes a row only if a row with
                // that id exists, and the seeding step above creates those rows on first run.
                bd.getWritableDatabase().execSQL("UPDATE Lineas SET NombreLinea=? WHERE IdLinea=0", new Object[]{linea1});
                bd.getWritableDatabase().execSQL("UPDATE Lineas SET NombreLinea=? WHERE IdLinea=1", new Object[]{linea2});
                bd.getWritableDatabase().execSQL("UPDATE Lineas SET NombreLinea=? WHERE IdLinea=2", new Object[]{linea3});

                toast("L\u00edneas actualizadas correctamente").show();

                Intent i = new Intent(Lineas.this, CatalogoProductos.class);
                i.putExtra("esAgregar", true);
                startActivity(i);
                finish();

            }
        });
    }

    public Toast toast(String texto){
        return Toast.makeText(getApplicationContext(), texto, Toast.LENGTH_LONG);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The up arrow acts like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
