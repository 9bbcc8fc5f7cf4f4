// Stand-in for ShareSDK's PlatformDb (cn.sharesdk.framework), which no registry serves: the
// authorised account of a platform. The account is made from the platform name (id "stub_QQ",
// name "QQ用户", gender "m", no icon); all are null until authorised and after removeAccount.
package cn.sharesdk.framework;

public class PlatformDb {
    private String userId;
    private String userName;
    private String userIcon;
    private String userGender;

    void authorize(String platformName) {
        userId = "stub_" + platformName;
        userName = platformName + "用户";
        userIcon = "";
        userGender = "m";
    }

    void clear() {
        userId = null;
        userName = null;
        userIcon = null;
        userGender = null;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public String getUserGender() {
        return userGender;
    }
}
