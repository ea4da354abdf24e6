/*
 * Runs one screen that switches between panels of a single layout: a message list, a notice list
 * with notice details, a teacher list with teacher details, and a conversation with one teacher.
 * The panel is chosen by an integer passed in the launching intent. onCreate hides every panel and
 * passes that integer to viewVISIBLE, which shows one panel, fills it from SqlDao queries through
 * a SimpleAdapter, and rewires list taps and the back button. Navigation lives in shared fields:
 * layoutGONE and layoutVISIBLE tell op_backLayout what to hide and which screen to rebuild,
 * teacherinfo carries the chosen teacher into the conversation, and imlist with num carry the
 * notice list and position into the details view.
 */
package com.galvetro;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.galvetro.model.ExchangeMessage;
import com.galvetro.model.GetData;
import com.galvetro.model.ImportantMessage;
import com.galvetro.model.Teacher;
import com.galvetro.model.UserInfo;
import com.galvetro.model.dao.SqlDao;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class SystemSetActivity extends Activity implements View.OnClickListener {
    private LinearLayout list_Layout;// 列表布局
    private LinearLayout exchange_message_list_layout;// 消息发送列表布局
    private ListView listView;
    private TextView dis_title;// 标题栏
    private TextView teacher;// 选择老师
    private LinearLayout homebutton;// 返回按钮
    private Button dis_back;// 主界面返回按钮
    private ImageView image_view;// 图片显示视图
    private LinearLayout teacher_list_layout;// 老师列表布局页
    private ListView listView_teacher;// 老师列表
    private LinearLayout important_notice_info;// 重要通知详情布局
    private LinearLayout teacher_info_layout;// 老师详情页面
    private TextView teacher_name;// 老师姓名
    private TextView teacher_suj;// 老师任教科目
    private TextView teacher_mobile_num;// 老师手机号码
    private TextView teacher_class_num;// 老师班级
    private Button teacherinfo_send; // 给老师发送短信
    private ListView exchange_message_listView; // 短信列表
    private Button send_usermessage;// 发送短信
    private EditText edit_text;// 短信内容
    private TextView important_notice_info_time;// 重要通知时间
    private TextView important_notice_info_title;// 重要通知发送者
    private TextView important_notice_info_message;// 重要通知内容
    private Button important_info_up;// 上一条通知
    private Button important_info_down;// 下一条通知
    private LinearLayout image_view_function_layout;// 图片显示布局

    private SqlDao dao;// 数据库

    /**
     * Screen code read from the intent; it is either a view id used as a case label in
     * viewVISIBLE, or 1 or 2 for entries opened from the home screen.
     */
    private int function;

    private GetData getData; // 服务器数据获取对象
    private List<Teacher> teacherList;// 老师列表
    Teacher teacherinfo;// 老师
    /**
     * Shared by the message, notice and conversation lists; each clears it before refilling and
     * then builds a new adapter over the same list object.
     */
    private ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();// 列表数据
    /**
     * Panel that op_backLayout hides; every case that installs op_backLayout sets this first, and
     * a teacher tap later repoints it to the details panel.
     */
    private LinearLayout layoutGONE;// 隐藏布局
    /**
     * Not a visibility flag but a screen code that op_backLayout passes back to viewVISIBLE, so
     * going back rebuilds that screen from the database.
     */
    private int layoutVISIBLE;// 显示布局
    /**
     * Kept as a field so the previous and next handlers in onClick can step through the same
     * notices the list showed.
     */
    private List<Object> imlist; // 数据库中的通知对象
    private ImportantMessage imessage;// 通知对象
    /**
     * 500 marks a notice opened from the home screen rather than from the list; a list tap
     * replaces it with the row index, and showImportantMessageInfo checks for 500 to decide how to
     * set up its buttons.
     */
    private int num = 500;// 上一条、下一条通知参数

    private UserInfo userInfo;// 用户信息

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.function);
        // 控件获取
        list_Layout = (LinearLayout) findViewById(R.id.list_Layout);
        exchange_message_list_layout = (LinearLayout) findViewById(R.id.exchange_message_list_layout);
        listView = (ListView) findViewById(R.id.listView);
        dis_title = (TextView) findViewById(R.id.dis_title);
        teacher = (TextView) findViewById(R.id.dis_teacher);
        homebutton = (LinearLayout) findViewById(R.id.homebutton);
        dis_back = (Button) findViewById(R.id.dis_back);
        image_view_function_layout = (LinearLayout) findViewById(R.id.image_view_function_layout);
        image_view = (ImageView) findViewById(R.id.image_view);
        teacher_list_layout = (LinearLayout) findViewById(R.id.teacher_list_layout);
        listView_teacher = (ListView) findViewById(R.id.listView_teacher);
        important_notice_info = (LinearLayout) findViewById(R.id.important_notice_info);
        teacher_info_layout = (LinearLayout) findViewById(R.id.teacher_info_layout);
        teacher_name = (TextView) findViewById(R.id.teacher_name);
        teacher_suj = (TextView) findViewById(R.id.teacher_suj);
        teacher_mobile_num = (TextView) findViewById(R.id.teacher_mobile_num);
        teacher_class_num = (TextView) findViewById(R.id.teacher_class_num);
        teacherinfo_send = (Button) findViewById(R.id.teacherinfo_send);
        exchange_message_listView = (ListView) findViewById(R.id.exchange_message_listView);
        send_usermessage = (Button) findViewById(R.id.send_usermessage);
        edit_text = (EditText) findViewById(R.id.edit_text);
        important_notice_info_time = (TextView) findViewById(R.id.important_notice_info_time);
        important_notice_info_title = (TextView) findViewById(R.id.important_notice_info_title);
        important_notice_info_message = (TextView) findViewById(R.id.important_notice_info_message);
        important_info_up = (Button) findViewById(R.id.important_info_up);
        important_info_down = (Button) findViewById(R.id.important_info_down);

        homebutton.setOnClickListener(new op_back());
        teacher.setVisibility(View.GONE);

        // 布局隐藏
        list_Layout.setVisibility(View.GONE);
        exchange_message_list_layout.setVisibility(View.GONE);
        image_view_function_layout.setVisibility(View.GONE);
        teacher_list_layout.setVisibility(View.GONE);
        teacher_info_layout.setVisibility(View.GONE);
        important_notice_info.setVisibility(View.GONE);

        // With no extra the default is 0, which matches no case, so the screen stays blank apart
        // from the title bar.
        function = this.getIntent().getIntExtra("function", 0);// 获取功能

        dao = new SqlDao(this);
        getData = new GetData(this);

        // The first row returned is taken as the current user; its web id is sent with every
        // outgoing message.
        List<Object> userlist = dao.select("user_info", new String[] { "1" });
        userInfo = (UserInfo) userlist.get(0);

        viewVISIBLE(function);// 根据功能编号显示相应的界面
    }

    /**
     * Shows the screen for the given code. Most cases reveal a panel, build map rows for a
     * SimpleAdapter, and choose where back goes. Cases 1 and 2 have no panel of their own and hand
     * off to the details or conversation view.
     */
    public void viewVISIBLE(int id) {
        switch (id) {
        case R.id.exchange_item: // 家校互动
            list_Layout.setVisibility(View.VISIBLE);
            dis_title.setText("家校互动");
            dis_title.setPadding(0, 0, 0, 0);
            dis_back.setOnClickListener(new op_back());

            mylist.clear();
            teacher.setVisibility(View.VISIBLE);
            List<Object> list = dao.select("exchange_message", null);
            if (list != null && list.size() > 0) {
                for (Object object : list) {
                    HashMap<String, String> exchangeMap;
                    ExchangeMessage em = (ExchangeMessage) object;
                    exchangeMap = new HashMap<String, String>();
                    // Each row shows send time and sender as the title. The body is cut to its
                    // first 10 characters plus six dots, so a 15-character message shows
                    // characters 0 to 9 followed by the dots.
                    exchangeMap.put("ItemTitle", em.getSendtime() + " "
                            + em.getSender());
                    if (em.getContext().length() > 10) {
                        exchangeMap.put("ItemMessage", em.getContext()
                                .substring(0, 10) + "......");
                    } else {
                        exchangeMap.put("ItemMessage", em.getContext());
                    }
                    mylist.add(exchangeMap);
                }
            } else {
                HashMap<String, String> exchangeMap;
                exchangeMap = new HashMap<String, String>();
                exchangeMap.put("ItemTitle", "暂时没有信息");
                exchangeMap.put("ItemMessage", "");
                mylist.add(exchangeMap);
            }

            SimpleAdapter exchangeSchedule = new SimpleAdapter(this, mylist,
                    R.layout.exchange_item, new String[] { "ItemTitle",
                            "ItemMessage" }, new int[] {
                            R.id.exchange_item_title,
                            R.id.exchange_item_message });
            listView.setAdapter(exchangeSchedule);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1,
                        int arg2, long arg3) {
                    // Any row, whatever its position, opens the conversation with the teacher
                    // built in case 2; that path does not hide this list, so it is hidden here
                    // afterwards.
                    viewVISIBLE(2);
                    list_Layout.setVisibility(View.GONE);
                }
            });
            // The teacher label becomes a button that leads to the teacher list through onClick.
            teacher.setOnClickListener(this);
            break;
        case R.id.important_notice_item: // 重要通知
            list_Layout.setVisibility(View.VISIBLE);
            dis_title.setText("重要通知");
            // Rows show only send time and sender; the full text appears in the details view.
            dis_title.setPadding(-100, 0, 0, 0);
            mylist.clear();
            imlist = dao.select("important_notice", null);
            if (imlist != null && imlist.size() > 0) {
                for (Object object : imlist) {
                    HashMap<String, String> map;
                    ImportantMessage em = (ImportantMessage) object;
                    map = new HashMap<String, String>();
                    map.put("ItemTitle", em.getSendtime() + " "
                            + em.getSender());
                    mylist.add(map);
                }
            } else {
                HashMap<String, String> map;
                map = new HashMap<String, String>();
                map.put("ItemTitle", "暂时没有信息");
                map.put("ItemMessage", "");
                mylist.add(map);
            }
            SimpleAdapter importantSchedule = new SimpleAdapter(this, mylist,
                    R.layout.important_notice_item,
                    new String[] { "ItemTitle", }, new int[] {
                            R.id.important_notice_item_title, });
            listView.setAdapter(importantSchedule);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1,
                        int arg2, long arg3) {
                    // The list rows are built from imlist in the same order, so the tapped
                    // position is also the notice's index. The placeholder row has no notice.
                    if (imlist == null || imlist.size() == 0) {
                        return;
                    }
                    imessage = (ImportantMessage) imlist.get(arg2);
                    num = arg2;
                    showImportantMessageInfo(imessage);
                }
            });
            // Back and the home button both close the activity from the notice list.
            dis_back.setOnClickListener(new op_back());
            homebutton.setOnClickListener(new op_back());
            break;
        case R.id.teacherinfo_send: // 老师发短信界面
            exchange_message_list_layout.setVisibility(View.VISIBLE);
            teacher.setVisibility(View.GONE);
            // teacherinfo must already be set, either by case 2 or by a tap in the teacher list,
            // before this screen is built.
            dis_title.setText(teacherinfo.getName() + "(" + teacherinfo.getSubjectName() + ")");
            dis_back.setOnClickListener(new op_back());
            mylist.clear();
            // Only the conversation with this teacher is loaded, selected by the teacher id and the
            // school server's deposit type.
            List<Object> sendlist = dao.select("exchange_message",
                    new String[] { teacherinfo.getId() + "", "0" });
            if (sendlist != null && sendlist.size() > 0) {
                for (Object object : sendlist) {
                    HashMap<String, String> exchangeSendMap;
                    ExchangeMessage em = (ExchangeMessage) object;
                    exchangeSendMap = new HashMap<String, String>();
                    // A type id of "0" is labelled as the teacher; any other value is labelled as
                    // the user, which covers messages sent from this screen with type id "1".
                    if (em.getTypeid().equals("0")) {
                        exchangeSendMap.put("ItemTitle", "老师：" + em.getSendtime() + "\n" + em.getContext());
                    } else {
                        exchangeSendMap.put("ItemTitle", "我：" + em.getSendtime() + "\n" + em.getContext());
                    }
                    mylist.add(exchangeSendMap);
                }
            } else {
                HashMap<String, String> exchangeSendMap;
                exchangeSendMap = new HashMap<String, String>();
                exchangeSendMap.put("ItemTitle", "暂时没有信息");
                exchangeSendMap.put("ItemMessage", "");
                mylist.add(exchangeSendMap);
            }

            SimpleAdapter exchangeSendSchedule = new SimpleAdapter(this, mylist,
                    R.layout.exchange_message_item,
                    new String[] { "ItemTitle" }, new int[] { R.id.item_title });
            exchange_message_listView.setAdapter(exchangeSendSchedule);
            // Back from the conversation hides it and rebuilds the teacher list.
            layoutGONE = exchange_message_list_layout;
            layoutVISIBLE = R.id.dis_teacher;
            dis_back.setOnClickListener(new op_backLayout());

            send_usermessage.setOnClickListener(this);
            break;
        case R.id.dis_teacher: // 显示老师列表
            // The list is rebuilt on every visit, so row positions always match teacherList
            // indexes.
            teacherList = new ArrayList<Teacher>();
            // ==================模拟老师列表=====================
            Teacher teacher = new Teacher();
            teacher.setName("教务处");
            teacher.setId(1);
            teacher.setClassNum("三年级一班");
            teacher.setSubjectName("班主任");
            teacher.setMobileNum("13811111111");
            teacherList.add(teacher);

            list_Layout.setVisibility(View.GONE);
            teacher_list_layout.setVisibility(View.VISIBLE);
            dis_title.setText("老 师");
            dis_title.setPadding(-100, 0, 0, 0);
            this.teacher.setVisibility(View.GONE);
            ArrayList<HashMap<String, String>> teacherlistmap = new ArrayList<HashMap<String, String>>();// 列表数据
            for (Teacher teachers : teacherList) {
                HashMap<String, String> tachermap;
                tachermap = new HashMap<String, String>();
                // Each row reads as the name followed by the subject in brackets.
                tachermap.put("ItemTitle", teachers.getName() + "老师("
                        + teachers.getSubjectName() + ")");
                teacherlistmap.add(tachermap);
            }
            SimpleAdapter teacherSchedule = new SimpleAdapter(this,
                    teacherlistmap, R.layout.important_notice_item,
                    new String[] { "ItemTitle", }, new int[] {
                            R.id.important_notice_item_title, });
            listView_teacher.setAdapter(teacherSchedule);
            listView_teacher.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1,
                        int arg2, long arg3) {
                    // The tapped position indexes teacherList directly, since the rows were added
                    // in the same order.
                    teacherinfo = teacherList.get(arg2);
                    showTeacherInfo(teacherinfo);
                    // Back from the teacher details hides them too.
                    layoutGONE = teacher_info_layout;
                }

            });
            // Back from the teacher list hides it and rebuilds the message list through the
            // exchange case.
            layoutGONE = teacher_list_layout;
            layoutVISIBLE = R.id.exchange_item;
            dis_back.setOnClickListener(new op_backLayout());
            break;
        case 1: // 从首页点击
            dao = new SqlDao(this);
            List<Object> importantlistByOne = dao.select("important_notice",
                    null);
            // Shows the first notice the query returns. Unless an earlier list tap changed num, it
            // is still 500, so the details view hides previous and next and points home at the
            // main screen.
            ImportantMessage importantMessage = (ImportantMessage) importantlistByOne.get(0);
            showImportantMessageInfo(importantMessage);
            break;
        case 2: // 从首页点击
            // Builds the same single teacher that the teacher list offers and opens the
            // conversation with it.
            teacherinfo = new Teacher();
            teacherinfo.setName("教务处");
            teacherinfo.setId(1);
            teacherinfo.setClassNum("三年级一班");
            teacherinfo.setSubjectName("班主任");
            teacherinfo.setMobileNum("13811111111");
            viewVISIBLE(R.id.teacherinfo_send);
            break;
        default:
            break;
        }
    }

    /**
     * Handles the teacher label, the send buttons and notice paging. Each of these views is
     * registered with this activity only once its screen has been shown.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.dis_teacher: // 选择老师
            viewVISIBLE(R.id.dis_teacher);
            break;
        case R.id.teacherinfo_send: // 发送短信
            // The details panel is hidden here because the conversation case does not hide it.
            teacher_info_layout.setVisibility(View.GONE);
            viewVISIBLE(R.id.teacherinfo_send);
            break;
        case R.id.send_usermessage: // 发送短信
             Calendar cal = Calendar.getInstance();
             // The pattern uses a 24-hour clock and always yields 19 characters.
             SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
             String sendtime = df.format(cal.getTime());
             ExchangeMessage em = new ExchangeMessage();
             em.setContext(edit_text.getText().toString());
             em.setSenderid(teacherinfo.getId()+"");
             em.setSender(teacherinfo.getName());
             em.setTitle("无标题");
             em.setSendtime(sendtime);
             // Type id "1" makes the conversation label this message as the user's, and deposit
             // type "0" matches the filter the conversation query uses.
             em.setTypeid("1");
             em.setType("1");
             em.setDeposit_type("0");
             // A failed send only shows a toast; the conversation is reloaded in both cases.
             if (!getData.sendMessage(em,userInfo.getWebid())) {
                 Toast.makeText(SystemSetActivity.this, "发送失败", Toast.LENGTH_SHORT).show();
             }
            viewVISIBLE(R.id.teacherinfo_send);
            break;
        case R.id.important_info_up: // 上一条通知
            // Previous is hidden at index 0 and next at the last index, which is what keeps num
            // within imlist while paging.
            num--;
            imessage = (ImportantMessage) imlist.get(num);
            showImportantMessageInfo(imessage);
            break;
        case R.id.important_info_down: // 下一条通知
            num++;
            imessage = (ImportantMessage) imlist.get(num);
            showImportantMessageInfo(imessage);
            break;
        default:
            break;
        }
    }

    /**
     * 显示老师详情界面,数据
     */
    public void showTeacherInfo(Teacher teacher) {
        teacher_info_layout.setVisibility(View.VISIBLE);
        teacher_name.setText(teacher.getName());
        teacher_suj.setText("学科：" + teacher.getSubjectName());
        teacher_mobile_num.setText("手机：" + teacher.getMobileNum());
        teacher_class_num.setText("班级：" + teacher.getClassNum());
        teacher_list_layout.setVisibility(View.GONE);
        teacherinfo_send.setOnClickListener(this);
    }

    /**
     * 显示重要通知，数据
     */
    public void showImportantMessageInfo(ImportantMessage message) {

        dis_title.setText("重要通知");
        dis_title.setPadding(-100, 0, 0, 0);
        important_notice_info.setVisibility(View.VISIBLE);
        important_notice_info_time.setText(message.getSendtime());
        important_notice_info_title.setText(message.getSender());
        important_notice_info_message.setText(message.getContext());
        // For example, with three notices and num 2, previous stays visible and next is hidden.
        // With num 0, previous is hidden.
        if (500 != num) {
            if (num == 0) {
                important_info_up.setVisibility(View.GONE);
            } else {
                important_info_up.setVisibility(View.VISIBLE);
            }
            if (num == (imlist.size() - 1)) {
                important_info_down.setVisibility(View.GONE);
            } else {
                important_info_down.setVisibility(View.VISIBLE);
            }
        } else {
            important_info_up.setVisibility(View.GONE);
            important_info_down.setVisibility(View.GONE);
            // A notice opened from the home screen has no list to return to, so the home button
            // goes to the main screen instead of just closing.
            homebutton.setOnClickListener(new op_home());
        }

        important_info_up.setOnClickListener(this);
        important_info_down.setOnClickListener(this);

        list_Layout.setVisibility(View.GONE);
        // Back hides the details and rebuilds the notice list, which queries the database again.
        layoutGONE = important_notice_info;
        layoutVISIBLE = R.id.important_notice_item;
        dis_back.setOnClickListener(new op_backLayout());

    }

    /**
     * Closes the activity, returning to whatever started it.
     */
    class op_back implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            finish();
        }
    }

    /**
     * Opens the main screen and then closes this activity, so it does not stay behind on the back
     * stack.
     */
    class op_home implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent intents = new Intent();
            intents.setClass(SystemSetActivity.this, MainActivity.class);
            startActivity(intents);
            finish();
        }
    }

    /**
     * Reads layoutGONE and layoutVISIBLE when clicked, not when created, so reassigning them later
     * changes where back goes without installing a new listener.
     */
    class op_backLayout implements View.OnClickListener {
        // 显示列表，隐藏布局
        public void onClick(View v) {
            layoutGONE.setVisibility(View.GONE);
            viewVISIBLE(layoutVISIBLE);
        }
    }
}
