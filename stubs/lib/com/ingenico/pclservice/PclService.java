/*
 * Stand-in for com.ingenico.pclservice.PclService, the card-terminal vendor's Android service (a device
 * SDK that is not served). The real service keeps the Bluetooth link to the paired "companion" pinpad and
 * exposes it to the app as a TCP endpoint on localhost:Constantes.intPuerto; that is all the card library
 * relies on. This stand-in does the same: while it runs it listens on 127.0.0.1:Constantes.intPuerto and
 * relays every connection, byte for byte, to the activated companion. There is no Bluetooth here, so the
 * companion's address names a pinpad on this machine by its TCP port: "anything:PORT" reaches
 * 127.0.0.1:PORT (only the loopback address is ever used).
 */
package com.ingenico.pclservice;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.pelnonix.libpropago.mylibs.Constantes;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class PclService extends Service {

    public class LocalBinder extends Binder {
        public PclService getService() {
            return PclService.this;
        }
    }

    private final IBinder binder = new LocalBinder();
    private volatile String companion = "";
    private ServerSocket servidor;

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            servidor = new ServerSocket();
            servidor.setReuseAddress(true);
            servidor.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), Constantes.intPuerto));
        } catch (IOException e) {
            throw new IllegalStateException("PclService: no se pudo abrir el puerto " + Constantes.intPuerto, e);
        }
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                aceptar();
            }
        }, "PclService");
        t.setDaemon(true);
        t.start();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        try {
            servidor.close();
        } catch (IOException ignored) {
        }
        super.onDestroy();
    }

    /* selects the paired pinpad the service talks to; false when no address is given */
    public boolean activarCompanion(String direccion) {
        if (direccion == null || direccion.trim().isEmpty()) {
            return false;
        }
        companion = direccion.trim();
        return true;
    }

    /* true when the activated companion answers on its link */
    public boolean companionConectado() {
        Socket s = null;
        try {
            s = abrirCompanion();
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            cerrar(s);
        }
    }

    private Socket abrirCompanion() throws IOException {
        int puerto = Integer.parseInt(companion.substring(companion.lastIndexOf(':') + 1));
        Socket s = new Socket();
        s.connect(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), puerto), Constantes.intTimeOut);
        return s;
    }

    private void aceptar() {
        while (!servidor.isClosed()) {
            final Socket cliente;
            try {
                cliente = servidor.accept();
            } catch (IOException e) {
                return;
            }
            final Socket pinpad;
            try {
                pinpad = abrirCompanion();
            } catch (Exception e) {
                cerrar(cliente);
                continue;
            }
            relevar(cliente, pinpad);
            relevar(pinpad, cliente);
        }
    }

    private static void relevar(final Socket de, final Socket a) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buf = new byte[1024];
                try {
                    InputStream in = de.getInputStream();
                    OutputStream out = a.getOutputStream();
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                        out.flush();
                    }
                } catch (IOException ignored) {
                } finally {
                    cerrar(de);
                    cerrar(a);
                }
            }
        }, "PclService-relevo");
        t.setDaemon(true);
        t.start();
    }

    private static void cerrar(Socket s) {
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }
}
