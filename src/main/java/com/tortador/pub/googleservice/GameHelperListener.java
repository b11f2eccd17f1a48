/*
 * Declares an interface with no methods, which PubGoogleLeaderBoard implements.
 */
package com.tortador.pub.googleservice;

public interface GameHelperListener {
}
