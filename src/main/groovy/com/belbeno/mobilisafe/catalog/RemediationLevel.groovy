/*
 * CVSS version 2 temporal remediation level (RL).
 * TemporalScore looks up its multiplier in its table v.
 */
package com.belbeno.mobilisafe.catalog

enum RemediationLevel {
  OFFICIALFIX, TEMPORARYFIX, WORKAROUND, UNAVAILABLE, NOTDEFINED
}
