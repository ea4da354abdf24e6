/*
 * Part of the stand-in for the school's servers (see StubServer): timetables, exams and scores.
 */
package stubserver;

public class ScoreActions {

	static void register(final StubServer s) {
	}
}
