/*
 * Declares an empty class with no members or behavior.
 */
package util.placeholder

class Marker
