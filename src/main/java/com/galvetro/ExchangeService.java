/*
 * Runs a background thread that polls the network while the service is alive, checks in with the
 * server for the stored user, and posts status-bar notifications for messages, homework results
 * and a weekly study-hour reminder. onCreate starts the thread, onDestroy clears flag to end it,
 * and each pass sleeps ten seconds. Every pass reads the user from SqlDao, fetches data through
 * GetData and SocietyServer, and hands any non-null result to a showNotification method. The loop
 * assigns the shared field nm before each of those calls, and lastParentId, day2 and weeks carry
 * state from one pass to the next.
 */
package com.galvetro;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.IBinder;

import com.galvetro.model.ExchangeMessage;
import com.galvetro.model.GetData;
import com.galvetro.model.HomeworkLog;
import com.galvetro.model.ImportantMessage;
import com.galvetro.model.UserInfo;
import com.galvetro.model.dao.SqlDao;
import com.galvetro.model.server.SocietyServer;
import com.galvetro.utils.NetworkUtil;

import java.util.Calendar;
import java.util.List;

public class ExchangeService extends Service {

    // ConnectionManager
    public ConnectivityManager mConnectManager;
    /**
     * Shared NotificationManager. The poll loop assigns it right before calling showNotification,
     * showNotificationE, showNotificationP or showNotificationH, because those methods post
     * through nm without fetching it themselves.
     */
    NotificationManager nm;
    public int num = 0;
    /**
     * Volatile so that the write from onDestroy is seen by the polling thread. The loop checks it
     * only at the top of each pass, so a pass already under way still finishes and sleeps before
     * the thread ends.
     */
    public volatile boolean flag = true;
    public boolean success = true;
    public int day = 0;
    /**
     * Holds the Calendar.DAY_OF_WEEK value (1 for Sunday to 7 for Saturday) of the last server
     * check-in; 0 means no check-in since the service was created.
     */
    public int day2 = 0;
    /**
     * Week number at which the weekly study-hour check last ran; 0 until the first check.
     */
    public int weeks = 0;
    public int thisday = 0;
    // id of the parent message last posted, so a stored one is not posted again every pass
    int lastParentId = 0;
    Uri uri = Uri.parse("content://telephony/carriers");

    @Override
    public IBinder onBind(Intent arg0) {
        System.out.println("Service onBind");
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        System.out.println("Service onCreate");
        // The field t is a Thread but is used here only as the Runnable of a new Thread, so its
        // run() executes on that new thread; each onCreate starts one such thread.
        Thread thread = new Thread(t);
        thread.start();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY: if the system kills the service, it is recreated, and onStartCommand
        // may then get a null intent.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        System.out.println("Service onDestory");
        // The thread is not joined, so it may still be running its last pass when super.onDestroy
        // returns.
        flag = false;
        super.onDestroy();
    }

