/*
 * An empty public class with no fields, constructors or methods of its own.
 */
package com.pribeno.utils.b;

public class Placeholder {
}
