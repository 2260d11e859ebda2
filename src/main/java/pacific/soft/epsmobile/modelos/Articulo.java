/*
 * Empty model class with no fields or behavior.
 */
package pacific.soft.epsmobile.modelos;

public class Articulo {
}
