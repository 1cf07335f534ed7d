/* Stand-in for the engine's sound and portal libraries (libfmodex, libfmodevent, libnative_portal):
 * the game only loads them, so they export nothing. */
