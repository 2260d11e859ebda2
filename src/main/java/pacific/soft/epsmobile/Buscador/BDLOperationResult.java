/*
 * Plain holder for an operation's outcome: the exception, the method name, a typed result and an
 * untyped tag.
 */
package pacific.soft.epsmobile.Buscador;

public class BDLOperationResult<T> {
    public Exception Exception;
    public String MethodName;
    public T Result;
    public Object Tag;


}
