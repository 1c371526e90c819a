/*
 * CVSS version 2 temporal report confidence (RC).
 * TemporalScore looks up its multiplier in its table v.
 */
package com.belbeno.mobilisafe.catalog

enum ReportConfidence {
  UNCONFIRMED, UNCORROBORATED, CONFIRMED, NOTDEFINED
}
