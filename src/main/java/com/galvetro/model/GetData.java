/*
 * Fetches data from a remote school service over HTTP and turns its XML replies into model
 * objects, lists and maps for the app. Each public method builds a parameter map and passes it,
 * with an endpoint address, to getXmlData. That method wraps the pairs for HttpUrl.getUrl and
 * returns a pull parser over the reply stream, or null. The caller then walks the parser events
 * itself: it either reads tagged child elements into an object, or takes one text blob and splits
 * it into records on "!#!" and fields on commas. The message methods also store parsed items
 * through a SqlDao built from the held Context and read rows back from the local tables.
 * Exceptions are printed and swallowed, so a failure shows up as a null, empty or default result
 * rather than a thrown error.
 */
package com.galvetro.model;

import android.content.Context;
import android.util.Xml;

import com.galvetro.model.dao.SqlDao;
import com.galvetro.model.utils.HttpUrl;
import com.galvetro.utils.MathExtend;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;

/**
 * 获取网络端数据
 */
public class GetData {
	/**
	 * Shared across calls. Each method that saves or reads local rows replaces it with a new
	 * SqlDao built from context, so it only ever holds the DAO created most recently.
	 */
	private SqlDao dao;
	/**
	 * Passed to every SqlDao this class creates. setContext swaps it for later calls, so it must
	 * be set before any method that stores or reads messages.
	 */
	private Context context;
	

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * Only the context is stored here. The DAO is created later, by the methods that touch local
	 * tables.
	 */
	public GetData(Context context) {
		this.context = context;
	}

	/**
	 * 通过url封装参数获取xml文件流
	 * @param url 请求地址
	 * @param map 请求参数
	 * @return xml解析器，未获取到数据时为null
	 */
	public XmlPullParser getXmlData(String url,Map<String,String> map){
		//添加请求参数
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		// Stays null unless a reply stream arrives. Every caller treats null as "no data".
		XmlPullParser parser = null;
		// Each map entry becomes one name/value pair, so HashMap iteration order decides the
		// parameter order. The map must not be null, because this iteration runs outside the try
		// block.
		Iterator<Map.Entry<String, String>> iter = map.entrySet().iterator();    // 遍历 map
		while (iter.hasNext()) {
		  Map.Entry<String, String> entry = iter.next();
		  params.add(new BasicNameValuePair(entry.getKey(),entry.getValue()));
		}
		// 通过URL获取回传的数据
		try {
			// HttpUrl.getUrl performs the request with the collected pairs. A null stream means
			// nothing came back, and the method then returns null.
			InputStream inStream = HttpUrl.getUrl(url, params);
			if(inStream != null){
				// 如果获取到了数据，就对网络请求回传的xml数据进行解析
				parser = Xml.newPullParser();
				// The parser reads lazily, so the stream is consumed only as the caller advances
				// with next(). The text is decoded as UTF-8.
				parser.setInput(inStream, "UTF-8");
			}
		} catch (Exception e) {
			// A failure during the request or parser setup is only printed. parser is then left
			// null, so callers see it exactly as they would see no reply.
			e.printStackTrace();
		}
		return parser;
	}
	
