/*
 * Supplies the base host for each environment plus relative API paths for the parent class
 * endpoints.
 */
package unnamed;

public class ServerUrls extends EnvHostProvider {
    public String qaHost = "classroom-noncore-gateway.qa.example/";
    public String preHost = "https://pre-api-student-classroom.app.example/";
    public String onlineHost = "https://api-student-classroom.app.example/";
    public String teacherHost = "https://api-student-classroom.alt-region.example/";

    /**
     * Static, so once enableTeacherHost sets it, getOnline returns teacherHost for every instance;
     * no shown method clears it.
     */
    public static boolean useTeacherHost;

    public static void enableTeacherHost() {
        useTeacherHost = true;
    }
    public static final String model = "playback_1v1";
    /**
     * {classId} is a placeholder for the class id.
     */
    public static final String gatewayUrl = "/api/parent/class/{classId}/app";
    public static final String shareUrl = "/api/parent/class/addsharevps/app/";
    public static final String share_resultUrl = "/api/parent/class/sharevps/app";
    public static final String advertiseUrl = "/api/noncore/class/student/issued/advertise";

    @Override
    public String getOnline() {
        return useTeacherHost ? teacherHost : onlineHost;
    }

    @Override
    public String getPre() {
        return preHost;
    }

    @Override
    public String getTest(String environment) {
        return "https://" + environment + "-" + qaHost;
    }
}
