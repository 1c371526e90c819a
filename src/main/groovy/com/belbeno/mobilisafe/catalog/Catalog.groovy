/*
 * Loads a JSON device catalog into five lookup maps and resolves Exchange header values to one
 * Device. The private constructor fills the maps once from the parsed JSON, and the static
 * factories give it a UTF-8 reader. Each getMostSpecificDeviceFromExchangeData overload fills
 * make, model and platform from the most specific header first. Later sources fill only fields
 * that are still empty, or a platform whose type is unknown. findByMakeModelPlatform then returns
 * the catalog Device for that triple, or creates and caches a bare one so repeat lookups return
 * the same instance.
 */
package com.belbeno.mobilisafe.catalog

import groovy.json.JsonSlurper

class Catalog {
    /**
     * Keyed by Device.createKey over make, model and platform. It holds both the catalog's devices
     * and those created on demand by findByMakeModelPlatform, so it grows at runtime.
     */
    private Map<String, Device> deviceDictionary = [:]

    /**
     * Each map is keyed by the raw header string it matches. A duplicate key in the JSON
     * overwrites the earlier entry, so the last one wins.
     */
    private Map<String, DeviceModelID> deviceModelDictionary = [:]
    private Map<String, DeviceOSID> deviceOSDictionary = [:]
    private Map<String, DeviceTypeID> deviceTypeIdDictionary = [:]
    private Map<String, DeviceUserAgentID> deviceUserAgentIdDictionary = [:]

    private Date versionDate

    private Catalog(Reader reader) {
        def json = new JsonSlurper().parse(reader)

        json.devices.each {
            def platform = Platform.findOrCreateByTypeAndVersion(it.platform.type, it.platform.variant)
            // The key is built with Device.createKey, the same call findByMakeModelPlatform uses,
            // so later lookups find catalog entries.
            deviceDictionary.put(Device.createKey(it.make, it.model, platform),
                new Device(displayName: it.displayName, make: it.make, model: it.model, platform: platform, imageLink: it.imageLink,
                    vulnCVEs: it.vulnCVEs, updateStatus: it.updateStatus))
        }

        json.deviceModelIDs.each {
            deviceModelDictionary.put(it.name, new DeviceModelID(name: it.name, make: it.make, model: it.model))
        }

        json.deviceOSIDs.each {
            def platform = Platform.findOrCreateFromJson(it.platform)
            deviceOSDictionary.put(it.name, new DeviceOSID(name: it.name, platform: platform))
        }

        json.deviceTypeIDs.each {
            def p = Platform.findOrCreateByTypeAndVersion(it.os, it.ver)
            deviceTypeIdDictionary.put(it.type, new DeviceTypeID(type: it.type, model: it.model, make: it.make, platform: p))
        }

        json.deviceUserAgentIDs.each {
            // A missing or empty ver is passed on as the string 'null' rather than as null.
            def platform = Platform.findOrCreateByTypeAndVersion(it.os, it.ver ?: 'null')
            deviceUserAgentIdDictionary.put(it.ua, new DeviceUserAgentID(userAgent: it.ua, make: it.make, model: it.model,
                platform: platform))
        }

        // Records the catalog's creation time from dateCreated, which getVersionDate returns.
        versionDate = new Date(json.dateCreated)
    }

    /**
     * Helper method to construct a catalog object from resources in the jar
     * @return created catalog object
     */
    public static Catalog createDeviceCatalogFromResource() {
        // Loads catalog.json by its absolute classpath path through Device's class. A missing
        // resource gives a null stream, which then fails in the InputStreamReader constructor.
        def is = Device.getResourceAsStream("/com/belbeno/mobilisafe/catalog/catalog.json")
        return createDeviceCatalog(is)
    }

    /**
     * Helper method that constructs a device catalog object from an InputStream
     * @param is InputStream to read in device catalog from
     * @return the device catalog object
     */
    public static Catalog createDeviceCatalog(InputStream is) {
        // Decodes explicitly as UTF-8, so parsing does not depend on the platform's default
        // charset, and closes the reader and the stream once parsed.
        Reader reader = new InputStreamReader(is, "UTF-8")
        return reader.withReader { new Catalog(it) }
    }

    /**
     * Creates the most specific Device object that is described by either eua, deviceType or a combination of both.
     * @param eua (String) The eua value passed to the exchange message
     * @param deviceType (String) The device type to look for a mapping on
     * @return (Device) The device found for the eua, deviceType or combination of both.
     */
    public Device getMostSpecificDeviceFromExchangeData(String eua, String deviceType) {
        // Both start as null, because Groovy gives uninitialised locals null, and they stay null
        // until a source fills them.
        String make, model = null
        Platform plat = null
        if (eua) {
            DeviceUserAgentID userAgentID = findDeviceUserAgentIDByUserAgent(eua)
            if (userAgentID) {
                make = userAgentID.make
                model = userAgentID.model
                plat = userAgentID.platform
            }
        }

        // The device type is looked up only when the user agent left a gap, and it never overrides
        // a value the user agent supplied except a platform of unknown type. Example: the user
        // agent gives make A, model B and an unknown platform, and the device type gives make C,
        // model D and platform P. The result is A, B, P.
        if (deviceType && (!make || !model || !plat || plat.type == PlatformType.unknown)) {
            DeviceTypeID deviceTypeID = findDeviceTypeIDByType(deviceType)
            if (deviceTypeID) {
                if (!make) {
                    make = deviceTypeID.make
                }
                if (!model) {
                    model = deviceTypeID.model
                }
                if (!plat || plat.type == PlatformType.unknown) {
                    plat = deviceTypeID.platform
                }
            }
        }

        // Returns null when no platform was found, even if make and model are known.
        return findByMakeModelPlatform(make, model, plat)
    }

