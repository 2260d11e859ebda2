package pacific.soft.epsmobile.serviciosweb.facturacioncfdiv3.validacionescfdiv3;

/**
 * Clase que permite mantener información de una operación con su respectivo resultado o excepción.
 */
public class VSHOperationResult<T> {
    /**
     * These are public mutable fields. Any field never assigned stays null.
     */
    public T Result;
    public Object Tag;
    public Exception Exception;
    public String MethodName;
}
