/*
 * Write-only holder: every field is private with a setter and no getter, and nothing inside the
 * class reads them, so their values leave the object only through reflection on the fields
 * themselves. None of the setters checks, trims or copies what it is given.
 */
package cn.com.cyvonex.vkpreclass.bean;

/**
 * The host request a room SDK's engine is started with (JSON): the room, the user, the signalling
 * and gossip hosts, and the device report.
 */
public class HostReq {
    private String appid;
    private String classId;
    private String deviceId;
    private String host;
    /**
     * role is the only int field: left unset it stays 0, while every String field left unset stays
     * null.
     */
    private int role;
    private String roomId;
    private String userAgent;
    private String userId;
    private String userName;
    /**
     * host and gossipHost come from different registry keys (HostManager reads the key and the key
     * plus "_gossip"), so one can be filled while the other is null.
     */
    private String gossipHost;
    private String clientIp;
    private String uid;
    private String app;
    private String tn;
    private String vn;
    private String vc;
    private String os;
    private String ovn;
    private String ovc;
    private String mod;
    private String man;
    private String dis;
    private String den;
    private String net;
    private String apn;
    private String svn;
    private String svc;

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setGossipHost(String gossipHost) {
        this.gossipHost = gossipHost;
    }

    /**
     * Setter for clientIp; its name has a lower-case c, and callers must use it as spelled.
     */
    public void setclientIp(String clientIp) {
        this.clientIp = clientIp;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public void setTn(String tn) {
        this.tn = tn;
    }

    public void setVn(String vn) {
        this.vn = vn;
    }

    public void setVc(String vc) {
        this.vc = vc;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setOvn(String ovn) {
        this.ovn = ovn;
    }

    public void setOvc(String ovc) {
        this.ovc = ovc;
    }

    public void setMod(String mod) {
        this.mod = mod;
    }

    public void setMan(String man) {
        this.man = man;
    }

    public void setDis(String dis) {
        this.dis = dis;
    }

    public void setDen(String den) {
        this.den = den;
    }

    public void setNet(String net) {
        this.net = net;
    }

    public void setApn(String apn) {
        this.apn = apn;
    }

    public void setSvn(String svn) {
        this.svn = svn;
    }

    public void setSvc(String svc) {
        this.svc = svc;
    }
}