    /**
     * Creates the most specific Device that is described by eua, deviceType, deviceModel, deviceOS or a combination of
     * the four attributes.
     * @param eua Exchange Header UserAgent (eua) header attribute from an Exchange message
     * @param deviceType Exchange Header DeviceType (x-device-type) header attribute from an Exchange message
     * @param deviceModel Exchange Header Device Model (x-device-model) header attribute from an Exchange message
     * @param deviceOS Exchange Header Device Operating System (x-device-OS) header attribute from an Exchange message
     * @return (Device) The Device found for some combination of eua, deviceType, deviceModel, deviceOS
     */
    public Device getMostSpecificDeviceFromExchangeData(String eua, String deviceType, String deviceModel, String deviceOS) {
        String make, model = null
        Platform plat = null
        if (eua) {
            DeviceUserAgentID userAgentID = findDeviceUserAgentIDByUserAgent(eua)
            if (userAgentID) {
                make = userAgentID.make
                model = userAgentID.model
                plat = userAgentID.platform
            }
        }

        // The OS header is combined with any platform from the user agent through
        // Platform.getNewerPlatform, instead of only filling a gap.
        if (deviceOS) {
            DeviceOSID deviceOSID = findDeviceOSIDByName(deviceOS)
            if (deviceOSID) {
                plat = Platform.getNewerPlatform(plat, deviceOSID.platform)
            }
        }

        // The model header is consulted before the device type, so for each empty field the model
        // entry wins over the device-type entry.
        if (!make || !model || !plat || plat.type == PlatformType.unknown) {
            if (deviceModel) {
                DeviceModelID modelID = findDeviceModelIDByName(deviceModel)
                if (modelID) {
                    if (!make) {
                        make = modelID.make
                    }
                    if (!model) {
                        model = modelID.model
                    }
                    // The catalog gives model entries no platform, so a missing one keeps plat.
                    if (!plat || plat.type == PlatformType.unknown) {
                        plat = modelID.platform ?: plat
                    }

                }
            }

            if (deviceType && (!make || !model || !plat || plat.type == PlatformType.unknown)) {
                DeviceTypeID deviceTypeID = findDeviceTypeIDByType(deviceType)
                if (deviceTypeID) {
                    if (!make) {
                        make = deviceTypeID.make
                    }
                    if (!model) {
                        model = deviceTypeID.model
                    }
                    if (!plat || plat.type == PlatformType.unknown) {
                        plat = deviceTypeID.platform
                    }

                }
            }
        }

        return findByMakeModelPlatform(make, model, plat)
    }

    /**
     * Returns the field itself, not a copy, so callers see and can change the catalog's entries.
     */
    def getDeviceUserAgentIdDictionary() {
        return deviceUserAgentIdDictionary
    }

    Date getVersionDate() {
        return versionDate
    }

    private DeviceModelID findDeviceModelIDByName(String name) {
        return deviceModelDictionary.get(name)
    }

    private DeviceOSID findDeviceOSIDByName(String name) {
        return deviceOSDictionary.get(name)
    }

    private DeviceTypeID findDeviceTypeIDByType(String type) {
        return deviceTypeIdDictionary.get(type)
    }

    private DeviceUserAgentID findDeviceUserAgentIDByUserAgent(String userAgent) {
        return deviceUserAgentIdDictionary.get(userAgent)
    }

    /**
     * Synchronized because it may insert into deviceDictionary, a plain map, so concurrent lookups
     * cannot race on the check-then-put.
     */
    private synchronized Device findByMakeModelPlatform(String make, String model, Platform platform) {
        if (!platform) {
            return null
        }

        Device device = deviceDictionary.get(Device.createKey(make, model, platform))

        // An unknown combination is cached as a bare Device that carries only make, model and
        // platform, so later calls return that same object.
        if (device == null) {
            device = new Device(make: make, model: model, platform: platform)
            deviceDictionary.put(Device.createKey(make, model, platform), device)
        }

        return device
    }

    /**
     * @param resource resource to get the inputStream for.
     * @return inputStream to given resource
     * @throws FileNotFoundException
     * @throws NullPointerException if resource is null.
     */
    protected static InputStream getResourceAsStream(String resource)
        throws FileNotFoundException {
        // ClassLoader lookups take paths without a leading slash, so '/x/catalog.json' becomes
        // 'x/catalog.json'. A null resource throws NullPointerException here.
        String stripped = resource.startsWith("/") ?
            resource.substring(1) : resource

        InputStream stream = null
        // Tries the thread context class loader first, then Device's class with the original path,
        // then Device's own class loader. The first non-null stream wins.
        ClassLoader classLoader = Thread.currentThread().getContextClassLoader()
        if (classLoader != null) {
            stream = classLoader.getResourceAsStream(stripped)
        }
        if (stream == null) {
            stream = Device.getResourceAsStream(resource)
        }
        if (stream == null) {
            stream = Device.getClassLoader().getResourceAsStream(stripped)
        }
        if (stream == null) {
            throw new FileNotFoundException("File not found: " + resource)
        }
        return stream
    }
}
