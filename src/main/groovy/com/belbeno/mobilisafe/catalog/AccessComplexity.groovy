/*
 * CVSS version 2 access complexity (AC): high, medium or low.
 * The names are the vector's letters, so BaseScore parses and writes them back unchanged.
 */
package com.belbeno.mobilisafe.catalog

enum AccessComplexity {
  H, M, L
}
