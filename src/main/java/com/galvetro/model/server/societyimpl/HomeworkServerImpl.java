/*
 * Converts XML replies about homework into results by walking an XmlPullParser from its current
 * event to the end of the document. Status replies become strings, and list replies become a
 * PageList of HomeworkLog or Homework_Week entries. The weekly report reply is split on the !#!
 * and --- separators into the numbered fields of a StuHomewrokWeeksReport. Exceptions raised while
 * reading the XML are printed and swallowed, leaving what was built so far, and a null parser
 * yields null or an empty string.
 */
package com.galvetro.model.server.societyimpl;

import com.galvetro.model.HomeworkLog;
import com.galvetro.model.Homework_Week;
import com.galvetro.model.PageList;
import com.galvetro.model.StuHomewrokWeeksReport;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class HomeworkServerImpl {
    /**
     * Maps the addhomeworkstatus text to a status string: success gives "true", notime is passed
     * through unchanged, and anything else, including a missing tag or a parse failure, gives
     * "false". A null parser gives an empty string.
     */
    public String addStuHomework(XmlPullParser xml) {
        String status = "";
        String state = null;
        if (xml != null) {
            try {
                int type = xml.getEventType();
                while (type != XmlPullParser.END_DOCUMENT) {
                    switch (type) {
                        case XmlPullParser.START_DOCUMENT:
                            break;
                        case XmlPullParser.START_TAG:
                            if ("addhomeworkstatus".equals(xml.getName())) {
                                state = xml.nextText();
                                System.out.println(state);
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
            if (state != null && state.equals("success")) {
                status = "true";
            } else if (state != null && state.equals("notime")) {
                status = state;
            } else {
                status = "false";
            }
        }
        return status;
    }

    /**
     * Collects one HomeworkLog per homewordlist element into a PageList, and nextpage sets the
     * page size string. The PageList and list exist as soon as the parser is non-null, so an empty
     * reply yields a PageList with an empty list rather than null.
     */
    public PageList getHomeworkList(XmlPullParser xml) {
        PageList pageList = null;
        List<Object> list;
        HomeworkLog model = null;
        if (xml != null) {
            pageList = new PageList();
            list = new ArrayList<Object>();
            try {
                int type = xml.getEventType();
                while (type != XmlPullParser.END_DOCUMENT) {
                    switch (type) {
                        case XmlPullParser.START_DOCUMENT:
                            break;
                        case XmlPullParser.START_TAG:
                            // Field tags are written to the model opened here, so they must appear
                            // inside a homewordlist element. One outside it hits a null model, and
                            // the exception ends parsing.
                            if ("homewordlist".equals(xml.getName())) {
                                model = new HomeworkLog();
                            }
                            if ("homeworkid".equals(xml.getName())) {
                                model.setHomeworkid(xml.nextText());
                            }
                            if ("times".equals(xml.getName())) {
                                model.setTimes(xml.nextText());
                            }
                            if ("complete".equals(xml.getName())) {
                                model.setComplete((xml.nextText()));
                            }

                            if ("questioncount".equals(xml.getName())) {
                                model.setQuestioncount(xml.nextText());

                            }
                            if ("accuracy".equals(xml.getName())) {
                                model.setAccuracy(xml.nextText());

                            }
                            if ("createtime".equals(xml.getName())) {
                                String createtime = xml.nextText();
                                // Only the first 16 characters of createtime are kept. A shorter
                                // text throws StringIndexOutOfBoundsException, which stops parsing
                                // with the entries collected so far.
                                createtime = createtime.substring(0, 16);
                                model.setCreatetime(createtime);

                            }
                            if ("course".equals(xml.getName())) {
                                model.setCourse(xml.nextText());

                            }
                            if ("nextpage".equals(xml.getName())) {
                                pageList.setSize(xml.nextText());
                            }
                            break;
                        case XmlPullParser.END_TAG:
                            // Closing homewordlist commits the current entry, so an entry still
                            // open when parsing stops is dropped.
                            if ("homewordlist".equals(xml.getName())) {
                                list.add(model);
                                model = null;
                            }
                            break;
                    }
                    type = xml.next();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // setList runs after the try, so a reply cut short by an exception still returns the
            // entries completed before the failure.
            pageList.setList(list);
        }
        return pageList;
    }

    /**
     * Reads one homework record. The object is created on homeworkid, so that tag must come before
     * the other fields, and a later homeworkid starts a fresh object that replaces the earlier
     * one. Returns null when no homeworkid appears.
     */
    public HomeworkLog getMessgeForHomework(XmlPullParser xml) {
        HomeworkLog homeworklog = null;
        if (xml != null) {
            try {
                int type = xml.getEventType();
                while (type != XmlPullParser.END_DOCUMENT) {
                    switch (type) {
                        case XmlPullParser.START_DOCUMENT:
                            break;
                        case XmlPullParser.START_TAG:
                            if ("homeworkid".equals(xml.getName())) {
                                homeworklog = new HomeworkLog();
                                homeworklog.setHomeworkid(xml.nextText());
                            }
                            if ("times".equals(xml.getName())) {
                                homeworklog.setTimes(xml.nextText());
                            }
                            if ("complete".equals(xml.getName())) {
                                homeworklog.setComplete((xml.nextText()));
                            }

                            if ("questioncount".equals(xml.getName())) {
                                homeworklog.setQuestioncount(xml.nextText());

                            }
                            if ("accuracy".equals(xml.getName())) {
                                homeworklog.setAccuracy(xml.nextText());

                            }
                            if ("createtime".equals(xml.getName())) {
                                String createtime = xml.nextText();
                                // Same 16-character cut as in the list parser, so a shorter
                                // createtime ends parsing through the catch.
                                createtime = createtime.substring(0, 16);
                                homeworklog.setCreatetime(createtime);

                            }
                            if ("course".equals(xml.getName())) {
                                homeworklog.setCourse(xml.nextText());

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
        return homeworklog;
    }

    /**
     * Returns the text of every points element in document order. The result is an empty list when
     * none appear and null only for a null parser.
     */
    public List<String> getDailyReportForClient(XmlPullParser xml) {
        List<String> pointsList = null;
        if (xml != null) {
            pointsList = new ArrayList<String>();
            try {
                int type = xml.getEventType();
                while (type != XmlPullParser.END_DOCUMENT) {
                    switch (type) {
                        case XmlPullParser.START_TAG:
                            if ("points".equals(xml.getName())) {
                                pointsList.add(xml.nextText());
                            }
                            break;
                    }
                    type = xml.next();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return pointsList;
    }

    /**
     * Builds the weekly report only when the weekreport text is yes; otherwise, or for a null
     * parser, it returns null. Each tag keeps its last occurrence, and the else-if chain handles
     * at most one tag per START_TAG event.
     */
    public StuHomewrokWeeksReport getWeekReprot(XmlPullParser xml) {
        StuHomewrokWeeksReport report = null;
        // The raw texts start empty rather than null, so a tag absent from the reply makes its
        // section below skip through the empty-string checks.
        String weekcount = "";
        String query_status = "";
        String image_paths = "";
        String zhengque = "";
        String times = "";
        String points = "";
        if (xml != null) {
            try {
                int type = xml.getEventType();
                while (type != XmlPullParser.END_DOCUMENT) {
                    switch (type) {
                        case XmlPullParser.START_TAG:
                            if ("weekreport".equals(xml.getName())) {
                                query_status = xml.nextText();
                            } else if ("weekdates".equals(xml.getName())) {
                                weekcount = xml.nextText();
                            } else if ("image".equals(xml.getName())) {
                                image_paths = xml.nextText();
                            } else if ("avg".equals(xml.getName())) {
                                zhengque = xml.nextText();
                            } else if ("times".equals(xml.getName())) {
                                times = xml.nextText();
                            } else if ("points".equals(xml.getName())) {
                                points = xml.nextText();
                            }
                            break;
                    }
                    type = xml.next();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (query_status != null && "yes".equals(query_status)) {//得到一个周报模版需要的数据对象
                report = new StuHomewrokWeeksReport();
                // weekdates holds up to fourteen !#!-separated groups, each count---count---ratio.
                // A group's position n selects setter set a to n. A group starting with the text
                // null is skipped but still advances n, which keeps later groups on their own
                // slots. For 3---5---0.6!#!null---null---null!#!2---4---0.5, slot a gets 3, 5 and
                // 0.6, slot b is left untouched, and slot c gets 2, 4 and 0.5.
                if (weekcount != null && !weekcount.equals("")) {
                    // split takes a regular expression, but !#! and --- contain no special
                    // characters, so they match literally. Trailing empty groups are dropped by
                    // split.
                    String[] weekcount_a = weekcount.split("!#!");

                    if (weekcount_a != null && weekcount_a.length > 0) {

                        int n = 0;
                        for (String weekCountString : weekcount_a) {
                            String[] weekCountStrings = weekCountString.split("---");

                            if (weekCountStrings != null && weekCountStrings.length > 0) {
                                if (weekCountStrings[0].equals("null")) {
                                    n++;
                                    continue;
                                }
                            } else {
                                n++;
                                continue;
                            }
                            // The number conversions here run outside the try, so a non-numeric
                            // field or a group with fewer than three parts throws to the caller. A
                            // group at position 14 or beyond matches no case and is ignored.
                            switch (n) {
                                case 0:
                                    report.setEx_attribute_a_a(Integer.parseInt(weekCountStrings[0]));
                                    report.setEx_attribute_a_b(Integer.parseInt(weekCountStrings[1]));
                                    report.setEx_attribute_a_c(Double.parseDouble(weekCountStrings[2]));
                                    break;
                                case 1:
                                    report.setEx_attribute_b_a(Integer.parseInt(weekCountStrings[0]));
                                    report.setEx_attribute_b_b(Integer.parseInt(weekCountStrings[1]));
                                    report.setEx_attribute_b_c(Double.parseDouble(weekCountStrings[2]));
                                    break;
                                case 2:
                                    report.setEx_attribute_c_a(Integer.parseInt(weekCountStrings[0]));
                                    report.setEx_attribute_c_b(Integer.parseInt(weekCountStrings[1]));
                                    report.setEx_attribute_c_c(Double.parseDouble(weekCountStrings[2]));
                                    break;
                                case 3:
                                    report.setEx_attribute_d_a(Integer.parseInt(weekCountStrings[0]));
                                    report.setEx_attribute_d_b(Integer.parseInt(weekCountStrings[1]));
                                    report.setEx_attribute_d_c(Double.parseDouble(weekCountStrings[2]));
                                    break;
                                case 4:
                                    report.setEx_attribute_e_a(Integer.parseInt(weekCountStrings[0]));
                                    report.setEx_attribute_e_b(Integer.parseInt(weekCountStrings[1]));
                                    report.setEx_attribute_e_c(Double.parseDouble(weekCountStrings[2]));
                                    break;
                                case 5:
                                    report.setEx_attribute_f_a(Integer.parseInt(weekCountStrings[0]));
                                    report.setEx_attribute_f_b(Integer.parseInt(weekCountStrings[1]));
                                    report.setEx_attribute_f_c(Double.parseDouble(weekCountStrings[2]));
                                    break;
                                case 6:
                                    report.setEx_attribute_g_a(Integer.parseInt(weekCountStrings[0]));
                                    report.setEx_attribute_g_b(Integer.parseInt(weekCountStrings[1]));
                                    report.setEx_attribute_g_c(Double.parseDouble(weekCountStrings[2]));
                                    break;
                                case 7:
                                    report.setEx_attribute_h_a(Integer.parseInt(weekCountStrings[0]));
                                    report.setEx_attribute_h_b(Integer.parseInt(weekCountStrings[1]));
                                    report.setEx_attribute_h_c(Double.parseDouble(weekCountStrings[2]));
                                    break;
                                case 8:
                                    report.setEx_attribute_i_a(Integer.parseInt(weekCountStrings[0]));
                                    report.setEx_attribute_i_b(Integer.parseInt(weekCountStrings[1]));
                                    report.setEx_attribute_i_c(Double.parseDouble(weekCountStrings[2]));
                                    break;
                                case 9:
                                    report.setEx_attribute_j_a(Integer.parseInt(weekCountStrings[0]));
                                    report.setEx_attribute_j_b(Integer.parseInt(weekCountStrings[1]));
                                    report.setEx_attribute_j_c(Double.parseDouble(weekCountStrings[2]));
                                    break;
                                case 10:
                                    report.setEx_attribute_k_a(Integer.parseInt(weekCountStrings[0]));
                                    report.setEx_attribute_k_b(Integer.parseInt(weekCountStrings[1]));
                                    report.setEx_attribute_k_c(Double.parseDouble(weekCountStrings[2]));
                                    break;
                                case 11:
                                    report.setEx_attribute_l_a(Integer.parseInt(weekCountStrings[0]));
                                    report.setEx_attribute_l_b(Integer.parseInt(weekCountStrings[1]));
                                    report.setEx_attribute_l_c(Double.parseDouble(weekCountStrings[2]));
                                    break;
                                case 12:
                                    report.setEx_attribute_m_a(Integer.parseInt(weekCountStrings[0]));
                                    report.setEx_attribute_m_b(Integer.parseInt(weekCountStrings[1]));
                                    report.setEx_attribute_m_c(Double.parseDouble(weekCountStrings[2]));
                                    break;
                                case 13:
                                    report.setEx_attribute_n_a(Integer.parseInt(weekCountStrings[0]));
                                    report.setEx_attribute_n_b(Integer.parseInt(weekCountStrings[1]));
                                    report.setEx_attribute_n_c(Double.parseDouble(weekCountStrings[2]));
                                    break;
                            }
                            n++;
                        }
                    }
                }
                // avg must carry three !#!-separated numbers for avg_a, avg_b and avg_c, unless
                // its first part is the text null, in which case the averages stay unset.
                if (zhengque != null && !zhengque.equals("")) {
                    String[] zhengquelv = zhengque.split("!#!");
                    if (zhengquelv != null && zhengquelv.length > 0) {
                        if (!zhengquelv[0].equals("null")) {
                            report.setAvg_a(Double.parseDouble(zhengquelv[0]));
                            report.setAvg_b(Double.parseDouble(zhengquelv[1]));
                            report.setAvg_c(Double.parseDouble(zhengquelv[2]));
                        }
                    }
                }
                // image needs four !#!-separated paths, in order a to d. A first part of null
                // leaves all four unset.
                if (image_paths != null && !image_paths.equals("")) {
                    String[] images = image_paths.split("!#!");
                    if (images != null && images.length > 0) {
                        if (!images[0].equals("null")) {
                            report.setImage_a(images[0]);
                            report.setImage_b(images[1]);
                            report.setImage_c(images[2]);
                            report.setImage_d(images[3]);
                        }
                    }
                }
                // times gives two numbers, the first to mytimes and the second to statetimes. A
                // first part of null skips both.
                if (times != null && !times.equals("")) {
                    String[] timeStrings = times.split("!#!");
                    if (timeStrings != null && timeStrings.length > 0) {
                        if (!timeStrings[0].equals("null")) {
                            report.setMytimes(Double.parseDouble(timeStrings[0]));
                            report.setStatetimes(Double.parseDouble(timeStrings[1]));
                        }
                    }
                }
                // points is transposed: each !#! group is split on --- into four columns, and
                // column k of every group goes into the k-th array. For
                // 1---2---3---4!#!5---6---7---8, points1 is {1, 5}, points2 {2, 6}, points3 {3, 7}
                // and points4 {4, 8}. Every group needs four parts, and the text null gets no
                // special handling here.
                if (points != null && !points.equals("")) {
                    String[] pointsStringsDouble = points.split("!#!");
                    String[] a = new String[pointsStringsDouble.length];
                    String[] b = new String[pointsStringsDouble.length];
                    String[] c = new String[pointsStringsDouble.length];
                    String[] d = new String[pointsStringsDouble.length];
                    // i is the group index, which keeps the four arrays aligned row by row.
                    int i = 0;
                    for (String pointsStringsDoubleString : pointsStringsDouble) {
                        String[] pointsStringsSingle = pointsStringsDoubleString.split("---");
                        a[i] = pointsStringsSingle[0];
                        b[i] = pointsStringsSingle[1];
                        c[i] = pointsStringsSingle[2];
                        d[i] = pointsStringsSingle[3];
                        i++;
                    }
                    report.setPoints1(a);
                    report.setPoints2(b);
                    report.setPoints3(c);
                    report.setPoints4(d);
                }
            }
        }
        return report;
    }

    /**
     * Collects one Homework_Week per reprotList element into a PageList, and nextpage sets the
     * page size. As with getHomeworkList, a non-null parser always yields a PageList, and entries
     * are committed only when their reprotList closes.
     */
    public PageList getWeekReportListByStuid(XmlPullParser xml) {
        PageList pageList = null;
        List<Object> list;
        Homework_Week model = null;
        if (xml != null) {
            pageList = new PageList();
            list = new ArrayList<Object>();
            try {
                int type = xml.getEventType();
                while (type != XmlPullParser.END_DOCUMENT) {
                    switch (type) {
                        case XmlPullParser.START_DOCUMENT:
                            break;
                        case XmlPullParser.START_TAG:
                            // reportid, course, weeks, weekstart and weekend are stored on the
                            // open entry, so they must appear inside a reprotList element. One
                            // outside it meets a null model, and the exception ends parsing.
                            if ("reprotList".equals(xml.getName())) {
                                model = new Homework_Week();
                            }
                            if ("reportid".equals(xml.getName())) {
                                model.setReportid(xml.nextText());
                            }
                            if ("course".equals(xml.getName())) {
                                model.setCourse(xml.nextText());
                            }
                            if ("weeks".equals(xml.getName())) {
                                model.setWeeks(xml.nextText());
                            }
                            if ("weekstart".equals(xml.getName())) {
                                model.setWeekstart(xml.nextText());
                            }
                            if ("weekend".equals(xml.getName())) {
                                model.setWeekend(xml.nextText());
                            }
                            if ("nextpage".equals(xml.getName())) {
                                pageList.setSize(xml.nextText());
                            }
                            break;
                        case XmlPullParser.END_TAG:
                            if ("reprotList".equals(xml.getName())) {
                                list.add(model);
                                model = null;
                            }
                            break;
                    }
                    type = xml.next();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Attached after the try, so entries finished before an exception are still returned.
            pageList.setList(list);
        }
        return pageList;
    }
}
