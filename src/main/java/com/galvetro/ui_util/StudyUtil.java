/*
 * Helpers for study screens. They pick an exam and the exam before it, whose subject scores are
 * then fetched through GetData. They also turn a grade index into its label and build the list of
 * exam names with ids and date suffixes.
 */
package com.galvetro.ui_util;

import android.widget.TextView;

import com.galvetro.model.ExamName;
import com.galvetro.model.GetData;
import com.galvetro.model.ScoreName;
import com.galvetro.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StudyUtil {


	public HashMap<String, Double> getScoremap(GetData getData,List<ExamName> list,String exam_name, String webid, TextView textView) {
		

		
		String examid = "";
		String lastexamid = "";
		// With a name, the matching exam and the one before it are used: "B" in a list [A id 7, B
		// id 9] gives examid 9 and lastexamid 7. If no name matches, both ids stay empty and the
		// label is not changed.
		if(exam_name!=null&&!exam_name.equals("")){
		for (int i = 0; i < list.size(); i++) {
			if (exam_name.equals(list.get(i).getName())) {
				examid = list.get(i).getId();
				// The first exam has no predecessor, so "0" is sent in its place.
				if (i == 0) {
					lastexamid = "0";
				} else {
					lastexamid = list.get(i - 1).getId();
				}
				textView.setText(list.get(i).getName());
				break;
			}
		}
		}else{
			// Without a name, the last exam in the list is used. An empty list throws
			// IndexOutOfBoundsException here.
			int pos = list.size()-1;
			examid = list.get(pos).getId();
			if (pos == 0) {
				lastexamid = "0";
			} else {
				lastexamid = list.get(pos-1).getId();
			}
			textView.setText(list.get(pos).getName());
		}
		return getData.getSubject(webid,examid,lastexamid);
	}
	
	/**
	 * Indices 0 to 8 map to grade labels, and any other value returns an empty string.
	 */
	public String setGradeAndSubject(int pos) {
		String grade = "";
		switch (pos) {
		case 0:
			grade = "一年级";
			break;
		case 1:
			grade = "二年级";
			break;
		case 2:
			grade = "三年级";
			break;
		case 3:
			grade = "四年级";
			break;
		case 4:
			grade = "五年级";
			break;
		case 5:
			grade = "六年级";
			break;
		case 6:
			grade = "初一年级";
			break;
		case 7:
			grade = "初二年级";
			break;
		case 8:
			grade = "初三年级";
			break;
		}

		return grade;
	}
	
	public List<ScoreName> getScoreName() {
		List<ScoreName> list = new ArrayList<ScoreName>();
		int i = 1;
		for (String str : StringUtil.examName) {
			ScoreName scoreName = new ScoreName();
			scoreName.setName(str);
			// Ids count from 1 in the order of StringUtil.examName. Only the first four entries
			// get a date suffix, which starts with a dash, and later entries get none.
			scoreName.setId(Integer.toString(i));
			switch (i) {
			case 1:
				scoreName.setDate("-11-15");
				break;
			case 2:
				scoreName.setDate("-01-30");
				break;
			case 3:
				scoreName.setDate("-04-15");
				break;
			case 4:
				scoreName.setDate("-06-30");
				break;
			}
			i++;
			list.add(scoreName);
		}
		return list;
	}
}
