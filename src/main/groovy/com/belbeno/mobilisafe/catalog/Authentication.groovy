/*
 * CVSS version 2 authentication (Au): none, single or multiple.
 * The names are the vector's letters, so BaseScore parses and writes them back unchanged.
 */
package com.belbeno.mobilisafe.catalog

enum Authentication {
  N, S, M
}
