/*
 * Hosts one screen whose panels (home, assign-homework form, result list, result detail, question
 * web page, about, weekly report) share one layout and are swapped by visibility. goneLayout
 * records the panel on top so that the op_back listener can step back one level. The intent extra
 * "showview" chooses the start: "intex" opens the home panel, and any other value is taken as a
 * homework id whose detail opens at once. List loading, detail loading and weekly reports each
 * call SocietyServer while a progress dialog from dailrun is showing. weekflag ("1" results, "2"
 * weekly reports) is set before loading and decides which server call, model type and row title
 * are used.
 */
package com.galvetro;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.galvetro.model.HomeworkLog;
import com.galvetro.model.Homework_Week;
import com.galvetro.model.PageList;
import com.galvetro.model.StuHomewrokWeeksReport;
import com.galvetro.model.UserInfo;
import com.galvetro.model.dao.SqlDao;
import com.galvetro.model.server.SocietyServer;
import com.galvetro.model.utils.HttpUrl;
import com.galvetro.utils.MathExtend;
import com.galvetro.utils.StringUtil;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 留作业功能类
 */
public class HomeworkActivty extends Activity implements View.OnClickListener {

	public Button dis_back;
	public TextView dis_title;
	public Button dis_teacher;
	/**
	 * Read from the local database in onCreate; showToHomework allows it to be null, but the other
	 * screens read it directly.
	 */
	public UserInfo user;
	
	
	
	public LinearLayout homework_index;//成长宝首页
	public LinearLayout to_homework_layout;//我要留作业页面布局
	public LinearLayout homework_info_layout;//留作业详情页面布局
	public LinearLayout list_layout;//留作业列表页面布局
	public LinearLayout homework_about;//关于留作业
	public LinearLayout homework_week;
	private LinearLayout fenxian;
	
	public Button to_homework;//我要留作业按钮布局
	public Button get_homework;//留作业列表按钮布局
	public ImageView image_a;
	public ImageView image_b;
	public ImageView image_c;
	public ImageView image_d;
	
	public Button homework_success;//留作业页面保存按钮
	public TextView homework_grade;//留作业页面年级选择文本框	
	public TextView homework_subject;//留作业页面科目选择文本框
	public TextView homework_hour;//留作业页面时间选择文本框
	public TextView homeworklog_info;
	public TextView homework_dailyrepor;
	private TextView neirong_a;
	private TextView neirong_b;
	private TextView neirong_c;
	private TextView neirong_cls;
	private TextView neirong_title;
	private TextView renzhi_a;
	private TextView renzhi_b;
	private TextView renzhi_c;
	private TextView renzhi_cls;
	private TextView zhishi_a;
	private TextView zhishi_b;
	private TextView zhishi_c;
	private TextView zhishi_cls;
	
	private TextView dian_a;
	private TextView dian_b;
	private TextView dian_c;
	private TextView dian_cls;
	
	
	public LinearLayout homebutton;//页脚首页按钮
	public Button show_hw_about;
	public Button show_hw_week;
	private TextView times_text;
	
	public WebView webView;
	public ListView listView;
	public LinearLayout homework_tips_info;
	public ScrollView homework_web_layout;
	
	public String[] grade_values;
	public String[] subject_values;
	/**
	 * Grade index from 0 (一年级) to 8 (初三年级); -1 means none chosen. Sent as a string when homework
	 * is submitted.
	 */
	public int select_grade = -1;
	/**
	 * Subject code, 1-based (1 语文, 2 数学, 3 英语, matching the course codes decoded in
	 * showHomeworkInfo); -1 means none chosen. getWeekReport also overwrites it with the report's
	 * course.
	 */
	public int select_subject = -1;
	/**
	 * Raw duration values from StringUtil.homework_hour; select_hour indexes this array and its
	 * value is what the server receives.
	 */
	public String[] hour_value;
	public int select_hour = -1;
	/**
	 * Id of the panel currently on top. Every navigation step sets it, and op_back switches on it
	 * to decide what back does.
	 */
	public int goneLayout;
	
	public String grade_text;
	
	private HomeworkLog hwModel;
	private Homework_Week whwModel;
	/**
	 * Knowledge-point report lines for the open homework, each a "--" separated record parsed in
	 * showHomeworkInfo.
	 */
	List<String> hwcList;
	
	
	/**
	 * Paging value sent with each list request. It starts at "0", is replaced by
	 * pagelist.getSize() after each page, and is reset to "0" when back leaves the list.
	 */
	String pagesize ="0";
	/**
	 * Incremented once for each page added by showHomeworkList.
	 */
	int size=0;
	private TextView footerButton;
	private LinearLayout footerProgressBarLayout;
	/**
	 * The "load more" footer inflated by showFiitButton and attached to listView.
	 */
	private View view;
	/**
	 * Last visible position recorded when the list reaches its end; the footer click compares it
	 * with mylist.size().
	 */
	private int lastItem;
	private int scrollStates;
	/**
	 * Despite its name this holds the first visible position at the moment the end was reached;
	 * the next page scrolls back to it.
	 */
	private int visibleItemCounts;
	
	/**
	 * Result models in the same order as the rows in mylist, so a row position is also an index
	 * here when weekflag is "1".
	 */
	private List<HomeworkLog> list = new ArrayList<HomeworkLog>();
	/**
	 * Weekly-report models, kept in step with mylist the same way when weekflag is "2".
	 */
	private List<Homework_Week> weeklist = new ArrayList<Homework_Week>();
	/**
	 * Row data for the SimpleAdapter: one map per row holding "ItemTitle". Pages are appended, and
	 * the whole list is rebound each time.
	 */
	private ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String,  String>>();
	
