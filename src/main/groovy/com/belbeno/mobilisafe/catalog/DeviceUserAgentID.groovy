/*
 * Groovy bean linking a user-agent string to a make, model and Platform.
 */
package com.belbeno.mobilisafe.catalog

class DeviceUserAgentID {

    String userAgent, make, model
    Platform platform
}
