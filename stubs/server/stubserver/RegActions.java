/*
 * Part of the stand-in for the school's servers (see StubServer): registration: the student lookup, the school search, new students and passwords.
 */
package stubserver;

public class RegActions {

	static void register(final StubServer s) {
	}
}