    /**
     * Polls until onDestroy clears flag; sleeps ten seconds after every pass, online or not.
     */
    Thread t = new Thread() {
        public void run() {
            for (; flag; ) {
                // Network state is checked on every pass; when offline, the whole pass is skipped
                // and only the sleep runs.
                NetworkUtil networkUtil = new NetworkUtil(ExchangeService.this);
                boolean isconn = networkUtil.getNetworkState();
                if (isconn) {

                    try {
                        System.out.println("1111");

                        Calendar cal = Calendar.getInstance();

                        int weekday = cal.get(Calendar.DAY_OF_WEEK);

                        GetData getData = new GetData(ExchangeService.this);
                        SqlDao dao = new SqlDao(ExchangeService.this);
                        // When no user is stored this returns null (as the checks below expect),
                        // and both blocks are skipped for the pass.
                        UserInfo userinfo = dao.getUserInfoByDb();

                        // 每天首次或凌晨4点前5分钟内向服务器报到一次
                        if (userinfo != null) {
                            // On the first online pass the check-in happens at once. Example: day2
                            // = 2 (Monday); on Tuesday at 04:03, h = 4 and m = 3, so it checks in
                            // and sets day2 = 3. If Tuesday's first online pass comes at 09:00
                            // instead, there is no check-in until a later 04:00–04:04 window.
                            if (day2 == 0) {
                                getData.toServer(userinfo.getLoginName());

                                day2 = weekday;
                            } else if (day2 != weekday) {
                                int h = cal.get(Calendar.HOUR_OF_DAY);
                                int m = cal.get(Calendar.MINUTE);
                                if (4 == h && m < 5) {
                                    getData.toServer(userinfo.getLoginName());
                                    day2 = weekday;
                                }
                            }

                            // once a week: remind a parent whom study management lets in (F_id "1") when last week's study hours are not recorded
                            int[] year_week = SubjectHourActivity.getWeek();
                            // weeks is updated whether or not a reminder was shown, so the
                            // study-hour query runs at most once per week number during the
                            // service's life.
                            if ("1".equals(userinfo.getF_id()) && year_week[1] != weeks) {
                                // Asks for the week before the current one, passing the year as a
                                // string; a null result is taken to mean no hours were recorded.
                                if (getData.getHour(year_week[1] - 1, year_week[0] + "",
                                        userinfo.getWebid(), userinfo.getStu_state()) == null) {
                                    showNotificationByHour();
                                }
                                weeks = year_week[1];
                            }
                        }

                        // 通知提示
                        if (userinfo != null) {
                            // A nonzero Stu_state fetches five sources, including important
                            // notices and the first exchange list; zero skips those two. Every
                            // fetch finishes before any notification is posted.
                            if (userinfo.getStu_state() != 0) {
                                ImportantMessage importantMessage = getData
                                        .getImportantMessageList(userinfo
                                                .getWebid());
                                ExchangeMessage exchangeMessage = getData
                                        .getExchangeMessageList(userinfo
                                                .getWebid());
                                ExchangeMessage parentMessage = getData
                                        .getExchangeParentList(userinfo
                                                .getWebid());
                                SocietyServer ss = new SocietyServer(ExchangeService.this);
                                HomeworkLog homeworkLog = ss.getMessgeForHomework(userinfo.getStu_infoid());
                                ExchangeMessage exchangeMessage2 = null;

                                // Only deposit values "0" and "2" fetch the second exchange list.
                                if ("0".equals(userinfo.getDeposit())
                                        || "2".equals(userinfo.getDeposit())) {
                                    exchangeMessage2 = getData
                                            .getExchangeMessageList2(userinfo
                                                    .getStu_infoid());
                                }

                                // Each notification type posts under its own fixed ID, so
                                // different types show side by side, while a newer one of the same
                                // type replaces the older.
                                if (importantMessage != null) {
                                    nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                                    showNotification(importantMessage.getId(),
                                            importantMessage.getTitle(),
                                            importantMessage.getSender());
                                }

                                if (exchangeMessage != null) {
                                    nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                                    showNotificationE(exchangeMessage);
                                }

                                if (exchangeMessage2 != null) {
                                    nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                                    showNotificationE(exchangeMessage2);

                                }

                                if (parentMessage != null) {


                                    nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                                    showNotificationP(parentMessage);

                                } else {
                                    // When the server returns no parent message, the newest stored
                                    // contact request is posted under the same ID, unless it was the
                                    // one posted last.
                                    List<Object> emlist = dao.selectExParent(0, null);
                                    if (emlist != null) {
                                        // The size check guards get(0). Example: lastParentId is
                                        // 57 and the stored first entry has id 57, so it is
                                        // skipped. If a server message with id 60 is posted on a
                                        // later pass, lastParentId becomes 60, and stored entry 57
                                        // would be posted again on the next pass that gets no
                                        // server message.
                                        if (emlist.size() > 0 && ((ExchangeMessage) emlist.get(0)).getId() != lastParentId) {
                                            ExchangeMessage em = (ExchangeMessage) emlist.get(0);
                                            nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                                            showNotificationP(em);
                                        }
                                    }
                                }

                                if (homeworkLog != null) {

                                    nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                                    showNotificationH(homeworkLog);

                                }


                            } else {
                                // Zero Stu_state: only parent messages, the second exchange list
                                // (for deposit "0" or "2") and homework results are checked.
                                ExchangeMessage parentMessage = getData
                                        .getExchangeParentList(userinfo
                                                .getWebid());
                                SocietyServer ss = new SocietyServer(ExchangeService.this);
                                HomeworkLog homeworkLog = ss.getMessgeForHomework(userinfo.getStu_infoid());
                                if (parentMessage != null) {
                                    nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                                    showNotificationP(parentMessage);
                                }

                                ExchangeMessage exchangeMessage2 = null;

                                if ("0".equals(userinfo.getDeposit())
                                        || "2".equals(userinfo.getDeposit())) {
                                    exchangeMessage2 = getData
                                            .getExchangeMessageList2(userinfo
                                                    .getStu_infoid());
                                }
                                if (exchangeMessage2 != null) {
                                    nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                                    showNotificationE(exchangeMessage2);

                                }
                                if (homeworkLog != null) {

                                    nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                                    showNotificationH(homeworkLog);

                                }
                            }
                        }

                    } catch (Exception e) {
                        // Any exception ends only the current pass; the loop still sleeps and
                        // tries again, so one failing fetch does not stop the thread.
                        e.printStackTrace();
                    }
                }

                // An interrupt only ends the sleep early and is ignored, so only flag stops the
                // loop.
                try {
                    // Ten-second poll interval between passes.
                    Thread.sleep(10000);
                } catch (Exception e) {
                }
                System.out.println("222");
            }
        }
    };

