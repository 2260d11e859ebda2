/*
 * Plain holder pairing a generic result with an exception, method name and tag.
 */
package pacific.soft.epsmobile.serviciosweb.facturacioncfdiv3;

public class GBROperationResult<T> {

	public Exception Exception;

	public String MethodName;

	public T Result;

	public Object Tag;

}
