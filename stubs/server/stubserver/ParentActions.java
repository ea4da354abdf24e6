/*
 * Part of the stand-in for the school's servers (see StubServer): contacts, contact requests and messages between parents.
 */
package stubserver;

public class ParentActions {

	static void register(final StubServer s) {
	}
}