    //学习时间提醒
    public void showNotificationByHour() {
        // Fetches its own manager, unlike the other show methods, so it does not depend on the
        // loop's assignment of nm.
        nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Notification notification = new Notification(R.drawable.icon, "家长通通知",
                System.currentTimeMillis());
        notification.defaults = Notification.DEFAULT_ALL;
        notification.flags = Notification.FLAG_AUTO_CANCEL;

        Intent in = new Intent(ExchangeService.this, SubjectHourActivity.class);
        in.putExtra("function", "m");
        // With flags 0, an existing matching PendingIntent keeps its current extras instead of
        // taking the new ones.
        PendingIntent pt = PendingIntent.getActivity(ExchangeService.this, 0,
                in, 0);
        notification.setLatestEventInfo(ExchangeService.this, "提醒",
                "您上星期学习时间未填写，请输入学习时间", pt);
        nm.notify(199699442, notification);
    }

    //重要通知
    public void showNotification(int messageid, String title, String content) {
        Notification notification = new Notification(R.drawable.icon, "家长通通知",
                System.currentTimeMillis());
        notification.defaults = Notification.DEFAULT_ALL;
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        Intent in = new Intent(ExchangeService.this,
                ImportrantMessageActivity.class);

        in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        in.putExtra("function", R.id.important_notice_item);
        // All the PendingIntents use request code 0, but each targets a different activity, so
        // they stay separate; FLAG_UPDATE_CURRENT puts the newest extras into the existing one.
        PendingIntent pt = PendingIntent.getActivity(ExchangeService.this, 0,
                in, PendingIntent.FLAG_UPDATE_CURRENT);
        notification.setLatestEventInfo(ExchangeService.this, title, "重要通知:"
                + content, pt);

        nm.notify(199699443, notification);

    }

    //家校互动
    public void showNotificationE(ExchangeMessage em) {
        Notification notification = new Notification(R.drawable.icon, "家长通通知",
                System.currentTimeMillis());
        notification.defaults = Notification.DEFAULT_ALL;
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        Intent in = new Intent(ExchangeService.this,
                ExchangeMessageActivity.class);

        in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        in.putExtra("function", R.id.exchange_item);
        PendingIntent pt = PendingIntent.getActivity(ExchangeService.this, 0,
                in, PendingIntent.FLAG_UPDATE_CURRENT);
        notification.setLatestEventInfo(ExchangeService.this, em.getTitle(),
                "家校互动:" + em.getSender(), pt);

        nm.notify(199699444, notification);

    }

    //家长交流
    public void showNotificationP(ExchangeMessage em) {
        Notification notification = new Notification(R.drawable.icon, "家长通通知",
                System.currentTimeMillis());
        notification.defaults = Notification.DEFAULT_ALL;
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        Intent in = new Intent(ExchangeService.this,
                ExchangeParentActivity.class);

        in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // Type id "2" opens a specific message by passing function 4 and its id; any other type
        // passes R.id.exchange_item. A null type id throws NullPointerException, which the poll
        // loop's catch absorbs, and lastParentId is then left unchanged.
        if (em.getTypeid().equals("2")) {
            in.putExtra("function", 4);
            in.putExtra("messageid", em.getId());
        } else {
            in.putExtra("function", R.id.exchange_item);
        }
        PendingIntent pt = PendingIntent.getActivity(ExchangeService.this, 0,
                in, PendingIntent.FLAG_UPDATE_CURRENT);
        notification.setLatestEventInfo(ExchangeService.this, em.getTitle(),
                "家长交流:" + em.getSender() + "家长 \t", pt);

        nm.notify(199699445, notification);
        // Recorded after posting, for both server and stored messages, so the stored-message
        // fallback can skip the message shown last.
        lastParentId = em.getId();
    }

    //作业通知
    public void showNotificationH(HomeworkLog em) {
        Notification notification = new Notification(R.drawable.icon, "家长通通知",
                System.currentTimeMillis());
        notification.defaults = Notification.DEFAULT_ALL;
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        Intent in = new Intent(ExchangeService.this, HomeworkActivty.class);
        in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The homework result's fields travel as extras, so the opened activity receives them
        // without another fetch.
        in.putExtra("showview", em.getHomeworkid());
        in.putExtra("complete", em.getComplete());
        in.putExtra("questioncount", em.getQuestioncount());
        in.putExtra("accuracy", em.getAccuracy());
        in.putExtra("createtime", em.getCreatetime());
        in.putExtra("course", em.getCourse());
        PendingIntent pt = PendingIntent.getActivity(ExchangeService.this, 0,
                in, PendingIntent.FLAG_UPDATE_CURRENT);
        notification.setLatestEventInfo(ExchangeService.this, "新的作业结果",
                "点击查看", pt);

        // The fixed ID means a new homework result replaces the previous homework notification.
        nm.notify(199699446, notification);
    }
}
