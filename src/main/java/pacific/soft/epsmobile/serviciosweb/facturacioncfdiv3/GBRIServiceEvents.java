/*
 * Callbacks for a service call's start and for its completion with a GBROperationResult.
 */
package pacific.soft.epsmobile.serviciosweb.facturacioncfdiv3;

public interface GBRIServiceEvents {
	public void Starting();
	public void Completed(GBROperationResult result);
}
