/*
 * Callbacks an activity implements to receive scanned barcodes, scanner closing and state changes.
 */
package pacific.soft.epsmobile;

interface CommonActivityInterface {
    void onBarCodeReceived(String barcode, int format);
    void onBarCodeClosed();
    void onStateChanged(String mEstado);
}
