package pacific.soft.epsmobile.serviciosweb.facturacioncfdiv3.validacionescfdiv3;

/**
 * Interface para el manejo de eventos de operaciones.
 */
public interface VSHIServiceEvents {

    void Starting();

    /**
     * The raw parameter type leaves Result as Object, so callers must cast it.
     */
    void Completed(VSHOperationResult result);

}
