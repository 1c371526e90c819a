/*
 * CVSS version 2 access vector (AV): local, adjacent network or network.
 * The names are the vector's letters, so BaseScore parses and writes them back unchanged.
 */
package com.belbeno.mobilisafe.catalog

enum AccessVector {
  L, A, N
}
