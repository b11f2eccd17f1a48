/* Stand-in for the engine's native libraries (wiengine, wiengine_binding, box2d): the engine
 * stand-in is pure Java, so these are empty shared libraries that System.loadLibrary can load. */
void engine_stub(void) {}
