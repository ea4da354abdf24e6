/*
 * Constant lists behind the app's pickers. Screens pick an entry by position, and several lists
 * store that position, or position plus one, instead of the text. Reordering or inserting entries
 * therefore changes what earlier saved values mean.
 */
package com.galvetro.utils;

/**
 * Fixed lists shown in the app's choosers. province and pandc are parallel: pandc[i] holds the
 * cities of province[i], and entry 0 of each is the "no selection" placeholder.
 */
public class StringUtil {

	// 省份（直辖市按城市名查询地区）
	public static final String[] province = { "选择省", "直辖市", "辽宁省", "江苏省", "广东省" };

	// 各省城市，与province一一对应
	public static final String[][] pandc = {
			{ "选择市" },
			{ "北京市", "上海市", "天津市", "重庆市" },
			{ "沈阳市", "大连市", "鞍山市" },
			{ "南京市", "苏州市", "无锡市" },
			{ "广州市", "深圳市", "珠海市" } };

	// 学校类型
	public static final String[] school_type = { "小学", "初中", "完中" };

	// 小学科目（年级 < 6）
	public static final String[] subject1 = { "语文", "数学", "英语" };

	// 初中科目（年级 >= 6）
	public static final String[] subject2 = { "语文", "数学", "英语", "物理", "化学", "生物", "政治", "历史", "地理" };

	// 服务器科目中可显示的科目
	public static final String[] out_subject = { "语文", "数学", "英语", "物理", "化学", "生物", "政治", "历史", "地理" };

	// 区域评价科目
	public static final String[] area_study_subject1 = { "语文", "数学", "英语" };
	/**
	 * AreaStudyActivityTest expects a student stored at grade 6 to be offered exactly this list.
	 */
	public static final String[] area_study_subject3 = { "语文", "数学", "英语", "物理", "化学", "生物", "政治", "历史", "地理" };

	// 考试名称，id依次为1到4
	public static final String[] examName = { "上学期期中", "上学期期末", "下学期期中", "下学期期末" };

	// 作业科目，位置加1为科目代码（1语文 2数学 3英语）
	public static final String[] homework_subject = { "语文", "数学", "英语" };

	// 作业时间（分钟），免费用户只能选第一项
	public static final String[] homework_hour = { "10", "20", "30", "40", "50", "60" };

	// 成长记录类别，按位置保存
	public static final String[] growup_classify = { "学习", "品德", "体育", "艺术", "社会实践" };

	// 成长记录用时（小时），位置加1为保存的小时数
	public static final String[] growup_hour = { "1", "2", "3", "4", "5" };
}
