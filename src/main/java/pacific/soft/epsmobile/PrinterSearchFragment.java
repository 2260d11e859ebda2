/*
 * Lists printers found through StarIOPort over Bluetooth and USB and saves the one the user taps.
 * onCreate starts one SearchTask per interface and shows a non-cancelable spinner. Each task's
 * onPostExecute adds its ports as rows through addItem and dismisses the spinner. A row tap reads
 * the name and MAC back from the row views, registerPrinter stores them through PrinterSetting and
 * shared preferences, and control passes to ServiciosElectronicos.
 */
package pacific.soft.epsmobile;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.starmicronics.stario.PortInfo;
import com.starmicronics.stario.StarIOPort;
import com.starmicronics.stario.StarIOPortException;

import java.util.ArrayList;
import java.util.List;

import pacific.soft.epsmobile.Enum.ModelCapability;
import pacific.soft.epsmobile.Impresion.PrinterSetting;

public final class PrinterSearchFragment extends ItemListFragment {
    /** Progress dialog */
    private ProgressDialog mProgressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set title
        addTitle("List");

        // Search printer(s)


        SearchTask btSearchTask = new SearchTask();
        // The two searches run as separate tasks. Whichever finishes first dismisses the spinner,
        // so rows from the other search can still appear after it closes.
        btSearchTask.execute(new String[] { "BT:" });

        SearchTask usbSearchTask = new SearchTask();
        usbSearchTask.execute(new String[] { "USB:" });


        // Create progress dialog
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setMessage("Estableciendo conexi\u00f3n...");
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCancelable(false);
        // The dialog is shown after the tasks start, but their onPostExecute runs later on this
        // same main thread, so a dismiss cannot come before this show.
        mProgressDialog.show();

    }

    @Override
    public void onStop() {
        super.onStop();

        // The spinner is also dismissed here so it does not outlive the fragment if the fragment
        // stops before any search returns.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void onListItemClick(ListView l, View clickedItemView, int position, long id) {
        super.onListItemClick(l, clickedItemView, position, id);

        // Get printer connection info
        TextView deviceNameView = (TextView) clickedItemView.findViewById(R.id.deviceNameTextView);
        String deviceName = deviceNameView.getText().toString();

        TextView macAddressView = (TextView) clickedItemView.findViewById(R.id.macAddressTextView);
        String macAddress = macAddressView.getText().toString();

        registerPrinter(deviceName, macAddress);

        // The chosen device name goes to ServiciosElectronicos under "dispositivo". finish removes
        // this screen from the back stack.
        Intent Ezvue = new Intent(getActivity(), ServiciosElectronicos.class);
        Ezvue.putExtra("dispositivo", deviceName);
        startActivity(Ezvue);
        getActivity().finish();

    }

    /**
     * Bluetooth port names arrive as "BT:" plus the name, and the prefix is moved onto the MAC
     * text. For example, port "BT:Printer1" shows as name "Printer1" with a MAC of "BT:" followed
     * by the MAC. registerPrinter relies on that prefix to tell the two interfaces apart.
     */
    private void addItem(PortInfo portInfo) {
        List<TextInfo> textList = new ArrayList<TextInfo>();

        String deviceName = portInfo.getPortName();
        String macAddress = portInfo.getMacAddress();

        if (deviceName.startsWith("BT:")) {
            deviceName = deviceName.substring("BT:".length());
            macAddress = "BT:" + macAddress;
        }

        textList.add(new TextInfo(deviceName, R.id.deviceNameTextView));
        textList.add(new TextInfo(macAddress, R.id.macAddressTextView));

        adapter.add(new ItemList(R.layout.list_printer_info_row, textList, true));
    }

    /**
     * Undoes addItem's split. For a Bluetooth row it rebuilds the port name as "BT:" + name and
     * stores the bare MAC, while a USB row keeps its name unchanged as the port name. Port
     * settings and emulation come from the model index saved under "CE.I.modeloImpresora", which
     * must hold an integer string and defaults to "0".
     */
    private void registerPrinter(String deviceName, String macAddress) {
        PrinterSetting printerSetting = new PrinterSetting(
                getActivity()
        );
        // Bluetooth rows show the MAC as "BT:" + MAC and the name without "BT:" (addItem).
        boolean bt = macAddress.startsWith("BT:");
        String mac = bt ? macAddress.substring("BT:".length()) : macAddress;
        SharedPreferences cfg1 = getActivity().getSharedPreferences("EPSMobile", 0);
        int modelo = Integer.valueOf(cfg1.getString("CE.I.modeloImpresora", "0"));
        printerSetting.write(deviceName, bt ? "BT:" + deviceName : deviceName, mac, ModelCapability.getPortSettings(modelo), ModelCapability.getEmulation(modelo), true);
        // commit writes synchronously, so the MAC is saved before the next activity starts.
        cfg1.edit().putString("CE.I.impresora", mac).commit();

    }

    /**
     * Searches the interface prefix passed as the first argument. A search failure leaves an empty
     * list, so onPostExecute adds no rows but still dismisses the spinner.
     */
    public class SearchTask extends AsyncTask<String, Integer, Integer> {
        private List<PortInfo> mPortList;

        @Override
        protected Integer doInBackground(String... data) {
            try {
                mPortList = StarIOPort.searchPrinter(data[0], getActivity());
            } catch (StarIOPortException e) {

                mPortList = new ArrayList<PortInfo>();
            }


            return 0;
        }

        @Override
        protected void onPostExecute(Integer result) {
            for (PortInfo portInfo : mPortList) {
                addItem(portInfo);

            }

            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
        }
    }
}
