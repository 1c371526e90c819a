/*
 * CVSS version 2 availability impact (A): none, partial or complete.
 * The names are the vector's letters, so BaseScore parses and writes them back unchanged.
 */
package com.belbeno.mobilisafe.catalog

enum AvailabilityImpact {
  N, P, C
}
