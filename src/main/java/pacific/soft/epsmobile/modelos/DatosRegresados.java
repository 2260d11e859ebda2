package pacific.soft.epsmobile.modelos;

import java.util.Map;

/**
 * Resultado de una tarea: si hubo error, su mensaje y los datos que devuelve.
 */
public class DatosRegresados {
    private Boolean error;
    private String msjError;
    private Map<String, String> datosRegresados;

    public DatosRegresados() {
    }

    public Boolean getError() {
        return error;
    }

    public void setError(Boolean error) {
        this.error = error;
    }

    public String getMsjError() {
        return msjError;
    }

    public void setMsjError(String msjError) {
        this.msjError = msjError;
    }

    public void setDatosRegresados(Map<String, String> datosRegresados) {
        this.datosRegresados = datosRegresados;
    }
}
