// Stand-in for the engine's Label (pure Java, draws no font, see README): keeps its text.
package com.wiyun.engine.nodes;

import com.wiyun.engine.types.WYColor3B;

public class Label extends Node {
	String text = "";
	WYColor3B color;

	public static Label make(String text) {
		Label l = new Label();
		l.text = text;
		return l;
	}

	public void setText(String s) {
		text = s;
	}

	public String getText() {
		return text;
	}

	public void setColor(WYColor3B c) {
		color = c;
	}
}
