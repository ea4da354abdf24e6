/*
 * Turns XML replies about growth logs into model objects by walking an XmlPullParser event by
 * event. getGrowupList builds a paged list of GrowupMessage summaries, getStuGrowingLogByid fills
 * one detailed GrowupMessage, and delStuGrowingLogByid reduces a deletion reply to a boolean. Each
 * method consumes the parser to the end of the document, and on any parse or conversion exception
 * it prints the trace and returns whatever it had built so far.
 */
package com.galvetro.model.server.societyimpl;

import com.galvetro.model.GrowupMessage;
import com.galvetro.model.PageList;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class GrowupServerImpl {
    /**
     * Builds a PageList from a growinglog reply, with one GrowupMessage per growinginfo element,
     * and returns null when xml is null.
     */
    public PageList getGrowupList(XmlPullParser xml){
        PageList pageList = null;
        List<Object> list=null;
        GrowupMessage model = null;
        if(xml!=null){
            try {
                int type = xml.getEventType();
                while(type!=XmlPullParser.END_DOCUMENT){
                    switch(type){
                        // The list and PageList are created only when START_DOCUMENT is seen. A
                        // parser already moved past the document start leaves pageList null, and
                        // the method then returns null.
                        case XmlPullParser.START_DOCUMENT:
                            list = new ArrayList<Object>();
                            pageList = new PageList();
                            break;
                        // nextText reads the element's text and leaves the parser on that
                        // element's END_TAG, so the next() at the loop end moves past it and leaf
                        // tags never reach the END_TAG case below.
                        case XmlPullParser.START_TAG:
                            if("growinginfo".equals(xml.getName())){
                                model = new GrowupMessage();
                            }
                            if("startofnextpage".equals(xml.getName())){
                                pageList.setSize(xml.nextText());
                            }
                            // A non-numeric totalpage throws NumberFormatException, and the catch
                            // then ends parsing with only the page fields set so far.
                            if("totalpage".equals(xml.getName())){
                                pageList.setCount(Integer.parseInt(xml.nextText()));
                            }
                            // title, createtime, types and id are stored on the current model, so
                            // they must sit inside a growinginfo element. One outside it meets a
                            // null model, and the resulting exception stops parsing.
                            if("title".equals(xml.getName())){
                                model.setTitle(xml.nextText());
                            }
                            if("createtime".equals(xml.getName())){
                                model.setTime(xml.nextText());
                            }
                            if("types".equals(xml.getName())){
                                model.setClassify(xml.nextText());
                            }
                            if("id".equals(xml.getName())){
                                model.setId(xml.nextText());
                            }
                            break;
                        // Closing growinginfo commits the entry and clears model, so a field tag
                        // between entries no longer reaches the stored object.
                        case XmlPullParser.END_TAG:
                            if("growinginfo".equals(xml.getName())){
                                list.add(model);
                                model = null;
                            }
                            // The list is attached only when growinglog closes. A reply without
                            // that end tag, or one cut short by an exception, returns a PageList
                            // on which setList was never called.
                            if("growinglog".equals(xml.getName())){
                                pageList.setList(list);
                            }
                            break;
                    }
                    type = xml.next();
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        return pageList;
    }

    /**
     * Reads a single growth log from a loginfo reply. Fields are stored only after loginfo has
     * created the model, a second loginfo replaces the first, and the result is null when xml is
     * null or no loginfo appears.
     */
    public GrowupMessage getStuGrowingLogByid(XmlPullParser xml){
        GrowupMessage model = null;
        if(xml!=null){
            try {
                int type = xml.getEventType();
                while(type!=XmlPullParser.END_DOCUMENT){
                    switch(type){
                        case XmlPullParser.START_DOCUMENT:
                            break;
                        case XmlPullParser.START_TAG:
                            if("loginfo".equals(xml.getName())){
                                model = new GrowupMessage();
                            }
                            if("title".equals(xml.getName())){
                                model.setTitle(xml.nextText());
                            }
                            if("createtime".equals(xml.getName())){
                                model.setTime(xml.nextText());
                            }
                            if("types".equals(xml.getName())){
                                model.setClassify(xml.nextText());
                            }
                            if("id".equals(xml.getName())){
                                model.setId(xml.nextText());
                            }
                            if("content".equals(xml.getName())){
                                model.setContext(xml.nextText());
                            }
                            if("picurl".equals(xml.getName())){
                                model.setServer_imagepath(xml.nextText());
                            }
                            if("clientfilename".equals(xml.getName())){
                                model.setImage_path(xml.nextText());
                            }
                            if("hours".equals(xml.getName())){
                                model.setTime_long(xml.nextText());
                            }
                            if("teacherid".equals(xml.getName())){
                                model.setTeacherid(xml.nextText());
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
        return model;
    }

    /**
     * Returns true only when the delgrowinglogstatus text is exactly true. A null parser, a
     * missing tag or any other text gives false.
     */
    public boolean delStuGrowingLogByid(XmlPullParser xml){
        boolean delStatus = false;
        String status="";
        if(xml!=null){
            try {
                int type = xml.getEventType();
                while(type!=XmlPullParser.END_DOCUMENT){
                    switch(type){
                        case XmlPullParser.START_DOCUMENT:
                            break;
                        case XmlPullParser.START_TAG:
                            if("delgrowinglogstatus".equals(xml.getName())){
                               status=xml.nextText();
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
        if(status!=null&&status.equals("true")){
            delStatus = true;
        }
        return delStatus;
    }
}
