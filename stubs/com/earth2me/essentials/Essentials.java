// Stand-in for the Essentials plug-in's main class; the plug-in only casts to it.
package com.earth2me.essentials;

public class Essentials {
}
