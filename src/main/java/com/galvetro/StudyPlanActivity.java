/*
 * Builds a study-plan table from server answers and lets the parent ask for a new plan. onCreate
 * reads webid and stu_state from the saved user and requests the efficiency table once. It then
 * either shows a message or hands the answer to showTable. showTable rebuilds the rows and refills
 * subNameList and targets, which the send button reads in step to build the request for
 * getLearnLayout; that answer goes through showTable again. The rows are built in code by addRow
 * rather than taken from a layout.
 */
package com.galvetro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvetro.model.GetData;
import com.galvetro.model.Score;
import com.galvetro.model.UserInfo;
import com.galvetro.model.dao.SqlDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

/**
 * 学习管理: per subject the weekly study hours, the latest score, the efficiency and the planned
 * score and hours (getXiaoLv). The parent enters a target score per subject and the total hours
 * available, and getLearnLayout answers the hours that reach the targets. 学习时间 opens
 * SubjectHourActivity, whose back returns here.
 */
public class StudyPlanActivity extends Activity implements View.OnClickListener {

	private Button dis_back, dis_teacher, send_subject;
	private TextView dis_title, plan_message;
	private LinearLayout homebutton, plan_table, plan_input;
	private EditText total_time;
	private GetData getData;
	private String webid;
	int stu_state;
	/** The subjects of the shown table and their target score fields, in the same order. */
	List<String> subNameList = new ArrayList<String>();
	List<EditText> targets = new ArrayList<EditText>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.study_plan_layout);

		dis_back = (Button) findViewById(R.id.dis_back);
		dis_title = (TextView) findViewById(R.id.dis_title);
		dis_teacher = (Button) findViewById(R.id.dis_teacher);
		homebutton = (LinearLayout) findViewById(R.id.homebutton);
		plan_message = (TextView) findViewById(R.id.plan_message);
		plan_table = (LinearLayout) findViewById(R.id.plan_table);
		plan_input = (LinearLayout) findViewById(R.id.plan_input);
		total_time = (EditText) findViewById(R.id.total_time);
		send_subject = (Button) findViewById(R.id.send_subject);

		UserInfo userinfo = new SqlDao(this).getUserInfoByDb();
		webid = userinfo.getWebid();
		stu_state = userinfo.getStu_state();

		dis_title.setText("学习管理");
		dis_teacher.setText("学习时间");
		dis_back.setOnClickListener(this);
		homebutton.setOnClickListener(this);
		dis_teacher.setOnClickListener(this);
		send_subject.setOnClickListener(this);

		getData = new GetData(this);
		// userflag is "0" for a student the school feeds and "1" otherwise, as on the other screens.
		HashMap<Integer, Score> map = getData.getXiaoLv(stu_state != 0 ? "0" : "1", webid);
		// A one-entry answer whose subject holds "2" or "3" is a status rather than data; any
		// other one-entry answer falls to showTable, which shows its subject as the message.
		if (map != null && map.size() == 1 && "2".equals(map.get(0).getSubject())) {
			showMessage("暂无学习时间，请先记录学习时间");
		} else if (map != null && map.size() == 1 && "3".equals(map.get(0).getSubject())) {
			showMessage("暂无考试成绩，无法计算学习效率");
		} else {
			showTable(map);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dis_back:
		case R.id.homebutton:
			finish();
			break;
		case R.id.dis_teacher:
			Intent intent = new Intent();
			intent.setClass(StudyPlanActivity.this, SubjectHourActivity.class);
			intent.putExtra("function", "sutdy_plan");
			startActivity(intent);
			// This screen finishes before SubjectHourActivity starts, so the table is requested
			// again when the user comes back.
			finish();
			break;
		case R.id.send_subject:
			String layoutinfo = "";
			for (int i = 0; i < targets.size(); i++) {
				String target = targets.get(i).getText().toString().trim();
				// A target passes when Double.parseDouble accepts it, so "90" and "85.5" pass,
				// while an empty field stops the send at that subject.
				if (!isNumber(target)) {
					showDialog("请输入" + subNameList.get(i) + "的计划成绩");
					return;
				}
				// Pairs are joined as name,target with !#! between subjects, e.g. 语文 90 and 数学
				// 85.5 give "语文,90!#!数学,85.5".
				layoutinfo += (i == 0 ? "" : "!#!") + subNameList.get(i) + "," + target;
			}
			String total = total_time.getText().toString().trim();
			if (!isNumber(total)) {
				showDialog("请输入可用的总时间");
				return;
			}
			showTable(getData.getLearnLayout(layoutinfo, total, webid));
			break;
		}
	}

	/**
	 * Shows a table answer (rows keyed from 0, the 合计 row last) or, for a one-row answer, the
	 * message that row carries (输入数据错误!, 无可行解!, 无界解!); a failed request shows the
	 * network message and keeps the table.
	 */
	public void showTable(HashMap<Integer, Score> map) {
		if (map == null) {
			showMessage("网络异常,请确认网络是否连接");
			return;
		}
		if (map.size() == 1) {
			showMessage(map.get(0).getSubject());
			return;
		}
		plan_message.setVisibility(View.GONE);
		// The old rows and both lists are cleared together, so index i in subNameList and targets
		// always refers to the same subject.
		plan_table.removeAllViews();
		subNameList.clear();
		targets.clear();
		addRow(null, "科目", "学习时间", "成绩", "效率", "计划成绩", "计划时间");
		for (Score score : new TreeMap<Integer, Score>(map).values()) {
			EditText target = null;
			// The 合计 row gets no input field, so it is left out of both lists and never sent.
			if (!"合计".equals(score.getSubject())) {
				target = new EditText(this);
				target.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
				subNameList.add(score.getSubject());
				targets.add(target);
			}
			// The target field is filled with the answer's planned score, so after getLearnLayout
			// the typed targets are replaced by the returned values.
			addRow(target, score.getSubject(), score.getDate(), score.getScores(),
					score.getXiaolv(), score.getJihuascore(), score.getJihuadate());
		}
		// The input area is hidden when the table has no subject rows, e.g. when only 合计 is
		// present.
		plan_input.setVisibility(subNameList.isEmpty() ? View.GONE : View.VISIBLE);
	}

	/** One table row; target, when given, is the planned-score cell the parent edits. */
	private void addRow(EditText target, String... cells) {
		LinearLayout row = new LinearLayout(this);
		for (int i = 0; i < cells.length; i++) {
			// Column 4 is 计划成绩. An EditText can stand in there because it extends TextView, and
			// the header row passes null, so all of its cells are plain text.
			TextView cell = i == 4 && target != null ? target : new TextView(this);
			cell.setText(cells[i] == null ? "" : cells[i]);
			cell.setTextColor(0xFF222222);
			// A width of 0 with weight 1 gives every column an equal share of the row.
			row.addView(cell, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
		plan_table.addView(row);
	}

	private void showMessage(String message) {
		plan_message.setText(message);
		plan_message.setVisibility(View.VISIBLE);
	}

	private void showDialog(String message) {
		new AlertDialog.Builder(this).setTitle("提示信息").setMessage(message)
				.setPositiveButton(" 确 定 ", null).create().show();
	}

	/**
	 * Used only for validation: the parsed value is discarded and the original text is sent.
	 */
	private static boolean isNumber(String s) {
		try {
			Double.parseDouble(s);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}
}