	SocietyServer server = new SocietyServer(this);
	public TitleAndPhoneApp app;
	//监听listview
	private AbsListView.OnScrollListener listViewListener = new AbsListView.OnScrollListener() {	 
		// Records where the list stands once its last row is visible. Example: first visible 12, 9
		// visible, 21 in total (20 rows plus footer) gives 12+9>=21, so lastItem=20 and
		// visibleItemCounts=12.
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
				int totalItemCount) {
			//滑动到列表底部时执行
			if(firstVisibleItem+visibleItemCount>=totalItemCount){
				visibleItemCounts=firstVisibleItem;
				lastItem = (firstVisibleItem + visibleItemCount) - 1; // 最后一个可视的position
				
				// Inside this method the name view refers to the AbsListView parameter, the list
				// itself, and not to the footer field.
				listView.removeFooterView(view);
			}
		}
	 
	    
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Kept so the footer click only loads a page while scrolling is idle.
			scrollStates = scrollState;
			
		}
	};

	// 显示加载进度对话框

	Runnable dailrun = new Runnable() {
		// Called directly, not posted, so the dialog is built and shown on the calling thread just
		// before the work that follows. A new dialog replaces infopd each time, and the caller
		// must dismiss infopd afterwards.
		@Override
		public void run() {
			infopd = new ProgressDialog(HomeworkActivty.this);
			infopd.setTitle("提示");
			infopd.setMessage("正在加载数据 \n请您稍候。");
			infopd.show();
		}
	};
	private ProgressDialog infopd;
	/**
	 * True only when the activity was opened straight into a homework detail; op_back then sends
	 * back from the question page to a state where the next back finishes.
	 */
	public boolean log_flag = false;
	/**
	 * Binds every panel and view, loads the user, attaches the list footer, then picks the start
	 * mode from the "showview" extra.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homework_function);
		
		
		homework_index = (LinearLayout) findViewById(R.id.homework_index);
		to_homework_layout = (LinearLayout) findViewById(R.id.to_homework_layout);//获得留作业显示布局(年级，科目，时间选择和“提交作业按钮”布局)
		list_layout = (LinearLayout) findViewById(R.id.list_layout);//获得留作业列表显示布局（包括listview）
		homework_info_layout = (LinearLayout) findViewById(R.id.homework_info_layout);//获得留作业作业详情显示布局
		homework_tips_info = (LinearLayout) findViewById(R.id.homework_tips_info);//获得留作业作业题详情显示布局
		homework_web_layout = (ScrollView) findViewById(R.id.homework_web_layout);
		homework_about = (LinearLayout) findViewById(R.id.homework_about);
		homework_week = (LinearLayout) findViewById(R.id.homework_week);
		to_homework = (Button) findViewById(R.id.to_homework);
		get_homework = (Button) findViewById(R.id.get_homework);
		dis_back = (Button) findViewById(R.id.dis_back); // 获得页面返回按钮
		dis_title = (TextView) findViewById(R.id.dis_title); // 获得页面标题文本框
		dis_teacher = (Button) findViewById(R.id.dis_teacher); // 获得页面标题的详情按钮
		homework_grade = (TextView) findViewById(R.id.homework_grade);//获得留作业选择年级文本框
		homework_subject = (TextView) findViewById(R.id.homework_subject);//获得留作业选择科目文本框
		homework_hour = (TextView) findViewById(R.id.homework_hour);//获得留作业选择时间文本框
		homework_success = (Button) findViewById(R.id.homework_success);//获得留作业提交按钮
		listView = (ListView) findViewById(R.id.listView);
		
		homeworklog_info = (TextView) findViewById(R.id.homeworklog_info);
		homework_dailyrepor = (TextView) findViewById(R.id.homework_dailyrepor);
		homebutton = (LinearLayout) findViewById(R.id.homebutton);//获取页脚首页按钮
		
		show_hw_about = (Button) findViewById(R.id.show_hw_about);
		show_hw_week = (Button) findViewById(R.id.show_hw_week);
		times_text = (TextView) findViewById(R.id.times_text);
		renzhi_cls = (TextView) findViewById(R.id.renzhi_cls);
		renzhi_a = (TextView) findViewById(R.id.renzhi_a);
		renzhi_b = (TextView) findViewById(R.id.renzhi_b);
		renzhi_c = (TextView) findViewById(R.id.renzhi_c);
		zhishi_cls = (TextView) findViewById(R.id.zhishi_cls);
		zhishi_a = (TextView) findViewById(R.id.zhishi_a);
		zhishi_b = (TextView) findViewById(R.id.zhishi_b);
		zhishi_c = (TextView) findViewById(R.id.zhishi_c);
		neirong_cls = (TextView) findViewById(R.id.neirong_cls);
		neirong_a = (TextView) findViewById(R.id.neirong_a);
		neirong_b = (TextView) findViewById(R.id.neirong_b);
		neirong_c = (TextView) findViewById(R.id.neirong_c);
		image_a = (ImageView) findViewById(R.id.image_a);
		image_b = (ImageView) findViewById(R.id.image_b);
		image_c = (ImageView) findViewById(R.id.image_c);
		image_d = (ImageView) findViewById(R.id.image_d);
		dian_cls = (TextView) findViewById(R.id.dian_cls);
		dian_a = (TextView) findViewById(R.id.dian_a);
		dian_b = (TextView) findViewById(R.id.dian_b);
		dian_c = (TextView) findViewById(R.id.dian_c);
		
		fenxian = (LinearLayout) findViewById(R.id.fenxian);
		neirong_title = (TextView) findViewById(R.id.neirong_title);
		

		// 设置留作业启动页面标题样式
		dis_teacher.setText("详情");
		// 获取到应用程序中保存的数据，包含登陆用户信息，家长或老师信息
		SqlDao dao = new SqlDao(HomeworkActivty.this); // 实例化数据层
		user = dao.getUserInfoByDb(); // 获取用户数据
		
		Intent intent = getIntent();
		// getStringExtra returns null when the extra is absent, and equals is called on it below,
		// so callers must always supply "showview".
		String showView = intent.getStringExtra("showview");

		dis_teacher.setOnClickListener(this);
		// 初始化各布局的显示状态
		homework_index.setVisibility(View.VISIBLE);
		to_homework_layout.setVisibility(View.GONE);
		list_layout.setVisibility(View.GONE);
		homework_info_layout.setVisibility(View.GONE);
		homework_tips_info.setVisibility(View.GONE);
		homework_about.setVisibility(View.GONE);
		
		// 设置点击监听
		
		homebutton.setOnClickListener(this);
		
		// Attaches the footer before any adapter is set; on older Android releases addFooterView
		// is only allowed before setAdapter.
		showFiitButton(true);
		
		app = (TitleAndPhoneApp) getApplication();
		
		// 判断是否只显示详细页面
		if(showView.equals("intex")){
			
			// Home mode: only here do the home buttons get listeners, and back finishes because
			// goneLayout is the home panel.
			dis_title.setText("成长宝");
			// 设置点击监听
			to_homework.setOnClickListener(this);
			get_homework.setOnClickListener(this);
			show_hw_about.setOnClickListener(this);
			show_hw_week.setOnClickListener(this);
			dis_back.setOnClickListener(new op_back());
			goneLayout = R.id.homework_index;
		}
		else {
			// Detail mode: the extra is a homework id, and the other extras rebuild the
			// HomeworkLog that showHomeworkInfo reads.
			dis_title.setText("看结果");
			homework_hour.setOnClickListener(this);
			dis_back.setOnClickListener(new op_back());
			
			homework_index.setVisibility(View.GONE);
			hwModel=new HomeworkLog();
			hwModel.setHomeworkid(showView);
			hwModel.setComplete(intent.getStringExtra("complete"));
			hwModel.setAccuracy(intent.getStringExtra("accuracy"));
			hwModel.setCreatetime(intent.getStringExtra("createtime"));
			hwModel.setQuestioncount(intent.getStringExtra("questioncount"));
			hwModel.setCourse(intent.getStringExtra("course"));
			
			log_flag=true;
			dailrun.run();
			showHomeworkInfo();
			infopd.dismiss();
			homework_info_layout.setVisibility(View.VISIBLE);
			// Back from this directly opened detail finishes the activity, because goneLayout
			// points at the home panel even though the detail panel is showing.
			goneLayout = R.id.homework_index;
		}

	}

	/**
	 * 页面年级，科目，时间选择布局
	 */
	public void showToHomework() {

		// Prepares the assign form. getGrade also sets select_grade to the user's stored grade as
		// a side effect; with no user the grade index becomes 0 while the label still asks for a
		// choice.
		dis_title.setText("留作业");
		if (user != null) {
			grade_text = getGrade(user.getStu_grade());
			homework_grade.setText(grade_text);
		} else {
			select_grade = 0;
			homework_grade.setText("请选择年级");
		}
		
		homework_grade.setVisibility(View.VISIBLE);
		// 设置点击监听
		homework_grade.setOnClickListener(this);
		homework_subject.setOnClickListener(this);
		homework_hour.setOnClickListener(this);
		homework_subject.setText("数学");
		// Math (code 2) is preselected on every opening of the form.
		select_subject=2;

		
		// 设置点击监听
		homework_success.setOnClickListener(this);
		homework_hour.setText("请选择时间");
		// The duration is cleared each time, so it must be picked again before saving.
		select_hour=-1;
	

		to_homework_layout.setVisibility(View.VISIBLE);
		homework_index.setVisibility(View.GONE);
		goneLayout = R.id.to_homework_layout;
	}
	
	/**
	 * 加载并显示作业列表
	 */
	public void showGetHomework() {
		
		// Loads the next page for the current weekflag; the dialog is dismissed whether the load
		// showed rows, an error or "暂无数据".
		dailrun.run();
		loadHomeworkList();
		infopd.dismiss();
	}

	/**
	 * Single click handler for the buttons and text fields registered with this activity; it
	 * dispatches on the view id.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dis_teacher:
			// hwModel is set only once a detail has been shown, which is the only time this button
			// is visible.
			String url="http://homework.example/viewQuestion.action?homeworkid="+hwModel.getHomeworkid()+"&answerstatus=finish";
			getInfo(url);
			homework_tips_info.setVisibility(View.VISIBLE);
			homework_info_layout.setVisibility(View.GONE);
			goneLayout=R.id.homework_tips_info;
			dis_teacher.setVisibility(View.INVISIBLE);
			break;
		case R.id.homebutton:
			finish();
			break;
		case R.id.to_homework:		
			showToHomework();
			break;
		case R.id.get_homework:
			// Must be set before loading, because loadHomeworkList and showHomeworkList branch on
			// it.
			weekflag="1";
			showGetHomework();
			break;
		case R.id.show_hw_week:
			// 收费功能
			if(user.getF_id().equals("1")){
				weekflag="2";
				showGetHomework();
			}else {
			showDialog("该功能为收费功能");
			}
			break;
		case R.id.show_hw_about:
			// 显示页面
			homework_about.setVisibility(View.VISIBLE);
			homework_index.setVisibility(View.GONE);
			goneLayout = R.id.homework_about;

			break;
		case R.id.homework_grade:
			
			showSelect_Grade();
			
			break;
		case R.id.homework_subject:
			showSelect_Subject();
			break;
		case R.id.homework_hour:

			showSelect_hour();
			break;
		case R.id.homework_success:
			
			// Checks run in order grade, subject, duration; the first missing one shows its dialog
			// and the save is abandoned.
			if (-1==select_grade) {
				showDialog("请选择年级");
				break;
			}
			if (-1==select_subject) {
				showDialog("请选择学科");
				break;
			}
			if (-1==select_hour) {
				showDialog("请选择时间");
				break;
			}
			
			dailrun.run();
			
			// 保存要留作业的信息
			String flag = server.addStuHomework(user.getStu_infoid(),
					Integer.toString(select_grade), Integer.toString(select_subject),
					null, hour_value[select_hour],user.getF_id());
			// equals is called on the server reply, and only "true", "notime" and "false" are
			// handled; any other reply closes the dialog without a message.
			if (flag.equals("true")) {
				
				// 跳转首页
				homework_index.setVisibility(View.VISIBLE);
				to_homework_layout.setVisibility(View.GONE);
				goneLayout = R.id.homework_index;

				dis_title.setText("成长宝");
				Toast.makeText(HomeworkActivty.this, "留作业成功", Toast.LENGTH_SHORT)
						.show();
			} else if (flag.equals("notime")) {
				// 提示
				showDialog("每科目一天最多累计留作业时间不超过30分钟");
			} else if (flag.equals("false")) {
				// 提示
				showDialog("网络连接存在异常\n请检查网络，稍候再试。");
			}
			infopd.dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * Replaces any earlier WebView with a new one inside homework_web_layout and loads the
	 * question page with JavaScript enabled.
	 */
	public void getInfo(String url){
		//加载web
		homework_web_layout.removeAllViews();
		webView = new WebView(this);

		// 设置可以使用js脚本
		webView.getSettings().setJavaScriptEnabled(true);

		//方案一：在WebView加载一个url的时候,返回true，说明当前页处理问题，不需要处理问题的就交给系统处理
		// 设置WebView的客户端
		webView.setWebViewClient(new WebViewClient() {
			// Links tapped in the page load in this same WebView. They are loaded exactly as
			// given, while only the first URL goes through HttpUrl.rewrite.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		webView.loadUrl(HttpUrl.rewrite(url));

		homework_web_layout.addView(webView);
		

	}
	
	
	
	/**
	 * 留作业详情页面内容布局
	 */
	public void showHomeworkInfo() {
		// Fills the detail panel from hwModel. The summary reads like
		// "创建时间：…\n科目：数学\t\t\t共有10道题\n" followed by a red "完成率80%\t正确率75%". Empty fields drop
		// their parts.
		if(hwModel!=null){
			//获取知识点报告信息
			hwcList=server.getDailyReportForClient(hwModel.getHomeworkid(),hwModel.getCourse());
			
			
			
			String log="";
			if(hwModel.getCreatetime()!=null&&!hwModel.getCreatetime().equals("")){
				//获得作业创建时间
				log+="创建时间："+hwModel.getCreatetime()+"\n";
			}else{
				log+="创建时间：\n";
			}
			if (hwModel.getCourse() != null && !hwModel.getCourse().equals("")) {
				// 获得作业的科目
				String subText = "";
				// Integer.parseInt throws on non-numeric course text; a code outside 1 to 3 leaves
				// the subject blank.
				switch (Integer.parseInt(hwModel.getCourse())) {
				case 1:
					subText = "语文\t\t\t";
					break;
				case 2:
					subText = "数学\t\t\t";
					break;
				case 3:
					subText = "英语\t\t\t";
					break;
				}
				log+="科目："+subText;
			}else{
				log+="科目："+"\t\t\t";
			}
			if (hwModel.getQuestioncount()!=null&&!hwModel.getQuestioncount().equals("")) {
				//获得作业题总数
				log+="共有"+hwModel.getQuestioncount()+"道题\n";
			}
			SpannableStringBuilder s = new SpannableStringBuilder(log);
			
			
			String log1="";
			if (hwModel.getComplete()!=null&&!hwModel.getComplete().equals("")) {
				// 计算完成率
				log1+="完成率"+hwModel.getComplete()+"%";
				
			}
			if (hwModel.getAccuracy()!=null&&!hwModel.getAccuracy().equals("")) {
				// 计算正确率
				log1+="\t正确率"+hwModel.getAccuracy()+"%";
			}
			SpannableStringBuilder spann = new SpannableStringBuilder(log1);
			// Only the rate text is coloured red; the span covers exactly the appended rate
			// string.
			spann.setSpan(new ForegroundColorSpan(Color.RED), 0, log1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
			s.append(spann); 
			
			homeworklog_info.setText(s);
			// With no report lines the report view keeps whatever text it had before.
			if(hwcList != null && hwcList.size() > 0){
				//获得作业知识点报告
				SpannableStringBuilder dailyReport_Spannable = new SpannableStringBuilder();
				String dailyReport_log = "知识点报告：\n\n";
				// Each record is "name--detail--right--wrong". Example "A--B--3--1" gives
				// "A\tB\n正确3道\t" in plain text, then "错误1道\n\n" in red. "A--B" gives
				// "A\tB\n正确0道\t错误0道\n\n" in plain text.
				for(String str:hwcList){
					
				String[] dailyReport = str.split("--");
				if(dailyReport != null && dailyReport.length > 1){
					 dailyReport_log += dailyReport[0].replace("\n", "") +"\t"
					 			+ dailyReport[1].replace("\n", "") +"\n";
				}
				// An empty right-count field is shown as 0 rather than as a blank.
				if(dailyReport != null && dailyReport.length > 2){
					if(!dailyReport[2].equals("")){
						dailyReport_log += "正确"+ dailyReport[2] + "道" +"\t";
					}else{
						dailyReport_log += "正确" +"0"+ "道" +"\t";
					}	
				}else{
					dailyReport_log += "正确" +"0"+ "道" +"\t";
				}
				if(dailyReport != null && dailyReport.length > 3){
					String dailyReport_log1 =  "错误" + dailyReport[3] + "道"+"\n\n";
					SpannableStringBuilder dailyReport_spannable_text = new SpannableStringBuilder(dailyReport_log);
					dailyReport_Spannable.append(dailyReport_spannable_text);
					SpannableStringBuilder dailyReport_spannable_red = new SpannableStringBuilder(dailyReport_log1);		
					dailyReport_spannable_red.setSpan(new ForegroundColorSpan(Color.RED), 0, dailyReport_spannable_red.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
					dailyReport_Spannable.append(dailyReport_spannable_red);
				}else{
					dailyReport_log += "错误" +"0"+ "道"+"\n\n";
					SpannableStringBuilder dailyReport_spannable_text = new SpannableStringBuilder(dailyReport_log);
					dailyReport_Spannable.append(dailyReport_spannable_text);
				}
				// Cleared after each record, so the "知识点报告" heading only appears before the first
				// one.
				dailyReport_log = "";
			}
				homework_dailyrepor.setText(dailyReport_Spannable);
			}
		}
		// Shows the 详情 button that opens the question web page for this homework.
		dis_teacher.setVisibility(View.VISIBLE);

	}

	/**
	 * 返回年级
	 */
	public String getGrade(int grade) {

		// Maps grade index 0 to 8 to its label; any other value gives an empty label. select_grade
		// is set to the argument in every case.
		String grade_text = "";
		switch (grade) {
		case 0:
			grade_text = "一年级";
			break;
		case 1:
			grade_text = "二年级";
			break;
		case 2:
			grade_text = "三年级";
			break;
		case 3:
			grade_text = "四年级";
			break;
		case 4:
			grade_text = "五年级";
			break;
		case 5:
			grade_text = "六年级";
			break;
		case 6:
			grade_text = "初一年级";
			break;
		case 7:
			grade_text = "初二年级";
			break;
		case 8:
			grade_text = "初三年级";
			break;
		}
		

		select_grade=grade;

		return grade_text;
	}

	/**
	 * 选择年级显示
	 */
	public void showSelect_Grade() {
		// 初始化数据
		if(user.getStu_grade()<6){
			// Only the school stage of the user's stored grade is offered: six primary grades
			// below index 6, otherwise the three junior grades.
			grade_values = new String[] { "一年级", "二年级", "三年级", "四年级", "五年级",
					"六年级" };
		}else if (user.getStu_grade()>5){
			grade_values = new String[] { "初一年级", "初二年级", "初三年级" };
		}else{
			grade_values = new String[] { "一年级", "二年级", "三年级", "四年级", "五年级",
					"六年级", "初一年级", "初二年级", "初三年级" };
		}
		int item;
		if(user.getStu_grade()<6){
			item=select_grade;
		}else {
			// Converts the stored index to a list position for junior grades. Example:
			// select_grade 7 gives item 1 (初二年级); a pick at position which is stored back as
			// which+6.
			item=select_grade-6;
		}
		
		// 创建对话框
		Dialog gradeDialog = new AlertDialog.Builder(HomeworkActivty.this)
				.setTitle("请选择年级")
				.setSingleChoiceItems(grade_values, item,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {

								homework_grade.setText(grade_values[which]);
								
								if(user.getStu_grade()<6){
									select_grade = which;
								}else {
									select_grade = which+6;
								}
								dialog.dismiss();
							}
						}).create();
		gradeDialog.show();
	}

	/**
	 * 选择学科显示
	 */
	public void showSelect_Subject() {
		// Subject codes are 1-based while list positions are 0-based. Example: select_subject 2
		// gives item 1, and picking position 0 stores code 1.
		subject_values=StringUtil.homework_subject;
		int item;
		if(-1!=select_subject){
			item=select_subject-1;
		}else{
			item=0;
		}
		
		// 创建对话框
		Dialog subjectDialog = new AlertDialog.Builder(HomeworkActivty.this)
				.setTitle("请选择年级")
				.setSingleChoiceItems(subject_values, item,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {

								homework_subject.setText(subject_values[which]);
								select_subject = which +1;
								dialog.dismiss();
							}
						}).create();
		subjectDialog.show();
	}
	
	/**
	 * 选择时间显示
	 */
	public void showSelect_hour() {
		// Labels get a "分钟" suffix for display, while hour_value keeps the raw values that are
		// saved and sent.
		hour_value=StringUtil.homework_hour;
		String[] show_hour_value=new String[hour_value.length];
		for (int i = 0; i < hour_value.length; i++) {
			show_hour_value[i]=hour_value[i]+"分钟";
		}
		
		int item;
		if(-1!=select_hour){
			item=select_hour;
		}else {
			item=0;
		}
		
		// 创建对话框
		Dialog hourDialog = new AlertDialog.Builder(HomeworkActivty.this)
				.setTitle("请选择年级")
				.setSingleChoiceItems(show_hour_value, item,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {

								// Users whose F_id is not "1" may only take the first duration;
								// any other pick shows a notice and keeps the previous choice.
								if (!user.getF_id().equals("1")
										&& which != 0) {
									// 提示
									showDialog("免费用户只能选择10分钟");
									dialog.dismiss();

								} else {
									// The field shows the raw value without the suffix used in the
									// dialog list.
									homework_hour.setText(hour_value[which]);
									select_hour = which;
									dialog.dismiss();
								}
							}
						}).create();
		hourDialog.show();
	}

	/**
	 * "-1" until a list button is pressed; "1" means homework results, and "2" means weekly
	 * reports.
	 */
	public String weekflag="-1";
	
	
	/**
	 * 根据列表类型获取作业列表或周报告列表
	 */
	public void loadHomeworkList() {

		// Requests the page after pagesize. A null reply, which also happens when weekflag is
		// neither "1" nor "2", shows the network dialog. An empty page shows "暂无数据" and leaves
		// rows already shown untouched.
		PageList pagelist = null;
		
		if (weekflag.equals("1")) {
			pagelist = server.getHomeworkList(user.getStu_infoid(),
					pagesize);
		} else if (weekflag.equals("2")) {
			pagelist = server.getWeekReportListByStuid(user.getStu_infoid(),
					pagesize);
		}

		// 将获取到的数据显示在列表上
		if (pagelist == null) {
			showDialog("网络连接存在异常\n请检查网络，稍候再试。");
		} else {
			if (pagelist.getList() == null || pagelist.getList().size() <= 0) {

				showDialog("暂无数据");
			} else {
				// 显示列表
				showHomeworkList(pagelist);
			}
		}
	}

	
	
/**
 * 显示留作业列表信息
 */
	public void showHomeworkList(PageList pagelist) {

		// Appends the page's models and their row titles, rebinds the whole row list, sets up item
		// clicks and paging, and brings the list panel forward.
		if (pagelist.getList() != null && pagelist.getList().size() > 0) {
			List<Object> lists = pagelist.getList();
			for (Object obj : lists) {
				if (weekflag.equals("1")) {
					HomeworkLog model = (HomeworkLog) obj;
					list.add(model);

					HashMap<String, String> map = new HashMap<String, String>();
					// 获得作业的科目
					String subText = "";
					
					// A course code outside 1 to 3 leaves the subject empty; non-numeric text
					// throws.
					switch (Integer.parseInt(model.getCourse())) {
					case 1:
						subText = "语文";
						break;
					case 2:
						subText = "数学";
						break;
					case 3:
						subText = "英语";
						break;
					}
					// 转换日期时间（自定义函数）
					String week = getWeek((model.getCreatetime()).substring(0, 10));

					map.put("ItemTitle", model.getCreatetime() + "\t" + week
							+ "\t" + subText);
					mylist.add(map);
				} else if (weekflag.equals("2")) {
					Homework_Week model = (Homework_Week) obj;
					weeklist.add(model);

					HashMap<String, String> map = new HashMap<String, String>();
					// 获得作业的科目
					String subText = "";

					switch (Integer.parseInt(model.getCourse())) {
					case 1:
						subText = "语文";
						break;
					case 2:
						subText = "数学";
						break;
					case 3:
						subText = "英语";
						break;
					}

					// Weekly title: "weekstart-weekend 第N周\tsubject".
					map.put("ItemTitle", model.getWeekstart() + "-"
							+ model.getWeekend() + " 第" + model.getWeeks() + "周"
							+ "\t" + subText);
					mylist.add(map);
				}
			}
			
			// 生成适配器，动态数组的元素与列表项一一对应
			SimpleAdapter exchangeSchedule = new SimpleAdapter(this,
					mylist, // 数据源
					R.layout.growup_item, // ListItem的XML实现
					// 动态数组与列表项对应的子项
					new String[] { "ItemTitle", "ItemMessage" },
					// 列表项XML文件里面的TextView ID
					new int[] { R.id.growup_item_title });
			// A new adapter is built for every page, so the list returns to the top; the footer
			// loader scrolls back afterwards.
			listView.setAdapter(exchangeSchedule); // 添加并且显示
			listView.setOnScrollListener(listViewListener);// 为listview创建滑动监听
			if ((weekflag.equals("1") && list != null && list.size() > 0) || (weekflag.equals("2") && weeklist != null && weeklist.size() > 0)) {
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// arg2 is the row position. It matches the model index because rows and
						// models are appended together in the same order.
						if (weekflag.equals("1")) {
							dailrun.run();
							hwModel = list.get(arg2);
				
							showHomeworkInfo();
							infopd.dismiss();
							homework_info_layout.setVisibility(View.VISIBLE); // 显示详细布局
							list_layout.setVisibility(View.GONE);
							goneLayout = R.id.homework_info_layout;
						} else if (weekflag.equals("2")) {
							whwModel = weeklist.get(arg2);
							getWeekReport();
						}
					}
				});
			}
			size++;
			// The next request continues from this value.
			pagesize=pagelist.getSize();
			
			list_layout.setVisibility(View.VISIBLE); // 显示列表布局
			homework_index.setVisibility(View.GONE);
			goneLayout = R.id.list_layout;
			if (weekflag.equals("1")) {
				dis_title.setText("看结果");
			} else if (weekflag.equals("2")) {
				dis_title.setText("读报告");
			}
			
			
		} else {
			return;
		}
		return;
	}

	/**
	 * String类型转java.util.Date类型
	 * 
	 * @param strDate
	 * @return
	 */
	public Date strToDate(String strDate) {

		// Reads a leading yyyy-MM-dd date and ignores any trailing text. The ParsePosition form of
		// parse returns null instead of throwing when the text does not match.
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd");
		ParsePosition pos = new ParsePosition(0);
		Date strtodate = formatter.parse(strDate, pos);
		return strtodate;
	}
