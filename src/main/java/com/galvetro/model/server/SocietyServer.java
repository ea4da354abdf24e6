/*
 * Sends form requests to a remote student-records service and passes its XML replies to one reader
 * class per feature. Most public methods fill a string map with form fields and pass it, with an
 * action URL, to getXmlData. getXmlData turns the map into name-value pairs, opens a stream
 * through HttpUrl.getUrl and wraps it in a UTF-8 pull parser; a SocietyRegServerImpl,
 * SocietyTableServerImpl, SocietyScoreImpl, SocietySubHourImpl, GrowupServerImpl or
 * HomeworkServerImpl then reads the result from that parser. Growth-log submission works
 * differently: subGrowup writes bitmaps to temporary JPEG files, and uploadSubmit posts them with
 * the fields as a multipart request and reads one status tag from the reply. getImage downloads
 * raw bytes and decodes them into a Bitmap. The only state set here is the Context, which none of
 * the request methods read.
 */
package com.galvetro.model.server;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Xml;

import com.galvetro.model.GrowupMessage;
import com.galvetro.model.HomeworkLog;
import com.galvetro.model.PageList;
import com.galvetro.model.RegInfo;
import com.galvetro.model.Score;
import com.galvetro.model.StuHomewrokWeeksReport;
import com.galvetro.model.SubjectHour;
import com.galvetro.model.dao.SqlDao;
import com.galvetro.model.server.societyimpl.GrowupServerImpl;
import com.galvetro.model.server.societyimpl.HomeworkServerImpl;
import com.galvetro.model.server.societyimpl.SocietyRegServerImpl;
import com.galvetro.model.server.societyimpl.SocietyScoreImpl;
import com.galvetro.model.server.societyimpl.SocietySubHourImpl;
import com.galvetro.model.server.societyimpl.SocietyTableServerImpl;
import com.galvetro.model.utils.HttpUrl;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.james.mime4j.util.CharsetUtil;
import org.xmlpull.v1.XmlPullParser;

public class SocietyServer {
	private Context context;
	private SqlDao dao;
	
	public Context getContext() {
		return context;
	}
	public void setContext(Context context) {
		this.context = context;
	}
	public SocietyServer(Context context) {
		super();
		this.context = context;
	}

