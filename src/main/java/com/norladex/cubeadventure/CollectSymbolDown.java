/*
 * Holds only a package-visible list of SPoint touches, spoint_touches.
 */
package com.norladex.cubeadventure;

import com.tortador.Pub2.SPoint;

import java.util.ArrayList;

public class CollectSymbolDown {
	ArrayList<SPoint> spoint_touches;
}
