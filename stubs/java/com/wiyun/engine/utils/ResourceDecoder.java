// Stand-in for the engine's ResourceDecoder interface (see README): the engine keeps the decoder
// it is given; the stand-in's art is plain, so it never applies it.
package com.wiyun.engine.utils;

public interface ResourceDecoder {
	byte[] decode(byte[] data);
}
