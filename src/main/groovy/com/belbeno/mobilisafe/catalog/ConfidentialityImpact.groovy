/*
 * CVSS version 2 confidentiality impact (C): none, partial or complete.
 * The names are the vector's letters, so BaseScore parses and writes them back unchanged.
 */
package com.belbeno.mobilisafe.catalog

enum ConfidentialityImpact {
  N, P, C
}
