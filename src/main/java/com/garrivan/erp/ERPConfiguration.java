/*
 * Holds the app's connection settings as static string constants, in encoded form, for three back
 * ends named ERP, OA and Platform, and fills the inherited Configuration static fields when
 * constructed. The three GUID constants are identical strings, as are the three service-namespace
 * constants; only the address strings differ. One shared instance is reached through instance(),
 * and creating it is what writes the upload address and the SQL Server setting keys into
 * Configuration.
 */
package com.garrivan.erp;

import com.gartatia.libraries.Configuration;

/**
 * ERPConfiguration 加密
 */
public class ERPConfiguration extends Configuration {

    //ERP
    public static final String ERPGUID = "Ti9hUwEbUzGezvdmOebmJUUe1G8u+x8pS6JABD8Mi+zTs6BNOiMTlKPS6TWF /rySHkUHuVt0obdb0OqjoVrhXWN72V+soVJ3kXmrbvsuSayo6E1SbtbJmYJZ JT+Mm9WT";
    public static final String ERPIPAddress = "dvmsfPwd3c6/NmcwKaI3VQeKdv1yAXPmCCAxyCir9fWvHxYk38pV4AEBv/vb lv4mlj1KmjC/1cbZxdHDE7riVomwJqM95CBb4eUdoa2ccK2x3vGOfYaQv/c8 QoTkSeCS";
    public static final String ERPServiceNameSpace = "WnCbZ6zXO5w43NpgOm7WzgoXZDCp+e8v2hoEXbiSykPlALfakYqdzarQhYhT tuEsoHsSGOCz0PUQF63QwO/9wuXxMPw5ytk69LNp8UX5Spg=";
    // OA
    public static final String OAGUID = "Ti9hUwEbUzGezvdmOebmJUUe1G8u+x8pS6JABD8Mi+zTs6BNOiMTlKPS6TWF /rySHkUHuVt0obdb0OqjoVrhXWN72V+soVJ3kXmrbvsuSayo6E1SbtbJmYJZ JT+Mm9WT";
    public static final String OAIPAddress = "dvmsfPwd3c6/NmcwKaI3VQeKdv1yAXPmCCAxyCir9fWvHxYk38pV4AEBv/vb lv4mNrwXt7x3/whfiJ7mcBP1ldq0u0/In0oN7QQ00+TqK7Y=";
    public static final String OAServiceNameSpace = "WnCbZ6zXO5w43NpgOm7WzgoXZDCp+e8v2hoEXbiSykPlALfakYqdzarQhYhT tuEsoHsSGOCz0PUQF63QwO/9wuXxMPw5ytk69LNp8UX5Spg=";
    //平台
    public static final String PlatformGUID = "Ti9hUwEbUzGezvdmOebmJUUe1G8u+x8pS6JABD8Mi+zTs6BNOiMTlKPS6TWF /rySHkUHuVt0obdb0OqjoVrhXWN72V+soVJ3kXmrbvsuSayo6E1SbtbJmYJZ JT+Mm9WT";
    public static final String PlatformIPAddress = "WnCbZ6zXO5w43NpgOm7WzgoXZDCp+e8v2hoEXbiSykPlALfakYqdzarQhYhT tuEsmcdMfYuYSerzLzUzLYrVHeOjyfMXt2omM/cm/iusduzjc+/6/kN9GjbV zXUfEPZN8cWrWjkehdLkE8REJYkfEyrCgt9/JTMaasA9gc8dH4Y=";
    public static final String PlatformServiceNameSpace = "WnCbZ6zXO5w43NpgOm7WzgoXZDCp+e8v2hoEXbiSykPlALfakYqdzarQhYhT tuEsoHsSGOCz0PUQF63QwO/9wuXxMPw5ytk69LNp8UX5Spg=";

    /**
     * Created on the first call to instance() and kept for the life of the process.
     */
    private static ERPConfiguration instance;

    public static ERPConfiguration instance() {
        if (instance == null) {
            instance = new ERPConfiguration();
        }
        return instance;
    }

    /**
     * Each construction overwrites the static fields of Configuration, so a second instance simply
     * writes the same values again.
     */
    public ERPConfiguration() {
        // UploadAddress is stored in the same encoded form as the constants above.
        Configuration.UploadAddress = "WM23gn4JxaYZDlg9WusywsOZTsCY7nZSpu1c4YLyCpyCtsfp7gpLs13lpuMw HCVUH0L9OerqoFYrIxqqbhbWu5rjHxYZHIkMJDtEyKKzS5DGMWVpZiZmq9wR uKOEqHRvkpNW7n6dvXwXybeQyvPCepc0/FxVv7CVxBLy3hOqKc0=";
        // The SQL Server connection: settings that decodingConfiguration resolves from configuration.properties.
        Configuration.SQLServiceContent = "SQLServiceContent";
        Configuration.SQLServiceUserName = "SQLServiceUserName";
        Configuration.SQLServicePassword = "SQLServicePassword";
    }

}
