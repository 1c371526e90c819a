/*
 * Groovy bean holding a device model's name, make, model and Platform, with generated getters and
 * setters.
 */
package com.belbeno.mobilisafe.catalog

class DeviceModelID {

    String name, make, model
    Platform platform
}
