// Stand-in for Dynmap's DynmapAPI; no member is called.
package org.dynmap;

public interface DynmapAPI {
}
