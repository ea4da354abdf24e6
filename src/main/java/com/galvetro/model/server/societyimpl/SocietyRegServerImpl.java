/*
 * Turns XML replies for student registration into plain results by walking an XmlPullParser to the
 * end of the document. Some replies carry packed text that is split afterwards: area names on
 * commas, and school records on !#! and then commas into a paged list of SchoolInfo. The others
 * either fill a RegInfo from its field tags or reduce a single status tag to a student id or a
 * boolean. Exceptions while reading the XML are printed and swallowed, leaving whatever values had
 * been read.
 */
package com.galvetro.model.server.societyimpl;

import com.galvetro.model.PageList;
import com.galvetro.model.RegInfo;
import com.galvetro.model.SchoolInfo;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class SocietyRegServerImpl {
    /**
     * Returns the last arealist text split on commas, or null when the parser is null or the text
     * is missing or empty. For A,B,C the result has three names. split drops trailing empty
     * strings, so A,B, gives two.
     */
    public String[] getAreaname(XmlPullParser xml){
        String[] name = null;
        String areaname = null;
        if(xml!=null){
            try {
                int type = xml.getEventType();
                while(type!=XmlPullParser.END_DOCUMENT){
                    switch(type){
                        case XmlPullParser.START_DOCUMENT:
                            break;
                        case XmlPullParser.START_TAG:
                            // Each arealist occurrence overwrites the previous one, and the text
                            // is echoed to standard output.
                            if("arealist".equals(xml.getName())){
                                areaname = xml.nextText();
                                System.out.println(areaname);
                            }
                            break;
                        case XmlPullParser.END_TAG:
                            break;
                    }
                    type = xml.next();
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        if(areaname!=null&&!areaname.equals("")){
            name = areaname.split(",");
        }
        return name;
    }

    /**
     * Builds a PageList of schools from two packed texts: schoolpage as size,count and schoolinfo
     * as !#!-separated id,name records. For schoolpage 20,5 and schoolinfo 1,North!#!2,South, the
     * size is the string 20, the count is 5, and the list holds two SchoolInfo entries.
     */
    public PageList getSchoolInfo(XmlPullParser xml) {
        PageList pageList = null;
        String page = null;
        String schoolinfos = null;
        if (xml != null) {
            try {
                int type = xml.getEventType();
                while (type != XmlPullParser.END_DOCUMENT) {
                    switch (type) {
                        case XmlPullParser.START_DOCUMENT:
                            break;
                        case XmlPullParser.START_TAG:
                            // The PageList exists only once a datas tag has been seen. Without it
                            // the method returns null, and the filling step below relies on this
                            // tag having appeared.
                            if ("datas".equals(xml.getName())) {
                                pageList = new PageList();
                            }

                            if ("schoolpage".equals(xml.getName())) {
                                page = xml.nextText();
                            }
                            if ("schoolinfo".equals(xml.getName())) {
                                schoolinfos = xml.nextText();
                                System.out.println(schoolinfos);
                            }
                            break;
                        case XmlPullParser.END_TAG:
                            break;
                    }
                    type = xml.next();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // This step runs outside the try, so a schoolpage without a comma, a non-numeric count, or
        // a record without a comma throws to the caller instead of being swallowed.
        if (schoolinfos != null && !schoolinfos.equals("") && page != null && !page.equals("")) {
            String[] page1 = page.split(",");
            String[] schoolarray = schoolinfos.split("!#!");
            pageList.setSize(page1[0]);
            pageList.setCount(Integer.parseInt(page1[1]));
            List<Object> list = new ArrayList<Object>();
            for (String info : schoolarray) {
                // Only the first two comma-separated parts are used, so a name containing a comma
                // is cut at that comma.
                String[] schoolinfo = info.split(",");
                SchoolInfo model = new SchoolInfo();
                model.setSchool_id(schoolinfo[0]);
                model.setSchool_name(schoolinfo[1]);
                list.add(model);
            }
            pageList.setList(list);
        }
        return pageList;
    }

    /**
     * Returns null when no addstatus tag is read and the text false when addstatus is false. For
     * any other addstatus it returns the stuid text, which is itself null if no stuid tag
     * appeared.
     */
    public String clientregister(XmlPullParser xml) {
        String status = null;
        String stuid = null;
        if (xml != null) {
            try {
                int type = xml.getEventType();
                while (type != XmlPullParser.END_DOCUMENT) {
                    switch (type) {

                        case XmlPullParser.START_TAG:
                            if ("addstatus".equals(xml.getName())) {
                                status = xml.nextText();
                                System.out.println(status);
                            }
                            if ("stuid".equals(xml.getName())) {
                                stuid = xml.nextText();
                                System.out.println(stuid);
                            }
                            break;
                    }
                    type = xml.next();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (status != null && !status.equals("false")) {
            status = stuid;
        }
        return status;
    }
    /**
     * Fills one RegInfo from the reply's field tags. The object is created at START_DOCUMENT, so
     * the parser must still be at the document start; otherwise the first field meets a null model
     * and null is returned. Later occurrences of a tag overwrite earlier ones.
     */
    public RegInfo getStuInfoView(XmlPullParser xml) {
        RegInfo model = null;
        if (xml != null) {
            try {
                int type = xml.getEventType();
                while (type != XmlPullParser.END_DOCUMENT) {
                    switch (type) {
                        case XmlPullParser.START_DOCUMENT:
                            model = new RegInfo();
                            break;
                        case XmlPullParser.START_TAG:
                            if ("id".equals(xml.getName())) {
                                model.setId(xml.nextText());
                            }
                            if ("stuname".equals(xml.getName())) {
                                model.setStuname(xml.nextText());
                            }
                            if ("stusex".equals(xml.getName())) {
                                model.setStusex(xml.nextText());
                            }
                            if ("brondate".equals(xml.getName())) {
                                model.setBrondate(xml.nextText());
                            }

                            if ("guardian".equals(xml.getName())) {
                                model.setGuardian(xml.nextText());
                            }
                            if ("nation".equals(xml.getName())) {
                                model.setNation(xml.nextText());
                            }
                            if ("idcard".equals(xml.getName())) {
                                model.setIdcard(xml.nextText());
                            }
                            if ("grade".equals(xml.getName())) {
                                model.setGrade(xml.nextText());
                            }
                            // Tag names and setters differ in places: classid fills classes, and
                            // province, city and county fill the province, city and area names.
                            if ("classid".equals(xml.getName())) {
                                model.setClasses(xml.nextText());
                            }
                            if ("years".equals(xml.getName())) {
                                model.setYears(xml.nextText());
                            }
                            if ("schoolname".equals(xml.getName())) {
                                model.setSchoolname(xml.nextText());
                            }
                            if ("schoolid".equals(xml.getName())) {
                                model.setSchoolid(xml.nextText());
                            }
                            if ("province".equals(xml.getName())) {
                                model.setProvince_name(xml.nextText());
                            }
                            if ("city".equals(xml.getName())) {
                                model.setCity_name(xml.nextText());
                            }
                            if("county".equals(xml.getName())){
                                model.setArea_name(xml.nextText());
                            }
                            if("u_id".equals(xml.getName())){
                                model.setU_id(xml.nextText());
                            }
                            if("createtime".equals(xml.getName())){
                                model.setCreatetime(xml.nextText());
                            }
                            if("phone".equals(xml.getName())){
                                model.setPhone(xml.nextText());
                            }
                            break;
                        case XmlPullParser.END_TAG:
                            break;
                    }
                    type = xml.next();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return model;
    }

    /**
     * Starts true but ends false unless the updateStuInfo text is exactly true, so a null parser,
     * a missing tag or a parse failure before the tag all give false.
     */
    public boolean updateStuInfo(XmlPullParser xml) {
        boolean updateStatus = true;
        String status = null;
        if (xml != null) {
            try {
                int type = xml.getEventType();
                while (type != XmlPullParser.END_DOCUMENT) {
                    switch (type) {

                        case XmlPullParser.START_TAG:
                            if ("updateStuInfo".equals(xml.getName())) {
                                status = xml.nextText();
                                System.out.println(status);
                            }
                            break;
                    }
                    type = xml.next();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (status==null||!status.equals("true")) {
            updateStatus = false;
        }
        return updateStatus;
    }

    /**
     * Succeeds only when the flag text is exactly 0. Any other text, a missing tag or a null
     * parser gives false.
     */
    public boolean sendObjectionMessage(XmlPullParser xml){
        boolean objectionStatus = false;
        String status = null;
        if (xml != null) {
            try {
                int type = xml.getEventType();
                while (type != XmlPullParser.END_DOCUMENT) {
                    switch (type) {

                        case XmlPullParser.START_TAG:
                            if ("flag".equals(xml.getName())) {
                                status = xml.nextText();
                                System.out.println(status);
                            }
                            break;
                    }
                    type = xml.next();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (status!=null&&status.equals("0")) {
            objectionStatus = true;
        }
        return objectionStatus;
    }
}
