/*
 * Keeps one shared Platform per type and version in a static dictionary, filled from the bundled
 * catalog JSON when the class initializes. Lookups by type and version reuse an entry or add one.
 * JSON entries also refresh the displayName and uri of existing ones. A platform without a version
 * counts as generic, and getNewerPlatform compares versions through VersionString.
 */
package com.belbeno.mobilisafe.catalog

import groovy.json.JsonSlurper

class Platform {
  private static Map dictionary = [:]

  PlatformType type
  String uri
  String version
  String displayName

  /*
  * Picks the newer of two platforms: a missing or unknown-type platform loses,
  * platforms of different types throw, a platform with a version beats one without,
  * and otherwise the higher version wins (the first one on a tie).
  */
  static Platform getNewerPlatform (Platform p1, Platform p2) {
    if (!p1) { return p2 }
    if (!p2) { return p1 }
    if (p1.type == PlatformType.unknown) { return p2 }
    if (p2.type == PlatformType.unknown) { return p1 }
    if (p1.type != p2.type) { throw new IllegalArgumentException() }
    if (p1.isGeneric) { return p2 }
    if (p2.isGeneric) { return p1 }

    VersionString v1 = new VersionString(p1.version)
    VersionString v2 = new VersionString(p2.version)
    // The comparison result is matched only against -1, 0 and 1; any other value falls to default.
    switch (v1 <=> v2 ) {
      case -1: return p2
      case  1: return p1
      case  0: return p1
      default: throw new UnknownError()
    }
  }

  boolean getIsGeneric () { !version }

  static {
    // load the data from json
    def is = Device.getResourceAsStream("/com/belbeno/mobilisafe/catalog/catalog.json")
    def db = new InputStreamReader(is).withReader { new JsonSlurper().parse(it) }
    db.platforms.each { Platform.findOrCreateFromJson(it) }
  }

  static synchronized protected Platform findOrCreateFromJson (def platform) {
    // Keys join the raw type string and variant with a colon, as findOrCreateByTypeAndVersion
    // does, so both paths share entries.
    def p = dictionary.get(Platform.createKey(platform.type, platform.variant))
    if (!p) {
      p = new Platform (
        type: PlatformType.typeFromString(platform.type),
        uri: platform.uri,
        version: platform.variant,
        displayName: platform.displayName
      )
      dictionary.put (Platform.createKey(platform.type, platform.variant), p)
    } else {
      p.displayName = platform.displayName
      p.uri = platform.uri
    }
    return p
  }

  static synchronized protected Platform findOrCreateByTypeAndVersion (String type, String version) {
    def p = dictionary.get (createKey(type, version))
    if (!p) {
      // Created without uri or displayName until a JSON entry with this key fills them.
      p = new Platform( type: PlatformType.typeFromString(type), version: version )
      dictionary.put (createKey(type, version), p)
    }
    return p
  }

  private static String createKey (def type, def version) { type + ":" + version }
}
