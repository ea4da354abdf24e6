/*
 * Part of the stand-in for the school's servers (see StubServer): homework, its results and the weekly reports.
 */
package stubserver;

public class HomeworkActions {

	static void register(final StubServer s) {
	}
}
