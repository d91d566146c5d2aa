/*
 * Holds process-wide static state that screens read and reassign instead of passing data to each
 * other. Most entries are endpoint URLs built by appending a script path to a base URL. The rest
 * are mutable ids, JSON holders, arrays and lists that one screen fills and another reads; the
 * remark screen, for example, reads the student and parameter arrays and cbDatavalue.
 * NOTIFICATION_ID is the only final field, so any class can replace any other value at any time.
 */
package com.nordedex.teacherdemoapp;

import com.nordedex.teacherdemoapp.arraylists.CustomArrayLists;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppConstants
{
    /**
     * The endpoint strings below are concatenated once, when the class is initialised, so
     * assigning a new BASE_URL later does not change any of them.
     */
    public static String BASE_URL= "http://teacher-app.example/WebserviceTeacher/";
    public static String BASE_URL_img= "http://teacher-app.example/";
    /**
     * Most endpoints end in "message=", so a caller appends its URL-encoded JSON payload directly,
     * as the remark screen does with GetAttentionoGoodnesInsert. Gcm_WISDOM ends in "?" instead,
     * so its caller has to add parameter names itself.
     */
    public static String login_WISDOM = BASE_URL+"login.php?message=";
    public static String Forgot_url = BASE_URL+"forgot_pwd_new.php?message=";
    public static String Gcm_WISDOM = BASE_URL+"gcm_server_php/register.php?";
    public static String verificationcode_url_1 = BASE_URL+"check_varificationcode.php?message=";
    public static String setNewPassword= BASE_URL+"resetpassword.php?message=";
    public static String Caly_acaYear = BASE_URL+"GetAcademicMonths.php?message=";
    public static String attendance_url = BASE_URL+"getAttendance.php?message=";
    public static String absent_mark = BASE_URL+"markTodaysAttendance.php?message=";
    public static String StudentList_url= BASE_URL+"getStudentList.php?message=";
    public static String GetTeacherProfile= BASE_URL+"GetTeacherProfile.php?message=";
    public static String GetNotice_url= BASE_URL+"GetNotice.php?message=";
    public static String GetAllNotice_url= BASE_URL+"GetAllNotice.php?message=";
    public static String Calender_Url= BASE_URL+"GetCalendar.php?message=";
    public static String InboxListing = BASE_URL+"GetInbox_conversation.php?message=";
    public static String GetTeacherClass= BASE_URL+"GetTeacherClass.php?message=";
    public static String GetTeacherDivision= BASE_URL+"GetTeacherDivision.php?message=";
    /**
     * Holds the same URL as StudentList_url.
     */
    public static String getStudentList= BASE_URL+"getStudentList.php?message=";
    public static String GetCommunicationType= BASE_URL+"GetCommunicationType.php?message=";
    public static String InsertCommunicationMessage= BASE_URL+"InsertCommunicationMessage.php?message=";
    public static String DeleteConversation= BASE_URL+"DeleteConversation.php?message=";
    public static String SendReply= BASE_URL+"SendReply.php?message=";
    public static String GetInbox_Thread= BASE_URL+"GetInbox_Thread.php?message=";
    public static String Logout_url= BASE_URL+"logout.php?message=";
    public static String GetpresentAbsent_url= BASE_URL+"getPresentAbsentStudentList.php?message=";
    public static String GetUnreadCountTeacher= BASE_URL+"GetUnreadCountTeacher.php?message=";

    /**
     * Built from BASE_URL_img rather than BASE_URL, so this folder sits outside the web-service
     * path.
     */
    public static String NotifImageUrl = BASE_URL_img+"public/uploads/notice_img/";

    public static String GetAttentionoGoodnesparameter = BASE_URL+"GetParameters.php?message=";

    public static String GetAttentionoGoodnesInsert = BASE_URL+"AttGoodInsert.php?message=";

    public static String GetDocument = BASE_URL+"GetGeneralDocument.php?message=";

    public static String DocsDetail = BASE_URL+"GetDocuments.php?message=";

    public static String GetEventListing = BASE_URL+"GetEvent_Dashboard.php?message=";

    public static String GetEventdata = BASE_URL+"GetEvent_GetData.php?message=";

    public static String GetEventDetail = BASE_URL+"GetEvent_Detail.php?message=";

    public static final int NOTIFICATION_ID = 100;
    /**
     * The ids are kept as strings that start as "0" until a screen assigns them; the remark screen
     * sends Teacher_id as teacher_id.
     */
    public static String School_id="0";
    public static String class_id="0";
    public static String div_id="0";
    public static String Teacher_id="0";
    public static int Which_data=1;
    public static JSONArray Date_array_att = new JSONArray();
    public static JSONArray stud_array_att = new JSONArray();
    public static JSONArray finaldetail_array_att = new JSONArray();

    public static JSONObject For_InboxReplay_obj = new JSONObject();
    public static JSONObject For_InboxThread_obj = new JSONObject();

    public static Map<Integer, String> mapAsc = null;
    public static HashMap<Integer, String> myMap = new HashMap<Integer, String>();

    public  static  String cu_day="0";
    public  static  String cu_month="0";
    public  static  String cu_year="0";
    public  static  String notice_image_url="";

    public  static  String Abscent_sid="";

    public  static  String IMEI_NO="";

    /**
     * The arrays start empty, so loops over their lengths do nothing until a screen fills them.
     * The remark screen expects the student names and ids to line up by index, and expects
     * attentionparaId[i] to match cbDatavalue entry i.
     */
    public static String[] attentionMarkStudent= {};
    public static String[] attentionMarkStudentid= {};
    public static String[] attentionparaName= {};
    public static String[] attentionparaId= {};

    public static JSONObject Docs_detail = new JSONObject();

    public static JSONArray Pic_array = new JSONArray();
    public static int pic_pos = 0;

    public static int istablet=0;

    public static JSONObject Event_detail = new JSONObject();
    public static JSONObject A_V_object = new JSONObject();

    public static int a_v = 0;

    public static ArrayList<String> NewArrayList=new ArrayList<String>();
    /**
     * The remark screen resets each entry's flag to false and then copies these references into
     * one list per student.
     */
    public static ArrayList<CustomArrayLists> cbDatavalue=new ArrayList<CustomArrayLists>();

    public static String unreadCount="0";
}