/**
 * 日期转成星期      
 */
	public String getWeek(String strDate) {

		// Gives the Chinese weekday of the date, using the default Calendar time zone.
		Calendar c = Calendar.getInstance();
		Date date = strToDate(strDate);
		c.setTime(date);

		int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
		String week = "";
		switch (dayOfWeek) {
		case Calendar.SUNDAY:
			week = "星期日";
			break;
		case Calendar.MONDAY:
			week = "星期一";
			break;
		case Calendar.TUESDAY:
			week = "星期二";
			break;
		case Calendar.WEDNESDAY:
			week = "星期三";
			break;
		case Calendar.THURSDAY:
			week = "星期四";
			break;
		case Calendar.FRIDAY:
			week = "星期五";
			break;
		case Calendar.SATURDAY:
			week = "星期六";
			break;
		}

		return week;
	}

	/**
	 * 页面底部数据加载布局
	 */
	public void showFiitButton(boolean flag) {
		// With true it inflates the "load more" footer, wires its click and adds it to listView.
		// With false it only inflates a hidden footer into view and does not attach it.
		if (flag) {
			LayoutInflater inflater = LayoutInflater.from(HomeworkActivty.this);
			view = inflater.inflate(R.layout.list_more,null);
			footerButton = (TextView) view.findViewById(R.id.button_more);
			footerProgressBarLayout=(LinearLayout) view.findViewById(R.id.linearlayout);
			footerProgressBarLayout.setVisibility(View.GONE);
			// 点击加载更多时触发事件
			footerButton.setText("点击获取更多");
			footerButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The next page loads only when the last visible position is the footer and
					// scrolling is idle. With 20 rows loaded, rows sit at
					// positions 0 to 19 and the footer at 20, so lastItem must equal mylist.size()
					// (the rows of either list; list holds no weekly reports).
					if (lastItem == mylist.size() && scrollStates == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
						footerButton.setVisibility(View.GONE);
						footerProgressBarLayout.setVisibility(View.VISIBLE);
						// After a one-second delay the next page is fetched. The list then scrolls
						// back to the first row that was visible when the bottom was reached,
						// because showHomeworkList sets a new adapter.
						new Handler().postDelayed(new Runnable() {
							public void run() {
								 loadHomeworkList();
								 listView.setSelectionFromTop(visibleItemCounts,0);
								 footerButton.setVisibility(View.VISIBLE);
								 footerProgressBarLayout.setVisibility(View.GONE);
							}
						}, 1000);
					}
				}
			});
			listView.addFooterView(view);
		} else {
			LayoutInflater inflater = LayoutInflater.from(HomeworkActivty.this);
			view = inflater.inflate(R.layout.list_more,null);
			view.setVisibility(View.GONE);
		}
	}

	
	/**
	 * 以特定信息弹出信息对话框（message是信息）
	 */
	public void showDialog(String message) {
		// Modal notice with one button; the null listener means the button just closes it.
		Dialog dialog = new AlertDialog.Builder(HomeworkActivty.this)
				.setTitle("提示信息").setMessage(message)
				.setPositiveButton(" 确 定 ", null).create();
		dialog.show();
		return;
	}
	/**
	 * Fetches one weekly report for the chosen week and course and fills four tables (cognitive
	 * level, knowledge type, math content for math only, knowledge points). It then starts the
	 * chart image load and shows the weekly panel.
	 */
	public void getWeekReport(){
		dailrun.run();
		StuHomewrokWeeksReport model = server.getWeekReprot(user.getStu_infoid(),
				whwModel.getCourse(),whwModel.getWeeks());
		// The report's course decides both whether the math-only table is shown and how many image
		// slots are used.
		select_subject  = Integer.parseInt(whwModel.getCourse());
		if(model!=null){
			String times_value = "群体平均值"+model.getStatetimes()+"\t\t\t个人认知敏感度"+model.getMytimes();
			times_text.setText(times_value);
			String renzhi_cls_value = "分类\n记忆\n理解\n应用\n分析\n评价\n创新\n总计";
			String renzhi_a_value = "总题数\n";
			String renzhi_b_value = "正确数\n";
			String renzhi_c_value = "正确率\n";
			int renzhi_sun_a = 0;
			int renzhi_sun_b = 0;
			Double renzhi_sun_c = 0.0;
			// A category counts only when its total is non-null and positive. Otherwise its row
			// shows "——" and is left out of the sums, so the total row covers answered categories
			// only.
			if(model.getEx_attribute_a_a()!=null && model.getEx_attribute_a_a()>0){
				renzhi_a_value += model.getEx_attribute_a_a() + "\n";
				renzhi_b_value += model.getEx_attribute_a_b() + "\n";
				// The stored rate is a fraction; for example 0.756 times 100 is shown as 76% after
				// rounding to 0 places.
				renzhi_c_value += MathExtend.round(model.getEx_attribute_a_c()*100, 0) + "%\n";
				renzhi_sun_a += model.getEx_attribute_a_a();
				renzhi_sun_b += model.getEx_attribute_a_b();
			}else{
				renzhi_a_value += "——" + "\n";
				renzhi_b_value += "——" + "\n";
				renzhi_c_value += "——" + "\n";
			}
			if(model.getEx_attribute_b_a()!=null && model.getEx_attribute_b_a()>0){
				renzhi_a_value += model.getEx_attribute_b_a() + "\n";
				renzhi_b_value += model.getEx_attribute_b_b() + "\n";
				renzhi_c_value += MathExtend.round(model.getEx_attribute_b_c()*100, 0) + "%\n";
				renzhi_sun_a += model.getEx_attribute_b_a();
				renzhi_sun_b += model.getEx_attribute_b_b();
			}else{
				renzhi_a_value += "——" + "\n";
				renzhi_b_value += "——" + "\n";
				renzhi_c_value += "——" + "\n";
			}
			if(model.getEx_attribute_c_a()!=null && model.getEx_attribute_c_a()>0){
				renzhi_a_value += model.getEx_attribute_c_a() + "\n";
				renzhi_b_value += model.getEx_attribute_c_b() + "\n";
				renzhi_c_value += MathExtend.round(model.getEx_attribute_c_c()*100, 0) + "%\n";
				renzhi_sun_a += model.getEx_attribute_c_a();
				renzhi_sun_b += model.getEx_attribute_c_b();
			}else{
				renzhi_a_value += "——" + "\n";
				renzhi_b_value += "——" + "\n";
				renzhi_c_value += "——" + "\n";
			}
			if(model.getEx_attribute_d_a()!=null && model.getEx_attribute_d_a()>0){
				renzhi_a_value += model.getEx_attribute_d_a() + "\n";
				renzhi_b_value += model.getEx_attribute_d_b() + "\n";
				renzhi_c_value += MathExtend.round(model.getEx_attribute_d_c()*100, 0) + "%\n";
				renzhi_sun_a += model.getEx_attribute_d_a();
				renzhi_sun_b += model.getEx_attribute_d_b();
			}else{
				renzhi_a_value += "——" + "\n";
				renzhi_b_value += "——" + "\n";
				renzhi_c_value += "——" + "\n";
			}
			if(model.getEx_attribute_e_a()!=null && model.getEx_attribute_e_a()>0){
				renzhi_a_value += model.getEx_attribute_e_a() + "\n";
				renzhi_b_value += model.getEx_attribute_e_b() + "\n";
				renzhi_c_value += MathExtend.round(model.getEx_attribute_e_c()*100, 0) + "%\n";
				renzhi_sun_a += model.getEx_attribute_e_a();
				renzhi_sun_b += model.getEx_attribute_e_b();
			}else{
				renzhi_a_value += "——" + "\n";
				renzhi_b_value += "——" + "\n";
				renzhi_c_value += "——" + "\n";
			}
			if(model.getEx_attribute_f_a()!=null && model.getEx_attribute_f_a()>0){
				renzhi_a_value += model.getEx_attribute_f_a() + "\n";
				renzhi_b_value += model.getEx_attribute_f_b() + "\n";
				renzhi_c_value += MathExtend.round(model.getEx_attribute_f_c()*100, 0) + "%\n";
				renzhi_sun_a += model.getEx_attribute_f_a();
				renzhi_sun_b += model.getEx_attribute_f_b();
			}else{
				renzhi_a_value += "——" + "\n";
				renzhi_b_value += "——" + "\n";
				renzhi_c_value += "——" + "\n";
			}
			// The total rate is the correct sum divided by the total sum via MathExtend.divide
			// with 2 as its last argument, times 100. Unlike the other tables it is rounded to 2
			// places here.
			renzhi_sun_c = MathExtend.round((MathExtend.divide(renzhi_sun_b, renzhi_sun_a, 2))*100,2);
			renzhi_a_value += renzhi_sun_a;
			renzhi_b_value += renzhi_sun_b;
			renzhi_c_value += renzhi_sun_c + "%" ;
			renzhi_cls.setText(renzhi_cls_value);
			renzhi_a.setText(renzhi_a_value);
			renzhi_b.setText(renzhi_b_value);
			renzhi_c.setText(renzhi_c_value);
			String zhishi_cls_value = "分类\n事实性知识\n概念性知识\n程序性知识\n元认知知识\n总计";
			String zhishi_a_value = "总题数\n";
			String zhishi_b_value = "正确数\n";
			String zhishi_c_value = "正确率\n";
			int sun_a = 0;
			int sun_b = 0;
			Double sun_c = 0.0;
			// Same row rules as the cognitive table, for the four knowledge-type categories.
			if(model.getEx_attribute_g_a()!=null && model.getEx_attribute_g_a()>0){
				zhishi_a_value += model.getEx_attribute_g_a() + "\n";
				zhishi_b_value += model.getEx_attribute_g_b() + "\n";
				zhishi_c_value += MathExtend.round(model.getEx_attribute_g_c()*100, 0) + "%\n";
				sun_a += model.getEx_attribute_g_a();
				sun_b += model.getEx_attribute_g_b();
			}else{
				zhishi_a_value += "——" + "\n";
				zhishi_b_value += "——" + "\n";
				zhishi_c_value += "——" + "\n";
			}
			if(model.getEx_attribute_h_a()!=null && model.getEx_attribute_h_a()>0){
				zhishi_a_value += model.getEx_attribute_h_a() + "\n";
				zhishi_b_value += model.getEx_attribute_h_b() + "\n";
				zhishi_c_value += MathExtend.round(model.getEx_attribute_h_c()*100, 0) + "%\n";
				sun_a += model.getEx_attribute_h_a();
				sun_b += model.getEx_attribute_h_b();
			}else{
				zhishi_a_value += "——" + "\n";
				zhishi_b_value += "——" + "\n";
				zhishi_c_value += "——" + "\n";
			}
			if(model.getEx_attribute_i_a()!=null && model.getEx_attribute_i_a()>0){
				zhishi_a_value += model.getEx_attribute_i_a() + "\n";
				zhishi_b_value += model.getEx_attribute_i_b() + "\n";
				zhishi_c_value += MathExtend.round(model.getEx_attribute_i_c()*100, 0) + "%\n";
				sun_a += model.getEx_attribute_i_a();
				sun_b += model.getEx_attribute_i_b();
			}else{
				zhishi_a_value += "——" + "\n";
				zhishi_b_value += "——" + "\n";
				zhishi_c_value += "——" + "\n";
			}
			if(model.getEx_attribute_j_a()!=null && model.getEx_attribute_j_a()>0){
				zhishi_a_value += model.getEx_attribute_j_a() + "\n";
				zhishi_b_value += model.getEx_attribute_j_b() + "\n";
				zhishi_c_value += MathExtend.round(model.getEx_attribute_j_c()*100, 0) + "%\n";
				sun_a += model.getEx_attribute_j_a();
				sun_b += model.getEx_attribute_j_b();
			}else{
				zhishi_a_value += "——" + "\n";
				zhishi_b_value += "——" + "\n";
				zhishi_c_value += "——" + "\n";
			}
			sun_c = MathExtend.round((MathExtend.divide(sun_b, sun_a, 2))*100,0);
			zhishi_a_value += sun_a;
			zhishi_b_value += sun_b;
			zhishi_c_value += sun_c + "%" ;
			zhishi_cls.setText(zhishi_cls_value);
			zhishi_a.setText(zhishi_a_value);
			zhishi_b.setText(zhishi_b_value);
			zhishi_c.setText(zhishi_c_value);
			// Only math (code 2) has the content table; for other courses its views, chart and
			// divider are hidden.
			if(select_subject==2){
				String neirong_cls_value = "分类\n数与代数\n空间与图形\n统计与概率\n综合与实践\n总计";
				String neirong_a_value = "总题数\n";
				String neirong_b_value = "正确数\n";
				String neirong_c_value = "正确率\n";
				int neirong_sun_a = 0;
				int neirong_sun_b = 0;
				Double neirong_sun_c = 0.0;
				if(model.getEx_attribute_k_a()!=null && model.getEx_attribute_k_a()>0){
					neirong_a_value += model.getEx_attribute_k_a() + "\n";
					neirong_b_value += model.getEx_attribute_k_b() + "\n";
					neirong_c_value += MathExtend.round(model.getEx_attribute_k_c()*100, 0) + "%\n";
					neirong_sun_a += model.getEx_attribute_k_a();
					neirong_sun_b += model.getEx_attribute_k_b();
				}else{
					neirong_a_value += "——" + "\n";
					neirong_b_value += "——" + "\n";
					neirong_c_value += "——" + "\n";
				}
				if(model.getEx_attribute_l_a()!=null && model.getEx_attribute_l_a()>0){
					neirong_a_value += model.getEx_attribute_l_a() + "\n";
					neirong_b_value += model.getEx_attribute_l_b() + "\n";
					neirong_c_value += MathExtend.round(model.getEx_attribute_l_c()*100, 0) + "%\n";
					neirong_sun_a += model.getEx_attribute_l_a();
					neirong_sun_b += model.getEx_attribute_l_b();
				}else{
					neirong_a_value += "——" + "\n";
					neirong_b_value += "——" + "\n";
					neirong_c_value += "——" + "\n";
				}
				if(model.getEx_attribute_m_a()!=null && model.getEx_attribute_m_a()>0){
					neirong_a_value += model.getEx_attribute_m_a() + "\n";
					neirong_b_value += model.getEx_attribute_m_b() + "\n";
					neirong_c_value += MathExtend.round(model.getEx_attribute_m_c()*100, 0) + "%\n";
					neirong_sun_a += model.getEx_attribute_m_a();
					neirong_sun_b += model.getEx_attribute_m_b();
				}else{
					neirong_a_value += "——" + "\n";
					neirong_b_value += "——" + "\n";
					neirong_c_value += "——" + "\n";
				}
				if(model.getEx_attribute_n_a()!=null && model.getEx_attribute_n_a()>0){
					neirong_a_value += model.getEx_attribute_n_a() + "\n";
					neirong_b_value += model.getEx_attribute_n_b() + "\n";
					neirong_c_value += MathExtend.round(model.getEx_attribute_n_c()*100, 0) + "%\n";
					neirong_sun_a += model.getEx_attribute_n_a();
					neirong_sun_b += model.getEx_attribute_n_b();
				}else{
					neirong_a_value += "——" + "\n";
					neirong_b_value += "——" + "\n";
					neirong_c_value += "——" + "\n";
				}
				neirong_sun_c = MathExtend.round((MathExtend.divide(neirong_sun_b, neirong_sun_a, 2))*100,0);
				neirong_a_value += neirong_sun_a;
				neirong_b_value += neirong_sun_b;
				neirong_c_value += neirong_sun_c + "%" ;
				neirong_cls.setText(neirong_cls_value);
				neirong_a.setText(neirong_a_value);
				neirong_b.setText(neirong_b_value);
				neirong_c.setText(neirong_c_value);
				neirong_cls.setVisibility(View.VISIBLE);
				neirong_a.setVisibility(View.VISIBLE);
				neirong_b.setVisibility(View.VISIBLE);
				neirong_c.setVisibility(View.VISIBLE);
				image_c.setVisibility(View.VISIBLE);
				fenxian.setVisibility(View.VISIBLE);
				neirong_title.setVisibility(View.VISIBLE);
			}else{
				neirong_cls.setVisibility(View.GONE);
				neirong_a.setVisibility(View.GONE);
				neirong_b.setVisibility(View.GONE);
				neirong_c.setVisibility(View.GONE);
				image_c.setVisibility(View.GONE);
				fenxian.setVisibility(View.GONE);
				neirong_title.setVisibility(View.GONE);
			}

			String dian_cls_value = "分类\n";
			String dian_a_value = "错误数\n";
			String dian_b_value = "正确数\n";
			String dian_c_value = "正确率\n";
			// The four points arrays are parallel: name, count, correct count and rate. points4
			// must hold numbers, since parseDouble throws otherwise.
			for(int i = 0; i < model.getPoints1().length; i++){
				dian_cls_value += model.getPoints1()[i] + "\n";
				dian_a_value += model.getPoints2()[i] + "\n";
				dian_b_value += model.getPoints3()[i] + "\n";
				dian_c_value += MathExtend.round(Double.parseDouble(model.getPoints4()[i])*100, 0) + "%\n";
			}
			// wrong answers in all: every question less the right ones
			dian_a_value += renzhi_sun_a - renzhi_sun_b;
			// The points table's total row reuses the cognitive sums and rate instead of summing
			// its own rows.
			dian_b_value += renzhi_sun_b;
			dian_c_value += renzhi_sun_c + "%" ;
			dian_cls.setText(dian_cls_value);
			dian_a.setText(dian_a_value);
			dian_b.setText(dian_b_value);
			dian_c.setText(dian_c_value);
			// Math reports use four chart slots (a, b, c, d); other courses use three, with image
			// d moved to slot 2.
			if(select_subject==2){
				imageDataPath = new String[4];
			}else{
				imageDataPath = new String[3];
			}
			
			// Empty strings and the literal text "null" from the server both count as no image,
			// and leave the slot null.
			if(model.getImage_a()!=null && !model.getImage_a().equals("") && !model.getImage_a().equals("null")){
				imageDataPath[0] = "http://homework.example/" + model.getImage_a();
				System.out.println(imageDataPath[0]);
			}
			if(model.getImage_b()!=null && !model.getImage_b().equals("") && !model.getImage_b().equals("null")){
				imageDataPath[1] = "http://homework.example/" + model.getImage_b();
			}
			if(select_subject==2){
				if(model.getImage_c()!=null && !model.getImage_c().equals("") && !model.getImage_c().equals("null")){
					imageDataPath[2] = "http://homework.example/" + model.getImage_c();
				}
				if(model.getImage_d()!=null && !model.getImage_d().equals("") && !model.getImage_d().equals("null")){
					imageDataPath[3] = "http://homework.example/" + model.getImage_d();
				}
			}else{
				if(model.getImage_d()!=null && !model.getImage_d().equals("") && !model.getImage_d().equals("null")){
					imageDataPath[2] = "http://homework.example/" + model.getImage_d();
				}
			}
			// thread1 is used only as a Runnable, wrapped in a new Thread each time, so this works
			// on every report.
			new Thread(thread1).start();
			list_layout.setVisibility(View.GONE);
			homework_week.setVisibility(View.VISIBLE);
			goneLayout = R.id.homework_week;
			infopd.dismiss();
		}else{
			showDialog("暂无数据");
			infopd.dismiss();
		}
}
	/**
	 * Chart image URLs by slot; null entries are skipped by getImgView. It is rebuilt by each
	 * getWeekReport call.
	 */
	String[] imageDataPath = null;
	/**
	 * 在子线程中向Handler投递加载图片的任务。
	 */
	Thread thread1 = new Thread() {
		// Posts getImageRun to cwjHandler1, so the image download itself runs on that handler's
		// thread.
		@Override
		public void run() {
			cwjHandler1.post(getImageRun);
		}
	};
	/**
	 * Created during activity construction, so it is bound to the main thread's looper.
	 */
	Handler cwjHandler1 = new Handler();
	Runnable getImageRun = new Runnable() {
		@Override
		public void run() {
			getImgView(imageDataPath);
		}
	};
	/**
	 * i counts every slot, null ones included, so each index always maps to the same image view;
	 * skipped slots keep their previous bitmap.
	 */
	public void getImgView(String[] paths){
		if(paths!=null && paths.length>0){
			int i = 0;
			for(String path : paths){
				if(path != null && !path.equals("")){
					Bitmap bitmap = server.getImage(path);
					switch (i)
					{

						case 0:
							image_a.setImageBitmap(bitmap);
							break;
						case 1:
							image_b.setImageBitmap(bitmap);
							break;
						case 2:
							// Slot 2 holds image c for math and image d for other courses,
							// matching how getWeekReport filled the array.
							if(select_subject==2){
								image_c.setImageBitmap(bitmap);
							}else{
								image_d.setImageBitmap(bitmap);
							}
							break;
						case 3:
							image_d.setImageBitmap(bitmap);
							break;
						default:
							break;
					}
				}
				i++;
			}
		}
	}
	
	/**
	 * 返回按钮：根据当前显示的布局返回上一层页面
	 * 
	 */
	class op_back implements View.OnClickListener {
		/**
		 * Undoes the step that set goneLayout: it shows the panel underneath and resets goneLayout
		 * and the title to match. Back from the home panel finishes the activity.
		 */
		@Override
		public void onClick(View v) {

			switch (goneLayout) {
			case R.id.homework_index:
				finish();
				break;
			case R.id.to_homework_layout: // 我要留作业

				// The form's selections are left as they are; showToHomework resets them on the
				// next opening.
				homework_index.setVisibility(View.VISIBLE);
				to_homework_layout.setVisibility(View.GONE);
				goneLayout = R.id.homework_index;
				dis_title.setText("成长宝");

				break;
			case R.id.list_layout: // 留作业列表

				// Resets paging, the displayed rows and their models so the next list opens from the
				// first page.
				pagesize = "0";
				mylist.clear();
				list.clear();
				weeklist.clear();
				homework_index.setVisibility(View.VISIBLE);
				list_layout.setVisibility(View.GONE);
				goneLayout = R.id.homework_index;
				dis_title.setText("成长宝");

				break;
			case R.id.homework_info_layout: // 留作业作业详情页面布局

				// Leaves the list rows and paging as they are, so returning shows the same list.
				list_layout.setVisibility(View.VISIBLE);
				homework_info_layout.setVisibility(View.GONE);
				goneLayout = R.id.list_layout;
				dis_teacher.setVisibility(View.INVISIBLE);
		

				break;
			case R.id.homework_tips_info: // 留作业作业题详情页面布局
				homework_tips_info.setVisibility(View.GONE);
				homework_info_layout.setVisibility(View.VISIBLE);
				// With log_flag set the next back finishes; otherwise it returns to the list and
				// the 详情 button comes back.
				if(log_flag){
					goneLayout = R.id.homework_index;
				}else{
					goneLayout = R.id.homework_info_layout;
					dis_teacher.setVisibility(View.VISIBLE);
				}

				break;
			case R.id.homework_about: // 关于留作业页面布局

				homework_index.setVisibility(View.VISIBLE);
				homework_about.setVisibility(View.GONE);
				goneLayout = R.id.homework_index;
				break;
			case R.id.homework_week: // 留作业反馈数据显示页面布局
				// The weekly panel always returns to the list it was opened from.
				list_layout.setVisibility(View.VISIBLE);
				homework_week.setVisibility(View.GONE);
				goneLayout = R.id.list_layout;
			}
		}
	}

	
}
