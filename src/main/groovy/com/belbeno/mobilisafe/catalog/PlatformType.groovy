/*
 * The operating system families a Platform can have. typeFromString matches a name from the catalog
 * regardless of letter case, and gives unknown for null or a name it does not know.
 */
package com.belbeno.mobilisafe.catalog

enum PlatformType {
  ios, android, blackberry, windowsphone, unknown

  static PlatformType typeFromString (String name) {
    values().find { it.name().equalsIgnoreCase(name) } ?: unknown
  }
}
