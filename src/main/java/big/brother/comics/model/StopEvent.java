/*
 * Empty class with no fields or methods; instances carry no data.
 */
package big.brother.comics.model;

public class StopEvent {
}
