/*
 * Callback interface with a Starting notification and a Completed notification that carries a
 * BDLOperationResult.
 */
package pacific.soft.epsmobile.Buscador;

public interface BDLIServiceEvents {
    void Completed(BDLOperationResult result);

    void Starting();
}
