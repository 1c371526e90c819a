/*
 * Holds a dotted version string and orders versions by comparing their dot-separated parts
 * numerically from left to right.
 */
package com.belbeno.mobilisafe.catalog

import groovy.transform.PackageScope

@PackageScope
class VersionString implements Comparable {

    String vstring = '0.0'

    VersionString() { }

    VersionString(String v) { vstring = v }

    String toString() { vstring }
    
    int compareTo(Object v) {
        // The cast throws if the argument is not a VersionString.
        String right = ((VersionString)v).vstring
        String left = vstring
        String[] r = right.split("\\.")
        String[] l = left.split("\\.")
          
        int lSize = l.size()
        int rSize = r.size()
        int minSize = Math.min(lSize, rSize)

        // Parts compare as integers, so 1.10 ranks above 1.9; a non-numeric part makes toInteger
        // throw.
        for (int i = 0; i < minSize; i++) {
            int rvalue = r[i].toInteger()
            int lvalue = l[i].toInteger()
            if (rvalue != lvalue) {
                if (rvalue > lvalue) {
                    return -1
                } else if (rvalue < lvalue) {
                    return 1
                }
            }
        }
        
        // When all shared parts match, more parts ranks higher, so 1.2.0 sorts after 1.2.
        int diff = (lSize-rSize)
        if (diff > 0)
            return 1
        if (diff < 0)
            return -1
        
        return 0
    }
}
