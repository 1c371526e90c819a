/*
 * Checks how the catalog resolves Exchange header values to one device. Every test shares one
 * catalog loaded from the bundled resource, and one test also builds a small catalog from inline
 * JSON. The assertions fix which header fills make, model and platform, how two platforms for a
 * device are merged, and the derived flags. Because the expected values come from the bundled
 * data, changing that data means changing these tests.
 */
package com.belbeno.mobilisafe.catalog

import org.junit.Test

import static org.junit.Assert.*

class CatalogTest {
  // Built once when the class loads; if the bundled resource fails to load, every test in the
  // class errors.
  static final Catalog catalog = Catalog.createDeviceCatalogFromResource()

  @Test
  void loadsBundledCatalogAndOneFromAStream() {
    assertEquals(new Date(1388534400000L), catalog.versionDate)
    // Holds exactly one device type entry, so the lookup below can only match it; its os and ver
    // fields become the platform.
    def json = '''{"dateCreated": 1700000000000, "devices": [], "deviceModelIDs": [], "deviceOSIDs": [],
      "deviceTypeIDs": [{"type": "Pixel", "make": "Google", "model": "Pixel 8", "os": "android", "ver": "14"}],
      "deviceUserAgentIDs": []}'''
    def own = Catalog.createDeviceCatalog(new ByteArrayInputStream(json.getBytes('UTF-8')))
    assertEquals(new Date(1700000000000L), own.versionDate)
    assertEquals('14', own.getMostSpecificDeviceFromExchangeData(null, 'Pixel').platform.version)
  }

  @Test
  void userAgentAndDeviceTypeLookup() {
    // With a null device type, the user agent alone has to give the name and the platform version.
    def iphone = catalog.getMostSpecificDeviceFromExchangeData('Apple-iPhone6C2/1104.201', null)
    assertEquals('Apple iPhone 5s', iphone.displayName)
    assertEquals('7.1', iphone.platform.version)
    // The user agent's platform is unknown, so the device type supplies it.
    def galaxy = catalog.getMostSpecificDeviceFromExchangeData('SAMSUNG-SGH-I337/101.403', 'Android')
    // Comparing one list checks all four fields at once, so a failure shows every value side by
    // side.
    assertEquals(['Samsung', 'Galaxy S4', PlatformType.android, '4.4'],
        [galaxy.make, galaxy.model, galaxy.platform.type, galaxy.platform.version])
    // When neither header is known, the lookup returns null instead of a bare device.
    assertNull(catalog.getMostSpecificDeviceFromExchangeData('Unknown/1.0', 'Unknown'))
  }

  @Test
  void osHeaderGivesTheNewerPlatform() {
    // The OS header's 7.1 is newer than the platform in the user agent entry, so the header's
    // version wins; in the next case the header is older and the catalog's 7.1 stays.
    def newer = catalog.getMostSpecificDeviceFromExchangeData('Apple-iPhone5C2/1002.329', null, null, 'iOS 7.1 11D167')
    assertEquals(['Apple', 'iPhone 5', '7.1'], [newer.make, newer.model, newer.platform.version])
    def kept = catalog.getMostSpecificDeviceFromExchangeData('Apple-iPhone6C2/1104.201', null, null, 'iOS 6.1.4 10B350')
    assertEquals('7.1', kept.platform.version)
  }

  @Test
  void modelHeaderFillsFieldsBeforeDeviceType() {
    def device = catalog.getMostSpecificDeviceFromExchangeData(null, 'Android', 'SGH-I337', null)
    assertEquals(['Samsung', 'Galaxy S4', '4.4'], [device.make, device.model, device.platform.version])
    // A model entry has no platform, so the user agent's unknown one is kept.
    def unknown = catalog.getMostSpecificDeviceFromExchangeData('SAMSUNG-SGH-I337/101.403', null, 'SGH-I337', null)
    assertEquals(['Samsung', PlatformType.unknown], [unknown.make, unknown.platform.type])
  }

  @Test
  void unknownCombinationGivesOneBareDevice() {
    // Make and model come from the device type while the platform type comes from the OS header,
    // and no vulnerability list is attached.
    def bare = catalog.getMostSpecificDeviceFromExchangeData('Android-Mail/7.1.8', 'WP8', null, 'Android 4.4')
    assertEquals(['Nokia', 'Lumia 920', PlatformType.android], [bare.make, bare.model, bare.platform.type])
    assertNull(bare.vulnCVEs)
    // Repeating the same call gives the same instance back, not an equal copy.
    assertSame(bare, catalog.getMostSpecificDeviceFromExchangeData('Android-Mail/7.1.8', 'WP8', null, 'Android 4.4'))
  }

  @Test
  void deviceFacts() {
    def upToDate = catalog.getMostSpecificDeviceFromExchangeData('Apple-iPhone6C2/1104.201', null)
    def outdated = catalog.getMostSpecificDeviceFromExchangeData('Apple-iPhone5C2/1002.329', null)
    def unrated = catalog.getMostSpecificDeviceFromExchangeData(null, 'SAMSUNGSGHI337')
    def generic = catalog.getMostSpecificDeviceFromExchangeData(null, 'iPhone')
    assertEquals('Samsung Galaxy S4', unrated.displayName)
    assertEquals(['CVE-2013-0977', 'CVE-2013-0978'], outdated.vulnCVEs)
    assertTrue(upToDate.completelyIdentified)
    // A generic device type, or a Device built with only make and model, is not completely
    // identified.
    assertFalse(generic.completelyIdentified)
    assertFalse(new Device(make: 'Apple', model: 'iPhone 5s').completelyIdentified)
    assertEquals([false, true], [upToDate.updateAvailable, upToDate.upToDate])
    assertEquals([true, false], [outdated.updateAvailable, outdated.upToDate])
    // A device found only through its device type has both flags false, so upToDate is not simply
    // the negation of updateAvailable.
    assertEquals([false, false], [unrated.updateAvailable, unrated.upToDate])
  }

  @Test
  void userAgentDictionaryHoldsTheCatalogsUserAgents() {
    def dictionary = catalog.deviceUserAgentIdDictionary
    // Keys are the raw user agent strings, and the bundled data holds five of them.
    assertEquals(5, dictionary.size())
    assertEquals('Lumia 920', dictionary['MSFT-WP/8.0.10211'].model)
  }
}
