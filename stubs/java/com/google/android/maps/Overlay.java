// Stand-in for Google Maps v1 (outside code): something a MapView holds over its map.
package com.google.android.maps;

public abstract class Overlay {
}
