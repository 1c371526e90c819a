/*
 * CVSS version 2 integrity impact (I): none, partial or complete.
 * The names are the vector's letters, so BaseScore parses and writes them back unchanged.
 */
package com.belbeno.mobilisafe.catalog

enum IntegrityImpact {
  N, P, C
}
