/*
 * Declares an empty class with no fields or methods.
 */
package com.briveria.snapture.utils;

public class Admobads {

}
