/*
 * Part of the stand-in for the school's servers (see StubServer): study evaluation and area appraisal figures.
 */
package stubserver;

public class StudyActions {

	static void register(final StubServer s) {
	}
}
