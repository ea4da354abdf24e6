/*
 * Part of the stand-in for the school's servers (see StubServer): the student's information, areas and feedback.
 */
package stubserver;

public class SetActions {

	static void register(final StubServer s) {
	}
}
