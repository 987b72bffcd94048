/*
 * Declares an empty class with no fields or methods; its instances carry no data.
 */
package com.valrelix.event;

public class ReservedEventOne {
}
