/*
 * Checks how platforms and versions are compared. typeFromString maps names to types,
 * getNewerPlatform picks one of two platforms, and VersionString orders versions. The ios helper
 * builds an iOS platform with the given version, and passing null makes it a generic platform with
 * no version.
 */
package com.belbeno.mobilisafe.catalog

import org.junit.Test

import static org.junit.Assert.*

class PlatformTest {
  static Platform ios(String version) { new Platform(type: PlatformType.ios, version: version) }

  @Test
  void typeFromStringIgnoresCaseAndFallsBackToUnknown() {
    assertEquals(PlatformType.windowsphone, PlatformType.typeFromString('WindowsPhone'))
    assertEquals(PlatformType.unknown, PlatformType.typeFromString(null))
    assertEquals(PlatformType.unknown, PlatformType.typeFromString('palm'))
  }

  @Test
  void newerPlatformSkipsMissingUnknownAndGeneric() {
    def p = ios('7.1')
    def unknown = new Platform(type: PlatformType.unknown, version: '9')
    // A null platform, an unknown type or a missing version on either side makes the other
    // argument the result, as the same instance, whichever order the arguments come in.
    assertSame(p, Platform.getNewerPlatform(null, p))
    assertSame(p, Platform.getNewerPlatform(p, null))
    assertSame(p, Platform.getNewerPlatform(unknown, p))
    assertSame(p, Platform.getNewerPlatform(p, unknown))
    assertSame(p, Platform.getNewerPlatform(ios(null), p))
    assertSame(p, Platform.getNewerPlatform(p, ios(null)))
  }

  @Test
  void newerPlatformHasTheHigherVersionOrIsTheFirstOnATie() {
    // Versions compare by number, so 1.10 is newer than 1.9 even though string order says the
    // opposite.
    def older = ios('1.9'), newer = ios('1.10'), same = ios('1.10')
    assertSame(newer, Platform.getNewerPlatform(older, newer))
    assertSame(newer, Platform.getNewerPlatform(newer, older))
    // When the versions are equal, the first argument is returned.
    assertSame(newer, Platform.getNewerPlatform(newer, same))
  }

  @Test(expected = IllegalArgumentException)
  void newerPlatformOfDifferentTypesThrows() {
    // Two platforms of different known types cannot be compared, so the call throws.
    Platform.getNewerPlatform(ios('7.1'), new Platform(type: PlatformType.android, version: '4.4'))
  }

  @Test
  void versionsCompareNumericallyPartByPart() {
    assertTrue(new VersionString('1.10') > new VersionString('1.9'))
    // When all shared parts are equal, the version with an extra trailing part is the greater one.
    assertTrue(new VersionString('1.2.0') > new VersionString('1.2'))
    // Comparing as strings would put 10.0 before 2.0; comparing as numbers puts it after.
    assertTrue(new VersionString('2.0') < new VersionString('10.0'))
    assertEquals(0, new VersionString('4.4') <=> new VersionString('4.4'))
  }
}
