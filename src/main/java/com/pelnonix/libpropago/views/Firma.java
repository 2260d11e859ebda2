/*
 * Shows a modal dialog where the customer draws a signature with a finger and confirms an email
 * address for the voucher. MostrarFirma builds the dialog on the calling UI thread and returns at
 * once. The Accept handler stores the signature as a Base64 PNG and the email, then dismisses the
 * dialog and sets bClickOK. Another thread polls getClickOK() and, once it is true, reads
 * getFirma_string() and getEmail(). bClickOK is never reset, so each instance serves one
 * signature.
 */
package com.pelnonix.libpropago.views;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.pelnonix.libpropago.R;

import java.io.ByteArrayOutputStream;

/* diálogo de firma del cliente y correo para el voucher; quien lo muestra espera getClickOK() */
public class Firma {
    private Context         oContext;
    private volatile boolean bClickOK = false;
    /**
     * Stays an empty string when the canvas is hidden.
     */
    private String          strFirma_string = "";
    private String          strEmail = "";

    public Firma(Context context) {
        this.oContext = context;
    }

    /* muestra el diálogo (en el hilo principal); el lienzo de firma solo si bMostrarLienzo */
    public void MostrarFirma(String email, boolean bMostrarLienzo) {
        View v = LayoutInflater.from(oContext).inflate(R.layout.firma_libpropago, null);
        FrameLayout lyLienzo = (FrameLayout) v.findViewById(R.id.lyFirmaLienzo);
        final EditText etCorreo = (EditText) v.findViewById(R.id.etFirmaCorreo);
        Button btnAceptar = (Button) v.findViewById(R.id.btnFirmaAceptar);
        final Lienzo oLienzo = new Lienzo(oContext);
        if (bMostrarLienzo) {
            lyLienzo.addView(oLienzo);
        } else {
            // When the canvas is hidden, GONE makes the frame take no space; the Lienzo is still
            // created but never attached, so its size stays 0.
            lyLienzo.setVisibility(View.GONE);
        }
        etCorreo.setText(email == null ? "" : email);

        // setCancelable(false) means back presses and taps outside cannot close the dialog, so
        // Accept is the only way out and the only path that sets bClickOK.
        final AlertDialog dialog = new AlertDialog.Builder(oContext).setView(v).setCancelable(false).create();
        final boolean bConLienzo = bMostrarLienzo;
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                strFirma_string = bConLienzo ? oLienzo.firmaBase64() : "";
                strEmail = etCorreo.getText().toString();
                dialog.dismiss();
                // Set last: the volatile write publishes the two strings above, so a thread that
                // sees true also sees them.
                bClickOK = true;
            }
        });
        dialog.show();
    }

    public boolean getClickOK() {
        return bClickOK;
    }

    public String getFirma_string() {
        return strFirma_string;
    }

    public String getEmail() {
        return strEmail;
    }

    /* área donde el cliente firma con el dedo */
    private static class Lienzo extends View {
        private final Path trazo = new Path();
        private final Paint pincel = new Paint();

        Lienzo(Context context) {
            super(context);
            pincel.setColor(Color.BLACK);
            pincel.setStyle(Paint.Style.STROKE);
            pincel.setStrokeWidth(4f);
            pincel.setAntiAlias(true);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawPath(trazo, pincel);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // ACTION_DOWN starts a new subpath, so separate strokes are not joined, and
            // ACTION_MOVE extends it; other actions, such as ACTION_UP, only trigger a redraw.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                trazo.moveTo(event.getX(), event.getY());
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                trazo.lineTo(event.getX(), event.getY());
            }
            invalidate();
            // Returning true claims the gesture, so the MOVE events that follow keep arriving at
            // this view.
            return true;
        }

        /* la firma como PNG en Base64 */
        String firmaBase64() {
            // Clamps both sides to at least 1 px, because createBitmap rejects a zero width or
            // height, as happens before layout or when the canvas is never attached.
            int ancho = Math.max(getWidth(), 1), alto = Math.max(getHeight(), 1);
            Bitmap bmp = Bitmap.createBitmap(ancho, alto, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(bmp);
            // Fills white first, so the PNG shows black strokes on white instead of on transparent
            // pixels.
            c.drawColor(Color.WHITE);
            c.drawPath(trazo, pincel);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value 100 has no effect.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, bos);
            // NO_WRAP yields one line with no newline characters, which fits a single JSON string
            // field.
            return Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP);
        }
    }
}
