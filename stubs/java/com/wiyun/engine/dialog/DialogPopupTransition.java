// Stand-in for the engine's DialogPopupTransition (see README): the stand-in draws nothing, so the
// transition is a plain marker.
package com.wiyun.engine.dialog;

public class DialogPopupTransition {
	public static DialogPopupTransition make() {
		return new DialogPopupTransition();
	}
}
