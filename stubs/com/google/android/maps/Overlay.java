// Stand-in for the Google Maps v1 add-on (com.google.android.maps): a layer drawn over the map.
// This renderer draws no map tiles, so the base layer draws nothing.
package com.google.android.maps;

public abstract class Overlay {
}
