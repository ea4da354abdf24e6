/*
 * Runs ExchangeService under Robolectric against the stub server and checks one polling pass at a
 * time. Each test stores a login and seeds notices, teacher messages, contact requests or homework
 * on the stub. It then lets MainActivity start the service and waits until the pass has posted a
 * chosen notification. Assertions read the stub's report table, the rows the service wrote through
 * SqlDao, and the notifications' texts and tap intents. The controller is kept in a field so the
 * After hook can destroy it and stop polling before the next test.
 */
package com.galvetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.galvetro.model.ExchangeMessage;
import com.galvetro.model.UserInfo;
import com.galvetro.model.dao.SqlDao;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.List;

import stubserver.HomeworkActions;
import stubserver.LoginActions;
import stubserver.MessageActions;
import stubserver.ParentActions;

@RunWith(RobolectricTestRunner.class)
public class ExchangeServiceTest extends AppSupport {
	/**
	 * Notification ids the service posts under; onePass waits on one of them and the tests fetch
	 * each notification by its id.
	 */
	private static final int HOURS = 199699442, NOTICE = 199699443, EXCHANGE = 199699444, PARENT = 199699445,
			HOMEWORK = 199699446;
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The assertions read back rows the service stored, through a dao built on the same
	 * Robolectric application.
	 */
	private final SqlDao dao = new SqlDao(app);
	/**
	 * Set by onePass and null until a test starts the service, which is why stopPolling checks it
	 * before destroying.
	 */
	private ServiceController<ExchangeService> service;

	@After
	public void stopPolling() {
		if (service != null) {
			service.destroy();
		}
	}

