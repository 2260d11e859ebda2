package pacific.soft.epsmobile;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** The launcher screen starts with its tiles, the start-side drawer and its nine entries. */
    @Test
    public void pantallaPrincipalArrancaConSuMenu() {
        MainActivity act = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        // Robolectric's display is narrower than 400 px, so the TAE label is shortened.
        assertEquals("Tae", ((TextView) act.findViewById(R.id.txtTae)).getText().toString());
        assertTrue(act.findViewById(R.id.imgTienda).isShown());

        Menu menu = ((NavigationView) act.findViewById(R.id.nav_view)).getMenu();
        assertEquals(9, menu.size());
        assertEquals("Tienda", menu.findItem(R.id.menuTienda).getTitle().toString());
        assertEquals("Cierre de Periodo", menu.findItem(R.id.menuCierrePeriodo).getTitle().toString());

        // The toolbar's home button opens the drawer, which must sit on the start side
        // (openDrawer(START) throws otherwise).
        DrawerLayout.LayoutParams lp = (DrawerLayout.LayoutParams) act.findViewById(R.id.nav_view).getLayoutParams();
        assertEquals(GravityCompat.START, lp.gravity);
        assertTrue(act.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));

        // The store tile opens Tienda.
        act.findViewById(R.id.imgTienda).performClick();
        Intent siguiente = Shadows.shadowOf(act).getNextStartedActivity();
        assertEquals(Tienda.class.getName(), siguiente.getComponent().getClassName());
    }
}
