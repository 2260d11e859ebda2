/*
 * Holds one card movement as an immutable record. The constructor sets all 21 fields and there are
 * no setters, so each value is fixed once the object is built and is read back through its
 * matching getter. Amounts are mostly text, except PROPINA_MOVTC, which is a BigDecimal.
 */
package pacific.soft.epsmobile.modelos;

import java.math.BigDecimal;

/**
 * Movimiento de tarjeta que Cobrar manda guardar con WSPSEMobile.GuardaMovimiento: un campo por
 * elemento de la operación GuardaInvalida, en el mismo orden que el constructor.
 */
public class Movimiento {

    /**
     * The Integer fields are boxed, so they may hold null; the getter then returns null, and
     * unboxing that into an int throws.
     */
    private Integer TIPO_MOVTC;
    private String TIPO_TARJETA;
    private Integer TIPO_ENTRADA;
    private Integer CODIGO_CAJA;
    private String NUM_TARJETA;
    private String REFER_MOVT;
    private String FECHAHORA_TC;
    private String FECHA_MOVTC;
    private String HORA_MOVTC;
    private String AUTORIZ_MOVTC;
    private String REFER_PS;
    private String IMPORTE_MOVTC;
    private String CARGO_MOVTC;
    private Integer RENGLON_MOVCAJ;
    private String ID_CLIENTE;
    private Integer COD_TCPROMO;
    private String APROBACION_MOV;
    /**
     * The only numeric amount; IMPORTE_MOVTC and CARGO_MOVTC stay as Strings, so any parsing or
     * formatting of those two is up to the caller.
     */
    private BigDecimal PROPINA_MOVTC;
    private String NUM_TERMINAL;
    private String ID_PROVEEDOR;
    private String NUM_TRANSAC;

    /**
     * Arguments are positional, and many share a type: fifteen Strings, five Integers and one
     * BigDecimal. Swapping two of the same type still compiles and stores each value in the wrong
     * field. For example, passing HORA_MOVTC where FECHA_MOVTC belongs is not detected here.
     */
    public Movimiento(Integer TIPO_MOVTC, String TIPO_TARJETA, Integer TIPO_ENTRADA, Integer CODIGO_CAJA, String NUM_TARJETA, String REFER_MOVT, String FECHAHORA_TC, String FECHA_MOVTC, String HORA_MOVTC, String AUTORIZ_MOVTC, String REFER_PS, String IMPORTE_MOVTC, String CARGO_MOVTC, Integer RENGLON_MOVCAJ, String ID_CLIENTE, Integer COD_TCPROMO, String APROBACION_MOV, BigDecimal PROPINA_MOVTC, String NUM_TERMINAL, String ID_PROVEEDOR, String NUM_TRANSAC) {
        // Stores each argument as given, with no check for null or format, so an empty or
        // malformed value is kept as is.
        this.TIPO_MOVTC = TIPO_MOVTC;
        this.TIPO_TARJETA = TIPO_TARJETA;
        this.TIPO_ENTRADA = TIPO_ENTRADA;
        this.CODIGO_CAJA = CODIGO_CAJA;
        this.NUM_TARJETA = NUM_TARJETA;
        this.REFER_MOVT = REFER_MOVT;
        this.FECHAHORA_TC = FECHAHORA_TC;
        this.FECHA_MOVTC = FECHA_MOVTC;
        this.HORA_MOVTC = HORA_MOVTC;
        this.AUTORIZ_MOVTC = AUTORIZ_MOVTC;
        this.REFER_PS = REFER_PS;
        this.IMPORTE_MOVTC = IMPORTE_MOVTC;
        this.CARGO_MOVTC = CARGO_MOVTC;
        this.RENGLON_MOVCAJ = RENGLON_MOVCAJ;
        this.ID_CLIENTE = ID_CLIENTE;
        this.COD_TCPROMO = COD_TCPROMO;
        this.APROBACION_MOV = APROBACION_MOV;
        this.PROPINA_MOVTC = PROPINA_MOVTC;
        this.NUM_TERMINAL = NUM_TERMINAL;
        this.ID_PROVEEDOR = ID_PROVEEDOR;
        this.NUM_TRANSAC = NUM_TRANSAC;
    }

    /**
     * Each getter returns the stored reference unchanged; String, Integer and BigDecimal are
     * immutable, so a caller cannot alter this record through them.
     */
    public Integer getTIPO_MOVTC() {
        return TIPO_MOVTC;
    }

    public String getTIPO_TARJETA() {
        return TIPO_TARJETA;
    }

    public Integer getTIPO_ENTRADA() {
        return TIPO_ENTRADA;
    }

    public Integer getCODIGO_CAJA() {
        return CODIGO_CAJA;
    }

    public String getNUM_TARJETA() {
        return NUM_TARJETA;
    }

    public String getREFER_MOVT() {
        return REFER_MOVT;
    }

    public String getFECHAHORA_TC() {
        return FECHAHORA_TC;
    }

    public String getFECHA_MOVTC() {
        return FECHA_MOVTC;
    }

    public String getHORA_MOVTC() {
        return HORA_MOVTC;
    }

    public String getAUTORIZ_MOVTC() {
        return AUTORIZ_MOVTC;
    }

    public String getREFER_PS() {
        return REFER_PS;
    }

    public String getIMPORTE_MOVTC() {
        return IMPORTE_MOVTC;
    }

    public String getCARGO_MOVTC() {
        return CARGO_MOVTC;
    }

    public Integer getRENGLON_MOVCAJ() {
        return RENGLON_MOVCAJ;
    }

    public String getID_CLIENTE() {
        return ID_CLIENTE;
    }

    public Integer getCOD_TCPROMO() {
        return COD_TCPROMO;
    }

    public String getAPROBACION_MOV() {
        return APROBACION_MOV;
    }

    public BigDecimal getPROPINA_MOVTC() {
        return PROPINA_MOVTC;
    }

    public String getNUM_TERMINAL() {
        return NUM_TERMINAL;
    }

    public String getID_PROVEEDOR() {
        return ID_PROVEEDOR;
    }

    public String getNUM_TRANSAC() {
        return NUM_TRANSAC;
    }
}