	/**
	 * @param webid 用户id
	 * @return 重要信息实体类
	 */
	public ImportantMessage getImportantMessage(String webid){
		Map<String,String> map = new HashMap<String, String>();
		map.put("", webid);
		String url = "";
		XmlPullParser parser = getXmlData(url, map);
		// Stays null when no reply arrives.
		ImportantMessage model = null;
		// 如果已经将服务器回传的数据准备好了
		if(parser != null)
		{
			// 通过 pull解析器解析服务器回传的xml数据
			try {
				// Pull loop used throughout this class: start from the current event and advance
				// with next() until END_DOCUMENT is reached.
				for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; 
											eventType = parser.next()) {
					switch (eventType) {
						case XmlPullParser.START_DOCUMENT:
							// The object is created at document start. Any reply that begins
							// parsing therefore yields a non-null result, even when none of the
							// known tags appear.
							model = new ImportantMessage();
							break;
						case XmlPullParser.START_TAG:
							// nextText returns the element's text and moves the parser to that
							// element's end tag. Tags with any other name are passed over.
							if("title".equals(parser.getName())){
								model.setTitle(parser.nextText());
							}
							else if("context".equals(parser.getName())){
								model.setContext(parser.nextText());
							}
							else if("sender".equals(parser.getName())){
								model.setSender(parser.nextText());			////传送人员
							}
							else if("sendtime".equals(parser.getName())){
								model.setSendtime(parser.nextText());
							}
							break;
						default:
							break;
					}
				}
			} catch (Exception e) {
				// If the reply is malformed, parsing stops and the object keeps only the fields
				// read up to that point.
				e.printStackTrace();
			}
		}
		return model;
	}
	
	/**
	 * @param webid 用户id
	 * @return 重要信息保存到本地后，本地表中的第一条
	 */
	public ImportantMessage getImportantMessageList(String webid){
		Map<String,String> map = new HashMap<String, String>();
		map.put("studentsId", webid);
		String url = "http://edu-server.example/getInformation.action";
		XmlPullParser parser = getXmlData(url, map);
		ImportantMessage model = null;
		// Set once at least one message element has been stored. It decides whether the result is
		// re-read from the local table.
		boolean saved = false;
		// 如果已经将服务器回传的数据准备好了
		if(parser != null){
			// A fresh DAO is created only when a reply exists, because only then can rows be
			// added.
			dao = new SqlDao(context);
			// 通过 pull解析器解析服务器回传的xml数据
			try {
				for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; 
											eventType = parser.next()) {
					switch (eventType) {
						case XmlPullParser.START_DOCUMENT:
							break;
						case XmlPullParser.START_TAG:
							if("message".equals(parser.getName())){
								// Each message element starts a new object. The child tags that
								// follow fill that object.
								model = new ImportantMessage();
							}
							else if("info".equals(parser.getName())){
								// The reply carries no title, so a fixed placeholder title is set,
								// and the info text becomes the body.
								model.setTitle("无标题");
								model.setContext(parser.nextText());
							}
							else if("sender".equals(parser.getName())){
								model.setSender(parser.nextText());			////传送人员
							}
							else if("sendtime".equals(parser.getName())){
								// Keeps the first 19 characters, which is the length of a
								// "yyyy-MM-dd HH:mm:ss" value. A value with a fractional part
								// after the seconds loses that tail.
								model.setSendtime(parser.nextText().substring(0, 19));
							}
							break;
						case XmlPullParser.END_TAG:
							// The object is written when its message element closes, which is
							// after all of its child fields have been read.
							if("message".equals(parser.getName())){
								if(model != null){
									// Each closed message becomes one row in important_notice.
									// model is not cleared here, but it is replaced below once
									// anything has been saved.
									dao.add("important_notice", model);
									saved = true;
								}
							}
							break;
						default:
							break;
					}
				}
				if(saved){
					// The returned item is the first row of the whole table in the order select
					// gives. It is not necessarily a row received in this call.
					List<Object> objList = dao.select("important_notice", null);
					model = (ImportantMessage)objList.get(0);
				}
			} catch (Exception e) {
				// If parsing fails after some rows were added, those rows stay in the table, and
				// the method returns the object last built instead of a table row.
				e.printStackTrace();
			}
		}
		return model;
	}
	
	/**
	 * @param webid 用户id
	 * @return 未读交流消息保存到本地后，本地表中的第一条
	 */
	public ExchangeMessage getExchangeMessageList(String webid){
		Map<String,String> map = new HashMap<String, String>();
		map.put("studentid", webid);
		String url = "http://edu-server.example/getMessageByStudentid.action";
		XmlPullParser parser = getXmlData(url, map);
		ExchangeMessage model = null;
		// Set once at least one message is stored. It decides whether the result is re-read from
		// exchange_message.
		boolean saved = false;
		// 如果已经将服务器回传的数据准备好了
		if(parser != null){
			dao = new SqlDao(context);
			// 通过 pull解析器解析服务器回传的xml数据
			try {
				for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; 
											eventType = parser.next()) {
					switch (eventType) {
						case XmlPullParser.START_DOCUMENT:
							break;
						case XmlPullParser.START_TAG:
							if("message".equals(parser.getName())){
								// Each message element starts a new object. It is cleared again
								// when that element closes.
								model = new ExchangeMessage();
							}
							else if("title".equals(parser.getName())){
								model.setTitle(parser.nextText());
							}
							else if("context".equals(parser.getName())){
								model.setContext(parser.nextText());
								// Every received message gets typeid "0" at the moment its body is
								// read.
								model.setTypeid("0");
							}
							else if("sender".equals(parser.getName())){
								// A fixed suffix is appended to the sender's name before storing.
								model.setSender(parser.nextText() + "老师");			////传送人员
							}
							else if("sendtime".equals(parser.getName())){
								// The server's sendtime text is never read. The element only
								// triggers stamping with the device's current time in "yyyy-MM-dd
								// HH:mm:ss" form.
								Calendar cal = Calendar.getInstance();
								SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
								String sendtime = df.format(cal.getTime());				//获取当前时间
								model.setSendtime(sendtime);
							}
							else if("senderid".equals(parser.getName())){
								model.setSenderid(parser.nextText());
							}
							break;
						case XmlPullParser.END_TAG:
							if("message".equals(parser.getName())){
								if(model != null){
									// Rows from this endpoint get deposit_type "0".
									// getExchangeMessageList2 writes "1" into the same table.
									model.setDeposit_type("0");
									dao.add("exchange_message", model);
									// Clearing model means a stray message end tag cannot store
									// the same object a second time.
									model = null;
									saved = true;
								}
							}
							break;
						default:
							break;
					}
				}
				if(saved){
					List<Object> objList = dao.select("exchange_message", null);
					// As in getImportantMessageList, the result is the table's first row as select
					// orders it. The last message received is not returned.
					model = (ExchangeMessage)objList.get(0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return model;
	}
	
	/**
	 * @param webid 用户id
	 * @return 未读交流消息保存到本地后，本地表中的第一条
	 */
	public ExchangeMessage getExchangeMessageList2(String webid){
		Map<String,String> map = new HashMap<String, String>();
		// Uses the stu_infoid parameter and a different host. Parsing matches
		// getExchangeMessageList, with two differences: the sender name is kept unchanged, and
		// deposit_type is "1".
		map.put("stu_infoid", webid);
		String url = "http://203.0.113.10:8082/getMessageByStudentid.action";
		XmlPullParser parser = getXmlData(url, map);
		ExchangeMessage model = null;
		boolean saved = false;
		// 如果已经将服务器回传的数据准备好了
		if(parser != null){
			dao = new SqlDao(context);
			// 通过 pull解析器解析服务器回传的xml数据
			try {
				for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; 
											eventType = parser.next()) {
					switch (eventType) {
						case XmlPullParser.START_DOCUMENT:
							break;
						case XmlPullParser.START_TAG:
							if("message".equals(parser.getName())){
								model = new ExchangeMessage();
							}
							else if("title".equals(parser.getName())){
								model.setTitle(parser.nextText());
							}
							else if("context".equals(parser.getName())){
								model.setContext(parser.nextText());
								model.setTypeid("0");
							}
							else if("sender".equals(parser.getName())){
								model.setSender(parser.nextText());			////传送人员
							}
							else if("sendtime".equals(parser.getName())){
								// As in the other exchange method, the device's current time
								// replaces whatever the reply holds for sendtime.
								Calendar cal = Calendar.getInstance();
								SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
								String sendtime = df.format(cal.getTime());				//获取当前时间
								model.setSendtime(sendtime);
							}
							else if("senderid".equals(parser.getName())){
								model.setSenderid(parser.nextText());
							}
							break;
						case XmlPullParser.END_TAG:
							if("message".equals(parser.getName())){
								if(model != null){
									// deposit_type "1" separates these rows from the "0" rows that
									// getExchangeMessageList stores in the same table.
									model.setDeposit_type("1");
									dao.add("exchange_message", model);
									model = null;
									saved = true;
								}
							}
							break;
						default:
							break;
					}
				}
				if(saved){
					List<Object> objList = dao.select("exchange_message", null);
					// The first row of exchange_message is returned. That row may come from either
					// endpoint, because both write to this table.
					model = (ExchangeMessage)objList.get(0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return model;
	}
	
	/**
	 * @param webid 用户id
	 * @return 老师列表
	 */
	public List<Teacher> getTeacherList(String webid){
		Map<String,String> map = new HashMap<String, String>();
		map.put("stu_id", webid);
		String url = "http://edu-server.example/getTeacherInfoByClientStudent.action";
		XmlPullParser parser = getXmlData(url, map);
		// Created only when the loop sees START_DOCUMENT, so it stays null unless parsing actually
		// begins.
		List<Teacher> modelList = null;
		Teacher model = null;
		try {
			for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; 
										eventType = parser.next()) {
				switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						modelList = new ArrayList<Teacher>();
						break;
					case XmlPullParser.START_TAG:
						if("message".equals(parser.getName())){
							model = new Teacher();
						}
						else if("name".equals(parser.getName())){
							model.setName(parser.nextText());
						}
						else if("role".equals(parser.getName())){
							// The role text is stored as subjectName and the telephone text as
							// mobileNum.
							model.setSubjectName(parser.nextText());
						}
						else if("telephone".equals(parser.getName())){
							model.setMobileNum(parser.nextText());
						}
						else if("id".equals(parser.getName())){
							// id must be an integer. A non-numeric value ends parsing, and the
							// list then holds only the teachers completed so far.
							model.setId(Integer.parseInt(parser.nextText()));
						}
						break;
					case XmlPullParser.END_TAG:
						if("message".equals(parser.getName())){
							if(model != null){
								// Teachers from this endpoint get deposit_type "0" and are only
								// collected, never saved locally. getTeacherList2 uses "1".
								model.setDeposit_type("0");
								modelList.add(model);
								model = null;
							}
						}
						break;
					default:
						break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return modelList;
	}
	
	/**
	 * @param webid 用户id
	 * @return 老师列表
	 */
	public List<Teacher> getTeacherList2(String webid){
		Map<String,String> map = new HashMap<String, String>();
		// Differs from getTeacherList only in the parameter name, the host and the deposit_type
		// written to each teacher.
		map.put("stu_infoid", webid);
		String url = "http://203.0.113.10:8082/getTeacherInfoByClientStudent.action";
		XmlPullParser parser = getXmlData(url, map);
		List<Teacher> modelList = null;
		Teacher model = null;
		try {
			for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; 
										eventType = parser.next()) {
				switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						modelList = new ArrayList<Teacher>();
						break;
					case XmlPullParser.START_TAG:
						if("message".equals(parser.getName())){
							model = new Teacher();
						}
						else if("name".equals(parser.getName())){
							model.setName(parser.nextText());
						}
						else if("role".equals(parser.getName())){
							model.setSubjectName(parser.nextText());
						}
						else if("telephone".equals(parser.getName())){
							model.setMobileNum(parser.nextText());
						}
						else if("id".equals(parser.getName())){
							model.setId(Integer.parseInt(parser.nextText()));
						}
						break;
					case XmlPullParser.END_TAG:
						if("message".equals(parser.getName())){
							if(model != null){
								// Marks these teachers with "1", the value that distinguishes them
								// from getTeacherList's results.
								model.setDeposit_type("1");
								modelList.add(model);
								model = null;
							}
						}
						break;
					default:
						break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return modelList;
	}
	
	/**
	 * 发送一条信息，发送成功后保存到本地
	 * @param model 消息
	 * @param webid 用户id
	 * @return 是否发送成功
	 */
	public boolean sendMessage(ExchangeMessage model,String webid){
		// The DAO is created up front so the local insert can follow a successful send.
		dao = new SqlDao(context);
		Map<String,String> map = new HashMap<String, String>();
		// A fixed placeholder title is sent. The state and types values are sent exactly as given.
		map.put("userMessage.title", "无标题");
		map.put("userMessage.context", model.getContext());
		map.put("userMessage.state", "0");
		map.put("userMessage.types", "1");
		map.put("studentid", webid);
		// The recipient teacher id is taken from the message's senderid field.
		map.put("teacherid", model.getSenderid());
		String url = "http://edu-server.example/addMessageByClient.action";
		// Success means only that a reply stream was obtained. The XML content of the reply is
		// never read.
		boolean sent = getXmlData(url, map) != null;
		if(sent){
			// The message object is stored as passed in, and only after the request got a reply.
			dao.add("exchange_message", model);
		}
		return sent;
	}
	
	/**
	 * 发送一条信息，发送成功后保存到本地
	 * @param model 消息
	 * @param webid 用户id
	 * @return 是否发送成功
	 */
	public boolean sendMessage2(ExchangeMessage model,String webid){
		dao = new SqlDao(context);
		Map<String,String> map = new HashMap<String, String>();
		map.put("userMessage.title", "无标题");
		map.put("userMessage.context", model.getContext());
		map.put("userMessage.state", "0");
		map.put("userMessage.types", "1");
		// Differs from sendMessage only in the stu_infoid parameter name and the host.
		map.put("stu_infoid", webid);
		map.put("teacherid", model.getSenderid());
		String url = "http://203.0.113.10:8082/addMessageByClient.action";
		boolean sent = getXmlData(url, map) != null;
		if(sent){
			dao.add("exchange_message", model);
		}
		return sent;
	}
	
	/**
	 * @param login 登录名
	 * @param pwd 密码
	 * @param sysinfo 设备信息
	 * @return 登录信息
	 */
	public LoginInfo loginInfo(String login,String pwd,String sysinfo){
		// Stays null when no reply arrives. Otherwise it is created at document start.
		LoginInfo loginInfo = null;
		Map<String,String> map = new HashMap<String, String>();
		map.put("loginname", login);
		map.put("password", pwd);
		map.put("clienttype", "0");
		map.put("eh_deviceinfo", sysinfo);
		String url = "http://203.0.113.10:8081/clientLogin.action";
		XmlPullParser parser = getXmlData(url, map);
		// 如果已经将服务器回传的数据准备好了
		if(parser != null){
			// 通过 pull解析器解析服务器回传的xml数据
			try {
				for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; 
											eventType = parser.next()) {
					switch (eventType) {
						case XmlPullParser.START_DOCUMENT:
							// There is no break here, so START_DOCUMENT falls into the START_TAG
							// branch. getName() is null at document start, so no name test matches
							// there.
							loginInfo = new LoginInfo();
						case XmlPullParser.START_TAG:
							// These are independent ifs rather than an else-if chain. After
							// nextText the parser sits on that element's end tag, whose name is
							// the same one, so the later tests do not match.
							if("flag".equals(parser.getName())){
								loginInfo.setFlag(parser.nextText());
							}
							if("path".equals(parser.getName())){
								// The path element's text is stored as the download URL.
								loginInfo.setDownUrl(parser.nextText());
							}
							if("stu_name".equals(parser.getName())){
								loginInfo.setStu_name(parser.nextText());
							}
							if("stu_grade".equals(parser.getName())){
								loginInfo.setStu_grade(parser.nextText());
							}
							if("stu_id".equals(parser.getName())){
								loginInfo.setStu_id(parser.nextText());
							}
							if("user_flag".equals(parser.getName())){
								// The reply and the object use different names: user_flag fills
								// stu_state, and status fills f_id.
								loginInfo.setStu_state(parser.nextText());
							}
							if("status".equals(parser.getName())){
								loginInfo.setF_id(parser.nextText());
							}
							if("stu_year".equals(parser.getName())){
								loginInfo.setStu_year(parser.nextText());
							}
							if("phonecode".equals(parser.getName())){
								loginInfo.setPhonecode(parser.nextText());
							}
							if("deposit".equals(parser.getName())){
								loginInfo.setDeposit(parser.nextText());
							}
							if("stu_infoid".equals(parser.getName())){
								loginInfo.setStu_infoid(parser.nextText());
							}
							break;
						default:
							break;
					}
				}
			} catch (Exception e) {
				// If parsing fails partway, the partly filled LoginInfo is returned.
				e.printStackTrace();
			}
		}
		return loginInfo;
	}

	/**
	 * @param login 登录名
	 * @return 学生信息
	 */
	public StudentInfo getStudentInfo(String login){
		// Stays null when no reply arrives. Here the null check sits inside the try, which has the
		// same effect as in loginInfo.
		StudentInfo stuInfo = null;
		Map<String,String> map = new HashMap<String, String>();
		map.put("num", login);
		String url = "http://203.0.113.10:8081/register.action";
		XmlPullParser parser = getXmlData(url, map);
		try {
			// 如果已经将服务器回传的数据准备好了
			if(parser != null){
				// 通过 pull解析器解析服务器回传的xml数据
				for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; 
											eventType = parser.next()) {
					switch (eventType) {
						case XmlPullParser.START_DOCUMENT:
							// Falls through into START_TAG just as in loginInfo. No name matches
							// at document start.
							stuInfo = new StudentInfo();
						case XmlPullParser.START_TAG:
							if("stu_name".equals(parser.getName())){
								stuInfo.setName(parser.nextText());
							}
							if("stu_class".equals(parser.getName())){
								stuInfo.setStu_class(parser.nextText());
							}
							if("stu_id".equals(parser.getName())){
								// stu_id becomes the integer webId. A non-numeric value ends
								// parsing, and the partly filled object is returned.
								stuInfo.setWebId(Integer.parseInt(parser.nextText()));
							}
							if("stu_school".equals(parser.getName())){
								stuInfo.setSchool(parser.nextText());
							}
							if("flag".equals(parser.getName())){
								// The flag element is parsed as an integer state, under the same
								// rule for non-numeric text.
								stuInfo.setState(Integer.parseInt(parser.nextText()));
							}
							if("stu_year".equals(parser.getName())){
								stuInfo.setStu_year(parser.nextText());
							}
							if("area".equals(parser.getName())){
								stuInfo.setArea(parser.nextText());
							}
							if("stu_grade".equals(parser.getName())){
								stuInfo.setStu_grade(parser.nextText());
							}
							if("pwd".equals(parser.getName())){
								stuInfo.setPwd(parser.nextText());
							}
							break;
						default:
							break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return stuInfo;
	}
	
	/**
	 * 修改密码
	 * @return 服务器返回的修改结果
	 */
	public String updatePassword(String login,String pwd, String webid,String userflag,String old_pwd){
		// Null when no reply arrives or no pwdupdate element is found. Otherwise it holds that
		// element's raw text.
		String flag = null;
		Map<String,String> map = new HashMap<String, String>();
		map.put("loginname", login);
		map.put("new_pwd", pwd);
		map.put("stuid", webid);
		map.put("userflag", userflag);
		map.put("old_pwd", old_pwd);
		String url = "http://203.0.113.10:8081/updateStuInfoPwd.action";
		XmlPullParser parser = getXmlData(url, map);
		// 如果已经将服务器回传的数据准备好了
		if(parser != null){
			// 通过 pull解析器解析服务器回传的xml数据
			try {
				for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; 
											eventType = parser.next()) {
					switch (eventType) {
						// START_DOCUMENT shares the START_TAG branch. getName() is null there, so
						// nothing matches.
						case XmlPullParser.START_DOCUMENT:
						case XmlPullParser.START_TAG:
							if("pwdupdate".equals(parser.getName())){
								flag = parser.nextText();
							}
							break;
						default:
							break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return flag;
	}
	
	/**
	 * @param webId 用户id
	 * @return 课程表
	 */
	public HashMap<Integer,String[]> getTable(String webId){
		// Always non-null. It is empty when no course text came back.
		HashMap<Integer,String[]> tableMap = new HashMap<Integer,String[]>();
		Map<String,String> map = new HashMap<String, String>();
		map.put("userid", webId);
		String url = "http://203.0.113.10:8081/clientGetCourse.action";
		XmlPullParser parser = getXmlData(url, map);
		// If several course elements appear, only the last one's text survives.
		String data = null;
		// 如果已经将服务器回传的数据准备好了
		if(parser != null){
			// 通过 pull解析器解析服务器回传的xml数据
			try {
				for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; 
											eventType = parser.next()) {
					switch (eventType) {
						case XmlPullParser.START_DOCUMENT:
						case XmlPullParser.START_TAG:
							if("course".equals(parser.getName())){
								data = parser.nextText();
							}
							break;
						default:
							break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if(data != null && !data.equals("")){
			// Records are split on "!#!" and fields on commas, then keyed by position. For
			// example, "a,b!#!c" gives {0:["a","b"], 1:["c"]}.
			String[] datas = data.split("!#!");
			int key = 0;
			for (String s : datas) {
				// split drops trailing empty fields, so the arrays can differ in length. For
				// example, "a,b,," yields a length of 2.
				String[] str = s.split(",");
				tableMap.put(key, str);
				key++;
			}
		}
		return tableMap;
	}
	
	
	/**
	 * @param webId 用户id
	 * @return 成绩
	 */
	public HashMap<Integer,Score> getScore(String webId,String scoreid,String stu_year){
		Map<String,String> map = new HashMap<String, String>();
		map.put("stuid", webId);
		map.put("examid", scoreid);
		map.put("grade", stu_year);
		String url = "http://203.0.113.10:8081/userGetScore.action";
		XmlPullParser parser = getXmlData(url, map);
		String data = null;
		// Always non-null. It is empty when no course text came back.
		HashMap<Integer,Score> scoreMap = new HashMap<Integer,Score>();
		// 如果已经将服务器回传的数据准备好了
		if(parser != null){
			// 通过 pull解析器解析服务器回传的xml数据
			try {
				for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; 
											eventType = parser.next()) {
					switch (eventType) {
						case XmlPullParser.START_DOCUMENT:
						case XmlPullParser.START_TAG:
							if("course".equals(parser.getName())){
								data = parser.nextText();
								System.out.println(data);
							}
							break;
						default:
							break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if(data != null && !data.equals("")){
			String[] datas = data.split("!#!");
			int key = 0;
			for (String s : datas) {
				String[] str = s.split(",");
				// Records with an empty first field are skipped, but key still advances. So
				// "math,90!#!!#!art,80" gives keys 0 and 2, leaving a gap at 1.
				if(str[0] != null && !str[0].equals("")){
					Score score = new Score();
					score.setSubject(str[0]);
					// Each numeric field is parsed only when it is present and non-empty.
					// "math,,85" sets class_average to 85 and leaves score unset. This code runs
					// outside the try, so non-numeric text propagates a NumberFormatException to
					// the caller.
					if(str.length > 1 && str[1] != null && !str[1].equals("")){
						score.setScore(Double.parseDouble(str[1]));
					}
					if(str.length > 2 && (str[2] != null && !str[2].equals(""))){
						score.setClass_average(Double.parseDouble(str[2]));
					}
					if(str.length > 3 && (str[3] != null && !str[3].equals(""))){
						score.setGrade_average(Double.parseDouble(str[3]));
					}
					scoreMap.put(key, score);
				}
				key++;
			}
		}
		return scoreMap;
	}
	
	/**
	 * @param webid 用户id
	 * @return 考试列表
	 */
	public List<ScoreName> getScoreName(String webid){
		Map<String,String> map = new HashMap<String, String>();
		map.put("stu_id", webid);
		String url = "http://edu-server.example/getExamInfoByClientStudent.action";
		XmlPullParser parser = getXmlData(url, map);
		// Created at document start. It stays null unless parsing begins.
		List<ScoreName> modelList = null;
		ScoreName model = null;
		try {
			for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; 
										eventType = parser.next()) {
				switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						modelList = new ArrayList<ScoreName>();
						break;
					case XmlPullParser.START_TAG:
						if("message".equals(parser.getName())){
							// Each message element starts one exam entry. Its id is kept as text,
							// not parsed.
							model = new ScoreName();
						}
						else if("name".equals(parser.getName())){
							model.setName(parser.nextText());
						}
						else if("id".equals(parser.getName())){
							model.setId(parser.nextText());
						}
						else if("date".equals(parser.getName())){
							model.setDate(parser.nextText());
						}
						else if("kinds".equals(parser.getName())){
							model.setKinds(parser.nextText());
						}
						break;
					case XmlPullParser.END_TAG:
						if("message".equals(parser.getName())){
							if(model != null){
								// The entry is added when its message element closes, then cleared
								// so the next element starts fresh.
								modelList.add(model);
								model = null;
							}
						}
						break;
					default:
						break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return modelList;
	}
	
	/**
	 * @param webid 用户id
	 * @return 朋友列表
	 */
	public List<Teacher> getFriendList(String webid){
		Map<String,String> map = new HashMap<String, String>();
		map.put("userid", webid);
		String url = "http://203.0.113.10:8081/getFriendList.action";
		XmlPullParser parser = getXmlData(url, map);
		// Created at document start. It stays null unless parsing begins.
		List<Teacher> modelList = null;
		Teacher model = null;
		try {
			for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; 
										eventType = parser.next()) {
				switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						modelList = new ArrayList<Teacher>();
						break;
					case XmlPullParser.START_TAG:
						// Each friends element becomes one Teacher. stu_schoolinfo fills
						// subjectName, stu_parentphone fills mobileNum and stu_classinfo fills
						// classNum.
						if("friends".equals(parser.getName())){
							model = new Teacher();
						}
						else if("stu_name".equals(parser.getName())){
							model.setName(parser.nextText());
						}
						else if("stu_schoolinfo".equals(parser.getName())){
							model.setSubjectName(parser.nextText());
						}
						else if("stu_parentphone".equals(parser.getName())){
							model.setMobileNum(parser.nextText());
						}
						else if("stu_id".equals(parser.getName())){
							// stu_id must be an integer. Non-numeric text ends parsing and leaves
							// the friends collected so far.
							model.setId(Integer.parseInt(parser.nextText()));
						}
						else if("stu_classinfo".equals(parser.getName())){
							model.setClassNum(parser.nextText());
						}
						break;
					case XmlPullParser.END_TAG:
						if("friends".equals(parser.getName())){
							if(model != null){
								modelList.add(model);
								model = null;
							}
						}
						break;
					default:
						break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return modelList;
	}
	
	/**
	 * 通过手机号添加朋友
	 * @param webid 用户id
	 * @param phone 手机号
	 * @return 服务器返回的状态
	 */
	public String addFriendByCellphone(String webid,String phone){
		Map<String,String> map = new HashMap<String, String>();
		map.put("userid", webid);
		map.put("addphone", phone);
		String url = "http://203.0.113.10:8081/addFriendByCellphone.action";
		XmlPullParser parser = getXmlData(url, map);
		// Defaults to an empty string when no state element appears.
		String state = "";
		try {
			for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; 
										eventType = parser.next()) {
				switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						if("state".equals(parser.getName())){
							state = parser.nextText();
						}
						break;
					default:
						break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return state;
	}
	
	/**
	 * @param webid 用户id
	 * @return 未读交流消息保存到本地后，从本地表中取出的一条
	 */
	public ExchangeMessage getExchangeParentList(String webid){
		Map<String,String> map = new HashMap<String, String>();
		map.put("userid", webid);
		String url = "http://203.0.113.10:8081/getUnreadList.action";
		XmlPullParser parser = getXmlData(url, map);
		ExchangeMessage model = null;
		// saved records that at least one message was stored. state becomes true when any message
		// has type "0", and that choice decides which local query supplies the result.
		boolean saved = false,state = false;
		// 如果已经将服务器回传的数据准备好了
		if(parser != null){
			dao = new SqlDao(context);
			// 通过 pull解析器解析服务器回传的xml数据
			try {
				for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; 
											eventType = parser.next()) {
					switch (eventType) {
						case XmlPullParser.START_DOCUMENT:
							break;
						case XmlPullParser.START_TAG:
							if("message".equals(parser.getName())){
								model = new ExchangeMessage();
							}
							else if("msg".equals(parser.getName())){
								model.setContext(parser.nextText());
							}
							else if("username".equals(parser.getName())){
								model.setSender(parser.nextText());
							}
							else if("userid".equals(parser.getName())){
								model.setSenderid(parser.nextText());
							}
							else if("msgid".equals(parser.getName())){
								model.setMsgId(parser.nextText());
							}
							else if("type".equals(parser.getName())){
								// A type of "1" becomes typeid "0", and a type of "0" becomes
								// typeid "2". Any other value leaves typeid unset.
								String type = parser.nextText();
								if(type.equals("1")){
									model.setTypeid("0");
								}
								else if(type.equals("0")){
									model.setTypeid("2");
									state = true;
								}
							}
							break;
						case XmlPullParser.END_TAG:
							if("message".equals(parser.getName())){
								if(model != null){
									// The device time at which the element closes is used as
									// sendtime, because the reply carries no time.
									Calendar cal = Calendar.getInstance();
									SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
									String sendtime = df.format(cal.getTime());
									model.setSendtime(sendtime);
									// Stored in exparent_message, the same table that
									// sendEPMessage writes to.
									dao.add("exparent_message", model);
									model = null;
									saved = true;
								}
							}
							break;
						default:
							break;
					}
				}
				if(saved){
					List<Object> objList;
					// If any received message had type "0", the first row of selectExParent(0,
					// null) is returned. Otherwise the last row of selectExParent(1, null) is
					// returned. Three messages with types 1, 0, 1 therefore select query 0.
					if(state){
						objList = dao.selectExParent(0, null);
						model = (ExchangeMessage)objList.get(0);
					}
					else{
						objList = dao.selectExParent(1, null);
						model = (ExchangeMessage)objList.get(objList.size() - 1);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return model;
	}
	
	/**
	 * 根据消息id添加朋友
	 * @param msgid 消息id
	 * @return 服务器返回的状态
	 */
	public String addFriend(String msgid){
		Map<String,String> map = new HashMap<String, String>();
		map.put("msgid", msgid);
		String url = "http://203.0.113.10:8081/addFriend.action";
		XmlPullParser parser = getXmlData(url, map);
		// Stays empty when no state element is present.
		String state = "";
		try {
			for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; 
										eventType = parser.next()) {
				switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						if("state".equals(parser.getName())){
							state = parser.nextText();
						}
						break;
					default:
						break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return state;
	}
	
	/**
	 * @param webId 用户id
	 * @return 课程列表
	 */
	public HashMap<String,String> getSubject(String webId,String grade){
		Map<String,String> map = new HashMap<String, String>();
		map.put("stuid", webId);
		map.put("grade", grade);
		String url = "http://203.0.113.10:8081/getCourseListByGrade.action";
		XmlPullParser parser = getXmlData(url, map);
		String data = null;
		// Always non-null. It maps each record's first field to its second, and a repeated first
		// field overwrites the earlier value.
		HashMap<String,String> courseMap = new HashMap<String,String>();
		// 如果已经将服务器回传的数据准备好了
		if(parser != null){
			// 通过 pull解析器解析服务器回传的xml数据
			try {
				for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; 
											eventType = parser.next()) {
					switch (eventType) {
						// Only START_TAG is handled here, so the fall-through used by other
						// methods is not needed.
						case XmlPullParser.START_TAG:
							if("courselist".equals(parser.getName())){
								data = parser.nextText();
								System.out.println(data);
							}
							break;
						default:
							break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if(data != null && !data.equals("")){
			String[] datas = data.split("!#!");
			for (String s : datas) {
				String[] str = s.split(",");
				if(str[0] != null && !str[0].equals("")){
					// A record such as "c1,Math" maps "c1" to "Math". Records with an empty first
					// field are skipped.
					courseMap.put(str[0], str[1]);
				}
			}
		}
		return courseMap;
	}
	
	
	/**
	 * @param webId 用户id
	 * @return 成绩列表
	 */
	public List<Double[]> getResultList(String webId,String courseid,int grade,String userflag){
		Map<String,String> map = new HashMap<String, String>();
		map.put("stuid", webId);
		map.put("courseid", courseid);
		map.put("grade", Integer.toString(grade));
		map.put("userflag", userflag);
		String url = "http://203.0.113.10:8081/getResultList.action";
		XmlPullParser parser = getXmlData(url, map);
		String data = null;
		// Null when no result text came back. Otherwise it holds exactly three arrays.
		List<Double[]> list = null;
		// 如果已经将服务器回传的数据准备好了
		if(parser != null){
			// 通过 pull解析器解析服务器回传的xml数据
			try {
				for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; 
											eventType = parser.next()) {
					switch (eventType) {
						case XmlPullParser.START_TAG:
							if("resultlist".equals(parser.getName())){
								data = parser.nextText();
								System.out.println(data);
							}
							break;
						default:
							break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if(data != null && !data.equals("")){
			String[] datas = data.split("!#!");
			// Transposes records into columns. "80,75,70!#!90,85" gives [80,90], [75,85] and
			// [70,0].
			Double[] score1 = new Double[datas.length];
			Double[] score2 = new Double[datas.length];
			Double[] score3 = new Double[datas.length];
			int i = 0;
			for (String string : datas) {
				String[] str = string.split(",");
				if(str[0] != null && !str[0].equals("")){
					score1[i] = Double.parseDouble(str[0]);
				}
				else{
					// An empty first field becomes 0, and missing later fields also become 0.
					// Non-numeric text throws outside the try and reaches the caller.
					score1[i] = 0d;
				}
				if(str.length > 1){
					score2[i] = Double.parseDouble(str[1]);
				}
				else{
					score2[i] = 0d;
				}
				if(str.length > 2){
					score3[i] = Double.parseDouble(str[2]);
				}
				else{
					score3[i] = 0d;
				}
				i++;
			}
			// The order is fixed: first-field column, second-field column, third-field column.
			list = new ArrayList<Double[]>();
			list.add(score1);
			list.add(score2);
			list.add(score3);
		}
		return list;
	}
	
	
	/**
	 * @param examid 考试id
	 * @param webid 用户id
	 * @return 评测列表
	 */
	public HashMap<String,Appraise> getAppraise(String examid,String webid){
		Map<String,String> map = new HashMap<String, String>();
		map.put("examid", examid);
		map.put("stuid", webid);
		String url = "http://203.0.113.10:8081/appraise.action";
		XmlPullParser parser = getXmlData(url, map);
		String data = null;
		// Null only when no reply arrives. Otherwise it is a map, which is empty if examlist was
		// absent or blank.
		HashMap<String,Appraise> scoreMap = null;
		// 如果已经将服务器回传的数据准备好了
		if(parser != null){
			// 通过 pull解析器解析服务器回传的xml数据
			try {
				for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; 
											eventType = parser.next()) {
					switch (eventType) {
						case XmlPullParser.START_TAG:
							if("examlist".equals(parser.getName())){
								data = parser.nextText();
								System.out.println(data);
							}
							break;
						default:
							break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Created even when parsing failed partway, so a reply always yields a map.
			scoreMap = new HashMap<String,Appraise>();
			if(data != null && !data.equals("")){
				String[] datas = data.split("!#!");
				for (String string : datas) {
					Appraise model = new Appraise();
					String[] str = string.split(",");
					// Field order is: id, subjectName, score, z_score, a "T" flag, percen.
					if(str[0] != null && !str[0].equals("")){
						model.setId(str[0]);
					}
					if(str.length > 1){
						model.setSubjectName(str[1]);
					}
					if(str.length > 2){
						model.setScore(Double.parseDouble(str[2]));
					}
					if(str.length > 3){
						model.setZ_score(Double.parseDouble(str[3]));
					}
					// The flag is true only when the fifth field is exactly "T". A missing field
					// or any other text gives false.
					if(str.length > 4 && "T".equals(str[4])){
						model.setFlag(true);
					}
					else{
						model.setFlag(false);
					}
					if(str.length > 5){
						model.setPercen(Double.parseDouble(str[5]));
					}
					// Keyed by subject name, so a repeated subject keeps only the last record.
					scoreMap.put(model.getSubjectName(), model);
				}
			}
		}
		return scoreMap;
	}
	
	/**
	 * @param examid 考试id
	 * @param webid 用户id
	 * @param lastexamid 上次考试id
	 * @return 按班级的评测列表
	 */
	public HashMap<String,Appraise> getAppraiseByClass(String examid,String webid,String lastexamid){
		Map<String,String> map = new HashMap<String, String>();
		map.put("examid", examid);
		map.put("stuid", webid);
		map.put("lastexamid", lastexamid);
		String url = "http://203.0.113.10:8081/appraiseByClass.action";
		XmlPullParser parser = getXmlData(url, map);
		String data = null;
		HashMap<String,Appraise> scoreMap = null;
		// 如果已经将服务器回传的数据准备好了
		if(parser != null){
			// 通过 pull解析器解析服务器回传的xml数据
			try {
				for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; 
											eventType = parser.next()) {
					switch (eventType) {
						case XmlPullParser.START_TAG:
							if("examlist".equals(parser.getName())){
								data = parser.nextText();
								System.out.println(data);
							}
							break;
						default:
							break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			scoreMap = new HashMap<String,Appraise>();
			if(data != null && !data.equals("")){
				String[] datas = data.split("!#!");
				for (String string : datas) {
					Appraise model = new Appraise();
					String[] str = string.split(",");
					// Only the subject name and percen are read. "math,0.8" is stored under "math"
					// with percen 0.8.
					if(str[0] != null && !str[0].equals("")){
						model.setSubjectName(str[0]);
					}
					if(str.length > 1){
						model.setPercen(Double.parseDouble(str[1]));
					}
					scoreMap.put(model.getSubjectName(), model);
				}
			}
		}
		return scoreMap;
	}
	
	/**
	 * 周课程表添加课程
	 * @param hour 课时
	 * @param webid 用户id
	 * @return 是否成功
	 */
	public boolean clientAddHour(SubjectHour hour,String webid){
		Map<String,String> map = new HashMap<String, String>();
		// The SubjectHour fields are sent as userPlan parameters. The integer datetime is sent as
		// the weeks value.
		map.put("userPlan.courseids", hour.getSubjectid());
		map.put("userPlan.courses", hour.getSubject());
		map.put("userPlan.hours", hour.getHour());
		map.put("userPlan.weeks", Integer.toString(hour.getDatetime()));
		map.put("userPlan.years", hour.getYear());
		map.put("userid", webid);
		String url = "http://203.0.113.10:8081/clientAddSave.action";
		XmlPullParser parser = getXmlData(url, map);
		String data = null;
		boolean flag = false;
		// 如果已经将服务器回传的数据准备好了
		if(parser != null){
			// 通过 pull解析器解析服务器回传的xml数据
			try {
				for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; 
											eventType = parser.next()) {
					switch (eventType) {
						case XmlPullParser.START_TAG:
							if("flag".equals(parser.getName())){
								data = parser.nextText();
								System.out.println(data);
							}
							break;
						default:
							break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// True only when the flag text is exactly "true". No reply, no flag element or any
			// other text gives false.
			if(data != null && data.equals("true")){
				flag = true;
			}
		}
		return flag;
	}
	
	/**
	 * 课程更新
	 * @param hour 课时
	 * @param webid 用户id
	 * @return 是否成功
	 */
	public boolean clientUpdataHour(SubjectHour hour,String webid){
		Map<String,String> map = new HashMap<String, String>();
		// Same as clientAddHour, plus the plan's own id so the server can identify the record.
		map.put("userPlan.id", Integer.toString(hour.getId()));
		map.put("userPlan.courseids", hour.getSubjectid());
		map.put("userPlan.courses", hour.getSubject());
		map.put("userPlan.hours", hour.getHour());
		map.put("userPlan.weeks", Integer.toString(hour.getDatetime()));
		map.put("userPlan.years", hour.getYear());
		map.put("userid", webid);
		String url = "http://203.0.113.10:8081/clientUpdateSave.action";
		XmlPullParser parser = getXmlData(url, map);
		String data = null;
		boolean flag = false;
		// 如果已经将服务器回传的数据准备好了
		if(parser != null){
			// 通过 pull解析器解析服务器回传的xml数据
			try {
				for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; 
											eventType = parser.next()) {
					switch (eventType) {
						case XmlPullParser.START_TAG:
							if("flag".equals(parser.getName())){
								data = parser.nextText();
								System.out.println(data);
							}
							break;
						default:
							break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(data != null && data.equals("true")){
				flag = true;
			}
		}
		return flag;
	}
	
	/**
	 * @param webid 用户id
	 * @return 课时计划
	 */
	public SubjectHour getHour(int weeks,String years,String webid,int stu_state){
		Map<String,String> map = new HashMap<String, String>();
		map.put("weeks", Integer.toString(weeks));
		map.put("userid", webid);
		map.put("years", years);
		String url;
		// A nonzero stu_state queries getUserPlanModel and zero queries getStuPlanList. The same
		// parameters go to either endpoint.
		if(stu_state != 0){
			url = "http://203.0.113.10:8081/getUserPlanModel.action";
		}
		else{
			url = "http://203.0.113.10:8081/getStuPlanList.action";
		}
		XmlPullParser parser = getXmlData(url, map);
		SubjectHour model = null;
		// 如果已经将服务器回传的数据准备好了
		if(parser != null){
			// 通过 pull解析器解析服务器回传的xml数据
			try {
				for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; 
											eventType = parser.next()) {
					switch (eventType) {
						case XmlPullParser.START_DOCUMENT:
							break;
						case XmlPullParser.START_TAG:
							// The independent ifs write into the object created by the most recent
							// id element, so a reply must list id before the other fields. With
							// several records, the last one is returned.
							if("courseids".equals(parser.getName())){
								model.setSubjectid(parser.nextText());
							}
							if("courses".equals(parser.getName())){
								model.setSubject(parser.nextText());
							}
							if("hours".equals(parser.getName())){
								model.setHour(parser.nextText());
							}
							if("weeks".equals(parser.getName())){
								model.setDatetime(Integer.parseInt(parser.nextText()));
							}
							if("years".equals(parser.getName())){
								model.setYear(parser.nextText());
							}
							if("id".equals(parser.getName())){
								// A new object is created at each id element, and the id text is
								// parsed as an integer.
								model = new SubjectHour();
								model.setId(Integer.parseInt(parser.nextText()));
							}
							break;
						default:
							break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return model;
	}
	
	/**
	 * @param webid 用户id
	 * @return 课时计划
	 */
	public SubjectHour getHour2(int weeks,String years,String webid){
		Map<String,String> map = new HashMap<String, String>();
		map.put("weeks", Integer.toString(weeks));
		map.put("userid", webid);
		map.put("years", years);
		// Parses exactly like getHour, with id starting each record, but against a single fixed
		// endpoint.
		String url = "http://203.0.113.10:8081/getModel.action";
		XmlPullParser parser = getXmlData(url, map);
		SubjectHour model = null;
		// 如果已经将服务器回传的数据准备好了
		try {
			if(parser != null){
				// 通过 pull解析器解析服务器回传的xml数据
				for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; 
											eventType = parser.next()) {
					switch (eventType) {
						case XmlPullParser.START_DOCUMENT:
							break;
						case XmlPullParser.START_TAG:
							if("courseids".equals(parser.getName())){
								model.setSubjectid(parser.nextText());
							}
							if("courses".equals(parser.getName())){
								model.setSubject(parser.nextText());
							}
							if("hours".equals(parser.getName())){
								model.setHour(parser.nextText());
							}
							if("weeks".equals(parser.getName())){
								model.setDatetime(Integer.parseInt(parser.nextText()));
							}
							if("years".equals(parser.getName())){
								model.setYear(parser.nextText());
							}
							if("id".equals(parser.getName())){
								model = new SubjectHour();
								model.setId(Integer.parseInt(parser.nextText()));
							}
							break;
						default:
							break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return model;
	}
	
	/**
	 * 发送一条信息，发送成功后保存到本地
	 * @param model 消息
	 * @param webid 用户id
	 * @return 是否发送成功
	 */
	public boolean sendEPMessage(ExchangeMessage model,String webid){
		dao = new SqlDao(context);
		Map<String,String> map = new HashMap<String, String>();
		// Sends the message text, the user id and the message's senderid as the recipient. As with
		// sendMessage, any reply counts as success and triggers a store into exparent_message.
		map.put("msg", model.getContext());
		map.put("userid", webid);
		map.put("incepted", model.getSenderid());
		String url = "http://203.0.113.10:8081/sendMsg.action";
		boolean sent = getXmlData(url, map) != null;
		if(sent){
			dao.add("exparent_message", model);
		}
		return sent;
	}
	
	/**
	 * @param webid 用户id
	 * @return 考试名列表
	 */
	public List<ExamName> getExamNameList(String webid){
		Map<String,String> map = new HashMap<String, String>();
		map.put("userid", webid);
		String url = "http://203.0.113.10:8081/getExamList.action";
		XmlPullParser parser = getXmlData(url, map);
		String data = null;
		// Created only when an examlist element is seen, so it stays null if none arrives. The
		// parsed records are appended to it afterwards.
		List<ExamName> list = null;
		// 如果已经将服务器回传的数据准备好了
		if(parser != null){
			// 通过 pull解析器解析服务器回传的xml数据
			try {
				for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; 
											eventType = parser.next()) {
					switch (eventType) {
						case XmlPullParser.START_DOCUMENT:
							break;
						case XmlPullParser.START_TAG:
							if("examlist".equals(parser.getName())){
								data = parser.nextText();
								System.out.println(data);
								list = new ArrayList<ExamName>();
							}
							break;
						default:
							break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(data != null && !data.equals("")){
				String[] datas = data.split("!#!");
				for (String string : datas) {
					ExamName model = new ExamName();
					String[] str = string.split(",");
					if(str[0] != null && !str[0].equals("")){
						// A first field of "T" sets flag to true, and any other non-empty text
						// sets it to false. An empty first field leaves the flag at its default.
						if("T".equals(str[0])){
							model.setFlag(true);
						}
						else{
							model.setFlag(false);
						}
					}
					if(str.length > 1){
						// The second field is the exam id and the third is its name. Shorter
						// records leave those unset but are still added.
						model.setId(str[1]);
					}
					if(str.length > 2){
						model.setName(str[2]);
					}
					list.add(model);
				}
			}
		}
		return list;
	}
	
	/**
	 * @param webId 用户id
	 * @return 各课程对应的数值
	 */
	public HashMap<String,Double> getSubject(String webId,String examid,String lastexamid){
		Map<String,String> map = new HashMap<String, String>();
		map.put("userid", webId);
		map.put("examid", examid);
		map.put("lastexamid", lastexamid);
		String url = "http://203.0.113.10:8081/getPorgressInfoByExamid.action";
		XmlPullParser parser = getXmlData(url, map);
		String data = null;
		// Null unless the yfenlist text is non-empty.
		HashMap<String,Double> scoreMap = null;
		// 如果已经将服务器回传的数据准备好了
		if(parser != null){
			// 通过 pull解析器解析服务器回传的xml数据
			try {
				for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; 
											eventType = parser.next()) {
					switch (eventType) {
						case XmlPullParser.START_TAG:
							if("yfenlist".equals(parser.getName())){
								data = parser.nextText();
								System.out.println(data);
							}
							break;
						default:
							break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if(data != null && !data.equals("")){
			scoreMap = new HashMap<String,Double>();
			String[] datas = data.split("!#!");
			for (String s : datas) {
				String[] str = s.split(",");
				if(str[0] != null && !str[0].equals("")){
					// A missing value is stored as 0. "math,12.5!#!art" gives {math:12.5,
					// art:0.0}.
					if(str.length > 1){
						scoreMap.put(str[0], Double.parseDouble(str[1]));
					}
					else{
						scoreMap.put(str[0], 0d);
					}
				}
			}
		}
		return scoreMap;
	}
	
	/**
	 * @param webId 用户id
	 * @return 稳定性
	 */
	public List<Score> getWendingxing(String webId,String grade,String userflag){
		Map<String,String> map = new HashMap<String, String>();
		map.put("userid", webId);
		map.put("current", grade);
		// The same grade value is sent under both the current and grade parameters.
		map.put("grade", grade);
		map.put("userflag", userflag);
		String url = "http://203.0.113.10:8081/wendingxing.action";
		XmlPullParser parser = getXmlData(url, map);
		String data = null;
		List<Score> scoreList = null;
		// 如果已经将服务器回传的数据准备好了
		if(parser != null){
			// 通过 pull解析器解析服务器回传的xml数据
			try {
				for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; 
											eventType = parser.next()) {
					switch (eventType) {
						case XmlPullParser.START_TAG:
							if("wendingxing".equals(parser.getName())){
								data = parser.nextText();
								System.out.println(data);
							}
							break;
						default:
							break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if(data != null && !data.equals("")){
			scoreList = new ArrayList<Score>();
			String[] datas = data.split("!#!");
			for (String s : datas) {
				Score score = new Score();
				String[] str = s.split(",");
				if(str[0] != null && !str[0].equals("")){
					// Records need at least three fields. "math,80,75" gives subject math, score
					// 80 and class_average 75, and shorter records are dropped.
					if(str.length > 2){
						score.setSubject(str[0]);
						score.setScore(Double.parseDouble(str[1]));
						score.setClass_average(Double.parseDouble(str[2]));
						scoreList.add(score);
					}
				}
			}
		}
		return scoreList;
	}
	
	/**
	 * @param webId 用户id
	 * @return 学习成效
	 */
	public List<LearningEffect> getPurpose(String webId,String examid,String grade,String userflag){
		Map<String,String> map = new HashMap<String, String>();
		map.put("userid", webId);
		map.put("examid", examid);
		map.put("grade", grade);
		map.put("userflag", userflag);
		// examid is also sent as the types parameter.
		map.put("types", examid);
		String url = "http://203.0.113.10:8081/getPurpose.action";
		XmlPullParser parser = getXmlData(url, map);
		String data = null;
		List<LearningEffect> effectList = null;
		// 如果已经将服务器回传的数据准备好了
		if(parser != null){
			// 通过 pull解析器解析服务器回传的xml数据
			try {
				for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; 
											eventType = parser.next()) {
					switch (eventType) {
						case XmlPullParser.START_DOCUMENT:
							break;
						case XmlPullParser.START_TAG:
							if("xiaoguo".equals(parser.getName())){
								data = parser.nextText();
								// Created when the xiaoguo element is seen. Non-empty data implies
								// it exists.
								effectList = new ArrayList<LearningEffect>();
								System.out.println(data);
							}
							break;
						default:
							break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if(data != null && !data.equals("")){
			String[] datas = data.split("!#!");
			for (String s : datas) {
				LearningEffect effect = new LearningEffect();
				String[] str = s.split(",");
				if(str[0] != null && !str[0].equals("")){
					// Needs at least three fields: subject, subject_efficiency, hour. "math,0.6,3"
					// fills all three, and shorter records are dropped.
					if(str.length > 2){
						effect.setSubject(str[0]);
						effect.setSubject_efficiency(Double.parseDouble(str[1]));
						effect.setHour(Double.parseDouble(str[2]));
						effectList.add(effect);
					}
				}
			}
		}
		return effectList;
	}
	
	/**
	 * @param webId 用户id
	 * @return 波动性
	 */
	public List<HashMap<String,LearningEffect>> getBodong(String webId,String examid,String lastexamid,
													String userflag,String grade){
		Map<String,String> map = new HashMap<String, String>();
		map.put("userid", webId);
		map.put("examid", examid);
		map.put("lastexamid", lastexamid);
		map.put("userflag", userflag);
		// examid is sent again as types, as in getPurpose.
		map.put("types", examid);
		map.put("grade", grade);
		String url = "http://203.0.113.10:8081/bodong.action";
		XmlPullParser parser = getXmlData(url, map);
		String data = null;
		List<HashMap<String,LearningEffect>> effectMaps = null;
		// 如果已经将服务器回传的数据准备好了
		if(parser != null){
			// 通过 pull解析器解析服务器回传的xml数据
			try {
				for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; 
											eventType = parser.next()) {
					switch (eventType) {
						case XmlPullParser.START_DOCUMENT:
							break;
						case XmlPullParser.START_TAG:
							// Either the bodong or the timestatus element supplies the text. If
							// both appear, the later one wins and the list is recreated.
							if("bodong".equals(parser.getName())){
								data = parser.nextText();
								effectMaps = new ArrayList<HashMap<String,LearningEffect>>();
								System.out.println(data);
							}
							if("timestatus".equals(parser.getName())){
								data = parser.nextText();
								effectMaps = new ArrayList<HashMap<String,LearningEffect>>();
								System.out.println(data);
							}
							break;
						default:
							break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		HashMap<String,LearningEffect> maps;
		// The text is split three ways: "!#!" separates maps, ";" separates subjects within one
		// map, and commas separate fields. "a,1,2;b,3,4!#!c,5,6" gives two maps, {a,b} and {c}.
		if(data != null && !data.equals("") && !data.equals("false")){
			String[] datas = data.split("!#!");
			for (String s : datas) {
				maps = new HashMap<String,LearningEffect>();
				String[] sub = s.split(";");
				for (String string : sub) {
					LearningEffect effect = new LearningEffect();
					String[] str = string.split(",");
					if(str[0] != null && !str[0].equals("")){
						if(str.length > 2){
							effect.setSubject(str[0]);
							effect.setSubject_efficiency(Double.parseDouble(str[1]));
							effect.setHour(Double.parseDouble(str[2]));
							// Keyed by subject name, so a repeated subject within one group keeps
							// the last entry.
							maps.put(effect.getSubject(), effect);
						}
					}
				}
				// A map is added even when none of its entries had three fields, so empty maps
				// still hold their positions.
				effectMaps.add(maps);
			}
		}
		else if("false".equals(data)){
			maps = new HashMap<String,LearningEffect>();
			LearningEffect effect = new LearningEffect();
			effect.setSubject(data);
			maps.put(effect.getSubject(), effect);
			effectMaps.add(maps);
		}
		return effectMaps;
	}
	
	/**
	 * @param userflag 用户标识
	 * @param webid 用户id
	 * @return 学生信息
	 */
	public RegInfo getStuInfoView(String userflag,String webid){
		Map<String,String> map = new HashMap<String, String>();
		map.put("userflag", userflag);
		map.put("id", webid);
		String url = "http://203.0.113.10:8081/getStuInfoView.action";
		XmlPullParser parser = getXmlData(url, map);
		RegInfo model = null;
		// 如果已经将服务器回传的数据准备好了
		if(parser != null){
			// Created as soon as a reply exists, so fields missing from the reply stay unset
			// rather than making the result null.
			model = new RegInfo();
			// 通过 pull解析器解析服务器回传的xml数据
			try {
				for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; 
											eventType = parser.next()) {
					switch (eventType) {
						case XmlPullParser.START_TAG:
							if("id".equals(parser.getName())){
								model.setId(parser.nextText());
							}else if("stuname".equals(parser.getName())){
								model.setStuname(parser.nextText());
							}else if("stusex".equals(parser.getName())){
								model.setStusex(parser.nextText());
							}else if("brondate".equals(parser.getName())){
								model.setBrondate(parser.nextText());
							}else if("guardian".equals(parser.getName())){
								model.setGuardian(parser.nextText());
							}else if("nation".equals(parser.getName())){
								model.setNation(parser.nextText());
							}else if("idcard".equals(parser.getName())){
								model.setIdcard(parser.nextText());
							}else if("grade".equals(parser.getName())){
								model.setGrade(parser.nextText());
							}else if("years".equals(parser.getName())){
								model.setYears(parser.nextText());
							}else if("schoolname".equals(parser.getName())){
								model.setSchoolname(parser.nextText());
							}else if("schoolid".equals(parser.getName())){
								model.setSchoolid(parser.nextText());
							}else if("phone".equals(parser.getName())){
								model.setPhone(parser.nextText());
							}else if("classid".equals(parser.getName())){
								// classid fills classes, and the province, city and county
								// elements fill the matching name fields.
								model.setClasses(parser.nextText());
							}else if("state".equals(parser.getName())){
								model.setState(parser.nextText());
							}else if("province".equals(parser.getName())){
								model.setProvince_name(parser.nextText());
							}else if("city".equals(parser.getName())){
								model.setCity_name(parser.nextText());
							}else if("county".equals(parser.getName())){
								model.setArea_name(parser.nextText());
							}else if("u_id".equals(parser.getName())){
								model.setU_id(parser.nextText());
							}else if("createtime".equals(parser.getName())){
								model.setCreatetime(parser.nextText());
							}else if("phone".equals(parser.getName())){
								model.setPhone(parser.nextText());
							}else if("registerdate".equals(parser.getName())){
								model.setRegisterdate(parser.nextText());
							}
							if("enddate".equals(parser.getName())){
								model.setEnddate(parser.nextText());
							}
							break;
						default:
							break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return model;
	}
	
	/**
	 * 校验版本
	 * @param ver_num 版本号
	 * @return 未获取到结果时为null；版本校验未失败时为"true"，否则为服务器返回的地址
	 */
	public String validateVersion(String ver_num){
		Map<String,String> map = new HashMap<String, String>();
		map.put("ver_num", ver_num);
		String url = "http://203.0.113.10:8081/validateVersion.action";
		XmlPullParser parser = getXmlData(url, map);
		// Both start empty. data is what separates "no flag element" from a real answer.
		String upUrl = "",data = "";
		// 如果已经将服务器回传的数据准备好了
		if(parser != null){
			// 通过 pull解析器解析服务器回传的xml数据
			try {
				for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; 
											eventType = parser.next()) {
					switch (eventType) {
						case XmlPullParser.START_TAG:
							if("flag".equals(parser.getName())){
								data = parser.nextText();
								System.out.println(data);
							}
							if("path".equals(parser.getName())){
								upUrl = parser.nextText();
								System.out.println(data);
							}
							break;
						default:
							break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// No flag text returns null. A flag other than "versionfaile" returns "true". A flag of
		// "versionfaile" returns the path text, which is empty if no path element came.
		if(data != null && !data.equals(""))
		{
			if(!data.equals("versionfaile")){
				upUrl = "true";
			}
		}
		else{
			upUrl = null;
		}
		return upUrl;
	}
	
	public List<ScoreName> getCourseList(String webid,String userflag){
		Map<String,String> map = new HashMap<String, String>();
		map.put("stuid", webid);
		map.put("userflag", userflag);
		String url = "http://203.0.113.10:8081/getCourseList.action";
		XmlPullParser parser = getXmlData(url, map);
		String data = "";
		// Null unless the datas text is non-empty.
		List<ScoreName> models = null;
		// 如果已经将服务器回传的数据准备好了
		if(parser != null){
			// 通过 pull解析器解析服务器回传的xml数据
			try {
				for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; 
											eventType = parser.next()) {
					switch (eventType) {
						case XmlPullParser.START_DOCUMENT:
						case XmlPullParser.START_TAG:
							if("datas".equals(parser.getName())){
								data = parser.nextText();
							}
							break;
						default:
							break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		String date = "";
		if(data != null && !data.equals("")){
			models = new ArrayList<ScoreName>();
			String[] strs = data.split("!#!");
			for (String str : strs) {
				String[] str2s = str.split(",");
				// 与上一条日期相同的记录跳过
				if(date != null && !date.equals("")){
					if(!date.equals(str2s[2])){
						date = str2s[2];
					}
					else{
						continue;
					}
				}
				else{
					date = str2s[2];
				}
				ScoreName model = new ScoreName();
				// Field order is grade, id, date, so each record needs at least three fields.
				model.setId(str2s[1]);
				model.setGrade(str2s[0]);
				model.setDate(str2s[2]);
				models.add(model);
			}
		}
		return models;
	}
	
	public Appraise areaAppraise(String webid, String userflag,String types,
			String subject,String years,String grade){
		Map<String,String> map = new HashMap<String, String>();
		map.put("stuid", webid);
		map.put("userflag", userflag);
		map.put("types", types);
		// The subject argument is sent as the examname parameter.
		map.put("examname", subject);
		map.put("years", years);
		map.put("grade", grade);
		String url = "http://203.0.113.10:8081/areaAppraise.action";
		XmlPullParser parser = getXmlData(url, map);
		String data = "",resultinfo = "";
		Appraise model = null;
		// 如果已经将服务器回传的数据准备好了
		if(parser != null){
			// 通过 pull解析器解析服务器回传的xml数据
			try {
				for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; 
											eventType = parser.next()) {
					switch (eventType) {
						case XmlPullParser.START_DOCUMENT:
						case XmlPullParser.START_TAG:
							if("flag".equals(parser.getName())){
								data = parser.nextText();
								System.out.println(data);
							}
							if("resultinfo".equals(parser.getName())){
								resultinfo = parser.nextText();
								System.out.println(resultinfo);
							}
							break;
						default:
							break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// A flag of "true" with resultinfo gives a filled Appraise. "true" without resultinfo, or
		// "false", gives an empty Appraise. Anything else, including no reply, returns null.
		if(data != null && data.equals("true")){
			if(resultinfo != null && !resultinfo.equals("")){
				model = new Appraise();
				// Field order is: subjectName, score, a "T" flag, percen, id. Each is read only
				// when present.
				String[] str = resultinfo.split(",");
				if(str.length > 0){
					model.setSubjectName(str[0]);
				}
				if(str.length > 1){
					model.setScore(Double.parseDouble(str[1]));
				}
				if(str.length > 2 && "T".equals(str[2])){
					model.setFlag(true);
				}
				else{
					model.setFlag(false);
				}
				if(str.length > 3){
					model.setPercen(Double.parseDouble(str[3]));
				}
				if(str.length > 4){
					model.setId(str[4]);
				}
			}
			else{
				model = new Appraise();
			}
		}
		else if(data != null && data.equals("false")){
			model = new Appraise();
		}
		return model;
	}
	
	/**
	 * 向服务器上报手机号
	 * @param phone 手机号
	 */
	public void toServer(String phone){
		Map<String,String> map = new HashMap<String, String>();
		map.put("phone", phone);
		String url = "http://203.0.113.10:8082/ucStatistics.action";
		// The result is discarded. The parser is created but never read.
		getXmlData(url, map);
	}
	
	/**
	 * @param webid 用户id
	 * @return 学习效率
	 */
	public HashMap<Integer,Score> getXiaoLv(String userflag,String webid){
		Map<String,String> map = new HashMap<String, String>();
		map.put("userflag", userflag);
		map.put("stuid", webid);
		String url = "http://203.0.113.10:8081/getXiaoLv.action";
		XmlPullParser parser = getXmlData(url, map);
		String data = null,state = "";
		// Null unless state is "1", "2" or "3".
		HashMap<Integer,Score> scoreMap = null;
		// 如果已经将服务器回传的数据准备好了
		if(parser != null){
			// 通过 pull解析器解析服务器回传的xml数据
			try {
				for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; 
											eventType = parser.next()) {
					switch (eventType) {
						case XmlPullParser.START_DOCUMENT:
						case XmlPullParser.START_TAG:
							if("state".equals(parser.getName())){
								state = parser.nextText();
							}
							if("info".equals(parser.getName())){
								data = parser.nextText();
							}
							break;
						default:
							break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// A state of "2" or "3" returns a one-entry map at key 0 whose subject is the state code
		// itself, so the caller can tell it apart from real data.
		if(state != null && state.equals("2")){
			scoreMap = new HashMap<Integer,Score>();
			Score score = new Score();
			score.setSubject("2");
			scoreMap.put(0, score);
		}
		else if(state != null && state.equals("3")){
			scoreMap = new HashMap<Integer,Score>();
			Score score = new Score();
			score.setSubject("3");
			scoreMap.put(0, score);
		}
		else if(state != null && state.equals("1")){
			scoreMap = new HashMap<Integer,Score>();
			if(data != null && !data.equals("")){
				String[] datas = data.split("!#!");
				int key = 0;
				// Running totals are kept as strings, start at "0" and are combined through
				// MathExtend.add.
				String sunjihuascore = "0",sunjihuadate = "0",sundate = "0";
				for (String s : datas) {
					String[] str = s.split(",");
					if(str[0] != null && !str[0].equals("")){
						Score score = new Score();
						score.setSubject(str[0]);
						if(str.length > 1){
							// The literal text "null" in the second field is skipped along with
							// empty text.
							if(str[1] != null && !str[1].equals("") && !str[1].equals("null")){
								score.setDate(str[1]);
								sundate = MathExtend.add(sundate,score.getDate());
							}
						}
						if(str.length > 2){
							if(str[2] != null && !str[2].equals("")){
								score.setScores(str[2]);
							}
						}
						if(str.length > 3){
							if(str[3] != null && !str[3].equals("")){
								score.setXiaolv(str[3]);
							}
						}
						if(str.length > 4){
							if(str[4] != null && !str[4].equals("")){
								score.setJihuascore(str[4]);
								sunjihuascore = MathExtend.add(sunjihuascore, score.getJihuascore());
							}
						}
						if(str.length > 5){
							if(str[5] != null && !str[5].equals("")){
								score.setJihuadate(str[5]);
								sunjihuadate = MathExtend.add(sunjihuadate, score.getJihuadate());
							}
						}
						// key advances even for skipped blank records, so keys match record
						// positions.
						scoreMap.put(key, score);
					}
					key++;
				}
				// The total row goes at key equal to the number of records. With records "m,2" and
				// "e,1", the rows sit at keys 0 and 1 and the total at 2.
				if(scoreMap.size() > 0){
					Score score = new Score();
					score.setSubject("合计");
					score.setJihuascore(sunjihuascore);
					score.setJihuadate(sunjihuadate);
					score.setDate(sundate);
					scoreMap.put(key, score);
				}
			}
		}
		return scoreMap;
	}
	
	/**
	 * @param stuid 用户id
	 * @return 学习安排
	 */
	public HashMap<Integer,Score> getLearnLayout(String datainfo,String totaltime,String stuid){
		Map<String,String> map = new HashMap<String, String>();
		map.put("stuid", stuid);
		map.put("layoutinfo", datainfo);
		map.put("totaltime", totaltime);
		// Both start empty. With no reply, state stays "" and the method returns null.
		String data = "",state = "";
		String url = "http://203.0.113.10:8081/getLearnLayout.action";
		XmlPullParser parser = getXmlData(url, map);
		HashMap<Integer,Score> scoreMap = null;
		// 如果已经将服务器回传的数据准备好了
		if(parser != null){
			// 通过 pull解析器解析服务器回传的xml数据
			try {
				for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; 
											eventType = parser.next()) {
					switch (eventType) {
						case XmlPullParser.START_DOCUMENT:
						case XmlPullParser.START_TAG:
							if("state".equals(parser.getName())){
								state = parser.nextText();
							}
							if("info".equals(parser.getName())){
								data = parser.nextText();
							}
							break;
						default:
							break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Three specific server messages are each returned as a single Score at key 0, with the
		// message text as its subject.
		if(state != null && state.equals("输入数据错误!")){
			scoreMap = new HashMap<Integer,Score>();
			Score score = new Score();
			score.setSubject(state);
			scoreMap.put(0, score);
		}
		else if(state != null && state.equals("无界解!")){
			scoreMap = new HashMap<Integer,Score>();
			Score score = new Score();
			score.setSubject(state);
			scoreMap.put(0, score);
		}
		else if(state != null && state.equals("无可行解!")){
			scoreMap = new HashMap<Integer,Score>();
			Score score = new Score();
			score.setSubject(state);
			scoreMap.put(0, score);
		}
		else if(state != null && state.equals("true")){
			scoreMap = new HashMap<Integer,Score>();
			if(data != null && !data.equals("")){
				String[] datas = data.split("!#!");
				int key = 0;
				String sunjihuascore = "0",sunjihuadate = "0",sundate = "0";
				for (String s : datas) {
					String[] str = s.split(",");
					if(str[0] != null && !str[0].equals("")){
						Score score = new Score();
						score.setSubject(str[0]);
						if(str.length > 1){
							if(str[1] != null && !str[1].equals("")){
								score.setDate(str[1]);
								sundate = MathExtend.add(sundate,score.getDate());
							}
						}
						if(str.length > 2){
							if(str[2] != null && !str[2].equals("")){
								score.setScores(str[2]);
							}
						}
						if(str.length > 3){
							if(str[3] != null && !str[3].equals("")){
								score.setXiaolv(str[3]);
							}
						}
						if(str.length > 4){
							if(str[4] != null && !str[4].equals("")){
								score.setJihuascore(str[4]);
								sunjihuascore = MathExtend.add(sunjihuascore, score.getJihuascore());
							}
						}
						if(str.length > 5){
							if(str[5] != null && !str[5].equals("")){
								score.setJihuadate(str[5]);
								sunjihuadate = MathExtend.add(sunjihuadate, score.getJihuadate());
							}
						}
						scoreMap.put(key, score);
					}
					key++;
				}
				if(scoreMap.size() > 0){
					Score score = new Score();
					score.setSubject("合计");
					score.setJihuascore(sunjihuascore);
					score.setJihuadate(sunjihuadate);
					score.setDate(sundate);
					scoreMap.put(key, score);
				}
			}
		}
		return scoreMap;
	}
	
}
