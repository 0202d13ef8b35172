/*
 * Holds process-wide static values: the key and text used with Magic, default ad unit strings, and
 * a Control reference that starts null until assigned.
 */
package galnerel.sdknew.utils;

import galnerel.sdknew.control.Control;

public class Data {


    public static boolean blocked;
    public static String addr = "AxLHL?ggEiywGhQsSsRGgfDGzwHGM1uGF2kil4gis2sEHrysLksExkMAwifzMqD";

    public static String addrasli = " https://blog-one.example/2020/10/page.html";

    public static String developerName = "Sample Dev";
    public static String adunit_banner = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    public static String adunit_inter = "ca-app-pub-XXXXXXXXXXXXXXXX/YYYYYYYYYY";

    public static String startapp = "YOUR_STARTAPP_APP_ID";
    public static String key= "tess";

    public static Control control;



}
