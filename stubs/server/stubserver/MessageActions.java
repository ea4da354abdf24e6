/*
 * Part of the stand-in for the school's servers (see StubServer): notices, teacher messages, tips and the phone report.
 */
package stubserver;

public class MessageActions {

	static void register(final StubServer s) {
	}
}
