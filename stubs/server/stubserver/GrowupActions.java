/*
 * Part of the stand-in for the school's servers (see StubServer): growth records and their photos.
 */
package stubserver;

public class GrowupActions {

	static void register(final StubServer s) {
	}
}
