/*
 * Describes one catalogued device: make, model, platform, trust score and CVE list. Its display
 * name is derived, and its update flag is read through two predicates.
 */
package com.belbeno.mobilisafe.catalog

class Device {
  String imageLink
  String make
  String model
  Platform platform
  String displayName
  String getDisplayName () { displayName ?: make + " " + (model ?: 'device') }
  void setDisplayName (String name) { displayName = name }
  Integer trustScore = null
  Boolean updateStatus
  Integer sequence
  List<String> vulnCVEs

  boolean isCompletelyIdentified () {
    make && model && platform && !platform.isGeneric
  }

  /**
   * A null updateStatus means unknown, so this and isUpToDate both return false.
   */
  boolean isUpdateAvailable () { return updateStatus != null && updateStatus }
  boolean isUpToDate () { return updateStatus != null && !updateStatus }

  static String createKey (String make, String model, Platform platform) {
    // Missing parts become the text null, so keys stay comparable.
    make = make ?: "null"
    model = model ?: "null"
    return make + ":" + model + ":" + platform.type + ":" + platform.version
  }
}