	/**
	 * 获取xml的解析
	 * @param url
	 * @param map
	 * @return
	 */
	public XmlPullParser getXmlData(String url,Map<String,String> map){
		// Each map entry becomes one form pair. A HashMap has no fixed iteration order, so the
		// receiving side must read fields by name and not by position.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		Iterator<Entry<String,String>> iter = map.entrySet().iterator();
		// The parser stays null when HttpUrl.getUrl returns null or any step throws. Every caller
		// then hands that possibly-null parser to its reader, and the reader decides what an empty
		// result looks like.
		XmlPullParser parser = null;
		while (iter.hasNext()) {
			Entry<String,String> entry = iter.next();
			params.add(new BasicNameValuePair(entry.getKey(), 
					entry.getValue()));
		}
		
		try{
			InputStream inStream = HttpUrl.getUrl(url, params);
			if(inStream != null){
				parser = Xml.newPullParser();
				// The stream is decoded as UTF-8 whatever the reply's own header says.
				parser.setInput(inStream, "UTF-8");
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return parser;
	}
	  public String[] getAreaname(String province,String city){
		  Map<String, String> map = new HashMap<String, String>();
		  // For a directly administered city, whose province value is the literal 直辖市, the city
		  // name is sent in the province field. For such a place both province and city then carry
		  // the same value.
		  if(province.equals("直辖市")){
			  map.put("province", city);
		  }else{
			  map.put("province", province);
		  }
		  map.put("city", city);
		  String url = "http://203.0.113.10:8081/getAreaname.action"; 
		  XmlPullParser parser = getXmlData(url, map);
		  SocietyRegServerImpl regimpl = new SocietyRegServerImpl();
		  // The length and meaning of the returned array are set entirely by
		  // SocietyRegServerImpl.getAreaname.
		  String[] infomation = regimpl.getAreaname(parser);
		  return infomation;
	  }
	  /**
	   * 获取当前定位省，市，县 中的学校信息
	   * @param province
	   * @param city
	   * @param county
	   * @param types
	   * @param startcount
	   * @param school_keyword
	   * @return
	   */
	  public PageList getSchoolInfo(String province,String city,String county,String types,String startcount,String school_keyword ){
		  Map<String,String> map = new HashMap<String,String>();
		  // This applies the same province substitution as getAreaname, so both lookups see the
		  // same province value for a given location.
		  if(province.equals("直辖市")){
			  map.put("province", city);
		  }else{
			  map.put("province", province);
		  }
		  map.put("city", city);
		  map.put("county", county);
		  map.put("types",types);
		  // startcount is forwarded unchanged as the paging offset, so the caller supplies the
		  // next offset to fetch each further page.
		  map.put("startcount", startcount);
		  map.put("keyword", school_keyword);
		  String url = "http://203.0.113.10:8081/getSchoolname.action"; 
		  XmlPullParser parser = getXmlData(url, map);
		  SocietyRegServerImpl regimpl = new SocietyRegServerImpl();
		  PageList list = regimpl.getSchoolInfo(parser);
		  return list;
	  }
	  /**
	   * 注册
	   * @param model
	   * @return
	   */
	 public String clientregister(RegInfo model){
		 Map<String,String> map = new HashMap<String,String>();
		 map.put("stuname", model.getStuname());
		 map.put("stusex", model.getStusex());
		 map.put("phone", model.getPhone());
		 // Every registration sends state "1" and, further down, clienttype "0" as fixed values.
		 map.put("state", "1");
		 map.put("grade",model.getGrade());  
		 map.put("years",model.getYears());  
		 map.put("schoolid",model.getSchoolid());  
		 map.put("classid",model.getClasses());  
		 // Both branches put the same four fields, so a school id of "0" and any other id produce
		 // identical requests.
		 if("0".equals(model.getSchoolid())){
			 map.put("schoolname",model.getSchoolname());
			 map.put("province", model.getProvince_name());
			 map.put("city", model.getCity_name());
			 map.put("county", model.getArea_name());
		 }else{
			 map.put("schoolname",model.getSchoolname());
			 map.put("province", model.getProvince_name());
			 map.put("city", model.getCity_name());
			 map.put("county", model.getArea_name());
		 }
		 map.put("pwd",model.getPwd());
		 map.put("clienttype", "0");
		 String url = "http://203.0.113.10:8081/clientregister.action"; 
		 XmlPullParser  parser = getXmlData(url, map);
		 SocietyRegServerImpl server = new SocietyRegServerImpl();
		 // The returned id is whatever string SocietyRegServerImpl.clientregister extracts,
		 // including its result when the parser is null.
		 String u_id = server.clientregister(parser);
		 return u_id;
	 }
	 /**
	  * 添加课程表
	  * @param course
	  * @param stuid
	  * @param grade
	  * @return
	  */
	 public boolean addCoursetable(String course,String stuid ,String grade){
		 boolean flag = false;
		 Map<String,String> map = new HashMap<String,String>();
		 // Course-table fields use the stuCoursetable. prefix. term is always "1" and types is
		 // always "0".
		 map.put("stuCoursetable.course", course);
		 map.put("stuCoursetable.stuid",stuid);
		 map.put("stuCoursetable.grade",grade);
		 map.put("stuCoursetable.term","1");
		 map.put("stuCoursetable.types","0");
		 String url = "http://203.0.113.10:8081/addCoursetable.action";
		 XmlPullParser  parser = getXmlData(url,map);
		 SocietyTableServerImpl server = new SocietyTableServerImpl();
		 flag = server.addCoursetable(parser);
		 return flag;
	 }
	 
	 /**
	  * 获取网络课程表
	  * @param webId
	  * @param grade
	  * @return
	  */
	 public HashMap<Integer, String[] > getTable(String  webId , String grade){
		 Map<String,String> map = new HashMap<String,String>();
		 map.put("stuid", webId);
		 map.put("grade",grade);
		 String url = "http://203.0.113.10:8081/getCoursetable.action";
		 XmlPullParser parse = getXmlData(url, map);
		 SocietyTableServerImpl server = new SocietyTableServerImpl();
		 // Row numbering and the layout of each String[] in the returned map come from
		 // SocietyTableServerImpl.getTable.
		 return server.getTable(parse);
	 }
	 
	 public boolean updateCoursetable(String course,String stuid,String grade,String coursetableid){
		 boolean flag = false;
		 Map<String,String> map = new HashMap<String,String>();
		 map.put("stuCoursetable.course", course);
		 map.put("stuCoursetable.stuid",stuid);
		 map.put("stuCoursetable.grade",grade);
		 // This matches addCoursetable plus the record id, which selects the row to change.
		 map.put("stuCoursetable.id",coursetableid);
		 map.put("stuCoursetable.term","1");
		 map.put("stuCoursetable.types","0");
		 String url = "http://203.0.113.10:8081/updateCoursetable.action";
		 XmlPullParser parse = getXmlData(url, map);
		 SocietyTableServerImpl server = new SocietyTableServerImpl();
		 // The reply is read with SocietyTableServerImpl.addCoursetable, the same reader the add
		 // call uses.
		 flag = server.addCoursetable(parse);
		 return flag;
	 }
	 /**
	  * 添加或者更新成绩单
	  * @param score
	  * @param examname
	  * @param stuid
	  * @param grade
	  * @param type
	  * @param examdate
	  * @param state
	  * @return
	  */
	 public boolean addStuResult(String score, String examname, String stuid,
				String grade, String type, String examdate,boolean state) {
		 boolean flag = false;
		 Map<String,String> map = new HashMap<String,String>();
		 map.put("score", score);
		 map.put("stuid", stuid);
		 map.put("grade", grade);
		 map.put("examname", examname);
		 map.put("types", type);
		 map.put("examdate",examdate);
		 String url;
		 // true selects the add action and false the update action. Both send the same six fields
		 // and no record id, so an update can only be matched to an existing result through those
		 // fields.
		 if(state){
			 url = "http://203.0.113.10:8081/addStuResult.action";
		 }else{
			 url = "http://203.0.113.10:8081/updateStuResult.action";
		 }
		 XmlPullParser parse = getXmlData(url, map);
		 SocietyScoreImpl server = new SocietyScoreImpl();
		 flag = server.addStuResult(parse);
		return flag;
	 }
	 /**
	  * 获取有网络的成绩单
	  * @param webId 用户id
	  * @param types
	  * @param grade
	  * @return
	  */
	public HashMap<Integer, Score> getStuResult(String webId, String types, String grade) {
		 Map<String,String> map = new HashMap<String,String>();
		 map.put("stuid", webId);
		 map.put("types", types);
		 map.put("grade",grade);
		 HashMap<Integer, Score> mapdata = null;
		 String url = "http://203.0.113.10:8081/getStuResult.action";
		 XmlPullParser parse = getXmlData(url, map);
		 SocietyScoreImpl server = new SocietyScoreImpl();
		 // Returns null when the reader does, since mapdata is only ever set from its result.
		 mapdata = server.getStuResult(parse);
		return mapdata;
	}
	public boolean addStuPlan(SubjectHour hour,String webid) {
		 boolean flag = false;
		 Map<String,String> map = new HashMap<String,String>();
		 map.put("stuPlan.courses", hour.getSubject());
		 map.put("stuPlan.hours", hour.getHour());
		 // The int week value goes out in decimal, e.g. getDatetime() of 12 is sent as "12".
		 map.put("stuPlan.weeks",Integer.toString(hour.getDatetime()));
		 map.put("stuPlan.years",hour.getYear());
		 map.put("stuPlan.stuid",webid);
		 String url = "http://203.0.113.10:8081/addStuPlan.action";
		 XmlPullParser parse = getXmlData(url, map);
		 SocietySubHourImpl server = new SocietySubHourImpl();
		 flag = server.addStuPlan(parse);
		return flag;
	}
	public boolean updateStuPlan(SubjectHour hour, String webid) {
		 boolean flag = false;
		 Map<String,String> map = new HashMap<String,String>();
		 map.put("stuPlan.courses", hour.getSubject());
		 map.put("stuPlan.hours", hour.getHour());
		 map.put("stuPlan.weeks",Integer.toString(hour.getDatetime()));
		 map.put("stuPlan.years",hour.getYear());
		 map.put("stuPlan.stuid",webid);
		 // This is the only field beyond addStuPlan's, and it is what points the update at an
		 // existing plan row.
		 map.put("stuPlan.id",Integer.toString(hour.getId()));
		 String url = "http://203.0.113.10:8081/updateStuPlan.action";
		 XmlPullParser parse = getXmlData(url, map);
		 SocietySubHourImpl server = new SocietySubHourImpl();
		 // The reply is read with SocietySubHourImpl.addStuPlan, the same reader the add call
		 // uses.
		 flag = server.addStuPlan(parse);
		return flag;
	}
	/**
	 * 获取学生信息
	 * @param userflag
	 * @param webid
	 * @return
	 */
	public RegInfo getStuInfoView(String userflag, String webid) {
		 Map<String,String> map = new HashMap<String,String>();
		 map.put("userflag", userflag);
		 map.put("id", webid);
		 String url = "http://203.0.113.10:8081/getStuInfoView.action";
		 XmlPullParser parse = getXmlData(url, map);
		 SocietyRegServerImpl server = new SocietyRegServerImpl();
		// The userflag value is passed through untouched; its meaning is decided by the server.
		return server.getStuInfoView(parse);
	}
	/**
	 * 更新用户信息
	 * @param model
	 * @return
	 */
	public boolean updateStuInfo(RegInfo model) {
		 Map<String,String> map = new HashMap<String,String>();
		 // All fields go under the stuInfos. prefix, including id, u_id, createtime and
		 // registerdate. The caller must therefore pass a model already loaded with these, e.g.
		 // from getStuInfoView.
		 map.put("stuInfos.stuname", model.getStuname());
		 map.put("stuInfos.stusex",model.getStusex());
		 map.put("stuInfos.phone",model.getPhone());
		 map.put("stuInfos.grade",model.getGrade());
		 map.put("stuInfos.years",model.getYears());
		 map.put("stuInfos.schoolid",model.getSchoolid());
		 map.put("stuInfos.classid",model.getClasses());
		 map.put("stuInfos.schoolname",model.getSchoolname());
		 map.put("stuInfos.province",model.getProvince_name());
		 map.put("stuInfos.city",model.getCity_name());
		 map.put("stuInfos.county",model.getArea_name());
		 map.put("stuInfos.u_id",model.getU_id());
		 map.put("stuInfos.createtime",model.getCreatetime());
		 map.put("stuInfos.id",model.getId());
		 map.put("stuInfos.state",model.getState());
		 map.put("stuInfos.registerdate",model.getRegisterdate());
		 String url = "http://203.0.113.10:8081/updateStuInfo.action";
		 XmlPullParser parse = getXmlData(url, map);
		 SocietyRegServerImpl server = new SocietyRegServerImpl();
		return server.updateStuInfo(parse);
	}
	/**
	 * 验证注册的是否有重复的电话
	 * @param phone
	 * @return
	 */
	public boolean validateRepeat(String phone) {
		 Map<String,String> map = new HashMap<String,String>();
		 map.put("phone",phone);
		 String url = "http://203.0.113.10:8081/validateRepeat.action";
		 XmlPullParser parse = getXmlData(url, map);
		 SocietySubHourImpl server = new SocietySubHourImpl();
		// The boolean comes from SocietySubHourImpl.addStuPlan reading the reply, so whether true
		// means the phone is free or already taken is set by that reader and the server.
		return server.addStuPlan(parse);
	}
	/**
	 * 发送异议消息
	 * @param message
	 * @param phone
	 * @return
	 */
	public boolean sendObjectionMessage(String message,String phone) {
		 Map<String,String> map = new HashMap<String,String>();
		 map.put("msg",message);
		 map.put("phone",phone);
		 // Feedback goes to a separate feedback endpoint, not to the action set used by the other
		 // calls here.
		 String url = "http://203.0.113.10:8082/addUcFeedback.action";
		 XmlPullParser parse = getXmlData(url, map);
		 SocietyRegServerImpl server = new SocietyRegServerImpl();
		return server.sendObjectionMessage(parse);
	}
	/**
	 * 获取成长记录列表
	 * @param webid
	 * @param startcount
	 * @return
	 */
	public PageList getGrowupList(String webid,String startcount) {
		 Map<String,String> map = new HashMap<String,String>();
		 map.put("stuid",webid);
		 map.put("startcount",startcount);
		 String url = "http://203.0.113.10:8081/getPageListGrowingLog.action";
		 XmlPullParser parse = getXmlData(url, map);
		 // Paging works as in getSchoolInfo, with startcount supplied by the caller.
		 GrowupServerImpl server = new GrowupServerImpl();
		return server.getGrowupList(parse);
	}
	public boolean subGrowup(Bitmap[] b ,String[] fileName, GrowupMessage model, String webid,boolean isUpdata) {
		// Stays false on every failure path, including a failed image write or an exception during
		// upload.
		boolean flag = false;
		Map<String,String> map = new HashMap<String,String>();
		 map.put("title",model.getTitle());
		 map.put("content",model.getContext());
		 map.put("clientfilename",model.getImage_path());
		 map.put("types",model.getClassify());
		 map.put("hours",model.getTime_long());
		 map.put("stuid",webid);
		 String url;
		 // An update sends the record id as well; an add lets the server assign one.
		 if(isUpdata){
			 url = "http://203.0.113.10:8081/updateGrowingLog.action";
			 map.put("id",model.getId());
		 }else{
			 url = "http://203.0.113.10:8081/addGrowingLog.action";
		 }
		 
		 ByteArrayOutputStream data = null;
		 BufferedOutputStream bis = null;
		 FileOutputStream fos = null;
		 File file0 = null;
		 // One slot per bitmap. Slots are filled from index 0 in order of the non-null bitmaps, so
		 // the trailing slots stay null when some bitmaps are null.
		 File[] file = new File[b != null ? b.length : 0];
		 if(b != null){
			 // Names the temp file and picks the slot in one step. For b = [null, bmp], bmp is
			 // written to temp0.jpg in file[0], and file[1] stays null.
			 int filecount = 0;
			 // 将每张图片压缩成JPEG临时文件，供上传使用
			 for(Bitmap bit:b){
				 if(bit == null){
					 continue;
				 }
				 try {
						data = new ByteArrayOutputStream();
						// Quality 100 keeps the JPEG as close to the bitmap as the format allows,
						// at the cost of larger uploads.
						bit.compress(Bitmap.CompressFormat.JPEG, 100, data);
						byte[] bytes = data.toByteArray();
						// mkdir creates only this last directory level, so the external-storage
						// root must already exist.
						String srcPath = Environment.getExternalStorageDirectory()+"/temple";
						File pFile = new File(srcPath);
						if(!pFile.exists()){
							pFile.mkdir();
						}
						file0= new File(srcPath, "temp"+filecount+".jpg");
						// Temp names repeat on every call (temp0.jpg, temp1.jpg, ...), so any
						// leftover file with the same name is removed before a fresh one is
						// created.
						file0.delete();
						if (!file0.exists()) {
							file0.createNewFile();
						}
						fos = new FileOutputStream(file0);
						bis = new BufferedOutputStream(fos);
						bis.write(bytes);  
						// A slot is filled only after the bytes were written. A failed write
						// returns before this line, so no half-written file is ever uploaded.
						file[filecount] = file0;
					} catch (Exception e) {
						e.printStackTrace();
						// 图片写不出来就不上传这条记录
						return false;
					} finally {
						// The three stream variables live outside the loop, so this block closes
						// the ones opened in the current round before the next bitmap reuses them.
						if (data != null) {
							try {
								data.close();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						if (bis != null) {
							try {
								// Closing the buffered stream flushes its buffer into the file;
								// the file is complete on disk only after this, before
								// uploadSubmit reads it.
								bis.close();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						if (fos != null) {
							try {
								// fos is already closed through bis by this point, so this close
								// only matters if bis was never created.
								fos.close();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				// Advances only for non-null bitmaps, because the null check above skips it with
				// continue.
				filecount++;
				
			 }
		 }
		 try {
			// The temp files are deleted only after uploadSubmit returns normally; if it throws,
			// the catch skips the deletion loop.
			flag = uploadSubmit(url,map,file,fileName);
			System.out.println(flag);
			for(File f :file){
				if(f != null){
					f.delete();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}
	public static  boolean uploadSubmit(String url, Map<String, String> param,
			File[] files,String[] fileName) throws Exception {        
		// The URL goes through HttpUrl.rewrite, as in getImage, before the request is built.
		HttpPost httpPost = new HttpPost(HttpUrl.rewrite(url));
		HttpClient httpClient = new DefaultHttpClient();  
		
		httpClient.getParams().setParameter( "http.protocol.content-charset", Charset.forName( "UTF-8" ) );
		// Browser-compatible mode with a UTF-8 charset lets non-ASCII titles and content survive
		// as text parts.
		MultipartEntity multipartEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE, null,CharsetUtil.getCharset("UTF-8"));
		if (param != null && !param.isEmpty()) { 
		    for (Entry<String, String> entry : param.entrySet()) { 
		        multipartEntity.addPart(entry.getKey(), new StringBody(entry.getValue(), CharsetUtil.getCharset("UTF-8"))); 
		    } 
		} 
		// Part names are 1-based: the file in slot 0 is sent as image1 with imageFileName1 =
		// fileName[0]. fileName must therefore have an entry for every slot that holds an existing
		// file.
		int filecount = 1;
		// files must not be null. An empty array sends only the text fields.
		for(File file : files){
			if(file != null){
		        if (file.exists()) { 
		        	FileBody fb = new FileBody(file);
		            multipartEntity.addPart("image"+filecount, fb);
		            multipartEntity.addPart("imageFileName"+filecount, new StringBody(fileName[filecount-1]));
		        } 
			}
			filecount++;
		}
		httpPost.setEntity(multipartEntity);
		HttpResponse response = httpClient.execute(httpPost);
		
		// Only a 200 reply is parsed. Any other status, or a 200 with no body, falls through to
		// abort and returns false.
		int statusCode = response.getStatusLine().getStatusCode();
		boolean flag = false;
		if(statusCode == HttpStatus.SC_OK){
			HttpEntity httpEntity = response.getEntity();
			if(httpEntity!= null){   
				InputStream content = httpEntity.getContent();
				 if(content != null){
					 XmlPullParser parser = Xml.newPullParser();
					 parser.setInput(content, "UTF-8");
					 // Starts as an empty string, so a reply without a GrowingLogStatus tag counts
					 // as failure.
					 String GrowingLogStatus = "";
					 if (parser != null) {
							int event;
							try {
								event = parser.getEventType();
								while (event != XmlPullParser.END_DOCUMENT) {
									switch (event) {
									case XmlPullParser.START_TAG:
										if ("GrowingLogStatus".equals(parser.getName())) {
											// nextText reads the tag's text. If the tag appears
											// more than once, the last value read wins.
											GrowingLogStatus= parser.nextText();
										}
										break;
									default:
										break;
									}
										event = parser.next();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					 // Only the exact text "true" counts as success; "TRUE" or " true" does not.
					 if(GrowingLogStatus != null && GrowingLogStatus.equals("true")){
						 flag = true;
					 }
					 // The success path returns here and never reaches abort.
					 return flag;
				 }
			}
		}
		// Aborting releases the connection when the reply body was never read.
		httpPost.abort(); 
        return flag; 

}
	/**
	 * 根据网址取得一个Bitmap对象
	 * @param path
	 * @return
	 */
	public Bitmap getImage(String path){
		Bitmap bitmap = null;
		try {
			URL url = new URL(HttpUrl.rewrite(path));
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();//利用HttpURLConnection对象从网络中获取网页数据
			// Only the connect timeout is set. Once connected, a slow read is not limited here.
			conn.setConnectTimeout(5*1000);
			conn.setRequestMethod("GET");
			InputStream inStream = conn.getInputStream();
			int length =conn.getContentLength();
			// A missing Content-Length (-1) skips reading and returns null.
			if(length != -1 ){
				// The buffer is sized to the declared length and filled in 512-byte chunks. For
				// 1300 bytes, reads of 512, 512 and 276 bytes fill offsets 0 to 1299.
				byte[] data = new byte[length];
				byte[] temp = new byte[512];
				int readLen = 0;
				int destPos = 0;
				while ((readLen = inStream.read(temp)) > 0) {
					System.arraycopy(temp, 0, data, destPos, readLen);
					destPos += readLen;
				}
				// The whole array is decoded; BitmapFactory returns null when the bytes are not a
				// decodable image.
				bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);//从字节数组解码位图
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Null means no length was given, the decode failed, or any network error occurred.
		return bitmap;
	}
	public GrowupMessage getStuGrowingLogByid(String id) {
		Map<String,String> map = new HashMap<String,String>();
		 map.put("id",id);
		 String url = "http://203.0.113.10:8081/getStuGrowingLogByid.action";
		 XmlPullParser parse = getXmlData(url, map);
		 GrowupServerImpl server = new GrowupServerImpl();
		// The fields of the returned record are filled by GrowupServerImpl.getStuGrowingLogByid.
		return server.getStuGrowingLogByid(parse);
	}
	public boolean delStuGrowingLogByid(String id) {
		Map<String,String> map = new HashMap<String,String>();
		 map.put("id",id);
		 String url = "http://203.0.113.10:8081/delStuGrowingLogByid.action";
		 XmlPullParser parse = getXmlData(url, map);
		 GrowupServerImpl server = new GrowupServerImpl();
		// Only the record id is sent; the boolean comes from GrowupServerImpl reading the reply.
		return server.delStuGrowingLogByid(parse);
	}
	public String addStuHomework(String wid, String grade, String course,
			String term,String times,String fid) {
		Map<String,String> map = new HashMap<String,String>();
		 map.put("c_stuid",wid);
		 map.put("grade",grade);
		 map.put("course",course);
		 map.put("term",term);
		 map.put("times",times);
		 // Every homework request sends flag "client" as a fixed marker.
		 map.put("flag","client");
		 // Only fid equal to "1" is sent as pay. null or any other value, e.g. "0" or "2", is sent
		 // as free.
		 if(fid != null && fid.equals("1")){
			 map.put("usertype","pay");
		 }else{
			 map.put("usertype","free");
		 }
		 // Homework calls go to a second server, separate from the one used by the registration,
		 // timetable, score and growth-log calls.
		 String url = "http://learning.example/addStuHomework.action";
		 XmlPullParser parse = getXmlData(url, map);
		 HomeworkServerImpl server = new HomeworkServerImpl();
		// Returns the string HomeworkServerImpl.addStuHomework extracts from the reply.
		return server.addStuHomework(parse);
		
	}
	public List<String> getDailyReportForClient(String id,String courseid) {
		Map<String,String> map = new HashMap<String,String>();
		 map.put("homeworkid",id);
		 // The homework id goes out as homeworkid, and courseid is sent under the plain field name
		 // course.
		 map.put("course",courseid);
		 String url = "http://learning.example/getDailyReportForClient.action";
		 XmlPullParser parse = getXmlData(url, map);
		 HomeworkServerImpl server = new HomeworkServerImpl();
		return server.getDailyReportForClient(parse);
	}
	public PageList getHomeworkList(String id, String startcount) {
		Map<String,String> map = new HashMap<String,String>();
		map.put("stuid",id);
		// Paging offset as in getGrowupList; the caller advances startcount page by page.
		map.put("startcount",startcount);
		String url = "http://learning.example/getHomeworkList.action";
		XmlPullParser parse = getXmlData(url, map);
		HomeworkServerImpl server = new HomeworkServerImpl();
		return server.getHomeworkList(parse);
	}
	public HomeworkLog getMessgeForHomework(String id) {
		Map<String,String> map = new HashMap<String,String>();
		// The id is sent as stuid, so it must be a student id, not a homework id.
		map.put("stuid",id);
		String url = "http://learning.example/getMessgeForHomework.action";
		XmlPullParser parse = getXmlData(url, map);
		HomeworkServerImpl server = new HomeworkServerImpl();
		return server.getMessgeForHomework(parse);
	}
	public StuHomewrokWeeksReport getWeekReprot(String id, String courseid,
			String weeks) {
		Map<String,String> map = new HashMap<String,String>();
		map.put("stuid",id);
		map.put("course",courseid);
		// weeks is passed through as given; its format is decided by the server.
		map.put("weeks",weeks);
		String url = "http://learning.example/getWeekReprot.action";
		XmlPullParser parse = getXmlData(url, map);
		HomeworkServerImpl server = new HomeworkServerImpl();
		return server.getWeekReprot(parse);
	}
	public PageList getWeekReportListByStuid(String id, String startcount) {
		Map<String,String> map = new HashMap<String,String>();
		map.put("stuid",id);
		// Paging works as in getHomeworkList, with startcount supplied by the caller.
		map.put("startcount",startcount);
		String url = "http://learning.example/getWeekReportListByStuid.action";
		XmlPullParser parse = getXmlData(url, map);
		HomeworkServerImpl server = new HomeworkServerImpl();
		return server.getWeekReportListByStuid(parse);
	}
	
}
