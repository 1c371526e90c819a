/*
 * Groovy bean grouping a device type, make and model with a Platform, all as mutable properties.
 */
package com.belbeno.mobilisafe.catalog

class DeviceTypeID {

    String type, make, model
    Platform platform
}
