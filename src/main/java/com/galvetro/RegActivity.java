/*
 * Runs a phone-number registration flow as one screen whose pages are LinearLayouts shown and
 * hidden in place, with layoutGONE always naming the page now on screen. A number entered on the
 * first page is looked up through GetData; a known student leads to a summary page and then the
 * password page with state 0. Otherwise state becomes 1 and the user searches schools by province,
 * city, type and keyword, pages through results or types a school in, fills in student details and
 * reaches the same password page. The password button then either updates the existing record or
 * registers a new one, stores the user through SqlDao and opens LoadActivity. The back button uses
 * op_backLayout for the fixed page-to-parent map, and op_backLayout2 for a single return to the
 * page saved in layoutVISIBLE.
 */
package com.galvetro;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.galvetro.model.GetData;
import com.galvetro.model.PageList;
import com.galvetro.model.RegInfo;
import com.galvetro.model.SchoolInfo;
import com.galvetro.model.StudentInfo;
import com.galvetro.model.UserInfo;
import com.galvetro.model.dao.SqlDao;
import com.galvetro.model.server.SocietyServer;
import com.galvetro.utils.StringUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class RegActivity extends Activity implements OnClickListener{
	/**
	 * Phone number read from num_name when the first page is submitted; getStudentInfo and both
	 * registration branches of the password page send this value.
	 */
	private String num ;
	private LinearLayout model_num_success;
	private LinearLayout student_success;
	private LinearLayout updata_password;
	private LinearLayout homebutton;
	private LinearLayout select_school;
	private LinearLayout system_set_laylot;
	private LinearLayout school_list;
	private LinearLayout reg_user_info;
	private LinearLayout add_school;
	
	private EditText num_name;
	private TextView stu_name;
	private TextView stu_school;
	private TextView stu_class;
	private TextView stu_area;
	private StudentInfo stu_info;
	private Button send_success;
	private Button send_user_loginname;
	private Button send_user_pass;
	private EditText stu_pass;
	private EditText stu_pass2;
	
	private Spinner province;
	private Spinner city;
	private Spinner school_type;
	private EditText school_keyword;
	
	private TextView dis_title;
	private Button dis_back;
	private Button sech_school_btn;
	private Spinner stu_grade;
	private Spinner stu_sex;
	private Spinner stu_classes;
	private Spinner stu_nation;
	private Spinner stu_years;
	
	private EditText stu_name_edit;
	private EditText stu_guardian;
	private EditText stu_idcard;
	private EditText stu_brondate_yy;
	private EditText stu_brondate_mm;
	private EditText stu_brondate_dd;
	private Button stuinfo_next;
	
	private EditText school_edit;
	private TextView school_edit_area;
	private Button school_next;
	
	/**
	 * The page currently on screen; both back handlers hide it and several branches read its id.
	 */
	private LinearLayout layoutGONE;//显示布局
	/**
	 * Page that op_backLayout2 shows on the next back press; set together with installing that
	 * handler.
	 */
	private LinearLayout layoutVISIBLE;//隐藏布局
	
	/**
	 * Grows in step with list_map, one entry per result row, so a clicked row's position indexes
	 * the matching SchoolInfo here.
	 */
	private List<SchoolInfo>  school_List=new ArrayList<SchoolInfo>();
	private List<HashMap<String, String>> list_map = new ArrayList<HashMap<String, String>>();
	/**
	 * 适配器
	 */
	ArrayAdapter<String> province_adapter;
	ArrayAdapter<String> city_adapter;
	ArrayAdapter<String> stu_grade_adapter;
	ArrayAdapter<String> stu_sex_adapter;
	ArrayAdapter<String> stu_classes_adapter;
	ArrayAdapter<String> stu_nation_adapter;
	ArrayAdapter<String> stu_years_adapter;
	ArrayAdapter<String> school_type_adapter;
	/**
	 * School
	 */
	String province_name="";
	String city_name="";
	String schoolType="";
	String schoolKeyword="";
	/**
	 * Page marker sent to getSchoolInfo; starts at "0" for each new search and is then replaced by
	 * the PageList size value after every non-empty page.
	 */
	String pagesize = "0";
	/**
	 * Number of non-empty result pages loaded for the current search; when it equals the PageList
	 * count the footer turns into "add school".
	 */
	int size = 0;
    /**
     * Index of the last visible row when the list is scrolled to the bottom, set in onScroll; the
     * "more" footer only loads when it equals school_List.size().
     */
    private int lastItem;//ListView中最后一样的下标值
	
	SchoolInfo selectedSchool = null;
	
	
	/**
	 * firstVisibleItem captured at the bottom of the list, used to scroll back to the same place
	 * after the adapter is rebuilt; scrollStates holds the last scroll state reported.
	 */
	private int visibleItemCounts;
	private int scrollStates;
	private ListView listView;
	private TextView footerButton;
	private LinearLayout footerProgressBarLayout;
	/**
	 * Ids parallel to the grade spinner entries built in setSpinnerValue; select_grade holds the
	 * id of the chosen entry and is "-1" while the prompt entry is selected.
	 */
	String[] grade_id;
	String select_grade="";
	private View view;//加载更多的自定义布局
	
	/**
	 * Chooses the password-page action: 0 updates an existing student record with stu_info, 1
	 * registers a new student from the search and detail pages; only the paths that lead to the
	 * school search set it to 1.
	 */
	int state =0;
	/**
	 * 进度条
	 */
	private ProgressDialog infopd;	
	/**
	 * Binds every page and widget, shows only the phone-number page and sets it as layoutGONE so
	 * the first back press leaves for LoadActivity. The school-type spinner stores display text
	 * that the search button later turns into a code, and a "more" footer is attached to the
	 * result list before any adapter exists.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.function);
		
		model_num_success = (LinearLayout)findViewById(R.id.model_num_success);
		student_success = (LinearLayout)findViewById(R.id.student_success);
		updata_password  =(LinearLayout)findViewById(R.id.updata_password);
		homebutton =(LinearLayout)findViewById(R.id.homebutton);	
		select_school=(LinearLayout)findViewById(R.id.select_school);
		system_set_laylot =(LinearLayout)findViewById(R.id.system_set_laylot);
		school_list=(LinearLayout)findViewById(R.id.school_list);//显示属于列表
		reg_user_info =(LinearLayout)findViewById(R.id.reg_user_info);//显示学生详细信息
		add_school =(LinearLayout)findViewById(R.id.add_school);	
		
		/**model_num_success
		 * 
		 */		
		send_user_loginname=(Button)findViewById(R.id.send_user_loginname);
		num_name =(EditText)findViewById(R.id.num_name);
		/***
		 * student_success
		 * stu_name,stu_school,stu_class,send_success
		 */
		stu_name=(TextView)findViewById(R.id.stu_name);
		stu_school=(TextView)findViewById(R.id.stu_school);
		stu_class=(TextView)findViewById(R.id.stu_class);
		send_success=(Button)findViewById(R.id.send_success);
		
		send_user_pass =(Button)findViewById(R.id.send_user_pass);
		stu_pass=(EditText)findViewById(R.id.stu_pass);
		stu_pass2=(EditText)findViewById(R.id.stu_pass2);
		
		stu_area =(TextView)findViewById(R.id.stu_area);
		
		dis_title=(TextView)findViewById(R.id.dis_title);
		dis_back=(Button)findViewById(R.id.dis_back);
		/**
		 * select_school
		 * province,city
		 * school_keyword
		 * sech_school_btn
		 */	
		province =(Spinner)findViewById(R.id.province);
		city=(Spinner)findViewById(R.id.city);
		school_type=(Spinner)findViewById(R.id.p1);
		school_keyword=(EditText)findViewById(R.id.school_keyword);
		sech_school_btn=(Button)findViewById(R.id.sech_school_btn);
		listView = (ListView) findViewById(R.id.listView);
		
		/***
		 * school_edit,,school_edit_area,school_next;
		 */
		school_edit=(EditText)findViewById(R.id.school_edit);
		school_edit_area=(TextView)findViewById(R.id.school_edit_area);
		school_next=(Button)findViewById(R.id.school_next);
		
		
		/**
		 *  model_num_success,student_success,updata_password,select_school,add_school,
		 */
		model_num_success.setVisibility(View.VISIBLE);
		select_school.setVisibility(View.GONE);
		student_success.setVisibility(View.GONE);
		updata_password.setVisibility(View.GONE);
		system_set_laylot.setVisibility(View.GONE);
		school_list.setVisibility(View.GONE);//显示属于列表
		reg_user_info.setVisibility(View.GONE);//显示学生详细信息
		add_school.setVisibility(View.GONE);
		// Rows have no click action until a search fills the list.
		listView.setOnItemClickListener(null);
		/**
		 * 注册点击事件
		 */
		send_user_loginname.setOnClickListener(this);
		send_success.setOnClickListener(this);
		send_user_pass.setOnClickListener(this);
		layoutGONE=model_num_success;
		dis_back.setOnClickListener(new op_backLayout());		

		sech_school_btn.setOnClickListener(this);
		school_next.setOnClickListener(this);
		dis_title.setText("用户注册");
		homebutton.setVisibility(View.GONE);//去掉首页
		/*
		 * 注册id初始化
		 */
		num_name.setInputType(InputType.TYPE_CLASS_NUMBER);
		
		// Province choice drives the city spinner through selectListener, which rebuilds the city
		// adapter on every selection.
		province_adapter = new ArrayAdapter<String>(this,android.R.layout.simple_dropdown_item_1line,StringUtil.province);
		province_adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		province.setPrompt("选择地区");
        province.setAdapter(province_adapter);
        province.setOnItemSelectedListener(selectListener);
        city.setPrompt("选择地区");
       
        school_type_adapter =new ArrayAdapter<String> (this,android.R.layout.simple_dropdown_item_1line,StringUtil.school_type);
        school_type_adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        school_type.setAdapter(school_type_adapter);
        school_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
        	public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
        		schoolType = StringUtil.school_type[position];
        	}
        	public void onNothingSelected(AdapterView<?> parent) {
        	}
        });
        
        stu_name_edit =(EditText)findViewById(R.id.stu_name_edit);
        stu_guardian=(EditText)findViewById(R.id.stu_guardian);
        stu_idcard =(EditText)findViewById(R.id.stu_idcard);
        stu_sex=(Spinner)findViewById(R.id.stu_sex);
        stu_brondate_yy =(EditText)findViewById(R.id.stu_brondate_yy);
        stu_brondate_mm =(EditText)findViewById(R.id.stu_brondate_mm);
        stu_brondate_dd =(EditText)findViewById(R.id.stu_brondate_dd);
        stu_grade =(Spinner)findViewById(R.id.stu_grade);
        stu_classes =(Spinner)findViewById(R.id.stu_classes);
        stu_nation=(Spinner)findViewById(R.id.stu_nation);
        stu_years =(Spinner)findViewById(R.id.stu_years);
        stuinfo_next=(Button)findViewById(R.id.stuinfo_next);
      
        stu_brondate_yy.setInputType(InputType.TYPE_CLASS_NUMBER);
        stu_brondate_mm.setInputType(InputType.TYPE_CLASS_NUMBER);
        stu_brondate_dd.setInputType(InputType.TYPE_CLASS_NUMBER);
        stuinfo_next.setOnClickListener(this);
        // Adds the initial "more" footer; a new search removes it and adds a fresh one.
        showFiitButton(true);
	}
	/**
	 * Uses the province position as a row index into StringUtil.pandc, so that table needs one
	 * city array per entry of StringUtil.province, in the same order; each selection replaces the
	 * city adapter, which resets the city choice.
	 */
	private AdapterView.OnItemSelectedListener selectListener=new AdapterView.OnItemSelectedListener() {   
        @Override   
        /**  
         * parent 就是Spinner  
         * v      就是spinner中的textview  
         * position  就是当前选择的位置下标  
         * id  就是当前选择的位置ID  
         */  
        public void onItemSelected(AdapterView parent,View v,int position,long id){
        	int pos =  province.getSelectedItemPosition(); 
        	city_adapter =new ArrayAdapter<String> (RegActivity.this,
        			android.R.layout.simple_dropdown_item_1line,StringUtil.pandc[pos]); 
        	city.setAdapter(city_adapter);
        }   
	    public void onNothingSelected(AdapterView arg0) {   	    	
	    } 
	};
	/**
	 * 获取学生信息数据
	 */
	public void getStudentInfo(){
		// Runs on the thread that owns cwjHandler because it arrives through mUpdateResults. A
		// returned record forwards its state to cwjHandler as arg1, while a null record goes
		// straight to the school search with state 1 and closes the progress dialog opened by
		// dailrun.
		GetData getData = new GetData(RegActivity.this);	
		stu_info = getData.getStudentInfo(num);
		Message msg = cwjHandler.obtainMessage();
		if(stu_info!=null){
			msg.arg1 = stu_info.getState();
			cwjHandler.sendMessage(msg);
			// Drops any still-queued post of mUpdateResults so the lookup does not run twice for
			// one submit.
			cwjHandler.removeCallbacks(mUpdateResults);
		}else{
			model_num_success.setVisibility(View.GONE);
			select_school.setVisibility(View.VISIBLE);
			layoutGONE=select_school;	
			state=1;
			infopd.dismiss();
		}
	}
	/**
	 * Needs stu_info to be non-null; fills the summary texts and swaps the phone page for the
	 * summary page, making it the page that back returns from.
	 */
	public  void showStudentInfo(){
		stu_name.setText("学生姓名："+stu_info.getName());
		stu_school.setText("所在学校："+stu_info.getSchool());
		stu_class.setText("所在班级："+stu_info.getStu_grade()+stu_info.getStu_class()+"班");
		stu_area.setText("所在地区："+stu_info.getArea());
		
		model_num_success.setVisibility(View.GONE);
		student_success.setVisibility(View.VISIBLE);
		layoutGONE=student_success;
	}
	final Runnable mUpdateResults = new Runnable() {
	    public void run() {
	    	getStudentInfo();
		}
	};
	
	/**
	 * Wrapped in a new Thread when the number is submitted; its run only posts mUpdateResults, so
	 * the lookup itself runs through cwjHandler's looper, which is the main thread's because the
	 * handler is created as a field when the activity is constructed.
	 */
	Thread thread = new Thread(){
		public void run(){
			cwjHandler.post(mUpdateResults);
		}
	};
	/**
	 * Branches on the arg1 state value set by getStudentInfo: 0 shows the found student and hides
	 * the keyboard, 1 opens the school search with state 1, 2 shows a dialog offering a call or
	 * close; other values take no branch.
	 */
	Handler cwjHandler = new Handler(){
		
		public void	 handleMessage(Message msg){
			if(msg!=null&&msg.arg1==0){
				showStudentInfo();	
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);  
		        imm.hideSoftInputFromWindow(num_name.getWindowToken(),0);  
		        infopd.dismiss();
			}else if(msg!=null&&msg.arg1==1){
				model_num_success.setVisibility(View.GONE);
				select_school.setVisibility(View.VISIBLE);
				layoutGONE=select_school;
				state=1;
				infopd.dismiss();
			}else if(msg!=null&&msg.arg1==2){
			 	Dialog dialog = new AlertDialog.Builder(RegActivity.this)  
	            .setTitle("提示信息")  
	            .setMessage("该用户已经存在\n请直接登录或拨打客服电话：13000000000")  
	            .setPositiveButton("拨打电话", new DialogInterface.OnClickListener() {
		
					public void onClick(DialogInterface dialog, int whichButton) {
						// ACTION_CALL dials at once rather than opening the dialer, which requires
						// the CALL_PHONE permission.
						Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+"13000000000"));       
				        startActivity(intent);
				        infopd.dismiss();
					}  
	            })  
	            .setNegativeButton("关闭", new DialogInterface.OnClickListener() {  
	                public void onClick(DialogInterface dialog, int whichButton) {  
	                	infopd.dismiss();
	                    dialog.cancel();  
	                }  
	            }).create();
				dialog.show();
	 		}
		}
	};
	/**
	 * Creates and shows a fresh progress dialog on every run and stores it in infopd, which the
	 * lookup and later handlers dismiss.
	 */
	Runnable dailrun = new Runnable() {
		@Override
		public void run() {
			infopd = new ProgressDialog(RegActivity.this);
			infopd.setTitle("提示");
			infopd.setMessage("正在加载数据 \n请您稍候。");
			infopd.show();
		}
	};
	/**
	 * Dispatches by the id of the clicked button; each case either shows a dialog or moves to
	 * another page and updates layoutGONE.
	 */
	public void onClick(View v) {
		Dialog dialog;
		switch (v.getId()) {
		
		case R.id.send_user_loginname:
			 // Accepted only if non-empty and exactly 11 characters; for example a 10-digit entry
			 // gets the length dialog and no lookup starts.
			 num = num_name.getText().toString();
			 if(num!=null&&!(num.equals(""))){
					if(num.length()!=11){
						 dialog = new AlertDialog.Builder(RegActivity.this)  
			            .setTitle("提示信息")  
			            .setMessage("请输入11位手机号码")  
			            .setPositiveButton(" 确 认 ", new DialogInterface.OnClickListener() {		
							public void onClick(DialogInterface dialog, int whichButton) {
								dialog.cancel();
							}  
			            }).create();
						dialog.show();
					}else{
						
						// The progress dialog is shown first so infopd exists before
						// getStudentInfo or cwjHandler dismisses it.
						dailrun.run();
						new Thread(thread).start();
						InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);  
				        imm.hideSoftInputFromWindow(num_name.getWindowToken(), 0);  
					}				
			 }else{				
					dialog = new AlertDialog.Builder(RegActivity.this)  
		            .setTitle("提示信息")  
		            .setMessage("手机号不能为空！")  
		            .setPositiveButton(" 确 认 ", new DialogInterface.OnClickListener() {
			
						public void onClick(DialogInterface dialog, int whichButton) {
							dialog.cancel();
						}  
		            }).create();
					dialog.show();
			 }
			break;
		case R.id.send_success:
			student_success.setVisibility(View.GONE);
			updata_password.setVisibility(View.VISIBLE);
			layoutGONE=updata_password;
			layoutVISIBLE=student_success;
			// Back from the password page must return to the summary page, which is not in
			// op_backLayout's map, so a one-shot op_backLayout2 is installed.
			dis_back.setOnClickListener(new op_backLayout2());
			break;
		// Requires a student name, then rejects each spinner still on its prompt entry, checked in
		// order grade, class, enrolment year; only the first failing check shows its dialog.
		case R.id.stuinfo_next:
			if(stu_name_edit.getText()!=null&&!stu_name_edit.getText().toString().equals("")){
				if(stu_grade.getSelectedItem()!=null&&stu_grade.getSelectedItem().toString().equals("当前年级")){
					showDialog("请选择年级");
					infopd.dismiss();
				}else{
					if(stu_classes.getSelectedItem()!=null&&stu_classes.getSelectedItem().toString().equals("当前班级")){
						showDialog("请选择班级");
						infopd.dismiss();
					}else{
						if(stu_years.getSelectedItem()!=null&&stu_years.getSelectedItem().toString().equals("入学年份")){
							showDialog("请选择入学年份");
							infopd.dismiss();
						}else{
							// Passing all checks moves to the password page, and the next back
							// press returns here through op_backLayout2.
							reg_user_info.setVisibility(View.GONE );
							updata_password.setVisibility(View.VISIBLE);
							layoutGONE=updata_password;
							layoutVISIBLE=reg_user_info;
							dis_back.setOnClickListener(new op_backLayout2());
						}
					}
				}
			}else{
				showDialog("请输入学生姓名");
				infopd.dismiss();
			}
		
			break;
		// A typed-in school name must be non-empty and pass checkNameChinese; it becomes a
		// SchoolInfo with id "0" that the new-student registration sends.
		case R.id.school_next:	
			if(school_edit.getText().toString()!=null&&!school_edit.getText().toString().equals("")){
				if(checkNameChinese(school_edit.getText().toString())==false){
					String message ="学校名称只能输入中文";
					showDialog(message);
				}else{					
					selectedSchool = new SchoolInfo(); 
					selectedSchool.setSchool_name(school_edit.getText().toString());
					selectedSchool.setSchool_id("0");
					// Grade entries depend on the schoolType code left by the last search, so they
					// follow the type chosen there.
					setSpinnerValue();
					reg_user_info.setVisibility(View.VISIBLE);
					add_school.setVisibility(View.GONE);
					layoutGONE=reg_user_info;
					// Back from the details page returns to the result list instead of the
					// add-school page.
					layoutVISIBLE=school_list;
					dis_back.setOnClickListener(new op_backLayout2());
				}
			}else{
				String message ="请输入学校名称";
				showDialog(message);
			}
			
			break;
		case R.id.sech_school_btn:
			// The province and city checks reject the entries whose text equals the prompt strings
			// compared here; both failures show the same dialog.
			if(province.getSelectedItem().toString()!=null&&!province.getSelectedItem().toString().equals("选择省")){
				if(city.getSelectedItem().toString()!=null&&!city.getSelectedItem().toString().equals("选择市")){
					if(school_keyword.getText()!=null&&!school_keyword.getText().toString().equals("")){
					if(!checkNameChinese(school_keyword.getText().toString())){
						String message = "学校名称关键字只能输入中文";
						showDialog(message);
						infopd.dismiss();
					}else{
						province_name=province.getSelectedItem().toString();
						city_name=city.getSelectedItem().toString();
						// Turns the displayed type into the code sent to the server. If the type
						// spinner is left on the same entry, a second search finds schoolType
						// already holding "1" (for example), matches no branch and keeps the code.
						if(schoolType.equals("小学")){
							schoolType="0";
						}else if(schoolType.equals("初中")){
							schoolType="1";
						}else if(schoolType.equals("完中")){
							schoolType="2";
						}
						schoolKeyword=school_keyword.getText().toString();
						// 新的搜索从第一页开始：清空上次的结果，放回"更多"按钮
						pagesize="0";
						size=0;
						school_List.clear();
						list_map.clear();
						listView.setOnItemClickListener(null);
						listView.removeFooterView(view);
						showFiitButton(true);
						// Fetches the first page synchronously with pagesize "0" and appends it to
						// the emptied lists.
						toSelectSchool();
						school_list.setVisibility(View.VISIBLE);
						select_school.setVisibility(View.GONE);
						layoutGONE=school_list;
						// Scroll tracking starts only after a first search, since the footer click
						// relies on the values it records.
						listView.setOnScrollListener(listViewListener);
					}	
					}else{
						String message = "请输入学校名称关键字";
						showDialog(message);
						infopd.dismiss();
					}
				}else{
					String message = "请选择地区";
					showDialog(message);
					infopd.dismiss();
				}
				}else{
				String message = "请选择地区";
				showDialog(message);
				infopd.dismiss();
			}
			break;
		case R.id.send_user_pass:
			String pass = stu_pass.getText().toString();
			String pass2 = stu_pass2.getText().toString();
			
			// Both fields must match exactly; on a mismatch a dialog clears both fields.
			if(pass.equals(pass2)){		
				if(state==0){
					GetData getData = new GetData(RegActivity.this);	
					// The existing record's web id goes with the phone number and new password;
					// the reply is read as a boolean, so only a case-insensitive "true" counts as
					// success and null counts as failure.
					String str_data = getData.updatePassword(num, pass,Integer.toString(stu_info.getWebId()),"0",null);
					if(Boolean.parseBoolean(str_data)){
						SqlDao dao = new SqlDao(RegActivity.this);
						UserInfo user = new UserInfo();
						user.setLoginName(num);
						user.setPassWord(pass);
						user.setWebid(Integer.toString(stu_info.getWebId()));
						user.setStu_state(1);
						user.setStu_year(stu_info.getStu_year());
						user.setF_id(stu_info.getF_id());
						// Keeps a single local user: with no stored login name the row is
						// inserted, otherwise row "1" and the login info are overwritten.
						if(dao.getUserInfoByDb().getLoginName()==null){
							dao.add("user_info", user);
						}else{
							dao.update("user_info", user, "1");
							dao.updateLoginInfo(user);
						}
						Intent intent = new Intent();
						intent.setClass(RegActivity.this, LoadActivity.class);
						startActivity(intent);		
						RegActivity.this.finish();
					}else{
						showDialog("注册失败，手机号重复，请拨打客服电话！");
						infopd.dismiss();
					}
				}else{
					// Builds the new-student request from the search location, the chosen or typed
					// school and the detail spinners.
					RegInfo model = new RegInfo();
					model.setCity_name(city_name);
					model.setGrade(select_grade);
					model.setPhone(num);
					model.setProvince_name(province_name);
					model.setPwd(pass);
					model.setSchoolid(selectedSchool.getSchool_id());
					model.setSchoolname(selectedSchool.getSchool_name());
					model.setStuname(stu_name_edit.getText().toString());
					// Class text drops its suffix, so "3班" is sent as "3"; sex is sent as the
					// spinner position, 0 for the first entry and 1 for the second.
					model.setClasses(stu_classes.getSelectedItem().toString().replace("班", ""));
					model.setStusex(Integer.toString(stu_sex.getSelectedItemPosition()));
					model.setYears(stu_years.getSelectedItem().toString());
					SocietyServer societyServer = new SocietyServer(RegActivity.this);					
					String str_data =  societyServer.clientregister(model);
					// Any non-null reply other than "false" is taken as success and stored as the
					// user's web id.
					if(str_data!=null&&!str_data.equals("false")){
						SqlDao dao = new SqlDao(RegActivity.this);
						UserInfo user = new UserInfo();
						user.setLoginName(num);
						user.setPassWord(pass);
						user.setWebid(str_data);
						user.setStu_state(0);
						user.setStu_year(model.getYears());
						user.setF_id(null);
						if(dao.getUserInfoByDb().getLoginName()==null){
							dao.add("user_info", user);
						}else{
							dao.update("user_info", user, "1");
							dao.updateLoginInfo(user);
						}
						infopd.dismiss();
						Intent intent = new Intent();
						intent.setClass(RegActivity.this, LoadActivity.class);
						startActivity(intent);		
						RegActivity.this.finish();
					}else{
						showDialog("注册失败，手机号重复，请拨打客服电话！");
						infopd.dismiss();
					}
				}
			}else{
				new AlertDialog.Builder(RegActivity.this)  
	            .setTitle("提示信息")  
	            .setMessage("密码输入错误\n请重新输入")  
	            .setPositiveButton(" 确 认 ", new DialogInterface.OnClickListener() {
		
					public void onClick(DialogInterface dialog, int whichButton) {
						 stu_pass.setText("");
						 stu_pass2.setText("");
						 dialog.cancel(); 
					} 
	            })  
	            .create().show();
			}
			break;
		}
	}
	/**
	 * Plain message dialog; its button has no listener, so pressing it only closes the dialog.
	 */
	public void showDialog(String message){
		Dialog dialog= new AlertDialog.Builder(RegActivity.this)  
	    .setTitle("提示信息")  
	    .setMessage(message)  
	    .setPositiveButton(" 确 定 ", null)
	    .create();
		dialog.show();	            
	}
	/**
	 * Requests one page for the stored province, city, type code, page marker and keyword on the
	 * calling thread.
	 */
	public void toSelectSchool(){	
		SocietyServer societyServer = new SocietyServer(RegActivity.this);
		PageList pagelist = societyServer.getSchoolInfo(province_name,city_name,null,schoolType,pagesize,schoolKeyword);
		// A null PageList is treated as a network failure; the list and page counters stay as they
		// were.
		if(pagelist==null){
			showDialog("网络连接存在异常\n请检查网络，稍候再试。");
		}else{
			showSchoolList(pagelist);
		}
	}
	/**
	 * A non-empty page is appended to school_List and list_map and the whole list is re-bound to a
	 * new adapter, which is why the footer click scrolls back afterwards. An empty or null page
	 * clears list_map, shows a single "no school found" row and switches the footer to "add
	 * school".
	 */
	public void showSchoolList(PageList pagelist){
		if(pagelist.getList()!=null&&pagelist.getList().size()!=0){	
			List<Object> page_schoollist = pagelist.getList();
			for(Object schoolmodel:page_schoollist){
				SchoolInfo model = (SchoolInfo)schoolmodel;
				school_List.add(model);
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("ItemTitle", model.getSchool_name());
				list_map.add(map);		
			}
			SimpleAdapter exchangeSendSchedule = new SimpleAdapter(this,list_map, 
					R.layout.exchange_message_item, new String[] { "ItemTitle" }, 
					new int[] { R.id.item_title });        
			listView.setAdapter(exchangeSendSchedule);   
			// Row position indexes school_List; choosing a school fills the detail spinners and
			// opens the details page.
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					selectedSchool = school_List.get(arg2);
					if(selectedSchool!=null){
						setSpinnerValue();
						reg_user_info.setVisibility(View.VISIBLE );
						school_list.setVisibility(View.GONE);
						layoutGONE=reg_user_info;
					}
				}
			});
			// For example, with a count of 3 the first two pages leave the "more" footer, and the
			// third page makes size 3 and swaps it for "add school".
			++size;
			if(pagelist.getCount()==size){
				showFiitButton(false);
			}		
			pagesize=pagelist.getSize();
			
			
		}else{
			// Only the display rows are cleared here; school_List keeps its entries.
			if(list_map!=null&&list_map.size()!=0) list_map.clear();	//清空数据集合等待新数据到来		
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("ItemTitle", "没有搜索到学校\n请返回重新搜索或点击下面“添加学校”");
			list_map.add(map);	
			SimpleAdapter exchangeSendSchedule = new SimpleAdapter(this,list_map, 
					R.layout.exchange_message_item, new String[] { "ItemTitle" }, 
					new int[] { R.id.item_title });        
			listView.setAdapter(exchangeSendSchedule);  
			showFiitButton(false);
		}
	}
	/**
	 * True for characters in the CJK ideograph blocks and also in the punctuation and
	 * half-width/full-width blocks, so full-width letters and digits pass while ASCII letters and
	 * digits fail.
	 */
	public boolean isChinese(char c){
		Character.UnicodeBlock ub=Character.UnicodeBlock.of(c);
		if(ub==Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
				||ub==Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
				||ub==Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
				||ub==Character.UnicodeBlock.GENERAL_PUNCTUATION
				||ub==Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
				||ub==Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS){
				return true;
		}
		return false;
		
	}
	/**
	 * All characters must pass isChinese; for example "No.1中学" fails at 'N'. An empty name returns
	 * true because the loop never runs, so callers check emptiness first.
	 */
	public boolean checkNameChinese(String name){
		boolean res=true; 
		char [] cTemp = name.toCharArray();
		for(int i=0; i< name.length();i++){
			if(!isChinese(cTemp[i])){
				res = false;
				break;
			}
		}
		return res;
	}
	/**
	 * Replaces each ASCII digit with one numeral character, digit by digit rather than by place
	 * value: "第12中学" becomes "第一二中学"; other characters are kept.
	 */
	public String toChineseNumerals(String schoolKeyword){
		char []chars =schoolKeyword.toCharArray();
		int i=0;
		for(char m:chars){
			switch(m){
			case '0':			
				chars[i]= '零';
				break;
			case '1':
				chars[i]= '一';
				break;
			case '2':
				chars[i]= '二';
				break;
			case '3':
				chars[i]= '三';
				break;
			case '4':
				chars[i]= '四';
				break;
			case '5':
				chars[i]= '五';
				break;
			case '6':
				chars[i]= '六';
				break;
			case '7':
				chars[i]= '七';
				break;
			case '8':
				chars[i]= '八';
				break;
			case '9':
				chars[i]= '九';
				break;
			}
			i++;
		}
	    StringBuffer sb = new StringBuffer();
	    sb.append(chars);
		return sb.toString();
	}
	// 向ListView添加加载更多项
    public void showFiitButton(boolean flag) {
    	// True builds a new "more" footer with its progress area hidden; false replaces the
    	// current footer with one labelled "add school". Either way the view field is overwritten
    	// with the new footer, so a later removeFooterView call targets the newest one.
    	if(flag){
    		LayoutInflater inflater = LayoutInflater.from(this);
       	    view= inflater.inflate(R.layout.list_more, null);  
           	footerButton=(TextView) view.findViewById(R.id.button_more);
           	footerProgressBarLayout=(LinearLayout) view.findViewById(R.id.linearlayout);
           	footerProgressBarLayout.setVisibility(View.GONE);
           	footerButton.setText("点击获取更多学校信息");
           	footerButton.setOnClickListener(new View.OnClickListener() {
    					public void onClick(View v) {// 监听到按钮后开始加载数据
                		 //判断是否滚动到底部
                		if ((lastItem == school_List.size()) && (scrollStates == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)) {
                			 //隐藏按钮和显示进度条
                			footerButton.setVisibility(View.GONE);
                			// The click only loads when the list is idle and the footer row is the
                			// last visible one: with 20 schools plus the footer, rows 0 to 20
                			// exist, and lastItem 20 equals school_List.size() 20.
                			footerProgressBarLayout.setVisibility(View.VISIBLE);
                			// 开始加载更多数据
                			Handler handle = new Handler();            
                			// Posted to a main-thread Handler after 1000 ms, so the progress bar
                			// is shown before the synchronous fetch runs.
                			Runnable runSchoolAdd = new Runnable() {
                			public void run() {
                				toSelectSchool();
                				// The adapter is replaced inside toSelectSchool, which resets the
                				// list position; this scrolls back to the row that was first
                				// visible at the bottom.
                				listView.setSelectionFromTop(visibleItemCounts, 0);
                				footerButton.setVisibility(View.VISIBLE);
                				footerProgressBarLayout.setVisibility(View.GONE);
                			}  
                			};    
                			handle.postDelayed(runSchoolAdd, 1000);
                		}
                    }  
                });  
           	 listView.addFooterView(view);
    	}else{
    		   // The "add school" footer opens the manual-entry page, from which back returns to
    		   // the result list.
    		   listView.removeFooterView(view);
    		   LayoutInflater inflater = LayoutInflater.from(this);
          	   view= inflater.inflate(R.layout.list_more, null);
        	   footerButton=(TextView) view.findViewById(R.id.button_more);
        	   footerButton.setText("添加学校");
        	   footerButton.setOnClickListener(new View.OnClickListener() {
        		   public void onClick(View v) {// 显示添加学校界面
        			   add_school.setVisibility(View.VISIBLE );
       				   school_list.setVisibility(View.GONE);
       				   layoutGONE=add_school; 
        		   }
        	   });
        	   listView.addFooterView(view);
    	}
    }
	/**
	 * Records the scroll state and the bottom-of-list positions that the "more" footer click
	 * compares against.
	 */
	private AbsListView.OnScrollListener listViewListener = new AbsListView.OnScrollListener() {
	    
	    /**滚动状态改变时调用,下面是三个状态 SCROLL_STATE_FLING 滚动过程中用户手指快速移动滑动列表 SCROLL_STATE_IDLE
		 * 列表滚动停止 SCROLL_STATE_TOUCH_SCROLL 用户手指正在接触屏幕 
		 * view:该view就是ListView 
	     * scrollState: 当滚动状态改变时传入的 当前的滚动状态
	     */
	    public void onScrollStateChanged(AbsListView view, int scrollState) {
	        scrollStates = scrollState;
	    }
	    /** 
	     * 滚动是调用 
	     * 第一个可见项的索引号 可见项的个数 列表项的总数目 
	     */
	    //判断当前的listView的界面有没有被滑到底部
	    public void onScroll(AbsListView view, int firstVisibleItem,
	            int visibleItemCount, int totalItemCount) {
	        // Only acts once the last row (the footer counts as a row) is on screen.
	        if((firstVisibleItem + visibleItemCount)>=totalItemCount) {  
	        			visibleItemCounts = firstVisibleItem;  
	            		// Index of the last visible row; compared with school_List.size() in the
	            		// footer click.
	            		lastItem = firstVisibleItem + visibleItemCount - 1;// 数据集最后一项的索引
	            		listView.removeFooterView(view);
	        }
	    }
	};
	/**
	 * Rebuilds the sex, grade, class and enrolment-year spinners each time a school is chosen or
	 * typed in. Grade entries and their grade_id values are chosen by the schoolType code "0", "1"
	 * or "2".
	 */
	public void setSpinnerValue(){
		stu_sex_adapter = new ArrayAdapter<String> (this,android.R.layout.simple_dropdown_item_1line,
				new String[]{"男","女"});
		stu_sex_adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		stu_sex.setPrompt("选择性别");
		stu_sex.setAdapter(stu_sex_adapter);
		
		
		// Entry 0 of each grade list is the prompt with id "-1"; for example in the "1" list,
		// "初二年级" at index 2 maps to "7".
		String [] grade=null;
		if(schoolType.equals("0")){
			grade =new String[]{"当前年级","一年级","二年级","三年级","四年级","五年级","六年级"};
			grade_id=new String[]{"-1","0","1","2","3","4","5"};
		}else if(schoolType.equals("1")){
			grade=new String[]{"当前年级","初一年级","初二年级","初三年级"};
			grade_id=new String[]{"-1","6","7","8"};
		}else if(schoolType.equals("2")){
			grade=new String[]{"当前年级","一年级","二年级","三年级","四年级","五年级","六年级",
					"七年级","八年级","九年级"};
			grade_id=new String[]{"-1","0","1","2","3","4","5","6","7","8"};
		}
		stu_grade_adapter = new ArrayAdapter<String> (this,android.R.layout.simple_dropdown_item_1line,grade); 
		stu_grade_adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		stu_grade.setPrompt("选择年级");
		stu_grade.setAdapter(stu_grade_adapter);
		stu_grade.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Reads the id at the same index as the chosen entry, so grade and grade_id must
				// stay the same length.
				select_grade=grade_id[arg2];		
			}
			public void onNothingSelected(AdapterView<?> arg0) {
			}
			
		});
		// 20 entries: the prompt at index 0, then "1班" through "19班".
		String [] classes=new String[20];
		classes[0]= "当前班级";
		for(int i=1;i<20;i++){
			classes[i]=Integer.toString(i)+"班";
		}
		stu_classes_adapter =new ArrayAdapter<String> (this,android.R.layout.simple_dropdown_item_1line,classes);
		stu_classes_adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		stu_classes.setPrompt("选择班级");
		stu_classes.setAdapter(stu_classes_adapter);
		
		// 12 entries: the prompt, then for a current year Y the values Y-2 at index 1 down to Y-12
		// at index 11.
		Calendar  cal = Calendar.getInstance();
		int max_year  = cal.get(Calendar.YEAR);
		String [] years=new String[12];
		years[0]="入学年份";
		for(int i=1;i<12;i++){
			years[i]=Integer.toString(max_year-i-1);
		}
		stu_years_adapter =new ArrayAdapter<String> (this,android.R.layout.simple_dropdown_item_1line,years);
		stu_years_adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		stu_years.setPrompt("选择入学年份");
		stu_years.setAdapter(stu_years_adapter);		
	}
	/**
	 * Back button handler. It hides the current page and shows its parent page. From select_school
	 * it leaves the registration flow for SetActivity, from model_num_success for LoadActivity.
	 */
	class  op_backLayout implements OnClickListener {
		/**
		 * Maps each page to its parent: student_success returns to the phone page, school_list and
		 * reg_user_info to select_school, and add_school to school_list. Any other id only hides
		 * the current page.
		 */
		public void onClick(View v) {
			layoutGONE.setVisibility(View.GONE);
			switch(layoutGONE.getId()){
			case R.id.model_num_success:
				startActivity(new Intent(RegActivity.this, LoadActivity.class));
				RegActivity.this.finish();
				break;
			case R.id.student_success:
				model_num_success.setVisibility(View.VISIBLE);
				layoutGONE=model_num_success;				
				break;	
			case R.id.select_school:
				Intent intent = new Intent();
				intent.setClass(RegActivity.this, SetActivity.class);
				startActivity(intent);
				RegActivity.this.finish();
				break;
			case R.id.school_list:
				select_school.setVisibility(View.VISIBLE);
				layoutGONE=select_school;
				break;	
			case R.id.reg_user_info:
				select_school.setVisibility(View.VISIBLE);
				layoutGONE=select_school;
				break;	
			case R.id.add_school:
				school_list.setVisibility(View.VISIBLE);
				layoutGONE=school_list;
				break;
			}
		}
	}
	class  op_backLayout2 implements OnClickListener {
		
		/**
		 * One-shot back: shows the saved page, makes it current and puts op_backLayout back, so
		 * the following press uses the fixed page map.
		 */
		public void onClick(View v) {
			layoutGONE.setVisibility(View.GONE);
			layoutVISIBLE.setVisibility(View.VISIBLE);
			layoutGONE=layoutVISIBLE;
			dis_back.setOnClickListener(new op_backLayout());
		}
		
	}
}
