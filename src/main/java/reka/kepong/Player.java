/*
 * Declares an empty class with no fields or methods.
 */
package reka.kepong;

public class Player {
}
