// Stand-in for Dynmap's MarkerAPI; no member is called.
package org.dynmap.markers;

public interface MarkerAPI {
}
