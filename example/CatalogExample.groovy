/*
 * Example that starts the library: loads the bundled catalog (or --catalog FILE), resolves the
 * Exchange header values given as arguments to one Device, and with --cvss VECTOR scores a CVSS
 * version 2 base vector. An empty argument, or - (Maven drops empty ones), means that header was
 * not sent.
 *
 * Usage: CatalogExample.groovy [--catalog FILE] [--cvss VECTOR] [USER_AGENT [DEVICE_TYPE [DEVICE_MODEL [DEVICE_OS]]]]
 */
import com.belbeno.mobilisafe.catalog.BaseScore
import com.belbeno.mobilisafe.catalog.Catalog
import com.belbeno.mobilisafe.catalog.TemporalScore

def headers = args as List
// Takes an option and its value out of the arguments, leaving the header values.
def option = { String name ->
  int i = headers.indexOf(name)
  if (i < 0) return null
  headers.remove(i)
  headers.remove(i)
}
String catalogFile = option('--catalog'), vector = option('--cvss')

def catalog = catalogFile ? new File(catalogFile).withInputStream { Catalog.createDeviceCatalog(it) }
                          : Catalog.createDeviceCatalogFromResource()
println "catalog version date: ${catalog.versionDate.toInstant()}"

if (headers) {
  def (eua, deviceType, deviceModel, deviceOS) = headers.collect { it && it != '-' ? it : null } + [null] * 4
  def device = (deviceModel || deviceOS) ?
      catalog.getMostSpecificDeviceFromExchangeData(eua, deviceType, deviceModel, deviceOS) :
      catalog.getMostSpecificDeviceFromExchangeData(eua, deviceType)
  if (device) {
    println "device: ${device.displayName}"
    println "make: ${device.make}, model: ${device.model}"
    println "platform: ${device.platform.type} ${device.platform.version ?: '(no version)'}"
    println "completely identified: ${device.completelyIdentified}"
    println "update available: ${device.updateAvailable}, up to date: ${device.upToDate}"
    println "CVEs: ${device.vulnCVEs ? device.vulnCVEs.join(', ') : 'none'}"
  } else {
    println 'no device resolved'
  }
}

if (vector) {
  try {
    def base = BaseScore.parse(vector)
    printf('base score: %.2f%n', base.score)
    println "vector: ${base.vector()}"
    printf('temporal score: %.2f%n', new TemporalScore(base: base).score)
  } catch (IllegalArgumentException e) {
    println "not a CVSS version 2 base vector: ${vector}"
  }
}
