/*
 * Part of the stand-in for the school's servers (see StubServer): study hours and the study plan.
 */
package stubserver;

public class PlanActions {

	static void register(final StubServer s) {
	}
}