	private ShadowNotificationManager notifications() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
	}

	/** Starts the service as MainActivity does and waits for its first pass to post the notification. */
	private ShadowNotificationManager onePass(int lastNotification) throws Exception {
		// MainActivity is set up only so that it queues the service start; the intent is then
		// captured and the service is driven by hand.
		Robolectric.setupActivity(MainActivity.class);
		// waitFor polls until the activity has queued a service start, so the following get never
		// returns null.
		waitFor(() -> shadowOf(app).peekNextStartedService() != null);
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(ExchangeService.class.getName(), started.getComponent().getClassName());
		// Building from the captured intent gives the service the same extras MainActivity put
		// there; startCommand(0, 1) passes no flags and start id 1.
		service = Robolectric.buildService(ExchangeService.class, started).create().startCommand(0, 1);
		// Waiting on the last notification a test expects lets everything the pass posts before it
		// finish; a test that checks HOURS waits on EXCHANGE, which the pass posts after the
		// reminder check.
		waitFor(() -> notifications().getNotification(lastNotification) != null);
		return notifications();
	}

	private static Intent tapped(Notification n) {
		// The tap target is a PendingIntent, and its shadow hands back the wrapped Intent, so
		// tests can check which screen and function code a tap opens.
		return shadowOf(n.contentIntent).getSavedIntent();
	}

	@Test
	public void onePassReportsStoresNewNoticesAndMessagesAndNotifies() throws Exception {
		storeLogin("13800000001", "123456");
		MessageActions.addNotice(server, "1", "年级组", "周三下午提前放学。");
		MessageActions.addTeacherMessage(server, "501", "1001", "明天请带水彩笔");
		ShadowNotificationManager nm = onePass(EXCHANGE);

		// The pass reports once to the stub for the stored login's phone.
		assertEquals(1, server.store.where("report", "phone", "13800000001").size());
		// Four rows although one notice was added: the stub already holds three for this login, as
		// nullDepositStillNotifies counts.
		assertEquals(4, dao.select("important_notice", null).size());
		List<Object> ex = dao.select("exchange_message", null);
		assertEquals(1, ex.size());
		ExchangeMessage em = (ExchangeMessage) ex.get(0);
		assertEquals("明天请带水彩笔", em.getContext());
		assertEquals("501", em.getSenderid());
		// Deposit type 0 here, against 1 for the self-registered student's message below.
		assertEquals("0", em.getDeposit_type());

		Notification notice = nm.getNotification(NOTICE);
		assertEquals("重要通知:年级组", shadowOf(notice).getContentText().toString());
		assertEquals(ImportrantMessageActivity.class.getName(), tapped(notice).getComponent().getClassName());
		// The function extra carries the list item's view id, the code FunctionActivity reads to
		// pick its screen.
		assertEquals(R.id.important_notice_item, tapped(notice).getIntExtra("function", 0));
		Notification exchange = nm.getNotification(EXCHANGE);
		assertTrue(shadowOf(exchange).getContentText().toString().startsWith("家校互动:"));
		assertEquals(ExchangeMessageActivity.class.getName(), tapped(exchange).getComponent().getClassName());
		assertEquals(R.id.exchange_item, tapped(exchange).getIntExtra("function", 0));
	}

	@Test
	public void storedContactRequestIsNotifiedOnce() throws Exception {
		storeLogin("13800000001", "123456");
		ParentActions.askContact(server, "13900000001", "13800000001");
		// A contact request's tap opens function code 4.
		assertEquals(4, tapped(onePass(PARENT).getNotification(PARENT)).getIntExtra("function", 0));
		// the parent clears it; the next pass (ten seconds on) reports a homework result after the parent messages
		((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(PARENT);
		// Added only after the first pass, so only the later pass can report it.
		HomeworkActions.finishHomework(server, "5", "两位数乘两位数:3:0");
		// Sleeps most of the ten-second interval so the following waitFor only has to cover the
		// remainder.
		Thread.sleep(9000);
		waitFor(() -> notifications().getNotification(HOMEWORK) != null);
		// Once cancelled, the request is not posted again: the later pass does not notify the
		// stored request a second time.
		assertNull(notifications().getNotification(PARENT));
	}

	@Test
	public void selfRegisteredStudentGetsTeacherMessagesFromSecondServerOnly() throws Exception {
		storeLogin("13900000001", "654321");
		MessageActions.addTeacherMessage(server, "504", "2001", "请补交作文");
		ShadowNotificationManager nm = onePass(EXCHANGE);

		ExchangeMessage em = (ExchangeMessage) dao.select("exchange_message", null).get(0);
		// Type 1 and a filled sender name mark the message from the second server; no notices are
		// stored, and dao.select answers null for the empty table.
		assertEquals("1", em.getDeposit_type());
		assertEquals("郑华", em.getSender());
		assertNull(dao.select("important_notice", null));
		assertNull(nm.getNotification(NOTICE));
		// an unpaid parent gets no study-hours reminder
		assertNull(nm.getNotification(HOURS));
	}

	@Test
	public void missingHoursOfLastWeekAreRemindedUntilRecorded() throws Exception {
		// Marking this parent paid is what makes the hours reminder apply, in contrast with the
		// unpaid parent above.
		LoginActions.markPaid(server, "13900000001");
		storeLogin("13900000001", "654321");
		// the pass posts the teacher's message after the reminder check
		MessageActions.addTeacherMessage(server, "504", "2001", "请补交作文");
		Notification hours = onePass(EXCHANGE).getNotification(HOURS);
		assertEquals("您上星期学习时间未填写，请输入学习时间", shadowOf(hours).getContentText().toString());
		assertEquals(SubjectHourActivity.class.getName(), tapped(hours).getComponent().getClassName());
		// A string extra "m" here, unlike the int function codes the other notifications carry.
		assertEquals("m", tapped(hours).getStringExtra("function"));

		// Opens the screen the tap would open, enters hours for one subject and submits; hourField
		// finds the field by subject name.
		SubjectHourActivity a = Robolectric.buildActivity(SubjectHourActivity.class, tapped(hours)).setup().get();
		SubjectHourActivityTest.hourField(a, "语文").setText("3");
		a.findViewById(R.id.dis_teacher).performClick();
		// a new service has not checked this week yet
		service.destroy();
		((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
		// A fresh message gives the new pass an EXCHANGE notification to wait on, which also means
		// its hours check has already run.
		MessageActions.addTeacherMessage(server, "504", "2001", "作文已收到");
		assertNull(onePass(EXCHANGE).getNotification(HOURS));
	}

	@Test
	public void nullDepositStillNotifies() throws Exception {
		storeLogin("13800000001", "123456");
		UserInfo u = dao.getUserInfoByDb();
		u.setDeposit(null);
		// Writes the user back under row id 1 with a null deposit, to show notices still arrive.
		dao.update("user_info", u, "1");
		onePass(NOTICE);
		// Only the stub's own three notices, none added here.
		assertEquals(3, dao.select("important_notice", null).size());
	}
}
