/*
 * Route path constants, each a group and a name joined as a slash path key.
 */
package unnamed;

public class RouterPaths {
    //互动视频
    public static final String CLASS_INTERACTIVE_VIDEO = "/class/interactiveVideo";
    //avpaler视图控制器
    public static final String COMMON_AV_PALER_VIEW_CONTROLLER = "/common/avpalerviewcontroller";

}
