/*
 * Groovy bean pairing an operating system name with a Platform; no equals is defined, so instances
 * compare by identity.
 */
package com.belbeno.mobilisafe.catalog

class DeviceOSID {

    String name
    Platform platform
}
